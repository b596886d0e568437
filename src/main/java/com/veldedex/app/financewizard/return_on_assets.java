/*
 * Activity screen that divides a net income by an average total assets value and shows the ratio
 * with two decimals. onCreate picks a light or dark layout from the shared preferences and labels
 * the shared input views. It then opens a listDB helper and reads the favorite flag and use count
 * from the row named by the intent's "id" extra. Tapping the placeholder and choosing the refresh
 * menu item both run the same steps: parse, divide, format, record the time and raised count
 * through updateUsed, then swap the placeholder for the result field. Other menu items clear,
 * copy, share, toggle the favorite flag or show the formula, and the helper opened in onCreate is
 * closed in onDestroy.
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

public class return_on_assets extends Activity {
	private TextView value_text;

	private TextView first_text;
	private EditText first_edit;

	private TextView second_text;
	private EditText second_edit;

	private TextView third_text;
	private EditText third_edit;

	/**
	 * results appears only after a successful calculation, and placeholder is the tappable view
	 * that starts one; clearing brings back the placeholder.
	 */
	private EditText results;
	private TextView placeholder;
	private TableLayout tlayout;
	private Menu menu;
	private TextView date_view;
	private TextView undo_button;
	/**
	 * mDbHelper is opened in onCreate and closed in onDestroy, and mRowId picks the row for every
	 * updateUsed and updateFav call.
	 */
	private listDB mDbHelper;
	private long mRowId;
	static final int DATE_DIALOG_ID = 0;
	static final int TIME_DIALOG_ID = 1;
	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// PREF_FILE_NAME is set by a field initializer, so it is already set when onCreate runs
		// even though it is declared further down.
		SharedPreferences settings = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
		// A missing "dark_theme" key gives false, so the light layout is the default.
		Boolean dark = settings.getBoolean("dark_theme", false);
		if (dark) {
			setContentView(R.layout.two_dark); // turn on dark theme
		} else {
			setContentView(R.layout.two);
		}
		// The span covers the whole title, from index 0 to its length.
		SpannableString s = new SpannableString("Finance Wizard");
		s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ActionBar actionBar = this.getActionBar();
		actionBar.setTitle(s);

		curr = settings.getString("currency_pref", "$"); // Loads user currency
															// symbol
		first_text = (TextView) findViewById(R.id.Question_text);
		second_text = (TextView) findViewById(R.id.Answer_text);
		third_text = (TextView) findViewById(R.id.upcoming);
		value_text = (TextView) findViewById(R.id.image_text);

		first_text.setText("Net income"); // Labels the two primary input fields
		second_text.setText("Avg. total assets");
		third_text.setText("Number of periods"); // Optional field, ignored
		value_text.setText("Return on assets");

		placeholder = (TextView) findViewById(R.id.image_placeholder);
		third_edit = (EditText) findViewById(R.id.date_text);
		first_edit = (EditText) findViewById(R.id.question);
		results = (EditText) findViewById(R.id.results);
		second_edit = (EditText) findViewById(R.id.answer_edit);
		tlayout = (TableLayout) findViewById(R.id.TableLayout05);
		mDbHelper = new listDB(this);
		mDbHelper.open();

		// The "id" extra picks the row that is read here and written to by later calculations and
		// favorite toggles.
		mRowId = getIntent().getExtras().getLong("id");
		Cursor nCursor = mDbHelper.fetchDeck(mRowId);
		// The favorite flag is kept as 1 or 0, and updateMenuTitles treats only 1 as a favorite.
		isFavorite = nCursor.getLong(nCursor
				.getColumnIndexOrThrow("fav"));
		usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
		// The activity now manages the cursor's lifecycle, so it is not closed here by hand.
		startManagingCursor(nCursor);
		// usenum is the starting point for the count that is raised at each calculation.
		usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
		use_name = nCursor.getString(nCursor.getColumnIndexOrThrow("used"));

		// The listener runs the same steps as the refresh menu item.
		placeholder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only an exactly empty field is rejected here; text of only spaces passes this
				// check, then fails the parse and shows the invalid-number toast instead.
				if (first_edit.getText().toString().equals("")
						|| second_edit.getText().toString().equals("")) {
					Toast.makeText(return_on_assets.this,
							"One or more required fields is blank",
							Toast.LENGTH_SHORT).show();
				} else try {
					// Text that is not a number, such as a lone "-" or ".", is caught below. A
					// zero second value is not rejected, and double division then gives infinity
					// or NaN instead of throwing.
					double first = Double.parseDouble(first_edit.getText()
							.toString());
					double second = Double.parseDouble(second_edit.getText()
							.toString());

					// Calculations here
					double math = first / second;
					DecimalFormat df = new DecimalFormat("#,##0.00");

					// Updates database
					Long theTime = (System.currentTimeMillis() / 1000);
					// The time is stored in seconds, and usenum is raised at each calculation.
					mDbHelper.updateUsed(mRowId, "times", theTime, ++usenum);

					// Set results field after calculation
					placeholder.setVisibility(TextView.GONE);
					results.setText(df.format(math));
					results.setVisibility(EditText.VISIBLE);
				} catch (NumberFormatException e) {
					Toast.makeText(return_on_assets.this,
							"One or more fields is not a valid number",
							Toast.LENGTH_SHORT).show();
				}
				// The keyboard is hidden on every path, including the blank and invalid cases.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(
						return_on_assets.this.first_edit.getWindowToken(), 0);
			}
		});
	} // Closes onCreate

	/**
	 * These instance fields are set before onCreate runs, even though they are declared after it;
	 * isFavorite's 0 is overwritten from the cursor.
	 */
	ArrayList<Long> myArr = new ArrayList<Long>();
	private String use_name;
	private long usenum;
	private long isFavorite = 0;
	String curr;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mDbHelper.close();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.card_menu, menu);
		// The menu is kept so that updateMenuTitles can reach the favorite item after a toggle; it
		// is null until this method runs.
		this.menu = menu;
		updateMenuTitles();
		return true;
	}

	private void updateMenuTitles() {
		MenuItem favoriteItem = menu.findItem(R.id.menu_fav);
		// Any value other than 1 shows the "Add" title.
		if (isFavorite == 1)
			favoriteItem.setTitle("Remove from favorites");
		else
			favoriteItem.setTitle("Add to favorites");
	}

	private void showFormula() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Formula");
		// The view is final so that the Copy listener can read its text.
		final TextView formula = new TextView(this);
		formula.setPadding(14, 14, 14, 14);
		formula.setTextSize(16);
		StringBuilder builder = new StringBuilder();
		builder.append("Net income/Avg. total assets");
		formula.setText(builder.toString());
		alert.setView(formula);
		alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("Return on assets",
						formula.getText().toString());
				clipboard.setPrimaryClip(clip);
				Toast.makeText(return_on_assets.this, "Copied to clipboard",
						Toast.LENGTH_SHORT).show();
			}
		});
		// Cancel has no action of its own; the dialog closes because an AlertDialog button
		// dismisses it.
		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		alert.show();
	}

	private String PREF_FILE_NAME = "PrefFile";

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
		case R.id.menu_clear:
			// The third field is cleared too, so the whole form resets, although the calculation
			// never reads it.
			first_edit.setText("");
			second_edit.setText("");
			third_edit.setText("");
			results.setText("");
			results.setVisibility(EditText.GONE);
			placeholder.setVisibility(TextView.VISIBLE);
			handled = true;
			break;
		case R.id.menu_copy:
			ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			// The copied text reads like "Net income: 1500000", "Avg. total assets: 1000",
			// "Calculated value: 1,500.00" on three lines; before any calculation the value part
			// is empty.
			String out1 = first_text.getText().toString() + ": ";
			String out2 = first_edit.getText().toString() + "\n";
			String out3 = second_text.getText().toString() + ": ";
			String out4 = second_edit.getText().toString() + "\n";
			String out5 = "Calculated value: " + results.getText().toString();
			ClipData clip = ClipData.newPlainText("Return on assets", out1
					+ out2 + out3 + out4 + out5);
			clipboard.setPrimaryClip(clip);
			Toast.makeText(return_on_assets.this, "Copied to clipboard",
					Toast.LENGTH_SHORT).show();
			handled = true;
			break;
		case R.id.menu_refresh:
			// This branch repeats the placeholder listener, so edits to the calculation belong in
			// both places.
			if (first_edit.getText().toString().equals("")
					|| second_edit.getText().toString().equals("")) {
				Toast.makeText(return_on_assets.this,
						"One or more required fields is blank",
						Toast.LENGTH_SHORT).show();
			} else try {
				double first = Double.parseDouble(first_edit.getText()
						.toString());
				double second = Double.parseDouble(second_edit.getText()
						.toString());

				// Calculations here
				double math = first / second;
				DecimalFormat df = new DecimalFormat("#,##0.00");

				// Updates database
				Long theTime2 = (System.currentTimeMillis() / 1000);
				// Both calculation paths raise the same usenum field, so each run adds one to the
				// count stored for the row.
				mDbHelper.updateUsed(mRowId, "times", theTime2, ++usenum);

				// Set results field after calculation
				placeholder.setVisibility(TextView.GONE);
				results.setText(df.format(math));
				results.setVisibility(EditText.VISIBLE);
			} catch (NumberFormatException e) {
				Toast.makeText(return_on_assets.this,
						"One or more fields is not a valid number",
						Toast.LENGTH_SHORT).show();
			}
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(return_on_assets.this.first_edit
					.getWindowToken(), 0);
			handled = true;
			break;
		case R.id.menu_fav:
			// The database is written before the local flag changes, so the two stay matched when
			// the title is refreshed below.
			if (isFavorite == 0) {
				mDbHelper.updateFav(mRowId, 1);
				isFavorite = 1;
				Toast.makeText(this, "Added to favorites", Toast.LENGTH_SHORT)
						.show();
			} else {
				mDbHelper.updateFav(mRowId, 0);
				isFavorite = 0;
				Toast.makeText(this, "Removed from favorites",
						Toast.LENGTH_SHORT).show();
			}
			updateMenuTitles();
			handled = true;
			break;
		case R.id.menu_share:
			// Sharing sends the same three-line text as the copy item, through a system chooser.
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");
			share.putExtra(Intent.EXTRA_SUBJECT, "Return on assets");
			String out11 = first_text.getText().toString() + ": ";
			String out21 = first_edit.getText().toString() + "\n";
			String out31 = second_text.getText().toString() + ": ";
			String out41 = second_edit.getText().toString() + "\n";
			String out51 = "Calculated value: " + results.getText().toString();
			share.putExtra(Intent.EXTRA_TEXT, out11 + out21 + out31 + out41
					+ out51);
			startActivity(Intent.createChooser(share, "Share..."));
			handled = true;
			break;
		case R.id.menu_formula:
			showFormula();
			handled = true;
			break;
		}
		// Item ids not handled here are passed on to the superclass.
		return handled || super.onMenuItemSelected(featureId, item);
	}

}
