/*
 * Activity screen that divides a sale price by potential gross income to give the gross rent
 * multiplier, shown to two decimals in a results field that replaces the tappable placeholder. At
 * creation it picks the light or dark layout from shared preferences, relabels the generic fields,
 * and loads the favorite flag and use count of the database row named by the launching Intent's
 * "id" extra. A calculation from either the placeholder tap or the refresh menu item writes the
 * current time in seconds and a raised use count to that row. The remaining menu items clear the
 * form, show or copy the formula, copy or share inputs and result, and toggle the favorite flag,
 * keeping the menu title in step.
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
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.ArrayList;

// gross rent multiplier
// Sale price/Potential gross income

public class gross_rent extends Activity{

	private TextView undo_button;
	private TextView first_text;
	private TextView second_text;
	private TextView third_text;
	private TextView value_text;
	private TextView placeholder;
	private EditText first_edit;
	private EditText second_edit;
	private EditText third_edit;

	private EditText results;
	private TableLayout tlayout;
    private TextView date_view;

    ArrayList<Long> myArr = new ArrayList<Long>();
    String curr;
    private Menu menu;
    
    /**
     * Holds 0 or 1, mirroring the row's "fav" column; the menu title and the favorite toggle both
     * branch on it.
     */
    private long isFavorite=0;
    private long mRowId;
    /**
     * Use count from the row, raised by one before each successful calculation is saved; a failed
     * parse leaves it unchanged because the update comes after both parses.
     */
    private long usenum;
  
    private listDB mDbHelper;

	static final int DATE_DIALOG_ID = 0;
	static final int TIME_DIALOG_ID = 1;
    
	private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;
    private String use_name;
	private String PREF_FILE_NAME="PrefFile";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    	// This file also holds the currency setting read below.
    	SharedPreferences settings = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
    	
    	// Chooses the layout before any view lookup; the ids looked up below are the same for both
    	// layouts.
    	Boolean theme_pref=settings.getBoolean("dark_theme", false);
    	if(theme_pref==true){
    		setContentView(R.layout.two_dark);
    	}else{
    		setContentView(R.layout.two);
    	}
    	
        SpannableString styledString = new SpannableString("Finance Wizard");
        styledString.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, styledString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    	ActionBar bar = getActionBar();
    	bar.setTitle(styledString);
    	
    	curr = settings.getString("currency_pref", "$");
    	
    	first_text = (TextView) findViewById(R.id.Question_text);
    	second_text = (TextView) findViewById(R.id.Answer_text);
    	third_text=(TextView) findViewById(R.id.upcoming);

    	value_text=(TextView) findViewById(R.id.image_text);
    	
    	// Sets the labels that the copy and share texts reuse; only the first two fields feed the
    	// multiplier.
    	first_text.setText("Sale price");
    	second_text.setText("Potential gross income");
    	third_text.setText("Number of periods");

    	value_text.setText("Gross rent multiplier");
    	
    	placeholder=(TextView) findViewById(R.id.image_placeholder);
    	third_edit=(EditText) findViewById(R.id.date_text);
    	
    	first_edit=(EditText) findViewById(R.id.question);
    	results=(EditText) findViewById(R.id.results);
    	second_edit=(EditText) findViewById(R.id.answer_edit);
    	tlayout=(TableLayout) findViewById(R.id.TableLayout05);    
    	
        mDbHelper = new listDB(this);
        mDbHelper.open();
        
        // The starting Intent must have extras, and its long "id" names the row used by every
        // helper call here.
        mRowId = getIntent().getExtras().getLong("id");

        // Columns are read with no move call, so the cursor from fetchDeck has to be on the row
        // already; startManagingCursor hands its lifetime to the activity.
        Cursor notecheck = mDbHelper.fetchDeck(mRowId);
        isFavorite=notecheck.getLong(notecheck.getColumnIndexOrThrow("fav"));
        usenum=notecheck.getLong(notecheck.getColumnIndexOrThrow("used_num"));
        startManagingCursor(notecheck);
        
        //get the number of items used
    	usenum=notecheck.getLong(notecheck.getColumnIndexOrThrow("used_num"));
    	use_name=notecheck.getString(notecheck.getColumnIndexOrThrow("used"));
        
    	// Button for calculation
    	placeholder.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {   		
        		// Only blank fields are rejected here. Non-numeric text makes parseDouble throw
        		// NumberFormatException, which shows a toast.
        		if (first_edit.getText().toString().equals("") 
        				|| second_edit.getText().toString().equals("")){
					Toast.makeText(gross_rent.this, "One or more required fields is blank",
							Toast.LENGTH_SHORT).show();
        		}else{
					try {
					// parseDouble trims surrounding spaces, so " 12 " parses as 12, while a field
					// of only spaces passes the blank test above and then throws here.
					double svalue = Double.parseDouble(first_edit.getText().toString());
					// potential gross income
					double evalue=Double.parseDouble(second_edit.getText().toString());
					
					// Gross rent multiplier
					double increase = svalue/evalue;
        			
					// Sale price 250000 over income 25000 gives 10, shown as 10.00; a ratio of
					// 1234.5678 would show as 1,234.57 with the default locale's separators. A
					// zero income does not throw: the double division yields infinity, or NaN if
					// both are zero, and that is formatted too.
					DecimalFormat format = new DecimalFormat("#,##0.00");
				
        			// Get the current time
        			long timez=System.currentTimeMillis()/1000;
        			// Saves the time in seconds and the use count, raised on every calculation.
        			mDbHelper.updateUsed(mRowId,"times",timez,++usenum);
        			// Reached only when both parses succeed, so the placeholder stays tappable
        			// after any error.
        			placeholder.setVisibility(View.GONE);
        			results.setText(""+format.format(increase));
        			results.setVisibility(View.VISIBLE);   
					} catch (NumberFormatException e) {
						Toast.makeText(gross_rent.this, "One or more fields is not a valid number",
								Toast.LENGTH_SHORT).show();
					}
        		}
        		
        		// Hides the keyboard after every tap, whether or not the input was accepted.
        		InputMethodManager imm = (InputMethodManager) 
        				getSystemService(Context.INPUT_METHOD_SERVICE);
        		imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0); 
        	}
    	});
    	
    }
    
 	// rounds to at most three decimal places
    public double roundTwoDecimals(double d)
    {
    	// With no grouping and up to three fraction digits, 7.0 formats to "7" and 0.12345 to
    	// "0.123", which Double.valueOf reads back as a double.
    	DecimalFormat twoDForm = new DecimalFormat("#.###");
    	return Double.valueOf(twoDForm.format(d));	
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Pairs with open() in onCreate; the listeners use the helper until the activity is
    	// destroyed.
    	mDbHelper.close();
    }
    
    public boolean onCreateOptionsMenu(Menu menu) {
    	// inflate the menu and update its titles
    	this.getMenuInflater().inflate(R.menu.card_menu, menu);
    	// Stored for updateMenuTitles, which calls findItem on it, so the assignment must come
    	// before that call.
    	this.menu = menu;
    	updateMenuTitles();
    	return true;
    }
    
    private void updateMenuTitles() {
    	// sets the favorite item's title

		MenuItem favItem = menu.findItem(R.id.menu_fav);
		// Shows the action the next tap would take: removing when the row is a favorite, adding
		// otherwise.
		if (isFavorite == 1) {
			favItem.setTitle("Remove from favorites");
		} else {
			favItem.setTitle("Add to favorites");
		}
    }
    
    private void showFormula() {
      	 AlertDialog.Builder alert = new AlertDialog.Builder(this);

          alert.setTitle("Formula");

      	 // Made final so the Copy listener can read the text it shows; copying therefore yields
      	 // exactly the displayed formula.
      	 final TextView formula= new TextView(this);
       	 
       	formula.setPadding(14, 14, 14, 14);
       	formula.setTextSize(16);
       	
       	// formula string here
       	StringBuilder text=new StringBuilder();
       	
       	text.append("Gross rent multiplier = Sale price / Potential gross income");
       	formula.setText(text);
       	
          alert.setView(formula);

          alert.setPositiveButton("Copy",
          new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int whichButton) {
    			ClipboardManager clipboard = (ClipboardManager) 
    	        		getSystemService(Context.CLIPBOARD_SERVICE);
    			ClipData clip = ClipData.newPlainText("Gross rent multiplier", formula.getText().toString());
    			clipboard.setPrimaryClip(clip);		
    			
    			Toast.makeText(gross_rent.this, "Copied to clipboard",
    					Toast.LENGTH_SHORT).show();
          	
          }
          });

          // Cancel only closes the dialog.
          alert.setNegativeButton("Cancel",
            new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
          });

          alert.show();
    	
    }
    
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
    	// Handle item selection
    	boolean processed = true;
    	switch (item.getItemId()) {
    	case R.id.menu_formula:
    		// Provide more info
    		showFormula();
            break;
    	// Empties all three fields and the result, then swaps the results field back out for the
    	// placeholder.
    	case R.id.menu_clear:
    		//clear
    		first_edit.setText("");
        	second_edit.setText("");
    		third_edit.setText("");
        	results.setText("");
        	results.setVisibility(View.GONE);
        	placeholder.setVisibility(View.VISIBLE);
    		break;
    	// Repeats the placeholder listener's logic line for line, including the use-count write,
    	// so the two paths stay in step only if edited together.
    	case R.id.menu_refresh:
    		//refresh
    		if (first_edit.getText().toString().equals("") 
    				|| second_edit.getText().toString().equals("")){
					Toast.makeText(gross_rent.this, "One or more required fields is blank",
							Toast.LENGTH_SHORT).show();
    		}else{
				try {
				double svalue = Double.parseDouble(first_edit.getText().toString());
				// potential gross income
				double evalue=Double.parseDouble(second_edit.getText().toString());
				
				// Gross rent multiplier
				double increase = svalue/evalue;
    			
				DecimalFormat format = new DecimalFormat("#,##0.00");
			
    			// Get the current time
    			long timez=System.currentTimeMillis()/1000;
    			mDbHelper.updateUsed(mRowId,"times",timez,++usenum);
    			
    			placeholder.setVisibility(View.GONE);
    			results.setText(""+format.format(increase));
    			results.setVisibility(View.VISIBLE);   
				} catch (NumberFormatException e) {
					Toast.makeText(gross_rent.this, "One or more fields is not a valid number",
							Toast.LENGTH_SHORT).show();
				}
    		}
    		
    		InputMethodManager imm = (InputMethodManager) 
    				getSystemService(Context.INPUT_METHOD_SERVICE);
    		imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0); 
    		
        	break;
    	case R.id.menu_copy:
    		// copy to clipboard
    		ClipboardManager clipboard = (ClipboardManager) 
    		        getSystemService(Context.CLIPBOARD_SERVICE);
    		
    		// Composes "Sale price: <input>", "Potential gross income: <input>" and "Calculated
    		// value: <result>" on separate lines; the result part is empty when no result is
    		// shown.
    		String cp = first_text.getText().toString()+": ";
    		String cp_a = first_edit.getText().toString()+"\n";
    		String cp_b = second_text.getText().toString()+": ";
    		String cp_c = second_edit.getText().toString()+"\n";
    		String cp_d = "Calculated value: "+results.getText().toString();

    		ClipData clip = ClipData.newPlainText("Gross rent multiplier", cp+cp_a+cp_b+cp_c+cp_d);
    		clipboard.setPrimaryClip(clip);
    		
    		
    		Toast.makeText(this, "Copied to clipboard",
					Toast.LENGTH_SHORT).show();
    		
    		break;
    	// Offers the same composed text as the copy item to any app that handles plain-text sends,
    	// through a chooser titled "Share...".
    	case R.id.menu_share:
    		//share
	        Intent sendIntent = new Intent(Intent.ACTION_SEND);
	        sendIntent.setType("text/plain");
	        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Gross rent multiplier");
	        
    		String snd = first_text.getText().toString()+": ";
    		String snd_a = first_edit.getText().toString()+"\n";
    		String snd_b = second_text.getText().toString()+": ";
    		String snd_c = second_edit.getText().toString()+"\n";
    		String snd_d = "Calculated value: "+results.getText().toString();
    		
	        sendIntent.putExtra(Intent.EXTRA_TEXT, snd+snd_a+snd_b+snd_c+snd_d);

	        startActivity(Intent.createChooser(sendIntent, "Share..."));

    		break;
    	case R.id.menu_fav:
			// The row is updated before the field, and the title refresh comes last, so the menu
			// reflects the stored flag.
			if (isFavorite == 0) {
				mDbHelper.updateFav(mRowId, 1);
				isFavorite = 1;
				Toast.makeText(this, "Added to favorites",
						Toast.LENGTH_SHORT).show();
			} else {
				mDbHelper.updateFav(mRowId, 0);
				isFavorite = 0;
				Toast.makeText(this, "Removed from favorites",
						Toast.LENGTH_SHORT).show();
			}
			updateMenuTitles();
    		break;
    	default:
    	// Unhandled items fall through to the superclass, and its answer is returned.
    	processed =  super.onMenuItemSelected(featureId, item);
    	}
    	return processed;
    }
    
    
}
