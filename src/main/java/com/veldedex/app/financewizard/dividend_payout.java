/*
 * Computes the dividend payout ratio as dividends divided by net income, times 100, and shows it
 * with two decimals and a percent sign. For example, 25 and 100 give 25.00%. onCreate chooses the
 * light or dark layout, relabels its views and loads the favorite flag and use count of the row
 * named by the intent's "id" extra. Tapping the placeholder and the refresh menu item each
 * validate, compute and display the result, then write a seconds timestamp and the incremented
 * count back to that row. The menu also offers share, copy, a favorite toggle, clear and a formula
 * dialog, and onDestroy closes the database helper.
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

public class dividend_payout extends Activity {

	ArrayList<Long> myArr = new ArrayList<Long>();
	/**
	 * Currency symbol read from preferences; the percentage result here is shown without it.
	 */
	String curr;
	private TextView first_text, second_text, undo_button, third_text, value_text, date_view,  placeholder;
	private TableLayout tlayout;
	private EditText first_edit, second_edit, results, third_edit;
	private int mYear, mMonth, mDay, mHour, mMinute;
	private listDB mDbHelper;
	/**
	 * Favorite flag from the row's fav column; the toggle switches it between 1 and 0 and stores
	 * each change.
	 */
	private long isFavorite = 0;
	/**
	 * Row id from the launching intent, used for every fetch and update in this activity.
	 */
	private long mRowId;
	private Menu menu;
	/**
	 * Use count loaded from the row and pre-incremented before each write after a successful
	 * calculation.
	 */
	private long usenum;
	private String use_name;
	static final int DATE_DIALOG_ID = 0;
	static final int TIME_DIALOG_ID = 1;
	private String PREF_FILE_NAME = "PrefFile";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SharedPreferences prefs = getSharedPreferences(PREF_FILE_NAME, Activity.MODE_PRIVATE);
		// When dark_theme is unset it reads as false, so the light layout is the default.
		Boolean theme_pref = prefs.getBoolean("dark_theme", false);
		if(theme_pref == true){
			setContentView(R.layout.two_dark);
		}
		else{
			setContentView(R.layout.two);

		}

		// The app name is spanned with the BebasNeue typeface for the action bar title.
		SpannableString s = new SpannableString("Finance Wizard");
		s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ActionBar ac = getActionBar();
		ac.setTitle(s);
		
		curr = prefs.getString("currency_pref", "$");

		first_text = (TextView) findViewById(R.id.Question_text);
		second_text = (TextView) findViewById(R.id.Answer_text);
		third_text = (TextView) findViewById(R.id.upcoming);
		value_text = (TextView) findViewById(R.id.image_text);

		// The layout's generic views are relabelled for this ratio's inputs and title.
		first_text.setText("Dividends");
		second_text.setText("Net income");
		third_text.setText("Number of periods");
		value_text.setText("Dividend payout ratio");

		// The result appears in place of the placeholder, which starts a calculation when tapped.
		placeholder = (TextView) findViewById(R.id.image_placeholder);
		
		third_edit = (EditText) findViewById(R.id.date_text);
		first_edit = (EditText) findViewById(R.id.question);
		results = (EditText) findViewById(R.id.results);
		second_edit = (EditText) findViewById(R.id.answer_edit);
		
	
		tlayout = (TableLayout) findViewById(R.id.TableLayout05);
		// The helper is opened before fetchDeck and stays open until onDestroy.
		mDbHelper = new listDB(this);
		mDbHelper.open();
		
		// The launching intent must supply extras with an "id", or the row cannot be loaded.
		Bundle extras = getIntent().getExtras(); 
		mRowId = extras.getLong("id");
		// The fav and used_num columns are read immediately, so the returned cursor must already
		// sit on the row.
		Cursor nCursor = mDbHelper.fetchDeck(mRowId);	
		isFavorite = nCursor.getLong(nCursor.getColumnIndexOrThrow("fav"));
		usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));

		// The activity manages the cursor's lifecycle from here; the later reads use the same row.
		startManagingCursor(nCursor);
		usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
		use_name = nCursor.getString(nCursor.getColumnIndexOrThrow("used"));

		
		
		placeholder.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				
				// Only dividends and net income are required. Text such as "." passes this check
				// and gets the invalid-number toast below.
				if(!first_edit.getText().toString().equals("") && !second_edit.getText().toString().equals("")){
			 	try {

			 	double num1 = Double.parseDouble(first_edit.getText().toString());
			 	double num2 = Double.parseDouble(second_edit.getText().toString());	 		

			 	// payout ratio as a percentage
			 	double monthlyPayment = num1/num2 * 100;
			 	 
				DecimalFormat dec = new DecimalFormat("#,##0.00");
				

				// Seconds since the epoch, stored through updateUsed along with "times" and the
				// new count.
				long now = System.currentTimeMillis()/1000;
				mDbHelper.updateUsed(mRowId, "times", now, ++usenum);
				
				// With the placeholder gone it cannot be tapped, so recalculation goes through
				// refresh until clear restores it.
				placeholder.setVisibility(View.GONE);
				results.setText(dec.format(monthlyPayment) + "%");
				results.setVisibility(View.VISIBLE);
			 	} catch (NumberFormatException e) {
			 		Toast.makeText(dividend_payout.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
			 	}
				
				}
			
				else{			 		
			 		Toast.makeText(dividend_payout.this,  "One or more required fields is blank", Toast.LENGTH_SHORT).show();

				}
				
				// The keyboard is hidden on every tap, including taps that end with an error
				// toast.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
		

			}	 	 		
		});
	
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mDbHelper.close();
	}

	/**
	 * Keeps the menu so that updateMenuTitles can reach the favorite item now and after each
	 * toggle.
	 */
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.card_menu, menu);
		this.menu = menu;
		updateMenuTitles();
		return true;
	}

	/**
	 * A value of 1 offers removal; any other value offers adding to favorites.
	 */
	private void updateMenuTitles()
	{
		MenuItem favMenuItem = menu.findItem(R.id.menu_fav);
		
		if (isFavorite == 1) 
		{
			favMenuItem.setTitle("Remove from favorites");
		}
		else
		{
			favMenuItem.setTitle("Add to favorites");	
		}
	
	}

	/**
	 * Dialog showing the formula text; Copy places that text on the clipboard, and Cancel just
	 * dismisses it.
	 */
	private void showFormula(){
		
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("Formula");
		final TextView formula = new TextView(this);
		formula.setPadding(14, 14, 14, 14);
		formula.setTextSize(16);
		StringBuilder str = new StringBuilder();
		str.append("Dividends/Net income");
		
		formula.setText(str.toString());
		alert.setView(formula);
		
		alert.setPositiveButton(
				"Copy",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
			    		ClipData clip = ClipData.newPlainText("Dividend payout ratio", formula.getText().toString());
			    		clipboard.setPrimaryClip(clip);
			    		Toast.makeText(dividend_payout.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
					  }
				});
		
		alert.setNegativeButton(
				"Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
		}
	});
		alert.show();
			
		}
	

	public boolean onMenuItemSelected(int featureId, MenuItem item)
	{
		// Handled items return true, and unknown ids fall through to the superclass.
		switch (item.getItemId()) 
		{
    	case R.id.menu_share:
    		Intent share = new Intent(Intent.ACTION_SEND);
    		share.setType("text/plain");
    		share.putExtra(Intent.EXTRA_SUBJECT, "Dividend payout ratio");
    	
    		// The shared text lists only the dividends and net income lines, then the result, for
    		// example "Dividends: 25", "Net income: 100", "Calculated value: 25.00%".
    		String q = first_text.getText().toString() + ": ";
    		String q1 = first_edit.getText().toString() + "\n";
    		String a = second_text.getText().toString() + ": ";
    		String a1 = second_edit.getText().toString() + "\n";
    		String a4 = "Calculated value: ";
    		String a5 = results.getText().toString();

    		String share_text = q + q1 + a + a1 + a4 + a5;
    		
    		share.putExtra(Intent.EXTRA_TEXT, share_text);
    		
    		startActivity(Intent.createChooser(share, "Share..."));
    		
    		return true;
    		
    	case R.id.menu_copy:
    		
    		ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
    		// Same content as the share text, copied to the clipboard.
    		ClipData clip = ClipData.newPlainText("Dividend payout ratio", first_text.getText().toString() + ": " + first_edit.getText().toString() + "\n" + second_text.getText().toString() + ": " + second_edit.getText().toString() + "\n" + "Calculated value: " + results.getText().toString());
    		clipboard.setPrimaryClip(clip);
    		Toast.makeText(dividend_payout.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();

    		return true;
		
		
		case R.id.menu_fav:
			
			// Updating the row and the field together keeps the menu title in step with the stored
			// flag.
			if(isFavorite == 0)
			{
				mDbHelper.updateFav(mRowId, 1);
				isFavorite = 1;
				
				Toast.makeText(this, "Added to favorites", Toast.LENGTH_SHORT).show();
			} else {
				mDbHelper.updateFav(mRowId, 0);
				isFavorite = 0;
				
				Toast.makeText(this, "Removed from favorites", Toast.LENGTH_SHORT).show();
			}
			
			updateMenuTitles();
			
    		return true;

    	case R.id.menu_clear:

    		// Clearing empties all three inputs and the result, and shows the placeholder again so
    		// a tap can calculate.
    		first_edit.setText("");
    		second_edit.setText("");
    		third_edit.setText("");
    		results.setText("");
    		results.setVisibility(View.GONE);
    		placeholder.setVisibility(View.VISIBLE);
    		
    		return true;

    	case R.id.menu_refresh:
    		
    		// Mirrors the placeholder tap: same required fields, same percentage and the same
    		// use-count write.
    		if(!first_edit.getText().toString().equals("") && !second_edit.getText().toString().equals("")){
    			try {

    		 	double num1 = Double.parseDouble(first_edit.getText().toString());
    		 	double num2 = Double.parseDouble(second_edit.getText().toString());	 		

    		 	double monthlyPayment = num1/num2 * 100;
    		 
    		 	DecimalFormat dec = new DecimalFormat("#,##0.00");
    		 	
    			long now1 = System.currentTimeMillis()/1000;
				mDbHelper.updateUsed(mRowId, "times", now1, ++usenum);
				
				placeholder.setVisibility(View.GONE);
				results.setText(dec.format(monthlyPayment) + "%");
				results.setVisibility(View.VISIBLE);
    			} catch (NumberFormatException e) {
    				Toast.makeText(dividend_payout.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
    			}
    		}
    	 	else{			 		
		 		Toast.makeText(dividend_payout.this,  "One or more required fields is blank", Toast.LENGTH_SHORT).show();

			}
    		
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
			
    		return true;

    	case R.id.menu_formula:
    		
    		showFormula();
    		
    		
			return true;
    	
		default:
			return super.onMenuItemSelected(featureId, item);
		}
	}
		
}
