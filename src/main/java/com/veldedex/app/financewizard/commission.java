/*
 * Calculates a commission as the sale amount times a percentage and shows it after the chosen
 * currency prefix. onCreate picks a layout from the dark_theme preference and captions three input
 * rows. It also loads the favorite flag and use count of the row whose id comes in the intent
 * extras. The placeholder tap and the refresh menu item run the same computation, then store a
 * raised use count with a timestamp through listDB. Other menu items clear the form, copy or share
 * the inputs and result, show the formula, or toggle the favorite flag that updateMenuTitles
 * reflects.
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
import android.text.SpannableString;
import android.text.Spanned;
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

public class commission extends Activity {
	private EditText first_edit;
	private EditText second_edit;
	private EditText third_edit;
	private EditText results;
	private TextView undo_button, first_text, second_text, third_text, value_text;
	private TextView placeholder;
	private TextView date_view;
	/**
	 * Row id from the intent's "id" extra; the favorite and use-count writes all go to this row.
	 */
	private long mRowId;
	static final int DATE_DIALOG_ID = 0;
	static final int TIME_DIALOG_ID = 1;
	/**
	 * Kept from onCreateOptionsMenu for later relabeling; null until the menu has been created.
	 */
	private Menu menu;
    /**
     * Currency symbol from currency_pref, "$" by default, prefixed to each result.
     */
    String curr;
	private TableLayout tlayout;
	ArrayList<Long> myArr = new ArrayList<Long>();
	private listDB mDbHelper;
	/**
	 * Starts at the row's used_num value and is raised by one before each store.
	 */
	private long usenum;
	/**
	 * Holds the row's fav value; the menu toggle only ever writes 0 or 1 to it and to the row.
	 */
	private long isFavorite = 0;
	private String use_name;
	private int mDay;
	private int mMonth;
	private int mYear;
	private int mHour;
	private int mMinute;
	private String PREF_FILE_NAME = "PrefFile";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SharedPreferences preferences;
		preferences = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
		Boolean theme_pref = preferences.getBoolean("dark_theme", false);
		// The boxed primitive from getBoolean is never null, so one layout is always chosen.
		if (theme_pref == true) {
			setContentView(R.layout.two_dark);
		} else if (theme_pref == false) {
			setContentView(R.layout.two);
		}
		
		// Whole title rendered in BebasNeue via the app's TypefaceSpan.
		SpannableString ss1 = new SpannableString("Finance Wizard");
		ss1.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, ss1.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ActionBar ab = getActionBar();
		ab.setTitle(ss1);
        curr= preferences.getString("currency_pref", "$");

		first_text = (TextView) findViewById(R.id.Question_text);
		second_text = (TextView) findViewById(R.id.Answer_text);
		third_text = (TextView) findViewById(R.id.upcoming);
		value_text = (TextView) findViewById(R.id.image_text);
		
		// Captions for the shared layout's label views; the copy and share texts reuse them.
		first_text.setText("Sale amount");
		second_text.setText("Commission percentage (%)");
		third_text.setText("Number of periods");
		value_text.setText("Your commission");

		placeholder = (TextView) findViewById(R.id.image_placeholder);
		third_edit = (EditText) findViewById(R.id.date_text);
		first_edit = (EditText) findViewById(R.id.question);
		results = (EditText) findViewById(R.id.results);
		second_edit = (EditText) findViewById(R.id.answer_edit);
		tlayout = (TableLayout) findViewById(R.id.TableLayout05);
		mDbHelper = new listDB(this);
		mDbHelper.open();
		// getLong falls back to 0 when the "id" extra is absent.
		mRowId = this.getIntent().getExtras().getLong("id");

		// Seeds isFavorite, usenum and use_name from the row's fav, used_num and used columns; a
		// missing column makes getColumnIndexOrThrow throw.
		Cursor nCursor = mDbHelper.fetchDeck(mRowId);

		isFavorite = nCursor.getLong(nCursor
				.getColumnIndexOrThrow("fav"));

		usenum = nCursor.getLong(nCursor
				.getColumnIndexOrThrow("used_num"));
		startManagingCursor(nCursor);
		usenum = nCursor.getLong(nCursor
				.getColumnIndexOrThrow("used_num"));

		use_name = nCursor.getString(nCursor
				.getColumnIndexOrThrow("used"));

		// The placeholder acts as the calculate button and is hidden after a result, so
		// recalculating relies on menu_refresh until menu_clear restores it.
		placeholder.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only the sale amount and the percentage are checked and parsed here.
				if (!(((first_edit.getText().toString()).equals("")))
						&& !(((second_edit.getText().toString())).equals(""))) {
					try {
					double svalue = Double.parseDouble(first_edit.getText()
							.toString());
					double evalue = Double.parseDouble(second_edit.getText()
							.toString());
					// Percentage to fraction, so 5 becomes 0.05.
					evalue = evalue/100;
					// Worked example: a sale of 2000 at 5% gives 2000 × 0.05 = 100, shown as
					// "$100.00"; the pattern prints two decimals and groups thousands, so 12345.6
					// shows as "12,345.60".
					double increase = svalue * evalue;

					DecimalFormat df = new DecimalFormat("#,##0.00"); 
					  
					  // Epoch seconds recorded with the use count.
					  long tsLong = System.currentTimeMillis()/1000;
					 
					  String used_times = "times";

					  
					  // usenum is raised before it is stored, so each calculation counts once.
					  mDbHelper.updateUsed(mRowId, used_times, tsLong, ++usenum);

					placeholder.setVisibility(View.GONE);
					results.setText(curr+df.format(increase));
					results.setVisibility(View.VISIBLE);
					} catch (NumberFormatException e) {
						// Reached before updateUsed, so input that does not parse leaves the count
						// unchanged.
						Toast.makeText(commission.this,
								"One or more fields is not a valid number",
								Toast.LENGTH_SHORT).show();
					}

				} else {
					Toast.makeText(commission.this,
							"One or more required fields is blank",
							Toast.LENGTH_SHORT).show();
				}
				// The keyboard is dismissed on success, blank fields and parse failure alike.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);

			}
		});

	}

	/**
	 * Formats to at most three fraction digits and parses the text back, so 2.34567 becomes 2.346
	 * and 2.5 stays 2.5.
	 */
	public double roundTwoDecimals(double d) {
		DecimalFormat twoDForm = new DecimalFormat("#.###");
		return Double.valueOf(twoDForm.format(d));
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

		// save the menu reference for later
		this.menu = menu;

		// reflect current setting in the button label
		updateMenuTitles();

		// MUST return true for the menu to be displayed;
		// return false to NOT show the menu
		return true;
	}

	private void updateMenuTitles() {


		// Relies on menu having been stored; its only callers run after onCreateOptionsMenu has
		// set it.
		MenuItem favItem = menu.findItem(R.id.menu_fav);
		if (isFavorite == 1) {
			favItem.setTitle("Remove from favorites");
		} else {
			favItem.setTitle("Add to favorites");
		}

	}
	

	/**
	 * Opens a dialog holding the formula text, with Copy placing that text on the clipboard and
	 * Cancel just closing.
	 */
	private void showFormula() {
	    AlertDialog.Builder alert = new AlertDialog.Builder(commission.this);
	    alert.setTitle("Formula");
        final TextView formula = new TextView(commission.this);
        formula.setPadding(14, 14, 14, 14);
        formula.setTextSize(16);
        StringBuilder formula_text = new StringBuilder();
        // States the product the calculation computes, with the percentage taken as a fraction.
        formula_text.append("Commission = Sale amount Commission percentage");
        formula.setText(formula_text.toString());
        alert.setView(formula);

	    alert.setPositiveButton("Copy",new DialogInterface.OnClickListener() {
	        
	        public void onClick(DialogInterface dialog, int whichButton) {
	              ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
	              ClipData clip = ClipData.newPlainText("Commission", formula.getText().toString());
	              clipboard.setPrimaryClip(clip);
	              Toast.makeText(commission.this, "Copied to clipboard" ,
	                  Toast.LENGTH_SHORT).show();
	        }
	      });

	      // No action is needed beyond the dialog's own dismissal.
	      alert.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
	        
	        public void onClick(DialogInterface dialog, int whichButton) {
	        }
	      });

	      alert.show();	
		
	}


	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {


		switch (item.getItemId()) {
        // Resets every input and the result and shows the placeholder again, so tapping it
        // calculates anew.
        case R.id.menu_clear:
            first_edit.setText("");
            second_edit.setText("");
            third_edit.setText("");
            results.setText("");
            results.setVisibility(View.GONE);
            placeholder.setVisibility(View.VISIBLE);
            return true;
        case R.id.menu_formula:
            showFormula();
            return true;
         case R.id.menu_copy:
                  ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
                 
                  // Copy text holds the first two labels with their inputs and the result; the
                  // third row is not included.
                  ClipData clip = ClipData.newPlainText("Commission", first_text.getText().toString() + ": "+first_edit.getText().toString() + "\n" + second_text.getText().toString() + ": " + second_edit.getText().toString() +"\n"+ "Calculated value: " + results.getText().toString());
                  clipboard.setPrimaryClip(clip);
                  Toast.makeText(commission.this, "Copied to clipboard" ,
                      Toast.LENGTH_SHORT).show();
             
		    return true;
        case R.id.menu_share:
            	  Intent sharingIntent = new Intent(Intent.ACTION_SEND); 
            	  sharingIntent.setType("text/plain"); 
            	  sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Commission"); 
                  // Same body as the copy text, handed to a text/plain share chooser.
                  sharingIntent.putExtra(Intent.EXTRA_TEXT, first_text.getText().toString() + ": "+first_edit.getText().toString() + "\n" + second_text.getText().toString() + ": " + second_edit.getText().toString() +"\n"+ "Calculated value: " + results.getText().toString()); 
                  startActivity(Intent.createChooser(sharingIntent, "Share..."));    
            return true;
        case R.id.menu_fav:
     		// Flips the flag in the row and in memory together, then updates the item's title.
     		if(isFavorite == 0){
     			mDbHelper.updateFav(mRowId, 1);
     			isFavorite = 1;
     			Toast.makeText(commission.this, "Added to favorites" , Toast.LENGTH_SHORT).show();
     		}else{
     			mDbHelper.updateFav(mRowId, 0);
     			isFavorite = 0;
     			Toast.makeText(commission.this, "Removed from favorites" , Toast.LENGTH_SHORT).show();
     		}
            updateMenuTitles();
            return true;
        case R.id.menu_refresh:
        	// Same validation, product, formatting and use-count update as the placeholder tap.
        	if (!(((first_edit.getText().toString()).equals("")))
    				&& !(((second_edit.getText().toString())).equals(""))) {
    			try {
    			double svalue = Double.parseDouble(first_edit.getText()
    					.toString());
    			double evalue = Double.parseDouble(second_edit.getText()
    					.toString());
    			evalue = evalue/100;
    			double increase = svalue * evalue;

    			DecimalFormat df = new DecimalFormat("#,##0.00"); 
    			  
    			  long tsLong = System.currentTimeMillis()/1000;
    			 
    			  String used_times = "times";

    			  
    			  mDbHelper.updateUsed(mRowId, used_times, tsLong, ++usenum);

    			placeholder.setVisibility(View.GONE);
    			results.setText(curr+df.format(increase));
    			results.setVisibility(View.VISIBLE);
    			} catch (NumberFormatException e) {
    				Toast.makeText(commission.this,
    						"One or more fields is not a valid number",
    						Toast.LENGTH_SHORT).show();
    			}

    		} else {
    			Toast.makeText(commission.this,
    					"One or more required fields is blank",
    					Toast.LENGTH_SHORT).show();
    		}
    		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    		imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
            return true;
        

    default:
        // Unhandled item ids fall through to the framework.
        return super.onMenuItemSelected(featureId, item);
}
}

}
