/*
 * Activity that computes diluted earnings per share: net income divided by the sum of average
 * shares and other convertible instruments. onCreate picks a light or dark layout from the
 * preference file, sets this screen's captions, opens the database helper and loads the row whose
 * id came with the launching intent. The calculation runs from a tap on the placeholder view and
 * from the refresh menu item. Each result raises that row's stored use count by one and swaps the
 * placeholder for the result field. The options menu also shares, copies, clears, shows the
 * formula and toggles a favorite flag that it keeps in step with the database.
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

public class diluted_earnings extends Activity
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
	 * Use count read from the row's used_num column; each successful calculation pre-increments it
	 * and writes it back, so the stored count climbs by one per result.
	 */
	private long usenum;
	private String use_name;
	/**
	 * Mirror of the row's fav column. updateMenuTitles treats only 1 as a favorite, while the
	 * toggle treats only 0 as not one.
	 */
	private long isFavorite = 0L;
	static final int DATE_DIALOG_ID = 0, TIME_DIALOG_ID = 1;
	private int mYear, mMonth, mDay, mHour, mMinute;
	/**
	 * Name of the preference file that holds the theme and currency settings.
	 */
	private String PREF_FILE_NAME = "PrefFile";
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		SharedPreferences preferences = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
		// The dark_theme flag defaults to false, so the light layout is used when it has never
		// been set.
		Boolean theme_pref = preferences.getBoolean("dark_theme", false);
		if (theme_pref)
			setContentView(R.layout.three_dark);
		else
			setContentView(R.layout.three);
		
		SpannableString s = new SpannableString("Finance Wizard");
		s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ActionBar actionBar = getActionBar();
		actionBar.setTitle(s);
		
		// User preference settings
		curr = preferences.getString("currency_pref", "$");

		// The label views have generic ids, so this screen's captions are set here in code.
		first_text = (TextView) findViewById(R.id.Question_text);
		second_text = (TextView) findViewById(R.id.Answer_text);
		third_text = (TextView) findViewById(R.id.upcoming);
		value_text = (TextView) findViewById(R.id.image_text);
		first_text.setText("Net income");
		second_text.setText("Average shares");
		third_text.setText("Other Conv. Instruments");
		value_text.setText("Diluted earnings per share");

		placeholder = (TextView) findViewById(R.id.image_placeholder);
		third_edit = (EditText) findViewById(R.id.date_text);
		first_edit = (EditText) findViewById(R.id.question);
		results = (EditText) findViewById(R.id.results);
		second_edit = (EditText) findViewById(R.id.answer_edit);
		tlayout = (TableLayout) findViewById(R.id.TableLayout05);
		mDbHelper = new listDB(this);
		mDbHelper.open();

		// The launching intent must carry extras; getLong returns 0 when the id key is missing.
		mRowId = getIntent().getExtras().getLong("id");

		// Columns are read at once with no move call, so fetchDeck must hand back the cursor
		// already on the row.
		Cursor nCursor = mDbHelper.fetchDeck(mRowId);
		isFavorite = nCursor.getLong(nCursor.getColumnIndexOrThrow("fav"));
		usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
		
		// startManagingCursor ties the cursor to this activity's lifecycle, which is why it is
		// never closed by hand here.
		startManagingCursor(nCursor);
		
		usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
		use_name = nCursor.getString(nCursor.getColumnIndexOrThrow("used"));

		placeholder.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// All three fields are required. Empty text and text that is not a number each get
				// a toast.
				if (first_edit.getText().toString().equals("") || second_edit.getText().toString().equals("") || third_edit.getText().toString().equals(""))
					Toast.makeText(diluted_earnings.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
				else try
				{
					double num1 = Double.parseDouble(first_edit.getText().toString());
					double num2 = Double.parseDouble(second_edit.getText().toString());
					double num3 = Double.parseDouble(third_edit.getText().toString());
					// Only the sum is checked, so one share figure may be zero: 400 and 0 still
					// divide.
					if (num2 + num3 == 0)
						Toast.makeText(diluted_earnings.this, "Number of shares cannot be zero", Toast.LENGTH_SHORT).show();
					else
					{
					// The net income is divided by the sum of both share figures. For example,
					// 1000 / (400 + 100) = 2.00. A zero sum is refused above.
					double monthlyPayment = num1 / (num2 + num3);
					
					// Grouping with two fixed decimals: 1234.5 prints as 1,234.50, after the
					// currency symbol from preferences.
					DecimalFormat df = new DecimalFormat("#,##0.00");
					// Timestamp in whole seconds, passed to updateUsed together with the raised
					// count.
					long new_date = System.currentTimeMillis() / 1000;

					mDbHelper.updateUsed(mRowId, "times", new_date, ++usenum);
					// Once the placeholder is gone it can't be tapped again until the clear item
					// brings it back; refresh still works meanwhile.
					placeholder.setVisibility(View.GONE);
					results.setText(curr + df.format(monthlyPayment));
					results.setVisibility(View.VISIBLE);
					}
				}
				catch (NumberFormatException e)
				{
					Toast.makeText(diluted_earnings.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
				}
				// The keyboard is hidden after every tap, whether a result or a toast was shown.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
			}
		});
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The helper opened in onCreate is closed here, so no database call may follow onDestroy.
		mDbHelper.close();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.card_menu, menu);
		// The menu is kept so the favorite toggle can retitle its item later; updateMenuTitles
		// needs it set first.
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
	 * Shows the formula text in a dialog; Copy puts that same text on the clipboard and Cancel
	 * only dismisses.
	 */
	private void showFormula()
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("Formula");
		
		final TextView formula = new TextView(this);
		formula.setPadding(14, 14, 14, 14);
		formula.setTextSize(16);
		formula.setText("Net income/(Avg shares + Other convertible instruments)");
		alert.setView(formula);

		alert.setPositiveButton("Copy", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("Diluted earnings per share", formula.getText().toString());
				clipboard.setPrimaryClip(clip);
				Toast.makeText(diluted_earnings.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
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
		// Each handled item returns true; any other id goes to the superclass.
		switch (item.getItemId())
		{
		case R.id.menu_formula:
			showFormula();
			return true;
		case R.id.menu_share:
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Diluted earnings per share");
			// Share and copy build the same text: each caption with its field value, then the
			// result text, which is empty before any calculation or after clear.
			String vals = "";
			vals += first_text.getText().toString() + ": ";
			vals += first_edit.getText().toString() + "\n";
			
			vals += second_text.getText().toString() + ": ";
			vals += second_edit.getText().toString() + "\n";
			
			vals += third_text.getText().toString() + ": ";
			vals += third_edit.getText().toString() + "\n";
			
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
			
			copy_text += third_text.getText().toString() + ": ";
			copy_text += third_edit.getText().toString() + "\n";
			
			copy_text += "Calculated value: " + results.getText().toString();
			ClipData clip = ClipData.newPlainText("Diluted earnings per share", copy_text);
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
		// Refresh repeats the tap's checks, calculation and use count update, and it also runs
		// while the result is showing, so edited inputs can be recalculated.
		case R.id.menu_refresh:
			if (first_edit.getText().toString().equals("") || second_edit.getText().toString().equals("") || third_edit.getText().toString().equals(""))
				Toast.makeText(this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
			else try
			{
				double num1 = Double.parseDouble(first_edit.getText().toString());
				double num2 = Double.parseDouble(second_edit.getText().toString());
				double num3 = Double.parseDouble(third_edit.getText().toString());
				if (num2 + num3 == 0)
					Toast.makeText(this, "Number of shares cannot be zero", Toast.LENGTH_SHORT).show();
				else
				{
				double monthlyPayment = num1 / (num2 + num3);
				
				DecimalFormat df = new DecimalFormat("#,##0.00");
				long new_date2 = System.currentTimeMillis() / 1000;

				mDbHelper.updateUsed(mRowId, "times", new_date2, ++usenum);
				placeholder.setVisibility(View.GONE);
				results.setText(curr + df.format(monthlyPayment));
				results.setVisibility(View.VISIBLE);
				}
			}
			catch (NumberFormatException e)
			{
				Toast.makeText(diluted_earnings.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
			}
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
			return true;
		// Clear empties every field and restores the placeholder so it can be tapped again; the
		// stored use count and favorite flag are left as they are.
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
