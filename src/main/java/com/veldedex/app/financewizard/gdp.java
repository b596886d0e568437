/*
 * Computes gross domestic product as personal consumption plus gross investment plus government
 * consumption plus exports minus imports, all read from five text fields, and shows it after the
 * saved currency symbol. onCreate picks a light or dark layout from preferences, relabels the
 * layout's views, opens listDB and loads the favorite flag and use count of the row named by the
 * intent's "id" extra. A tap on the placeholder and the refresh menu item both run the calculation
 * and log a use; other menu items copy, share, clear, toggle the favorite or show the formula.
 */
package com.veldedex.app.financewizard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class gdp extends Activity {

	/**
	 * Opened in onCreate and closed in onDestroy; every read and write of this screen's row goes
	 * through it.
	 */
	private listDB mDbHelper;
	/**
	 * Options menu kept from onCreateOptionsMenu so updateMenuTitles can relabel the favorite item
	 * later; null until that menu exists.
	 */
	private Menu menu;
	private TextView first_text;
	private TextView second_text;
	private TextView third_text;
	private TextView four_text;
	private TextView five_text;
	private TextView value_text;
	private TextView date_view;
	private TextView placeholder;
	private TextView undo_button;
	private EditText first_edit;
	private EditText second_edit;
	private EditText third_edit;
	private EditText four_edit;
	private EditText five_edit;
	private EditText results;
	/**
	 * Use count of the row, pre-incremented before each write so the stored value is the new
	 * count.
	 */
	private long usenum;
	private TableLayout tlayout;
	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;
	private String use_name;
	/**
	 * Row id from the intent's "id" extra; every listDB call here uses it as its key.
	 */
	private long mRowId;
	 static final int DATE_DIALOG_ID = 0;
	 static final int TIME_DIALOG_ID = 1;
	 ArrayList<Long> myArr = new ArrayList<Long>();
	 /**
	  * In-memory copy of the row's fav column; the favorite menu item flips it between 0 and 1.
	  */
	 private long isFavorite = 0;
	 /**
	  * Currency symbol placed before every result, "$" when no preference is saved.
	  */
	 String curr;
	 
	 private String PREF_FILE_NAME = "PrefFile";
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Preferences are read before setContentView because the theme choice decides which layout
		// is inflated.
		SharedPreferences settings = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
		Boolean theme_pref = settings.getBoolean("dark_theme", false);
		if(theme_pref)
		{
			setContentView(R.layout.five_dark);
		}
		else
		{
			setContentView(R.layout.five);
		}
		
		curr = settings.getString("currency_pref", "$");
		first_text = (TextView)findViewById(R.id.Question_text);
		second_text = (TextView)findViewById(R.id.Answer_text);
		third_text = (TextView)findViewById(R.id.upcoming);
		value_text = (TextView)findViewById(R.id.image_text);
		four_text = (TextView)findViewById(R.id.TextView01);
		five_text = (TextView)findViewById(R.id.TextView02);
		
		first_text.setText("Personal Consumption");
		second_text.setText("Gross Investment");
		third_text.setText("Government Consumption");
		four_text.setText("Export");
		five_text.setText("Import");
		value_text.setText("GDP");
		
	    
		placeholder = (TextView)findViewById(R.id.image_placeholder);
		// Field order by id: question is personal consumption, answer_edit gross investment,
		// date_text government consumption, EditText01 export and EditText02 import.
		third_edit = (EditText)findViewById(R.id.date_text);
		first_edit = (EditText)findViewById(R.id.question);
		four_edit = (EditText)findViewById(R.id.EditText01);
		five_edit = (EditText)findViewById(R.id.EditText02);
		results = (EditText)findViewById(R.id.results);
		second_edit = (EditText)findViewById(R.id.answer_edit);
		
		tlayout = (TableLayout)findViewById(R.id.TableLayout05);
		
		mDbHelper = new listDB(this);
		mDbHelper.open();
		// getExtras is used directly, so the starting intent must carry extras; Bundle.getLong
		// gives 0 when "id" is absent.
		Bundle b = getIntent().getExtras();
		mRowId = b.getLong("id");
		
		// Columns are read at the cursor's current position without moving it, so fetchDeck must
		// return a cursor already on the row.
		Cursor nCursor = mDbHelper.fetchDeck(mRowId);
		isFavorite = nCursor.getLong(nCursor.getColumnIndexOrThrow("fav"));
		usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
		// Hands the cursor's lifecycle to the activity so it is managed along with it.
		startManagingCursor(nCursor);
		usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
		use_name = nCursor.getString(nCursor.getColumnIndexOrThrow("used")); 
		
	
		// The placeholder view acts as the calculate button; the refresh menu case repeats this
		// computation, so a change to one must be copied to the other.
		placeholder.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				
				// All five fields are required, and only emptiness is checked. Text that
				// Double.parseDouble cannot read, such as "." or "-", is reported with a
				// message.
				if(!first_edit.getText().toString().equals("") && !second_edit.getText().toString().equals("") && !third_edit.getText().toString().equals("") && !four_edit.getText().toString().equals("") && !five_edit.getText().toString().equals(""))
				{
					try {
					double num1 = Double.parseDouble(first_edit.getText().toString());
					double num2 = Double.parseDouble(second_edit.getText().toString());
					double num3 = Double.parseDouble(third_edit.getText().toString());
					double num4 = Double.parseDouble(four_edit.getText().toString());
					double num5 = Double.parseDouble(five_edit.getText().toString());
					// Imports are the only term subtracted, e.g. 100 + 50 + 30 + 20 - 10 = 190.
					double r = num1 + num2 + num3 + num4 - num5;
					// Groups thousands and keeps two decimals, e.g. 1234567.891 becomes
					// "1,234,567.89".
					DecimalFormat df = new DecimalFormat("#,##0.00");
					
					
					// Record this use with a timestamp in seconds
					Calendar c = Calendar.getInstance();
			        // Integer division drops the milliseconds, e.g. 12,999 ms becomes 12 s.
			        long time = c.getTimeInMillis() / 1000;
					
			        // Runs only after all five fields parsed, so rejected input never counts as a
			        // use; the pre-increment keeps usenum equal to the stored count for the next
			        // tap.
			        mDbHelper.updateUsed(mRowId, "times", time, ++usenum);
			        
					// Hiding the placeholder removes the tap target, so later results come from
					// the refresh menu item until clear shows it again.
					placeholder.setVisibility(View.GONE);
					// The symbol goes before the formatted number, so with "$" a sum of 190 shows
					// "$190.00" and imports exceeding the rest, e.g. -5, show "$-5.00".
					results.setText(curr + df.format(r));
					results.setVisibility(View.VISIBLE);
					} catch (NumberFormatException e) {
						Toast.makeText(gdp.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					Toast.makeText(gdp.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
				}
				// Reached on every path, including blank and unreadable input, so the keyboard
				// closes whatever the outcome.
				InputMethodManager mgr = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		    	mgr.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
			  }
		});
	
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the helper opened in onCreate; no listDB call may follow this.
		mDbHelper.close();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
		
	    inflater.inflate(R.menu.card_menu, menu);
	    // Saved so favorite toggles can relabel the item without rebuilding the menu.
	    this.menu = menu;
	    updateMenuTitles();
	    return true;
	}

	
	/**
	 * Reads the saved menu field directly, so it must only run after onCreateOptionsMenu has
	 * stored it.
	 */
	private void updateMenuTitles() {
        MenuItem favItem = menu.findItem(R.id.menu_fav);
        if (isFavorite == 1) {
        	favItem.setTitle("Remove from favorites");
        } else {
        	favItem.setTitle("Add to favorites");
        }
	}


	
	private void showFormula() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("Formula");

		
		// Final so the Copy listener can read the text the dialog shows.
		final TextView formula = new TextView(this);
		formula.setPadding(14, 14, 14, 14);
		formula.setTextSize(16);

		
		StringBuilder sb = new StringBuilder();
		sb.append("GDP = private consumption + gross investment + government spending + (exports - imports)");
		
		
		
		String fmla = sb.toString();
		formula.setText(fmla);
		alert.setView(formula);

		// Copy puts the formula text itself on the clipboard, not the current inputs or result.
		alert.setPositiveButton("Copy",
		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
			int whichButton) {
				
				android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
				android.content.ClipData clip = android.content.ClipData.newPlainText("Gross domestic product", formula.getText().toString());
				clipboard.setPrimaryClip(clip);
				Toast.makeText(gdp.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
			}
		});



		// No action is needed; the dialog closes on its own when a button is pressed.
		alert.setNegativeButton("Cancel",
		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
			int whichButton) {
			}
		});

		alert.show();
	}

	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		
		// Each handled case returns true to consume the selection; any other item goes to the
		// superclass.
		switch (item.getItemId()) {
		
		// Builds one "label: value" line per field in screen order, then the result, which carries
		// the currency symbol, e.g. "Import: 10\nCalculated value: $190.00"; the result is empty
		// before any calculation or after clear.
		case R.id.menu_copy:

			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
			String txt1 = first_text.getText().toString() + ": ";
			String txt2 = first_edit.getText().toString() + "\n";
			String txt5 = second_text.getText().toString() + ": ";
			String txt6 = second_edit.getText().toString() + "\n";
			String txt7 = third_text.getText().toString() + ": ";
			String txt9 = third_edit.getText().toString() + "\n";
			String txt10 = four_text.getText().toString() + ": ";
			String txt12 = four_edit.getText().toString() + "\n";
			String txt13 = five_text.getText().toString() + ": ";
			String txt15 = five_edit.getText().toString() + "\n";
			String txt8 = "Calculated value: " + results.getText().toString();
			
			android.content.ClipData clip = android.content.ClipData.newPlainText("Gross domestic product", txt1 + txt2 + txt5 + txt6 + txt7 + txt9 + txt10 + txt12 + txt13 + txt15 + txt8);
			clipboard.setPrimaryClip(clip);
			Toast.makeText(this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
			return true;
		// Empties all five inputs and the result, and shows the placeholder again so a tap can
		// recalculate.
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
		case R.id.menu_fav:
			// The database is written before the in-memory flag changes, then the title is
			// refreshed to match the new state.
			if(isFavorite == 0)
			{
				
				mDbHelper.updateFav(mRowId, 1);
		        isFavorite = 1;
		        Toast.makeText(this, "Added to favorites", Toast.LENGTH_SHORT).show();
			}
			else
			{
				mDbHelper.updateFav(mRowId, 0);
		        isFavorite = 0;
		        Toast.makeText(this, "Removed from favorites", Toast.LENGTH_SHORT).show();
			}
			updateMenuTitles();
			return true;
			
		// Same steps as the placeholder's click handler, including the five-field blank check,
		// logging a use and hiding the keyboard.
		case R.id.menu_refresh:
			if(!first_edit.getText().toString().equals("") && !second_edit.getText().toString().equals("") && !third_edit.getText().toString().equals("") && !four_edit.getText().toString().equals("") && !five_edit.getText().toString().equals(""))
			{
				try {
				double num1 = Double.parseDouble(first_edit.getText().toString());
				double num2 = Double.parseDouble(second_edit.getText().toString());
				double num3 = Double.parseDouble(third_edit.getText().toString());
				double num4 = Double.parseDouble(four_edit.getText().toString());
				double num5 = Double.parseDouble(five_edit.getText().toString());
				double r = num1 + num2 + num3 + num4 - num5;
		
				DecimalFormat df = new DecimalFormat("#,##0.00");
				
				// Record this use with a timestamp in seconds
				Calendar c = Calendar.getInstance();
		        long time = c.getTimeInMillis() / 1000;
				
		        mDbHelper.updateUsed(mRowId, "times", time, ++usenum);
		        
				placeholder.setVisibility(View.GONE);
				results.setText(curr + df.format(r));
				results.setVisibility(View.VISIBLE);
				} catch (NumberFormatException e) {
					Toast.makeText(this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
				}
			}
			else
			{
				Toast.makeText(this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
			}
			InputMethodManager mgr = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	    	mgr.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
			return true;
		// Sends the same five labelled lines and result as the copy case through a chooser;
		// createChooser is static, called here through the instance.
		case R.id.menu_share:
			
			
			Intent intent = new Intent(Intent.ACTION_SEND); 
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, "Gross domestic product");
			String firstText = first_text.getText().toString() + ": ";
			String firstEdit = first_edit.getText().toString() + "\n";
			String secondText = second_text.getText().toString() + ": ";
			String secondEdit = second_edit.getText().toString() + "\n";
			String thirdText = third_text.getText().toString() + ": ";
			String thirdEdit = third_edit.getText().toString() + "\n";
			String fourText = four_text.getText().toString() + ": ";
			String fourEdit = four_edit.getText().toString() + "\n";
			String fiveText = five_text.getText().toString() + ": ";
			String fiveEdit = five_edit.getText().toString() + "\n";
			String resultText = "Calculated value: " + results.getText().toString();
			
			intent.putExtra(Intent.EXTRA_TEXT, firstText + firstEdit + secondText + secondEdit + thirdText + thirdEdit + fourText + fourEdit + fiveText + fiveEdit + resultText);
			startActivity(intent.createChooser(intent, "Share..."));
			return true;
		case R.id.menu_formula:
			showFormula();
			return true;
		default:
			return super.onMenuItemSelected(featureId, item);
		}
	}
	
	
	
}
