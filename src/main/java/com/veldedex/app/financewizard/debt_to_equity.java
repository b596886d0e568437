/*
 * Computes a debt to equity ratio on a single screen by dividing total liabilities by total
 * equity. onCreate picks a light or dark layout from the shared preference file and relabels the
 * generic two-input form. It also loads the favorite flag and usage count for the row id passed in
 * the launching intent. Tapping the placeholder and choosing refresh both run the same steps:
 * validate, divide, record usage and display. The other menu items toggle the favorite flag, clear
 * the form, show the formula, or share and copy a text summary. The database helper is opened in
 * onCreate and closed in onDestroy, and usenum and isFavorite keep in-memory copies of the values
 * passed to its update calls.
 */
package com.veldedex.app.financewizard;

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

public class debt_to_equity extends Activity {
	
	static final int DATE_DIALOG_ID = 0;
	static final int TIME_DIALOG_ID = 1;
	private TextView date_view;
	/**
	 * Row id read from the launching intent's "id" extra; every favorite and usage update targets
	 * this row.
	 */
	private long mRowId;
	/**
	 * Kept from onCreateOptionsMenu so updateMenuTitles can find the favorite item later; it is
	 * null until the options menu is first created.
	 */
	private Menu menu;
	String curr;
	private EditText first_edit;
	private EditText second_edit;
	private EditText third_edit;
	/**
	 * Target for the formatted ratio; it is made visible by a successful calculation and hidden
	 * again by clear.
	 */
	private EditText results;
	private TextView first_text;
	private TextView second_text;
	private TextView third_text;
	private TextView value_text;
	/**
	 * Works as the calculate button; a successful calculation hides it and clear shows it again.
	 */
	private TextView placeholder;
	private TextView undo_button;
	private listDB mDbHelper;
	private String use_name;
	private TableLayout tlayout;
	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing dark_theme key counts as false, which selects the light layout.
		SharedPreferences global_pref = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
		Boolean dark_theme= global_pref.getBoolean("dark_theme", false);
		if (dark_theme) {
			// Both layouts are searched with the same view ids below, so each must define all of
			// them.
			setContentView(R.layout.two_dark);
		} else {
			setContentView(R.layout.two);
		}
		//Set custom font for action bar
        SpannableString s = new SpannableString("Finance Wizard");
        s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getActionBar().setTitle(s);
        curr = global_pref.getString("currency_pref", "$");
        //Declare edit texts and text views
        first_text = (TextView) findViewById(R.id.Question_text);
    	second_text = (TextView) findViewById(R.id.Answer_text);
    	third_text = (TextView) findViewById(R.id.upcoming);
    	value_text = (TextView) findViewById(R.id.image_text);
    	
    	//declare textviews of formulas
    	first_text.setText("Total liabilities");
    	second_text.setText("Total equity");
    	third_text.setText("Number of periods");
    	value_text.setText("Debt to equity ratio (D/E)");
    	
    //User interface code
    	//Set up placeholder view
        placeholder = (TextView) findViewById(R.id.image_placeholder);
        //declare edit texts
        third_edit = (EditText) findViewById(R.id.date_text);
        first_edit = (EditText) findViewById(R.id.question);
        results = (EditText) findViewById(R.id.results);
        second_edit = (EditText) findViewById(R.id.answer_edit);
        tlayout = (TableLayout) findViewById(R.id.TableLayout05);
        //Open the database
        mDbHelper = new listDB(this);
        mDbHelper.open();
//      Get the row ID from passed intent
        Bundle extras = getIntent().getExtras();
        mRowId = extras.getLong("id");
//      Get the favorite and usage info from the database
        Cursor used_c = mDbHelper.fetchDeck(mRowId);
        // The cursor is read at its current position for the favorite flag and the usage count
        // that each calculation increments.
        isFavorite = used_c.getLong(used_c.getColumnIndexOrThrow("fav"));
        usenum = used_c.getLong(used_c.getColumnIndexOrThrow("used_num"));
        startManagingCursor(used_c);
        usenum = used_c.getLong(
        		used_c.getColumnIndexOrThrow("used_num"));
        use_name = used_c.getString(
        		used_c.getColumnIndexOrThrow("used"));
        //listener for clicking the placeholder: calculates the result
        placeholder.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The blank check compares raw text, so input of only spaces gets past it, then
				// fails parseDouble (which trims it to nothing) and shows the invalid-number
				// toast.
				if ((first_edit.getText().toString()).equals("")
				  || (second_edit.getText().toString()).equals(""))
					{
						Toast.makeText(debt_to_equity.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
					} else try {
					// If either parse throws, nothing after it runs: usenum is not incremented, no
					// usage is recorded and any earlier result stays on screen.
					double value1 = Double.parseDouble(first_edit.getText().toString());
					double value2 = Double.parseDouble(second_edit.getText().toString());
					
					// Example: liabilities 150000 and equity 60000 give 2.5, shown as "2.50".
					// Dividing doubles does not throw, so a zero equity never reaches the catch.
					double result = value1 / value2;
			    	// Formats with two decimals and grouping, using the default locale's symbols
			    	// and half-even rounding; 1234.567 becomes "1,234.57" in an English locale.
			    	DecimalFormat formatter = new DecimalFormat("#,##0.00");
			    	// Usage time is stored in whole seconds, and usenum is pre-incremented so the
			    	// field matches the count passed to updateUsed.
			    	long date = (System.currentTimeMillis()/1000);
			    	mDbHelper.updateUsed(mRowId, "times", date, ++usenum);
			    	placeholder.setVisibility(View.GONE);
			    	results.setText(formatter.format(result));
			    	results.setVisibility(View.VISIBLE);
				} catch (NumberFormatException e) {
					Toast.makeText(debt_to_equity.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
				}
			     // The keyboard is hidden after every tap, whether the input was blank, invalid or
			     // computed.
			     InputMethodManager imm = (InputMethodManager)getSystemService(
			    		     Context.INPUT_METHOD_SERVICE);
			     imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
			    }
			});
	}
	@Override
	protected void onDestroy() {
		// Closes the helper opened in onCreate; no database call may run after this.
		mDbHelper.close();
		super.onDestroy();
	}
	//onCreateOptionsMenu, updatemenutitles, and others for menu
		public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.card_menu, menu);
        // The menu must be stored before updateMenuTitles runs, because that method looks up the
        // favorite item through it.
        this.menu = menu;
        updateMenuTitles();
        return true;
		}
		//Set up menu item titles
		private void updateMenuTitles() {
			MenuItem favoriteId = menu.findItem(R.id.menu_fav);
			// A value of 1 shows the remove action, and any other value shows the add action.
			if (isFavorite == 1) {
				favoriteId.setTitle("Remove from favorites");
			} else {
				favoriteId.setTitle("Add to favorites");
			}
			}
	
		private void showFormula() {
	        AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle("Formula");
			final TextView formula = new TextView(this);
			formula.setPadding(14, 14, 14, 14);
			formula.setTextSize(16);
			// Built from the current labels, which gives "Total liabilities/Total equity".
			formula.setText(first_text.getText().toString()
					  + "/"
					  + second_text.getText().toString());
			alert.setView(formula);
			alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				ClipboardManager clipboard = (ClipboardManager)
				         getSystemService(Context.CLIPBOARD_SERVICE); 
				            // The clip is labelled with the ratio's name and holds exactly the
				            // text the dialog shows.
				            ClipData clip = ClipData.newPlainText( 
				            		"Debt to equity ratio (D/E)", formula.getText().toString()); 
				            clipboard.setPrimaryClip(clip); 
				            Toast.makeText(debt_to_equity.this, "Copied to clipboard", Toast.LENGTH_SHORT).show(); 
			}
			});

			alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			  // Canceled.
			  }
			});
	        alert.show();
			
		}
		public boolean onMenuItemSelected(int featureId, MenuItem item) {
			switch (item.getItemId()) { /* To access item properties */
			case R.id.menu_fav:
		        // The database is written first, then the field and the menu title are brought in
		        // line with it.
		        if (isFavorite == 0) {
					mDbHelper.updateFav(mRowId, 1L);
					isFavorite = 1;
					Toast.makeText(this, "Added to favorites", Toast.LENGTH_SHORT).show();
				} else {
					mDbHelper.updateFav(mRowId, 0L);
					isFavorite = 0;
					Toast.makeText(this, "Removed from favorites", Toast.LENGTH_SHORT).show();
				}
				updateMenuTitles();
					return true;
			case R.id.menu_clear:
				// Clearing restores the placeholder so the next tap on it calculates again.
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
			case R.id.menu_refresh:
				// Repeats the placeholder click steps, so a change to the calculation must be made
				// in both places.
				if ((first_edit.getText().toString()).equals("")
						  || (second_edit.getText().toString()).equals(""))
						{
							Toast.makeText(debt_to_equity.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
						} else try {
						double value1 = Double.parseDouble(first_edit.getText().toString());
						double value2 = Double.parseDouble(second_edit.getText().toString());
						
						double result = value1 / value2;
				    	DecimalFormat formatter = new DecimalFormat("#,##0.00");
				    	long date = (System.currentTimeMillis()/1000);
				    	mDbHelper.updateUsed(mRowId, "times", date, ++usenum);
				    	placeholder.setVisibility(View.GONE);
				    	results.setText(formatter.format(result));
				    	results.setVisibility(View.VISIBLE);
					} catch (NumberFormatException e) {
						Toast.makeText(debt_to_equity.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
					}
				     InputMethodManager imm = (InputMethodManager)getSystemService(
				    		     Context.INPUT_METHOD_SERVICE);
				     imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
					return true;
			case R.id.menu_share:
				Intent sendIntent = new Intent();
			    sendIntent.setAction(Intent.ACTION_SEND);
			    sendIntent.setType("text/plain");
			    sendIntent.putExtra(Intent.EXTRA_SUBJECT, 
			    		"Debt to equity ratio (D/E)");
			    // Example text: "Total liabilities: 150000\nTotal equity: 60000\nCalculated value:
			    // 2.50"; after clear the value part is empty.
			    String shareText = first_text.getText().toString() + ": ";
				shareText += first_edit.getText().toString() + "\n";
				shareText += second_text.getText().toString() + ": ";
				shareText += second_edit.getText().toString() + "\n";
				shareText += "Calculated value: " + results.getText().toString();
			    sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
			    startActivity(Intent.createChooser(sendIntent, "Share..."));
					return true;
			case R.id.menu_copy:
				ClipboardManager clipboard = (ClipboardManager)
				         getSystemService(Context.CLIPBOARD_SERVICE); 
				            // Builds the same summary as share, for the clipboard instead of a
				            // chooser.
				            String copyText = first_text.getText().toString() + ": ";
							copyText += first_edit.getText().toString() + "\n";
							copyText += second_text.getText().toString() + ": ";
							copyText += second_edit.getText().toString() + "\n";
							copyText += "Calculated value: " + results.getText().toString();
				            ClipData clip = ClipData.newPlainText( 
				            		"Debt to equity ratio (D/E)", copyText); 
				            clipboard.setPrimaryClip(clip); 
				            Toast.makeText(this, "Copied to clipboard", Toast.LENGTH_SHORT).show(); 
					return true;
			default:
				return super.onMenuItemSelected(featureId, item);
			}
			}
	
/**
 * Usage count loaded in onCreate, then incremented and written back on each successful
 * calculation.
 */
private long usenum;
ArrayList<Long> myArr = new ArrayList<Long>();
/**
 * 1 when the row is a favorite and 0 otherwise, as set by the favorite toggle.
 */
private long isFavorite = 0;
/**
 * Name of the preferences file that onCreate reads for the theme and currency settings.
 */
private String PREF_FILE_NAME = "PrefFile";
}
