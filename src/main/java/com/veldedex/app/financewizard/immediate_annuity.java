/*
 * Computes the payment per period of an immediate annuity from an amount, an annual rate in
 * percent, a number of years and a payment frequency, shown with the user's currency symbol.
 * onCreate picks a light or dark layout, opens the listDB helper and reads the favorite flag and
 * use count of the row whose id arrives in the launching Intent. Tapping the frequency label runs
 * frequencyOptions, which sets the repeating field read by both calculation paths, the placeholder
 * tap and refresh. Each successful calculation writes a raised use count before the result
 * replaces the placeholder.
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

/**
 * Each instance is tied to the one listDB row named by the "id" extra, and both calculations and
 * favorite toggles write back to that row.
 */
public class immediate_annuity extends Activity {
	/**
	 * first_edit holds the amount, second_edit the rate in percent, third_edit the years; results
	 * is the output display shown in place of placeholder.
	 */
	private EditText first_edit, second_edit, results;
	private TableLayout tlayout;
	private TextView date_view, undo_button, first_text, second_text, third_text, four_text, placeholder, value_text, frequency_text;
	private int mYear, mMonth, mDay, mHour, mMinute;
	private EditText third_edit;
    /**
     * Payments per year: 1 until frequencyOptions sets it to 1, 4 or 12.
     */
    private int repeating = 1;
	static final int DATE_DIALOG_ID = 0, TIME_DIALOG_ID = 1;
	ArrayList<Long> myArr = new ArrayList<Long>();
    private listDB mDbHelper;
    private String use_name;
    String curr;
    private Menu menu;
    /**
     * mRowId comes from the launching Intent, usenum is the row's use count, and isFavorite is 1
     * when the row is a favorite.
     */
    private long mRowId, usenum, isFavorite = 0;
    private String PREF_FILE_NAME = "PrefFile";

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		SharedPreferences settings = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
    	Boolean theme_pref = settings.getBoolean("dark_theme", false);
        // A missing "dark_theme" key reads as false and gives the light layout; both layouts must
        // define every view id looked up below.
        if (theme_pref == true) {
            setContentView(R.layout.compound_dark);	
        }
        else {
        	setContentView(R.layout.compound);
        }
        SpannableString s = new SpannableString("Finance Wizard");
        s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ActionBar a = getActionBar();
        a.setTitle(s);
       
        // curr prefixes every result and falls back to "$" when no currency has been saved.
        curr = settings.getString("currency_pref", "$");
		first_text = (TextView)findViewById(R.id.Question_text);
		second_text = (TextView)findViewById(R.id.Answer_text);
		third_text = (TextView)findViewById(R.id.upcoming);
		value_text = (TextView)findViewById(R.id.image_text);
		// frequency_text is both a label and the button that opens the frequency dialog, and it
		// shows the current choice afterwards.
		frequency_text = (TextView)findViewById(R.id.TextView02);
		four_text = (TextView)findViewById(R.id.TextView01);
		first_text.setText("Amount to invest");
		second_text.setText("Annual interest rate(%)");
		third_text.setText("Number of years");
		four_text.setText("Frequency of payment");
		value_text.setText("Immediate annuity payment");
        placeholder = (TextView)findViewById(R.id.image_placeholder);
		third_edit = (EditText)findViewById(R.id.date_text);
		first_edit = (EditText)findViewById(R.id.question);
        results = (EditText)findViewById(R.id.results);
		second_edit = (EditText)findViewById(R.id.answer_edit);
		tlayout = (TableLayout)findViewById(R.id.TableLayout05);
    	mDbHelper = new listDB(this);
		mDbHelper.open();
        Bundle extras = getIntent().getExtras(); 
        // The launching Intent must carry the "id" extra; that row supplies the favorite flag, use
        // count and name.
        mRowId = extras.getLong("id");
        Cursor mNewCursor = mDbHelper.fetchDeck(mRowId);
        isFavorite = mNewCursor.getLong(mNewCursor.getColumnIndexOrThrow("fav"));
        usenum = mNewCursor.getLong(mNewCursor.getColumnIndexOrThrow("used_num"));
		// startManagingCursor leaves the cursor's lifecycle to the Activity, which is why it is
		// not closed here.
		startManagingCursor(mNewCursor);
		// usenum is read once here and raised at each calculation.
		usenum = mNewCursor.getLong(mNewCursor.getColumnIndexOrThrow("used_num"));
		use_name = mNewCursor.getString(mNewCursor.getColumnIndexOrThrow("used"));
		frequency_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
						frequencyOptions();
				}
		});
        placeholder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
						// All three fields must be non-empty. Text that is not a number gets a
						// toast below.
						if (!first_edit.getText().toString().equals("") && !second_edit.getText().toString().equals("") && !third_edit.getText().toString().equals(""))
						{
								try {
								double a = Double.parseDouble(first_edit.getText().toString()); 
								// The percent is turned into a fraction, so 12 becomes 0.12.
								double i = Double.parseDouble(second_edit.getText().toString()) / 100;
								double t = Double.parseDouble(third_edit.getText().toString());
								// top is the rate per payment period; monthly at 12% gives 0.12 /
								// 12 = 0.01.
								double top = i / repeating;
								// This is 1 - (1 + r/n)^(-n*t). A rate or a year count of 0 makes
								// it 0; a zero rate spreads the amount evenly over the payments.
								double bot = 1.0 - Math.pow(1.0 + top, (-repeating) * t);
								// Example: amount 10000, 12%, 1 year, monthly gives top 0.01,
								// 1.01^-12 about 0.887449, bot about 0.112551 and period_rate
								// about 0.0888488. At a zero rate, 12000 over 1 year monthly gives
								// 1/12 each. Double division does not throw, so a zero year count
								// gives an infinite result instead of a toast.
								double period_rate = (top == 0) ? 1.0 / (repeating * t) : top / bot;
								// The example above gives 10000 x 0.0888488, about 888.49, shown
								// as "$888.49".
								double answer = a * period_rate; 

								DecimalFormat df = new DecimalFormat("#,##0.00");
								long time = System.currentTimeMillis() / 1000;
								// The write comes after all three parses succeed, so a rejected
								// entry is not counted as a use; the time is in whole seconds and
								// the count is the already raised value.
								mDbHelper.updateUsed(mRowId, "times", time, ++usenum);
								placeholder.setVisibility(View.GONE);
								results.setText(curr + df.format(answer));
								results.setVisibility(View.VISIBLE);
								} catch (NumberFormatException e) {
									Toast.makeText(immediate_annuity.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
								}
						}
						else
						{
							Toast.makeText(immediate_annuity.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
						}
                        // This runs on every tap, valid or not, so the keyboard also closes when a
                        // toast reports an error.
                        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(first_edit.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN); 
			}	
		});
    }

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Closes the helper that onCreate opened.
		mDbHelper.close();
	}


	@Override
	public boolean onCreateOptionsMenu(Menu thisMenu)
	{
    	//inflate the menu items
    	getMenuInflater().inflate(R.menu.card_menu, thisMenu);
    	// The menu is kept so updateMenuTitles can rename the favorite item after a toggle.
    	menu = thisMenu;
    	updateMenuTitles();
    	return true;
    }

    /**
     * Requires menu to be set; it is called only from onCreateOptionsMenu and after the favorite
     * toggle, both after the menu exists.
     */
    private void updateMenuTitles() {

        menu.findItem(R.id.menu_copy);
        MenuItem favMenuItem = menu.findItem(R.id.menu_fav);

        // Any value other than 1 shows the "Add" title.
        if (isFavorite == 1) 
            favMenuItem.setTitle("Remove from favorites");
        else 
            favMenuItem.setTitle("Add to favorites");

    }
 
	/**
	 * Lets the user pick a frequency; the index chosen maps to 1, 4 or 12 payments a year and also
	 * rewrites the label. Closing the dialog without a choice leaves repeating unchanged.
	 */
	public void frequencyOptions(){

		final CharSequence[] items={"Annually","Quarterly","Monthly"};
    	
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle("Choose...");
		// The -1 means no entry is pre-checked, even when a frequency was chosen before.
		builder.setSingleChoiceItems(items, -1,new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
            	if (item == 0) {
            		repeating = 1;
            		frequency_text.setText("Annually (click to change)");
            		// Cancelling right after the choice closes the dialog on a single tap.
            		dialog.cancel(); 
            	}
            	if (item == 1) {
            		repeating = 4;
            		frequency_text.setText("Quarterly (click to change)");
            		dialog.cancel(); 
            	}
            	if (item == 2) {
            		repeating = 12;
            		frequency_text.setText("Monthly (click to change)");
            		dialog.cancel(); 
            	}
            }
        });
		AlertDialog alert=builder.create();
		alert.show();
		
	}
    
    /**
     * Shows the formula in a dialog whose Copy button puts the same text on the clipboard,
     * labelled with the calculator's title.
     */
    private void showFormula()
   	{
    	final AlertDialog.Builder alert = new AlertDialog.Builder(this);
    	alert.setTitle("Formula");
    	final TextView formula = new TextView(this);
    	formula.setPadding(14, 14, 14, 14);
    	formula.setTextSize(16.0f);
    	StringBuilder t = new StringBuilder();
    	t.append("A = Amount to invest");
    	t.append("\n");
    	t.append("r = Annual interest rate");
    	t.append("\n");
    	t.append("n = Frequency of payments");
    	t.append("\n");
    	t.append("t = Number of years");
    	t.append("\n");
    	t.append("------------------------------");
    	t.append("\n");
    	// This is the expression both calculation paths evaluate, apart from their zero-rate case.
    	t.append("C = A[(r/n)/(1 - (1 + (r/n))^-nt)]");
    	formula.setText(t.toString());
    	alert.setView(formula);
         
    	alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int whichButton) {
    			ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
    			ClipData clip = ClipData.newPlainText(value_text.getText().toString(), formula.getText().toString());
    			clipboard.setPrimaryClip(clip);
    			Toast.makeText(immediate_annuity.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
    		}
    	});

    	/*
    	 * Cancel button click listener
    	 */
    	alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
    		// The body is empty because the dialog closes by itself after either button.
    		public void onClick(DialogInterface dialog, int whichButton) {
    		}
    	});
    	alert.show();
    }


    @Override
	public boolean onMenuItemSelected( int featureId, MenuItem item ) {
    	// Ids not matched below fall through to the superclass at the end.
    	switch (item.getItemId()) {
    	case R.id.menu_share:
    		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
    		sharingIntent.setType("text/plain");

    		sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, value_text.getText().toString());
    		StringBuilder text = new StringBuilder();
    		text.append(first_text.getText().toString() + ": ");
    		text.append(first_edit.getText().toString() +"\n");
    		text.append(second_text.getText().toString() + ": ");
    		text.append(second_edit.getText().toString() +"\n");
    		text.append(third_text.getText().toString() + ": ");
    		text.append(third_edit.getText().toString() +"\n");
    		// Before any calculation results is empty, so this line ends with nothing after the
    		// colon.
    		text.append("Calculated value: " + results.getText().toString());
    		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, text.toString());
    		startActivity(Intent.createChooser(sharingIntent,"Share..."));
    		return true;
    	case R.id.menu_refresh:
    		// These steps repeat the placeholder tap handler, zero-rate case included; a change
    		// must be made in both.
    		if (!first_edit.getText().toString().equals("") && !second_edit.getText().toString().equals("") && !third_edit.getText().toString().equals(""))
			{
    			        
	                    try {
	                    double a = Double.parseDouble(first_edit.getText().toString()); 
	    				double i = Double.parseDouble(second_edit.getText().toString()) / 100;
	    				double t = Double.parseDouble(third_edit.getText().toString());
	    				double top = i / repeating;
	    				double bot = 1.0 - Math.pow(1.0 + top, (-repeating) * t);
	    				double period_rate = (top == 0) ? 1.0 / (repeating * t) : top / bot;
	    				double answer = a * period_rate; 

	    				DecimalFormat df = new DecimalFormat("#,##0.00");
	    				long time = System.currentTimeMillis() / 1000;
	    				mDbHelper.updateUsed(mRowId, "times", time, ++usenum);
	    				placeholder.setVisibility(View.GONE);
	    				results.setText(curr + df.format(answer));
	    				results.setVisibility(View.VISIBLE);
	                    } catch (NumberFormatException e) {
	                    	Toast.makeText(this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
	                    }
			}
			else
			{
				Toast.makeText(this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
			}
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(first_edit.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN); 
			return true;
    	case R.id.menu_clear:
    		first_edit.setText("");
    		second_edit.setText("");
			third_edit.setText("");
			results.setText("");
			// Restoring the placeholder lets the next tap calculate again; repeating keeps its
			// last value.
			results.setVisibility(View.GONE);
			placeholder.setVisibility(View.VISIBLE);
    		return true;
    	case R.id.menu_copy:
    		ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
    		StringBuilder m = new StringBuilder();
    		m.append(first_text.getText().toString() + ": ");
    		m.append(first_edit.getText().toString() + "\n");
    		m.append(second_text.getText().toString() + ": ");
    		m.append(second_edit.getText().toString() + "\n");
    		m.append(third_text.getText().toString() + ": ");
    		m.append(third_edit.getText().toString() + "\n");
    		m.append("Calculated value: " + results.getText().toString());
    		ClipData clip  = ClipData.newPlainText(value_text.getText().toString(), m.toString());
    		clipboard.setPrimaryClip(clip);
    		Toast.makeText(this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
    		return true;
    	case R.id.menu_fav:
    		// The database is updated before the field; any non-zero value counts as a favorite
    		// and is switched to 0.
    		if (isFavorite == 0) {
    			mDbHelper.updateFav(mRowId, 1);
    			isFavorite = 1;
    			Toast.makeText(this, "Added to favorites", Toast.LENGTH_SHORT).show();
    		} else {
    			mDbHelper.updateFav(mRowId, 0);
    			isFavorite = 0;
    			Toast.makeText(this, "Removed from favorites", Toast.LENGTH_SHORT).show();
    		}
    		// Renames the menu item so its title matches the new flag.
    		updateMenuTitles();
    		return true;
    	case R.id.menu_formula:
    		showFormula();
    		return true;
    	}
    	return super.onMenuItemSelected(featureId, item);
    }

}
