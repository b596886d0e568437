/*
 * Computes the first payment of a growing annuity that a typed present value can fund, and shows
 * it with a currency symbol in a screen bound to one database row. onCreate chooses the layout
 * from the theme preference, labels the shared four-field layout, and loads the row's favorite
 * flag and use count using the "id" extra. The placeholder tap and the refresh menu item both
 * parse the fields, apply the formula, raise the stored use count and replace the placeholder with
 * the result. Other menu items toggle the favorite in the database and in memory, copy or share a
 * labelled summary, clear the inputs, or show the formula. The database helper is open from
 * onCreate to onDestroy.
 */
package com.veldedex.app.financewizard;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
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

public class growing_annuity_payment extends Activity 
{
	/**
	 * Kept from onCreateOptionsMenu so the favorite item can be retitled later; null until the
	 * options menu exists.
	 */
	private Menu menu;
	
	/**
	 * Currency symbol shown before each result, from the "currency_pref" preference, with "$" as
	 * the default.
	 */
	String curr;
	private TextView first_text, second_text, third_text, four_text, placeholder, value_text;
	private TextView date_view, undo_button;
	private EditText first_edit, second_edit, third_edit, four_edit, results;

	private listDB mDbHelper;
	/**
	 * mRowId names the database row for this calculator; usenum holds that row's use count and is
	 * raised before each write, so repeated calculations keep counting up.
	 */
	private long mRowId, usenum;
	private String use_name;

	static final int DATE_DIALOG_ID = 0;
	static final int TIME_DIALOG_ID = 1;
	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;
	ArrayList<Long> myArr = new ArrayList<Long>();
	/**
	 * In-memory copy of the row's "fav" column, kept in step with the database by the favorite
	 * menu handler.
	 */
	private long isFavorite = 0;
	/**
	 * Preferences file shared by the theme and currency settings.
	 */
	private String PREF_FILE_NAME = "PrefFile";
	private TableLayout tlayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		// Read before any view is inflated, since the dark-theme flag selects the layout.
		SharedPreferences shares = getSharedPreferences(PREF_FILE_NAME,MODE_PRIVATE);
		Boolean theme_pref = shares.getBoolean("dark_theme", false);
		if (theme_pref)
		{
			setContentView(R.layout.four_dark);
		}
		else
		{
			setContentView(R.layout.four);
		}

		// The typeface span runs from index 0 to the string's length, styling the whole action bar
		// title.
		SpannableString s = new SpannableString("Finance Wizard");
		s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		ActionBar ab = getActionBar();
		ab.setTitle(s);
		
		
		//use currency preference
		curr = shares.getString("currency_pref", "$");

		first_text = (TextView) findViewById(R.id.Question_text);
		second_text = (TextView) findViewById(R.id.Answer_text);
		third_text = (TextView) findViewById(R.id.upcoming);
		value_text = (TextView) findViewById(R.id.image_text);
		four_text = (TextView)findViewById(R.id.TextView01);
		
		// The same layout serves other calculators, so the labels are set here; copy and share
		// read these label texts back rather than fixed strings.
		first_text.setText("Present value");
		second_text.setText("Rate per period (%)");
		third_text.setText("Growth rate (%)");
		four_text.setText("Number of periods (years)");
		value_text.setText("Growing annuity payment - PV");
		placeholder = (TextView)findViewById(R.id.image_placeholder);
		third_edit = (EditText) findViewById(R.id.date_text);
		first_edit = (EditText) findViewById(R.id.question);
		four_edit = (EditText) findViewById(R.id.EditText01);
		results = (EditText) findViewById(R.id.results);
		second_edit = (EditText) findViewById(R.id.answer_edit);
		tlayout = (TableLayout)findViewById(R.id.TableLayout05);
	
		// The helper stays open until onDestroy; all fetches and updates on this screen go through
		// it.
		mDbHelper = new listDB(this);
		mDbHelper.open();

		Bundle extras = getIntent().getExtras();
		// getLong falls back to 0 if the extra is absent, so a real row id must come from the
		// launching intent.
		mRowId = extras.getLong("id");
		
		// Fetch the stored row for this calculator
		Cursor nCursor = mDbHelper.fetchDeck(mRowId);
		long ttt = nCursor.getLong(nCursor.getColumnIndexOrThrow("fav"));
		isFavorite = ttt;
		
		usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
		// The activity takes over the cursor's lifecycle, so it is not closed in this method.
		startManagingCursor(nCursor); 
		usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
		use_name = nCursor.getString(nCursor.getColumnIndexOrThrow("used"));

		// The same calculation also lives in the refresh menu case; both copies must change
		// together.
		placeholder.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Empty fields are rejected here; text that is not a number is caught below.
				if (first_edit.getText().toString().equals("") || second_edit.getText().toString().equals("") || third_edit.getText().toString().equals("") || four_edit.getText().toString().equals(""))
				{
					Toast.makeText(growing_annuity_payment.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
				}
				else try
				{
					// Perform action on click
					double value;
					// The first field is the present value.
					double p = Double.parseDouble(first_edit.getText().toString());
					// Both rates are typed as percentages and divided by 100, so 5 becomes 0.05;
					// the present value is used as typed.
					double r = Double.parseDouble(second_edit.getText().toString())/100;
					double g = Double.parseDouble(third_edit.getText().toString())/100;
					// If r equals g, the limiting form PV x (1+r)/n is used instead.
					// If n is 0 while r differs from g, the denominator is 0 and the result is
					// infinite.
					double n = Double.parseDouble(four_edit.getText().toString());
					
					// value = PV x (r-g)/[1 - ((1+g)/(1+r))^n]
					value = (r == g) ? p*(1+r)/n : p*((r-g)/(1 - Math.pow(((1+g)/(1+r)),n)));
				
					// Worked example: PV 1000, rate 5, growth 3, n 2 gives (1.03/1.05)^2 =
					// 0.962268, 1 - 0.962268 = 0.037732, and 0.02/0.037732 = 0.530048, so the
					// value is 530.048, shown as $530.05 with grouped thousands and two decimals.
					DecimalFormat df = new DecimalFormat("#,##0.00");

					// Update value for used count
					long now = System.currentTimeMillis()/1000;
					// The timestamp is in Unix seconds. The stored count is the running count
					// plus one.
					mDbHelper.updateUsed(mRowId, "times", now, ++usenum);

					// The result replaces the placeholder only after a successful calculation; on
					// a parse error nothing on screen changes.
					placeholder.setVisibility(View.GONE);
					results.setText(curr + df.format(value));
					results.setVisibility(View.VISIBLE);
				}
				catch (NumberFormatException e)
				{
					// Only parsing throws; a division by zero in double arithmetic gives an
					// infinite or NaN value, which is formatted and shown. Input made only of
					// spaces passes the blank check and lands here.
					Toast.makeText(growing_annuity_payment.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
				}
				
				// The keyboard is hidden after every tap, successful or not.
				InputMethodManager imm = (InputMethodManager)getSystemService(
					      Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
			}
		});

	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Closes the helper opened in onCreate, so no database call may follow.
		mDbHelper.close();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menuz) 
	{
		MenuInflater inflater = getMenuInflater();

		inflater.inflate(R.menu.card_menu, menuz);

		// Stored before updateMenuTitles, which reads it to match the favorite title to the loaded
		// flag.
		menu = menuz;	    
		updateMenuTitles();
		return true;
	}

	/**
	 * "Remove from favorites" appears only for the value 1; every other value shows "Add to
	 * favorites". Needs the menu stored by onCreateOptionsMenu.
	 */
	private void updateMenuTitles() 
	{
		// Set title
		MenuItem favItem = menu.findItem(R.id.menu_fav);
		
		if (isFavorite == 1)
		{
			favItem.setTitle("Remove from favorites");
		} else
		{
			favItem.setTitle("Add to favorites");
		}
	}
	
	/**
	 * Shows a dialog with the symbols and the payment formula; Copy puts the shown text on the
	 * clipboard under the calculator's name, Cancel just closes.
	 */
	private void showFormula()
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("Formula");

		// Text view showing the formula
		final TextView formula = new TextView(this);
		// Padding is in pixels; a plain float text size is in scaled pixels.
		formula.setPadding(14, 14, 14, 14);
		formula.setTextSize(16F);
		String message = "";
		message += "PV = Present value" + "\n";
		message += "r = Rate per period" + "\n";
		message += "n = Number of periods" + "\n";
		message += "g = Growth rate" + "\n";
		message += "------------------------------" + "\n";
		message += "Initial payment = PV x (r -g)/[1 - ((1+g)/(1+r))^n]";
		
		formula.setText(message);
		alert.setView(formula);

		alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int whichButton) 
			{
					android.content.ClipboardManager clipboard =
							(android.content.ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE); 

					android.content.ClipData clip = 
							android.content.ClipData.newPlainText("Growing annuity payment - PV", formula.getText().toString());
					clipboard.setPrimaryClip(clip);

					Toast.makeText(growing_annuity_payment.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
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

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) 
	{
		// Set true by each case handled here; unknown items go to the superclass and its answer is
		// returned.
		boolean handled = false;
		Intent share;

		switch (item.getItemId()) 
		{


			case R.id.menu_copy:
				{
					android.content.ClipboardManager clipboard =
							(android.content.ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE); 

					// One "label: value" line per field, then the result line, which already
					// includes the currency symbol or is empty before any calculation.
					String model_one = first_text.getText().toString() + ": ";
					String model_two = first_edit.getText().toString() + "\n";
					String model_three = second_text.getText().toString() + ": ";
					String model_four = second_edit.getText().toString() + "\n";
					String model_five = third_text.getText().toString() + ": ";
					String model_six = third_edit.getText().toString() + "\n";
					String model_seven = four_text.getText().toString() + ": ";
					String model_eight = four_edit.getText().toString() + "\n";
					String model_nine = "Calculated value: " + results.getText().toString();

					
					android.content.ClipData clip = 
							android.content.ClipData.newPlainText("Growing annuity payment - PV", model_one + model_two + model_three + model_four + model_five + model_six + model_seven + model_eight+ model_nine);
					clipboard.setPrimaryClip(clip);

					Toast.makeText(growing_annuity_payment.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();

				}
				handled = true;
				break;

			case R.id.menu_fav:
				//check and set
				// The database is updated before the in-memory flag, and the menu title is
				// refreshed from that flag afterwards.
				if (isFavorite == 0) //need to set fav
				{
					// Only a stored 0 leads to adding the favorite; any other value is treated as
					// set and removed.
					mDbHelper.updateFav(mRowId, 1);
					isFavorite = 1;
					Toast.makeText(growing_annuity_payment.this, "Added to favorites", Toast.LENGTH_SHORT).show();
				} else //need to remove fav
				{
					mDbHelper.updateFav(mRowId, 0);
					isFavorite = 0;
					Toast.makeText(growing_annuity_payment.this, "Removed from favorites", Toast.LENGTH_SHORT).show();
				}					
				updateMenuTitles();
				handled = true;
				break;

			case R.id.menu_share:
				// Shares the same labelled summary as copy, through a chooser, with the calculator
				// name as the subject.
				share = new Intent(Intent.ACTION_SEND);
				share.setType("text/plain");
				share.putExtra(Intent.EXTRA_SUBJECT, "Growing annuity payment - PV");

				String model_one = first_text.getText().toString() + ": ";
				String model_two = first_edit.getText().toString() + "\n";
				String model_three = second_text.getText().toString() + ": ";
				String model_four = second_edit.getText().toString() + "\n";
				String model_five = third_text.getText().toString() + ": ";
				String model_six = third_edit.getText().toString() + "\n";
				String model_seven = four_text.getText().toString() + ": ";
				String model_eight = four_edit.getText().toString() + "\n";
				String model_nine = "Calculated value: " + results.getText().toString();

				
				share.putExtra(Intent.EXTRA_TEXT, model_one + model_two + model_three + model_four + model_five + model_six + model_seven + model_eight+ model_nine);
				startActivity(Intent.createChooser(share, "Share..."));
				handled = true;
				break;

			case R.id.menu_clear:
				
				// Clear
				first_edit.setText("");
				second_edit.setText("");
				third_edit.setText("");
				four_edit.setText("");
				results.setText("");
				results.setVisibility(View.GONE);
				placeholder.setVisibility(View.VISIBLE);
				

				handled = true;
				break;

			case R.id.menu_refresh:
				
				// Mirrors the placeholder click, so a refresh also raises the stored use count.
				if (first_edit.getText().toString().equals("") || second_edit.getText().toString().equals("") || third_edit.getText().toString().equals("") || four_edit.getText().toString().equals(""))
				{
					Toast.makeText(growing_annuity_payment.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
				}
				else try
				{
					// Perform action on click
					double value;
					double p = Double.parseDouble(first_edit.getText().toString());
					double r = Double.parseDouble(second_edit.getText().toString())/100;
					double g = Double.parseDouble(third_edit.getText().toString())/100;
					double n = Double.parseDouble(four_edit.getText().toString());
					
					// value = PV x (r-g)/[1 - ((1+g)/(1+r))^n]
					value = (r == g) ? p*(1+r)/n : p*((r-g)/(1 - Math.pow(((1+g)/(1+r)),n)));
				
					DecimalFormat df = new DecimalFormat("#,##0.00");

					// Update value for used count
					long now_num = System.currentTimeMillis()/1000;
					mDbHelper.updateUsed(mRowId, "times", now_num, ++usenum);

					placeholder.setVisibility(View.GONE);
					results.setText(curr + df.format(value));
					results.setVisibility(View.VISIBLE);
				}
				catch (NumberFormatException e)
				{
					Toast.makeText(growing_annuity_payment.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
				}
				
				InputMethodManager imm = (InputMethodManager)getSystemService(
					      Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);

				handled = true;
				break;

			case R.id.menu_formula:
				
				// Only opens the formula dialog; no field or state is touched.
				showFormula();
				
				handled = true;
				break;
				
			default:
		        // Any item not listed above gets the default Activity handling.
		        handled = super.onMenuItemSelected(featureId, item);
		}
		return handled;
	}


}
