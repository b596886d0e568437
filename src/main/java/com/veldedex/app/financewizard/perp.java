/*
 * Computes a perpetuity's present value, D / r, from a dividend per period and a discount rate
 * entered as a percentage, and shows it with the saved currency symbol. onCreate reads the theme
 * flag and currency from shared preferences, picks the light or dark layout, relabels the shared
 * layout's views, opens the database helper and loads the favorite flag and use count for the row
 * id passed in the intent. The calculation runs from a tap on the placeholder or from the refresh
 * menu item. Each successful run records a use with a timestamp and the incremented count. The
 * menu also copies, shares, toggles the favorite, shows the formula and clears the inputs, and
 * onDestroy closes the helper.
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

public class perp extends Activity {
	ArrayList<Long> myArr = new ArrayList<Long>();
	private Menu menu;
	/**
	 * Loaded from the row's "fav" column; the favorite menu item sets it to 0 or 1.
	 */
	private long isFavorite = 0;
	/**
	 * Currency symbol put before the result, from the "currency_pref" preference, "$" when unset;
	 * read only in onCreate, so a later change shows only after the activity is recreated.
	 */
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
	 * In-memory use count loaded from "used_num" and pre-incremented on each success, so repeated
	 * calculations keep counting without rereading the database.
	 */
	private long usenum;
	private String use_name;

	private int mMinute;
	private int mHour;
	private int mDay;
	private int mMonth;
	private int mYear;
	/**
	 * Row id from the intent's "id" extra; it keys every database read and write in this activity.
	 */
	private long mRowId;
	private listDB mDbHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		// Preferences are read before setContentView because the theme flag chooses which layout
		// is inflated, and every findViewById below depends on that layout.
		SharedPreferences pref = getSharedPreferences(PREF_FILE_NAME,
				MODE_PRIVATE);
		Boolean theme_pref = pref.getBoolean("dark_theme", false);

		if (theme_pref == true) {
			setContentView(R.layout.two_dark);
		} else {
			setContentView(R.layout.two);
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

		// The generic layout's labels are overwritten with this calculator's field names; the
		// third field is cleared by the clear item but plays no part in the calculation.
		first_text.setText("Dividend per period");
		second_text.setText("Discount rate (per period)");
		third_text.setText("Number of periods");
		value_text.setText("Perpetuity");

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

		placeholder.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Blank means exactly empty: a field holding only spaces passes this check, then
				// Double.parseDouble throws and the invalid-number toast appears instead.
				if ((!first_edit.getText().toString().equals(""))
						&& (!second_edit.getText().toString().equals(""))) {
					try {
					double present = Double.parseDouble(first_edit.getText()
							.toString());
					// The rate is entered as a percentage. For example, D = 5 and 4 gives r = 0.04
					// and PV = 125, shown as "$125.00". A rate of 0 makes the division produce
					// Infinity rather than throwing. Text that is not a number is caught below.
					double annual = Double.parseDouble(second_edit.getText()
							.toString()) / 100.00;
					double payment = present / annual;
					DecimalFormat df;
					// Groups thousands and keeps two decimals, so D = 1200 with a rate of 6 gives
					// 1200 / 0.06 = 20000, shown as "$20,000.00".
					df = new DecimalFormat("#,##0.00");
					long curr_epoch = System.currentTimeMillis() / 1000L;
					// Records this use with a seconds-based timestamp and the raised count.
					mDbHelper.updateUsed(mRowId, "times", curr_epoch,
							++usenum);
					// The placeholder is swapped for the result only after parsing succeeds; a
					// failed parse leaves it visible so the user can tap again.
					placeholder.setVisibility(View.GONE);
					results.setText(curr + df.format(payment));
					results.setVisibility(View.VISIBLE);
					} catch (NumberFormatException e) {
						Toast.makeText(perp.this, "One or more fields is not a valid number",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Context context = perp.this;
					CharSequence text = "One or more required fields is blank";
					int duration = Toast.LENGTH_SHORT;

					Toast toast = Toast.makeText(context, text, duration);
					toast.show();
				}
				// hide keyboard
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// Runs after either branch, so the keyboard closes whether the calculation
				// succeeded, failed to parse or found a blank field.
				imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);

			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the helper opened in onCreate; no handler may use mDbHelper after this.
		mDbHelper.close();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.card_menu, menu);
		// Stored before updateMenuTitles, which reads this field; swapping the two lines would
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
	 * Shows the variable legend and PV = D/r in a dialog; Copy puts exactly that text on the
	 * clipboard under the label "Perpetuity", and Cancel only dismisses.
	 */
	private void showFormula() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("Formula");

		// Final so the Copy listener can read its text.
		final TextView formula = new TextView(this);
		formula.setPadding(14, 14, 14, 14);
		formula.setTextSize(16);
		StringBuilder spreadStr = new StringBuilder();
		spreadStr.append("PV = Present value");
		spreadStr.append("\n");
		spreadStr.append("D = Dividend or Coupon per period");
		spreadStr.append("\n");
		spreadStr.append("r = Discount rate");
		spreadStr.append("\n");
		spreadStr.append("------------------------------");
		spreadStr.append("\n");
		spreadStr.append("PV = D/r");
		formula.setText(spreadStr.toString());
		alert.setView(formula);

		alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("Perpetuity", formula
						.getText().toString());
				clipboard.setPrimaryClip(clip);
				Context context = perp.this;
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
			// Builds "label: value" lines for the dividend and the rate, then the result text;
			// before any calculation the result part is empty, and the third field is left out.
			resultStr.append(first_text.getText().toString() + ": ");
			resultStr.append(first_edit.getText().toString() + "\n");
			resultStr.append(second_text.getText().toString() + ": ");
			resultStr.append(second_edit.getText().toString() + "\n");
			resultStr.append("Calculated value: "
					+ results.getText().toString());
			result = resultStr.toString();
			ClipData clip2 = ClipData.newPlainText("Perpetuity", result);
			clipboard2.setPrimaryClip(clip2);
			Context context = perp.this;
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
				Context context_add = perp.this;
				CharSequence text_add = "Added to favorites";
				int duration_add = Toast.LENGTH_SHORT;

				Toast toast_add = Toast.makeText(context_add, text_add,
						duration_add);
				toast_add.show();
			} else {
				mDbHelper.updateFav(mRowId, 0);
				isFavorite = 0;
				Context context_rem = perp.this;
				CharSequence text_rem = "Removed from favorites";
				int duration_rem = Toast.LENGTH_SHORT;

				Toast toast_rem = Toast.makeText(context_rem, text_rem,
						duration_rem);
				toast_rem.show();
			}

			updateMenuTitles();
			return true;
		case R.id.menu_share:
			// Sends the same text as the copy item through a chooser, with "Perpetuity" as the
			// subject.
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");
			share.putExtra(Intent.EXTRA_SUBJECT, "Perpetuity");
			StringBuilder resultStr2 = new StringBuilder();
			resultStr2.append(first_text.getText().toString() + ": ");
			resultStr2.append(first_edit.getText().toString() + "\n");
			resultStr2.append(second_text.getText().toString() + ": ");
			resultStr2.append(second_edit.getText().toString() + "\n");
			resultStr2.append("Calculated value: "
					+ results.getText().toString());
			share.putExtra(Intent.EXTRA_TEXT, resultStr2.toString());
			startActivity(Intent.createChooser(share, "Share..."));
			return true;
		case R.id.menu_formula:
			showFormula();

			return true;

		case R.id.menu_clear:

			// Clears all three inputs and the result, then shows the placeholder again so the next
			// tap can calculate.
			first_edit.setText("");
			second_edit.setText("");
			third_edit.setText("");
			results.setText("");
			results.setVisibility(View.GONE);
			placeholder.setVisibility(View.VISIBLE);
			return true;
		case R.id.menu_refresh:
			// Repeats the placeholder's calculation, so any change to the formula or its
			// formatting has to be made in both places.
			if ((!first_edit.getText().toString().equals(""))
					&& (!second_edit.getText().toString().equals(""))) {
				try {
				double present = Double.parseDouble(first_edit.getText()
						.toString());
				double annual = Double.parseDouble(second_edit.getText()
						.toString()) / 100.00;
				double payment = present / annual;
				DecimalFormat df;
				df = new DecimalFormat("#,##0.00");
				long curr_epoch_refresh = System.currentTimeMillis() / 1000L;
				mDbHelper.updateUsed(mRowId, "times", curr_epoch_refresh,
						++usenum);
				placeholder.setVisibility(View.GONE);
				results.setText(curr + df.format(payment));
				results.setVisibility(View.VISIBLE);
				} catch (NumberFormatException e) {
					Toast.makeText(perp.this, "One or more fields is not a valid number",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Context context_quest = perp.this;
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
