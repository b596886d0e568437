/*
 * Computes net profit margin, which is net income divided by sales revenue times 100, and shows it
 * as a percentage. onCreate chooses a light or dark layout from shared preferences, renames the
 * labels of the generic form, and loads the favourite flag and use count for the database row
 * named by the intent's "id" extra. A tap on the placeholder or the refresh menu item runs the
 * same calculation and raises the stored use count through the database helper. The options menu
 * also clears the form, shares or copies a summary, toggles the favourite and shows the formula.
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

public class net_profit extends Activity {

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
	 * Use count from the row's used_num column; it is pre-incremented before each write-back to
	 * the database.
	 */
	private long usenum;
	/**
	 * Favourite flag as 0 or 1, loaded in onCreate and flipped by the fav menu item.
	 */
	private long isFavorite = 0;
	private TextView date_view;
	/**
	 * Row id from the intent's "id" extra, used by every database update here.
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
	 * Set in onCreateOptionsMenu and needed by updateMenuTitles, so it is null before the menu
	 * exists.
	 */
	private Menu menu;
	String curr;
	private String PREF_FILE_NAME = "PrefFile";


    @SuppressWarnings("deprecation")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
       // The dark_theme flag picks the layout, and setContentView must
       // come before the findViewById calls.
       SharedPreferences shared_prefs = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
		Boolean theme_pref = false;
		
		theme_pref = shared_prefs.getBoolean("dark_theme",theme_pref);
		
		if (theme_pref){
		setContentView(R.layout.two_dark);
		} else {setContentView(R.layout.two);
		}
			
        SpannableString s = new SpannableString("Finance Wizard");
        // The font span covers the whole title string.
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
		// The share and copy actions read these renamed labels back into their text.
		first_text.setText("Net income");
		second_text.setText("Sales/revenues");
		third_text.setText("Number of periods");
		value_text.setText("Net profit margin");
		placeholder = (TextView)findViewById(R.id.image_placeholder);
		third_edit =  (EditText)findViewById(R.id.date_text);
		first_edit =  (EditText)findViewById(R.id.question);
		results = (EditText) findViewById(R.id.results);
		second_edit =  (EditText)findViewById(R.id.answer_edit);
		tlayout = (TableLayout)findViewById(R.id.TableLayout05);
		mDbHelper = new listDB(this);
		mDbHelper.open();
		// getExtras() is used without a null check, so the launching intent has to carry an "id"
		// extra.
		Bundle extras = getIntent().getExtras();
		mRowId = extras.getLong("id");
		// The cursor is read without being moved first, so it must already sit on the row.
		Cursor nCursor = mDbHelper.fetchDeck(mRowId);
		isFavorite = nCursor.getLong(nCursor.getColumnIndexOrThrow("fav"));
		usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
		startManagingCursor(nCursor);
   		usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
   		use_name = nCursor.getString(nCursor.getColumnIndexOrThrow("used"));
		
		placeholder.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			public void onClick(View v) {

				// Only the first two fields are required. Text that is not a number is caught
				// below.
				if(!first_edit.getText().toString().equals("") && !second_edit.getText().toString().equals("")) try{
					double net = Double.parseDouble(first_edit.getText().toString()); 
					double sale = Double.parseDouble(second_edit.getText().toString());
			
					// Example: net income 250 and sales 2000 give (250 / 2000) * 100 = 12.5, shown
					// as "12.50%".
					double net_margin = (net/sale)*100;
			
					
					// Two fixed decimals with comma grouping, so 1234.5 becomes "1,234.50".
					final DecimalFormat dec = new DecimalFormat("#,##0.00");
					
					// Seconds since the epoch, not milliseconds.
					long time_used = System.currentTimeMillis()/1000;
					// The pre-increment keeps the field equal to the count just passed to
					// updateUsed.
					mDbHelper.updateUsed(mRowId, "times",time_used,++usenum);
					placeholder.setVisibility(View.GONE);
					// The margin gets a percent sign and no currency symbol.
					results.setText(""+dec.format(net_margin)+"%");
					results.setVisibility(View.VISIBLE);
				} catch (NumberFormatException e) {
					Toast.makeText(net_profit.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
				}
				else {
					Toast.makeText(net_profit.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
					}
				
				// Runs after success and after either error toast, so the keyboard always closes
				// on a tap.
				InputMethodManager imm = (InputMethodManager) getSystemService(
						 net_profit.this.INPUT_METHOD_SERVICE);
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
		
		// Makes the favourite title match the flag loaded in onCreate.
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
			// Final so that the Copy listener can read the shown text back.
			final TextView formula = new TextView(this);
			formula.setPadding(14, 14, 14, 14);
			formula.setTextSize(16);
			formula.setText("Net income / Sale revenue");
			alert.setView(formula);
		
	        alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int whichButton) {
	      
	            	String text = formula.getText().toString();
	    			
	            	ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE); 
	            	
	            	ClipData clip = ClipData
	            	  .newPlainText("Net profit margin", text); 
	            	   
	            	clipboard.setPrimaryClip(clip);
	            	Toast.makeText(net_profit.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
	            }
	        });

	        // Cancel only lets the dialog close.
	        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int whichButton) {
	              
	            }
	        });

	        alert.show();

	    }



	/**
	 * Returns true for each item it handles and passes other ids to the superclass.
	 */
	public boolean onMenuItemSelected(int featureId, MenuItem item){
		int menu_id = item.getItemId();
		
		switch(menu_id){		
		case R.id.menu_refresh:
			
			// Same checks and calculation as the placeholder tap, so both paths must change
			// together.
			if(!first_edit.getText().toString().equals("") && !second_edit.getText().toString().equals("")) try{
				double net = Double.parseDouble(first_edit.getText().toString()); 
				double sale = Double.parseDouble(second_edit.getText().toString());
		
				double net_margin = (net/sale)*100;
		
				final DecimalFormat dec = new DecimalFormat("#,##0.00");
				
				long time_used = System.currentTimeMillis()/1000;
				mDbHelper.updateUsed(mRowId, "times",time_used,++usenum);
				placeholder.setVisibility(View.GONE);
				results.setText(""+dec.format(net_margin)+"%");
				results.setVisibility(View.VISIBLE);
			} catch (NumberFormatException e) {
				Toast.makeText(net_profit.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
			}
			else {
				Toast.makeText(net_profit.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
				}
			
			InputMethodManager imm = (InputMethodManager) getSystemService(
					net_profit.this.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
			
			return true;
		// Puts the form back as it was before a calculation: all three fields emptied, result
		// hidden and placeholder shown again.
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
			String mySubject =  "Net profit margin";
			// Only the first two labelled inputs and the shown result go into the text, one
			// "label: value" line each.
			String toQ = first_text.getText().toString() + ": ";
			String incQ = first_edit.getText().toString() + "\n";
			String toA = second_text.getText().toString() + ": ";
			String incA = second_edit.getText().toString() + "\n";
			String value_text = "Calculated value: " + results.getText().toString();
			String myText = toQ + incQ + toA + incA + value_text;
			shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, mySubject);
			shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, myText);

			startActivity(Intent.createChooser(shareIntent, "Share..."));
			return true;
			
		// Writes the flipped flag to the database, then updates the field and the menu title so
		// they stay in step.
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
			
		// Same summary text as menu_share, sent to the clipboard instead of a share chooser.
		case R.id.menu_copy:
			ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE); 
			String toQcopy = first_text.getText().toString() + ": ";
			String incQcopy = first_edit.getText().toString() + "\n";
			String toAcopy = second_text.getText().toString() + ": ";
			String incAcopy = second_edit.getText().toString() + "\n";
			String copy_value = "Calculated value: " + results.getText().toString();
			String copyText = toQcopy + incQcopy + toAcopy + incAcopy + copy_value;
			ClipData clip = ClipData
		    .newPlainText("Net profit margin", copyText);
    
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
