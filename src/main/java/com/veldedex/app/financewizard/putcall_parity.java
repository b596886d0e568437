/*
 * Computes a call price by put-call parity from five typed values and shows it with the user's
 * currency symbol. Each successful calculation is counted against one database row. onCreate picks
 * the themed layout, labels the shared five-field form, opens the listDB helper and reads the
 * row's favorite flag and use count. The placeholder tap and the options menu then work on those
 * fields, and onDestroy closes the helper. A calculation runs from a tap on the placeholder or
 * from the refresh item, with the same checks in both; other menu items toggle the favorite flag,
 * copy or share the inputs and result as text, clear the form and show the formula.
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

public class putcall_parity extends Activity {

	
	
	static final int DATE_DIALOG_ID = 0;
	static final int TIME_DIALOG_ID = 1;

	private TextView date_view;
	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;

	ArrayList<Long> myArr = new ArrayList<Long>();

	private TextView value_text;

	private TextView first_text;
	private TextView second_text;
	private TextView third_text;
	private TextView four_text;
	private TextView five_text;

	private EditText first_edit;
	private EditText second_edit;
	private EditText third_edit;
	private EditText four_edit;
	private EditText five_edit;
	private TextView placeholder;

	private EditText results;

	private TextView undo_button;

	private String use_name;
	/**
	 * Use count loaded from the row. It is pre-incremented before each write, so memory and the
	 * stored count rise together: a loaded 4 is written as 5, then as 6.
	 */
	private long usenum;
	private TableLayout tlayout;

	/**
	 * Set in onCreateOptionsMenu; updateMenuTitles reads it, so titles can only be updated once
	 * the menu exists.
	 */
	private Menu menu;

	private listDB mDbHelper;

	/**
	 * Row key taken from the launching intent; every database read and write in this screen uses
	 * it.
	 */
	private long mRowId;

	/**
	 * Mirrors the row's "fav" column; the favorite item flips it between 0 and 1.
	 */
	private long isFavorite = 0;
	
	/**
	 * Currency symbol placed before the result; "$" when the preference is absent.
	 */
	String curr;
	
	private String PREF_FILE_NAME = "PrefFile";

	/** Called when the activity is first created. */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// This one file supplies both the theme flag and the currency symbol.
		SharedPreferences settings = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
		
		boolean theme_pref = settings.getBoolean("dark_theme", false);
		
		if(theme_pref)
		{
			setContentView(R.layout.five_dark);
		}
		else
		{
			setContentView(R.layout.five);
		}
		
		// The span runs from 0 to the string's length, so it covers the whole title.
		SpannableString s = new SpannableString("Finance Wizard");
        s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ActionBar actionBar = getActionBar();
        actionBar.setTitle(s);
		
        curr = settings.getString("currency_pref", "$");
        
        // The layout's view ids are shared with other forms, so the labels are set in code. The
        // edit fields below map as question to put, answer_edit to strike, date_text to rate,
        // EditText01 to time and EditText02 to underlying price.
        first_text = (TextView) findViewById(R.id.Question_text);
        second_text = (TextView) findViewById(R.id.Answer_text);
        third_text = (TextView) findViewById(R.id.upcoming);
        value_text = (TextView) findViewById(R.id.image_text);
        four_text = (TextView) findViewById(R.id.TextView01);
        five_text = (TextView) findViewById(R.id.TextView02);

        first_text.setText("Put");
        second_text.setText("Strike price");
        third_text.setText("Risk-free rate (%)");
        four_text.setText("Time period (years)");
        five_text.setText("Underlying price");
        
        

        value_text.setText("Put-call parity");

        placeholder = (TextView) findViewById(R.id.image_placeholder);

        third_edit = (EditText) findViewById(R.id.date_text);

        first_edit = (EditText) findViewById(R.id.question);
        four_edit = (EditText) findViewById(R.id.EditText01);
        five_edit = (EditText) findViewById(R.id.EditText02);

        results = (EditText) findViewById(R.id.results);
        second_edit = (EditText) findViewById(R.id.answer_edit);

        tlayout = (TableLayout) findViewById(R.id.TableLayout05);
        
        mDbHelper = new listDB(this);
		mDbHelper.open();
		
		// The intent must carry extras, because getExtras returns null when it has none; a missing
		// "id" key reads as 0.
		Bundle extras = getIntent().getExtras();
		mRowId = extras.getLong("id");

		// No move call comes before the reads, so the returned cursor must already be on the row;
		// reading at the before-first position throws.
		Cursor nCursor = mDbHelper.fetchDeck(mRowId);
		isFavorite = nCursor
				.getLong(nCursor.getColumnIndexOrThrow("fav"));

		usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
		// Hands the cursor to the activity so that its lifecycle manages it, rather than closing
		// it here.
		startManagingCursor(nCursor);

		usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
		use_name = nCursor.getString(nCursor.getColumnIndexOrThrow("used"));

        // After a successful calculation the placeholder is hidden. Later recalculations then go
        // through the refresh item until Clear shows the placeholder again.
        placeholder.setOnClickListener(new View.OnClickListener() {
	        
            
            
			@Override
			public void onClick(View arg0) {
				// Only empty text is rejected here. Text such as "." or "-" passes this check and
				// is caught below.
				if (first_edit.getText().toString().equals("")
						|| second_edit.getText().toString().equals("")
						|| third_edit.getText().toString().equals("")
						|| four_edit.getText().toString().equals("")
						|| five_edit.getText().toString().equals("")) {
					Toast.makeText(putcall_parity.this,
							"One or more required fields is blank",
							Toast.LENGTH_SHORT).show();

				} else try {

					// Field order: put, strike, rate as a percent turned into a fraction, time in
					// years, underlying price.
					double amt1 = Double.parseDouble(first_edit.getText()
							.toString());
					double amt2 = Double.parseDouble(second_edit.getText()
							.toString());
					double amt3 = Double.parseDouble(third_edit.getText()
							.toString()) / 100;
					double amt4 = Double.parseDouble(four_edit.getText()
							.toString());
					double amt5 = Double.parseDouble(five_edit.getText()
							.toString());

					// Exponent −rT; a rate of 5 and 1 year give −0.05.
					double amt6 = -amt3 * amt4;	
					
					// C = P + S0 − K·e^(−rT), with e taken as 2.71828. Worked: P 5, K 100, rate 5,
					// T 1 and S0 100 give 100 × 0.95123 ≈ 95.12, so 5 + 100 − 95.12 = 9.88.
					double amt7 = amt1 + amt5 - (Math.pow(2.71828, amt6)) * amt2;
					

					// Groups thousands and keeps two decimals, so 1234.5 prints as 1,234.50; a
					// negative result keeps its minus sign.
					DecimalFormat df = new DecimalFormat("#,##0.00");

					// Seconds since the epoch, stored together with the new use count.
					long time = (System.currentTimeMillis()) / 1000;

					// Reached only after all five parses succeed, so a field that fails to parse
					// records no use.
					mDbHelper.updateUsed(mRowId, "times", time, ++usenum);
					placeholder.setVisibility(View.GONE);

					results.setText(curr + df.format(amt7));
					results.setVisibility(View.VISIBLE);

				} catch (NumberFormatException e) {
					Toast.makeText(putcall_parity.this,
							"One or more fields is not a valid number",
							Toast.LENGTH_SHORT).show();
				}
				// Runs on every path (blank, invalid or successful), so the keyboard is dismissed
				// after each tap.
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(
						first_edit.getWindowToken(), 0);

				return;
			}
		});
        
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the helper opened in onCreate; nothing may use it after this.
		mDbHelper.close();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.card_menu, menu);
		// Keeps the menu so that updateMenuTitles can find the favorite item again whenever the
		// flag changes.
		this.menu = menu;
		updateMenuTitles();
		return true;
	}

	private void updateMenuTitles() {

		MenuItem menu_fav = menu.findItem(R.id.menu_fav);

		// Only a value of exactly 1 counts as a favorite; any other value offers to add.
		if (isFavorite == 1) {
			menu_fav.setTitle("Remove from favorites");

		} else {
			menu_fav.setTitle("Add to favorites");
		}
		
	}

	/**
	 * Builds a dialog listing the symbols and the parity relation. Copy puts that same text on the
	 * clipboard, and Cancel only lets the dialog close.
	 */
	private void showFormula() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("Formula");

		final TextView formula = new TextView(this);
		formula.setPadding(14, 14, 14, 14);
		formula.setTextSize(16);
		
		StringBuilder builder = new StringBuilder();
		 
		builder.append("C = Call price");
		builder.append("\n");
		builder.append("K = Exercise price");
		builder.append("\n");
		builder.append("r = Risk-free rate");
		builder.append("\n");
		builder.append("T = Time to expiration");
		builder.append("\n");
		builder.append("P = put price");
		builder.append("\n");
		builder.append("S0 = Stock price");
		builder.append("\n");
		builder.append("------------------------------");
		builder.append("\n");
		// Rearranged, this is the relation the calculation solves for C.
		builder.append("C = P + S0 - Ke^-rT");
		formula.setText(builder.toString());
		

		alert.setView(formula);

		alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("Put-call parity", formula.getText().toString());
				clipboard.setPrimaryClip(clip);

				Toast.makeText(putcall_parity.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();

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
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_fav: {
			// Writes the new flag to the row first, then mirrors it in memory and retitles the
			// item, so the stored and shown states agree.
			if (isFavorite == 0) {


				mDbHelper.updateFav(mRowId, 1);
				isFavorite = 1;
				Toast.makeText(putcall_parity.this, "Added to favorites",
						Toast.LENGTH_SHORT).show();
				updateMenuTitles();

			} else {
				mDbHelper.updateFav(mRowId, 0);
				isFavorite = 0;
				Toast.makeText(putcall_parity.this, "Removed from favorites",
						Toast.LENGTH_SHORT).show();
				updateMenuTitles();

			}

			return true;
		}
		case R.id.menu_copy: {
			ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

			// Produces "label: value" lines and ends with "Calculated value:" and the result text,
			// which is empty if nothing has been calculated yet.
			String s1 = first_text.getText().toString() + ": ";
			String s2 = first_edit.getText().toString() + "\n";
			String s3 = second_text.getText().toString() + ": ";
			String s4 = second_edit.getText().toString() + "\n";
			String s5 = third_text.getText().toString() + ": ";
			String s6 = third_edit.getText().toString() + "\n";
			String s7 = four_text.getText().toString() + ": ";
			String s8 = four_edit.getText().toString() + "\n";
			String s9 = five_text.getText().toString() + ": ";
			String s10 = five_edit.getText().toString() + "\n";
			String s11 = "Calculated value: " + results.getText().toString();

			ClipData clip = ClipData.newPlainText("Put-call parity", s1 + s2 + s3 + s4 + s5 + s6 + s7 + s8 + s9 + s10 + s11);
			clipboard.setPrimaryClip(clip);
			Toast.makeText(putcall_parity.this, "Copied to clipboard",
					Toast.LENGTH_SHORT).show();
			return true;
		}

		case R.id.menu_share: {

			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Put-call parity");
			// Builds the same text as the copy item and sends it through a chooser, so the user
			// picks the receiving app.
			String s1 = first_text.getText().toString() + ": ";
			String s2 = first_edit.getText().toString() + "\n";
			String s3 = second_text.getText().toString() + ": ";
			String s4 = second_edit.getText().toString() + "\n";
			String s5 = third_text.getText().toString() + ": ";
			String s6 = third_edit.getText().toString() + "\n";
			String s7 = four_text.getText().toString() + ": ";
			String s8 = four_edit.getText().toString() + "\n";
			String s9 = five_text.getText().toString() + ": ";
			String s10 = five_edit.getText().toString() + "\n";
			String s11 = "Calculated value: " + results.getText().toString();

			sendIntent.putExtra(Intent.EXTRA_TEXT, s1 + s2 + s3 + s4 + s5 + s6 + s7 + s8 + s9 + s10 + s11);
			startActivity(Intent.createChooser(sendIntent, "Share..."));

			return true;
		}

		// Empties every field and the result, then brings the placeholder back so a tap can
		// calculate again.
		case R.id.menu_clear:
			first_edit.setText("");
			second_edit.setText("");
			third_edit.setText("");
			four_edit.setText("");
			five_edit.setText("");
			results.setText("");
			results.setVisibility(View.GONE);
			placeholder.setVisibility(View.VISIBLE);
			return true;

		case R.id.menu_refresh:
			// Repeats the placeholder tap's checks, calculation and use-count write for the
			// refresh item.
			if (first_edit.getText().toString().equals("")
					|| second_edit.getText().toString().equals("")
					|| third_edit.getText().toString().equals("")
					|| four_edit.getText().toString().equals("")
					|| five_edit.getText().toString().equals("")) {
				Toast.makeText(putcall_parity.this,
						"One or more required fields is blank",
						Toast.LENGTH_SHORT).show();

			} else try {

				double amt1 = Double.parseDouble(first_edit.getText()
						.toString());
				double amt2 = Double.parseDouble(second_edit.getText()
						.toString());
				double amt3 = Double.parseDouble(third_edit.getText()
						.toString()) / 100;
				double amt4 = Double.parseDouble(four_edit.getText()
						.toString());
				double amt5 = Double.parseDouble(five_edit.getText()
						.toString());

				double amt6 = -amt3 * amt4;	
				
				double amt7 = amt1 + amt5 - (Math.pow(2.71828, amt6)) * amt2;
				

				DecimalFormat df = new DecimalFormat("#,##0.00");

				long time = (System.currentTimeMillis()) / 1000;

				mDbHelper.updateUsed(mRowId, "times", time, ++usenum);
				placeholder.setVisibility(View.GONE);

				results.setText(curr + df.format(amt7));
				results.setVisibility(View.VISIBLE);

			} catch (NumberFormatException e) {
				Toast.makeText(putcall_parity.this,
						"One or more fields is not a valid number",
						Toast.LENGTH_SHORT).show();
			}
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(
					first_edit.getWindowToken(), 0);

			return true;

		case R.id.menu_formula:
			showFormula();
			return true;

		default:
			// Items not handled above go to the default handling.
			return super.onMenuItemSelected(featureId, item);
		}

	}

}
