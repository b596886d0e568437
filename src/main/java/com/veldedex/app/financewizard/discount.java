/*
 * Activity that takes a cost and a percentage off and shows both the amount taken off and the cost
 * that remains. onCreate chooses a light or dark layout from the preference file, sets the
 * captions, opens the database helper and loads the row whose id came with the launching intent.
 * The calculation runs from a tap on the placeholder view and from the refresh menu item, and each
 * result raises that row's stored use count by one. The menu also shares or copies the inputs and
 * result, clears the form, shows the formula and toggles the row's favorite flag.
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

public class discount extends Activity
{
	ArrayList<Long> myArr = new ArrayList<Long>();
	String curr;
	private TextView undo_button, date_view, first_text, second_text, third_text, value_text, placeholder;
	private TableLayout tlayout;
	private EditText first_edit, second_edit, third_edit, results;
	private listDB mDbHelper;
	private long mRowId;
	private Menu menu;
	/**
	 * Use count from the row's used_num column, pre-incremented and written back after each
	 * result.
	 */
	private long usenum;
	private String use_name;
	/**
	 * Mirror of the row's fav column; the menu title treats only 1 as a favorite, the toggle
	 * treats only 0 as not one.
	 */
	private long isFavorite = 0L;
	static final int DATE_DIALOG_ID = 0, TIME_DIALOG_ID = 1;
	private int mYear, mMonth, mDay, mHour, mMinute;
	private String PREF_FILE_NAME = "PrefFile";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		SharedPreferences preferences = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
		
		Boolean theme_pref = preferences.getBoolean("dark_theme", false);
		// The dark_theme flag defaults to false, giving the light layout when unset.
		if (theme_pref)
			setContentView(R.layout.two_dark);
		else
			setContentView(R.layout.two);
		
		SpannableString s = new SpannableString("Finance Wizard");
		s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ActionBar actionBar = getActionBar();
		actionBar.setTitle(s);
		curr = preferences.getString("currency_pref", "$");
		first_text = (TextView) findViewById(R.id.Question_text);
		second_text = (TextView) findViewById(R.id.Answer_text);
		third_text = (TextView) findViewById(R.id.upcoming);
		value_text = (TextView) findViewById(R.id.image_text);

		first_text.setText("Cost");
		second_text.setText("Reduced %");
		// This third caption and its field are shown and cleared, but the calculation, share and
		// copy read only the first two fields.
		third_text.setText("Number of periods");
		value_text.setText("Discount value");

		placeholder = (TextView) findViewById(R.id.image_placeholder);
		third_edit = (EditText) findViewById(R.id.date_text);
		first_edit = (EditText) findViewById(R.id.question);
		results = (EditText) findViewById(R.id.results);
		second_edit = (EditText) findViewById(R.id.answer_edit);
		tlayout = (TableLayout) findViewById(R.id.TableLayout05);
		mDbHelper = new listDB(this);
		mDbHelper.open();

		// The launching intent must carry extras; a missing id key gives 0.
		mRowId = getIntent().getExtras().getLong("id");

		// The cursor is read with no move call, so fetchDeck must return it already on the row.
		Cursor nCursor = mDbHelper.fetchDeck(mRowId);
		isFavorite = nCursor.getLong(nCursor.getColumnIndexOrThrow("fav"));
		usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
		
		// Managed by the activity's lifecycle, so the cursor is not closed here.
		startManagingCursor(nCursor);
		
		usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
		use_name = nCursor.getString(nCursor.getColumnIndexOrThrow("used"));

		placeholder.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Only cost and percentage are required; a blank third field is accepted.
				if (first_edit.getText().toString().equals("") || second_edit.getText().toString().equals(""))
					Toast.makeText(discount.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
				else try
				{
					double cost = Double.parseDouble(first_edit.getText().toString());
					// The percentage is typed as a whole number and divided by 100, so 20 becomes
					// 0.2.
					double reduced = Double.parseDouble(second_edit.getText().toString()) / 100;
					// Worked example: cost 80 at 25 gives 80 × 0.25 = 20 off and 80 − 20 = 60
					// left. Nothing is divided by an input, so no zero check is needed.
					double reduced_amount = cost * (reduced);
					double total_discount = cost - reduced_amount;

					DecimalFormat df = new DecimalFormat("#,##0.00");
					long new_date = System.currentTimeMillis() / 1000;

					// Stores the time in whole seconds and the raised use count for this row.
					mDbHelper.updateUsed(mRowId, "times", new_date, ++usenum);
					placeholder.setVisibility(View.GONE);
					// Both figures go into the one multi-line result field with the currency
					// symbol and #,##0.00 pattern, e.g. Reduced Amount: $20.00 and Total Cost:
					// $60.00.
					results.setText("Reduced Amount: " + curr + df.format(reduced_amount) + "\nTotal Cost: " + curr + df.format(total_discount));
					results.setVisibility(View.VISIBLE);
				}
				catch (NumberFormatException e)
				{
					Toast.makeText(discount.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
				}
				// The keyboard is hidden after every tap, whatever the outcome.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
			}
		});
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Closes the helper opened in onCreate; no database call may come after this.
		mDbHelper.close();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.card_menu, menu);
		// Kept so the favorite toggle can retitle its item; updateMenuTitles needs it set first.
		this.menu = menu;
		updateMenuTitles();
		return true;
	}

	private void updateMenuTitles()
	{
		MenuItem favMenu = menu.findItem(R.id.menu_fav);
		if (isFavorite == 1)
			favMenu.setTitle("Remove from favorites");
		else
			favMenu.setTitle("Add to favorites");
	}

	/**
	 * Dialog with the formula text; Copy places that text on the clipboard, Cancel only dismisses.
	 */
	private void showFormula()
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("Formula");
		
		final TextView formula = new TextView(this);
		formula.setPadding(14, 14, 14, 14);
		formula.setTextSize(16);
		formula.setText("Original price x (1 - Percent off)");
		alert.setView(formula);
		
		alert.setPositiveButton("Copy", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("Discount calculator", formula.getText().toString());
				clipboard.setPrimaryClip(clip);
				Toast.makeText(discount.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
			}
		});

		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				// Canceled.
			}
		});

		alert.show();
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item)
	{
		switch (item.getItemId())
		{
		case R.id.menu_formula:
			showFormula();
			return true;
		case R.id.menu_share:
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Discount calculator");
			// Share and copy build the same text from the first two captions and values plus the
			// result text, which is empty before any calculation or after clear.
			String vals = "";
			vals += first_text.getText().toString() + ": ";
			vals += first_edit.getText().toString() + "\n";
			
			vals += second_text.getText().toString() + ": ";
			vals += second_edit.getText().toString() + "\n";
			
			vals += "Calculated value: " + results.getText().toString();
			intent.putExtra(android.content.Intent.EXTRA_TEXT, vals);
			startActivity(Intent.createChooser(intent, "Share..."));
			return true;
		case R.id.menu_copy:
			ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			String copy_text = "";
			copy_text += first_text.getText().toString() + ": ";
			copy_text += first_edit.getText().toString() + "\n";
			
			copy_text += second_text.getText().toString() + ": ";
			copy_text += second_edit.getText().toString() + "\n";
			
			copy_text += "Calculated value: " + results.getText().toString();
			ClipData clip = ClipData.newPlainText("Discount calculator", copy_text);
			clipboard.setPrimaryClip(clip);
			Toast.makeText(this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
			return true;
		case R.id.menu_fav:
			if (isFavorite == 0)
			{
				mDbHelper.updateFav(mRowId, 1L);
				isFavorite = 1L;
				Toast.makeText(this, "Added to favorites", Toast.LENGTH_SHORT).show();
			}
			else
			{
				mDbHelper.updateFav(mRowId, 0L);
				isFavorite = 0L;
				Toast.makeText(this, "Removed from favorites", Toast.LENGTH_SHORT).show();
			}
			updateMenuTitles();
			return true;
		// Same checks and calculation as the tap, use count included, and it still works while the
		// result is showing.
		case R.id.menu_refresh:
			if (first_edit.getText().toString().equals("") || second_edit.getText().toString().equals(""))
				Toast.makeText(this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
			else try
			{
				double cost = Double.parseDouble(first_edit.getText().toString());
				double reduced = Double.parseDouble(second_edit.getText().toString()) / 100;
				double reduced_amount = cost * (reduced);
				double total_discount = cost - reduced_amount;
				
				DecimalFormat df = new DecimalFormat("#,##0.00");
				long new_date2 = System.currentTimeMillis() / 1000;

				mDbHelper.updateUsed(mRowId, "times", new_date2, ++usenum);
				placeholder.setVisibility(View.GONE);
				results.setText("Reduced Amount: " + curr + df.format(reduced_amount) + "\nTotal Cost: " + curr + df.format(total_discount));
				results.setVisibility(View.VISIBLE);
			}
			catch (NumberFormatException e)
			{
				Toast.makeText(this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
			}
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
			return true;
		// Restores the placeholder so it can be tapped again; use count and favorite flag are left
		// as they are.
		case R.id.menu_clear:
			first_edit.setText("");
			second_edit.setText("");
			third_edit.setText("");
			results.setText("");
			results.setVisibility(View.GONE);
			placeholder.setVisibility(View.VISIBLE);
			return true;
		default:
			return super.onMenuItemSelected(featureId, item);
		}
	}
}
