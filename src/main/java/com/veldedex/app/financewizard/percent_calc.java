/*
 * Computes a given percentage of a number as (percentage × number) / 100, rounds it and shows a
 * sentence such as "15.0% of 200.0 is 30.0" in a result field that takes the place of a tappable
 * placeholder. onCreate chooses a light or dark layout from shared preferences, relabels the
 * shared form, opens listDB and loads the favorite flag and use count for the row id passed in the
 * intent. The placeholder click and the refresh menu item run the same parse, compute, round,
 * record-use and display sequence. The other menu items toggle the favorite flag, clear the form,
 * share or copy the inputs with the result, and show the formula, and the database helper is
 * closed in onDestroy.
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
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class percent_calc extends Activity{

	private EditText first_edit;
	private EditText second_edit;
	private EditText third_edit;
	private EditText results;
	private TextView placeholder;
	private TextView undo_button;
	private TextView first_text;
	private TextView second_text;
	private TextView third_text;
	private TextView date_view;
	private TextView value_text;
	static final int DATE_DIALOG_ID = 0;
	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;
	static final int TIME_DIALOG_ID = 1;
	private listDB mDbHelper;
	private TableLayout tlayout;
	ArrayList<Long> myArr = new ArrayList<Long>();
	private long mRowId;
	/**
	 * Holds the row's fav value, 0 or 1; the menu_fav case flips it after updating the database,
	 * and updateMenuTitles chooses the favorite label from it.
	 */
	private long isFavorite = 0;
	private String PREF_FILE_NAME = "PrefFile";

	/**
	 * Starts at the row's used_num value and is pre-incremented on each successful calculation, so
	 * updateUsed always gets one more than the last count this screen sent.
	 */
	private long usenum;
	private String use_name;
	String curr;

	/**
	 * Assigned in onCreateOptionsMenu and dereferenced by updateMenuTitles, which therefore needs
	 * the menu to exist first.
	 */
	private Menu menu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both layouts must define every id looked up below, since the same findViewById calls run
		// against either one.
		SharedPreferences preferences = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
        Boolean theme_pref = preferences.getBoolean("dark_theme", false);
        if (theme_pref == true){
            this.setContentView(R.layout.two_dark);
        } else {
            this.setContentView(R.layout.two);
        }
        
        SpannableString s = new SpannableString("Finance Wizard");
        s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ActionBar actionBar = getActionBar();
        actionBar.setTitle(s);
        
        curr = preferences.getString("currency_pref", "$");
        
        first_text = (TextView) findViewById(R.id.Question_text);
	    second_text = (TextView) findViewById(R.id.Answer_text);
	    third_text = (TextView) findViewById(R.id.upcoming);
	    value_text = (TextView) findViewById(R.id.image_text);
		
	    // Labels are set in code because the layout is shared; the share and copy texts reuse them
	    // as prefixes.
	    first_text.setText("Percentage (%)");
	    second_text.setText("Number");
	    third_text.setText("Number of periods");
	    value_text.setText("Value");
		
		placeholder = (TextView) findViewById(R.id.image_placeholder);
		third_edit = (EditText) findViewById(R.id.date_text);
		first_edit = (EditText) findViewById(R.id.question);
		results = (EditText) findViewById(R.id.results);
		second_edit = (EditText) findViewById(R.id.answer_edit);
		tlayout = (TableLayout) findViewById(R.id.TableLayout05);
		
	    mDbHelper = new listDB(this);
		mDbHelper.open();

		// getLong falls back to 0 if the intent has no "id" extra.
		Bundle extras = getIntent().getExtras();
		mRowId = extras.getLong("id");

		// getColumnIndexOrThrow throws IllegalArgumentException when a named column is absent;
		// after the reads, startManagingCursor hands the cursor's lifecycle to the activity.
		Cursor nCursor = mDbHelper.fetchDeck(mRowId);
		isFavorite = nCursor.getLong(nCursor
				.getColumnIndexOrThrow("fav"));
		usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
		this.startManagingCursor(nCursor);
		
		usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
		use_name = nCursor.getString(nCursor.getColumnIndexOrThrow("used"));
		
		placeholder.setOnClickListener(new View.OnClickListener(){
	        public void onClick(View v) {
		        // Only empty fields are rejected here. Text that is not a number is caught
		        // below.
		        if ((!first_edit.getText().toString().equals("")) && (!second_edit.getText().toString().equals(""))) try{
					
		    		// parseDouble trims surrounding whitespace and accepts forms such as 1e3; any
		    		// other non-numeric text throws NumberFormatException into the catch below.
		    		double svalue = Double.parseDouble(first_edit.getText().toString());
		    		double evalue = Double.parseDouble(second_edit.getText().toString());

		    		// Example: 15 and 200 give 3000 / 100 = 30; 7 and 3.14 give about 0.2198,
		    		// which roundTwoDecimals turns into 0.22.
		    		double findpercent = (svalue*evalue)/100;
		    		findpercent = roundTwoDecimals(findpercent);
		    		
		    		// Double.toString turns input 15 into 15.0 and switches to exponent form for
		    		// magnitudes of 10^7 and above, such as 1.0E7, so the sentence shows numbers
		    		// in those forms.
		    		String findperc = Double.toString(findpercent);
		    		String pceval = Double.toString(evalue);
		    		String psvalue = Double.toString(svalue);
					
					String phresult = psvalue + "% of " + pceval + " is " + findperc + "\n";
					
					// Time is passed in whole seconds, and the count is raised in memory before
					// the call so updateUsed receives the new value.
					long curTime3 = System.currentTimeMillis()	/ 1000;
	    			mDbHelper.updateUsed(mRowId, "times", curTime3, ++usenum);
	    			// The result replaces the placeholder.
	    			placeholder.setVisibility(View.GONE);
	    			// The sentence ends with a newline, so the result field holds a trailing line
	    			// break that the share and copy texts carry along.
	    			results.setText("" + phresult);
	    			results.setVisibility(View.VISIBLE);
				} catch (NumberFormatException e) {
					Toast.makeText(percent_calc.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
				} else {
					
					Toast.makeText(percent_calc.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
					
				}
		        
		        // Placed after the if/else, so the keyboard closes whether the calculation
		        // succeeded, failed to parse or found a blank field.
		        InputMethodManager imm = (InputMethodManager)getSystemService(
	    		      Context.INPUT_METHOD_SERVICE);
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
	 * Rounds by formatting and parsing back: the pattern keeps at most three fraction digits with
	 * DecimalFormat's default half-even rounding and no grouping. US symbols keep the decimal
	 * separator a dot, which Double.valueOf needs, since a comma-decimal locale would give text it
	 * cannot parse. Example: 0.2198 formats as .22, which parses to 0.22.
	 */
	public double roundTwoDecimals(double d) {
    DecimalFormat twoDForm = new DecimalFormat("#.###", new DecimalFormatSymbols(Locale.US));
    	return Double.valueOf(twoDForm.format(d));
	}
	
	/**
	 * Sets the favorite label from isFavorite as soon as the menu is inflated.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
	    getMenuInflater().inflate(R.menu.card_menu, menu);
	    this.menu = menu;
	    updateMenuTitles();
	    return true;
	}

	private void updateMenuTitles() {
	    menu.findItem(R.id.menu_copy);
	    MenuItem menuFavorite = menu.findItem(R.id.menu_fav);
	    if (isFavorite == 1) {
	    	menuFavorite.setTitle("Remove from favorites");
	   } else {
		   menuFavorite.setTitle("Add to favorites");
	   }
	}
	
	/**
	 * Creates a new dialog on each call; Copy places the displayed formula on the clipboard under
	 * the label Percent calculator, and Cancel just closes it.
	 */
	private void showFormula() {
		 AlertDialog.Builder alert = new AlertDialog.Builder(this);
		  
		 alert.setTitle("Formula");
		  
		 final TextView formula = new TextView(this);
		 formula.setPadding(14,14,14,14);
		 formula.setTextSize(16f);
		 StringBuilder builder = new StringBuilder();
		 builder.append("(Percentage x Number) / 100");
		 formula.setText(builder.toString());
		 alert.setView(formula);
		  
		 alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
		 public void onClick(DialogInterface dialog, int whichButton) {
			 
			 android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
		        		getSystemService(Context.CLIPBOARD_SERVICE); 
		        android.content.ClipData clip = android.content.ClipData.
		        		newPlainText("Percent calculator", formula.getText().toString()); 
		        clipboard.setPrimaryClip(clip);
			 
		    Toast.makeText(percent_calc.this, "Copied to clipboard",
          Toast.LENGTH_SHORT).show();
		   }
		 });
		  
		 alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		   public void onClick(DialogInterface dialog, int whichButton) {
		    // Canceled.
		   }
		 });
		  
		 alert.show();
		
	}


	/**
	 * Handled items return true to consume the selection; any other id is passed to the
	 * superclass.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
	    switch (item.getItemId()) {
	    case R.id.menu_fav:
	    	// Updates the row through listDB first, then mirrors the value in isFavorite so the
	    	// following updateMenuTitles call shows the matching label.
	    	if (isFavorite == 0) {
				mDbHelper.updateFav(mRowId, 1);
				isFavorite = 1;

				Toast.makeText(this, "Added to favorites",
                        Toast.LENGTH_SHORT).show();
			} else {
				mDbHelper.updateFav(mRowId, 0);
				isFavorite = 0;

				Toast.makeText(this, "Removed from favorites",
                        Toast.LENGTH_SHORT).show();
			}
	    	updateMenuTitles();
	        return true;
	    case R.id.menu_refresh:
	        
	        // Repeats the placeholder click handler; the calculation, rounding and checks must be
	        // changed in both places together or the two entry points will disagree.
	        if ((!first_edit.getText().toString().equals("")) && (!second_edit.getText().toString().equals(""))) try{
					
	    		double svalue = Double.parseDouble(first_edit.getText().toString());
	    		double evalue = Double.parseDouble(second_edit.getText().toString());
	    		double findpercent = (svalue*evalue)/100;
	    		findpercent = roundTwoDecimals(findpercent);
    		
	    		String findperc = Double.toString(findpercent);
	    		String pceval = Double.toString(evalue);
	    		String psvalue = Double.toString(svalue);
					
				String phresult = psvalue + "% of " + pceval + " is " + findperc + "\n";
					
				long curTime = System.currentTimeMillis()	/ 1000;
    			mDbHelper.updateUsed(mRowId, "times", curTime, ++usenum);
    			placeholder.setVisibility(View.GONE);
    			results.setText("" + phresult);
    			results.setVisibility(View.VISIBLE);
				} catch (NumberFormatException e) {
					Toast.makeText(percent_calc.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
				} else {
					
					Toast.makeText(percent_calc.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
					
				}
	        
	        InputMethodManager imm = (InputMethodManager)getSystemService(
  		      Context.INPUT_METHOD_SERVICE);
  		      imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
	        return true;
	    // Resets all three fields and the result and brings the placeholder back, the reverse of
	    // the swap a calculation performs.
	    case R.id.menu_clear:
	        first_edit.setText("");
	        second_edit.setText("");
	        third_edit.setText("");
	        results.setText("");
	        results.setVisibility(View.GONE);
	        placeholder.setVisibility(View.VISIBLE);
	        return true;
	    case R.id.menu_share:
	    	
	    	Intent sendIntent = new Intent(Intent.ACTION_SEND);
	        sendIntent.setType("text/plain");
	        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Percent calculator");
	        // Only the first two labels and values are sent, followed by the result field's
	        // current text, which is empty if nothing has been calculated or after a clear.
	        String firstText = first_text.getText().toString() + ": ";
	        String firstEdit = first_edit.getText().toString() + "\n";
	        String secondText = second_text.getText().toString() + ": ";
	        String secondEdit = second_edit.getText().toString() + "\n";
	        String sharedValue = "Calculated value: " + results.getText().toString();
	        sendIntent.putExtra(Intent.EXTRA_TEXT, firstText + firstEdit + secondText + secondEdit + sharedValue);
	        startActivity(Intent.createChooser(sendIntent, "Share..."));
	        return true;
	    case R.id.menu_copy:
	    	// Assembles the same text as the share case and places it on the clipboard labelled
	    	// Percent calculator.
	    	android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
	        		getSystemService(Context.CLIPBOARD_SERVICE); 
	        String firstText1 = first_text.getText().toString() + ": ";
	        String firstEdit1 = first_edit.getText().toString() + "\n";
	        String secondText1 = second_text.getText().toString() + ": ";
	        String secondEdit1 = second_edit.getText().toString() + "\n";
	        String sharedValue1 = "Calculated value: " + results.getText().toString();

	        android.content.ClipData clip = android.content.ClipData.
	        		newPlainText("Percent calculator", firstText1 + firstEdit1 + secondText1 + secondEdit1 + sharedValue1); 
	        clipboard.setPrimaryClip(clip);

	        Toast.makeText(this, "Copied to clipboard",
                    Toast.LENGTH_SHORT).show();
	        return true;
	    case R.id.menu_formula:
	    	showFormula();
	    	return true;
	    default:
	        return super.onMenuItemSelected(featureId, item);
	    }
	}
}
