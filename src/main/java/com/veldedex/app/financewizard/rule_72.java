/*
 * Computes the Rule of 72 estimate, 72 divided by the rate typed into the first field, and shows
 * it with two decimals. onCreate picks a light or dark layout from shared preferences and loads
 * the favorite flag and use count of the database row named by the intent's id. It then makes the
 * placeholder the compute button. The options menu repeats the calculation, clears the fields,
 * shares, copies, shows the formula and toggles the favorite flag. Each successful calculation
 * writes the current time and an incremented use count back to the same row.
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
 * rule_72 is an activity class that estimates the number of periods needed
 * to double a value, using the Rule of 72 (72 / rate).
 * </p>
 */
public class rule_72 extends Activity {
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
	 * 1 marks the row as a favorite and 0 does not; it is loaded in onCreate, flipped by the
	 * favorite menu item and read by updateMenuTitles.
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
	 * Database row for this calculator, taken from the launching intent; every read and write of
	 * the favorite flag and use count targets it.
	 */
	private long mRowId;

	private String PREF_FILE_NAME = "PrefFile";

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// dark_theme defaults to false, so the light layout is used until the preference has been
		// set.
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
		curr = settings.getString("currency_pref", "$");

		first_text = (TextView) findViewById(R.id.Question_text);
		second_text = (TextView) findViewById(R.id.Answer_text);
		third_text = (TextView) findViewById(R.id.upcoming);
		value_text = (TextView) findViewById(R.id.image_text);

		// The generic layout gets its labels here; only first_edit is parsed by the calculation,
		// while the other two inputs are only cleared.
		first_text.setText("Rate per period");
		second_text.setText("Number of shares");
		third_text.setText("Number of periods");
		value_text.setText("Rule of 72");

		placeholder = (TextView) findViewById(R.id.image_placeholder);

		third_edit = (EditText) findViewById(R.id.date_text);
		first_edit = (EditText) findViewById(R.id.question);
		results = (EditText) findViewById(R.id.results);
		second_edit = (EditText) findViewById(R.id.answer_edit);

		tlayout = (TableLayout) findViewById(R.id.TableLayout05);

		mDbHelper = new listDB(this);
		mDbHelper.open();

		// Bundle.getLong yields 0 when the id key is absent, but getExtras must return a bundle,
		// so the launching intent has to carry extras.
		mRowId = getIntent().getExtras().getLong("id");
		// Columns are read at once without moving the cursor, so the cursor from fetchDeck must
		// already sit on the row.
		Cursor nCursor = mDbHelper.fetchDeck(mRowId);
		isFavorite = nCursor.getLong(nCursor.getColumnIndexOrThrow("fav"));
		usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
		// From here the activity ties the cursor's lifecycle to its own.
		startManagingCursor(nCursor);

		usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
		use_name = nCursor.getString(nCursor.getColumnIndexOrThrow("used"));

		// A successful run hides the placeholder, so later recalculations come from the refresh
		// menu item until clear shows it again.
		placeholder.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Only an empty field is rejected here; non-numeric text is caught below. A rate of 0
				// gives 72 / 0.0 = Infinity rather than an exception.
				if (!first_edit.getText().toString().equals("")) {
					try {
					// Double.parseDouble trims surrounding whitespace, so text made only of spaces
					// passes the empty check above, then throws here and shows the
					// not-a-valid-number toast.
					double per = Double.parseDouble(first_edit.getText()
							.toString());
					// Example: a rate of 8 gives 72 / 8 = 9, shown as "9.00"; a rate of 0.05 gives
					// 1440, shown as "1,440.00" by the grouping pattern.
					double amt = 72 / per;
					DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
					// The usage time is stored in seconds since the epoch. usenum is raised with
					// each calculation.
					long current_time = System.currentTimeMillis() / 1000;
					// Reached only after parsing succeeded; with a stored count of 4, the first
					// calculation writes 5.
					mDbHelper.updateUsed(mRowId, "times", current_time,
							(++usenum));
					placeholder.setVisibility(View.GONE);
					results.setText(decimalFormat.format(amt));
					results.setVisibility(View.VISIBLE);
					} catch (NumberFormatException e) {
						Toast.makeText(rule_72.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
					}
				} else
					Toast.makeText(rule_72.this,
							"One or more required fields is blank",
							Toast.LENGTH_SHORT).show();

				// The keyboard is hidden whatever the outcome, after either error toast as well.
				InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				keyboard.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
			}

		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database opened in onCreate; the click and menu handlers write through
		// mDbHelper and rely on it staying open until here.
		mDbHelper.close();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.card_menu, menu);
		// Kept so updateMenuTitles can find the favorite item later; that method needs this field
		// set before it runs.
		this.menu = menu;
		updateMenuTitles();
		return true;
	}

	private void updateMenuTitles() {
		// With a flag of 1 the item offers removal; any other value makes it offer adding.
		MenuItem favItem = menu.findItem(R.id.menu_fav);
		if (isFavorite == 1)
			favItem.setTitle("Remove from favorites");
		else
			favItem.setTitle("Add to favorites");
	}

	private void showFormula() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Formula");
		// final so the Copy handler can read back the text the dialog shows.
		final TextView formula = new TextView(this);
		formula.setPadding(14, 14, 14, 14);
		formula.setTextSize(16.0f);
		StringBuilder sb = new StringBuilder();
		sb.append("72/rate");

		formula.setText(sb.toString());

		alert.setView(formula);

		alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("Rule of 72", formula
						.getText().toString());
				clipboard.setPrimaryClip(clip);

				Toast.makeText(rule_72.this, "Copied to clipboard",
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
		// Handled items return true; any other id is passed on to the superclass.
		switch (item.getItemId()) {
		case R.id.menu_share:
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, "Rule of 72");
			StringBuilder sb = new StringBuilder();
			// Example text: "Rate per period: 8" on one line and "Calculated value: 9.00" on the
			// next; before any calculation the value part is empty.
			sb.append(first_text.getText().toString() + ": ");
			sb.append(first_edit.getText().toString() + "\n");

			sb.append("Calculated value: " + results.getText().toString());

			intent.putExtra(Intent.EXTRA_TEXT, sb.toString());
			startActivity(Intent.createChooser(intent, "Share..."));
			return true;

		case R.id.menu_refresh:
			// Same steps as the placeholder handler, so a change to the calculation has to be made
			// in both places.
			if (!first_edit.getText().toString().equals("")) {
				try {
				double per = Double.parseDouble(first_edit.getText().toString());
				double amt = 72 / per;
				DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
				long current_time = System.currentTimeMillis() / 1000;
				mDbHelper.updateUsed(mRowId, "times", current_time,
						(++usenum));
				placeholder.setVisibility(View.GONE);
				results.setText(decimalFormat.format(amt));
				results.setVisibility(View.VISIBLE);
				} catch (NumberFormatException e) {
					Toast.makeText(rule_72.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
				}
			} else
				Toast.makeText(rule_72.this,
						"One or more required fields is blank",
						Toast.LENGTH_SHORT).show();

			InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			keyboard.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
			return true;

		case R.id.menu_clear:
			// Resets all three inputs and the result and shows the placeholder again, so a tap can
			// start a new calculation.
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
			ClipData clip = ClipData.newPlainText("Rule of 72", sb2.toString());

			clipboard.setPrimaryClip(clip);

			Toast.makeText(this, "Copied to clipboard", Toast.LENGTH_SHORT)
					.show();
			return true;

		case R.id.menu_fav:

			// The new flag goes to the database first, then the local field mirrors it and the
			// menu title is refreshed.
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
