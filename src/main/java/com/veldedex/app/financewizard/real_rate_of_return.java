/*
 * Computes the real rate of return from a nominal rate and an inflation rate, both entered as
 * percentages, for one calculator entry and shows it in a results field. onCreate picks a light or
 * dark layout from shared preferences and relabels a shared two-input layout. It then loads the
 * favorite flag and use count from the database row whose id comes from the launching intent. The
 * placeholder tap and the refresh menu item run the same calculation, and each success writes a
 * new last-use time and incremented count to that row. Remaining menu items show the formula,
 * clear inputs, copy or share a summary, and toggle the favorite flag, with updateMenuTitles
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class real_rate_of_return extends Activity {
	private TextView date_view;
	private TextView first_text;
	private TextView second_text;
	private TextView third_text;
	private TextView placeholder;
	private TextView value_text;
	private TextView undo_button;
	private EditText first_edit;
	private EditText second_edit;
	private EditText results;
	private EditText third_edit;
	private TableLayout tlayout;
	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;
	/**
	 * Row id of this calculator's entry, taken from the "id" intent extra and used by every
	 * database call here.
	 */
	private long mRowId;
	ArrayList<Long> myArr = new ArrayList<Long>();
	static final int DATE_DIALOG_ID = 0;
	static final int TIME_DIALOG_ID = 1;
	private listDB mDbHelper;
	/**
	 * Use count from the row's "used_num" column; incremented before each successful calculation
	 * is stored so field and row stay equal.
	 */
	private long usenum;
	/**
	 * 1 for a favorite and 0 otherwise; read from "fav" and flipped by the favorite menu item.
	 */
	private long isFavorite = 0;
	private String use_name;
	private Menu menu;
	String curr;
	private String PREF_FILE_NAME = "PrefFile";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String bebas = "BebasNeue";

		// A missing "dark_theme" preference defaults to false and so to the light layout.
		SharedPreferences settings = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
	    Boolean theme_pref = settings.getBoolean("dark_theme", false);
	    if (theme_pref){
			setContentView(R.layout.two_dark);
	    } else {
			setContentView(R.layout.two);
	   } 
	    SpannableString s = new SpannableString("Finance Wizard");
	    s.setSpan(new TypefaceSpan(this, bebas), 0, s.length(),
	            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

	    // Update the action bar title with the TypefaceSpan instance
	    ActionBar actionBar = getActionBar();
	    // The currency preference defaults to "$"; results here carry "%" rather than a currency
	    // symbol.
	    actionBar.setTitle(s);	    curr = settings.getString("currency_pref", "$");
	    
		first_text = (TextView) findViewById(R.id.Question_text);
		second_text = (TextView) findViewById(R.id.Answer_text);
		third_text = (TextView) findViewById(R.id.upcoming);
		value_text = (TextView) findViewById(R.id.image_text);
		// These labels replace the shared layout's defaults and head the copied and shared
		// summaries; only the first two inputs feed the calculation.
		first_text.setText("Nominal rate (%)");
		second_text.setText("Inflation rate (%)");
		third_text.setText("Number of periods");
		value_text.setText("Real rate of return");
		placeholder = (TextView) findViewById(R.id.image_placeholder);
		third_edit = (EditText) findViewById(R.id.date_text);
		first_edit = (EditText) findViewById(R.id.question);
		results = (EditText) findViewById(R.id.results);
		second_edit = (EditText) findViewById(R.id.answer_edit);
	    tlayout = (TableLayout) findViewById(R.id.TableLayout05);
		mDbHelper = new listDB(this);
		mDbHelper.open();
        // Requires a long "id" extra from the launcher; without any extras getExtras returns null
        // and the next line throws.
        Bundle extras = getIntent().getExtras(); 
        mRowId = extras.getLong("id");
		// Columns are read immediately with no move call, so fetchDeck must return a cursor
		// already positioned on the row.
		Cursor nCursor = mDbHelper.fetchDeck(mRowId);
		isFavorite = nCursor.getLong(nCursor
		.getColumnIndexOrThrow("fav"));
		usenum = nCursor.getLong(nCursor
		.getColumnIndexOrThrow("used_num"));
		// Lets the activity manage the cursor's lifecycle, closing it with the activity.
		startManagingCursor(nCursor);
		usenum = nCursor.getLong(nCursor
		.getColumnIndexOrThrow("used_num"));
		use_name = nCursor.getString(nCursor
		.getColumnIndexOrThrow("used"));
		placeholder.setOnClickListener(new View.OnClickListener() {
		    
		    @Override
		    public void onClick(View v) {
		    	// Only emptiness is checked here; non-numeric or whitespace text reaches
		    	// parseDouble and is reported by the catch.
		    	if (first_edit.getText().toString().equals("") == false && second_edit.getText().toString().equals("") == false) {
		    		try {
		    		// Percent inputs become fractions: 8 becomes 0.08.
		    		double fir = Double.parseDouble(first_edit.getText().toString())/100;
		    		double sec = Double.parseDouble(second_edit.getText().toString())/100;
		    		// Example: nominal 8 and inflation 3 give (1.08 / 1.03 - 1) * 100, about
		    		// 4.854, shown as "4.85%". An inflation rate of -100 makes the divisor zero,
		    		// which in double arithmetic gives an infinite or NaN value rather than an
		    		// exception.
		    		double total = ((1+fir)/(1+sec) -1)*100;
		        	// Two fixed decimals with thousands grouping, so 1234.5 is shown as
		        	// "1,234.50".
		        	DecimalFormat df = new DecimalFormat("#,##0.00");
		            // Last use is stored in whole seconds, with the count raised by one.
		            long date_used = System.currentTimeMillis()/1000;
		            // Only reached when both inputs parse, so failed attempts leave the stored
		            // count and time untouched.
		            mDbHelper.updateUsed(mRowId,"times", date_used, ++usenum);
		        	// Hides the tappable placeholder and shows the answer; the clear menu item
		        	// restores the placeholder.
		        	placeholder.setVisibility(View.GONE);
		        	results.setText(df.format(total) + "%"); //set the text area to the new value
		        	results.setVisibility(View.VISIBLE);
		    		} catch (NumberFormatException e) {
		    			Toast.makeText(real_rate_of_return.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
		    		}
		        } else {
		        	String error = "One or more required fields is blank";
				    Toast toast = Toast.makeText(real_rate_of_return.this,error,Toast.LENGTH_SHORT);
				    toast.show(); 
		        }
                // Executes on every path, closing the keyboard after success and after either
                // error toast.
                InputMethodManager imm = (InputMethodManager)getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(first_edit.getWindowToken(),0); 
		    }
		});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the helper opened in onCreate.
		mDbHelper.close();
	}
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.card_menu, menu);
		// Stored for updateMenuTitles, which reads it on creation and after each favorite toggle;
		// it must be set before that method runs.
		this.menu = menu;
        updateMenuTitles();
        return true;
    }
    private void updateMenuTitles() {
    	
        MenuItem fav = menu.findItem(R.id.menu_copy);
      
        fav = menu.findItem(R.id.menu_fav);
        // Only the value 1 yields the "Remove" title; any other value shows "Add".
        if (isFavorite == 1) {
            fav.setTitle("Remove from favorites");
        } else {
            fav.setTitle("Add to favorites");
        }
    }
    /**
     * Dialog showing the formula with rates as fractions; the displayed result is this value times
     * 100. Copy puts the dialog text on the clipboard labelled "Real rate of return", and Cancel
     * just closes it.
     */
    private void showFormula() {
	    AlertDialog.Builder alert = new AlertDialog.Builder(this);

	    alert.setTitle("Formula");

	    final TextView formula = new TextView(this);
	    
	    formula.setPadding(14, 14, 14, 14);
	    formula.setTextSize(16);
	    StringBuilder copy;

	    copy = new StringBuilder();
	    copy.append("((1 + nominal rate)/(1 + inflation rate)) - 1");
	    formula.setText(copy.toString());
	    alert.setView(formula);

	    alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
	      @Override
	      public void onClick(DialogInterface dialog, int whichButton) {
	        ClipboardManager clipboard = (ClipboardManager) 
	                getSystemService(CLIPBOARD_SERVICE); 
	    	String formula_title = "Real rate of return";
	        ClipData clip = ClipData.newPlainText(formula_title,formula.getText().toString()); 
	        clipboard.setPrimaryClip(clip); 
	        
            String error = "Copied to clipboard";
		    Toast toast = Toast.makeText(real_rate_of_return.this,error,Toast.LENGTH_SHORT);
		    toast.show(); 
	      }
	    });

	    alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	      @Override
	      public void onClick(DialogInterface dialog, int whichButton) {
	     
	      }
	    });

	    alert.show();
	}
	/**
	 * Handled items set consumed to true; any other id is passed to the framework's handler.
	 */
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		String error;
		Toast toast;
		boolean consumed = false;
		switch (item.getItemId()) {
		case R.id.menu_refresh:
	    // Duplicates the placeholder handler's validation, formula and database update, so both
	    // must be kept in step when changed.
	    if (first_edit.getText().toString().equals("") == false && second_edit.getText().toString().equals("") == false) {
    		try {
    		double fir = Double.parseDouble(first_edit.getText().toString())/100;
    		double sec = Double.parseDouble(second_edit.getText().toString())/100;
    		double total = ((1+fir)/(1+sec) -1)*100;
	    	DecimalFormat df = new DecimalFormat("#,##0.00");
	    	long date_used = System.currentTimeMillis()/1000;
	     	mDbHelper.updateUsed(mRowId,"times", date_used, ++usenum);
	    	placeholder.setVisibility(View.GONE);
	    	results.setText(df.format(total) + "%"); //set the text area to the new value
	    	results.setVisibility(View.VISIBLE);
    		} catch (NumberFormatException e) {
    			Toast.makeText(real_rate_of_return.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
    		}
	    } else {
	    	error = "One or more required fields is blank";
		    toast = Toast.makeText(this,error,Toast.LENGTH_SHORT);
		    toast.show(); 
	    }
        InputMethodManager imm = (InputMethodManager)getSystemService(
                  Context.INPUT_METHOD_SERVICE);
          imm.hideSoftInputFromWindow(first_edit.getWindowToken(),0); 
	    consumed = true;
		break;
		case R.id.menu_formula:
			showFormula();
			consumed = true;
			break;
		case R.id.menu_clear:
	    	// Empties all inputs and the result and brings the placeholder back for another
	    	// calculation; nothing is written to the database.
	    	first_edit.setText("");
	    	second_edit.setText("");
	    	third_edit.setText("");
	    	results.setText("");
	    	results.setVisibility(View.GONE);
	    	placeholder.setVisibility(View.VISIBLE);
				consumed = true;
			break;
		case R.id.menu_copy:
	        ClipboardManager clipboard = (ClipboardManager) 
	                getSystemService(CLIPBOARD_SERVICE); 
			// Produces text like "Nominal rate (%): 8\nInflation rate (%): 3\nCalculated value:
			// 4.85%"; the value is empty if nothing has been calculated yet.
			StringBuilder tex = new StringBuilder();
			StringBuilder copy;
				
				copy = new StringBuilder();
				copy.append(first_text.getText().toString() + ": ");
				tex.append(copy.toString());
				copy = new StringBuilder();
				copy.append(first_edit.getText().toString() + "\n");
				tex.append(copy.toString());
				copy = new StringBuilder();
				copy.append(second_text.getText().toString() + ": ");
				tex.append(copy.toString());
				copy = new StringBuilder();
				copy.append(second_edit.getText().toString() + "\n");
				tex.append(copy.toString());
				copy = new StringBuilder();
				copy.append("Calculated value: " + results.getText().toString());
				tex.append(copy.toString());

	    	String formula_title = "Real rate of return"; 
	        ClipData clip = ClipData.newPlainText(formula_title,tex.toString()); 
	        clipboard.setPrimaryClip(clip); 
				consumed = true;

	          error = "Copied to clipboard";
			  toast = Toast.makeText(this, error, Toast.LENGTH_SHORT);
			  toast.show(); 

			break;
		case R.id.menu_share:
			// Shares the same summary as the copy item via a chooser, with the calculator name as
			// the subject.
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			String subject = "Real rate of return";
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
			tex = new StringBuilder();
				copy = new StringBuilder();
				copy.append(first_text.getText().toString() + ": ");
				tex.append(copy.toString());
				copy = new StringBuilder();
				copy.append(first_edit.getText().toString() + "\n");
				tex.append(copy.toString());
				copy = new StringBuilder();
				copy.append(second_text.getText().toString() + ": ");
				tex.append(copy.toString());
				copy = new StringBuilder();
				copy.append(second_edit.getText().toString() + "\n");
				tex.append(copy.toString());
				copy = new StringBuilder();
				copy.append("Calculated value: " + results.getText().toString());
				tex.append(copy.toString());
		    sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, tex.toString());
			startActivity(Intent.createChooser(sendIntent, "Share...")); 
			consumed = true;
			break;
		case R.id.menu_fav:
			// Writes the new flag to the database before updating the field and refreshing the
			// menu title, so all three agree afterwards.
			if (isFavorite == 0) {
				mDbHelper.updateFav(mRowId,1);
				isFavorite = 1;
				error = "Added to favorites";
			} else {
				mDbHelper.updateFav(mRowId,0);
				isFavorite = 0;
				error = "Removed from favorites";
			}
			updateMenuTitles();
		    toast = Toast.makeText(this,error,Toast.LENGTH_SHORT);
		    toast.show();
			consumed = true;
		break;
		default:
			consumed = super.onMenuItemSelected(featureId, item);
			}
		
		
		return consumed;
	}

}
