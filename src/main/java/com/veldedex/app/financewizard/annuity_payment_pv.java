/*
 * Computes the periodic payment that repays a present value over a number of periods at a rate per
 * period. onCreate chooses the layout from the theme preference, labels the three inputs and opens
 * the database helper. It reads the favorite flag and use count for the row id passed in the
 * launching intent. The calculation runs on a placeholder tap or the refresh menu item; on success
 * it formats the payment, bumps and stores the use count and shows the result in place of the
 * placeholder. The remaining menu items clear the fields, show and copy the formula, copy or share
 * inputs and result, and toggle the favorite state both in the database and in the menu title.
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

public class annuity_payment_pv extends Activity
{


	private TextView undo_button;
	String curr;


	private TableLayout tlayout;
	private EditText first_edit;
	private TextView date_view;
	static final int DATE_DIALOG_ID = 0;
	static final int TIME_DIALOG_ID = 1;
	private int mMonth;
	private int mDay;
	private int mYear;
	private TextView placeholder;
	private int mMinute;
	private int mHour;
	private EditText third_edit;
	private TextView first_text;
	private TextView second_text;
	private TextView third_text;
	private TextView value_text;
	private EditText second_edit;
	private EditText results;
	private listDB mDbHelper;
	private Menu menu;
	/**
	 * Database row this screen belongs to; both updateUsed and updateFav are keyed on it.
	 */
	private long mRowId;
	ArrayList<Long> myArr = new ArrayList<Long>(); 
	/**
	 * Favorite flag mirrored from the row: 1 for a favorite, 0 otherwise; it decides the favorite
	 * item's title and which way the toggle goes.
	 */
	private long isFavorite = 0;
	/**
	 * Use count from the row, advanced by one and written back on every successful calculation.
	 */
	private long usenum;
	private String use_name;

	/**
	 * Preferences file from which the theme flag and currency symbol are read.
	 */
	private String PREF_FILE_NAME = "PrefFile";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);


		SharedPreferences p = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);

		// Both the dark and light layouts must provide the same view ids, because the lookups
		// below do not depend on the theme.
		Boolean theme_pref = p.getBoolean("dark_theme", false);
		if (theme_pref)
			setContentView(R.layout.three_dark);
		else
			setContentView(R.layout.three);

		SpannableString s = new SpannableString("Finance Wizard");
		// The typeface span is applied across the full length of the title text.
		s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ActionBar actionBar = getActionBar();
		actionBar.setTitle(s);

		curr = p.getString("currency_pref", "$");


		first_text = (TextView) findViewById(R.id.Question_text);
		second_text = (TextView) findViewById(R.id.Answer_text);
		third_text = (TextView) findViewById(R.id.upcoming);
		value_text = (TextView) findViewById(R.id.image_text);


		// Input order for the formula: present value, then rate in percent, then number of
		// periods.
		first_text.setText("Present value");
		second_text.setText("Rate per period(%)");
		third_text.setText("Number of periods");
		value_text.setText("Annuity - payment (PV)");


		placeholder = (TextView) findViewById(R.id.image_placeholder);
		third_edit = (EditText) findViewById(R.id.date_text);
		first_edit = (EditText) findViewById(R.id.question);
		results = (EditText) findViewById(R.id.results);
		second_edit = (EditText) findViewById(R.id.answer_edit);
		tlayout = (TableLayout) findViewById(R.id.TableLayout05);

		// Opened here for the whole activity and closed in onDestroy.
		mDbHelper = new listDB(this);
		mDbHelper.open();

		Bundle extras = getIntent().getExtras();

		// Requires the starting intent to carry extras, since getExtras returns null without them;
		// a missing "id" key reads as 0.
		mRowId = extras.getLong("id");

		Cursor nCursor = mDbHelper.fetchDeck(mRowId);

		// These row values initialise the menu's favorite title and the counter that each
		// calculation advances.
		isFavorite = nCursor.getLong(nCursor.getColumnIndexOrThrow("fav"));
		usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
		// The activity now manages this cursor and closes it as part of its own lifecycle.
		startManagingCursor(nCursor);
		usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
		use_name = nCursor.getString(nCursor.getColumnIndexOrThrow("used"));

		placeholder.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// All three fields are required. Only an exactly empty string counts as blank, so
				// whitespace or other non-numeric text passes and makes parseDouble throw
				// NumberFormatException, which is caught below and reported in a toast.
				if (!first_edit.getText().toString().equals("") && !second_edit.getText().toString().equals("") && !third_edit.getText().toString().equals(""))
				{
					try {

					double PV = Double.parseDouble(first_edit.getText().toString());
					// Percent input is divided by 100, so 5 becomes 0.05.
					double r = Double.parseDouble(second_edit.getText().toString()) / 100;
					double n = Double.parseDouble(third_edit.getText().toString());
					// Example: PV 1000, rate 5 and 10 periods give 1.05^-10 ≈ 0.6139 and 1000 *
					// 0.05 / 0.3861 ≈ 129.50 per period. A rate of 0 would make this 0/0, so the
					// payment is then PV divided by the number of periods.
					double final1 = r == 0 ? PV / n : (PV * r) / (1 - Math.pow((1 + r), -n));

					// Rounds to two decimals with grouping separators: 12345.678 shows as
					// "12,345.68".
					DecimalFormat df = new DecimalFormat("#,##0.00");

					long time_stamp = System.currentTimeMillis() / 1000;

					// Stores the time of this use in seconds since the epoch, with usenum advanced
					// by one as the count.
					mDbHelper.updateUsed(mRowId, "times", time_stamp, ++usenum);

					// On success the placeholder is hidden and the results field shown; the clear
					// item restores the opposite state.
					placeholder.setVisibility(View.GONE);
					results.setText(df.format(final1));
					results.setVisibility(View.VISIBLE);
					} catch (NumberFormatException e) {
						Toast.makeText(annuity_payment_pv.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					Toast.makeText(annuity_payment_pv.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
				}


				// Reached on success and after either error toast, so the soft keyboard always
				// closes.
				InputMethodManager imm = (InputMethodManager)getSystemService(
						INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);


			}

		});			
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the helper opened in onCreate.
		mDbHelper.close();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.card_menu, menu);
		// Stored first because updateMenuTitles dereferences this field, and the favorite toggle
		// needs it again later.
		this.menu = menu;
		updateMenuTitles();
		return true;
	}

	private void updateMenuTitles() {
		MenuItem fav = menu.findItem(R.id.menu_fav);

		// Only the value 1 counts as a favorite; anything else gets the add title.
		if (isFavorite == 1) {
			fav.setTitle("Remove from favorites");
		} else {
			fav.setTitle("Add to favorites");
		}
	}


	private void showFormula() {

		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("Formula");

		// Declared final so the Copy button copies exactly the formula text shown in the dialog.
		final TextView formula = new TextView(this);
		formula.setPadding(14, 14, 14, 14);
		formula.setTextSize(16);
		StringBuilder sb = new StringBuilder();
		sb.append("PV = Present value");
		sb.append('\n');
		sb.append("r = Rate per period");
		sb.append('\n');
		sb.append("n = Number of periods");
		sb.append('\n');
		sb.append("------------------------------");
		sb.append('\n');
		sb.append("r(PV)/(1 - (1 + r)^-n)");
		formula.setText(sb.toString());
		alert.setView(formula);

		alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
				ClipData clip = ClipData.newPlainText("Annuity - payment (PV)", 
						formula.getText().toString());

				clipboard.setPrimaryClip(clip);

				Toast.makeText(annuity_payment_pv.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
			}
		});

		// Cancel does nothing beyond dismissing the dialog.
		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

			}
		});

		alert.show();
	}


	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		// Same checks, formula, use recording and display as the placeholder tap handler.
		case R.id.menu_refresh: 
		{

			if (!first_edit.getText().toString().equals("") && !second_edit.getText().toString().equals("") && !third_edit.getText().toString().equals(""))
			{
				try {
				double PV = Double.parseDouble(first_edit.getText().toString());
				double r = Double.parseDouble(second_edit.getText().toString()) / 100;
				double n = Double.parseDouble((third_edit).getText().toString());
				// Example: PV 1200 at a rate of 0 over 12 periods takes the PV / n branch and
				// shows "100.00".
				double final1 = r == 0 ? PV / n : (PV * r) / (1 - Math.pow((1 + r), -n));


				DecimalFormat df = new DecimalFormat("#,##0.00");

				long time_stamp = System.currentTimeMillis() / 1000;

				mDbHelper.updateUsed(mRowId, "times", time_stamp, ++usenum);

				placeholder.setVisibility(View.GONE);
				results.setText(df.format(final1));
				results.setVisibility(View.VISIBLE);
				} catch (NumberFormatException e) {
					Toast.makeText(annuity_payment_pv.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
				}
			}
			else
			{
				Toast.makeText(annuity_payment_pv.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
			}

			InputMethodManager imm = (InputMethodManager)getSystemService(
					INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);

			return true;

		}
		case R.id.menu_clear: 
		{

			// Clears all three inputs and the result, hides the results field and brings back the
			// placeholder.
			first_edit.setText("");
			second_edit.setText("");
			third_edit.setText("");
			results.setText("");
			results.setVisibility(View.GONE);
			placeholder.setVisibility(View.VISIBLE);
			return true;

		}
		case R.id.menu_formula: 
		{
			showFormula();
			return true;
		} 
		case R.id.menu_copy: 
		{
			ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
			StringBuilder sb = new StringBuilder();
			// Builds three labelled input lines and the results field's current text, which is
			// empty right after a clear.
			sb.append(first_text.getText().toString() + ": ");
			sb.append(first_edit.getText().toString() + "\n");
			sb.append(second_text.getText().toString() + ": ");
			sb.append(second_edit.getText().toString() + "\n");
			sb.append(third_text.getText().toString() + ": ");
			sb.append(third_edit.getText().toString() + "\n");
			sb.append("Calculated value: " + results.getText().toString());

			ClipData clip = ClipData.newPlainText("Annuity - payment (PV)", 
					sb.toString());

			clipboard.setPrimaryClip(clip);

			Toast.makeText(annuity_payment_pv.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();


			return true;
		}

		case R.id.menu_share: 
		{
			// Shares the same text the copy action builds, using a chooser so the user picks the
			// target app.
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Annuity - payment (PV)");
			StringBuilder sb = new StringBuilder();
			sb.append(first_text.getText().toString() + ": ");
			sb.append(first_edit.getText().toString() + "\n");
			sb.append(second_text.getText().toString() + ": ");
			sb.append(second_edit.getText().toString() + "\n");
			sb.append(third_text.getText().toString() + ": ");
			sb.append(third_edit.getText().toString() + "\n");
			sb.append("Calculated value: " + results.getText().toString());
			sendIntent.putExtra(Intent.EXTRA_TEXT, sb.toString());
			startActivity(Intent.createChooser(sendIntent, "Share..."));
			return true;
		}

		case R.id.menu_fav: {


			// Persists the flipped flag first, then updates isFavorite and the menu title to match
			// the stored value.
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

		}


		// Unhandled item ids fall through to the default implementation.
		return super.onMenuItemSelected(featureId, item);
	}


}
