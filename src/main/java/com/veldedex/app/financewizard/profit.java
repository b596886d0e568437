/*
 * Derives gross profit, cost and markup percentage from total sales and a gross margin percentage,
 * using a two-input calculator layout relabeled at startup. onCreate applies the preferred theme
 * and keeps the currency symbol for the cost line. It reads the favorite flag and usage count for
 * the row id from the launching Intent, then binds the placeholder tap to the calculation. The
 * menu's refresh entry runs that calculation again; its other entries share or copy the inputs and
 * result, clear the form, show the formulas or toggle the favorite flag. The isFavorite and usenum
 * fields mirror the database row between these calls.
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

public class profit extends Activity{

	static final int DATE_DIALOG_ID = 0;
	static final int TIME_DIALOG_ID = 1;
	private EditText first_edit;
	private EditText second_edit;
	private EditText third_edit;
	private TextView first_text;
	private TextView second_text;
	private TextView third_text;
	private TextView value_text;
	private EditText results;
	private TextView placeholder;
	private TextView date_view;
	private TextView undo_button;
	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;
	private TableLayout tlayout;
	ArrayList<Long> myArr = new ArrayList<Long>();

	/**
	 * Set in onCreateOptionsMenu; updateMenuTitles dereferences it, so it must not run before the
	 * menu exists.
	 */
	private Menu menu;
	/**
	 * Local copy of the "fav" column, flipped between 0 and 1 together with the database value.
	 */
	private long isFavorite=0;
	/**
	 * Identifies the database row for every fetch and update made by this activity.
	 */
	private long mRowId;
	/**
	 * Count of successful calculations; it is incremented before being stored, so memory and the
	 * row agree.
	 */
	private long usenum;
	private String use_name;
	private listDB mDbHelper;
	private String PREF_FILE_NAME = "PrefFile";
	/**
	 * Currency symbol prefixed to the cost line only.
	 */
	String curr;
	

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The same settings file supplies both the theme and the currency symbol.
		SharedPreferences settings = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
		Boolean theme_pref = settings.getBoolean("dark_theme", false);
		
		// The dark and light layouts must share view ids, because the casts that follow rely on
		// them.
		if (theme_pref) {
			setContentView(R.layout.two_dark);
		}
		else{
			setContentView(R.layout.two);
		}
		
		SpannableString s = new SpannableString("Finance Wizard");
    	s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    	
    	@SuppressWarnings("deprecation")
		ActionBar actionBar = getActionBar();
        actionBar.setTitle(s);
		
		// Falls back to "$" when no currency preference has been saved.
		curr = settings.getString("currency_pref", "$");
				
		first_text = (TextView) findViewById(R.id.Question_text);
		second_text = (TextView) findViewById(R.id.Answer_text);
		third_text = (TextView) findViewById(R.id.upcoming);
		value_text = (TextView) findViewById(R.id.image_text);
		
		// Labels are set here because the layout is shared; share and copy reuse them as text
		// prefixes.
		first_text.setText("Sales (total revenue)");
		second_text.setText("Gross margin (%)");
		third_text.setText("Number of periods");
		value_text.setText("Profit");
		
		placeholder = (TextView) findViewById(R.id.image_placeholder);
		third_edit = (EditText) findViewById(R.id.date_text);
		first_edit = (EditText) findViewById(R.id.question);
    	results = (EditText) findViewById(R.id.results);
    	second_edit = (EditText) findViewById(R.id.answer_edit);
    	tlayout = (TableLayout) findViewById(R.id.TableLayout05);
    	
    	mDbHelper = new listDB(this);
    	// Stays open until onDestroy closes it.
    	mDbHelper.open();
    	// Requires extras on the launching Intent; a missing "id" key reads as 0.
    	mRowId = getIntent().getExtras().getLong("id");
    	
        //Read the favorite flag and usage data for this row.
        Cursor nCursor = mDbHelper.fetchDeck(mRowId);
        isFavorite = nCursor.getLong(nCursor.getColumnIndexOrThrow("fav"));
    	usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
    	// The activity manages this cursor's lifecycle from here on.
    	startManagingCursor(nCursor);
        usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
        use_name = nCursor.getString(nCursor.getColumnIndexOrThrow("used"));
    	
    	//Tapping the placeholder calculates the result.
    	placeholder.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Empty inputs get the blank-field toast, while unparseable text reaches the catch
				// block.
				if (!(first_edit.getText().toString().equals("")) && (!(second_edit.getText().toString().equals("")))) {
					double svalue;										//Sales
					double evalue;										//Percentage rate							
					double gross_profit; 								//Profit								
					double cost;
					double increase;
					
					try {
					svalue = Double.parseDouble(first_edit.getText().toString());
					// The margin is entered as a percentage, so 40 becomes 0.4.
					evalue = Double.parseDouble(second_edit.getText().toString())/100;
					gross_profit = svalue * evalue;
					cost = svalue - gross_profit;
					// Markup is measured against cost, not sales: sales 1000 and margin 40 give
					// gross profit 400, cost 600 and markup 400/600*100 = 66.67. A margin of 100
					// makes cost 0 and the markup Infinity or NaN, without an exception.
					increase = ((svalue - cost)/cost) *100;
					DecimalFormat df = new DecimalFormat("#,##0.00");
					//The following code will update the table with the usage data
				    long utime = System.currentTimeMillis()/1000;
					// Usage is recorded only after both inputs parsed, stamped in epoch seconds.
					mDbHelper.updateUsed(mRowId, "times", utime, ++usenum);
					placeholder.setVisibility(View.GONE);
					// For the example above this shows "Gross profit: 400.00\nCost:
					// $600.00\nMarkup: 66.67%"; only the cost line carries the currency symbol.
					results.setText("Gross profit: "+df.format(gross_profit)+"\nCost: "+curr+df.format(cost)+"\nMarkup: "+df.format(increase)+"%");
					results.setVisibility(View.VISIBLE);
					} catch (NumberFormatException e) {
						Toast.makeText(profit.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
					}
				}
				else{
					Toast.makeText(profit.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
				}
				// The keyboard is hidden whether or not the calculation succeeded.
				InputMethodManager imm = (InputMethodManager)getSystemService(
					      Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
			}
		});
	}
	
	//Rounds to at most three decimal places.
	public double roundTwoDecimals(double d) {
        DecimalFormat twoDForm = new DecimalFormat("#.###");
        return Double.valueOf(twoDForm.format(d));
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mDbHelper.close();
	}

	//This function creates the three-dot menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.card_menu, menu);
		// Kept so the favorite toggle can update the item title later.
		this.menu = menu;
		updateMenuTitles();
		return true;
		
	}
	private void updateMenuTitles(){
		MenuItem favorites =
				menu.findItem(R.id.menu_fav);
		// Only a value of exactly 1 gives the remove title.
		if (isFavorite==1){
			favorites.setTitle("Remove from favorites");
		}
		else{
			favorites.setTitle("Add to favorites");
		}
	}
	private void showFormula(){
    	AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Formula");
		TextView formula = new TextView(this);
		formula.setPadding(14, 14, 14, 14);
		formula.setTextSize(16);
		// Lists the same three relations the calculation applies, in markup, gross profit, cost
		// order.
		formula.setText("Markup percentage = (Selling price - Total cost) / Total cost \n" +"Gross profit = Sales x gross margin \n" + "Cost = Sales - gross profit");
		alert.setView(formula);
		alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				ClipboardManager clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
		        // The clipboard receives the dialog's displayed text.
		        ClipData clip = ClipData.newPlainText("Profit", formula.getText().toString());
		        clipboard.setPrimaryClip(clip);
		        Toast.makeText(profit.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
			}
		});

		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			  // Canceled.
			}
		});
		alert.show();
	}
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
	    switch (item.getItemId()) {
	        case R.id.menu_share:
	        	Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
	    		sharingIntent.setType("text/plain");
	    		sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Profit");
	    		String body;
	    		String value1, value2;
	    		String label1, label2;
	    		// The shared body has the form "Sales (total revenue): 1000\nGross margin (%):
	    		// 40\nCalculated value: " followed by the multi-line result, which is empty if
	    		// nothing has been calculated.
	    		label1 = first_text.getText().toString()+": ";
	    		value1 = first_edit.getText().toString()+"\n";
	    		label2 = second_text.getText().toString()+": ";
	    		value2 = second_edit.getText().toString()+"\n";
				
	            body = "Calculated value: "+results.getText().toString();
	    		String shareBody = label1+value1+label2+value2+body;
	    		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
	    		startActivity(Intent.createChooser(sharingIntent, "Share..."));
	            return true;
	        case R.id.menu_copy:
	        	ClipboardManager clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
	    		String body2;
	    		String copyValue1, copyValue2;
	    		String copyLabel1, copyLabel2;
	    		// Produces the same text as the share action and places it on the clipboard.
	    		copyLabel1 = first_text.getText().toString()+": ";
	    		copyValue1 = first_edit.getText().toString()+"\n";
	    		copyLabel2 = second_text.getText().toString()+": ";
	    		copyValue2 = second_edit.getText().toString()+"\n";
	    		body2 = "Calculated value: "+results.getText().toString();
	    		String shareBody2 = copyLabel1+copyValue1+copyLabel2+copyValue2+body2;
	    		
	            ClipData clip = ClipData.newPlainText("Profit", shareBody2);
	            clipboard.setPrimaryClip(clip);
	            Toast.makeText(this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
	            return true;
	        case R.id.menu_fav:
	    	  //toggles the favorite bit
	    	    if (isFavorite==0){
	    	        // The database is updated before the field, then updateMenuTitles reads the
	    	        // field to retitle the item.
	    	        mDbHelper.updateFav(mRowId, 1);
	    	        isFavorite = 1;
	    	        Toast.makeText(this, "Added to favorites", Toast.LENGTH_SHORT).show();
	    	    }
	    	    //else if the bit is already set
	    	    else{
	    	        mDbHelper.updateFav(mRowId, 0);
	    	        isFavorite = 0;
	    	        Toast.makeText(this, "Removed from favorites", Toast.LENGTH_SHORT).show();
	    	    } 
	    	    //update the menu title to match the new state
	    	    updateMenuTitles();
	            return true;
	        case R.id.menu_clear:
	        	// Restores the start state, which the placeholder tap and refresh then leave
	        	// again.
	        	first_edit.setText("");
	        	second_edit.setText("");
	        	third_edit.setText("");
	        	results.setText("");
	        	results.setVisibility(View.GONE);
	        	placeholder.setVisibility(View.VISIBLE);
	            return true;
	        case R.id.menu_formula:
	        	showFormula();
	        	return true;
	        case R.id.menu_refresh:
	        	// Mirrors the placeholder listener; the calculation, usage update and output
	        	// format must be kept identical in both.
	        	if (!(first_edit.getText().toString().equals("")) && (!(second_edit.getText().toString().equals("")))) {
					double svalue;										//Sales
					double evalue;										//Percentage rate							
					double gross_profit; 								//Profit								
					double cost;
					double increase;
					
					try {
					svalue = Double.parseDouble(first_edit.getText().toString());
					evalue = Double.parseDouble(second_edit.getText().toString())/100;
					gross_profit = svalue * evalue;
					cost = svalue - gross_profit;
					increase = ((svalue - cost)/cost) *100;
					DecimalFormat df = new DecimalFormat("#,##0.00");
					//The following code will update the table with the usage data
				    long utime1 = System.currentTimeMillis()/1000;
					mDbHelper.updateUsed(mRowId, "times", utime1, ++usenum);
					placeholder.setVisibility(View.GONE);
					results.setText("Gross profit: "+df.format(gross_profit)+"\nCost: "+curr+df.format(cost)+"\nMarkup: "+df.format(increase)+"%");
					results.setVisibility(View.VISIBLE);
					} catch (NumberFormatException e) {
						Toast.makeText(profit.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
					}
				}
				else{
					Toast.makeText(profit.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
				}
				InputMethodManager imm = (InputMethodManager)getSystemService(
					      Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
	            return true;
	        default:
	        	// Other items go to the default Activity handler.
	        	return super.onMenuItemSelected(featureId, item);
	    }
	}
}
