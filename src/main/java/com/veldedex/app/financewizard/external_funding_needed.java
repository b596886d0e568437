/*
 * Computes external funding needed (EFN) from three numeric text fields: growth in assets minus
 * growth in current liabilities minus earnings retained. The result is shown with the chosen
 * currency symbol. onCreate picks the light or dark layout from the "dark_theme" preference and
 * gives the layout's generic views their labels. It also uses listDB to read this calculator's
 * favorite flag and use count, for the row named by the intent's "id" extra. The placeholder click
 * and the refresh menu item run the same calculation, and each successful run writes a raised use
 * count and the current time through updateUsed. The favorite flag lives in isFavorite and in the
 * database together, and updateMenuTitles relies on onCreateOptionsMenu having stored the menu.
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

public class external_funding_needed extends Activity {
	private EditText results;
	private TextView value_text;
	private TextView placeholder;
	private TextView first_text;
	private TextView second_text;
	private TextView third_text;
	ArrayList<Long>myArr = new ArrayList<Long>();
	/**
	 * Holds 1 for a favorite and 0 otherwise. It is loaded from the "fav" column in onCreate and
	 * flipped by the favorite menu item.
	 */
	private long isFavorite = 0;
	private TextView date_view;

	private Menu menu;

	private long mRowId;

	private listDB mDbHelper;

	/**
	 * Use count loaded from "used_num". It is raised in memory before every write, so the stored
	 * count follows this field.
	 */
	private long usenum;

	private String use_name;
	private TextView undo_button;

	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;

	
	/**
	 * Currency prefix put before every result. It comes from "currency_pref", or "$" when that
	 * preference is unset.
	 */
	String curr;
	private String PREF_FILE_NAME = "PrefFile";
	private EditText first_edit;
	private EditText second_edit;
	private EditText third_edit;

	private TableLayout tlayout;

	static final int DATE_DIALOG_ID = 0;
	static final int TIME_DIALOG_ID = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences settings = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
		Boolean theme_pref = settings.getBoolean("dark_theme",false);
		// Both layouts must define every view id looked up below, because the same findViewById
		// calls run for either theme.
		if(theme_pref == true){
			setContentView(R.layout.three_dark);
		}else{
			setContentView(R.layout.three);
		}
		SpannableString s = new SpannableString("Finance Wizard");
		// The span covers the whole title, from 0 to s.length(), so every letter uses the custom
		// typeface.
		s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ActionBar actionBar = getActionBar();
		actionBar.setTitle(s);
		curr = settings.getString("currency_pref","$");
		
		first_text = (TextView)findViewById(R.id.Question_text);
		second_text = (TextView) findViewById(R.id.Answer_text);
		third_text = (TextView) findViewById(R.id.upcoming);
		value_text = (TextView) findViewById(R.id.image_text);
		
		// The layout's views have generic ids, so these labels are what give each field its
		// meaning. The share and copy texts reuse these same labels.
		first_text.setText("Growth in assets");
		second_text.setText("Earnings retained");
		third_text.setText("Growth in current liabilities");
		value_text.setText("External funding needed (EFN)");
		placeholder = (TextView) findViewById(R.id.image_placeholder);
		// The view with id date_text holds growth in current liabilities here, not a date.
		third_edit = (EditText) findViewById(R.id.date_text);
		first_edit = (EditText)findViewById(R.id.question);
		results = (EditText)findViewById(R.id.results);
		second_edit = (EditText)findViewById(R.id.answer_edit);
		tlayout = (TableLayout) findViewById(R.id.TableLayout05);
		mDbHelper = new listDB(this);
		// The database must be open before fetchDeck below. onDestroy closes it.
		mDbHelper.open();

		// The launching intent must carry extras with a long "id". getLong returns 0 when that key
		// is absent.
		mRowId = getIntent().getExtras().getLong("id");

		Cursor mCursor = mDbHelper.fetchDeck(mRowId);
		isFavorite = mCursor.getLong(mCursor.getColumnIndexOrThrow("fav"));
		usenum = mCursor.getLong(mCursor.getColumnIndexOrThrow("used_num"));

		// Hands the cursor to the activity, which then manages it along with its own lifecycle.
		startManagingCursor(mCursor);
		usenum = mCursor.getLong(mCursor.getColumnIndexOrThrow("used_num"));
		use_name = mCursor.getString(mCursor.getColumnIndexOrThrow("used"));

		
		// The placeholder acts as the calculate button. It is hidden after a successful result,
		// and the clear menu item shows it again.
		placeholder.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				long mtod;
				// Only empty text is rejected here. Text that Double.parseDouble rejects shows a
				// toast below.
				if(!first_edit.getText().toString().equals("") && !second_edit.getText().toString().equals("") && !third_edit.getText().toString().equals(""))
				{
					try {
					double drawn = Double.parseDouble(first_edit.getText().toString());
					double apr = Double.parseDouble(second_edit.getText().toString());
					double months = 0;
					double m_pay;

					months = Double.parseDouble(third_edit.getText().toString());

					// first_edit holds asset growth, second_edit retained earnings and third_edit
					// liability growth. For example, 500, 120 and 80 give 500 - 80 - 120 = 300,
					// shown as "$300.00".
					m_pay = drawn-months-apr;
					// The pattern groups thousands and keeps two decimals. 1234.5 becomes
					// "1,234.50", and -1234.5 becomes "-1,234.50", which shows as "$-1,234.50".
					DecimalFormat s = new DecimalFormat("#,##0.00");
					

					// Time of use in whole seconds since the epoch.
					mtod = System.currentTimeMillis() / 1000;

					// usenum is raised before it is stored, so every calculation counts.
					mDbHelper.updateUsed(mRowId, "times", mtod, ++usenum);
					placeholder.setVisibility(TextView.GONE);
					results.setText(curr + s.format(m_pay));
					results.setVisibility(EditText.VISIBLE);
					} catch (NumberFormatException e) {
						Toast.makeText(external_funding_needed.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(external_funding_needed.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
				}
				// The keyboard is hidden after every tap, whether the calculation succeeded or
				// failed.
				InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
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
		MenuInflater mi = getMenuInflater();
		mi.inflate(R.menu.card_menu, menu);

		// The menu must be stored before updateMenuTitles runs, because that method looks up the
		// favorite item in it.
		this.menu = menu;

		updateMenuTitles();
		return true;
	}



	private void updateMenuTitles() {
		MenuItem fs = menu.findItem(R.id.menu_fav);
		// Any value other than 1 shows the "Add" title.
		if (isFavorite == 1) {
			fs.setTitle("Remove from favorites");
		} else {
			fs.setTitle("Add to favorites");
		}
	}

	private void showFormula() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("Formula");

		

		// Declared final so the Copy button's listener can read its text.
		final TextView formula = new TextView(this);
		formula.setPadding(14, 14, 14, 14);
		formula.setTextSize(16);
		StringBuilder s = new StringBuilder();
		s.append("EFN = Assets - Current liabilities - Earnings retained");
		
		
		formula.setText(s.toString());



		alert.setView(formula);

		alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {



				ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

				// Copies the formula text, not the calculated result.
				ClipData clip = ClipData.newPlainText("External funding needed (EFN)", formula.getText().toString());
				clipboard.setPrimaryClip(clip);
				Toast.makeText(external_funding_needed.this, "Copied to clipboard" ,Toast.LENGTH_SHORT).show();
			}


		});

		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});

		alert.show();
	}

	/**
	 * Every case handled here returns true. Any other item id goes to the superclass.
	 */
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		long mtod;

		switch (item.getItemId()) {
		case R.id.menu_share:

			Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "External funding needed (EFN)");



			// Builds one "label: value" line per field, then the result. For example: "Growth in
			// assets: 500" and so on, ending with "Calculated value: $300.00".
			StringBuilder sb = new StringBuilder();
			sb.append(first_text.getText().toString());
			sb.append(": ");
			sb.append(first_edit.getText().toString()+"\n");
			sb.append(second_text.getText().toString());
			sb.append(": ");
			sb.append(second_edit.getText().toString()+"\n");
			sb.append(third_text.getText().toString());
			sb.append(": ");
			sb.append(third_edit.getText().toString()+"\n");
			// The results text already includes the currency symbol. It is empty if nothing has
			// been calculated since the last clear.
			sb.append("Calculated value: "+results.getText().toString());
			String shareBody = sb.toString();
			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
			startActivity(Intent.createChooser(sharingIntent, "Share..."));

			return true;
		// This repeats the placeholder click's checks and formula. Change both together, or the
		// two entry points will give different answers.
		case R.id.menu_refresh:
			if(!first_edit.getText().toString().equals("") && !second_edit.getText().toString().equals("") && !third_edit.getText().toString().equals(""))
			{
				try {
				double drawn = Double.parseDouble(first_edit.getText().toString());
				double apr = Double.parseDouble(second_edit.getText().toString());
				double months = 0;
				double m_pay;

				months = Double.parseDouble(third_edit.getText().toString());

				m_pay = drawn-months-apr;
				DecimalFormat s = new DecimalFormat("#,##0.00");
				

				mtod = System.currentTimeMillis() / 1000;

				mDbHelper.updateUsed(mRowId, "times", mtod, ++usenum);
				placeholder.setVisibility(TextView.GONE);
				results.setText(curr + s.format(m_pay));
				results.setVisibility(EditText.VISIBLE);
				} catch (NumberFormatException e) {
					Toast.makeText(this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
			}
			InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
			return true;
		// Copies the same text that the share item sends.
		case R.id.menu_copy:

			ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

			StringBuilder g = new StringBuilder();
			g.append(first_text.getText().toString());
			g.append(": ");
			g.append(first_edit.getText().toString()+"\n");
			g.append(second_text.getText().toString());
			g.append(": ");
			g.append(second_edit.getText().toString()+"\n");
			g.append(third_text.getText().toString());
			g.append(": ");
			g.append(third_edit.getText().toString()+"\n");
			g.append("Calculated value: "+results.getText().toString());
			ClipData clip = ClipData.newPlainText("External funding needed (EFN)", g.toString());
			clipboard.setPrimaryClip(clip);
			Toast.makeText(this, "Copied to clipboard" ,Toast.LENGTH_SHORT).show();
			return true;
		// Clearing resets only the fields and the result view. The use count and the favorite flag
		// stay as they are.
		case R.id.menu_clear:
			first_edit.setText("");
			second_edit.setText("");
			third_edit.setText("");

			results.setText("");
			results.setVisibility(EditText.GONE);
			placeholder.setVisibility(TextView.VISIBLE);
			return true;
		case R.id.menu_fav:
			// The database is updated first, then the field, then the menu title, so the title
			// always matches the flag it reads.
			if (isFavorite == 0) {
				mDbHelper.updateFav(mRowId, 1);
				isFavorite = 1;
				Toast.makeText(this, "Added to favorites" ,Toast.LENGTH_SHORT).show();
			} else {
				mDbHelper.updateFav(mRowId, 0);
				isFavorite = 0;
				Toast.makeText(this, "Removed from favorites" ,Toast.LENGTH_SHORT).show();
			}
			updateMenuTitles();
			return true;
		case R.id.menu_formula:
			showFormula();
			return true;
		}
		return super.onMenuItemSelected(featureId, item);
	}
}
