/*
 * Computes the average collection period from sales and average accounts receivable. The
 * receivables turnover is sales divided by receivables, and 365 divided by that turnover is shown
 * with two decimals and no currency symbol. onCreate picks the light or dark two-field layout from
 * shared preferences, relabels its views, and loads the favorite flag and use count for the listDB
 * row named by the Intent's "id" extra. Tapping the placeholder and choosing the refresh menu item
 * run the same calculation, store a new use count and timestamp, and show the result. Other menu
 * items copy, share, clear, toggle the favorite flag and show the formula.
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

public class average_collection_period extends Activity {

	ArrayList<Long> myArr = new ArrayList<Long>();

	/**
	 * Mirrors the row's fav column. The menu title treats only 1 as a favorite, and the toggle
	 * treats only 0 as not a favorite.
	 */
	private long isFavorite = 0;

	// currency and theme
	private String PREF_FILE_NAME = "PrefFile";
	String curr;

	/**
	 * Loaded from used_num and raised before each write, so the stored count grows by one per
	 * successful calculation.
	 */
	private long usenum;
	private String use_name;

	private TextView date_view;
	private TextView first_text;
	private TextView second_text;
	private TextView third_text;
	private TextView value_text;

	// database code
	private listDB mDbHelper;
	/**
	 * Id of the listDB row for this calculator, taken from the "id" extra; the favorite and
	 * use-count writes go to it.
	 */
	private long mRowId;

	private Menu menu;

	private TextView placeholder;

	private EditText first_edit;
	private EditText second_edit;
	private EditText third_edit;
	private EditText results;


	private TableLayout tlayout;
	private TextView undo_button;

	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;
	static final int DATE_DIALOG_ID = 0;
	static final int TIME_DIALOG_ID = 1;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// first we check the preferences for dark theme setting
		SharedPreferences preferences = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
		Boolean theme_pref = preferences.getBoolean("dark_theme", false);

		// The layout must be chosen before the findViewById calls below, since the ids are looked
		// up in it.
		if (theme_pref == true) {
			setContentView(R.layout.two_dark);
		}
		else {
			setContentView(R.layout.two);
		}
		// custom font on action bar
		SpannableString actionBar = new SpannableString("Finance Wizard");
		actionBar.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, actionBar.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ActionBar action_bar = getActionBar();
		action_bar.setTitle(actionBar);

		// currency code
		curr = preferences.getString("currency_pref", "$");

		first_text = (TextView) findViewById(R.id.Question_text);
		second_text = (TextView) findViewById(R.id.Answer_text);
		third_text = (TextView) findViewById(R.id.upcoming);
		value_text = (TextView) findViewById(R.id.image_text);


		// A third label is set, but neither the blank check nor the formula reads the third field;
		// only sales and receivables feed the result.
		first_text.setText("Sales/revenues");
		second_text.setText("Average accounts receivable");
		third_text.setText("Number of periods");
		value_text.setText("Average collection period");




		placeholder = (TextView) findViewById(R.id.image_placeholder);

		third_edit = (EditText) findViewById(R.id.date_text);
		first_edit = (EditText) findViewById(R.id.question);
		results = (EditText) findViewById(R.id.results);
		second_edit = (EditText) findViewById(R.id.answer_edit);

		tlayout = (TableLayout) findViewById(R.id.TableLayout05);

		mDbHelper = new listDB(this);
		mDbHelper.open();

		// getLong gives 0 when the "id" extra is absent.
		mRowId = getIntent().getExtras().getLong("id");
		Cursor nCursor;
		nCursor = mDbHelper.fetchDeck(this.mRowId);
		// Columns are read without moving the cursor, so fetchDeck must return it already on the
		// row.
		isFavorite = nCursor.getLong(nCursor.getColumnIndexOrThrow("fav"));
		usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
		startManagingCursor(nCursor);

		usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
		use_name = nCursor.getString(nCursor.getColumnIndexOrThrow("used"));


		placeholder.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Empty fields are rejected, and text that is not a number is reported
				// instead of calculated.
				if ((!first_edit.getText().toString().equals("")) && (!second_edit.getText().toString().equals(""))) {
					try {
					double num1 = Double.parseDouble(first_edit.getText().toString());
					double num2 = Double.parseDouble(second_edit.getText().toString());
					// num3 is the receivables turnover. Example: sales of 500000 and receivables
					// of 50000 give a turnover of 10, and 365/10 gives 36.50 days.
					double num3 = num1/num2;
					// Double division does not throw. Receivables of 0 make the turnover infinite
					// and the result 0, while sales of 0 make the result infinite.
					double calc_thing = 365/num3;


					DecimalFormat df = new DecimalFormat("#,##0.00");
					long timecol = System.currentTimeMillis() / 1000;
					// usenum is raised before it is stored, so each calculation counts once.
					mDbHelper.updateUsed(mRowId, "times", timecol, ++usenum);

					placeholder.setVisibility(View.GONE);
					// The result has no currency prefix, because it is a number of days in a
					// 365-day year.
					results.setText(df.format(calc_thing));
					results.setVisibility(View.VISIBLE);
					} catch (NumberFormatException e) {
						Toast.makeText(average_collection_period.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
					}



				} else {

					Toast.makeText(average_collection_period.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();

				}

				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(first_edit.getWindowToken(),0);



			}});



	}



	/**
	 * Closes the helper opened in onCreate; the handlers must not use it afterwards.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mDbHelper.close();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu item) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.card_menu, item);
		menu = item;
		updateMenuTitles();
		return true;
	}

	/**
	 * Changes only the favorite title, from the current isFavorite, so set that field first.
	 */
	private void updateMenuTitles() {
		MenuItem favoriteItem = menu.findItem(R.id.menu_copy);
		favoriteItem = menu.findItem(R.id.menu_fav);
		if (isFavorite == 1) {
			favoriteItem.setTitle("Remove from favorites");
		}
		else {
			favoriteItem.setTitle("Add to favorites");
		}
	}

	/**
	 * The dialog text is one line, and Copy puts exactly that line on the clipboard.
	 */
	private void showFormula() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("Formula");

		final TextView formula = new TextView(this);
		formula.setPadding(14, 14, 14, 14);
		formula.setTextSize(16);
		StringBuilder form = new StringBuilder();

		form.append("365/Receivables turnover");
		formula.setText(form.toString());

		alert.setView(formula);

		alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("Average collection period", formula.getText().toString());
				clipboard.setPrimaryClip(clip);
				Toast.makeText(average_collection_period.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();

			}
		});

		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Canceled.
			}
		});

		alert.show();
	}

	/**
	 * Options menu dispatch: each case handled here returns true, and anything else is passed to
	 * the superclass.
	 */
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		boolean retval;
		switch (item.getItemId()) {
		case R.id.menu_copy:
			ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			StringBuilder title1 = new StringBuilder();
			// Only the two labelled inputs and the result go into the copied text, matching what
			// the calculation uses.
			title1.append(first_text.getText().toString() + ": ");
			title1.append(first_edit.getText().toString() + "\n");
			title1.append(second_text.getText().toString() + ": ");
			title1.append(second_edit.getText().toString() + "\n");
			title1.append("Calculated value: " + results.getText().toString());

			ClipData clip = ClipData.newPlainText("Average collection period", title1.toString());
			clipboard.setPrimaryClip(clip);
			Toast.makeText(average_collection_period.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
			retval = true;
			break;

		case R.id.menu_share:
			// Shares the same two-input text as the copy item, through a chooser.
			Intent sendIntent = new Intent( Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra( Intent.EXTRA_SUBJECT, "Average collection period");
			StringBuilder sb = new StringBuilder();
			sb.append(first_text.getText().toString() + ": ");
			sb.append(first_edit.getText().toString() + "\n");
			sb.append(second_text.getText().toString() + ": ");
			sb.append(second_edit.getText().toString() + "\n");
			sb.append("Calculated value: " + results.getText().toString());
			sendIntent.putExtra( Intent.EXTRA_TEXT, sb.toString());
			startActivity( Intent.createChooser( sendIntent, "Share..."));

			retval = true;
			break;

		case R.id.menu_refresh:


			if ((!first_edit.getText().toString().equals("")) && (!second_edit.getText().toString().equals(""))) {
				try {
				double num1 = Double.parseDouble(first_edit.getText().toString());
				double num2 = Double.parseDouble(second_edit.getText().toString());
				// Repeats the placeholder handler's calculation, so both must be changed together.
				double num3 = num1/num2;
				double calc_thing = 365/num3;


				DecimalFormat df = new DecimalFormat("#,##0.00");
				long tcol = System.currentTimeMillis() / 1000;
				mDbHelper.updateUsed(mRowId, "times", tcol, ++usenum);

				placeholder.setVisibility(View.GONE);
				results.setText(df.format(calc_thing));
				results.setVisibility(View.VISIBLE);
				} catch (NumberFormatException e) {
					Toast.makeText(average_collection_period.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(average_collection_period.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
			}

			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(first_edit.getWindowToken(),0);

			retval = true;
			break;

		case R.id.menu_clear:

			// Resets all three fields and the result view but leaves the database row unchanged.
			first_edit.setText("");
			second_edit.setText("");
			third_edit.setText("");
			results.setText("");
			results.setVisibility(View.GONE);
			placeholder.setVisibility(View.VISIBLE);

			retval = true;
			break;

		case R.id.menu_fav:
			// toggle the favorite flag of this item in the database
			if (isFavorite == 0) {
				// The row is updated before the field and the title, so the menu reflects what was
				// just stored.
				mDbHelper.updateFav(mRowId, 1);
				isFavorite = 1;
				Toast.makeText(average_collection_period.this, "Added to favorites", Toast.LENGTH_SHORT).show();

			}
			else {
				mDbHelper.updateFav(mRowId, 0);
				isFavorite = 0;
				Toast.makeText(average_collection_period.this, "Removed from favorites", Toast.LENGTH_SHORT).show();
			}

			updateMenuTitles();

			retval = true;
			break;



		case R.id.menu_formula:
			showFormula();
			retval = true;
			break;

		default:
			retval = super.onMenuItemSelected(featureId, item);
			break;
		}
		return retval;

	}




}
