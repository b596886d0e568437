/*
 * Computes a tax equivalent yield from a tax free yield and a marginal tax rate, both entered as
 * percents, shows it as a formatted percent, and records each calculation against a database row.
 * onCreate picks a light or dark layout from stored preferences and binds the views. It then opens
 * listDB and reads the row named by the launching intent's id extra to load its favorite flag and
 * use count. Tapping the placeholder and the refresh menu item run the same calculation. The menu
 * also toggles the favorite flag, copies or shares the inputs and result as text, shows the
 * formula and clears the form; mDbHelper stays open from onCreate until onDestroy.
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

public class tax_equiv extends Activity {
	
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
    		setContentView(R.layout.two_dark);
    	} else {
    		super.setContentView(R.layout.two);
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
		first_text.setText("Tax free yield (%)");
		second_text.setText("Marginal tax rate (%)");
		third_text.setText("Number of periods");
		value_text.setText("Tax equivalent yield");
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

	  	// When user clicks the placeholder icon, perform the calculation and update used #s then save
		placeholder.setOnClickListener(new View.OnClickListener() {        
			public void onClick(View v) {
				// Only empty fields are rejected here. Any other text goes to parseDouble, and text
				// that is not a number is caught below.
				if (!(first_edit.getText().toString().equals("")||
	        			second_edit.getText().toString().equals(""))) {
					try {
					// The rate field is a percent, so 25 becomes 0.25. Example: a yield of 3 and a
					// rate of 25 give 3 / (1 - 0.25) = 4.0, shown as 4.00%. A rate of 100 leaves a
					// zero divisor, which in double arithmetic gives infinity rather than an
					// exception.
					double first = Double.parseDouble(first_edit.getText().toString());
					double second = Double.parseDouble(second_edit.getText().toString()) / 100;
					double value = first / (1 - second);
					// The pattern groups thousands and always shows two decimals, so 1234.5
					// becomes 1,234.50, using the default locale's separators.
					DecimalFormat df = new DecimalFormat("#,##0.00");
					long date = System.currentTimeMillis() / 1000;
					// usenum is raised with each calculation during this visit.
					mDbHelper.updateUsed(mRowId, "times", date, ++usenum);
    				// Hiding the placeholder removes the tap target until menu_clear shows it
    				// again, so later recalculations go through the refresh menu item.
    				placeholder.setVisibility(View.GONE);
    				results.setText(df.format(value) + "%");
    				results.setVisibility(View.VISIBLE);
					} catch (NumberFormatException e) {
						Toast.makeText(tax_equiv.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(tax_equiv.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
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
		 * Shows the formula in a dialog whose Copy button puts the same text on the clipboard and
		 * whose Cancel button only dismisses it.
		 */
		private void showFormula() {
		    AlertDialog.Builder alert = new AlertDialog.Builder(this);
		    alert.setTitle("Formula");
		    final TextView formula = new TextView(this);
		    formula.setPadding(14, 14, 14, 14);
		    formula.setTextSize(16);
		    StringBuilder sb = new StringBuilder();
		    sb.append("Tax free yield / (1 - Tax rate)");
		    formula.setText(sb.toString());
		    alert.setView(formula);
		    alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int whichButton) {
		    	ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
		    	ClipData clip = ClipData.newPlainText("Tax equivalent yield", formula.getText().toString());
		    	clipboard.setPrimaryClip(clip);
		    	Toast.makeText(tax_equiv.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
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
		
	            	// The copied text puts each label and its input on its own line, then the
	            	// results field as it stands, e.g. Tax free yield (%): 3, Marginal tax rate
	            	// (%): 25, Calculated value: 4.00%.
	            	String label1 = first_text.getText().toString() + ": ";
	            	String input1 = first_edit.getText().toString() + "\n";
	            	String label2 = second_text.getText().toString() + ": ";
	            	String input2 = second_edit.getText().toString() + "\n"; 
	            	String result_label = "Calculated value: ";
	            	String result = results.getText().toString(); 
	                           	
	            	// The text will be saved to the devices clipboard and displays a confirmation Toast
	            	ClipData clip = ClipData.newPlainText("Tax equivalent yield", label1 + input1 + label2 + input2 + result_label + result);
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
	                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Tax equivalent yield");
	                StringBuilder sb = new StringBuilder();
	                String l1 = first_text.getText().toString() + ": ";
	            	String i1 = first_edit.getText().toString() + "\n";
	            	String l2 = second_text.getText().toString() + ": ";
	            	String i2 = second_edit.getText().toString() + "\n"; 
	            	String rl = "Calculated value: ";
	            	String r = results.getText().toString();
	            	sb.append(l1 + i1 + l2 + i2 + rl + r);
	                sendIntent.putExtra(Intent.EXTRA_TEXT, sb.toString());
	                startActivity(Intent.createChooser(sendIntent, "Share..."));
	                return true;
	            case R.id.menu_refresh:
	            	// Repeats the placeholder tap's checks, calculation and database update, so a
	            	// change to one needs the same change in the other.
	            	if (!(first_edit.getText().toString().equals("")||
		        			second_edit.getText().toString().equals(""))) {
	        			try {
	            		double first = Double.parseDouble(first_edit.getText().toString());
	        			double second = Double.parseDouble(second_edit.getText().toString()) / 100;
	        			double value = first / (1 - second);
	        			DecimalFormat df = new DecimalFormat("#,##0.00");
	        			date = System.currentTimeMillis() / 1000;
	        			mDbHelper.updateUsed(mRowId, "times", date, ++usenum);
	        			placeholder.setVisibility(View.GONE);
	        			results.setText(df.format(value) + "%");
	        			results.setVisibility(View.VISIBLE);
	        			} catch (NumberFormatException e) {
	        				Toast.makeText(tax_equiv.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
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

	 
}
