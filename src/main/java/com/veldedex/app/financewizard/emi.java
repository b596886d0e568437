/*
 * Shows an Android screen that computes the equated monthly installment for a loan from its
 * amount, annual interest rate and tenure in months, and records each calculation against one
 * database row. onCreate chooses the light or dark layout from saved preferences, labels the
 * shared input views, reads the currency symbol and opens listDB to load the row's favorite flag
 * and use count for the intent's id. Tapping the placeholder and choosing the refresh menu item
 * run the same calculation, store the use time and raised count, and show the amount prefixed with
 * the currency symbol. The options menu also copies or shares all three inputs with the result,
 * toggles the favorite flag, clears the fields and shows the formula.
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

public class emi extends Activity{
	
	private TextView first_text;
	private TextView second_text;
	private TextView third_text;
	private TextView undo_button;
	private TextView value_text;
	/**
	 * Tap target that starts the calculation; it is hidden once a result is shown and shown again
	 * by clear.
	 */
	private TextView placeholder;
	private EditText second_edit;
	private EditText third_edit;
	private EditText first_edit;
	/**
	 * Result field, kept hidden until a calculation succeeds and hidden again by clear.
	 */
	private EditText results;
	private TextView date_view;
	private TableLayout tlayout;
	private String use_name;
	/**
	 * Opened in onCreate and closed in onDestroy; all reads and writes of the row go through it.
	 */
	private listDB mDbHelper;
	/**
	 * Row id from the launching intent's "id" extra, used as the key for every favorite and use
	 * update.
	 */
	private long mRowId;
	static final int DATE_DIALOG_ID = 0;
	static final int TIME_DIALOG_ID = 1;
	private int mYear;
	private int mMonth;
	private int mDay;   
	private int mHour;   
	private int mMinute;
	/**
	 * Use count from the row's used_num column; it is pre-incremented on each successful
	 * calculation so it matches what is stored.
	 */
	private long usenum;
	/**
	 * Currency symbol from the currency_pref setting, "$" by default, which is prefixed to the
	 * result.
	 */
	String curr;
	ArrayList<Long> myArr = new ArrayList<Long>();
	/**
	 * Set in onCreateOptionsMenu and read by updateMenuTitles; null until the menu exists.
	 */
	private Menu menu;
	/**
	 * Mirrors the row's fav column; the menu toggle updates the database and this field together.
	 */
	private long isFavorite = 0;
	private String PREF_FILE_NAME = "PrefFile";
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		// The dark and light layouts must share view ids, because every
		// findViewById below depends on them.
		SharedPreferences settings = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);	
		Boolean theme_pref = settings.getBoolean("dark_theme", false); 
		if(theme_pref == true){
		setContentView(R.layout.three_dark);
		}
		else{
		setContentView(R.layout.three);}
		// The span runs from 0 to the full length, so the whole action bar title uses that
		// typeface.
		SpannableString s = new SpannableString("Finance Wizard");
		s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);	
		ActionBar actionBar = getActionBar();
		actionBar.setTitle(s);
		curr = settings.getString("currency_pref", "$");
		first_text = (TextView)findViewById(R.id.Question_text);
		second_text = (TextView)findViewById(R.id.Answer_text);
		third_text = (TextView)findViewById(R.id.upcoming);
		value_text = (TextView)findViewById(R.id.image_text);
		// The generic layout views get this screen's labels here; the three fields are amount,
		// rate and months in that order.
		first_text.setText("Loan amount");
		second_text.setText("Annual interest rate(%)");
		third_text.setText("Loan tenure (months)");
		value_text.setText("EMI");
		placeholder = (TextView)findViewById(R.id.image_placeholder);
		third_edit = (EditText)findViewById(R.id.date_text);
		first_edit = (EditText)findViewById(R.id.question);
		results = (EditText)findViewById(R.id.results);
		second_edit = (EditText) findViewById(R.id.answer_edit);
		tlayout = (TableLayout)findViewById(R.id.TableLayout05);
		mDbHelper = new listDB(this);
        mDbHelper.open();
        // getExtras() must be non-null, so the activity needs extras when started; a missing "id"
        // key yields 0.
        mRowId = getIntent().getExtras().getLong("id");
        // The column reads below do not move the cursor, so they rely on it already being on the
        // row for mRowId.
        Cursor nCursor = mDbHelper.fetchDeck(mRowId);
        isFavorite = nCursor.getLong(nCursor.getColumnIndexOrThrow("fav"));
        usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
        // Lets the activity manage the cursor, closing it together with the activity.
        startManagingCursor(nCursor);
        usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
        use_name = nCursor.getString(nCursor.getColumnIndexOrThrow("used"));
        placeholder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// All three fields must be non-blank. Non-numeric text such as "." makes parseDouble
				// throw NumberFormatException, which shows a toast.
				if(first_edit.getText().toString().equals("") || second_edit.getText().toString().equals("") || third_edit.getText().toString().equals("")){
					Toast.makeText(emi.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
				}
				else{
				try{
				// Amount and months are used as typed; dividing the rate by 1200 turns an annual
				// percent into a monthly fraction, so 12 becomes 0.01.
				final double num1 = (Double.parseDouble(first_edit.getText().toString()))/1;
				final double num2 = (Double.parseDouble(second_edit.getText().toString()))/1200;
				final double num3 = (Double.parseDouble(third_edit.getText().toString()))/1;
				// P * r(1+r)^n / ((1+r)^n - 1). For 100000 at 12% over 12 months: 1.01^12 =
				// 1.126825, so 100000 * 0.01 * 1.126825 / 0.126825 = 8884.88. A rate of 0 uses
				// P / n instead.
				double emi1 = num1*((num2*(Math.pow(1 + num2, num3))/(Math.pow((1 + num2)	,num3)-1)));
				// Must follow the general formula: at a zero rate that formula computes 0 * 1 / 0,
				// which is NaN, and this line replaces it with the plain split of the amount.
				if(num2 == 0){ emi1 = num1/num3; }
				// Groups thousands and rounds to two places, so 8884.884 becomes 8,884.88.
				DecimalFormat df = new DecimalFormat("#,##0.00");
	    		
	    		// Runs only after parsing succeeds, so bad input throws first and neither the time
	    		// nor the count is written.
	    		long now = System.currentTimeMillis() / 1000;
	    		// Stores the use time in epoch seconds and the raised use count.
	    		mDbHelper.updateUsed(mRowId, "times", now, ++usenum);
	    				
				placeholder.setVisibility(View.GONE);
    			// With the default symbol the 100000 example reads "$8,884.88".
    			results.setText(curr+ (df.format(emi1)) );
    			results.setVisibility(View.VISIBLE);
				} catch (NumberFormatException e) {
					Toast.makeText(emi.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
				}
				}
    			// Runs after both the blank-field branch and the calculation, so the keyboard
    			// closes in every case.
    			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    			imm.hideSoftInputFromWindow(first_edit.getWindowToken(),0);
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
        // Must be stored before updateMenuTitles, which reads this.menu.
        this.menu = menu;
        updateMenuTitles();
        return true;
    }
	
	/**
	 * Retitles the favorite item: only an isFavorite of 1 shows the remove wording, and any other
	 * value shows add.
	 */
	private void updateMenuTitles() {
        menu.findItem(R.id.menu_copy);
        MenuItem fav = menu.findItem(R.id.menu_fav);

        if(isFavorite == 1){
            fav.setTitle("Remove from favorites");
        }
        else{
            fav.setTitle("Add to favorites");
        }
    }
	
	/**
	 * Shows the formula in a dialog; Copy puts the same text on the clipboard, and Cancel's empty
	 * listener only lets the dialog close.
	 */
	private void showFormula(){
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Formula" );
      
        // Final so the Copy listener can read its text.
        final TextView formula = new TextView(this);
        formula.setPadding(14, 14, 14, 14);
        formula.setTextSize(16);
        formula.setText("P = Principal loan amount" + "\n" + "r = Annual interest rate/12"
        		+ "\n" + "n = Number of monthly installments" + "\n" + "------------------------------" + "\n" + "EMI = P *(r(1+r)^n/((1+r)^n - 1))");
        alert.setView(formula);

        alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int whichButton) {
        	ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
    		ClipData clip = ClipData.newPlainText("EMI",formula.getText().toString());
    		clipboard.setPrimaryClip(clip);
    		Toast.makeText(emi.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
        }
        });

        alert.setNegativeButton("Cancel",
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int whichButton) {
          }
        });
            alert.show();	
	}
	
	@Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
        case R.id.menu_copy:
        	// Copies each of the three inputs as a "label: value" line, then the result; before
        	// any calculation the last line is just "Calculated value: ".
        	ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
    		String first_text_copy = first_text.getText().toString() + ": ";
    		String first_edit_copy = first_edit.getText().toString() + "\n";
    		String second_text_copy = second_text.getText().toString() + ": ";
    		String second_edit_copy = second_edit.getText().toString() + "\n";
    		String third_text_copy = third_text.getText().toString() + ": ";
    		String third_edit_copy = third_edit.getText().toString() + "\n";
    		String results_text = "Calculated value: " + results.getText().toString();
    		ClipData clip = ClipData.newPlainText("EMI",first_text_copy + first_edit_copy + second_text_copy + second_edit_copy + third_text_copy + third_edit_copy + results_text);
    		clipboard.setPrimaryClip(clip);
    		Toast.makeText(this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
    		handled = true;
			break;
        case R.id.menu_share:
        	// Sends the same text as the copy case through the system share chooser.
        	Intent intent = new Intent(Intent.ACTION_SEND);
        	intent.setType("text/plain");
        	intent.putExtra(Intent.EXTRA_SUBJECT, "EMI");
        	String first_text_share = first_text.getText().toString() + ": ";
    		String first_edit_share = first_edit.getText().toString() + "\n";
    		String second_text_share = second_text.getText().toString() + ": ";
    		String second_edit_share = second_edit.getText().toString() + "\n";
    		String third_text_share= third_text.getText().toString() + ": ";
    		String third_edit_share = third_edit.getText().toString() + "\n";
    		String results_share = "Calculated value: " + results.getText().toString();
        	intent.putExtra(Intent.EXTRA_TEXT, first_text_share + first_edit_share + second_text_share + second_edit_share + third_text_share + third_edit_share + results_share);
        	startActivity(Intent.createChooser(intent, "Share..."));
        	handled = true;
			break;
        case R.id.menu_fav:
        	// Flips the flag in the database and in isFavorite together, then retitles the item so
        	// the next tap offers the opposite action.
        	if(isFavorite == 0){
        		
        		mDbHelper.updateFav(mRowId, 1);
        		isFavorite = 1;
        		Toast.makeText(this, "Added to favorites", Toast.LENGTH_SHORT).show();
        		
        	}
        	else{
        		
        		mDbHelper.updateFav(mRowId, 0);
        		isFavorite = 0;
        		Toast.makeText(this, "Removed from favorites", Toast.LENGTH_SHORT).show();
        	}
        	updateMenuTitles();
        	handled = true;
   			break;
        case R.id.menu_refresh:
        	
        	// Repeats the placeholder tap's validation and calculation, including the zero-rate
        	// case, so a change to either must be made in both.
        	if(first_edit.getText().toString().equals("") || second_edit.getText().toString().equals("") || third_edit.getText().toString().equals("")){
    			Toast.makeText(this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
    		}
    		else{
    			try{
    			final double num1 = (Double.parseDouble(first_edit.getText().toString()))/1;
				final double num2 = (Double.parseDouble(second_edit.getText().toString()))/1200;
				final double num3 = (Double.parseDouble(third_edit.getText().toString()))/1;
				double emi1 = num1*((num2*(Math.pow(1 + num2, num3))/(Math.pow((1 + num2),num3)-1)));
				if(num2 == 0){ emi1 = num1/num3; }
				
    			DecimalFormat df = new DecimalFormat("#,##0.00");
        		
        		long now = System.currentTimeMillis() / 1000;
        		mDbHelper.updateUsed(mRowId, "times", now, ++usenum);
        				
    			placeholder.setVisibility(View.GONE);
    			results.setText(curr+ (df.format(emi1)) );
    			results.setVisibility(View.VISIBLE);
        		
    			} catch (NumberFormatException e) {
    				Toast.makeText(this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
    			}
    		}
    		InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    		imm1.hideSoftInputFromWindow(first_edit.getWindowToken(),0);
   			handled = true;
   			break;
        case R.id.menu_clear:
        	// Empties all inputs and the result and shows the placeholder again; the stored use
        	// count is not touched.
        	first_edit.setText("");
        	second_edit.setText("");
        	third_edit.setText("");
        	results.setText("");
        	results.setVisibility(View.GONE);
        	placeholder.setVisibility(View.VISIBLE);
   			handled = true;
   			break;
        case R.id.menu_formula:
        	showFormula();
   			handled = true;
   			break;
        default:
            handled = super.onMenuItemSelected(featureId, item);
            break;
        }
        return handled;
    }
}
