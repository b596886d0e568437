/*
 * Runs a cash-certificate issue-price calculator screen. onCreate picks a light or dark layout
 * from preferences, relabels the shared fields and loads this calculator's database row (favorite
 * flag and use count) by the id in the launching intent. Tapping the placeholder or choosing
 * refresh parses face value, annual rate and number of quarters, then discounts the face value by
 * quarterly compounding. It shows the result prefixed with the preferred currency symbol and
 * records the use through the database helper. Menu items toggle the favorite flag, share or copy
 * the inputs with the result, clear the fields or show the formula. The helper is closed in
 * onDestroy.
 */
package com.veldedex.app.financewizard;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class cash_cert extends Activity {
	private TextView undo_button;
	private EditText first_edit;
	private TextView first_text;
	private EditText second_edit;
	private TextView second_text;
	private EditText third_edit;
	private TextView third_text;
	private TextView placeholder;
	private TextView value_text;
	private EditText results;
	private Menu menu;
	private TextView date_view;
	private TableLayout tlayout;
	/**
	 * Use count from the row's used_num column; it is pre-incremented before each recorded
	 * calculation, so successive calculations continue from the stored value.
	 */
	private long usenum;
	private String use_name;
	static final int DATE_DIALOG_ID = 0;
	static final int TIME_DIALOG_ID = 1;
	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;
	private long mRowId;
	ArrayList<Long> myArr = new ArrayList<Long>();
	private listDB mDbHelper;
	/**
	 * Favorite flag from the fav column. The menu title treats exactly 1 as a favorite, and the
	 * toggle writes 0 or 1.
	 */
	private long isFavorite = 0;
	String curr;
	private String PREF_FILE_NAME = "PrefFile";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// set theme
		SharedPreferences preferences = getSharedPreferences(PREF_FILE_NAME,
				MODE_PRIVATE);
		// With no saved preference the light layout is used. Both layouts must supply every id
		// looked up below, since the views are used without null checks.
		Boolean theme_pref = preferences.getBoolean("dark_theme", false);
		if (theme_pref) {
			setContentView(R.layout.three_dark);
		} else {
			setContentView(R.layout.three);
		}

		// Action bar stuff
		SpannableString s = new SpannableString("Finance Wizard");
		s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ActionBar actionBar = getActionBar();
		actionBar.setTitle(s);

		// Currency symbol placed before the formatted result; it defaults to "$" when no
		// preference is stored.
		curr = preferences.getString("currency_pref", "$");
		first_text = (TextView) findViewById(R.id.Question_text);
		second_text = (TextView) findViewById(R.id.Answer_text);
		third_text = (TextView) findViewById(R.id.upcoming);
		value_text = (TextView) findViewById(R.id.image_text);

		// These label texts are read back into the shared and copied summary, so renaming them
		// changes that output.
		first_text.setText("Maturity Amount (Face value)");
		second_text.setText("Rate of Interest");
		third_text.setText("Number of Quarters");
		value_text.setText("Issue price");
		placeholder = (TextView) findViewById(R.id.image_placeholder);
		third_edit = (EditText) findViewById(R.id.date_text);
		first_edit = (EditText) findViewById(R.id.question);
		results = (EditText) findViewById(R.id.results);
		second_edit = (EditText) findViewById(R.id.answer_edit);
		tlayout = (TableLayout) findViewById(R.id.TableLayout05);

		mDbHelper = new listDB(this);
		mDbHelper.open();

		// fetch the calculator's row based on the ID that was passed along
		mRowId = getIntent().getExtras().getLong("id");

		// The row id comes from the launching intent's long "id" extra, which is 0 if that key is
		// absent. fav and used_num are read directly from the returned cursor.
		Cursor nCursor = mDbHelper.fetchDeck(mRowId);
		isFavorite = nCursor.getLong(nCursor.getColumnIndexOrThrow("fav"));
		usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
		// The activity takes over the cursor's lifecycle; it is not closed explicitly here.
		startManagingCursor(nCursor);

		usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
		use_name = nCursor.getString(nCursor.getColumnIndexOrThrow("used"));

		// Calculation on tapping the placeholder, duplicated in the refresh menu case; both must
		// be changed together.
		placeholder.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// All three inputs are required here. Only exactly empty text is caught, and
				// whitespace-only text falls through to the parse failure toast.
				if (first_edit.getText().toString().equals("")
						|| second_edit.getText().toString().equals("")
						|| third_edit.getText().toString().equals("")) {
					Toast toast = Toast.makeText(cash_cert.this,
							"One or more required fields is blank",
							Toast.LENGTH_SHORT);
					toast.show();
				} else {
					// the math
					try {
					double num1 = Double.parseDouble(first_edit.getText()
							.toString());
					// The annual percentage is divided by 400 to give a per-quarter fraction (4
					// quarters times 100 percent). For example, 8 becomes 0.02.
					double num2 = Double.parseDouble(second_edit.getText()
							.toString())/400;
					// Quarters are parsed as a double, so Math.pow accepts fractional counts. With
					// zero quarters the divisor is 1 and the issue price equals the face value.
					double num3 = Double.parseDouble(third_edit.getText()
							.toString());

					// issue price = P / (1+(r/400))^n
					double monthly = num1 / Math.pow((1+num2),num3);

					// Worked example: face 1000, rate 8, quarters 4 gives 1000 / 1.02^4 = 1000 /
					// 1.08243216, about 923.845, formatted as "923.85". Amounts over a thousand
					// get grouping commas.
					DecimalFormat df = new DecimalFormat("#,##0.00");
					// Current time in whole seconds, passed to updateUsed with the incremented use
					// count.
					long unixTime = System.currentTimeMillis() / 1000L;
					// update used row
					mDbHelper.updateUsed(mRowId, "times", unixTime, ++usenum);

					placeholder.setVisibility(View.GONE);
					// With the default symbol the example above displays as "$923.85".
					results.setText((curr + df.format(monthly)));
					results.setVisibility(View.VISIBLE);
					} catch (NumberFormatException e) {
						Toast.makeText(cash_cert.this,
								"One or more fields is not a valid number",
								Toast.LENGTH_SHORT).show();
					}
				}

				// The soft keyboard is hidden after blank, invalid or successful input alike.
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
			}
		});

	}

	@Override
	protected void onDestroy() {
		// Releases the helper opened in onCreate.
		super.onDestroy();
		mDbHelper.close();
	}

	// inflate the menu and set the favorites title
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.card_menu, menu);
		// Stored for updateMenuTitles, which needs the menu to be non-null; this assignment must
		// come before that call.
		this.menu = menu;
		updateMenuTitles();
		return true;
	}

	// update the favorites menu item title
	private void updateMenuTitles() {
		menu.findItem(R.id.menu_copy);
		MenuItem favoritesItem = menu.findItem(R.id.menu_fav);
		// The title names the action a tap would take, given the current flag.
		if (isFavorite == 1) {
			favoritesItem.setTitle("Remove from favorites");
		} else {
			favoritesItem.setTitle("Add to favorites");
		}
	}

	/**
	 * Displays the formula as text in a dialog; Copy places exactly that text on the clipboard,
	 * and Cancel only dismisses.
	 */
	private void showFormula() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Formula");

		TextView editText = new TextView(cash_cert.this);
		editText.setPadding(14, 14, 14, 14);
		editText.setTextSize(16);
		editText.setText("A = ( P ) / (1+(r/400))^n ");
		
		alert.setView(editText);

		alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("Cash certificate issue price",
						editText.getText().toString());
				clipboard.setPrimaryClip(clip);

				Toast toast = Toast.makeText(cash_cert.this,
						"Copied to clipboard", Toast.LENGTH_SHORT);
				toast.show();

			}
		});

		alert.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Canceled.
					}
				});

		alert.show();
	}

	// handle the selection of an item on the menu
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Handled items return true; anything unmatched goes to the superclass.
		switch (item.getItemId()) {
		case R.id.menu_fav:
		{

			// update the status in the database
			if (isFavorite == 0) {
				// The stored flag is updated before the in-memory copy, and the menu title is
				// refreshed from the latter afterwards.
				mDbHelper.updateFav(mRowId, 1);
				isFavorite = 1;
				Toast toast = Toast.makeText(cash_cert.this,
						"Added to favorites", Toast.LENGTH_SHORT);
				toast.show();

			} else {
				mDbHelper.updateFav(mRowId, 0);
				isFavorite = 0;
				Toast toast = Toast.makeText(cash_cert.this,
						"Removed from favorites", Toast.LENGTH_SHORT);
				toast.show();

			}
			// update the menu item
			updateMenuTitles();
			return true;
		}

		case R.id.menu_share:
			// The shared text lists all three labelled inputs plus the current result text, which
			// is empty if nothing has been calculated yet.
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");
			share.putExtra(Intent.EXTRA_SUBJECT, "Cash certificate issue price");
			{
				String concat = "";
				concat = first_text.getText().toString() + ": "
						+ first_edit.getText().toString() + "\n"
						+ second_text.getText().toString() + ": "
						+ second_edit.getText().toString() + "\n"
						+ third_text.getText().toString() + ": "
						+ third_edit.getText().toString() + "\n"
						+ "Calculated value: " + results.getText().toString();
				share.putExtra(Intent.EXTRA_TEXT, concat);
			}
			startActivity(Intent.createChooser(share, "Share..."));
			return true;

		case R.id.menu_copy: {
			// Builds the same three-input summary as the share case and copies it instead of
			// sending it.
			ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			String concat = "";
			concat = first_text.getText().toString() + ": "
					+ first_edit.getText().toString() + "\n"
					+ second_text.getText().toString() + ": "
					+ second_edit.getText().toString() + "\n"
					+ third_text.getText().toString() + ": "
					+ third_edit.getText().toString() + "\n"
					+ "Calculated value: " + results.getText().toString();
			ClipData clip = ClipData
					.newPlainText("Cash certificate issue price", concat);
			clipboard.setPrimaryClip(clip);

			Toast toast = Toast.makeText(cash_cert.this,
					"Copied to clipboard", Toast.LENGTH_SHORT);
			toast.show();
			return true;
		}

		case R.id.menu_refresh:

			// Mirrors the placeholder listener: same checks, formula, use-count update and
			// display.
			if (first_edit.getText().toString().equals("")
					|| second_edit.getText().toString().equals("")
					|| third_edit.getText().toString().equals("")) {
				Toast toast = Toast.makeText(cash_cert.this,
						"One or more required fields is blank",
						Toast.LENGTH_SHORT);
				toast.show();
			} else {
				// the math
				try {
				double num1 = Double.parseDouble(first_edit.getText()
						.toString());
				double num2 = Double.parseDouble(second_edit.getText()
						.toString())/400;
				double num3 = Double.parseDouble(third_edit.getText()
						.toString());

				// issue price = P / (1+(r/400))^n
				double monthly = num1 / Math.pow((1+num2),num3);

				DecimalFormat df = new DecimalFormat("#,##0.00");
				long unixTime = System.currentTimeMillis() / 1000L;
				// update used row
				mDbHelper.updateUsed(mRowId, "times", unixTime, ++usenum);

				placeholder.setVisibility(View.GONE);
				results.setText((curr + df.format(monthly)));
				results.setVisibility(View.VISIBLE);
				} catch (NumberFormatException e) {
					Toast.makeText(cash_cert.this,
							"One or more fields is not a valid number",
							Toast.LENGTH_SHORT).show();
				}
			}

			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);

			return true;

		case R.id.menu_clear:
			// Empties every field and the result, then restores the placeholder so it can be
			// tapped again.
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
		}

		// Default handling for items not matched above.
		return super.onMenuItemSelected(featureId, item);
	}

}
