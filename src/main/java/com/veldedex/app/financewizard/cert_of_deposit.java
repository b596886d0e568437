/*
 * Calculates the ending balance of a certificate of deposit from an initial deposit, a term in
 * months and an annual rate, compounding once a year. onCreate picks a layout from the dark_theme
 * preference and captions the three input rows. It also reads the favorite flag and use count for
 * the row whose id arrives in the launching intent's extras. Tapping the placeholder or the
 * refresh menu item parses the fields, shows the formatted balance, and writes a raised use count
 * with a timestamp through the listDB helper. The other menu items clear, copy, share, show the
 * formula, or flip the favorite flag, whose menu title updateMenuTitles keeps in step.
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
import android.text.SpannableString;
import android.text.Spanned;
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

public class cert_of_deposit extends Activity {
	private EditText first_edit;
	private EditText second_edit;
	private EditText third_edit;
	private EditText results;
	private TextView undo_button, first_text, second_text, third_text, value_text;
	private TextView placeholder;
	private TextView date_view;
	/**
	 * Row id taken from the intent's "id" extra; every listDB read and write in this activity
	 * targets this row.
	 */
	private long mRowId;
	static final int DATE_DIALOG_ID = 0;
	static final int TIME_DIALOG_ID = 1;
	/**
	 * Set in onCreateOptionsMenu so updateMenuTitles can relabel the favorite item later; it stays
	 * null until the menu is created.
	 */
	private Menu menu;
    /**
     * Currency prefix from the currency_pref preference, "$" when unset, placed before every
     * displayed result.
     */
    String curr;
	private TableLayout tlayout;
	ArrayList<Long> myArr = new ArrayList<Long>();
	private listDB mDbHelper;
	/**
	 * Use count loaded from the row's used_num column and raised by one on each successful
	 * calculation.
	 */
	private long usenum;
	/**
	 * Favorite flag mirrored from the row's fav column; 1 gives the "Remove" title, and the toggle
	 * writes only 0 or 1.
	 */
	private long isFavorite = 0;
	private String use_name;
	private int mDay;
	private int mMonth;
	private int mYear;
	private int mHour;
	private int mMinute;
	private String PREF_FILE_NAME = "PrefFile";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SharedPreferences preferences;
		preferences = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
		Boolean theme_pref = preferences.getBoolean("dark_theme", false);
		// getBoolean returns a primitive that is boxed here, so the value is never null and one of
		// the two branches always sets the layout.
		if (theme_pref == true) {
			setContentView(R.layout.three_dark);
		} else if (theme_pref == false) {
			setContentView(R.layout.three);
		}

		// The action bar title is drawn across its whole length in the BebasNeue face through the
		// app's TypefaceSpan.
		SpannableString ss1 = new SpannableString("Finance Wizard");
		ss1.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, ss1.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ActionBar ab = getActionBar();
		ab.setTitle(ss1);
        curr= preferences.getString("currency_pref", "$");
		first_text = (TextView) findViewById(R.id.Question_text);
		second_text = (TextView) findViewById(R.id.Answer_text);
		third_text = (TextView) findViewById(R.id.upcoming);
		value_text = (TextView) findViewById(R.id.image_text);

		// The shared layout's generic labels get this calculator's captions; the copy and share
		// texts read these captions back.
		first_text.setText("Initial deposit");
		second_text.setText("Number of months");
		third_text.setText("Annual interest rate (%)");
		value_text.setText("Certificate of deposit");

		placeholder = (TextView) findViewById(R.id.image_placeholder);
		third_edit = (EditText) findViewById(R.id.date_text);
		first_edit = (EditText) findViewById(R.id.question);
		results = (EditText) findViewById(R.id.results);
		second_edit = (EditText) findViewById(R.id.answer_edit);
		tlayout = (TableLayout) findViewById(R.id.TableLayout05);
		mDbHelper = new listDB(this);
		mDbHelper.open();
		// The extras must carry an "id" long; Bundle.getLong gives 0 when the key is missing.
		mRowId = this.getIntent().getExtras().getLong("id");

		// The returned row's fav, used_num and used columns seed isFavorite, usenum and use_name;
		// getColumnIndexOrThrow throws if a column is absent.
		Cursor nCursor = mDbHelper.fetchDeck(mRowId);

		isFavorite = nCursor.getLong(nCursor
				.getColumnIndexOrThrow("fav"));

		usenum = nCursor.getLong(nCursor
				.getColumnIndexOrThrow("used_num"));
		startManagingCursor(nCursor);
		usenum = nCursor.getLong(nCursor
				.getColumnIndexOrThrow("used_num"));

		use_name = nCursor.getString(nCursor
				.getColumnIndexOrThrow("used"));

		// The placeholder doubles as the calculate button; it is hidden once a result shows, so
		// later recalculations go through menu_refresh until menu_clear brings it back.
		placeholder.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// All three fields must be non-empty before parsing; text that is present but not
				// a number is caught below instead.
				if (!(((first_edit.getText().toString()).equals("")))
						&& !(((second_edit.getText().toString())).equals(""))
						&& !(((third_edit.getText().toString())).equals(""))) {
					try {
					double num1 = Double.parseDouble(first_edit.getText()
							.toString());
					double num2 = Double.parseDouble(second_edit.getText()
							.toString());
					double num3 = Double.parseDouble(third_edit.getText()
							.toString());
			        // Percent to fraction, so 5 becomes 0.05.
			        num3 = num3 / 100;
			        
					// compounded once per year
					double n = 1;
					// Months become years for the exponent, so 18 months gives 1.5 and the balance
					// compounds over a fractional year.
					num2 = num2 / 12;
					
					double mfactor = n*num3;
					// Worked example: 1000 for 24 months at 5% gives 1000 × 1.05^2 = 1102.5, shown
					// as "$1,102.50" with the default currency.
					double result = num1*Math.pow(1+mfactor, num2);
					DecimalFormat df = new DecimalFormat("#,##0.00"); 
					  
					  // Seconds since the epoch, stored alongside the use count.
					  long tsLong = System.currentTimeMillis()/1000;
					 
					  String used_times = "times";

					  
					  // usenum is raised before it is stored, so each calculation counts once.
					  mDbHelper.updateUsed(mRowId, used_times, tsLong, ++usenum);
					
					placeholder.setVisibility(View.GONE);
					results.setText(curr+df.format(result));
					results.setVisibility(View.VISIBLE);
					} catch (NumberFormatException e) {
						// A parse failure lands here before updateUsed runs, so it is not counted
						// as a use.
						Toast.makeText(cert_of_deposit.this,
								"One or more fields is not a valid number",
								Toast.LENGTH_SHORT).show();
					}

				} else {
					Toast.makeText(cert_of_deposit.this,
							"One or more required fields is blank",
							Toast.LENGTH_SHORT).show();
				}
				// Runs after either branch, so the keyboard closes whether or not a result was
				// produced.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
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

		// save the menu reference for later
		this.menu = menu;

		// reflect current setting in the button label
		updateMenuTitles();

		// MUST return true for the menu to be displayed;
		// return false to NOT show the menu
		return true;
	}

	private void updateMenuTitles() {


		// Needs menu to be set; it is called only from onCreateOptionsMenu after storing it and
		// from the favorite item, which exists only once the menu does.
		MenuItem favItem = menu.findItem(R.id.menu_fav);
		if (isFavorite == 1) {
			favItem.setTitle("Remove from favorites");
		} else {
			favItem.setTitle("Add to favorites");
		}

	}

	/**
	 * Shows the general compound-interest formula in a dialog, while the calculation fixes n at 1
	 * and takes t as months / 12; Copy puts this same text on the clipboard.
	 */
	private void showFormula() {
	    AlertDialog.Builder alert = new AlertDialog.Builder(cert_of_deposit.this);
	    alert.setTitle("Formula");
        final TextView formula = new TextView(cert_of_deposit.this);
        formula.setPadding(14, 14, 14, 14);
        formula.setTextSize(16);
        StringBuilder formula_text = new StringBuilder();
        formula_text.append("A = Ending balance ");
        formula_text.append("\n");
        formula_text.append("P = Initial deposit amount ");
        formula_text.append("\n");
        formula_text.append("r = Annual nominal interest rate");
        formula_text.append("\n");
        formula_text.append("t = Number of years");
        formula_text.append("\n");
        formula_text.append("n = Number of compounding periods per year (for example, 12 for monthly compounding)");
        formula_text.append("\n");
        formula_text.append("------------------------------");
        formula_text.append("\n");
        // The exponent nt is written inline as plain text.
        formula_text.append("A = P (1 + r/n)nt");
        formula.setText(formula_text.toString());
        alert.setView(formula);
        
	    alert.setPositiveButton("Copy",new DialogInterface.OnClickListener() {
	        
	        public void onClick(DialogInterface dialog, int whichButton) {
	              ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
	              ClipData clip = ClipData.newPlainText("Certificate of deposit", formula.getText().toString());
	              clipboard.setPrimaryClip(clip);
	              Toast.makeText(cert_of_deposit.this, "Copied to clipboard" ,
	                  Toast.LENGTH_SHORT).show();
	        }
	      });

	      // The empty listener still lets the button close the dialog.
	      alert.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
	        
	        public void onClick(DialogInterface dialog, int whichButton) {
	        }
	      });

	      alert.show();	
		
	}
	
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {

		switch (item.getItemId()) {
        // Empties all inputs and the result and brings back the placeholder, so tapping it
        // calculates again.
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
                  ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
                 
                  // Each label is paired with its field text, followed by the current result,
                  // which is empty if nothing has been calculated.
                  ClipData clip = ClipData.newPlainText("Certificate of deposit", first_text.getText().toString() + ": "+first_edit.getText().toString() + "\n" + second_text.getText().toString() + ": " + second_edit.getText().toString() + "\n" + third_text.getText().toString() + ": " + third_edit.getText().toString() +"\n"+ "Calculated value: " + results.getText().toString());
                  clipboard.setPrimaryClip(clip);
                  Toast.makeText(cert_of_deposit.this, "Copied to clipboard" ,
                      Toast.LENGTH_SHORT).show();
             
		    return true;
        case R.id.menu_share:
            	  Intent sharingIntent = new Intent(Intent.ACTION_SEND); 
            	  sharingIntent.setType("text/plain"); 
            	  sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Certificate of deposit"); 
                  // Same text as the copy item, offered through a chooser to any app accepting
                  // text/plain.
                  sharingIntent.putExtra(Intent.EXTRA_TEXT, first_text.getText().toString() + ": "+first_edit.getText().toString() + "\n" + second_text.getText().toString() + ": " + second_edit.getText().toString() + "\n" + third_text.getText().toString() + ": " + third_edit.getText().toString() +"\n"+ "Calculated value: " + results.getText().toString()); 
                  startActivity(Intent.createChooser(sharingIntent, "Share..."));    
            return true;
        case R.id.menu_fav:
     		// Writes the new flag to the row, mirrors it in isFavorite, then relabels the item to
     		// match.
     		if(isFavorite == 0){
     			mDbHelper.updateFav(mRowId, 1);
     			isFavorite = 1;
     			Toast.makeText(cert_of_deposit.this, "Added to favorites" , Toast.LENGTH_SHORT).show();
     		}else{
     			mDbHelper.updateFav(mRowId, 0);
     			isFavorite = 0;
     			Toast.makeText(cert_of_deposit.this, "Removed from favorites" , Toast.LENGTH_SHORT).show();
     		}
            updateMenuTitles();
            return true;
        case R.id.menu_refresh:
            // Repeats the placeholder's calculation with the same checks, formula, formatting and
            // use-count update.
            if (!(((first_edit.getText().toString()).equals("")))
                    && !(((second_edit.getText().toString())).equals(""))
                    && !(((third_edit.getText().toString())).equals(""))) {
                try {
                double num1 = Double.parseDouble(first_edit.getText()
                        .toString());
                double num2 = Double.parseDouble(second_edit.getText()
                        .toString());
                double num3 = Double.parseDouble(third_edit.getText()
                        .toString());
                // compounded once per year
                double n = 1;
                num3 = num3 / 100;
                num2 = num2 / 12;
                
                double result = num1 * Math.pow(1 + n*num3, num2);
                DecimalFormat df = new DecimalFormat("#,##0.00"); 
                  
                long tsLong = System.currentTimeMillis()/1000;
                 
                String used_times = "times";

                  
                mDbHelper.updateUsed(mRowId, used_times, tsLong, ++usenum);
                placeholder.setVisibility(View.GONE);
                results.setText(curr+df.format(result));
                results.setVisibility(View.VISIBLE);
                } catch (NumberFormatException e) {
                    Toast.makeText(cert_of_deposit.this,
                            "One or more fields is not a valid number",
                            Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(cert_of_deposit.this,
                        "One or more required fields is blank",
                        Toast.LENGTH_SHORT).show();
            }
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
            return true;
 

    default:
        // Item ids not handled above go to the framework handler.
        return super.onMenuItemSelected(featureId, item);
}
}

}
