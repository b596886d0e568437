/*
 * Computes a fund's net asset value, which is (assets minus liabilities) divided by outstanding
 * shares, from three text fields and shows it with the saved currency symbol. onCreate picks a
 * light or dark layout from shared preferences, binds the views, and reads the favourite flag and
 * use count from the database row whose id comes in the launching intent's "id" extra. The same
 * calculation runs from a tap on the placeholder and from the refresh menu item, and each
 * successful run raises the use count through the database helper. The options menu also clears
 * the fields, shares or copies a text summary, toggles the favourite flag and shows the formula.
 */
package com.veldedex.app.financewizard;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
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

public class net_asset_value extends Activity {

	private EditText first_edit;
	private EditText second_edit;
	private EditText results;
	private EditText third_edit;
	private TextView placeholder;
	private TextView first_text;
	private TextView second_text;
	private TextView third_text;
	private TextView undo_button;
	private TableLayout tlayout;
	private TextView value_text;
	private String use_name;
	/**
	 * Use count loaded from the row's used_num column and pre-incremented before each write-back,
	 * so it grows by one per successful calculation.
	 */
	private long usenum;
	/**
	 * Favourite state of this row as 0 or 1; it is read in onCreate, flipped by the fav menu item
	 * and shown in that item's title.
	 */
	private long isFavorite = 0;
	private TextView date_view;
	/**
	 * Database row id taken from the intent's "id" extra; every database update in this class
	 * targets it.
	 */
	private long mRowId;
	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;
	private listDB mDbHelper;
	ArrayList<Long> myArr = new ArrayList<Long>(); 
	/**
	 * Kept from onCreateOptionsMenu so updateMenuTitles can find the favourite item later; it is
	 * null until the menu has been created.
	 */
	private Menu menu;
	/**
	 * Currency symbol put in front of the result, read from preferences with "$" as the default.
	 */
	String curr;
	private String PREF_FILE_NAME = "PrefFile";


    @SuppressWarnings("deprecation")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
       // The dark_theme flag picks the layout, and setContentView must run
       // before any findViewById below.
       SharedPreferences shared_prefs = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
		Boolean theme_pref = false;
		
		theme_pref = shared_prefs.getBoolean("dark_theme",theme_pref);
		
		if (theme_pref){
		setContentView(R.layout.three_dark);
		} else {setContentView(R.layout.three);
		}
			
           SpannableString s = new SpannableString("Finance Wizard");
           // The span covers the whole title, from index 0 to its length.
           s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(),
                   Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
           // Update the action bar title with the TypefaceSpan instance
           ActionBar actionBar = getActionBar();
           actionBar.setTitle(s);
        
        curr = shared_prefs.getString("currency_pref","$");
		first_text = (TextView)findViewById(R.id.Question_text);
		second_text = (TextView)findViewById(R.id.Answer_text);
		third_text = (TextView)findViewById(R.id.upcoming);
		value_text = (TextView) findViewById(R.id.image_text);
		// The layout's generic labels are renamed here, and the share and copy actions later read
		// these labels back into their text.
		first_text.setText("Fund assets");
		second_text.setText("Fund liabilities");
		third_text.setText("Outstanding shares");
		value_text.setText("Net asset value");
		placeholder = (TextView)findViewById(R.id.image_placeholder);
		third_edit =  (EditText)findViewById(R.id.date_text);
		first_edit =  (EditText)findViewById(R.id.question);
		results = (EditText) findViewById(R.id.results);
		second_edit =  (EditText)findViewById(R.id.answer_edit);
		tlayout = (TableLayout)findViewById(R.id.TableLayout05);
		mDbHelper = new listDB(this);
		mDbHelper.open();
		// getExtras() is used without a null check, so this activity has to be started with an
		// intent that carries an "id" extra.
		Bundle extras = getIntent().getExtras();
		mRowId = extras.getLong("id");
		// Columns are read straight away without moving the cursor, so it must already be
		// positioned on the row.
		Cursor nCursor = mDbHelper.fetchDeck(mRowId);
		isFavorite = nCursor.getLong(nCursor.getColumnIndexOrThrow("fav"));
		usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
		// Hands the cursor to the activity so its lifecycle follows the activity's.
		startManagingCursor(nCursor);
   		usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
   		use_name = nCursor.getString(nCursor.getColumnIndexOrThrow("used"));
		
		placeholder.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			public void onClick(View v) {

				// All three fields must be non-empty. Non-numeric text such as "." is caught
				// below.
				if(!first_edit.getText().toString().equals("") && !second_edit.getText().toString().equals("") && !third_edit.getText().toString().equals("")) try{
					double amount = Double.parseDouble(first_edit.getText().toString()); 
					double interest = Double.parseDouble(second_edit.getText().toString());
					double term = Double.parseDouble(third_edit.getText().toString()); 
					// An exact comparison with zero, so "0" or "0.0" gives the toast, while any
					// nonzero value, however small, is divided by.
					if (term == 0) {
						Toast.makeText(net_asset_value.this, "Number of shares cannot be zero", Toast.LENGTH_SHORT).show();
					} else {
			
					// Example: 1000 assets, 200 liabilities and 50 shares give (1000 - 200) / 50 =
					// 16, shown as "$16.00". Zero shares is refused above.
					double monthly_payment = (amount-interest)/(term);
			
					
					// Groups thousands with commas and always shows two decimals, so 12345.6
					// becomes "12,345.60".
					final DecimalFormat dec = new DecimalFormat("#,##0.00");
					
					// Seconds since the epoch, not milliseconds.
					long time_used = System.currentTimeMillis()/1000;
					// The pre-increment changes the field before the call, so the in-memory count
					// matches the value just passed to updateUsed.
					mDbHelper.updateUsed(mRowId, "times",time_used,++usenum);
					// Swaps the tappable placeholder for the result field; menu_clear reverses
					// this.
					placeholder.setVisibility(View.GONE);
					results.setText(curr+""+dec.format(monthly_payment));
					results.setVisibility(View.VISIBLE);
					}
				} catch (NumberFormatException e) {
					Toast.makeText(net_asset_value.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
				}
				else {
					Toast.makeText(net_asset_value.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
					}
				
				// The keyboard is hidden after every tap, whether the calculation succeeded or an
				// error toast was shown.
				InputMethodManager imm = (InputMethodManager) getSystemService(
						 net_asset_value.this.INPUT_METHOD_SERVICE);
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
	public boolean onCreateOptionsMenu(Menu menu){
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.card_menu, menu);
		this.menu = menu;
		
		// Makes the favourite title match isFavorite as loaded in onCreate.
		updateMenuTitles();
		
		return true;
	}
	
	/**
	 * Depends on the menu field that onCreateOptionsMenu sets.
	 */
	private void updateMenuTitles() { //updates the titles in the menu
		MenuItem fItem = menu.findItem(R.id.menu_fav);
		if(isFavorite==1) {
			fItem.setTitle("Remove from favorites");
		}
		else {
			fItem.setTitle("Add to favorites");
		}
	}
	
	private void showFormula() {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);

			alert.setTitle("Formula");
			// Final so that the Copy button's listener can read back the text it shows.
			final TextView formula = new TextView(this);
			formula.setPadding(14, 14, 14, 14);
			formula.setTextSize(16);
			formula.setText("NAV = (Fund assets - Fund liabilities)/Outstanding shares");
			alert.setView(formula);
		
	        alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int whichButton) {
	      
	            	String text = formula.getText().toString();
	    			
	            	ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE); 
	            	
	            	ClipData clip = ClipData
	            	  .newPlainText("Net asset value", text); 
	            	   
	            	clipboard.setPrimaryClip(clip);
	            	Toast.makeText(net_asset_value.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
	            }
	        });

	        // Cancel does nothing beyond the dialog closing.
	        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int whichButton) {
	              
	            }
	        });

	        alert.show();

	    }



	/**
	 * Handles each options item and returns true for the ones it consumes, passing any other id to
	 * the superclass.
	 */
	public boolean onMenuItemSelected(int featureId, MenuItem item){
		int menu_id = item.getItemId();
		
		switch(menu_id){		
		case R.id.menu_refresh:
			
			// Same checks and calculation as the placeholder tap, so the two paths must be changed
			// together.
			if(!first_edit.getText().toString().equals("") && !second_edit.getText().toString().equals("") && !third_edit.getText().toString().equals("")) try{
				double amount = Double.parseDouble(first_edit.getText().toString()); 
				double interest = Double.parseDouble(second_edit.getText().toString());
				double term = Double.parseDouble(third_edit.getText().toString()); 
				if (term == 0) {
					Toast.makeText(net_asset_value.this, "Number of shares cannot be zero", Toast.LENGTH_SHORT).show();
				} else {
		
				double monthly_payment = (amount-interest)/(term);
		
				
				final DecimalFormat dec = new DecimalFormat("#,##0.00");
				
				long time_used = System.currentTimeMillis()/1000;
				mDbHelper.updateUsed(mRowId, "times",time_used,++usenum);
				placeholder.setVisibility(View.GONE);
				results.setText(curr+""+dec.format(monthly_payment));
				results.setVisibility(View.VISIBLE);
				}
			} catch (NumberFormatException e) {
				Toast.makeText(net_asset_value.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
			}
			else {
				Toast.makeText(net_asset_value.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
				}
			
			InputMethodManager imm = (InputMethodManager) getSystemService(
					net_asset_value.this.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
			
			return true;
		// Restores the state from before any calculation: empty fields, result hidden and
		// placeholder shown again.
		case R.id.menu_clear:
			first_edit.setText("");
			second_edit.setText("");
			third_edit.setText("");
			results.setText("");
			results.setVisibility(View.GONE);
			placeholder.setVisibility(View.VISIBLE);
			return true;
			
		case R.id.menu_share:
			Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			String mySubject =  "Net asset value";
			// The summary is one "label: value" line for each of the three inputs, then the shown
			// result, so it reflects whatever is in the fields even if no calculation has run.
			String toQ = first_text.getText().toString() + ": ";
			String incQ = first_edit.getText().toString() + "\n";
			String toA = second_text.getText().toString() + ": ";
			String incA = second_edit.getText().toString() + "\n";
			String toU = third_text.getText().toString() + ": ";
			String incU = third_edit.getText().toString() + "\n";
			String value_text = "Calculated value: " + results.getText().toString();
			String myText = toQ + incQ + toA + incA + toU + incU + value_text;
			shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, mySubject);
			shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, myText);

			startActivity(Intent.createChooser(shareIntent, "Share..."));
			return true;
			
		// Writes the flipped flag to the database, then updates the field, then refreshes the menu
		// title so all three stay in step.
		case R.id.menu_fav:
			String z = "";
			if(isFavorite==0) {
				mDbHelper.updateFav(mRowId, 1);
				isFavorite = 1;
				z = "Added to favorites";
			}
			else {
				mDbHelper.updateFav(mRowId, 0);
				isFavorite = 0;
				z = "Removed from favorites";
			}
			
			updateMenuTitles();
			
			Toast.makeText(this, z, Toast.LENGTH_SHORT).show();
				
			
			return true;
			
		// Builds the same summary text as menu_share but puts it on the clipboard instead.
		case R.id.menu_copy:
			ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE); 
			String toQcopy = first_text.getText().toString() + ": ";
			String incQcopy = first_edit.getText().toString() + "\n";
			String toAcopy = second_text.getText().toString() + ": ";
			String incAcopy = second_edit.getText().toString() + "\n";
			String toUcopy = third_text.getText().toString() + ": ";
			String incUcopy = third_edit.getText().toString() + "\n";
			String copy_value = "Calculated value: " + results.getText().toString();
			String copyText = toQcopy + incQcopy + toAcopy + incAcopy + toUcopy + incUcopy + copy_value;
			ClipData clip = ClipData
		    .newPlainText("Net asset value", copyText);
    
			clipboard.setPrimaryClip(clip);
			Toast.makeText(this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
			return true;
			
		case R.id.menu_formula:
			showFormula();
			return true;
			
		default:
			return super.onMenuItemSelected(featureId, item);
		}
	}
	
	static final int DATE_DIALOG_ID = 0;
	static final int TIME_DIALOG_ID = 1;

}
