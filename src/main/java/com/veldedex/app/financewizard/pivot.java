/*
 * Computes a pivot point with three resistance and three support levels from high, low and close
 * prices, and shows them as seven labelled lines. onCreate picks the light or dark layout from
 * shared preferences, relabels the shared layout's three fields and output label, opens the
 * database helper and loads the favorite flag and use count for the row id from the intent. A tap
 * on the placeholder and the refresh menu item run the same calculation, and each success records
 * a use with a timestamp and the incremented count. The options menu copies or shares the inputs
 * with the result, toggles the favorite, shows the pivot formula and clears the form. The helper
 * stays open until onDestroy.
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

public class pivot extends Activity {
	ArrayList<Long> myArr = new ArrayList<Long>();
	private Menu menu;
	/**
	 * Loaded from the row's "fav" column; the favorite menu item sets it to 0 or 1.
	 */
	private long isFavorite = 0;
	String curr;

	// Text variables
	private EditText first_edit;
	private EditText second_edit;
	private EditText third_edit;
	private EditText results;
	private TextView first_text;
	private TextView second_text;
	private TextView third_text;
	private TextView date_view;
	private TextView value_text;

	private TextView placeholder;
	private TextView undo_button;
	private TableLayout tlayout;
	static final int DATE_DIALOG_ID = 0;
	static final int TIME_DIALOG_ID = 1;
	private String PREF_FILE_NAME = "PrefFile";
	/**
	 * In-memory use count loaded from "used_num" and pre-incremented on each success; for example,
	 * a stored 7 is written back as 8, then 9 on the next run, without rereading the cursor.
	 */
	private long usenum;
	private String use_name;

	private int mMinute;
	private int mHour;
	private int mDay;
	private int mMonth;
	private int mYear;
	/**
	 * Row id from the intent's "id" extra; every database call here uses it.
	 */
	private long mRowId;
	private listDB mDbHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The theme flag has to be read before setContentView because it chooses the layout that
		// every later findViewById searches.
		SharedPreferences pref = getSharedPreferences(PREF_FILE_NAME,
				MODE_PRIVATE);
		Boolean theme_pref = pref.getBoolean("dark_theme", false);

		if (theme_pref == true) {
			setContentView(R.layout.three_dark);
		} else {
			setContentView(R.layout.three);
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
		// All three relabelled fields feed the calculation: high, low and close, in that order.
		first_text.setText("High");
		second_text.setText("Low");
		third_text.setText("Close");
		value_text.setText("Result");

		placeholder = (TextView) findViewById(R.id.image_placeholder);
		third_edit = (EditText) findViewById(R.id.date_text);
		first_edit = (EditText) findViewById(R.id.question);
		results = (EditText) findViewById(R.id.results);
		second_edit = (EditText) findViewById(R.id.answer_edit);

		tlayout = (TableLayout) findViewById(R.id.TableLayout05);

		mDbHelper = new listDB(this);
		mDbHelper.open();

		// Bundle.getLong returns 0 when the "id" key is absent.
		mRowId = getIntent().getExtras().getLong("id");

		// The columns are read at once, so this relies on the cursor from fetchDeck already
		// sitting on the row.
		Cursor nCursor = mDbHelper.fetchDeck(mRowId);
		isFavorite = nCursor.getLong(nCursor
				.getColumnIndexOrThrow("fav"));
		usenum = nCursor.getLong(nCursor
				.getColumnIndexOrThrow("used_num"));

		// Hands the cursor to the activity so its lifecycle follows the activity's.
		startManagingCursor(nCursor);

		usenum = nCursor.getLong(nCursor
				.getColumnIndexOrThrow("used_num"));
		use_name = nCursor.getString(nCursor
				.getColumnIndexOrThrow("used"));

		// Tapping the placeholder computes the pivot levels. Input that is not numeric is caught.
		placeholder.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// All three prices must be nonblank; a field of only spaces passes this test but
				// makes Double.parseDouble throw, which shows the invalid-number toast.
				if ((!first_edit.getText().toString().equals(""))
						&& (!second_edit.getText().toString().equals(""))
						&& (!third_edit.getText().toString().equals(""))) {
					try {
					double high_price = Double.parseDouble(first_edit.getText()
							.toString());
					double low_price = Double.parseDouble(second_edit.getText()
							.toString());
					double close_price = Double.parseDouble(third_edit.getText()
							.toString());
					StringBuilder resultStr = new StringBuilder();

					double s1, s2, s3, r1, r2, r3, pivot;
					DecimalFormat df;
					// Keeps up to four decimals and drops trailing zeros, with no currency symbol:
					// 27.5 / 3 = 9.1666… shows as "9.1667", and 100.0 shows as "100".
					df = new DecimalFormat("#,##0.####");

					// Example with H = 110, L = 90, C = 100: the pivot is 300 / 3 = 100.
					pivot = (high_price + low_price + close_price)/3;
					
					// R1 = 2P − L and S1 = 2P − H; with the example, R1 = 110 and S1 = 90.
					r1 = 2*pivot - low_price;
					s1 = 2*pivot-high_price;
					// R1 − S1 simplifies to H − L, so the second levels sit one high-low range
					// from the pivot: 100 ± 20 gives R2 = 120 and S2 = 80.
					r2 = pivot + (r1-s1);
					s2 = pivot - (r1-s1);
					// R3 = 110 + 2·(100 − 90) = 130 and S3 = 90 − 2·(110 − 100) = 70. Nothing
					// requires high ≥ low, and swapped inputs still compute, with the resistance
					// levels coming out below the support levels.
					r3 = high_price + 2*(pivot-low_price);
					s3 = low_price - 2*(high_price-pivot);

					// Lines run from R3 down to S3, so they read from highest to lowest when H ≥
					// L; every line, the last included, ends in a newline.
					resultStr.append("Resistance Level (R3): " + df.format(r3)
							+ "\n");
					resultStr.append("Resistance Level (R2): " + df.format(r2)
							+ "\n");
					resultStr.append("Resistance Level (R1): " + df.format(r1)
							+ "\n");
					resultStr.append("Pivot Point: " + df.format(pivot) + "\n");
					resultStr.append("Support Level (S1): " + df.format(s1)
							+ "\n");
					resultStr.append("Support Level (S2): " + df.format(s2)
							+ "\n");
					resultStr.append("Support Level (S3): " + df.format(s3)
							+ "\n");

					long curr_epoch = System.currentTimeMillis() / 1000L;
					// Logs the use with a seconds-based timestamp and the raised count.
					mDbHelper.updateUsed(mRowId, "times", curr_epoch,
							++usenum);
					// The placeholder is swapped for the result only after all three prices parse;
					// a failed parse leaves it visible for another tap.
					placeholder.setVisibility(View.GONE);
					results.setText(resultStr.toString());
					results.setVisibility(View.VISIBLE);
					} catch (NumberFormatException e) {
						Toast.makeText(pivot.this, "One or more fields is not a valid number",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Context context = pivot.this;
					CharSequence text = "One or more required fields is blank";
					int duration = Toast.LENGTH_SHORT;

					Toast toast = Toast.makeText(context, text, duration);
					toast.show();
				}
				// hide keyboard
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// Runs after either branch, so the keyboard closes on success, on a parse failure
				// and on a blank field.
				imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);

			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the helper opened in onCreate; no handler may use mDbHelper afterwards.
		mDbHelper.close();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.card_menu, menu);
		// Assigned before updateMenuTitles, which reads this field; reversing the two lines would
		// dereference a null menu.
		this.menu = menu;
		updateMenuTitles();
		return true;
	}

	private void updateMenuTitles() {

		MenuItem favItem = menu.findItem(R.id.menu_fav);

		// A flag of 1 titles the item "Remove from favorites"; any other value gives "Add to
		// favorites".
		if (isFavorite == 1) {
			favItem.setTitle("Remove from favorites");
		} else {
			favItem.setTitle("Add to favorites");
		}

	}

	/**
	 * The dialog shows only the pivot-point formula, not the support and resistance formulas; Copy
	 * puts that single line on the clipboard under the label "Pivot points trading".
	 */
	private void showFormula() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("Formula");

		// Final so the Copy listener can read its text.
		final TextView formula = new TextView(this);
		formula.setPadding(14, 14, 14, 14);
		formula.setTextSize(16);
		StringBuilder spreadStr = new StringBuilder();
		spreadStr.append("Pivot Point = (H + C + L) / 3 ");
		formula.setText(spreadStr.toString());
		alert.setView(formula);

		alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("Pivot points trading",
						formula.getText().toString());
				clipboard.setPrimaryClip(clip);
				Context context = pivot.this;
				CharSequence text = "Copied to clipboard";
				int duration = Toast.LENGTH_SHORT;

				Toast toast = Toast.makeText(context, text, duration);
				toast.show();

			}
		});

		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		alert.show();
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {

		switch (item.getItemId()) {
		case R.id.menu_copy:

			ClipboardManager clipboard2 = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			String result;
			StringBuilder resultStr = new StringBuilder();
			// Builds "High: …", "Low: …" and "Close: …" lines from the current labels and inputs,
			// then "Calculated value: " and the multi-line result, which is empty before any
			// calculation.
			resultStr.append(first_text.getText().toString() + ": ");
			resultStr.append(first_edit.getText().toString() + "\n");
			resultStr.append(second_text.getText().toString() + ": ");
			resultStr.append(second_edit.getText().toString() + "\n");
			resultStr.append(third_text.getText().toString() + ": ");
			resultStr.append(third_edit.getText().toString() + "\n");
			resultStr.append("Calculated value: "
					+ results.getText().toString());
			result = resultStr.toString();
			ClipData clip2 = ClipData.newPlainText("Pivot points trading",
					result);
			clipboard2.setPrimaryClip(clip2);
			Context context = pivot.this;
			CharSequence text = "Copied to clipboard";
			int duration = Toast.LENGTH_SHORT;

			Toast toast = Toast.makeText(context, text, duration);
			toast.show();

			return true;

		case R.id.menu_fav:

			// Writes the new value through updateFav first, then updates the field and the menu
			// title so the title matches the stored flag.
			if (isFavorite == 0) {
				mDbHelper.updateFav(mRowId, 1);
				isFavorite = 1;
				Context context_add = pivot.this;
				CharSequence text_add = "Added to favorites";
				int duration_add = Toast.LENGTH_SHORT;

				Toast toast_add = Toast.makeText(context_add, text_add,
						duration_add);
				toast_add.show();
			} else {
				mDbHelper.updateFav(mRowId, 0);
				isFavorite = 0;
				Context context_rem = pivot.this;
				CharSequence text_rem = "Removed from favorites";
				int duration_rem = Toast.LENGTH_SHORT;

				Toast toast_rem = Toast.makeText(context_rem, text_rem,
						duration_rem);
				toast_rem.show();
			}

			updateMenuTitles();
			return true;
		case R.id.menu_share:
			// Shares the same text the copy item builds, with "Pivot points trading" as the
			// subject, through a chooser.
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");
			share.putExtra(Intent.EXTRA_SUBJECT, "Pivot points trading");
			StringBuilder resultStr2 = new StringBuilder();
			resultStr2.append(first_text.getText().toString() + ": ");
			resultStr2.append(first_edit.getText().toString() + "\n");
			resultStr2.append(second_text.getText().toString() + ": ");
			resultStr2.append(second_edit.getText().toString() + "\n");
			resultStr2.append(third_text.getText().toString() + ": ");
			resultStr2.append(third_edit.getText().toString() + "\n");
			resultStr2.append("Calculated value: "
					+ results.getText().toString());
			share.putExtra(Intent.EXTRA_TEXT, resultStr2.toString());
			startActivity(Intent.createChooser(share, "Share..."));
			return true;
		case R.id.menu_formula:
			showFormula();

			return true;

		case R.id.menu_clear:

			// Clears all three prices and the result, then shows the placeholder again so the next
			// tap can calculate.
			first_edit.setText("");
			second_edit.setText("");
			third_edit.setText("");
			results.setText("");
			results.setVisibility(View.GONE);
			placeholder.setVisibility(View.VISIBLE);
			return true;
		case R.id.menu_refresh:
			// Repeats the placeholder's calculation line for line, so any change to the formulas
			// or formatting has to be made in both places.
			if ((!first_edit.getText().toString().equals(""))
					&& (!second_edit.getText().toString().equals(""))
					&& (!third_edit.getText().toString().equals(""))) {
				try {
				double high_price = Double.parseDouble(first_edit.getText()
						.toString());
				double low_price = Double.parseDouble(second_edit.getText()
						.toString());
				double close_price = Double.parseDouble(third_edit.getText()
						.toString());
				StringBuilder pivotStr = new StringBuilder();

				double s1, s2, s3, r1, r2, r3, pivot;
				DecimalFormat df;
				df = new DecimalFormat("#,##0.####");

				pivot = (high_price + low_price + close_price)/3;
				
				r1 = 2*pivot - low_price;
				s1 = 2*pivot-high_price;
				r2 = pivot + (r1-s1);
				s2 = pivot - (r1-s1);
				r3 = high_price + 2*(pivot-low_price);
				s3 = low_price - 2*(high_price-pivot);

				pivotStr.append("Resistance Level (R3): " + df.format(r3)
						+ "\n");
				pivotStr.append("Resistance Level (R2): " + df.format(r2)
						+ "\n");
				pivotStr.append("Resistance Level (R1): " + df.format(r1)
						+ "\n");
				pivotStr.append("Pivot Point: " + df.format(pivot) + "\n");
				pivotStr.append("Support Level (S1): " + df.format(s1)
						+ "\n");
				pivotStr.append("Support Level (S2): " + df.format(s2)
						+ "\n");
				pivotStr.append("Support Level (S3): " + df.format(s3)
						+ "\n");

				long curr_epoch_refresh = System.currentTimeMillis() / 1000L;
				mDbHelper.updateUsed(mRowId, "times", curr_epoch_refresh,
						++usenum);
				placeholder.setVisibility(View.GONE);
				results.setText(pivotStr.toString());
				results.setVisibility(View.VISIBLE);
				} catch (NumberFormatException e) {
					Toast.makeText(pivot.this, "One or more fields is not a valid number",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Context context_quest = pivot.this;
				CharSequence text_quest = "One or more required fields is blank";
				int duration_quest = Toast.LENGTH_SHORT;

				Toast toast_quest = Toast.makeText(context_quest, text_quest,
						duration_quest);
				toast_quest.show();
			}
			// hide keyboard
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
			return true;

		}
		// Ids not handled above go to the superclass.
		return super.onMenuItemSelected(featureId, item);
	}

}
