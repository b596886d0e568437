/*
 * Splits a monthly wage typed into the first field into per-day, per-hour, per-minute and
 * per-second amounts by dividing it by four fixed constants. It shows them with the currency
 * symbol from preferences. onCreate chooses the light or dark layout, loads the favorite flag and
 * use count of the row given by the intent's id, and makes the placeholder the compute button. The
 * options menu repeats the calculation, clears the fields, shares, copies, shows the formula and
 * toggles the favorite flag. Every successful calculation stores the current time in seconds and
 * an incremented use count on that row.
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

/**
 * <p>
 * salary_per_hour is an activity class that is used to calculate how
 * much does the user earn per day, per hour, per minute and per second
 * based on the user's monthly wage.
 * </p>
 */
public class salary_per_hour extends Activity {
	ArrayList<Long> myArr = new ArrayList<Long>();
	String curr;
	private TextView undo_button;
	private String use_name;
	private EditText first_edit, second_edit, results;
	private TextView placeholder;

	private long usenum;
	private EditText third_edit;
	private TextView date_view;
	private TextView first_text, second_text, third_text, value_text;
	/**
	 * 1 means the row is a favorite and 0 means it is not; updateMenuTitles and the favorite menu
	 * item both depend on this value.
	 */
	private long isFavorite = 0;
	private listDB mDbHelper;
	private TableLayout tlayout;
	static final int DATE_DIALOG_ID = 0;
	static final int TIME_DIALOG_ID = 1;
	private int mYear;

	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;
	private Menu menu;
	/**
	 * Row id from the launching intent; fav, used_num and the usage time are all read from or
	 * written to this row.
	 */
	private long mRowId;

	private String PREF_FILE_NAME = "PrefFile";

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without a stored dark_theme value the light layout is chosen.
		SharedPreferences settings = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
		Boolean theme_pref = settings.getBoolean("dark_theme", false);
		if (theme_pref)
			setContentView(R.layout.one_dark);
		else
			setContentView(R.layout.one);

		SpannableString s = new SpannableString("Finance Wizard");
		s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		ActionBar actionBar = getActionBar();
		actionBar.setTitle(s);
		// Currency symbol placed before each of the four amounts; it is "$" when the preference is
		// unset.
		curr = settings.getString("currency_pref", "$");

		first_text = (TextView) findViewById(R.id.Question_text);
		second_text = (TextView) findViewById(R.id.Answer_text);
		third_text = (TextView) findViewById(R.id.upcoming);
		value_text = (TextView) findViewById(R.id.image_text);

		// Only the first label names a field the calculation reads; the second and third inputs
		// are never parsed here.
		first_text.setText("Monthly wage");
		second_text.setText("Number of shares");
		third_text.setText("Number of periods");
		value_text.setText("Salary Per Day, Hour, Min and Sec");

		placeholder = (TextView) findViewById(R.id.image_placeholder);

		third_edit = (EditText) findViewById(R.id.date_text);
		first_edit = (EditText) findViewById(R.id.question);
		results = (EditText) findViewById(R.id.results);
		second_edit = (EditText) findViewById(R.id.answer_edit);

		tlayout = (TableLayout) findViewById(R.id.TableLayout05);

		mDbHelper = new listDB(this);
		mDbHelper.open();

		// A missing id key reads as 0 through Bundle.getLong, but the intent itself must carry an
		// extras bundle.
		mRowId = getIntent().getExtras().getLong("id");
		// The cursor is read immediately without a move call, so fetchDeck has to return it
		// already positioned on the row.
		Cursor nCursor = mDbHelper.fetchDeck(mRowId);
		isFavorite = nCursor.getLong(nCursor.getColumnIndexOrThrow("fav"));
		usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
		startManagingCursor(nCursor);

		usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
		use_name = nCursor.getString(nCursor.getColumnIndexOrThrow("used"));

		// After the first successful result the placeholder is gone, so recalculating goes through
		// the refresh menu item until clear brings it back.
		placeholder.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Only an empty field is rejected here; non-numeric text is caught below. A negative
				// wage produces negative amounts without any error.
				if (!first_edit.getText().toString().equals("")) {
					try {
					// Leading and trailing spaces are trimmed by parseDouble, so a field holding
					// only spaces skips the blank toast and lands in the catch below.
					double per = Double.parseDouble(first_edit.getText()
							.toString());
					// Example for a wage of 3000: 3000 / 30.4164005 ≈ 98.63 per day, 3000 /
					// 729.927007 ≈ 4.11 per hour, 3000 / 43478.2608695 ≈ 0.069 per minute.
					double day = per / 30.4164005;
					double hour = per / 729.927007;
					double min = per / 43478.2608695;
					double sec = per / 2628120.89356110;
					// Two decimals make small amounts round away: 3000 / 2628120.89356110 ≈ 0.0011
					// per second, shown as "0.00", and 0.069 per minute becomes "0.07".
					DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
					// The usage time is stored in seconds. usenum is raised with each calculation.
					long current_time = System.currentTimeMillis() / 1000;
					// Only a successful parse gets here, so invalid input leaves the stored count
					// and time unchanged; a count of 7 becomes 8.
					mDbHelper.updateUsed(mRowId, "times", current_time,
							(++usenum));
					placeholder.setVisibility(View.GONE);
					// For 3000 with "$" this shows four lines: "Per day: $98.63", "Per hour:
					// $4.11", "Per minute: $0.07", "Per second: $0.00", then a trailing newline.
					results.setText("Per day: " + curr
							+ decimalFormat.format(day) + "\nPer hour: " + curr
							+ decimalFormat.format(hour) + "\nPer minute: "
							+ curr + decimalFormat.format(min) + "\nPer second: "
							+ curr + decimalFormat.format(sec) + "\n");
					results.setVisibility(View.VISIBLE);
					} catch (NumberFormatException e) {
						Toast.makeText(salary_per_hour.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
					}
				} else
					Toast.makeText(salary_per_hour.this,
							"One or more required fields is blank",
							Toast.LENGTH_SHORT).show();

				// Runs after both error toasts too, so the keyboard always closes on a tap.
				InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				keyboard.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
			}

		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the database opened in onCreate, after which no handler may call mDbHelper.
		mDbHelper.close();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.card_menu, menu);
		// Stored so updateMenuTitles, called now and after each favorite toggle, can look up the
		// favorite item.
		this.menu = menu;
		updateMenuTitles();
		return true;
	}

	private void updateMenuTitles() {
		// The title follows the flag: 1 offers removal, anything else offers adding.
		MenuItem favItem = menu.findItem(R.id.menu_fav);
		if (isFavorite == 1)
			favItem.setTitle("Remove from favorites");
		else
			favItem.setTitle("Add to favorites");
	}

	private void showFormula() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Formula");
		final TextView formula = new TextView(this);
		formula.setPadding(14, 14, 14, 14);
		formula.setTextSize(16.0f);
		StringBuilder sb = new StringBuilder();
		// The dialog lists the same four divisors the calculation uses, so changing a constant
		// there means changing it here too.
		sb.append("Per day = wage / 30.4164005");
		sb.append("\n");
		sb.append("Per hour = wage / 729.927007");
		sb.append("\n");
		sb.append("Per minute = wage / 43478.2608695");
		sb.append("\n");
		sb.append("Per second = wage / 2628120.89356110");
		sb.append("\n");

		formula.setText(sb.toString());

		alert.setView(formula);

		alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				// The clipboard receives exactly the formula text shown in the dialog.
				ClipData clip = ClipData.newPlainText(
						"Salary Per Day, Hour, Min and Sec", formula.getText()
								.toString());
				clipboard.setPrimaryClip(clip);

				Toast.makeText(salary_per_hour.this, "Copied to clipboard",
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
		// Ids handled below return true; unknown ids go to the superclass.
		switch (item.getItemId()) {
		case R.id.menu_share:
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, "Salary Per Day, Hour, Min and Sec");
			StringBuilder sb = new StringBuilder();
			sb.append(first_text.getText().toString() + ": ");
			sb.append(first_edit.getText().toString() + "\n");

			// The result holds four lines, so the shared text runs on after "Calculated value: ";
			// it is empty if nothing has been calculated yet.
			sb.append("Calculated value: " + results.getText().toString());

			intent.putExtra(Intent.EXTRA_TEXT, sb.toString());
			startActivity(Intent.createChooser(intent, "Share..."));
			return true;

		case R.id.menu_refresh:
			// Repeats the placeholder handler step for step; both copies must be kept in line when
			// the formula changes.
			if (!first_edit.getText().toString().equals("")) {
				try {
				double per = Double.parseDouble(first_edit.getText().toString());
				double day = per / 30.4164005;
				double hour = per / 729.927007;
				double min = per / 43478.2608695;
				double sec = per / 2628120.89356110;
				DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
				long current_time = System.currentTimeMillis() / 1000;
				mDbHelper.updateUsed(mRowId, "times", current_time,
						(++usenum));
				placeholder.setVisibility(View.GONE);
				results.setText("Per day: " + curr
						+ decimalFormat.format(day) + "\nPer hour: " + curr
						+ decimalFormat.format(hour) + "\nPer minute: "
						+ curr + decimalFormat.format(min) + "\nPer second: "
						+ curr + decimalFormat.format(sec) + "\n");
				results.setVisibility(View.VISIBLE);
				} catch (NumberFormatException e) {
					Toast.makeText(salary_per_hour.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
				}
			} else
				Toast.makeText(salary_per_hour.this,
						"One or more required fields is blank",
						Toast.LENGTH_SHORT).show();

			InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			keyboard.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
			return true;

		case R.id.menu_clear:
			// Clears every input and the result and shows the placeholder, so the next tap
			// computes from scratch.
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
			ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			StringBuilder sb2 = new StringBuilder();
			sb2.append(first_text.getText().toString() + ": ");
			sb2.append(first_edit.getText().toString() + "\n");

			sb2.append("Calculated value: " + results.getText().toString());
			// Same text as the share action, labelled with the calculator's name.
			ClipData clip = ClipData.newPlainText("Salary Per Day, Hour, Min and Sec", sb2.toString());

			clipboard.setPrimaryClip(clip);

			Toast.makeText(this, "Copied to clipboard", Toast.LENGTH_SHORT)
					.show();
			return true;

		case R.id.menu_fav:

			// The database is updated before the local flag, and the menu title is refreshed
			// afterwards so it matches the new state.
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
		}
		return super.onMenuItemSelected(featureId, item);
	}
}
