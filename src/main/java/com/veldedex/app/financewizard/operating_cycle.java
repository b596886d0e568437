/*
 * Shows an Android calculator screen that adds days sales outstanding and days inventory held to
 * give an operating cycle in days. The screen is tied to one database record, picked by the "id"
 * intent extra. onCreate picks the theme and labels a shared generic layout. It then reads the
 * record's favorite flag and use count through listDB. A calculation can start from a tap on the
 * placeholder or from the refresh menu item; each valid calculation raises usenum and writes it
 * with a timestamp through updateUsed. The menu also clears, copies or shares the inputs and
 * result, toggles the favorite flag in the database and in isFavorite together, and shows the
 * formula. The helper opened in onCreate is closed in onDestroy.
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

public class operating_cycle extends Activity{
	/**
	 * Both the theme flag and the currency symbol are read from this one preferences file, so a
	 * settings screen must write to the same name for either to take effect.
	 */
	private String PREF_FILE_NAME = "PrefFile";
	private long usenum;
	ArrayList<Long> myArr = new ArrayList<Long>();
	private TableLayout tlayout;
	private String use_name;
	private Menu menu;
	
	/**
	 * Key of the database record this screen belongs to, taken from the "id" extra; every
	 * updateUsed and updateFav call writes against it.
	 */
	private long mRowId;
	private listDB mDbHelper;
	/**
	 * Mirrors the record's "fav" column; updateMenuTitles treats only 1 as a favorite, and the
	 * toggle writes 1 when it is 0 and 0 for anything else.
	 */
	private long isFavorite = 0;
	private EditText first_edit;
	private EditText second_edit;	
	private EditText third_edit;
	private EditText results;	
	private TextView first_text;
	private TextView second_text;
	private TextView third_text;
	private TextView placeholder;	
	private TextView value_text;
	
	
	String curr;
	
    static final int DATE_DIALOG_ID = 0;
    static final int TIME_DIALOG_ID = 1;
    private int mDay;
	private int mHour, mMinute;
	private TextView date_view;
	private TextView undo_button;
	private int mMonth;
	private int mYear;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be set before the findViewById calls below, or they would find
		// nothing.
		SharedPreferences themePrefs = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
		Boolean theme_pref = themePrefs.getBoolean("dark_theme", false);
		
		if (theme_pref){
			setContentView(R.layout.two_dark);
		}
		else{
			setContentView(R.layout.two);
		}
		
		SpannableString styledString = new SpannableString("Finance Wizard");
		// The span runs from index 0 to the full length, so the whole title takes the custom
		// typeface.
		styledString.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, styledString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ActionBar actionBar = getActionBar();
		actionBar.setTitle(styledString);
	    
		SharedPreferences prefs = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
		curr = prefs.getString("currency_pref", "$");
		
		// The layout uses generic ids, so this screen's labels are set in code.
		first_text = (TextView) findViewById(R.id.Question_text);
		second_text = (TextView) findViewById(R.id.Answer_text);
		third_text = (TextView) findViewById(R.id.upcoming);
		value_text = (TextView) findViewById(R.id.image_text);		

		first_text.setText("Days sales outstanding");
		second_text.setText("Days inventory held");
		third_text.setText("Number of periods");
		value_text.setText("Operating cycle");
		
		placeholder = (TextView) findViewById(R.id.image_placeholder);
		third_edit = (EditText) findViewById(R.id.date_text);
		first_edit = (EditText) findViewById(R.id.question);	
		results = (EditText) findViewById(R.id.results);
		second_edit = (EditText) findViewById(R.id.answer_edit);
		
		tlayout = (TableLayout) findViewById(R.id.TableLayout05);
		
		mDbHelper = new listDB(this);
		mDbHelper.open();
        
		Bundle extras = getIntent().getExtras(); 
		// getExtras() gives null when the intent carries no extras, so the launching screen has to
		// supply "id"; a bundle without that key reads as 0.
		mRowId = extras.getLong("id");		
		Cursor nCursor;
		nCursor = mDbHelper.fetchDeck(mRowId);
		
		// These reads use the cursor's current row directly, so fetchDeck must return it already
		// positioned on the record.
		isFavorite = nCursor.getLong(nCursor.getColumnIndexOrThrow("fav"));
		usenum = nCursor.getLong(
                nCursor.getColumnIndexOrThrow("used_num"));
		// The activity manages this cursor from here on, so it is not closed in this method.
		startManagingCursor(nCursor);

		usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
		use_name = nCursor.getString(nCursor.getColumnIndexOrThrow("used"));
		
		// The placeholder serves as the calculate button: a tap validates the fields, computes the
		// result and then hides the placeholder.
		placeholder.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only empty fields are screened here; text that is not a number is caught
				// below.
				if (!first_edit.getText().toString().equals("") && !second_edit.getText().toString().equals("")) try{ 



					double dsoutstand = Double.parseDouble(first_edit.getText().toString());
					double dihheld = Double.parseDouble(second_edit.getText().toString());
					
					// Example: 45 days outstanding plus 30 days held gives 75, shown as "75.00
					// days".
					double endvalue = (dsoutstand + dihheld);
					
					// Two fixed decimals with thousands grouping, so 1234.5 becomes "1,234.50".
					DecimalFormat f = new DecimalFormat("#,##0.00");
					// The timestamp is in seconds since the epoch, not milliseconds.
					long now = System.currentTimeMillis() / 1000;
					// usenum is raised at each calculation, so every use in one visit is
					// counted.
					mDbHelper.updateUsed(mRowId, "times", now, ++usenum);
					// Once the placeholder is gone it cannot be tapped, so later recalculation
					// goes through the refresh menu item until clear shows it again.
					placeholder.setVisibility(View.GONE);
					results.setText(f.format(endvalue) + " days");
					results.setVisibility(View.VISIBLE);
				} catch (NumberFormatException e) {
					Toast.makeText(operating_cycle.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
				}
				else {


					Toast.makeText(operating_cycle.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
				}
				
				// always make sure they hide their keyboard afterwards.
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
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {		
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.card_menu, menu);
		// Kept so updateMenuTitles can look up the favorite item; that method needs this field
		// set, so it may only run after the menu exists.
		this.menu = menu;
		updateMenuTitles();
		return true;
	}

	private void updateMenuTitles() {
		MenuItem deleteMenuItem = menu.findItem(R.id.menu_fav);		
		// Any stored value other than 1 shows the add title.
		if (isFavorite == 1) {
			deleteMenuItem.setTitle("Remove from favorites");
		} else {
			deleteMenuItem.setTitle("Add to favorites");
		}
	}
	
	private void showFormula(){
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Formula");
		final TextView formula = new TextView(this);
		formula.setPadding(14, 14, 14, 14);
		formula.setTextSize(16);
		StringBuilder formstring = new StringBuilder();
		formstring.append("Days sales outstanding + Days inventory held");
		
		formula.setText(formstring.toString());		
		alert.setView(formula);
		
		// Copies only the formula text shown in the dialog, labelled with the calculator's name.
		alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
		    	ClipboardManager clipboard = (ClipboardManager)                
	        	        getSystemService(Context.CLIPBOARD_SERVICE);
	        	ClipData clip = ClipData.newPlainText("Operating cycle", formula.getText().toString());
	        	clipboard.setPrimaryClip(clip);
	        	Toast.makeText(operating_cycle.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();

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
			// Empties all three inputs and the result, then brings back the placeholder so that a
			// tap can start the next calculation.
			case R.id.menu_clear: {
				first_edit.setText(""); 
				second_edit.setText(""); 
				third_edit.setText("");
				results.setText("");
				results.setVisibility(View.GONE);
				placeholder.setVisibility(View.VISIBLE);
				return true;
			}
				
			case R.id.menu_copy:{
	        	ClipboardManager clipboard = (ClipboardManager)                
	        	        getSystemService(Context.CLIPBOARD_SERVICE);   
        	
	 
	            // Each label is paired with the raw typed text, followed by the result string with
	            // its " days" suffix; before any calculation the result part is empty.
	            StringBuilder clipinfo = new StringBuilder();	           
	            clipinfo.append(first_text.getText().toString() + ": " );
	            clipinfo.append(first_edit.getText().toString() + "\n");
	            clipinfo.append(second_text.getText().toString()+ ": ");
	            clipinfo.append(second_edit.getText().toString()+ "\n");
	            clipinfo.append("Calculated value: " + results.getText().toString());
	             
	        	ClipData clip = ClipData.newPlainText("Operating cycle", clipinfo.toString());
	        	clipboard.setPrimaryClip(clip);	        	
	        	Toast.makeText(operating_cycle.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
	            return true;
			}
				
			case R.id.menu_fav: {				
				// The database and the field change together so the title set below matches the
				// stored flag.
				if (isFavorite == 0){
					mDbHelper.updateFav(mRowId, 1);
					isFavorite = 1;
					Toast.makeText(operating_cycle.this, "Added to favorites", Toast.LENGTH_SHORT).show();
				}
				else {
					mDbHelper.updateFav(mRowId, 0);
					isFavorite = 0;
					Toast.makeText(operating_cycle.this, "Removed from favorites", Toast.LENGTH_SHORT).show();
				}
				updateMenuTitles();					
	            return true;
			}
			
			case R.id.menu_formula: {
				showFormula();
				return true;	
			}
			
			case R.id.menu_refresh: {
				// Same sum as the placeholder tap, for use while the placeholder is hidden; it
				// also raises usenum and hides the keyboard on every branch.
				if (!first_edit.getText().toString().equals("") && !second_edit.getText().toString().equals("")) try{ 
					double gsales = Double.parseDouble(first_edit.getText().toString());
					double oincome = Double.parseDouble(second_edit.getText().toString());
					
					double endvalue = gsales + oincome;
					
					DecimalFormat f = new DecimalFormat("#,##0.00");
					long now = System.currentTimeMillis() / 1000;
					mDbHelper.updateUsed(mRowId, "times", now, ++usenum);
					placeholder.setVisibility(View.GONE);
					results.setText(f.format(endvalue) + " days");
					results.setVisibility(View.VISIBLE);
				} catch (NumberFormatException e) {
					Toast.makeText(operating_cycle.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
				}
				else {
					Toast.makeText(operating_cycle.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
				}
				
				// always make sure they hide their keyboard afterwards.
				InputMethodManager imm = (InputMethodManager)getSystemService(
					      Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
				return true;
			}	            
			
	        // Sends the same text as the copy action to any app that accepts plain text, through a
	        // chooser.
	        case R.id.menu_share: {
				Intent share_it = new Intent(Intent.ACTION_SEND);
				share_it.setType("text/plain");        		
				share_it.putExtra(Intent.EXTRA_SUBJECT, "Operating cycle");
				StringBuilder shareinfo = new StringBuilder();	           
				shareinfo.append(first_text.getText().toString() + ": " );
				shareinfo.append(first_edit.getText().toString() + "\n");
				shareinfo.append(second_text.getText().toString()+ ": ");
				shareinfo.append(second_edit.getText().toString()+ "\n");
				shareinfo.append("Calculated value: " + results.getText().toString());	             
				share_it.putExtra(Intent.EXTRA_TEXT, shareinfo.toString());
				startActivity(Intent.createChooser(share_it, "Share..."));			
	            return true;
	        }
        }
		return super.onMenuItemSelected(featureId, item);
    }

}
