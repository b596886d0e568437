/*
 * Computes a ratio from two typed numbers, share price divided by earnings per share, for one row
 * of a list database whose id arrives in the launching intent. onCreate picks the light or dark
 * layout from preferences, labels the fields, and loads the row's favorite flag and use count
 * through listDB. The central placeholder and the refresh menu item run the same parse, divide and
 * format steps, and each raises the use count and writes it back. The options menu also copies or
 * shares the inputs and result as text, clears the fields, shows the formula, and toggles the
 * favorite flag.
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

public class price_earnings extends Activity {
	private TextView first_text, second_text, third_text, placeholder, undo_button, value_text, date_view;
    private EditText first_edit, second_edit, third_edit, results;
    private TableLayout tlayout;
    private long mRowId;
    ArrayList<Long> myArr = new ArrayList<Long>();
    String curr;
    private listDB mDbHelper;
    /**
     * Copy of the row's "fav" column; 1 makes the menu offer removal, and the favorite toggle
     * switches it between 0 and 1 after writing the database.
     */
    private long isFavorite = 0;
    /**
     * Use count read from "used_num"; it is raised before each updateUsed call, so a stored count
     * of 4 is written as 5 on the next calculation.
     */
    private long usenum;
    private String use_name;
    /**
     * Null until onCreateOptionsMenu stores it; updateMenuTitles looks up the favorite item
     * through this field.
     */
    private Menu menu;
    private String PREF_FILE_NAME = "PrefFile";
    
    private int mYear;
    private int mMonth;
    private int mDay;
    
    private int mHour;
    private int mMinute;
    
    static final int DATE_DIALOG_ID = 0;
    static final int TIME_DIALOG_ID = 1;
    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        //set the theme to light or dark depending on user's settings
        SharedPreferences settings = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
        // A missing "dark_theme" key reads as false, so the light layout is the default.
        Boolean theme_pref = settings.getBoolean("dark_theme", false);
		if(theme_pref) {
			// Both layouts must define every view id looked up below, because findViewById
			// searches whichever layout was set here.
			setContentView(R.layout.two_dark);
		} else {
	        setContentView(R.layout.two);
		}
		
		//set the title
	    SpannableString s = new SpannableString("Finance Wizard");
        // The span runs from 0 to the string's length, so the typeface covers the whole title.
        s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ActionBar actionBar = getActionBar();
		actionBar.setTitle(s);
        
		//get the user's currency preference
		curr = settings.getString("currency_pref", "$");
		
	   //Find all the objects and initialize them
	    first_text = (TextView) findViewById(R.id.Question_text);
	    second_text = (TextView) findViewById(R.id.Answer_text);
	    third_text = (TextView) findViewById(R.id.upcoming);
	    value_text = (TextView) findViewById(R.id.image_text);
	    // The labels are set in code, and the copy and share text below reads them back from these
	    // views.
	    first_text.setText("Share price");
	    second_text.setText("Earnings per share (EPS)");
	    third_text.setText("Number of periods");
	    value_text.setText("Price earnings ratio");
	    placeholder = (TextView) findViewById(R.id.image_placeholder);
	    third_edit = (EditText) findViewById(R.id.date_text);
	    first_edit = (EditText) findViewById(R.id.question);
		results = (EditText) findViewById(R.id.results);
	    second_edit = (EditText) findViewById(R.id.answer_edit);
		tlayout = (TableLayout) findViewById(R.id.TableLayout05);

	    //Get the row id
	    mDbHelper = new listDB(this);
	    mDbHelper.open();
	    Bundle extras = getIntent().getExtras(); 
	    // Bundle.getLong gives 0 when no "id" extra is present.
	    mRowId = extras.getLong("id");
	    Cursor nCursor = mDbHelper.fetchDeck(mRowId);
	    // The column reads happen straight away, so the cursor from fetchDeck must already sit on
	    // the row.
	    isFavorite = nCursor.getLong(nCursor.getColumnIndexOrThrow("fav"));
	    usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
		// Hands the cursor's lifecycle to the activity.
		startManagingCursor(nCursor);
		usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
		use_name = nCursor.getString(nCursor.getColumnIndexOrThrow("used"));

	    //if the user clicks the central button...
			placeholder.setOnClickListener(new View.OnClickListener() {
				// Both the share price and EPS fields must be non-empty, or only a toast is shown.
				// Text that does not parse as a double shows a toast too.
				public void onClick(View view) {
					//check to make sure that all fields have input
					if(first_edit.getText().toString().equals("") == false && second_edit.getText().toString().equals("") == false) {
						try {
						//convert edittext to a usable variable and do calculation
						double amount = Double.parseDouble(first_edit.getText().toString());
						double interest = Double.parseDouble(second_edit.getText().toString());
						// Share price over EPS; for example 50 and 4 give 12.5.
						double monthlyPayment = (amount/interest);
						// Groups thousands and keeps two decimals: 12.5 shows as 12.50 and 1234.5
						// as 1,234.50, with DecimalFormat's default half-even rounding.
						DecimalFormat df = new DecimalFormat("#,##0.00"); 

	        	        // Whole seconds since the Unix epoch, passed to updateUsed together with
	        	        // the new count.
	        	        final long rightNow = System.currentTimeMillis() / 1000;
	        	        // Records a use of this row with the raised count.
	        	        mDbHelper.updateUsed(mRowId, "times", rightNow, ++usenum);
				    	
	        	        // The result field takes the placeholder's place; the clear menu item
	        	        // swaps them back so the placeholder can be tapped again.
	        	        placeholder.setVisibility(TextView.GONE);
	        	        results.setText(df.format(monthlyPayment));
						results.setVisibility(TextView.VISIBLE);
						} catch (NumberFormatException e) {
							Toast.makeText(price_earnings.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
						}
					} else {
					    	Toast.makeText(price_earnings.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
					}
                    //hide the keyboard from current textbox      
                    InputMethodManager imm = (InputMethodManager)getSystemService(
                          Context.INPUT_METHOD_SERVICE);
                    // This runs after the if and the try, so the keyboard closes after either
                    // toast as well as after a result.
                    imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
				}
			});

	   
    }
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the helper opened in onCreate.
		mDbHelper.close();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.card_menu, menu);
		// Kept so updateMenuTitles can reach the favorite item later, after a toggle.
		this.menu = menu;
		updateMenuTitles();
		return true;
	}

	/**
	 * Sets the favorite item's title from isFavorite; it needs menu to be set, and is called from
	 * onCreateOptionsMenu and after each toggle.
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

	    // Set a TextView to show the formula
	    final TextView formula = new TextView(this);
		formula.setPadding(14, 14, 14, 14);
		formula.setTextSize(16);    
	    StringBuilder r = new StringBuilder();
	    // The text shown here is also what the Copy button puts on the clipboard.
	    r.append("Price per share/EPS");
	    formula.setText(r.toString());
		alert.setView(formula);
	    alert.setPositiveButton("Copy", 
	    new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int whichButton) {
	        	ClipboardManager clipboard = 
	    			(ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
	    			ClipData clip = ClipData.newPlainText("Price earnings ratio", formula.getText().toString());
	    			clipboard.setPrimaryClip(clip); 
	    			Toast.makeText(price_earnings.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
	        } 
	    });
	    // The empty listener only adds a Cancel button; AlertDialog dismisses itself when any of
	    // its buttons is pressed.
	    alert.setNegativeButton("Cancel", 
	    new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int whichButton) {
	        	
	   		}
	    });
	    alert.show();
	    		
	   }
    
    
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Each handled id returns true to mark the selection consumed; other ids go to the default
		// handler.
		switch (item.getItemId()) {
		case R.id.menu_formula:
			showFormula();
			return true;

		case R.id.menu_copy:
			ClipboardManager clipboard = 
				(ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 		

			// Builds two label and value lines plus the result, e.g. "Share price: 50", "Earnings
			// per share (EPS): 4", "Calculated value: 12.50"; the third field is left out.
			String copy1 = first_text.getText().toString() + ": ";
				String copy2 = first_edit.getText().toString() + "\n";
			String copy3 = second_text.getText().toString() + ": ";
				String copy4 = second_edit.getText().toString() + "\n";
			String copy5 = "Calculated value: " + results.getText().toString();
			ClipData clip = ClipData.newPlainText("Price earnings ratio", copy1 + copy2 + copy3 + copy4 + copy5);
			clipboard.setPrimaryClip(clip); 
			Toast.makeText(price_earnings.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
			return true;	
			
		case R.id.menu_clear:
	    	// Empties all three inputs, including the third field that no calculation reads, and
	    	// brings back the placeholder in place of the result.
	    	first_edit.setText("");
			second_edit.setText("");
			third_edit.setText("");
	    	results.setText("");
			results.setVisibility(TextView.GONE);
			placeholder.setVisibility(TextView.VISIBLE);
			return true;

			
		case R.id.menu_refresh:
			// Repeats the placeholder's click steps, raising the use count the same way; a change
			// to the calculation has to be made in both places.
			if(first_edit.getText().toString().equals("") == false && second_edit.getText().toString().equals("") == false) {
				try {
				//convert edittext to a usable variable and do calculation
				double amount = Double.parseDouble(first_edit.getText().toString());
				double interest = Double.parseDouble(second_edit.getText().toString());
				double monthlyPayment = (amount/interest);
				DecimalFormat df = new DecimalFormat("#,##0.00"); 

    	        final long rightNow = System.currentTimeMillis() / 1000;
    	        mDbHelper.updateUsed(mRowId, "times", rightNow, ++usenum);
		    	
    	        placeholder.setVisibility(TextView.GONE);
    	        results.setText(df.format(monthlyPayment));
				results.setVisibility(TextView.VISIBLE);
				} catch (NumberFormatException e) {
					Toast.makeText(price_earnings.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
				}
			} else {
			    	Toast.makeText(price_earnings.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
			}
            //hide the keyboard from current textbox      
            InputMethodManager imm = (InputMethodManager)getSystemService(
                  Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);

			return true;
			
		case R.id.menu_share:
			// Sends the same text as the copy item through the system chooser, with the ratio name
			// as subject.
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Price earnings ratio");
			String copy11 = first_text.getText().toString() + ": ";
				String copy21 = first_edit.getText().toString() + "\n";
			String copy31 = second_text.getText().toString() + ": ";
				String copy41 = second_edit.getText().toString() + "\n";
			String copy51 = "Calculated value: " + results.getText().toString();
			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, copy11 + copy21 + copy31 + copy41 + copy51);
			startActivity(Intent.createChooser(sharingIntent, "Share..."));
			return true;

		case R.id.menu_fav:
			// Writes the new flag to the database first, then updates the field and the menu title
			// so the next press switches it back.
			if (isFavorite == 0) {
				mDbHelper.updateFav(mRowId, 1);
                isFavorite = 1;
    			Toast.makeText(price_earnings.this, "Added to favorites", Toast.LENGTH_SHORT).show();
    			} else {
    			mDbHelper.updateFav(mRowId, 0);
                isFavorite = 0;
    			Toast.makeText(price_earnings.this, "Removed from favorites", Toast.LENGTH_SHORT).show();
    		}
			updateMenuTitles();
			return true;	
			
		default:
			return super.onMenuItemSelected(featureId, item);

		}
		
	}   

}
