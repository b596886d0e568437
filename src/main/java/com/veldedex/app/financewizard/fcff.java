/*
 * Calculates free cash flow to the firm from four typed inputs and records each calculation
 * against one database row. onCreate picks a light or dark layout from shared preferences,
 * retitles the layout's generic label views, opens listDB and reads the row named by the intent's
 * "id" extra for its favorite flag and use count. A tap on the placeholder, or the refresh menu
 * item, parses the inputs, shows the currency-prefixed result in the placeholder's place and
 * writes the raised use count back. The options menu also copies or shares the inputs and result
 * as text, clears the form, toggles the favorite flag and shows the formula, and the database
 * helper stays open until onDestroy.
 */
package com.veldedex.app.financewizard;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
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

public class fcff extends Activity {
	private EditText first_edit;
	private EditText second_edit;
	private EditText third_edit;
	private EditText four_edit;
	private TextView first_text;
	private TextView second_text;
	private TextView third_text;
	private TextView value_text;
	private TextView placeholder;
	private EditText results;
	private TextView date_view;
	private int mYear, mMonth, mDay, mHour, mMinute;
	private TextView undo_button;
	private TableLayout tlayout;
	static final int DATE_DIALOG_ID = 0, TIME_DIALOG_ID = 1;
	/**
	 * Row id taken from the launching intent; every listDB read and update in this activity
	 * targets it.
	 */
	private long mRowId;
	private TextView four_text;
	ArrayList<Long> myArr = new ArrayList<Long>();
	private listDB mDbHelper;
	/**
	 * Mirrors the row's "fav" column, with 1 meaning favorite; menu_fav writes the database and
	 * this field together so the menu title stays in step.
	 */
	private long isFavorite = 0;
	private Menu menu;
	/**
	 * Loaded from "used_num" and raised locally on each successful calculation, so the count
	 * written back grows by one each time without rereading the row.
	 */
	private long usenum;
	private String use_name;
	private String PREF_FILE_NAME = "PrefFile";
	/**
	 * Currency symbol from the "currency_pref" preference, "$" when unset, prefixed to every
	 * formatted result.
	 */
	String curr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Preferences are read before setContentView because the "dark_theme" flag decides which
		// layout gets inflated.
		SharedPreferences pref = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
		Boolean theme_pref = pref.getBoolean("dark_theme", false);
		if (theme_pref == true) {
			setContentView(R.layout.four_dark);
		} else {
			setContentView(R.layout.four);
		}
		SpannableString s = new SpannableString("Finance Wizard");
		s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ActionBar actionBar = getActionBar();
		actionBar.setTitle(s);
		
		curr = pref.getString("currency_pref", "$");
		
        first_text = (TextView) findViewById(R.id.Question_text);
        second_text = (TextView) findViewById(R.id.Answer_text);
        third_text = (TextView) findViewById(R.id.upcoming);
        value_text = (TextView) findViewById(R.id.image_text);
        four_text = (TextView) findViewById(R.id.TextView01);
        
		// The layout's label views are retitled for this calculator; menu_copy and menu_share read
		// these labels back when building their text.
		first_text.setText("EBIT");
		second_text.setText("Tax rate (%)");
		third_text.setText("Capital exp.");
		four_text.setText("Working Capital");
		value_text.setText("FCFF");
		

		placeholder = (TextView) findViewById(R.id.image_placeholder);
		third_edit = (EditText) findViewById(R.id.date_text);
		first_edit = (EditText) findViewById(R.id.question);
		four_edit = (EditText) findViewById(R.id.EditText01);
		results = (EditText) findViewById(R.id.results);
		second_edit = (EditText) findViewById(R.id.answer_edit);
		tlayout = (TableLayout) findViewById(R.id.TableLayout05);
		mDbHelper = new listDB(this);
		mDbHelper.open();
		// A launching intent without extras makes getExtras return null and this line throw;
		// extras without "id" yield 0.
		mRowId = getIntent().getExtras().getLong("id");

		// Columns are read without moving the cursor here, so it must already sit on the row when
		// fetchDeck returns it.
		Cursor nCursor = mDbHelper.fetchDeck(mRowId);

		isFavorite = nCursor.getLong(nCursor.getColumnIndexOrThrow("fav"));
		usenum = nCursor
				.getLong(nCursor.getColumnIndexOrThrow("used_num"));
		startManagingCursor(nCursor);

		usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
		use_name = nCursor.getString(nCursor
				.getColumnIndexOrThrow("used"));
		placeholder.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Only emptiness is checked; text that Double.parseDouble rejects shows a toast.
				// The refresh menu item repeats this logic, so keep both in step.
				try {
				if (!first_edit.getText().toString().equals("")
					&& !second_edit.getText().toString().equals("")
					&& !third_edit.getText().toString().equals("")
					&& !four_edit.getText().toString().equals("")) {
			double amount = Double.parseDouble(first_edit.getText()
						.toString()); // convert string to double
			// The tax rate is typed as a percent, so 30 becomes 0.30.
			double interest = Double
						.parseDouble(second_edit.getText().toString()) / 100;

			// Capital expenditure and working capital are subtracted as typed, so a negative entry
			// raises the result.
			double term = Double.parseDouble(third_edit.getText().toString());
			double last = Double.parseDouble(four_edit.getText().toString());	 
			// FCFF = EBIT(1 - t) - capital expenditure - working capital
			double result = (amount * (1- interest)) - term - last;
			// Fixing Decimals to two decimals.
			DecimalFormat df = new DecimalFormat("#,##0.00");
			// Seconds since the epoch, passed to updateUsed along with the new count.
			final long unixTime = System.currentTimeMillis() / 1000L;

			// usenum is raised before it is stored, so every calculation counts.
			mDbHelper.updateUsed(mRowId, "times", unixTime, ++usenum);
			// The result field takes the placeholder's place, and menu_clear swaps them back.
			placeholder.setVisibility(View.GONE);
			// Example: EBIT 1000, tax 30, capital exp. 200, working capital 50 gives 1000 × 0.70 −
			// 200 − 50 = 450, shown as "$450.00"; the grouping pattern turns 12345.678 into
			// "12,345.68".
			results.setText(curr + df.format(result));
			results.setVisibility(View.VISIBLE);
			} else {
			Toast toast = Toast.makeText(fcff.this,
						"One or more required fields is blank", Toast.LENGTH_SHORT);
			toast.show();

			}
			} catch (NumberFormatException e) {
				Toast.makeText(fcff.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
			}
			// This runs after the try/catch, so the keyboard is dismissed whether the calculation
			// succeeded, a field was blank or parsing failed.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
			}
		});
		

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the helper opened in onCreate, once the activity is finished with it.
		mDbHelper.close();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.card_menu, menu);
		// Kept so updateMenuTitles and later favorite toggles can reach the favorite item; it must
		// be set before updateMenuTitles runs.
		this.menu = menu;
		updateMenuTitles();
		return true;
	}

	/**
	 * Titles the favorite item from isFavorite; only the value 1 reads as a favorite.
	 */
	private void updateMenuTitles() {

		MenuItem menuFavorite = menu.findItem(R.id.menu_fav);
		if (isFavorite == 1) {
			menuFavorite.setTitle("Remove from favorites");
		} else {
			menuFavorite.setTitle("Add to favorites");
		}

	}

	/**
	 * Shows the formula text in a padded TextView inside a dialog; Copy puts that same text on the
	 * clipboard under the label "FCFF", and Cancel only dismisses.
	 */
	private void showFormula() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("Formula");
		final TextView formula = new TextView(this);

		formula.setPadding(14, 14, 14, 14);
        formula.setTextSize(16);
		formula.setText("FCFF = EBIT(1 - t) - Cap exp. - WC");
		alert.setView(formula);

		alert.setPositiveButton("Copy",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
						android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						ClipData clip = ClipData.newPlainText("FCFF",
								formula.getText().toString());
						clipboard.setPrimaryClip(clip);
						Toast toast = Toast.makeText(fcff.this,
								"Copied to clipboard", Toast.LENGTH_SHORT);
						toast.show();
						}
				});
		alert.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
					}
				});
		alert.show();
	}

	/**
	 * Handles the card_menu items; each handled case returns true, and any other id is passed to
	 * the superclass.
	 */
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_copy:

			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

			// One "label: value" line per input, then the results text, which is empty if nothing
			// has been calculated since launch or the last clear.
			String text1 = first_text.getText().toString() + ": ";
			String text2 = first_edit.getText().toString() + "\n";

			String text3 = second_text.getText().toString() + ": ";
			String text4 = second_edit.getText().toString() + "\n";
			String text5 = third_text.getText().toString() + ": ";
			String text6 = third_edit.getText().toString() + "\n";
			String text9 = four_text.getText().toString() + ": ";
			String text10 = four_edit.getText().toString() + "\n";
			String text8 = "Calculated value: "
					+ results.getText().toString();
			ClipData clip = ClipData.newPlainText("FCFF", text1 + text2
					+ text3 + text4 + text5 + text6 + text9 + text10 + text8);
			clipboard.setPrimaryClip(clip);
			Toast toast_copy = Toast.makeText(this, "Copied to clipboard",
					Toast.LENGTH_SHORT);
			toast_copy.show();
			return true;

		// Empties the inputs and the result and brings the placeholder back; the use count and
		// database row are left as they are.
		case R.id.menu_clear:
			first_edit.setText("");
			second_edit.setText("");
			third_edit.setText("");
			four_edit.setText("");
			results.setText("");
			results.setVisibility(View.GONE);
			placeholder.setVisibility(View.VISIBLE);
			return true;
		case R.id.menu_fav:

			// The database is updated first, then the local flag, then the menu title, so all
			// three agree after a toggle.
			if (isFavorite == 0) {
				mDbHelper.updateFav(mRowId, 1);
				isFavorite = 1;
				Toast toast1 = Toast.makeText(this, "Added to favorites",
						Toast.LENGTH_SHORT);
				toast1.show();
			} else {
				mDbHelper.updateFav(mRowId, 0);
				isFavorite = 0;
				Toast toast1 = Toast.makeText(this, "Removed from favorites",
						Toast.LENGTH_SHORT);
				toast1.show();
			}
			updateMenuTitles();
			
			return true;
		// Repeats the placeholder click handler's calculation, usage update and keyboard hiding
		// for the refresh item.
		case R.id.menu_refresh:
			try {
			if (!first_edit.getText().toString().equals("")
					&& !second_edit.getText().toString().equals("")
					&& !third_edit.getText().toString().equals("")
					&& !four_edit.getText().toString().equals("")) {
				double amount = Double.parseDouble(first_edit.getText()
						.toString()); // convert string to double
				double interest = Double.parseDouble(second_edit.getText()
						.toString()) / 100;
				double term = Double.parseDouble(third_edit.getText().toString());
				double last = Double.parseDouble(four_edit.getText().toString());
				double result = (amount * (1- interest)) - term - last;
				// Fixing Decimals to two decimals.
				DecimalFormat df = new DecimalFormat("#,##0.00");
				final long unixTime2 = System.currentTimeMillis() / 1000L;

				mDbHelper.updateUsed(mRowId, "times", unixTime2, ++usenum);
				placeholder.setVisibility(View.GONE);
				results.setText(curr + df.format(result));
				results.setVisibility(View.VISIBLE);
			}

			else {
				Toast toast = Toast.makeText(this, "One or more required fields is blank", Toast.LENGTH_SHORT);
				toast.show();

			}
			} catch (NumberFormatException e) {
				Toast.makeText(this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
			}
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);

			return true;
		case R.id.menu_share:
			// Sends the same text as menu_copy through an ACTION_SEND chooser, with "FCFF" as the
			// subject.
			Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			String shareBody = "FCFF";
			sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
					shareBody);
			String text31 = first_text.getText().toString() + ": ";
			String text41 = first_edit.getText().toString() + "\n";

			String text51 = second_text.getText().toString() + ": ";
			String text61 = second_edit.getText().toString() + "\n";
			String text71 = third_text.getText().toString() + ": ";
			String text81 = third_edit.getText().toString() + "\n";
			String text91 = four_text.getText().toString() + ": ";
			String text101 = four_edit.getText().toString() + "\n";
			String text111 = "Calculated value: "
					+ results.getText().toString();

			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, text31
					+ text41 + text51 + text61 + text71 + text81 + text91 + text101 + text111);
			// The chooser lets the user pick the receiving app each time.
			startActivity(Intent.createChooser(sharingIntent, "Share..."));
			return true;
		case R.id.menu_formula:
			showFormula();
			return true;

		default:
			return super.onMenuItemSelected(featureId, item);
		}

	}

}
