/*
 * Computes a bond's modified duration from a yield, a period count and a coupon rate, and shows it
 * to two decimals. onCreate picks the layout from the theme preference, labels the three input
 * fields, opens listDB and loads the row named by the "id" extra; that row's favorite flag and use
 * count are then kept in fields. A tap on the placeholder and the refresh menu item run the same
 * steps: check, parse, compute, record a use, then show the result. The other menu items clear the
 * form, copy or share the inputs and result as text, show the formula, or toggle the row's
 * favorite flag, and the menu title follows isFavorite.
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

/**
 * Keeps the row id, the database helper, and the favorite flag and use count for that row across
 * callbacks; isFavorite mirrors the last value passed to updateFav.
 */
public class macaulay_modified_bond extends Activity 
{
	private TableLayout tlayout;
	private long mRowId;
	private listDB mDbHelper;
	private EditText first_edit, second_edit, third_edit, results;
	private TextView first_text, second_text, third_text, date_view, placeholder, value_text, undo_button;
	/**
	 * Running use count loaded in onCreate; it is pre-incremented before each write, so the stored
	 * value rises by one per successful calculation.
	 */
	private long usenum;
	private String use_name;
	String curr;
	ArrayList<Long> myArr = new ArrayList<Long>();
	private Menu menu;
	private long isFavorite = 0;
	private String PREF_FILE_NAME = "PrefFile";

	private int mHour;

	private int mMinute;

	private int mMonth;

	private int mDay;

	private int mYear;

	static final int DATE_DIALOG_ID = 0;
	static final int TIME_DIALOG_ID = 1;

	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		SharedPreferences prefs = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
		Boolean theme_pref = prefs.getBoolean("dark_theme", false); // false by default
		// Both layouts must supply the same view ids, since the lookups below do not depend on the
		// theme.
		if(theme_pref)
			setContentView(R.layout.three_dark);
		else
			setContentView(R.layout.three);
		SpannableString s = new SpannableString("Finance Wizard");
		s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ActionBar actionBar = getActionBar();
		actionBar.setTitle(s);
		curr = prefs.getString("currency_pref", "$");

		first_text = (TextView) findViewById(R.id.Question_text);
		second_text = (TextView) findViewById(R.id.Answer_text);
		
		third_text = (TextView) findViewById(R.id.upcoming);

		value_text = (TextView) findViewById(R.id.image_text);
		
		// The labels are set in code rather than taken from the layout, and copy and share read
		// them back as the prefix for each value.
		first_text.setText("Yield per coupon period (%)");
		second_text.setText("Number of periods to maturity");
		third_text.setText("Coupon Rate per period (%)");
		value_text.setText("Modified Duration");

		placeholder = (TextView) findViewById(R.id.image_placeholder);

		// Field order follows the labels: first_edit holds the yield, second_edit the period
		// count, third_edit the coupon rate.
		third_edit = (EditText) findViewById(R.id.date_text);
		first_edit = (EditText)findViewById(R.id.question); 
		results = (EditText) findViewById(R.id.results); 
		second_edit = (EditText) findViewById(R.id.answer_edit);  

		tlayout = (TableLayout) findViewById(R.id.TableLayout05);

		// Opened here and closed in onDestroy, so every database call in this activity must fall
		// between those two points.
		mDbHelper = new listDB(this);
		mDbHelper.open();

		// Expects the launching Intent to carry extras with a long "id"; getLong returns 0 when
		// that key is absent.
		Bundle extras = getIntent().getExtras();
		mRowId = extras.getLong("id");
		// Columns are read straight from the returned cursor, so fetchDeck must hand it back
		// positioned on the row; startManagingCursor then ties the cursor's lifetime to this
		// activity.
		Cursor no = mDbHelper.fetchDeck(mRowId);
		isFavorite = no.getLong(no.getColumnIndexOrThrow("fav"));
		usenum = no.getLong(no.getColumnIndexOrThrow("used_num"));
		startManagingCursor(no);

		usenum = no.getLong(no.getColumnIndexOrThrow("used_num"));
		use_name = no.getString(no.getColumnIndexOrThrow("used"));
		
		// After a successful tap the placeholder is hidden and the results field takes its place;
		// menu_clear reverses this so a tap can calculate again.
		placeholder.setOnClickListener(new View.OnClickListener() 
		{

			public void onClick(View view) 
			{
				// Blank fields are rejected here. Text that Double.parseDouble cannot read gets a
				// toast below.
				if(first_edit.getText().toString().equals("") || 
					second_edit.getText().toString().equals("") || third_edit.getText().toString().equals(""))
				{
						Toast.makeText(macaulay_modified_bond.this, "One or more required fields is blank",
							Toast.LENGTH_SHORT).show();
				}
				else
				{
					try
					{
					// Percent inputs are divided by 100, so "5" becomes 0.05, while the period
					// count is used as entered and may be fractional. Text made only of spaces
					// passes the blank check but makes parseDouble throw, so it ends in the catch.
					double interest_rate = Double.parseDouble(first_edit.getText().toString())/100;
					double number_periods = Double.parseDouble(second_edit.getText().toString());
					double coupon_rate = Double.parseDouble(third_edit.getText().toString())/100;
					
					// Modified duration = Macaulay duration / (1 + y)
					double one = 1.0/(1.0 + interest_rate);
					// A yield of 0 makes this infinite, so that case uses the limit below.
					double two = (1 + interest_rate)/interest_rate;
					// The numerator 1+y+n(c−y) and denominator c((1+y)^n−1)+y follow the formula
					// text; when c equals y the numerator reduces to 1+y.
					double three = (1 + interest_rate + number_periods * (coupon_rate - interest_rate))/
							(coupon_rate * (Math.pow(1.0 + interest_rate, number_periods) - 1) + interest_rate);
					// Example with y = 5, n = 10 and c = 5: one is about 0.9524, two = 21 and
					// three is about 12.892. Macaulay duration is then about 8.108, and the result
					// shows as 7.72.
					// At a yield of 0 the duration is (n + c*n(n+1)/2)/(c*n + 1).
					double modified_bond_duration = interest_rate == 0 ? (number_periods + coupon_rate * number_periods * (number_periods + 1) / 2) / (coupon_rate * number_periods + 1) : one * (two - three);
					
					//Display values
					DecimalFormat df = new DecimalFormat("#,##0.00");
					// The timestamp passed to updateUsed is in whole seconds since the epoch, and
					// the use count is raised by one.
					long date = System.currentTimeMillis() / 1000;
					// Reached only when all three fields parsed. The arithmetic itself throws
					// nothing, so a non-finite result still counts as a use.
					mDbHelper.updateUsed(mRowId, "times", date, ++usenum);
					placeholder.setVisibility(View.GONE); 
					
					// The pattern groups thousands and keeps two decimals, so 1234.5 shows as
					// 1,234.50.
					results.setText(df.format(modified_bond_duration));
					results.setVisibility(View.VISIBLE); 
					}
					catch (NumberFormatException e)
					{
						Toast.makeText(macaulay_modified_bond.this, "One or more fields is not a valid number",
							Toast.LENGTH_SHORT).show();
					}
				}

				// Runs after the blank, invalid and computed cases alike, so the keyboard is
				// dismissed after every tap.
				InputMethodManager imm = (InputMethodManager)getSystemService(macaulay_modified_bond.this.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
			}
		});

	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		// Closes the helper opened in onCreate; nothing else in this class closes it.
		mDbHelper.close();
	}
	
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.card_menu, menu);
		// Stored so that updateMenuTitles, which is also called after a favorite toggle, can find
		// the item; that method needs this field set first.
		this.menu=menu;
		updateMenuTitles();
		return true;
	}

	private void updateMenuTitles() 
	{
	
		MenuItem fav = this.menu.findItem(R.id.menu_fav);
		// Any value other than 1 is shown as not a favorite.
		if(isFavorite == 1)
			fav.setTitle("Remove from favorites");
		else
			fav.setTitle("Add to favorites");
	}
	
	/**
	 * Shows the formula as plain text in a dialog; Copy puts that same text on the clipboard and
	 * Cancel only dismisses.
	 */
	private void showFormula()
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(macaulay_modified_bond.this);
		alert.setTitle("Formula");
		final TextView formula = new TextView(macaulay_modified_bond.this);
		formula.setPadding(14, 14, 14, 14);
		formula.setTextSize(16f);
		StringBuilder htmlString = new StringBuilder();
		htmlString.append("y = Yield per coupon period").append("\n");
		htmlString.append("n = Number of periods to Maturity").append("\n");
		htmlString.append("c = Coupon Rate per period").append("\n");
		htmlString.append("------------------------------").append("\n");
		// This text is for display only; the computation in the click handler and in menu_refresh
		// has to be kept in step with it by hand.
		htmlString.append("BD = 1/(1+y){(1+y)/y - [1+y + n(c-y)] / {c[(1+y)^n - 1] + y}}");
		formula.setText(htmlString.toString());
		alert.setView(formula);
		alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int whichButton) 
			{
				ClipboardManager clipboard = (ClipboardManager) macaulay_modified_bond.this.getSystemService(CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("Macaulay Modified Bond Duration", formula.getText().toString());
				clipboard.setPrimaryClip(clip);
				Toast.makeText(macaulay_modified_bond.this, "Copied to clipboard",
						Toast.LENGTH_SHORT).show();
			}
		});

		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int whichButton) 
			{
			}
		});

		alert.show();	
	}


	public boolean onMenuItemSelected(int featureId, MenuItem item)
	{
		switch (item.getItemId()) 
		{
		// Repeats the placeholder handler step for step, including the use-count write, so a
		// change to the checks or the formula must be made in both places.
		case R.id.menu_refresh:
		{
			if(first_edit.getText().toString().equals("") || 
				second_edit.getText().toString().equals("") || third_edit.getText().toString().equals(""))
			{
						Toast.makeText(macaulay_modified_bond.this, "One or more required fields is blank",
							Toast.LENGTH_SHORT).show();
			}
			else
			{
				try
				{
				double interest_rate = Double.parseDouble(first_edit.getText().toString())/100;
				double number_periods = Double.parseDouble(second_edit.getText().toString());
				double coupon_rate = Double.parseDouble(third_edit.getText().toString())/100;
				
				double one = 1.0/(1.0 + interest_rate);
				double two = (1 + interest_rate)/interest_rate;
				double three = (1 + interest_rate + number_periods * (coupon_rate - interest_rate))
						/(coupon_rate * (Math.pow(1.0 + interest_rate, number_periods) - 1) + interest_rate);
				// Zero-yield example: n = 2, c = 10% gives (2 + 0.1·2·3/2)/(0.1·2 + 1) = 2.3/1.2 ≈
				// 1.9167, shown as 1.92. At y = 0, 1/(1+y) is 1, so this Macaulay limit is also
				// the modified value.
				double modified_bond_duration = interest_rate == 0 ? (number_periods + coupon_rate * number_periods * (number_periods + 1) / 2) / (coupon_rate * number_periods + 1) : one * (two - three);
				
				
				//Display values
				DecimalFormat df = new DecimalFormat("#,##0.00");
				long date = System.currentTimeMillis() / 1000;
				mDbHelper.updateUsed(mRowId, "times", date, ++usenum);
				placeholder.setVisibility(View.GONE); 
				
				results.setText(df.format(modified_bond_duration));
				results.setVisibility(View.VISIBLE); 
				}
				catch (NumberFormatException e)
				{
					Toast.makeText(macaulay_modified_bond.this, "One or more fields is not a valid number",
						Toast.LENGTH_SHORT).show();
				}
			}

			InputMethodManager imm = (InputMethodManager)getSystemService(macaulay_modified_bond.this.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
			return true;
		}
		case R.id.menu_clear:

			// Returns the screen to its starting state: empty inputs, results hidden and the
			// placeholder visible. The database row is not touched.
			first_edit.setText("");
			second_edit.setText("");
			third_edit.setText("");
			results.setText("");
			results.setVisibility(View.GONE); 
			placeholder.setVisibility(View.VISIBLE); 
			return true;

		case R.id.menu_copy:

			// Builds one "label: value" line per input, then the result line; before any
			// calculation the result part is empty.
			ClipboardManager clipboard = (ClipboardManager) this.getSystemService(CLIPBOARD_SERVICE);
			String fieldone = first_text.getText().toString()+": ";
			String fieldonedat = first_edit.getText().toString()+"\n";
			String fieldtwo = second_text.getText().toString()+": ";
			String fieldtwodat = second_edit.getText().toString()+"\n";
			String fieldthree = third_text.getText().toString()+": ";
			String fieldthreedat = third_edit.getText().toString()+"\n";

			String results_text = "Calculated value: "+results.getText().toString();
			ClipData clip = ClipData.newPlainText("Macaulay Modified Bond Duration", fieldone+fieldonedat+fieldtwo+fieldtwodat+fieldthree+fieldthreedat+results_text);
			clipboard.setPrimaryClip(clip);
			Toast.makeText(this, "Copied to clipboard",
					Toast.LENGTH_SHORT).show();
			return true;

		case R.id.menu_formula:
			showFormula();
			return true;

		// Flips the in-memory flag between 0 and 1, writes it through updateFav, then retitles the
		// menu item to match.
		case R.id.menu_fav: 

			if(isFavorite == 0)
			{
				mDbHelper.updateFav(mRowId, 1);
				isFavorite = 1;
				Toast.makeText(this, "Added to favorites",
						Toast.LENGTH_SHORT).show();
			}
			else
			{
				mDbHelper.updateFav(mRowId, 0);
				isFavorite = 0;
				Toast.makeText(this, "Removed from favorites",
						Toast.LENGTH_SHORT).show();
			}
			updateMenuTitles();

			return true;

		case R.id.menu_share: 
		{
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			String shareBody = "";
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Macaulay Modified Bond Duration");
			// These strings are declared in the menu_copy case, which has no braces, so they are
			// in scope for the whole switch and are only assigned here; wrapping menu_copy in
			// braces would break this case.
			fieldone = first_text.getText().toString()+": ";
			fieldonedat = first_edit.getText().toString()+"\n";
			fieldtwo = second_text.getText().toString()+": ";
			fieldtwodat = second_edit.getText().toString()+"\n";
			fieldthree = third_text.getText().toString()+": ";
			fieldthreedat = third_edit.getText().toString()+"\n";

			results_text = "Calculated value: "+results.getText().toString();
			shareBody = fieldone+fieldonedat+fieldtwo+fieldtwodat+fieldthree+fieldthreedat+results_text;

			sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
			startActivity(Intent.createChooser(sharingIntent, "Share..."));
			return true;
		}

		default:
			// Item ids not handled above go to the Activity default handling.
			return super.onMenuItemSelected(featureId, item);
		}
	}
}
