/*
 * Splits a bill into tip, total and per person amounts from a bill amount, a tip percent and a
 * head count, and records each calculation against a database row. onCreate picks a light or dark
 * layout from stored preferences and binds the views. It then opens listDB and loads the favorite
 * flag and use count of the row named by the intent's id extra. The placeholder tap and the
 * refresh menu item both parse the three fields, run them through the tipCalculate steps in order
 * (tip, then total, then per person) and write three formatted lines to the result field. The menu
 * also toggles the favorite flag, copies or shares the form as text, shows the formula and clears
 * the form; mDbHelper stays open until onDestroy.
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

public class tip_calc extends Activity {
	
    static final int DATE_DIALOG_ID = 0;
    static final int TIME_DIALOG_ID = 1;
	private TextView placeholder, undo_button, first_text, second_text, third_text, date_view, value_text;
	private EditText first_edit, second_edit, third_edit, results;
	private listDB mDbHelper;
	private Menu menu;
	private int mYear, mMonth, mDay, mHour, mMinute;
	private TableLayout tlayout;
	private long mRowId;
	String curr;
	ArrayList<Long> myArr =  new ArrayList<Long>();
	/**
	 * Mirrors of the row's fav and used_num columns: isFavorite is 1 or 0 and picks the favorite
	 * menu title, and usenum is the use count written back after each calculation.
	 */
	private long usenum, isFavorite = 0;
	private String use_name;
	
	private String PREF_FILE_NAME = "PrefFile";

	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
        Boolean usePref = prefs.getBoolean("dark_theme", false);
        
    	// Both layouts are searched for the same view ids below, so each must define all of them.
    	if (usePref) {
    		setContentView(R.layout.three_dark);
    	} else {
    		super.setContentView(R.layout.three);
    	}
    	// Set typeface for title bar
		SpannableString s = new SpannableString("Finance Wizard");
		s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(),
		        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// Update the action bar title with the TypefaceSpan instance
		ActionBar actionBar = getActionBar();
		actionBar.setTitle(s);
		
		curr = prefs.getString("currency_pref", "$");
		
		// Pulling elements from UI
		first_text = (TextView) findViewById(R.id.Question_text);
		second_text = (TextView) findViewById(R.id.Answer_text);
		third_text = (TextView) findViewById(R.id.upcoming);
		value_text = (TextView) findViewById(R.id.image_text);
		
		// Changing UI elements that are repeated
		first_text.setText("Bill amount");
		second_text.setText("Tip percentage (%)");
		third_text.setText("Number of individuals");
		value_text.setText("Value");
		placeholder = (TextView) findViewById(R.id.image_placeholder);
		third_edit = (EditText) findViewById(R.id.date_text);
		
		first_edit = (EditText) findViewById(R.id.question);
		results = (EditText) findViewById(R.id.results);
		second_edit = (EditText) findViewById(R.id.answer_edit);
		tlayout = (TableLayout) findViewById(R.id.TableLayout05);
		
        mDbHelper = new listDB(this);
        mDbHelper.open();
        
        // Get row ID and fill in info
        mRowId = this.getIntent().getExtras().getLong("id");
        
        // Columns are read straight from the cursor as returned; getColumnIndexOrThrow throws
        // IllegalArgumentException if a column name is missing.
        Cursor nCursor = mDbHelper.fetchDeck(mRowId);
        isFavorite = nCursor.getLong(nCursor.getColumnIndexOrThrow("fav"));
        usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num")); 
        // Handing the cursor to the activity ties its deactivation and closing to the activity
        // lifecycle.
        startManagingCursor(nCursor);
        
        // Get number of uses
        usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num")); 
        use_name = nCursor.getString(nCursor.getColumnIndexOrThrow("used")); 

		// When user clicks the placeholder icon, perform the calculation and update used #s
		placeholder.setOnClickListener(new View.OnClickListener() {        
			public void onClick(View v) {
	        	// All three fields are required, and only empty strings are rejected. Any other
	        	// text goes to parseDouble, and text that is not a number is caught below.
	        	if (!(first_edit.getText().toString().equals("")||
	        			second_edit.getText().toString().equals("")||
	        			third_edit.getText().toString().equals(""))) {	 
	        		try {
	        		double first = Double.parseDouble(first_edit.getText().toString());
	        		// The tip field is a percent, so 18 becomes 0.18 before it reaches tipAmount.
	        		double second = Double.parseDouble(second_edit.getText().toString()) / 100;
	        		double third = Double.parseDouble(third_edit.getText().toString());
	        		StringBuilder sb = new StringBuilder();
	        		tipCalculate doCalc = new tipCalculate();
	        		// Only an exact zero head count is replaced by 1, so the whole total goes to
	        		// one person; any other value, fractions included, divides the total as given.
	        		if (third == 0) {
	        			third = 1;
	        		}
    				// Each step feeds the next. Example: a bill of 50, a tip of 18 and 3 people
    				// give a tip of 9.00, a total of 59.00 and 59 / 3 = 19.666..., shown as 19.67.
    				double tipAmt = doCalc.tipAmount(first, second);
    				double totalAmt = doCalc.totalAmount(first, tipAmt);
    				double indAmt = doCalc.indAmount(totalAmt, third);
    				// Two decimals with thousands grouping, so 1234.5 becomes 1,234.50, rounded
    				// half-even by DecimalFormat's default mode.
    				DecimalFormat df = new DecimalFormat("#,##0.00");
    				sb.append("Tip Amount: " + df.format(tipAmt)
    						+ "\nTotal Amount: " + df.format(totalAmt) 
    						+ "\nIndividual Amount: " + df.format(indAmt));  				
    				long date = System.currentTimeMillis() / 1000;
    				// usenum is raised with each calculation during this visit.
    				mDbHelper.updateUsed(mRowId, "times", date, ++usenum);
    				// Hiding the placeholder removes the tap target until menu_clear shows it
    				// again, so later recalculations go through the refresh menu item.
    				placeholder.setVisibility(View.GONE);
    				results.setText(sb.toString());
    				results.setVisibility(View.VISIBLE);
	        		} catch (NumberFormatException e) {
	        			Toast.makeText(tip_calc.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
	        		}
	        	} else {
	        		Toast.makeText(tip_calc.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
	        	}
				// The keyboard is hidden on every path, whether the calculation ran or a toast was
				// shown.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0); 
			}
	    });
     }
        
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the helper opened in onCreate.
		mDbHelper.close();
	}

		@Override
	    public boolean onCreateOptionsMenu(Menu menu) {
			MenuInflater inflater = getMenuInflater();
	        inflater.inflate(R.menu.card_menu, menu);
	        // The menu is stored before updateMenuTitles runs, because that method finds the
	        // favorite item through this field.
	        this.menu = menu;
	        updateMenuTitles();
	        return true;
	    }
			
		/**
		 * Labels the favorite item from isFavorite; it needs menu to be set, so it works only
		 * after onCreateOptionsMenu.
		 */
		private void updateMenuTitles(){
			MenuItem fave = menu.findItem(R.id.menu_fav);
			if (isFavorite==1) {
				fave.setTitle("Remove from favorites");
			} else {
				fave.setTitle("Add to favorites");
			}
		}
		
		/**
		 * The dialog text covers the tip step only, and its Copy button puts that same text on the
		 * clipboard.
		 */
		private void showFormula() {
		    AlertDialog.Builder alert = new AlertDialog.Builder(this);
		    alert.setTitle("Formula");
		    final TextView formula = new TextView(this);
		    formula.setPadding(14, 14, 14, 14);
		    formula.setTextSize(16);
		    StringBuilder sb = new StringBuilder();
		    sb.append("Bill amount x Tip percentage");
		    formula.setText(sb.toString());
		    alert.setView(formula);
		    alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int whichButton) {
		    	ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
		    	ClipData clip = ClipData.newPlainText("Tip calculator", formula.getText().toString());
		    	clipboard.setPrimaryClip(clip);
		    	Toast.makeText(tip_calc.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
		    }
		  });
		    alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int whichButton) {
		    }
		  });
		    alert.show();
		}
		
		@Override
	    public boolean onMenuItemSelected(int featureId, MenuItem item) {
			long date;
	        // Handled items return true; any other id falls through to the superclass.
	        switch (item.getItemId()) {
	            case R.id.menu_fav:
	            	date = System.currentTimeMillis() / 1000;
	            	// Flips the flag in both the database and the field, then relabels the menu
	            	// item to match.
	            	if (isFavorite == 0) {
	            		mDbHelper.updateFav(mRowId, 1);
	            		isFavorite = 1;
	            		Toast.makeText(this, "Added to favorites", Toast.LENGTH_SHORT).show();
	            	} else {
	            		mDbHelper.updateFav(mRowId, 0);
	            		isFavorite = 0;
	            		Toast.makeText(this, "Removed from favorites", Toast.LENGTH_SHORT).show();
	            	}
	            	updateMenuTitles();
	            	return true;
	            case R.id.menu_copy:
	            	ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
		
	            	// Three label and input lines come first, then Calculated value: followed by
	            	// the results field as it stands, which holds the three amount lines after a
	            	// calculation.
	            	StringBuilder buildCopy = new StringBuilder();
	            	buildCopy.append(first_text.getText().toString() + ": ");
	            	buildCopy.append(first_edit.getText().toString() + "\n");
	            	buildCopy.append(second_text.getText().toString() + ": ");
	            	buildCopy.append(second_edit.getText().toString() + "\n"); 
	            	buildCopy.append(third_text.getText().toString() + ": ");
	            	buildCopy.append(third_edit.getText().toString() + "\n"); 
	            	buildCopy.append("Calculated value: ");
	            	buildCopy.append(results.getText().toString());	
	            	
	            	// The text will be saved to the devices clipboard and displays a confirmation Toast
	            	ClipData clip = ClipData.newPlainText("Tip calculator", buildCopy.toString());
	            	clipboard.setPrimaryClip(clip);	
	            	Toast.makeText(this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
	             	return true;
	            case R.id.menu_formula:
	            	showFormula();
	            	return true;
	            case R.id.menu_share:
	            	// Sends the same text as the copy item through a chooser of apps that accept
	            	// plain text.
	            	Intent sendIntent = new Intent();
	                sendIntent.setAction(Intent.ACTION_SEND);
	                sendIntent.setType("text/plain");
	                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Tip calculator");
	                StringBuilder sb = new StringBuilder();
	            	sb.append(first_text.getText().toString() + ": ");
	            	sb.append(first_edit.getText().toString() + "\n");
	            	sb.append(second_text.getText().toString() + ": ");
	            	sb.append(second_edit.getText().toString() + "\n"); 
	            	sb.append(third_text.getText().toString() + ": ");
	            	sb.append(third_edit.getText().toString() + "\n"); 
	            	sb.append("Calculated value: ");
	            	sb.append(results.getText().toString());
	                sendIntent.putExtra(Intent.EXTRA_TEXT, sb.toString());
	                startActivity(Intent.createChooser(sendIntent, "Share..."));
	                return true;
	            case R.id.menu_refresh:
	            	// Repeats the placeholder tap's checks, calculation and database update, so a
	            	// change to one needs the same change in the other.
	            	if (!(first_edit.getText().toString().equals("")||
		        			second_edit.getText().toString().equals("")||
		        			third_edit.getText().toString().equals(""))) {	 
		        		try {
		        		double first = Double.parseDouble(first_edit.getText().toString());
		        		double second = Double.parseDouble(second_edit.getText().toString()) / 100;
		        		double third = Double.parseDouble(third_edit.getText().toString());
		        		StringBuilder sbuilder = new StringBuilder();
		        		tipCalculate doCalc = new tipCalculate();
		        		if (third == 0) {
		        			third = 1;
		        		}
	    				double tipAmt = doCalc.tipAmount(first, second);
	    				double totalAmt = doCalc.totalAmount(first, tipAmt);
	    				double indAmt = doCalc.indAmount(totalAmt, third);
	    				DecimalFormat df = new DecimalFormat("#,##0.00");
	    				sbuilder.append("Tip Amount: " + df.format(tipAmt)
	    						+ "\nTotal Amount: " + df.format(totalAmt) 
	    						+ "\nIndividual Amount: " + df.format(indAmt));  				
	    				date = System.currentTimeMillis() / 1000;
	    				mDbHelper.updateUsed(mRowId, "times", date, ++usenum);
	    				placeholder.setVisibility(View.GONE);
	    				results.setText(sbuilder.toString());
	    				results.setVisibility(View.VISIBLE);
		        		} catch (NumberFormatException e) {
		        			Toast.makeText(tip_calc.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
		        		}
		        	} else {
		        		Toast.makeText(this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
		        	}
		        	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		        	imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0); 
		            return true;
	            case R.id.menu_clear:
	            	// Resets every input and the result and brings the placeholder back so it can
	            	// be tapped again.
	            	first_edit.setText("");
	            	second_edit.setText("");
	            	third_edit.setText("");
	            	results.setText("");
	            	results.setVisibility(View.GONE);
	            	placeholder.setVisibility(View.VISIBLE);
	            	return true;
	        }
	        return super.onMenuItemSelected(featureId, item);
	    }

	/**
	 * Holds the arithmetic steps for both calculation paths; it is an inner class, so each
	 * instance is tied to the activity, and a new one is made per calculation.
	 */
	public class tipCalculate {
		
		/**
		 * tipPerc is a fraction, not a percent: 50 and 0.18 give 9.0.
		 */
		double tipAmount(double bill, double tipPerc){
			double tip = bill * tipPerc;
			return tip;
		} 
		double totalAmount(double bill, double tip){
			double total = bill + tip;
			return total;
		} 
		/**
		 * Both shown callers replace a zero num with 1 before calling, so the division here gets a
		 * nonzero count from them.
		 */
		double indAmount(double total, double num){
			double ind = total / num;
			return ind;
		}
		/**
		 * Returns the value unchanged: Double.valueOf boxes it and the return unboxes the same
		 * double.
		 */
		double format(double value){
			double fmt = Double.valueOf(value);
			return fmt;
		}
		
	}
}
