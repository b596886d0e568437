/*
 * Divides debt by equity to give a leverage ratio, with menu items to recalculate, copy, share,
 * clear, show the formula and toggle this calculator as a favorite. onCreate chooses a light or
 * dark layout from shared preferences and relabels its views. It then loads the favorite flag and
 * the use counter from the listDB row named by the intent's "id" extra. The placeholder tap and
 * the refresh item each parse both fields, store a timestamp and the raised counter on that row,
 * and show the ratio in place of the placeholder. The helper opened in onCreate is closed in
 * onDestroy.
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

public class leverage_ratio extends Activity {

	private EditText second_edit; 
	private TextView first_text;
	private EditText first_edit;
	private TextView second_text;
	private TextView third_text;
	private EditText third_edit;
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
	 * Mirrors the row's used_num column; each ratio that parses raises it by one and writes it
	 * back.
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
	 * Loaded from the row's fav column; the toggle stores only 0 or 1.
	 */
	private long isFavorite = 0;

	private String PREF_FILE_NAME = "PrefFile";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// dark_theme only picks between two layouts, and both must define
		// every view id looked up below.
		SharedPreferences pref = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
		Boolean theme_pref = pref.getBoolean("dark_theme", false);

		if (theme_pref == true) {
			setContentView(R.layout.two_dark);
		} else {
			setContentView(R.layout.two);
		}

		@SuppressWarnings("deprecation")
		SpannableString s = new SpannableString("Finance Wizard");
		s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ActionBar actionBar = getActionBar();
		actionBar.setTitle(s);

		curr = pref.getString("currency_pref", "$");

		// The generic ids from the shared layout get this calculator's labels.
		first_text = (TextView) findViewById(R.id.Question_text);
		second_text = (TextView) findViewById(R.id.Answer_text);
		third_text = (TextView) findViewById(R.id.upcoming);
		value_text = (TextView) findViewById(R.id.image_text);

		first_text.setText("Debt");
		second_text.setText("Equity");
		third_text.setText("Number of periods");
		value_text.setText("Leverage ratio");

		placeholder = (TextView) findViewById(R.id.image_placeholder);
		third_edit = (EditText) findViewById(R.id.date_text);
		first_edit = (EditText) findViewById(R.id.question);
		results = (EditText) findViewById(R.id.results);
		second_edit = (EditText) findViewById(R.id.answer_edit);
	
		tlayout = (TableLayout) findViewById(R.id.TableLayout05);

		mDbHelper = new listDB(this);
		mDbHelper.open();

		Bundle extras = getIntent().getExtras();

		// The intent must carry an "id" extra, because the extras are used without a null check.
		mRowId = extras.getLong("id");

		// The cursor is read at its current position, so fetchDeck must return it already on the
		// row for mRowId.
		Cursor nCursor = mDbHelper.fetchDeck(mRowId);
		isFavorite = nCursor.getLong(nCursor
				.getColumnIndexOrThrow("fav"));
		usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
		startManagingCursor(nCursor);

		usenum =  nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
		
		use_name =  nCursor.getString(nCursor.getColumnIndexOrThrow("used"));

		placeholder.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				// A blank debt or equity field stops the calculation with a toast. Text of only
				// spaces passes this test, then fails parsing and goes to the catch.
				if (first_edit.getText().toString().equals("")
						|| second_edit.getText().toString().equals("")) {
					Toast toast = Toast.makeText(leverage_ratio.this,
							"One or more required fields is blank", Toast.LENGTH_SHORT);
					toast.show();
				}

				else {
					try {
					double ans;
					double first = (Double.parseDouble(first_edit.getText()
							.toString()));
					double second = (Double.parseDouble(second_edit.getText()
							.toString()));


					// Example: debt 150000 and equity 100000 give 1.5, shown as 1.50. Zero equity
					// gives Infinity or NaN rather than an exception, so the catch below never
					// sees it.
					ans = (first / second);

					// The ratio is shown with comma grouping and two decimals, and no unit sign.
					DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");

					long epoch;

					// Whole seconds since the epoch are what updateUsed stores.
					epoch = System.currentTimeMillis() / 1000;

					// Records the use time and the raised usenum against this row.
					mDbHelper.updateUsed(mRowId, "times", epoch, ++usenum);

					// Hiding the placeholder removes the tap target, so only refresh recalculates
					// until Clear brings it back.
					placeholder.setVisibility(View.GONE);

					results.setText(decimalFormat.format(ans));
					results.setVisibility(View.VISIBLE);
					} catch (NumberFormatException e) {
						Toast.makeText(leverage_ratio.this,
								"One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
					}
				}

				// The keyboard is hidden on every tap, including blank or unparsable input.
				InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm2.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);

			}

		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the helper opened in onCreate; no database call may come after.
		mDbHelper.close();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater inflater = getMenuInflater();

		inflater.inflate(R.menu.card_menu, menu);

		// Stored for updateMenuTitles, which would find menu null if it were called before this
		// assignment.
		this.menu = menu;
		updateMenuTitles();

		return true;

	}

	/**
	 * Sets the favorite item's title to the action a tap will perform.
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
	 * Shows the formula in a dialog; Copy puts the shown text on the clipboard.
	 */
	private void showFormula() {

		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("Formula");

		final TextView formula = new TextView(this);
		formula.setPadding(14, 14, 14, 14);
		formula.setTextSize(16);

		formula.setText("Total debt / Shareholders equity");
		alert.setView(formula);

		alert.setPositiveButton("Copy",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						ClipData clip = ClipData.newPlainText(
								"Leverage ratio", formula.getText()
								.toString());
						clipboard.setPrimaryClip(clip);
						Toast.makeText(leverage_ratio.this,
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
	 * Handled items return true; anything else goes to the superclass.
	 */
	public boolean onMenuItemSelected(int featureId, MenuItem item) {

		switch (item.getItemId()) {
		// Mirrors the placeholder tap step for step; keep the two in sync.
		case R.id.menu_refresh:

			if (first_edit.getText().toString().equals("")
					|| second_edit.getText().toString().equals("")) {
				Toast toast = Toast.makeText(this,
						"One or more required fields is blank", Toast.LENGTH_SHORT);
				toast.show();
			}

			else {
				try {
				double ans;
				double first = (Double.parseDouble(first_edit.getText()
						.toString()));
				double second = (Double.parseDouble(second_edit.getText()
						.toString()));


				ans = (first / second);

				DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");

				long epoch;

				epoch = System.currentTimeMillis() / 1000;

				mDbHelper.updateUsed(mRowId, "times", epoch, ++usenum);

				placeholder.setVisibility(View.GONE);

				results.setText(decimalFormat.format(ans));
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



			// The database is updated before isFavorite changes, and the title is then refreshed
			// to match.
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

		// Clear empties all three fields and the result, and shows the placeholder again.
		case R.id.menu_clear:
			first_edit.setText("");
			second_edit.setText("");
			third_edit.setText("");
			results.setText("");
			results.setVisibility(View.GONE);
			placeholder.setVisibility(View.VISIBLE);
			return true;

		case R.id.menu_copy:
			ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

			// The copied text is a "label: value" line for debt and equity, followed by the shown
			// result.
			String first_answer = (first_text.getText().toString() + ": ");
			String first_answer_nu = (first_edit.getText().toString() + "\n");
			String second_answer = (second_text.getText().toString() + ": ");
			String second_answer_nu = (second_edit.getText().toString() + "\n");

			String calc_val = ("Calculated value: " + results.getText()
					.toString());

			ClipData clip = ClipData.newPlainText(
					"Leverage ratio",
					first_answer + first_answer_nu + second_answer
							+ second_answer_nu + calc_val);
			clipboard.setPrimaryClip(clip);
			Toast.makeText(this, "Copied to clipboard", Toast.LENGTH_SHORT)
					.show();

			return true;

		case R.id.menu_share:

			// Share sends the same text as Copy, through a chooser, to any app that handles plain
			// text.
			Intent share_intent = new Intent(Intent.ACTION_SEND);
			share_intent.setType("text/plain");
			share_intent.putExtra(Intent.EXTRA_SUBJECT, "Leverage ratio");

			String first_answer2 = (first_text.getText().toString() + ": ");
			String first_answer_nu2 = (first_edit.getText().toString() + "\n");

			String second_answer2 = (second_text.getText().toString() + ": ");
			String second_answer_nu2 = (second_edit.getText().toString() + "\n");

			String calc_val2 = ("Calculated value: " + results.getText()
					.toString());

			share_intent.putExtra(Intent.EXTRA_TEXT, first_answer2
					+ first_answer_nu2 + second_answer2
					+ second_answer_nu2 + calc_val2);

			startActivity(Intent.createChooser(share_intent, "Share..."));

			return true;
		}

		return super.onMenuItemSelected(featureId, item);
	}

}
