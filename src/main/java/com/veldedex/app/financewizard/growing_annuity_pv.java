/*
 * Computes the present value of a growing annuity from four typed inputs and shows it with the
 * user's currency symbol. onCreate picks a light or dark layout from shared preferences, labels
 * the four fields, opens listDB and reads the favorite flag and use count for the row whose id
 * came in the launching intent. Tapping the placeholder or choosing the refresh menu item runs the
 * same validate, parse and compute sequence, records a use through updateUsed and swaps the
 * placeholder for the result field. The options menu also clears, shares or copies the inputs with
 * the result, toggles the favorite flag and shows the formula; onDestroy closes the database
 * helper.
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

public class growing_annuity_pv extends Activity {

	//Values
	private String use_name;
	/**
	 * Running use count, loaded from the "used_num" column and pre-incremented before each write,
	 * so the database receives the new total.
	 */
	private long usenum;
	String curr;

	//interface
	private TextView placeholder;
	private EditText third_edit;
	private EditText first_edit;
	private EditText second_edit;
	private EditText four_edit;
	private TableLayout tlayout;
	private TextView date_view;
	private TextView first_text; 
	private TextView second_text;
	private TextView third_text;
	private TextView four_text;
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
	 * Mirrors the "fav" column as 1 or 0; the fav menu item flips it and writes it back, and
	 * updateMenuTitles reads it to pick the item's title.
	 */
	private long isFavorite = 0;

	/**
	 * Kept from onCreateOptionsMenu so updateMenuTitles can retitle the fav item after a toggle.
	 */
	private Menu menu;

	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;
	private String PREF_FILE_NAME = "PrefFile";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences settings = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);

		// The dark and light layouts are used with the same view ids below, so both must define
		// every id that findViewById casts.
		Boolean theme_pref = settings.getBoolean("dark_theme", false);
		if (theme_pref) {
			setContentView(R.layout.four_dark);
		} else {
			setContentView(R.layout.four);
		}

		SpannableString s = new SpannableString("Finance Wizard");
		// The span runs from 0 to the string's length, so the whole action bar title gets the
		// typeface.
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
		four_text = (TextView) findViewById(R.id.TextView01);

		//Setup the various strings for the different area
		//First field
		first_text.setText("Initial payment");
		//Second field
		second_text.setText("Rate per period (%)");
		//Third field
		third_text.setText("Growth rate (%)");
		four_text.setText("Number of periods (years)");
		//Header field
		value_text.setText("Growing annuity - PV");

		// Which input each id holds is fixed here: question is the payment, answer_edit the rate,
		// date_text the growth rate and EditText01 the period count; the share and copy texts pair
		// them with the labels in the same order.
		placeholder = (TextView) findViewById(R.id.image_placeholder);
		third_edit = (EditText) findViewById(R.id.date_text);
		first_edit = (EditText) findViewById(R.id.question);
		four_edit = (EditText) findViewById(R.id.EditText01);
		results = (EditText) findViewById(R.id.results);
		second_edit = (EditText) findViewById(R.id.answer_edit);
		tlayout = (TableLayout) findViewById(R.id.TableLayout05);	

		//Set up database 
		mDbHelper = new listDB(this);
		mDbHelper.open();

		Bundle extras = getIntent().getExtras();
		// Bundle.getLong returns 0 when "id" is absent, so the row read below depends on the
		// caller supplying the id.
		mRowId = extras.getLong("id");

		// The favorite flag, use count and "used" name are all read from this one cursor.
		Cursor nCursor = mDbHelper.fetchDeck(mRowId);
		isFavorite = nCursor.getLong(
				nCursor.getColumnIndexOrThrow("fav"));
		usenum = nCursor.getLong(
				nCursor.getColumnIndexOrThrow("used_num"));
		// Hands the cursor's lifecycle to the activity, which deactivates and requeries it along
		// with its own lifecycle.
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
				// Only a truly empty field is caught here; a field holding just spaces passes, and
				// parseDouble then throws NumberFormatException, handled below.
				if (first_edit.getText().toString().equals("") || second_edit.getText().toString().equals("") || third_edit.getText().toString().equals("") || four_edit.getText().toString().equals("")) {
					Toast.makeText(growing_annuity_pv.this, "One or more required fields is blank",
		            Toast.LENGTH_SHORT).show();
				} else {
					try {
					double p = Double.parseDouble(first_edit.getText().toString());
					// Percent inputs become fractions, so "5" is 0.05.
					double r = Double.parseDouble(second_edit.getText().toString()) / 100;
					double g = Double.parseDouble(third_edit.getText().toString()) / 100;
					double n = Double.parseDouble(four_edit.getText().toString());
					// With p=100, r=0.05, g=0.02, n=3: (1.02/1.05)^3 ≈ 0.916711, times 100/0.03
					// gives about 277.63. The r == g branch takes only exact equality and avoids
					// dividing by zero: p=100, r=g=0.05, n=3 gives 3*100/1.05 ≈ 285.71.
					double pv = (r == g) ? n * p / (1 + r) : (p/(r-g)) * (1 - (Math.pow((1+g)/(1+r), n)));

					// Grouping with two decimals, so 1234.5 shows as "1,234.50".
					DecimalFormat dollar = new DecimalFormat("#,##0.00");

					// Use time is stored in whole seconds since the epoch.
					long now = System.currentTimeMillis() / 1000;
					// Records this use with the running count plus one.
					mDbHelper.updateUsed(mRowId, "times", now, ++usenum);
					// The result field replaces the placeholder; menu_clear reverses this swap.
					placeholder.setVisibility(View.GONE);
					results.setText(curr + dollar.format(pv));
					results.setVisibility(View.VISIBLE);
					} catch (NumberFormatException e) {
						Toast.makeText(growing_annuity_pv.this, "One or more fields is not a valid number",
								Toast.LENGTH_SHORT).show();
					}

				}
				// Placed after the if/else, so the keyboard is hidden on the blank, invalid and
				// successful paths alike.
				InputMethodManager imm = (InputMethodManager)getSystemService(
			      			   INPUT_METHOD_SERVICE);
			      			imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
			}
		});


	}

	/**
	 * Builds a dialog whose only content is a TextView listing the variables and the closed-form
	 * formula; that view is final so the Copy listener can read its text.
	 */
	private void showFormula() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("Formula");

		final TextView formula = new TextView(this);
		formula.setPadding(14, 14, 14, 14);
		formula.setTextSize(16);

		StringBuilder builder = new StringBuilder();
		builder.append("P = First payment");
		builder.append("\n");
		builder.append("r = Rate per period");
		builder.append("\n");
		builder.append("n = Number of periods");
		builder.append("\n");
		builder.append("g = Growth rate");
		builder.append("\n");
		builder.append("------------------------------");
		builder.append("\n");
		builder.append("P/(r-g)[1 - ((1 + g)/(1 + r))^n]");
		String st = builder.toString();
		formula.setText(st);
		alert.setView(formula);


		// Copies the dialog's own text, so editing the builder lines above changes what lands on
		// the clipboard.
		alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				ClipboardManager clipboard = 
						(ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("Growing annuity - PV", formula.getText().toString());
				clipboard.setPrimaryClip(clip);
				Toast.makeText(growing_annuity_pv.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
			}
		});

		// The empty listener still dismisses the dialog, because AlertDialog buttons close it
		// after their listener runs.
		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});

		alert.show();
	}

	/**
	 * Saves the menu before updateMenuTitles runs, because that method reads the field.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.card_menu, menu);
		this.menu = menu;
		updateMenuTitles();
		return true;
	}

	/**
	 * Titles the fav item for the action it will perform next, from the current isFavorite value.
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

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		// Empties all four inputs and the result, then shows the placeholder again so tapping it
		// can recompute.
		case R.id.menu_clear:
			first_edit.setText("");
			second_edit.setText("");
			third_edit.setText("");
			four_edit.setText("");
			results.setText("");
			results.setVisibility(View.GONE);
			placeholder.setVisibility(View.VISIBLE);
			return true; 
		// Sends each label with its entered value, one pair per line, then the result text, which
		// is empty if nothing has been computed since the last clear.
		case R.id.menu_share:
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Growing annuity - PV");

			String nm1 = first_text.getText().toString() + ": ";
			String am1 = first_edit.getText().toString()+ "\n";
			String nm2 = second_text.getText().toString() + ": ";
			String am2 = second_edit.getText().toString()+ "\n";
			String nm3 = third_text.getText().toString() + ": ";
			String am3 = third_edit.getText().toString()+ "\n";
			String nm4 = four_text.getText().toString() + ": ";
			String am4 = four_edit.getText().toString()+ "\n";
			String nr = "Calculated value: " + results.getText().toString();

			sendIntent.putExtra(Intent.EXTRA_TEXT, nm1+am1+nm2+am2+nm3+am3+nm4+am4+nr);
			startActivity(Intent.createChooser(sendIntent, "Share..."));
			return true;
		// Same blank check, parsing, formula and use recording as the placeholder click, so a
		// change to the calculation must be made in both places.
		case R.id.menu_refresh:
			if (first_edit.getText().toString().equals("") || second_edit.getText().toString().equals("") || third_edit.getText().toString().equals("") || four_edit.getText().toString().equals("")) {
				Toast.makeText(this, "One or more required fields is blank",
	            Toast.LENGTH_SHORT).show();
			} else {
				try {
				double p = Double.parseDouble(first_edit.getText().toString());
				double r = Double.parseDouble(second_edit.getText().toString()) / 100;
				double g = Double.parseDouble(third_edit.getText().toString()) / 100;
				double n = Double.parseDouble(four_edit.getText().toString());
				double pv = (r == g) ? n * p / (1 + r) : (p/(r-g)) * (1 - (Math.pow((1+g)/(1+r), n)));

				DecimalFormat dollar = new DecimalFormat("#,##0.00");

				long now = System.currentTimeMillis() / 1000;
				mDbHelper.updateUsed(mRowId, "times", now, ++usenum);
				placeholder.setVisibility(View.GONE);
				results.setText(curr + dollar.format(pv));
				results.setVisibility(View.VISIBLE);

				} catch (NumberFormatException e) {
					Toast.makeText(this, "One or more fields is not a valid number",
							Toast.LENGTH_SHORT).show();
				}
			}
			InputMethodManager imm = (InputMethodManager)getSystemService(
		      			   INPUT_METHOD_SERVICE);
		      			imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
			return true;
		// Writes the flag to the database first, then updates the in-memory copy and the menu
		// title so they match.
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
		// Puts the same label, value and result text as the share item onto the clipboard.
		case R.id.menu_copy:
			ClipboardManager clipboard = 
					(ClipboardManager)getSystemService(CLIPBOARD_SERVICE);

			String name1 = first_text.getText().toString() + ": ";
			String answer1 = first_edit.getText().toString()+ "\n";
			String name2 = second_text.getText().toString() + ": ";
			String answer2 = second_edit.getText().toString()+ "\n";
			String name3 = third_text.getText().toString() + ": ";
			String answer3 = third_edit.getText().toString()+ "\n";
			String name4 = four_text.getText().toString() + ": ";
			String answer4 = four_edit.getText().toString()+ "\n";
			String name = "Calculated value: " + results.getText().toString();

			ClipData clip = ClipData.newPlainText("Growing annuity - PV",name1+answer1+name2+answer2+name3+answer3+name4+answer4+name);
			clipboard.setPrimaryClip(clip);
			Toast.makeText(this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
			return true;
		default:
			return super.onMenuItemSelected(featureId, item);
		}
	}

	/**
	 * The database helper opened in onCreate is closed here, after the superclass teardown.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mDbHelper.close();
	}

}
