/*
 * An Android screen that works out the compound annual growth rate from an ending value, a
 * beginning value and a number of periods, and shows it as a percentage. onCreate picks a light or
 * dark layout from shared preferences, binds the views, opens listDB and reads the favorite flag
 * and usage count for the row whose key arrives in the launching Intent. A calculation runs either
 * when the placeholder is tapped or from the refresh menu item; both paths check the fields,
 * compute, store a new usage count and timestamp, and swap the placeholder for the result. The
 * options menu also shares, copies or clears the inputs, toggles the favorite flag through
 * updateMenuTitles, and shows the formula dialog.
 */
package com.veldedex.app.financewizard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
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

public class compound_annual_growth extends Activity {

	private EditText second_edit;
	private EditText first_edit;
	private TextView placeholder;
	private TextView first_text;
	private TextView second_text;
	private TextView third_text;
	private TextView value_text;
	private TextView date_view;
	static final int DATE_DIALOG_ID = 0;
	static final int TIME_DIALOG_ID = 1;
	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;
	private EditText third_edit;
	private TextView undo_button;
	private EditText results;
	private TableLayout tlayout;
	String curr;
	private Menu menu;
	private listDB mDbHelper;
	/**
	 * Row key from the Intent's "id" extra; every listDB read and update on this screen targets
	 * it.
	 */
	private long mRowId;

	private String use_name;
	/**
	 * In-memory copy of the row's used_num column, raised by one before each stored calculation so
	 * the database count keeps pace.
	 */
	private long usenum;
	ArrayList<Long> myArr = new ArrayList<Long>();
	
	
	// For favorites function
	private long isFavorite = 0;
	
	// For SharedPreferences
	private String PREF_FILE_NAME = "PrefFile";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		

		super.onCreate(savedInstanceState);

		// For dark theme preferences
		SharedPreferences preferences = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
		// A missing preference reads as false, so the light layout is the default.
		Boolean theme_pref = preferences.getBoolean("dark_theme", false);
		if (theme_pref){
			setContentView(R.layout.three_dark);
		} else {
			setContentView(R.layout.three);
		}
		
		
		// Format text for action bar
		SpannableString s = new SpannableString("Finance Wizard");
		// The span covers the whole title string, from 0 to its length.
		s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(),
		Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// Update the action bar title with the TypefaceSpan instance
		android.app.ActionBar actionBar = getActionBar();
		actionBar.setTitle(s);
				
		
		// Initialize strings for individual labels
		curr = preferences.getString("currency_pref", "$");

		first_text = (TextView) findViewById(R.id.Question_text);
		second_text = (TextView) findViewById(R.id.Answer_text);
		third_text = (TextView) findViewById(R.id.upcoming);
		value_text = (TextView) findViewById(R.id.image_text);
		

		// Label variables
		first_text.setText("Ending value");
		second_text.setText("Beginning value");
		third_text.setText("Number of periods (years)");
		value_text.setText("Compound annual growth rate");

		// Initialize generic rate image
		placeholder = (TextView) findViewById(R.id.image_placeholder);

		// This is the number of periods.
		third_edit = (EditText) findViewById(R.id.date_text);

		// This is the ending value.
		first_edit = (EditText) findViewById(R.id.question);
		results = (EditText) findViewById(R.id.results);
		second_edit = (EditText) findViewById(R.id.answer_edit);
		tlayout = (TableLayout) findViewById(R.id.TableLayout05);
		
		mDbHelper = new listDB(this);
		mDbHelper.open();

		// Get the record ID
		Bundle extras = getIntent().getExtras();
		// getExtras returns null when the Intent carries no extras, so this screen must be started
		// with extras; an absent "id" key reads as 0.
		mRowId = extras.getLong("id");
		
		// Retrieve favorite status and usage count
		Cursor nCursor = mDbHelper.fetchDeck(mRowId);

		// getLong reads the cursor's current row, so the cursor from fetchDeck must already sit on
		// the record.
		isFavorite = nCursor.getLong(nCursor
				.getColumnIndexOrThrow("fav"));
		
		usenum = nCursor.getLong(nCursor
				.getColumnIndexOrThrow("used_num"));
		// Hands the cursor to the Activity so it is deactivated and closed with the Activity's
		// lifecycle.
		startManagingCursor(nCursor);	
		
		// Receive the most recent usage portion of the db
		// so we can update it.
		usenum = nCursor.getLong(nCursor
				.getColumnIndexOrThrow("used_num"));
		use_name = nCursor.getString(nCursor.getColumnIndexOrThrow("used"));


		// On click listener for placeholder image
		placeholder.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only emptiness is checked here; text that is not a number, or is only spaces,
				// reaches parseDouble and is caught below.
				if ((first_edit.getText().toString().equals("")) || (second_edit.getText().toString().equals("")) || 
						(third_edit.getText().toString().equals(""))) {
					Toast.makeText(compound_annual_growth.this, "One or more required fields is blank", Toast.LENGTH_SHORT)
					.show();
					
				} else {
					try {
					double num1 = Double.parseDouble(first_edit.getText().toString());
					// beginning value
					double num2 = Double.parseDouble(second_edit.getText()
							.toString());
					// years
					double num3 = Double.parseDouble(third_edit.getText()
							.toString());

					
					// Double division does not throw, so zero periods gives an infinite exponent
					// and a zero beginning value gives an infinite or NaN fraction; these show as
					// a non-finite result, not as a toast.
					double exponent = ( 1 / num3 );

					double fraction = ( num1 / num2 ); 

					
					// Example: ending 2000, beginning 1000, 3 periods gives fraction 2 and
					// exponent 1/3; 2^(1/3) is about 1.259921, and less one times 100 is about
					// 25.99. A negative fraction with a fractional exponent gives NaN.
					double monthlyPayment =  ( Math.pow( fraction, exponent ) - 1 ) * 100;
					// Two fixed decimals with grouping, so 1234.5 shows as "1,234.50".
					DecimalFormat df = new DecimalFormat("#,##0.00");
					
					// UPDATE LAST-USED CALCULATOR
					long epoch = System.currentTimeMillis() / 1000;
					
					// usenum is raised before it is stored, so each calculation counts once. epoch
					// is whole seconds since 1970.
					mDbHelper.updateUsed(mRowId,
							"times", epoch, (++usenum) );
					
					// Change display from image to results.
					placeholder.setVisibility(View.GONE);
					// The result is a rate, so it carries "%" and no currency prefix, unlike
					// curr-based amounts.
					results.setText(df.format(monthlyPayment) + "%");
					results.setVisibility(View.VISIBLE);
					} catch (NumberFormatException e) {
						Toast.makeText(compound_annual_growth.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT)
						.show();
					}
					}

				// Runs after either branch, so the keyboard also closes when a toast reports bad
				// input.
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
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

	// Initialize options menu
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.card_menu, menu);
		// Kept so updateMenuTitles can be called again later when the favorite flag is toggled.
		this.menu = menu;
		updateMenuTitles();
		return true;
	}
	
    private void updateMenuTitles() {
    	// Only the value 1 shows the remove title; any other stored value shows the add title.
    	MenuItem favItem = menu.findItem(R.id.menu_fav);
		if (isFavorite == 1) {
			favItem.setTitle("Remove from favorites");
		} else {
			favItem.setTitle("Add to favorites");
		}      
    }
	
	
	/**
	 * Shows a dialog listing the CAGR formula. Copy puts the dialog's text on the clipboard, and
	 * the empty Cancel handler lets the dialog close by default.
	 */
	private void showFormula() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("Formula");
		final TextView formula = new TextView(this);
		formula.setPadding(14, 14, 14, 14);
		formula.setTextSize(16);
		StringBuilder b = new StringBuilder();
		  b.append("EV").append(" = ").append("Investment's ending value");
		  b.append("\n");
		  b.append("BV").append(" = ").append("Investment's beginning value");
		  b.append("\n");
		  b.append("n").append("   = ").append("Number of periods (months, years, etc.)");
		  b.append("\n");
		  b.append("------------------------------");
		  b.append("\n");
		  // Matches the computation in the click handler, except that the screen also multiplies
		  // the result by 100 to show a percentage.
		  b.append("CAGR").append(" = ").append("( EV / BV)").append("^(1 / n)").append(" - 1");

		formula.setText(b.toString());
		alert.setView(formula);

		alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText(
						"Compound annual growth rate", formula.getText().toString());
				clipboard.setPrimaryClip(clip);

				Toast.makeText(compound_annual_growth.this, "Copied to clipboard",
						Toast.LENGTH_SHORT).show();
			}
		});

		alert.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				});

		alert.show();
	}

	
	// Determine behavior for options menu
		@Override
		public boolean onMenuItemSelected(int featureId, MenuItem item) {

			// Each handled item returns true to consume the event; unmatched ids fall through to
			// the superclass.
			final int itemId = item.getItemId();

			if (itemId == R.id.menu_share) {

				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				final String subject = "Compound annual growth rate";

				sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);

				// Labels come from the TextViews set in onCreate, so the text reads e.g. "Ending
				// value: 2000", then the other inputs, then "Calculated value: 25.99%". Before any
				// calculation the last value is empty.
				String line1 = first_text.getText().toString()
						+ ": ";
				String fill1 = first_edit.getText().toString() + "\n";
				String line2 = second_text.getText().toString()
						+ ": ";
				String fill2 = second_edit.getText().toString() + "\n";

				String line3 = third_text.getText().toString()
						+ ": ";
				String fill3 = third_edit.getText().toString() + "\n";

				String line4 = "Calculated value: "
						+ results.getText().toString();

				String shareText = line1 + fill1 + line2 + fill2 + line3
						+ fill3 + line4;

				sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
				startActivity(Intent.createChooser(sendIntent, "Share..."));
				return true;

			} else if (itemId == R.id.menu_clear) {
				// Resets only the view: the stored usage count and favorite flag stay as they are,
				// and the placeholder reappears so tapping it can calculate again.
				first_edit.setText("");
				second_edit.setText("");
				third_edit.setText("");
				results.setText("");
				results.setVisibility(View.GONE);
				placeholder.setVisibility(View.VISIBLE);
				return true;

			} else if (itemId == R.id.menu_fav) {

				// Toggle the stored favorite status
				if (isFavorite == 0) {
					// The database is written before the field changes, and updateMenuTitles below
					// then reads the new field value.
					mDbHelper.updateFav(mRowId,
							1);
					isFavorite = 1;
					Toast.makeText(compound_annual_growth.this, "Added to favorites",
							Toast.LENGTH_SHORT).show();
				} else {
					mDbHelper.updateFav(mRowId,
							0);
					isFavorite = 0;

					Toast.makeText(compound_annual_growth.this,
							"Removed from favorites", Toast.LENGTH_SHORT).show();
				}

				// Update the favorite menu title
				updateMenuTitles();

				return true;

			} else if (itemId == R.id.menu_copy) {

				// Builds the same four-line text as the share item and puts it on the clipboard as
				// plain text.
				ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

				String line1 = first_text.getText().toString() + ": ";
				String fill1 = first_edit.getText().toString() + "\n";

				String line2 = second_text.getText().toString() + ": ";
				String fill2 = second_edit.getText().toString() + "\n";

				String line3 = third_text.getText().toString() + ": ";
				String fill3 = third_edit.getText().toString() + "\n";

				String line4 = "Calculated value: "
						+ results.getText().toString();

				String copyText = line1 + fill1 + line2 + fill2 + line3 + fill3
						+ line4;

				ClipData clip = ClipData.newPlainText(
						"Compound annual growth rate", copyText);
				clipboard.setPrimaryClip(clip);

				Toast.makeText(compound_annual_growth.this, "Copied to clipboard",
						Toast.LENGTH_SHORT).show();

				return true;

			} else if (itemId == R.id.menu_formula) {

				showFormula();
				return true;

			} else if (itemId == R.id.menu_refresh) {

				// Repeats the placeholder click handler step for step; a change to the formula or
				// validation must be made in both places.
				if ((first_edit.getText().toString().equals("")) || (second_edit.getText().toString().equals("")) || 
						(third_edit.getText().toString().equals(""))) {
					Toast.makeText(compound_annual_growth.this, "One or more required fields is blank", Toast.LENGTH_SHORT)
					.show();
					
				} else {
					try {
					double num1 = Double.parseDouble(first_edit.getText().toString());
					// beginning value
					double num2 = Double.parseDouble(second_edit.getText()
							.toString());
					// years
					double num3 = Double.parseDouble(third_edit.getText()
							.toString());

					
					double exponent = ( 1 / num3 );

					double fraction = ( num1 / num2 ); 

					
					double monthlyPayment =  ( Math.pow( fraction, exponent ) - 1 ) * 100;
					DecimalFormat df = new DecimalFormat("#,##0.00");
					
					// UPDATE LAST-USED CALCULATOR
					long epoch = System.currentTimeMillis() / 1000;
					
					// A refresh counts as a use just like tapping the placeholder, so each
					// successful recalculation raises the count by one.
					mDbHelper.updateUsed(mRowId,
							"times", epoch, (++usenum) );
					
					// Change display from image to results.
					placeholder.setVisibility(View.GONE);
					results.setText(df.format(monthlyPayment) + "%");
					results.setVisibility(View.VISIBLE);
					} catch (NumberFormatException e) {
						Toast.makeText(compound_annual_growth.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT)
						.show();
					}
					}

				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);

				// Returns true even when validation fails, since the toast already handled the
				// selection.
				return true;
			}

			return super.onMenuItemSelected(featureId, item);
		}


}
