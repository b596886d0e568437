/*
 * Activity that computes the periodic payment needed to reach a future value over n periods, P =
 * FV*r/((1+r)^n - 1), and shows it with the user's currency symbol in place of a tappable
 * placeholder. onCreate picks a light or dark layout from shared preferences and labels the three
 * inputs. It also reads the favourite flag and use count of the row whose id comes in the
 * launching Intent. The placeholder tap and the refresh menu item run the same calculation, and
 * each success writes a timestamp and the incremented count through listDB. The options menu also
 * shares, copies or clears all three inputs and the result, shows the formula, and toggles the
 * favourite flag.
 */
package com.veldedex.app.financewizard;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class annuity_payment extends Activity {
	
	private TextView date_view;
	private EditText second_edit;
	String curr;
	private EditText third_edit;
	private TextView second_text;
	private TextView third_text;
	private EditText first_edit;
	private TextView first_text;
	private EditText results;
	private TextView undo_button;
	private TextView value_text;
    /**
     * Opened in onCreate and closed in onDestroy; it serves the row read, the use-count updates
     * and the favourite toggle.
     */
    private listDB mDbHelper;
    /**
     * Set in onCreateOptionsMenu; updateMenuTitles depends on it being non-null.
     */
    private Menu menu;
    private TextView placeholder;
    private TableLayout tlayout;
    private String use_name;
    /**
     * Mirrors the row's used_num column and is pre-incremented on each successful calculation
     * before being written back.
     */
    private long usenum;
    
	private int mYear;
    private int mMonth;
    private int mDay;
  
    private int mHour;
    private int mMinute;
    
    /**
     * Row id from the Intent's "id" extra, or 0 if that extra is missing, because Bundle.getLong
     * defaults to 0.
     */
    private long mRowId;
    
    ArrayList<Long> myArr = new ArrayList<Long>();
    /**
     * Mirror of the fav column: 1 shows the remove title, and any non-zero value is cleared by the
     * toggle.
     */
    private long isFavorite = 0;
    private String PREF_FILE_NAME = "PrefFile";
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    // The same file holds the theme flag and the currency symbol.
	    SharedPreferences settings = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
	    // A missing preference reads as false and selects the light layout.
	    Boolean theme_pref = settings.getBoolean("dark_theme", false);
	    if(theme_pref == true) {
	    setContentView(R.layout.three_dark);
	    } else {
	    setContentView(R.layout.three); 
	    }
	    
	    //Get a SpannableString
	    SpannableString s = new SpannableString("Finance Wizard");
	 
	    //Set the font face as span
	    s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(),
	        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	 
	    //Update the action bar title with the TypefaceSpan instance
	    ActionBar actionBar = getActionBar();
	    actionBar.setTitle(s);
	    
	    // Symbol prefixed to the formatted payment, "$" when no preference is stored.
	    curr = settings.getString("currency_pref", "$");
	    
	    first_text = (TextView)findViewById(R.id.Question_text);
	    second_text = (TextView)findViewById(R.id.Answer_text);
	    third_text = (TextView)findViewById(R.id.upcoming);
	    value_text = (TextView)findViewById(R.id.image_text);
	    
	    // Label order matches the parse order below: future value, percent rate, then period
	    // count.
	    first_text.setText("Future value");
	    second_text.setText("Rate per period (%)");
	    third_text.setText("Number of periods");
	    value_text.setText("Annuity - payment (FV) ");
	    
	    placeholder = (TextView)findViewById(R.id.image_placeholder);
		third_edit = (EditText)findViewById(R.id.date_text);
		first_edit = (EditText)findViewById(R.id.question);
		results = (EditText)findViewById(R.id.results);
		second_edit = (EditText)findViewById(R.id.answer_edit);
		tlayout = (TableLayout)findViewById(R.id.TableLayout05);
		
    	mDbHelper = new listDB(this);
    	mDbHelper.open();
		
		// The launching Intent must carry this calculator's row id.
		Bundle extras = getIntent().getExtras();
        mRowId = extras.getLong("id");
        
        Cursor nCursor = mDbHelper.fetchDeck(mRowId);
        
        isFavorite = nCursor.getLong(nCursor.getColumnIndexOrThrow("fav"));
        
        usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
        
        // Lets the activity manage the cursor's lifecycle.
        startManagingCursor(nCursor);
        
        usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
        
        use_name = nCursor.getString(nCursor.getColumnIndexOrThrow("used"));
	
		placeholder.setOnClickListener(new OnClickListener(){
		    public void onClick(View arg0)
		    {
		    	// All three inputs must be non-empty; non-empty text that fails to parse is caught
		    	// below and reported with a separate toast.
		    	if (!first_edit.getText().toString().equals("") && !second_edit.getText().toString().equals("") && !third_edit.getText().toString().equals("")) {
		    		try {
		    		double num1 = Double.parseDouble(first_edit.getText().toString());
		    		double num2 = Double.parseDouble(second_edit.getText().toString());
		    		// The rate is entered as a percent, so 5 becomes 0.05.
		    		num2 = num2/100;
		    		double num3 = Double.parseDouble(third_edit.getText().toString());
		    		// Example: FV = 1000, r = 0.05, n = 3 gives 1000*0.05/(1.157625 - 1) =
		    		// 317.2086..., shown as "$317.21". At a zero rate the formula divides zero by
		    		// zero, so the future value is instead split evenly: 1000 over 4 periods gives
		    		// 250.00.
		    		double num4 = num2 == 0 ? num1 / num3 : (num1 * num2)/(Math.pow(1 + num2, num3) -1);
		    		
		    		// Two fixed decimals with thousands grouping, so 1234.5 becomes 1,234.50.
		    		DecimalFormat df = new DecimalFormat("#,##0.00");
	        		
	        		// Seconds since the epoch, not milliseconds, are passed as the last-used time.
	        		long millis = System.currentTimeMillis() / 1000;
	        		
	        		// The pre-increment sends the new count and keeps the field in step; nothing
	        		// is written when parsing fails.
	        		mDbHelper.updateUsed(mRowId, "times", millis, ++usenum);
	        		
	            	// Swaps the placeholder for the result; the clear menu item restores the
	            	// placeholder.
	            	placeholder.setVisibility(View.GONE);
	            	results.setText(curr + df.format(num4));
	            	results.setVisibility(View.VISIBLE);
		    		} catch (NumberFormatException e) {
		    			Toast.makeText(annuity_payment.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
		    		}
		    	} else {
		    		Toast.makeText(annuity_payment.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
		    	}
		    	
		    	// Runs after success and failure alike, so the keyboard always closes.
		    	InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		    	imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
		    }
		});  
    }

    @Override
    protected void onDestroy() {
        // Releases the helper opened in onCreate.
        super.onDestroy();
        mDbHelper.close();
    }
    
    //Menu methods
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.card_menu, menu);
        // Stored so later favourite toggles can retitle the item.
        this.menu = menu;
        
        updateMenuTitles();
        
        return true;
    }
    
    private void updateMenuTitles() {
    	MenuItem favorite = menu.findItem(R.id.menu_fav);
    	
    	// Only 1 means favourite; any other value shows the add title.
    	if (isFavorite == 1) 
        {
        	favorite.setTitle("Remove from favorites");
        }
        else 
        {
        	favorite.setTitle("Add to favorites");
        }
    }
    
    private void showFormula() {
    	AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("Formula");
		// Declared final so the Copy listener can read its text.
		final TextView formula = new TextView(this);
		formula.setPadding(14, 14, 14, 14);
		formula.setTextSize(16);
		StringBuilder st = new StringBuilder();
		st.append("r = Rate");
		st.append("\n");
		st.append("n = Number of periods");
		st.append("\n");
		st.append("FV = Future value");
		st.append("\n");
		st.append("------------------------------");
		st.append("\n");
		st.append("P = FV(r)/((1 + r)^n - 1)");
		
		
		formula.setText(st.toString());
		alert.setView(formula);

		// Copy places the formula text on the clipboard labelled "Annuity - payment (FV)"; either
		// button closes the dialog.
		alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {	
			ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE); 
			ClipData clip = ClipData.newPlainText("Annuity - payment (FV)", formula.getText().toString());
			clipboard.setPrimaryClip(clip);
			Toast.makeText(annuity_payment.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
		    }
		});

		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		  public void onClick(DialogInterface dialog, int whichButton) {
		    // Canceled.
		  }
		});

		alert.show();   
    }
    
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
    	// Handled items return true; unknown ids fall through to the superclass.
    	switch (item.getItemId()) {
        case R.id.menu_share:
        	Intent sendIntent = new Intent(Intent.ACTION_SEND);
        	sendIntent.setType("text/plain");
        	sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Annuity - payment (FV)");   	
        	
        	// The shared text lists all three labels with their raw inputs, then whatever the
        	// result field holds, currency symbol included.
        	String sub = first_text.getText().toString() + ": ";
        	String a = first_edit.getText().toString() + "\n";     	
    		String b = second_text.getText().toString() + ": ";
    		String c = second_edit.getText().toString() + "\n";
    		String e = third_text.getText().toString() + ": ";
    		String f = third_edit.getText().toString() + "\n";
    		String d = "Calculated value: " + results.getText().toString();
    		
    		String body = sub + a + b + c + e + f + d;
    		
    		sendIntent.putExtra(Intent.EXTRA_TEXT, body);
    		  		
    		startActivity(Intent.createChooser(sendIntent, "Share..."));
        	return true;
        case R.id.menu_clear:
        	
        	// Empties all three inputs and the result, then shows the placeholder again.
        	first_edit.setText("");
            second_edit.setText("");
            third_edit.setText("");
            results.setText("");
            
        	results.setVisibility(View.GONE);
        	placeholder.setVisibility(View.VISIBLE);
        	
        	return true;
        case R.id.menu_copy:
        	// Builds the same text as the share case and puts it on the clipboard.
        	ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE); 
        	
        	String sub2 = first_text.getText().toString() + ": ";
        	String a2 = first_edit.getText().toString() + "\n";     	
    		String b2 = second_text.getText().toString() + ": ";
    		String c2 = second_edit.getText().toString() + "\n";
    		String e2 = third_text.getText().toString() + ": ";
    		String f2 = third_edit.getText().toString() + "\n";
    		String d2 = "Calculated value: " + results.getText().toString();
    		
    		String copied = sub2 + a2 + b2 + c2 + e2 + f2 + d2;
    		
			ClipData clip = ClipData.newPlainText("Annuity - payment (FV)", copied);
			clipboard.setPrimaryClip(clip);
			Toast.makeText(annuity_payment.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
        	
        	return true;
        case R.id.menu_refresh:
        	
        	// Duplicates the placeholder handler's validation, calculation and count update; both
        	// copies must change together.
        	if (!first_edit.getText().toString().equals("") && !second_edit.getText().toString().equals("") && !third_edit.getText().toString().equals("")) {
        		try {
        		double num1 = Double.parseDouble(first_edit.getText().toString());
	    		double num2 = Double.parseDouble(second_edit.getText().toString());
	    		num2 = num2/100;
	    		double num3 = Double.parseDouble(third_edit.getText().toString());
	    		double num4 = num2 == 0 ? num1 / num3 : (num1 * num2)/(Math.pow(1 + num2, num3) -1);
        		
        		DecimalFormat df = new DecimalFormat("#,##0.00");
        		
        		long millis = System.currentTimeMillis() / 1000;
        		
        		mDbHelper.updateUsed(mRowId, "times", millis, ++usenum);
        		
            	placeholder.setVisibility(View.GONE);
            	results.setText(curr + df.format(num4));
            	results.setVisibility(View.VISIBLE);
        		} catch (NumberFormatException ex) {
        			Toast.makeText(annuity_payment.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
        		}
        	} else {
        		Toast.makeText(annuity_payment.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
        	}
        	
        	InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	    	imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
        	
        	return true;
        case R.id.menu_formula:
        	
        	showFormula();
        	
        	return true;
        case R.id.menu_fav:
        	
        	// Writes the flipped flag to the database, updates the field, shows a toast, then
        	// refreshes the menu title so it matches.
        	if (isFavorite == 0) {
        		mDbHelper.updateFav(mRowId, 1);
        		isFavorite = 1;
        		Toast.makeText(annuity_payment.this, "Added to favorites", Toast.LENGTH_SHORT).show();
        	}
        	else {
        		mDbHelper.updateFav(mRowId, 0);
        		isFavorite = 0;
        		Toast.makeText(annuity_payment.this, "Removed from favorites", Toast.LENGTH_SHORT).show();
        	}
        	
        	updateMenuTitles();
        	
        	return true;
    	}
        
        return super.onMenuItemSelected(featureId, item);
    }
    
}
