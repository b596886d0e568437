/*
 * Computes the present value of a growing perpetuity, the first dividend divided by the discount
 * rate minus the growth rate, from three typed inputs. onCreate chooses a light or dark
 * three-field layout from shared preferences, sets the labels, opens listDB and loads the favorite
 * flag and use count for the row id passed in the intent. Tapping the placeholder or the refresh
 * menu item validates the inputs, rejects a growth rate not below the discount rate, shows the
 * formatted result and records a use. Menu items clear, share, copy, toggle the favorite flag or
 * show the formula, and onDestroy closes the database helper.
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

public class growing_perp extends Activity {

	//Values
	private String use_name;
	/**
	 * Use count read from "used_num" and pre-incremented before each updateUsed call, so the
	 * stored value is the new total.
	 */
	private long usenum;
	String curr;

	//interface
	private TextView placeholder;
	private EditText third_edit;
	private EditText first_edit;
	private EditText second_edit;
	private TableLayout tlayout;
	private TextView date_view;
	private TextView first_text; 
	private TextView second_text;
	private TextView third_text;
	private TextView value_text;
	private TextView undo_button;
	private EditText results;

	static final int DATE_DIALOG_ID = 0;
	static final int TIME_DIALOG_ID = 1;

	//DataBase
	private listDB mDbHelper;

	ArrayList<Long> myArr = new ArrayList<Long>();

	private long mRowId;
	/**
	 * 1 or 0, copied from the "fav" column; changed only by the fav menu item, which also writes
	 * it back.
	 */
	private long isFavorite = 0;

	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;
	/**
	 * Set in onCreateOptionsMenu; updateMenuTitles depends on it being assigned first.
	 */
	private Menu menu;
	private String PREF_FILE_NAME = "PrefFile";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences settings = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
		// Both layouts are used with the same view ids below, so each must contain every id looked
		// up by findViewById.
		Boolean theme_pref = settings.getBoolean("dark_theme", false);
		if (theme_pref) {
			setContentView(R.layout.three_dark);
		} else {
			setContentView(R.layout.three);
		}
		SpannableString s = new SpannableString("Finance Wizard");
		// The span covers the whole "Finance Wizard" title.
		s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(),
		        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// Update the action bar title with the TypefaceSpan instance
		ActionBar actionBar = getActionBar();
		actionBar.setTitle(s);

		//Preferences 
		curr = settings.getString("currency_pref", "$");

		//Setup the textviews
		first_text = (TextView) findViewById(R.id.Question_text);
		second_text = (TextView) findViewById(R.id.Answer_text);
		third_text = (TextView) findViewById(R.id.upcoming);
		value_text = (TextView) findViewById(R.id.image_text);

		//Setup the various strings for the different area
		//First field
		first_text.setText("Initial dividend");
		//Second field
		second_text.setText("Discount rate (%)");
		//Third field
		third_text.setText("Growth rate (%)");
		//Header field
		value_text.setText("Growing perpetuity - PV");

		// question holds the dividend, answer_edit the discount rate and date_text the growth
		// rate; share and copy pair them with the labels in this order.
		placeholder = (TextView) findViewById(R.id.image_placeholder);
		third_edit = (EditText) findViewById(R.id.date_text);
		first_edit = (EditText) findViewById(R.id.question);
		results = (EditText) findViewById(R.id.results);
		second_edit = (EditText) findViewById(R.id.answer_edit);
		tlayout = (TableLayout) findViewById(R.id.TableLayout05);	

		//Set up database 
		mDbHelper = new listDB(this);
		mDbHelper.open();

		Bundle extras = getIntent().getExtras();
		// getLong yields 0 if the intent carries no "id" extra.
		mRowId = extras.getLong("id");

		// Favorite flag, use count and the "used" name all come from this single cursor.
		Cursor nCursor = mDbHelper.fetchDeck(mRowId);
		isFavorite = nCursor.getLong(
				nCursor.getColumnIndexOrThrow("fav"));
		usenum = nCursor.getLong(
				nCursor.getColumnIndexOrThrow("used_num"));
		// Ties the cursor to the activity lifecycle so the activity manages deactivating and
		// requerying it.
		startManagingCursor(nCursor);

		usenum = 
				nCursor
				.getLong(nCursor
						.getColumnIndexOrThrow("used_num"));
		use_name = 
				nCursor
				.getString(nCursor
						.getColumnIndexOrThrow("used"));

		placeholder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only empty strings are rejected here; whitespace-only input reaches parseDouble
				// and is reported through the NumberFormatException branch.
				if (first_edit.getText().toString().equals("") || second_edit.getText().toString().equals("") || third_edit.getText().toString().equals("")) {
					Toast.makeText(growing_perp.this, "One or more required fields is blank",
		            Toast.LENGTH_SHORT).show();
				} else try {
					double p = Double.parseDouble(first_edit.getText().toString());
					// Percentages become fractions, so "8" is 0.08.
					double r = Double.parseDouble(second_edit.getText().toString()) / 100;
					double g = Double.parseDouble(third_edit.getText().toString()) / 100;
					// Growth equal to or above the discount rate would make r - g zero or
					// negative, so no value is shown or recorded; e.g. r=0.05 with g=0.05 stops
					// here.
					if (r <= g) {
						Toast.makeText(growing_perp.this, "Growth rate must be lower than the discount rate",
								Toast.LENGTH_SHORT).show();
					} else {
					// With p=100, r=0.08, g=0.03: 100/0.05 = 2000, shown as "$2,000.00" with the
					// default currency.
					double pv = p/(r-g);

					// Two decimals with thousands grouping.
					DecimalFormat dollar = new DecimalFormat("#,##0.00");

					// Stores the use time in seconds, not milliseconds.
					long now = System.currentTimeMillis() / 1000;
					// Marks the calculator as used, writing the running count plus one.
					mDbHelper.updateUsed(mRowId, "times", now, ++usenum);
					// Hides the placeholder and shows the result; menu_clear swaps them back.
					placeholder.setVisibility(View.GONE);
					results.setText(curr + dollar.format(pv));
					results.setVisibility(View.VISIBLE);
					}
				} catch (NumberFormatException e) {
					Toast.makeText(growing_perp.this, "One or more fields is not a valid number",
							Toast.LENGTH_SHORT).show();
				}
				// Runs after every branch, including the blank and invalid-number toasts, so the
				// keyboard always closes after a tap.
				InputMethodManager imm = (InputMethodManager)getSystemService(
			      			   INPUT_METHOD_SERVICE);
			      				imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
			}
		});


	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mDbHelper.close();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.card_menu, menu);
		this.menu = menu;
		updateMenuTitles();
		return true;
	}

	/**
	 * Sets the fav item's title to the action a tap will take, based on isFavorite.
	 */
	private void updateMenuTitles() {
		menu.findItem(R.id.menu_copy);
		MenuItem favItem = menu.findItem(R.id.menu_fav);
		if (isFavorite == 1) {
			favItem.setTitle("Remove from favorites");
		} else {
			favItem.setTitle("Add to favorites");
		}
	}

	/**
	 * Shows the perpetuity formula in a dialog; the TextView is final so the Copy listener can
	 * read its text.
	 */
	private void showFormula() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("Formula");

		final TextView formula = new TextView(this);
		formula.setPadding(14, 14, 14, 14);
		formula.setTextSize(16);

		StringBuilder builder = new StringBuilder();
		builder.append("D = Divident or coupon at period 1");
		builder.append("\n");
		builder.append("r = discount rate");
		builder.append("\n");
		builder.append("g = growth rate");
		builder.append("\n");
		builder.append("------------------------------");
		builder.append("\n");
		builder.append("PV of GP = D1/(r - g)");
		String st = builder.toString();
		formula.setText(st);
		alert.setView(formula);


		// Copies exactly the text shown in the dialog.
		alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				ClipboardManager clipboard = 
						(ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("Growing perpetuity - PV", formula.getText().toString());
				clipboard.setPrimaryClip(clip);
				Toast.makeText(growing_perp.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
			}
		});

		// No action needed; the dialog closes on its own when a button is pressed.
		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});

		alert.show();
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		// Resets the three inputs and the result and brings the placeholder back, so it can be
		// tapped to recompute.
		case R.id.menu_clear:
			first_edit.setText("");
			second_edit.setText("");
			third_edit.setText("");
			results.setText("");
			results.setVisibility(View.GONE);
			placeholder.setVisibility(View.VISIBLE);
			return true; 
		// Label and value pairs, one per line, followed by the current result text, which may be
		// empty.
		case R.id.menu_share:
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Growing perpetuity - PV");

			String nm1 = first_text.getText().toString() + ": ";
			String am1 = first_edit.getText().toString()+ "\n";
			String nm2 = second_text.getText().toString() + ": ";
			String am2 = second_edit.getText().toString()+ "\n";
			String nm3 = third_text.getText().toString() + ": ";
			String am3 = third_edit.getText().toString()+ "\n";
			String nr = "Calculated value: " + results.getText().toString();

			sendIntent.putExtra(Intent.EXTRA_TEXT, nm1+am1+nm2+am2+nm3+am3+nr);
			startActivity(Intent.createChooser(sendIntent, "Share..."));
			return true;
		// Repeats the placeholder click's validation, rate check, calculation and use recording,
		// so both copies must change together.
		case R.id.menu_refresh:
			if (first_edit.getText().toString().equals("") || second_edit.getText().toString().equals("") || third_edit.getText().toString().equals("")) {
				Toast.makeText(this, "One or more required fields is blank",
	            Toast.LENGTH_SHORT).show();
			} else try {
				double p = Double.parseDouble(first_edit.getText().toString());
				double r = Double.parseDouble(second_edit.getText().toString()) / 100;
				double g = Double.parseDouble(third_edit.getText().toString()) / 100;
				if (r <= g) {
					Toast.makeText(this, "Growth rate must be lower than the discount rate",
							Toast.LENGTH_SHORT).show();
				} else {
				double pv = p/(r-g);

				DecimalFormat dollar = new DecimalFormat("#,##0.00");

				long now = System.currentTimeMillis() / 1000;
				mDbHelper.updateUsed(mRowId, "times", now, ++usenum);
				placeholder.setVisibility(View.GONE);
				results.setText(curr + dollar.format(pv));
				results.setVisibility(View.VISIBLE);
				}
			} catch (NumberFormatException e) {
				Toast.makeText(this, "One or more fields is not a valid number",
						Toast.LENGTH_SHORT).show();
			}
			InputMethodManager imm = (InputMethodManager)getSystemService(
		      			   INPUT_METHOD_SERVICE);
		      				imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
			return true;
		// The database is updated before the local flag and the menu title, keeping all three in
		// step.
		case R.id.menu_fav:
			if (isFavorite == 0) {
				mDbHelper.updateFav(mRowId, 1L);
				isFavorite = 1;
				Toast.makeText(this, "Added to favorites", Toast.LENGTH_SHORT).show();
			} else {
				mDbHelper.updateFav(mRowId, 0L);
				isFavorite = 0;
				Toast.makeText(this, "Removed from favorites", Toast.LENGTH_SHORT).show();
			}
			updateMenuTitles();
			return true;
		case R.id.menu_formula:
			showFormula();
			return true;
		// Same text as the share item, placed on the clipboard instead.
		case R.id.menu_copy:
			ClipboardManager clipboard = 
					(ClipboardManager)getSystemService(CLIPBOARD_SERVICE);

			String name1 = first_text.getText().toString() + ": ";
			String answer1 = first_edit.getText().toString()+ "\n";
			String name2 = second_text.getText().toString() + ": ";
			String answer2 = second_edit.getText().toString()+ "\n";
			String name3 = third_text.getText().toString() + ": ";
			String answer3 = third_edit.getText().toString()+ "\n";
			String name = "Calculated value: " + results.getText().toString();

			ClipData clip = ClipData.newPlainText("Growing perpetuity - PV",name1+answer1+name2+answer2+name3+answer3+name);
			clipboard.setPrimaryClip(clip);
			Toast.makeText(this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
			return true;
		// Unhandled items go to the superclass.
		default:
			return super.onMenuItemSelected(featureId, item);
		}
	}

}
