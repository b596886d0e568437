/*
 * Computes Jensen's alpha from three rates typed in as percentages and a beta, and lets the user
 * copy, share or favorite the calculator. onCreate picks a light or dark layout from shared
 * preferences and relabels the generic input views. It then loads the favorite flag and the use
 * counter from the listDB row whose id arrives in the intent's "id" extra. Tapping the placeholder
 * and choosing the refresh item run the same calculation, write a use timestamp and the raised
 * counter back to that row, and swap the placeholder for the result field. The helper opened in
 * onCreate is closed in onDestroy, so every database call falls between the two.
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

public class jensens_alpha extends Activity {

	private EditText second_edit; 
	private TextView first_text;
	private EditText first_edit;
	private TextView second_text;
	private TextView third_text;
	private EditText third_edit;
	private TextView four_text;
	private EditText four_edit;
	private EditText results;
	private TextView placeholder;
	private TableLayout tlayout;
	private TextView undo_button;
	private TextView value_text;
	private TextView date_view;
	private Menu menu;
	
	ArrayList<Long> myArr = new ArrayList<Long>();
	static final int DATE_DIALOG_ID = 0;
	static final int TIME_DIALOG_ID = 1;
	
	/**
	 * Mirrors the row's used_num column; each calculation that parses raises it by one and writes
	 * it back.
	 */
	private long usenum;
	private String use_name;
	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;
	String curr;

	private listDB mDbHelper;
	private long mRowId;
	/**
	 * Read from the row's fav column; the menu toggle writes only 0 or 1 back.
	 */
	private long isFavorite = 0;

	private String PREF_FILE_NAME = "PrefFile";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The dark_theme flag only picks the layout, so both layouts must
		// carry every view id looked up below.
		SharedPreferences pref = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
		Boolean theme_pref = pref.getBoolean("dark_theme", false);

		if (theme_pref == true) {
			setContentView(R.layout.four_dark);
		} else {
			setContentView(R.layout.four);
		}

		@SuppressWarnings("deprecation")
		SpannableString s = new SpannableString("Finance Wizard");
		s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ActionBar actionBar = getActionBar();
		actionBar.setTitle(s);

		curr = pref.getString("currency_pref", "$");

		// The generic view ids get this formula's labels here: date_text holds the portfolio
		// return and EditText01 holds the beta.
		first_text = (TextView) findViewById(R.id.Question_text);
		second_text = (TextView) findViewById(R.id.Answer_text);
		third_text = (TextView) findViewById(R.id.upcoming);
		value_text = (TextView) findViewById(R.id.image_text);
		four_text = (TextView) findViewById(R.id.TextView01);

		first_text.setText("Risk-free rate(%)");
		second_text.setText("Market return (%)");
		third_text.setText("Portfolio return (%)");
		four_text.setText("Portfolio beta");
		value_text.setText("Jensens alpha");

		placeholder = (TextView) findViewById(R.id.image_placeholder);
		third_edit = (EditText) findViewById(R.id.date_text);
		first_edit = (EditText) findViewById(R.id.question);
		four_edit = (EditText) findViewById(R.id.EditText01);
		results = (EditText) findViewById(R.id.results);
		second_edit = (EditText) findViewById(R.id.answer_edit);
	
		tlayout = (TableLayout) findViewById(R.id.TableLayout05);

		mDbHelper = new listDB(this);
		mDbHelper.open();

		// The extras and the "id" extra are read without a check, so the starting intent must
		// carry the row id.
		Bundle extras = getIntent().getExtras();

		mRowId = extras.getLong("id");

		// The values are read straight from the returned cursor without moving it, so fetchDeck
		// must hand it back already on the row for mRowId.
		Cursor nCursor = mDbHelper.fetchDeck(mRowId);
		isFavorite = nCursor.getLong(nCursor
				.getColumnIndexOrThrow("fav"));
		usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
		// startManagingCursor ties the cursor to the activity lifecycle, so it is not closed here.
		startManagingCursor(nCursor);

		usenum =  nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
		
		use_name =  nCursor.getString(nCursor.getColumnIndexOrThrow("used"));

		placeholder.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				// Any empty field stops the calculation with a toast. Text of only spaces passes
				// this test, then fails parseDouble and lands in the catch below.
				if (first_edit.getText().toString().equals("")
						|| second_edit.getText().toString().equals("")
						|| third_edit.getText().toString().equals("")
						|| four_edit.getText().toString().equals("")) {
					Toast toast = Toast.makeText(jensens_alpha.this,
							"One or more required fields is blank", Toast.LENGTH_SHORT);
					toast.show();
				}

				else {
					try {
					// Rates are typed as percents and divided by 100, so the formula works on
					// fractions.
					double first = (Double.parseDouble(first_edit.getText()
							.toString()));
					first = first/100;
					double second = (Double.parseDouble(second_edit.getText()
							.toString()));
					second = second/ 100;
					double third = (Double.parseDouble(third_edit.getText()
							.toString()))/ 100;
					// Beta is used as entered, not as a percentage
					double four = (Double.parseDouble(four_edit.getText().toString()));

					// sml is the expected return: the risk-free rate plus beta times the market
					// premium. Alpha is the actual return minus sml, scaled back to percent.
					// Example: 2, 8 and 10 with beta 1.2 give sml = 0.02 + 1.2 * 0.06 = 0.092 and
					// total = (0.10 - 0.092) * 100 = 0.8.
					double sml = (first + (four * (second - first)));
					double total = ((third - sml) * 100);
					// The pattern groups thousands with commas and keeps exactly two decimals.
					DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");

					long epoch;

					// updateUsed is given whole seconds since the epoch, not milliseconds.
					epoch = System.currentTimeMillis() / 1000;

					// Records the use time and the raised usenum against this row.
					mDbHelper.updateUsed(mRowId, "times", epoch, (++usenum));

					// The placeholder is also the tap target, so once it is hidden only the
					// refresh item can recalculate until Clear shows it again.
					placeholder.setVisibility(View.GONE);

					// The result is formatted to two decimals followed by %, so the
					// example above shows 0.80%.
					results.setText(decimalFormat.format(total) + "%");
					results.setVisibility(View.VISIBLE);
					} catch (NumberFormatException e) {
						Toast.makeText(jensens_alpha.this,
								"One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
					}
				}

				// The keyboard is hidden on every tap, whether the calculation ran, was refused as
				// blank or failed to parse.
				InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm2.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);

			}

		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the helper opened in onCreate; no database call may follow.
		mDbHelper.close();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater inflater = getMenuInflater();

		inflater.inflate(R.menu.card_menu, menu);

		// The menu is kept so that updateMenuTitles can reach the favorite item. That method must
		// run only after this assignment, because menu is null until then.
		this.menu = menu;
		updateMenuTitles();

		return true;

	}

	/**
	 * Titles the favorite item after the action a tap will take, based on isFavorite.
	 */
	private void updateMenuTitles() {

		MenuItem favoriteItem = menu.findItem(R.id.menu_fav);
		if (isFavorite == 1) {
			favoriteItem.setTitle("Remove from favorites");
		} else {
			favoriteItem.setTitle("Add to favorites");
		}

	}

	/**
	 * Shows the formula in a dialog whose Copy button puts that same text on the clipboard.
	 */
	private void showFormula() {

		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("Formula");

		final TextView formula = new TextView(this);
		formula.setPadding(14, 14, 14, 14);
		formula.setTextSize(16);

		formula.setText("Portfolio return - (Risk-free rate + Portfolio beta *(Market return - Risk-free rate))");
		alert.setView(formula);

		alert.setPositiveButton("Copy",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						ClipData clip = ClipData.newPlainText(
								"Jensens Alpha", formula.getText()
								.toString());
						clipboard.setPrimaryClip(clip);
						Toast.makeText(jensens_alpha.this,
								"Copied to clipboard", Toast.LENGTH_SHORT)
								.show();
					}
				});

		alert.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Nothing to do here
					}
				});

		alert.show();

	}

	/**
	 * Handles the options menu. Each handled item returns true, and any other item falls through
	 * to the superclass.
	 */
	public boolean onMenuItemSelected(int featureId, MenuItem item) {

		switch (item.getItemId()) {
		// Same steps as the placeholder tap; change both together or the two paths will give
		// different results.
		case R.id.menu_refresh:

			if (first_edit.getText().toString().equals("")
					|| second_edit.getText().toString().equals("")
					|| third_edit.getText().toString().equals("")
					|| four_edit.getText().toString().equals("")) {
				Toast toast = Toast.makeText(this,
						"One or more required fields is blank", Toast.LENGTH_SHORT);
				toast.show();
			}

			else {
				try {
				double first = (Double.parseDouble(first_edit.getText()
						.toString()));
				first = first/100;
				double second = (Double.parseDouble(second_edit.getText()
						.toString()));
				second = second/ 100;
				double third = (Double.parseDouble(third_edit.getText()
						.toString()))/ 100;
				// Beta is used as entered, not as a percentage
				double four = (Double.parseDouble(four_edit.getText().toString()));

				double sml = (first + (four * (second - first)));
				double total = ((third - sml) * 100);
				DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");

				long epoch;

				epoch = System.currentTimeMillis() / 1000;

				// Reached only after all four fields parse, so a bad number never raises the
				// counter.
				mDbHelper.updateUsed(mRowId, "times", epoch, (++usenum));

				placeholder.setVisibility(View.GONE);

				results.setText(decimalFormat.format(total) + "%");
				results.setVisibility(View.VISIBLE);
				} catch (NumberFormatException e) {
					Toast.makeText(this,
							"One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
				}
			}

			InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm2.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
			return true;

		case R.id.menu_fav:



			// The new flag is written to the database first, then mirrored in isFavorite, and the
			// item is retitled.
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
			return true;

		case R.id.menu_formula:
			showFormula();
			return true;

		// Clear empties every field and restores the placeholder, which brings back the tap
		// target.
		case R.id.menu_clear:
			first_edit.setText("");
			second_edit.setText("");
			third_edit.setText("");
			four_edit.setText("");
			results.setText("");
			results.setVisibility(View.GONE);
			placeholder.setVisibility(View.VISIBLE);
			return true;

		case R.id.menu_copy:
			ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

			// Builds one "label: value" line per input, then the shown result, which is blank if
			// nothing has been calculated yet.
			String first_answer = (first_text.getText().toString() + ": ");
			String first_answer_nu = (first_edit.getText().toString() + "\n");
			String second_answer = (second_text.getText().toString() + ": ");
			String second_answer_nu = (second_edit.getText().toString() + "\n");
			String third_answer = (third_text.getText().toString() + ": ");
			String third_answer_nu = (third_edit.getText().toString() + "\n");
			String four_answer = (four_text.getText().toString() + ": ");
			String four_answer_nu = (four_edit.getText().toString() + "\n");

			String calc_val = ("Calculated value: " + results.getText()
					.toString());

			ClipData clip = ClipData.newPlainText(
					"Jensens Alpha",
					first_answer + first_answer_nu + second_answer
							+ second_answer_nu + third_answer
							+ third_answer_nu + four_answer + four_answer_nu + calc_val);
			clipboard.setPrimaryClip(clip);
			Toast.makeText(this, "Copied to clipboard", Toast.LENGTH_SHORT)
					.show();

			return true;

		case R.id.menu_share:

			// Sends the same text as Copy, through a chooser, to any app that accepts plain text.
			Intent share_intent = new Intent(Intent.ACTION_SEND);
			share_intent.setType("text/plain");
			share_intent.putExtra(Intent.EXTRA_SUBJECT, "Jensens Alpha");

			String first_answer2 = (first_text.getText().toString() + ": ");
			String first_answer_nu2 = (first_edit.getText().toString() + "\n");

			String second_answer2 = (second_text.getText().toString() + ": ");
			String second_answer_nu2 = (second_edit.getText().toString() + "\n");

			String third_answer2 = (third_text.getText().toString() + ": ");
			String third_answer_nu2 = (third_edit.getText().toString() + "\n");

			String four_answer2 = (four_text.getText().toString() + ": ");
			String four_answer_nu2 = (four_edit.getText().toString() + "\n");


			String calc_val2 = ("Calculated value: " + results.getText()
					.toString());

			share_intent.putExtra(Intent.EXTRA_TEXT, first_answer2
					+ first_answer_nu2 + second_answer2
					+ second_answer_nu2 + third_answer2
					+ third_answer_nu2 + four_answer2 + four_answer_nu2 + calc_val2);

			startActivity(Intent.createChooser(share_intent, "Share..."));

			return true;
		}

		return super.onMenuItemSelected(featureId, item);
	}

}
