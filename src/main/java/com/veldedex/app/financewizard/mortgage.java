/*
 * Mortgage calculator screen: it reads an amount, an annual rate and a term in years, works out
 * the level monthly payment and a month-by-month schedule, and shows them in one results box.
 * onCreate picks the layout from the "dark_theme" preference and loads the favourite flag and
 * usage count for the row whose id arrives in the launching intent. The placeholder tap and the
 * refresh menu item run the same calculation, and both pass the incremented usage count and a
 * seconds timestamp to listDB.updateUsed. The open listDB helper is shared by all handlers and
 * closed in onDestroy.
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
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class mortgage extends Activity {

	private EditText first_edit;
	private EditText second_edit;
	private EditText third_edit;
	private EditText results;
	private TextView first_text;
	private TextView second_text;
	private TextView third_text;
	private TextView placeholder;
	private TextView value_text;
	private TextView date_view;
	private TextView undo_button;
	private TableLayout tlayout;
	private Menu menu;
	/**
	 * Row id taken from the intent extra "id"; every database call here uses it, and getLong
	 * yields 0 when the key is absent.
	 */
	private long mRowId;
	ArrayList<Long> myArr = new ArrayList<Long>();
	/**
	 * 1 means favourite and 0 means not; read from the "fav" column and flipped by the favourites
	 * menu item, which also writes it back through updateFav.
	 */
	private long isFavorite = 0;
	private String use_name;
	/**
	 * Usage count from "used_num"; it is pre-incremented before each successful calculation, so
	 * the value sent to updateUsed grows by one per run.
	 */
	private long usenum;
	private listDB mDbHelper;
	private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;
    final static int DATE_DIALOG_ID = 0;
    final static int TIME_DIALOG_ID = 1;
    private String PREF_FILE_NAME = "PrefFile";
    /**
     * Currency symbol put before every amount in the results; it is read once in onCreate with "$"
     * as default, so a changed preference shows only when the screen is created again.
     */
    String curr;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		SharedPreferences preferences = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
		Boolean theme_pref = preferences.getBoolean("dark_theme", false);
		if (theme_pref) {
			setContentView(R.layout.three_dark);}
		else {
			setContentView(R.layout.three);}
		
		// The title is wrapped in a TypefaceSpan with the name BebasNeue, covering the whole
		// string from 0 to its length.
		SpannableString s = new SpannableString("Finance Wizard");
		s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(),
		  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		// Update the action bar title with the TypefaceSpan instance
		ActionBar actionBar = getActionBar();
		actionBar.setTitle(s);

		
		curr = preferences.getString("currency_pref", "$");
		// The shared layout's views are relabelled for three inputs: Question_text and question
		// take the amount, Answer_text and answer_edit the rate, upcoming and date_text the term.
		first_text = (TextView) findViewById(R.id.Question_text);
		second_text = (TextView) findViewById(R.id.Answer_text);
		third_text = (TextView) findViewById(R.id.upcoming);
		value_text = (TextView) findViewById(R.id.image_text);
		first_text.setText("Mortgage amount");
		second_text.setText("Interest rate (%)");
		third_text.setText("Term (years)");
		value_text.setText("Mortgage");
		placeholder = (TextView) findViewById(R.id.image_placeholder);
		third_edit = (EditText) findViewById(R.id.date_text);
		first_edit = (EditText) findViewById(R.id.question);
		results = (EditText) findViewById(R.id.results);
		second_edit = (EditText) findViewById(R.id.answer_edit);
		tlayout = (TableLayout) findViewById(R.id.TableLayout05);
		
		mDbHelper = new listDB(this);
		mDbHelper.open();
		
		mRowId = getIntent().getExtras().getLong("id");
		
		// The favourite flag, usage count and "used" text are read straight from the returned
		// cursor; startManagingCursor ties the cursor's lifecycle to this activity.
		Cursor nCursor = mDbHelper.fetchDeck(mRowId);
		isFavorite = nCursor.getLong(nCursor.getColumnIndexOrThrow("fav"));
		usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
		startManagingCursor(nCursor);
		usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
		use_name = nCursor.getString(nCursor.getColumnIndexOrThrow("used"));
		
		// The placeholder acts as the calculate button; on success it is hidden, so further runs
		// go through the refresh menu item until clear brings it back.
		placeholder.setOnClickListener(new View.OnClickListener() {		
			public void onClick (View v) {
				
				// Only blank fields are rejected. Text that Double.parseDouble cannot read, such
				// as ".", is caught below.
				if (first_edit.getText().toString().equals("") || second_edit.getText().toString().equals("") || third_edit.getText().toString().equals("")) {
					Toast.makeText(mortgage.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();}
				else try{
				double amount = Double.parseDouble(first_edit.getText().toString());
				// The rate is typed as a percentage, so 6 becomes 0.06 a year and 0.005 a month.
				double interest = Double.parseDouble(second_edit.getText().toString()) / 100;
				double term = Double.parseDouble(third_edit.getText().toString());
				double rate = interest / 12;
				
				// Standard annuity payment P = L·c(1+c)^n / ((1+c)^n − 1), with c the monthly rate
				// and n the number of months. Example: 100000 at 6% over 30 years gives c = 0.005
				// and n = 360, so P ≈ 599.55. A rate of 0 gives P = L / n.
				double monthlyPayment = interest == 0 ? amount / (term * 12) : (Math.pow(1 + (interest / 12), (term * 12)) * amount * (interest / 12)) / (Math.pow(1 + (interest / 12), (term * 12)) - 1);
				// The pattern keeps at most two decimals and drops trailing zeros, so 500.0 prints
				// as 500 and 599.50 as 599.5; rounding uses DecimalFormat's default half-even
				// mode.
				DecimalFormat df = new DecimalFormat("#.##");
				String mPayment = df.format(monthlyPayment);
				
				StringBuilder amort= new StringBuilder();
				
				double irPaid = 0;
				double newBalance;
				double oldBalance;
				double thisPrincipal;
				double thisInterest;
				
				// Holds each period's interest; this local list hides the field of the same name.
				ArrayList<Double> myArr = new ArrayList();
				
				// Only whole months are listed because i is compared with term times 12 as a
				// double: a term of 2.5 gives 30 periods and a term under one twelfth gives none.
				for(int i = 1; i<= (term * 12); i++) {				
				// Balance after i payments in closed form, B = L(1+c)^i − P((1+c)^i − 1)/c, or L −
				// P·i when c is 0. For 100000 at 6% over 30 years, period 1 gives 100500 − 599.55
				// = 99900.45.
				newBalance = rate == 0 ? amount - monthlyPayment * i : (amount * Math.pow((1 + rate), i)) - (monthlyPayment * ((Math.pow((1 + rate), i) - 1) / rate));
				
				oldBalance = rate == 0 ? amount - monthlyPayment * (i - 1) : (amount * Math.pow((1 + rate), (i - 1))) - (monthlyPayment * ((Math.pow((1 + rate), (i - 1)) - 1) / rate));
				
				// Principal repaid is the drop in balance, 100000 − 99900.45 = 99.55 in period 1,
				// while interest is charged on the opening balance, 500 in period 1.
				thisPrincipal = oldBalance - newBalance;
				
				thisInterest = oldBalance * rate;			
				
				// irPaid is rebuilt each period by summing every stored interest amount and is
				// reset to 0 at the end of the loop body, so it holds interest to date: 500 after
				// period 1, 999.50 after period 2. Each period re-sums the whole list.
				if (i == 1) {
					irPaid = thisInterest;
					myArr.add(thisInterest);}
				else {
					myArr.add(thisInterest);
					for (int ir = 0; ir <= myArr.size() - 1; ir++){
					irPaid = irPaid + myArr.get(ir);}}
				
				String period = Integer.toString(i);
				// principal carries the closing balance and balance carries the principal repaid;
				// the lines below print them as Balance and Principal paid.
				String principal = df.format(newBalance);
				String mInterest = df.format(thisInterest);
				String interestPaid = df.format(irPaid);
				String balance = df.format(thisPrincipal);
				
				amort.append("Period: " + period + "\n");
				amort.append("   Interest paid: " + curr + mInterest + "\n");
				amort.append("   Total interest: " + curr + interestPaid + "\n");
				amort.append("   Principal paid: " + curr + balance + "\n");
				amort.append("   Balance: " + curr + principal + "\n");
				amort.append("\n");
				irPaid = 0;}
				
				// Seconds since the epoch, sent with the incremented count; this is reached only
				// when all three fields parse.
				long timestamp = System.currentTimeMillis()/1000;
				// usenum is raised by one and the new count is stored.
				mDbHelper.updateUsed(mRowId, "times", timestamp, ++usenum);
				
				placeholder.setVisibility(View.GONE);
				results.setText("Monthly Payment: " + curr + mPayment + "\n" + amort.toString());					
				results.setVisibility(View.VISIBLE);}
				catch (NumberFormatException e) {
					Toast.makeText(mortgage.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();}
				// The keyboard is hidden after every tap, blank or unparsable input included,
				// because these lines sit outside the if/else.
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
				
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the helper opened in onCreate; the cursor is left to startManagingCursor.
		mDbHelper.close();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.card_menu, menu);
		// The menu is kept so updateMenuTitles can relabel the favourites item; that method needs
		// this field set, and it is called only here and after a favourites toggle from this same
		// menu.
		this.menu = menu;
		updateMenuTitles();
	    return true;
	}
	
	private void updateMenuTitles() {
	    MenuItem mFav = menu.findItem(R.id.menu_fav);
	    // Only the value 1 counts as favourite; any other value shows the add title.
	    if (isFavorite == 1) {
	    	mFav.setTitle("Remove from favorites");}
	    else {
	    	mFav.setTitle("Add to favorites");}
	}
	
	private void showFormula() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("Formula");

		final TextView formula = new TextView(this);
		formula.setPadding(14,  14,  14,  14);
		formula.setTextSize(16);
		
		StringBuilder builder1 = new StringBuilder();
		builder1.append("P = Payment");
		builder1.append("\n");
		builder1.append("L = Mortgage amount");
		builder1.append("\n");
		builder1.append("c = Monthly interest rate");
		builder1.append("\n");
		builder1.append("n = Number of months");
		builder1.append("\n");
		builder1.append("------------------------------");
		builder1.append("\n");
		builder1.append("P = L[c(1 + c)^n]/[(1 + c)^n - 1]");
		
		formula.setText(builder1.toString());

		alert.setView(formula);

		alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
			// Gets a handle to the clipboard service.
			ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
			// Copies just the formula text shown in the dialog, under the clip label "Mortgage".
			ClipData clip = ClipData.newPlainText("Mortgage", formula.getText().toString());
			clipboard.setPrimaryClip(clip);
			Toast.makeText(mortgage.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
			
		  }
		});

		// The listener does nothing; the dialog's own button handling dismisses it.
		alert.setNegativeButton("Cancel",
		  new DialogInterface.OnClickListener() {
		  public void onClick(DialogInterface dialog, int whichButton) {
		    // Canceled.
		  }
		});

		alert.show();
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item){

		switch(item.getItemId()){
		// Empties inputs and results and shows the placeholder again so a tap can calculate once
		// more.
		case R.id.menu_clear:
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
			
		case R.id.menu_copy:
			// Gets a handle to the clipboard service.
			ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);

			StringBuilder builder2 = new StringBuilder();
			// Each label is paired with the raw text of its field, then the whole results text,
			// schedule included, follows; this runs even when nothing has been calculated.
			builder2.append(first_text.getText().toString() + ": ");
			builder2.append(first_edit.getText().toString() + "\n");
			builder2.append(second_text.getText().toString() + ": ");
			builder2.append(second_edit.getText().toString() + "\n");
			builder2.append(third_text.getText().toString() + ": ");
			builder2.append(third_edit.getText().toString() + "\n");
			builder2.append("Calculated value: " + results.getText().toString());

			// Creates a new text clip to put on the clipboard
			ClipData clip = ClipData.newPlainText("Mortgage", builder2.toString());

			clipboard.setPrimaryClip(clip);

			Toast.makeText(this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
			return true;

		// Same validation, calculation, schedule and usage update as the placeholder tap; a change
		// to one copy needs the same change in the other.
		case R.id.menu_refresh:

			if (first_edit.getText().toString().equals("") || second_edit.getText().toString().equals("") || third_edit.getText().toString().equals("")) {
				Toast.makeText(this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();}
			else try{
			double amount = Double.parseDouble(first_edit.getText().toString());
			double interest = Double.parseDouble(second_edit.getText().toString()) / 100;
			double term = Double.parseDouble(third_edit.getText().toString());
			double rate = interest / 12;
			
			double monthlyPayment = interest == 0 ? amount / (term * 12) : (Math.pow(1 + (interest / 12), (term * 12)) * amount * (interest / 12)) / (Math.pow(1 + (interest / 12), (term * 12)) - 1);
			DecimalFormat df = new DecimalFormat("#.##");
			String mPayment = df.format(monthlyPayment);
			
			StringBuilder amort= new StringBuilder();
			
			double irPaid = 0;
			double newBalance;
			double oldBalance;
			double thisPrincipal;
			double thisInterest;
			
			ArrayList<Double> myArr = new ArrayList();
			
			for(int i = 1; i<= (term * 12); i++) {				
			newBalance = rate == 0 ? amount - monthlyPayment * i : (amount * Math.pow((1 + rate), i)) - (monthlyPayment * ((Math.pow((1 + rate), i) - 1) / rate));
			
			oldBalance = rate == 0 ? amount - monthlyPayment * (i - 1) : (amount * Math.pow((1 + rate), (i - 1))) - (monthlyPayment * ((Math.pow((1 + rate), (i - 1)) - 1) / rate));
			
			thisPrincipal = oldBalance - newBalance;
			
			thisInterest = oldBalance * rate;			
			
			if (i == 1) {
				irPaid = thisInterest;
				myArr.add(thisInterest);}
			else {
				myArr.add(thisInterest);
				for (int ir = 0; ir <= myArr.size() - 1; ir++){
				irPaid = irPaid + myArr.get(ir);}}
			
			String period = Integer.toString(i);
			String principal = df.format(newBalance);
			String mInterest = df.format(thisInterest);
			String interestPaid = df.format(irPaid);
			String balance = df.format(thisPrincipal);
			
			amort.append("Period: " + period + "\n");
			amort.append("   Interest paid: " + curr + mInterest + "\n");
			amort.append("   Total interest: " + curr + interestPaid + "\n");
			amort.append("   Principal paid: " + curr + balance + "\n");
			amort.append("   Balance: " + curr + principal + "\n");
			amort.append("\n");
			irPaid = 0;}
			
			long timestamp_update = System.currentTimeMillis()/1000;
			mDbHelper.updateUsed(mRowId, "times", timestamp_update, ++usenum);
							
			placeholder.setVisibility(View.GONE);
			results.setText("Monthly Payment: " + curr + mPayment + "\n" + amort.toString());					
			results.setVisibility(View.VISIBLE);}
			catch (NumberFormatException e) {
				Toast.makeText(mortgage.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();}
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
			return true;
			
		case R.id.menu_fav:
			// The new flag is written through updateFav first, then the field and menu title are
			// set to match it.
			if (isFavorite == 0) {
				mDbHelper.updateFav(mRowId, 1);
		    	isFavorite = 1;
		    	Toast.makeText(this, "Added to favorites", Toast.LENGTH_SHORT).show();}
			else {
				mDbHelper.updateFav(mRowId, 0);
				isFavorite = 0;
				Toast.makeText(this, "Removed from favorites", Toast.LENGTH_SHORT).show();}
			updateMenuTitles();
			return true;
			
		case R.id.menu_share:
			
			// Sends the same label and value text as the copy item through a chooser, with
			// "Mortgage" as the subject.
			Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		    shareIntent.setType("text/plain");
		    shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Mortgage");

		    StringBuilder builder = new StringBuilder();
			builder.append(first_text.getText().toString() + ": ");
			builder.append(first_edit.getText().toString() + "\n");
			builder.append(second_text.getText().toString() + ": ");
			builder.append(second_edit.getText().toString() + "\n");
			builder.append(third_text.getText().toString() + ": ");
			builder.append(third_edit.getText().toString() + "\n");
			builder.append("Calculated value: " + results.getText().toString());
			shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, builder.toString());
			startActivity(Intent.createChooser(shareIntent, "Share..."));
			return true;	

		default:
			// Items not handled above go to the default handling.
			return super.onMenuItemSelected(featureId, item);
		}
	}
	
}
