/*
 * Computes a quick ratio by dividing quick assets by current liabilities and counts each
 * successful calculation against one database row. onCreate picks the themed layout, labels three
 * fields, opens the listDB helper and reads the row's favorite flag and use count. A tap on the
 * placeholder or the refresh item then runs the calculation, and onDestroy closes the helper. The
 * result is a bare number with no currency prefix. Menu items toggle the favorite, copy or share
 * the two inputs with the result, clear the form and show the formula.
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

public class quick_ratio extends Activity {

	
	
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

	private EditText first_edit;
	private EditText second_edit;
	private EditText third_edit;
	private TextView placeholder;

	private EditText results;

	private TextView undo_button;

	private String use_name;
	/**
	 * Use count from the row, pre-incremented before each write; a loaded 2 is stored as 3 on the
	 * next success.
	 */
	private long usenum;
	private TableLayout tlayout;

	/**
	 * Set in onCreateOptionsMenu and read by updateMenuTitles, which needs the menu to exist.
	 */
	private Menu menu;

	private listDB mDbHelper;

	/**
	 * Row key from the launching intent, used by every database call here.
	 */
	private long mRowId;

	/**
	 * Mirrors the row's "fav" column; toggled between 0 and 1 by the favorite item.
	 */
	private long isFavorite = 0;
	
	String curr;
	
	private String PREF_FILE_NAME = "PrefFile";

	/** Called when the activity is first created. */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// This file supplies the theme flag and currency symbol.
		SharedPreferences settings = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
		
		boolean theme_pref = settings.getBoolean("dark_theme", false);
		
		if(theme_pref)
		{
			setContentView(R.layout.two_dark);
		}
		else
		{
			setContentView(R.layout.two);
		}
		
		// The span runs from 0 to the string's length, covering the whole title.
		SpannableString s = new SpannableString("Finance Wizard");
        s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ActionBar actionBar = getActionBar();
        actionBar.setTitle(s);
		
        curr = settings.getString("currency_pref", "$");
        
        // Shared view ids: question holds quick assets, answer_edit current liabilities and
        // date_text the number of periods.
        first_text = (TextView) findViewById(R.id.Question_text);
        second_text = (TextView) findViewById(R.id.Answer_text);
        third_text = (TextView) findViewById(R.id.upcoming);
        value_text = (TextView) findViewById(R.id.image_text);

        first_text.setText("Quick assets");
        second_text.setText("Current liabilities");
        third_text.setText("Number of periods");

        value_text.setText("Quick ratio");

        placeholder = (TextView) findViewById(R.id.image_placeholder);

        third_edit = (EditText) findViewById(R.id.date_text);

        first_edit = (EditText) findViewById(R.id.question);
        results = (EditText) findViewById(R.id.results);
        second_edit = (EditText) findViewById(R.id.answer_edit);

        tlayout = (TableLayout) findViewById(R.id.TableLayout05);
        
        mDbHelper = new listDB(this);
		mDbHelper.open();
		
		// getExtras returns null when the intent has no extras at all, and a missing "id" reads as
		// 0.
		Bundle extras = getIntent().getExtras();
		mRowId = extras.getLong("id");

		// No move call comes first, so the cursor must already be on the row for these reads to
		// succeed.
		Cursor nCursor = mDbHelper.fetchDeck(mRowId);
		isFavorite = nCursor
				.getLong(nCursor.getColumnIndexOrThrow("fav"));

		usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
		startManagingCursor(nCursor);

		usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
		use_name = nCursor.getString(nCursor.getColumnIndexOrThrow("used"));

        // A success hides the placeholder, so recalculating then needs the refresh item until
        // Clear restores it.
        placeholder.setOnClickListener(new View.OnClickListener() {
	        
            
            
			@Override
			public void onClick(View arg0) {
				// Only the first two fields are required; the third may stay empty. Text like "."
				// passes this check and is caught below.
				if (first_edit.getText().toString().equals("")
						|| second_edit.getText().toString().equals("") ) {
					Toast.makeText(quick_ratio.this,
							"One or more required fields is blank",
							Toast.LENGTH_SHORT).show();

				} else try {

					double amt1 = Double.parseDouble(first_edit.getText()
							.toString());
					double amt2 = Double.parseDouble(second_edit.getText()
							.toString());

					// Division of doubles, so liabilities of 0 give Infinity (or NaN when assets
					// are also 0) instead of an exception, and that value is formatted and shown.
					// Worked: 150,000 / 100,000 = 1.5, shown as "1.50".
					double currentRatio = amt1 / amt2;

					DecimalFormat df = new DecimalFormat("#,##0.00");

					long time = (System.currentTimeMillis()) / 1000;

					// Reached only after both parses succeed, so an invalid field records no use.
					mDbHelper.updateUsed(mRowId, "times", time, ++usenum);
					placeholder.setVisibility(View.GONE);

					results.setText(df.format(currentRatio));
					results.setVisibility(View.VISIBLE);

				} catch (NumberFormatException e) {
					Toast.makeText(quick_ratio.this,
							"One or more fields is not a valid number",
							Toast.LENGTH_SHORT).show();
				}
				// Runs on the blank, invalid and successful paths alike, so the keyboard always
				// closes.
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
		// Closes the helper opened in onCreate.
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

	private void updateMenuTitles() {

		MenuItem menu_fav = menu.findItem(R.id.menu_fav);

		// Only exactly 1 is shown as a favorite; any other value offers to add.
		if (isFavorite == 1) {
			menu_fav.setTitle("Remove from favorites");

		} else {
			menu_fav.setTitle("Add to favorites");
		}
	}

	/**
	 * Shows the ratio's definition in a dialog; Copy puts that text on the clipboard, and Cancel
	 * only closes the dialog.
	 */
	private void showFormula() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("Formula");

		final TextView formula = new TextView(this);
		formula.setPadding(14, 14, 14, 14);
		formula.setTextSize(16);
		formula.setText("Quick assets/Current liabilities");

		alert.setView(formula);

		alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("Quick ratio", formula.getText().toString());
				clipboard.setPrimaryClip(clip);

				Toast.makeText(quick_ratio.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();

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
			// Writes the new flag to the row, then mirrors it in memory and retitles the item so
			// that they match.
			if (isFavorite == 0) {

				mDbHelper.updateFav(mRowId, 1);
				isFavorite = 1;
				Toast.makeText(quick_ratio.this, "Added to favorites",
						Toast.LENGTH_SHORT).show();
				updateMenuTitles();

			} else {
				mDbHelper.updateFav(mRowId, 0);
				isFavorite = 0;
				Toast.makeText(quick_ratio.this, "Removed from favorites",
						Toast.LENGTH_SHORT).show();
				updateMenuTitles();

			}

			return true;
		}
		case R.id.menu_copy: {
			ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

			// The text covers the first two labelled fields and the result, which is empty before
			// any calculation.
			String s1 = first_text.getText().toString() + ": ";
			String s2 = first_edit.getText().toString() + "\n";
			String s3 = second_text.getText().toString() + ": ";
			String s4 = second_edit.getText().toString() + "\n";

			String s5 = "Calculated value: " + results.getText().toString();

			ClipData clip = ClipData.newPlainText("Quick ratio", s1 + s2 + s3 + s4  + s5);
			clipboard.setPrimaryClip(clip);
			Toast.makeText(quick_ratio.this, "Copied to clipboard",
					Toast.LENGTH_SHORT).show();
			return true;
		}

		case R.id.menu_share: {

			// Same text as the copy item, offered through a chooser.
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Quick ratio");
			String s1 = first_text.getText().toString() + ": ";
			String s2 = first_edit.getText().toString() + "\n";
			String s3 = second_text.getText().toString() + ": ";
			String s4 = second_edit.getText().toString() + "\n";

			String s5 = "Calculated value: " + results.getText().toString();

			sendIntent.putExtra(Intent.EXTRA_TEXT, s1 + s2 + s3 + s4  + s5);
			startActivity(Intent.createChooser(sendIntent, "Share..."));

			return true;
		}

		// Also empties the third field, hides the result and shows the placeholder again for a
		// fresh tap.
		case R.id.menu_clear:
			first_edit.setText("");
			second_edit.setText("");
			third_edit.setText("");
			results.setText("");
			results.setVisibility(View.GONE);
			placeholder.setVisibility(View.VISIBLE);
			return true;

		// Same check, division and use-count write as the placeholder tap.
		case R.id.menu_refresh:
			if (first_edit.getText().toString().equals("")
					|| second_edit.getText().toString().equals("")) {
				Toast.makeText(quick_ratio.this,
						"One or more required fields is blank",
						Toast.LENGTH_SHORT).show();

			} else try {

				double amt1 = Double.parseDouble(first_edit.getText()
						.toString());
				double amt2 = Double.parseDouble(second_edit.getText()
						.toString());

				double currentRatio = amt1 / amt2;

				DecimalFormat df = new DecimalFormat("#,##0.00");

				long time = (System.currentTimeMillis()) / 1000;

				mDbHelper.updateUsed(mRowId, "times", time, ++usenum);
				placeholder.setVisibility(View.GONE);

				results.setText(df.format(currentRatio));
				results.setVisibility(View.VISIBLE);

			} catch (NumberFormatException e) {
				Toast.makeText(quick_ratio.this,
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
