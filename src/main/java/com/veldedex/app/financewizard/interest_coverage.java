/*
 * Shows a two-input calculator for the interest coverage ratio, EBIT divided by interest expense,
 * tied to one listDB row whose id comes from the starting Intent. onCreate picks the layout from
 * the saved theme, relabels the shared layout's fields, reads the row's favorite flag and use
 * count, and makes a tap on the placeholder run the calculation. The options menu toggles the
 * favorite flag, shows and copies the formula, copies or shares the inputs with the result,
 * recalculates, or clears the form. Each successful calculation writes the time and an incremented
 * use count back to the row, and mDbHelper stays open from onCreate until onDestroy.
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

public class interest_coverage extends Activity {

	private TextView first_text, second_text, third_text, value_text, placeholder;
	private EditText first_edit, second_edit, third_edit, results;
	private TableLayout tlayout;
	private Menu menu;
	/**
	 * Mirrors the row's fav column as 0 or 1. The menu title and the toggle both branch on this
	 * value, so it has to change together with every updateFav call.
	 */
	private long isFavorite = 0;
	/**
	 * Use count loaded from used_num and pre-incremented before each write, so a row loaded with 4
	 * is stored as 5 after the first calculation and 6 after the second.
	 */
	private long usenum;
	private String use_name;
	static final int DATE_DIALOG_ID = 0;
	static final int TIME_DIALOG_ID = 1;
	private int mYear, mMonth, mDay, mHour, mMinute;
	private TextView undo_button, date_view;
	ArrayList<Long> myArr = new ArrayList<Long>();
	String curr;

	/**
	 * Name of the private SharedPreferences file that holds dark_theme and currency_pref.
	 */
	private String PREF_FILE_NAME = "PrefFile";

	private listDB mDbHelper;
	/**
	 * Row id from the Intent's id extra; every listDB read and update in this screen targets this
	 * row.
	 */
	private long mRowId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The dark_theme flag has to be read before
		// setContentView, because it picks which layout gets inflated.
		SharedPreferences prefs = this.getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
		Boolean theme_pref = prefs.getBoolean("dark_theme", false);

		if (theme_pref) {
			setContentView(R.layout.two_dark);
		} else {
			setContentView(R.layout.two);
		}

		final SpannableString s = new SpannableString("Finance Wizard");
		s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ActionBar actionBar = getActionBar();
		actionBar.setTitle(s);

		// Currency symbol preference, which falls back to "$" when it was never saved.
		curr = prefs.getString("currency_pref", "$");

		first_text = (TextView) findViewById(R.id.Question_text);
		second_text = (TextView) findViewById(R.id.Answer_text);
		third_text = (TextView) findViewById(R.id.upcoming);
		value_text = (TextView) findViewById(R.id.image_text);

		// The layout is shared, so its labels are set here, and these label texts also head the
		// lines of copied and shared text.
		first_text.setText("EBIT");
		second_text.setText("Interest expense");
		third_text.setText("Number of periods");
		value_text.setText("Interest coverage");

		placeholder = (TextView) findViewById(R.id.image_placeholder);
		third_edit = (EditText) findViewById(R.id.date_text);
		first_edit = (EditText) findViewById(R.id.question);
		results = (EditText) findViewById(R.id.results);
		second_edit = (EditText) findViewById(R.id.answer_edit);
		tlayout = (TableLayout) findViewById(R.id.TableLayout05);

		mDbHelper = new listDB(this);
		mDbHelper.open();
		// The starting Intent must carry extras, and Bundle.getLong gives 0 when the id key is
		// absent.
		mRowId = getIntent().getExtras().getLong("id");

		// Reads the favorite flag, use count and used name straight from the returned cursor;
		// startManagingCursor ties the cursor's lifecycle to this activity.
		Cursor nCursor = mDbHelper.fetchDeck(mRowId);
		isFavorite = nCursor.getLong(nCursor.getColumnIndexOrThrow("fav"));
		usenum = nCursor.getLong(nCursor
				.getColumnIndexOrThrow("used_num"));
		startManagingCursor(nCursor);

		usenum = nCursor.getLong(nCursor
				.getColumnIndexOrThrow("used_num"));
		use_name = nCursor.getString(nCursor
				.getColumnIndexOrThrow("used"));

		placeholder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Blank fields are rejected. Text that does not parse as a number shows a
				// message instead of a result.
				if (!first_edit.getText().toString().equals("")
						&& !second_edit.getText().toString().equals("")) {
					try {
					// EBIT is divided by 100 here and multiplied by 100 below, so the result
					// equals EBIT over interest expense: 500 and 100 give 5 / 100 = 0.05, times
					// 100 = 5.00.
					double answer1 = ((Double.parseDouble(first_edit.getText()
							.toString())) / 100);

					double answer2 = (Double.parseDouble(second_edit.getText()
							.toString()));

					// With an interest expense of zero, the double division gives infinity instead
					// of throwing, so the catch below is not reached for that case.
					double answer = (answer1 / answer2) * 100;

					// Two decimals with grouping in the default locale, so 1234.5 is shown as
					// 1,234.50.
					DecimalFormat df = new DecimalFormat("#,##0.00");

					long seconds = System.currentTimeMillis() / 1000;

					// Stores the time in Unix seconds and the incremented usenum, so each
					// calculation on one screen adds to the count.
					mDbHelper.updateUsed(mRowId, "times", seconds, ++usenum);

					// The result box takes the placeholder's place until Clear.
					placeholder.setVisibility(View.GONE);
					results.setText(df.format(answer));
					results.setVisibility(View.VISIBLE);
					} catch (NumberFormatException e) {
						Toast.makeText(interest_coverage.this,
								"One or more fields is not a valid number",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(interest_coverage.this,
							"One or more required fields is blank",
							Toast.LENGTH_SHORT).show();
				}

				// Sits after both branches, so the keyboard hides whether the calculation
				// succeeded or showed a message.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the helper that onCreate opened.
		mDbHelper.close();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.card_menu, menu);
		// Keeps the menu so updateMenuTitles can reach it later; that method relies on this
		// assignment having happened first.
		this.menu = menu;
		updateMenuTitles();
		return true;
	}

	private void updateMenuTitles() {
		menu.findItem(R.id.menu_copy);

		MenuItem insertMenuItem = menu.findItem(R.id.menu_fav);
		// A value of 1 offers removal, and any other value offers adding.
		if (isFavorite == 1) {
			insertMenuItem.setTitle("Remove from favorites");
		} else {
			insertMenuItem.setTitle("Add to favorites");
		}
	}

	private void showFormula() {

		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("Formula");

		// Declared final because the Copy button's listener reads its text.
		final TextView formula = new TextView(this);
		formula.setPadding(14, 14, 14, 14);
		formula.setTextSize(16);

		StringBuilder sb = new StringBuilder();
		sb.append("EBIT/Interest expense");

		formula.setText(sb.toString());
		alert.setView(formula);

		alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("Interest coverage ratio",
						formula.getText().toString());
				clipboard.setPrimaryClip(clip);
				Toast.makeText(interest_coverage.this, "Copied to clipboard",
						Toast.LENGTH_SHORT).show();

			}
		});

		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Canceled.
			}
		});

		alert.show();
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {

		Intent in;

		StringBuilder sb;

		switch (item.getItemId()) {
		case R.id.menu_fav:
			// Flips between 0 and 1 by writing the row first and then the field, and then
			// refreshes the menu title to match.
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

		case R.id.menu_copy:
			ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

			StringBuilder copy_sb = new StringBuilder();

			// Builds three lines, for example "EBIT: 500", "Interest expense: 100" and "Calculated
			// value: 5.00". Before any calculation the last value is empty, and the third input is
			// never included.
			copy_sb.append(first_text.getText().toString() + ": ");
			copy_sb.append(first_edit.getText().toString() + "\n");

			copy_sb.append(second_text.getText().toString() + ": ");
			copy_sb.append(second_edit.getText().toString() + "\n");

			copy_sb.append("Calculated value: "
					+ results.getText().toString());

			ClipData clip = ClipData.newPlainText("Interest coverage ratio",
					copy_sb.toString());
			clipboard.setPrimaryClip(clip);
			Toast.makeText(interest_coverage.this, "Copied to clipboard",
					Toast.LENGTH_SHORT).show();
			return true;

		case R.id.menu_share:
			in = new Intent(Intent.ACTION_SEND);
			in.setType("text/plain");
			in.putExtra(Intent.EXTRA_SUBJECT, "Interest coverage ratio");

			sb = new StringBuilder();

			sb.append(first_text.getText().toString() + ": ");
			sb.append(first_edit.getText().toString() + "\n");

			sb.append(second_text.getText().toString() + ": ");
			sb.append(second_edit.getText().toString() + "\n");

			sb.append("Calculated value: " + results.getText().toString());

			in.putExtra(Intent.EXTRA_TEXT, sb.toString());
			startActivity(Intent.createChooser(in, "Share..."));
			return true;

		case R.id.menu_refresh:
			// Repeats the placeholder tap's logic, so a change to the formula or to the use-count
			// update has to be made in both places.
			if (!first_edit.getText().toString().equals("")
					&& !second_edit.getText().toString().equals("")) {
				try {
				double answer1 = ((Double.parseDouble(first_edit.getText()
						.toString())) / 100);

				double answer2 = (Double.parseDouble(second_edit.getText()
						.toString()));

				double answer = (answer1 / answer2) * 100;

				DecimalFormat df = new DecimalFormat("#,##0.00");

				long seconds2 = System.currentTimeMillis() / 1000;

				mDbHelper.updateUsed(mRowId, "times", seconds2, ++usenum);

				placeholder.setVisibility(View.GONE);
				results.setText(df.format(answer));
				results.setVisibility(View.VISIBLE);
				} catch (NumberFormatException e) {
					Toast.makeText(interest_coverage.this,
							"One or more fields is not a valid number",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(interest_coverage.this,
						"One or more required fields is blank",
						Toast.LENGTH_SHORT).show();
			}

			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
			return true;

		case R.id.menu_clear:
			// Empties all three inputs and the result and brings back the placeholder. The stored
			// use count and favorite flag are left as they are.
			first_edit.setText("");
			second_edit.setText("");
			third_edit.setText("");

			results.setText("");
			results.setVisibility(View.GONE);

			placeholder.setVisibility(View.VISIBLE);

			return true;
		}
		// Items this switch does not handle go to the default handling.
		return super.onMenuItemSelected(featureId, item);
	}
}
