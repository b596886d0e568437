/*
 * Computes an asset turnover ratio by dividing sales revenue by the mean of the beginning and
 * ending assets, and shows it to two decimals. onCreate picks a layout from the theme preference
 * and relabels its three generic input fields. It then opens a listDB and loads the favorite flag
 * and usage count for the row identified by the intent's "id" extra. Tapping the placeholder and
 * choosing refresh from the menu both validate all three fields, compute the ratio, and record a
 * use through updateUsed with an incremented usenum. The remaining menu items clear the fields,
 * copy or share the labelled inputs and result, toggle the favorite flag and show a formula
 * dialog.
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

public class asset_turnover extends Activity {

	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;
	
	
	
	/**
	 * Row id from the launching intent; every updateUsed and updateFav call uses it.
	 */
	private long mRowId;
	/**
	 * Valid between open in onCreate and close in onDestroy.
	 */
	private listDB mDbHelper;
	
	/**
	 * Local mirror of the row's fav column, flipped between 0 and 1 by the menu and read by
	 * updateMenuTitles.
	 */
	private long isFavorite=0;
	
    static final int DATE_DIALOG_ID = 0;
    static final int TIME_DIALOG_ID = 1;
	private TextView undo_button;
	
	private TableLayout tlayout;
	private TextView value_text;
	
	ArrayList<Long> myArr = new ArrayList<Long>();
	private TextView date_view;
		    
	private String use_name;
	String curr;
	/**
	 * Set in onCreateOptionsMenu; updateMenuTitles would fail if it ran before the menu existed.
	 */
	private Menu menu;  
	private EditText first_edit;
    private EditText second_edit;
    private EditText third_edit;
	private EditText results;
	private TextView first_text;
	private TextView second_text;
	private TextView third_text;
	private TextView placeholder;
	/**
	 * Usage count read from used_num; each successful calculation pre-increments it, so the stored
	 * value climbs by one per run within this activity.
	 */
	private long usenum;
	/**
	 * SharedPreferences file holding the dark_theme and currency_pref settings.
	 */
	private String PREF_FILE_NAME="PrefFile";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		SharedPreferences settings = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
		// The flag chooses between three_dark and three, so both layouts must contain every view
		// id that is looked up below.
		Boolean theme_pref = settings.getBoolean("dark_theme", false);
		if (theme_pref==true){
			setContentView(R.layout.three_dark);
		}
		else{
			setContentView(R.layout.three);
		}

		SpannableString s = new SpannableString("Finance Wizard");
	    // The span runs from 0 to the full length, so the whole title is drawn in BebasNeue.
	    s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

	    // Update the action bar title with the TypefaceSpan instance
	    ActionBar actionBar = getActionBar();
	    actionBar.setTitle(s);		
		
		curr = settings.getString("currency_pref", "$");
		
		first_text = (TextView) findViewById(R.id.Question_text);
		second_text = (TextView) findViewById(R.id.Answer_text);
		third_text = (TextView) findViewById(R.id.upcoming);
		value_text = (TextView) findViewById(R.id.image_text);
		
		// These label texts are reused verbatim as prefixes in the copy and share output.
		first_text.setText("Sales revenue");
		second_text.setText("Beginning assets");
		third_text.setText("Ending assets");
		value_text.setText("Asset turnover ratio");
		
		placeholder = (TextView) findViewById(R.id.image_placeholder);
		third_edit = (EditText) findViewById(R.id.date_text);
        first_edit = (EditText) findViewById(R.id.question);
        results = (EditText) findViewById(R.id.results);
        second_edit = (EditText) findViewById(R.id.answer_edit);		
				
		tlayout = (TableLayout) findViewById(R.id.TableLayout05);
		
        
		mDbHelper = new listDB(this);
	    mDbHelper.open();   
	    
	    // getExtras returns null if the intent has no extras, so callers must supply an "id" long;
	    // a missing key yields 0.
	    Bundle extras = getIntent().getExtras(); 
        mRowId = extras.getLong("id");  		        
        // The column reads assume the returned cursor is already on the row; getColumnIndexOrThrow
        // throws IllegalArgumentException for an unknown column name.
        Cursor nCursor=mDbHelper.fetchDeck(mRowId);
       
        isFavorite = nCursor.getLong(nCursor.getColumnIndexOrThrow("fav"));
        usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
        // Lets the activity deactivate and requery the cursor with its own lifecycle.
        startManagingCursor(nCursor);
		
        usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
        use_name = nCursor.getString(nCursor.getColumnIndexOrThrow("used"));
        
        // On success the placeholder is hidden and the results field is shown with the formatted
        // value.
        placeholder.setOnClickListener(new View.OnClickListener() {
        	
            public void onClick(View v) {
        	  String selected_used;
            	 double final_value1;
            	 
            	 // All three fields must be non-blank before parsing. Other text goes straight to
            	 // Double.parseDouble, whose NumberFormatException is caught below.
            	 if(first_edit.getText().toString().equals("")||second_edit.getText().toString().equals("")||third_edit.getText().toString().equals(""))
   		     	{
   		     	Toast.makeText(asset_turnover.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show(); 
   		     	}
            	 else{
            	  try {
            	  
            	  selected_used = "times";
            	  
            	  double amount = Double.parseDouble(first_edit.getText().toString());
            	  double interest = Double.parseDouble(second_edit.getText().toString());
            	  // The names amount, interest and time hold sales revenue, beginning assets and
            	  // ending assets, in that order.
            	  double time = Double.parseDouble(third_edit.getText().toString());
            	  
            	  
            	  // sales revenue divided by the average of beginning and ending assets
            	  final_value1 = amount / ((interest+time)/2);
            		              	  
            	  // Two fixed decimals with thousands grouping, so 12345.678 shows as "12,345.68".
            	  DecimalFormat df = new DecimalFormat("#,##0.00");
            	  
            	  // Seconds since the Unix epoch, stored as the last-used time.
            	  long curr = System.currentTimeMillis() / 1000L;
            	  // The usage row is written before the result is shown, from the usenum read in
            	  // onCreate and counted up on each run.
            	  mDbHelper.updateUsed(mRowId, selected_used, curr, ++usenum); 
            	  placeholder.setVisibility(View.GONE);
            	  results.setText(df.format(final_value1));
            	  results.setVisibility(View.VISIBLE);
            	  } catch (NumberFormatException e) {
            	  	Toast.makeText(asset_turnover.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
            	  }
            	 } 
            	  
            	// Reached on every path, including the blank and invalid cases, so the soft
            	// keyboard is always hidden.
            	InputMethodManager mgr = (InputMethodManager) asset_turnover.this.getSystemService(Context.INPUT_METHOD_SERVICE);
            	mgr.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);  
            }
        });        		
			                    
	}    
	
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the database helper that onCreate opened.
        mDbHelper.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {       
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.card_menu, menu);
        // Stored before updateMenuTitles is called, because that method reads this.menu.
        this.menu = menu; 
        updateMenuTitles();
        return true;
    }    
	
	/**
	 * Labels the favorite item "Remove" only when isFavorite is 1; every other value gets the
	 * "Add" label.
	 */
	private void updateMenuTitles() {
		MenuItem menuFavorite = menu.findItem(R.id.menu_copy);

		menuFavorite = menu.findItem(R.id.menu_fav);
		if (isFavorite == 1) {
			menuFavorite.setTitle("Remove from favorites");
		} else {
			menuFavorite.setTitle("Add to favorites");
		}
	}
	
	/**
	 * Builds a dialog holding the formula text; Copy places that same text on the clipboard under
	 * the label "Asset turnover ratio".
	 */
	private void showFormula() {
	    AlertDialog.Builder alert = new AlertDialog.Builder(this);  
	    alert.setTitle("Formula");  
	  
	    
	      final TextView formula = new TextView(this); 
	      formula.setPadding(14, 14, 14, 14);
	      formula.setTextSize(16);
	      formula.setText("Sales revenue/Total assets");
	      alert.setView(formula);
	      
	    alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {  
	        public void onClick(DialogInterface dialog, int whichButton) {  	        	
	        	ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("Asset turnover ratio", formula.getText().toString());
				clipboard.setPrimaryClip(clip);
				Toast.makeText(asset_turnover.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
	        	
	        }  
	    });  
	  
	    alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {  
	        public void onClick(DialogInterface dialog, int whichButton) {  

	        }  
	    });  
	  
	    alert.show();		
		
	}	
	
	@Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // Handled ids return true; unknown ids are passed to the superclass.
        switch (item.getItemId()) {   
	        // Resets all three inputs and the result, and swaps the placeholder back in so the
	        // next tap can calculate again.
	        case R.id.menu_clear:            	  
        	  first_edit.setText("");
        	  second_edit.setText("");
        	  third_edit.setText("");
        	  results.setText("");
        	  results.setVisibility(View.GONE);
        	  placeholder.setVisibility(View.VISIBLE);
        	  return true; 
	        // Same validation, formula and usage update as the placeholder tap; the two copies
	        // must be kept in step when either changes.
	        case R.id.menu_refresh:
	        	String selected_used;
	            	if(first_edit.getText().toString().equals("")||second_edit.getText().toString().equals("")||third_edit.getText().toString().equals(""))
	     		     	{
	     		     	Toast.makeText(asset_turnover.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show(); 
	     		     	}
	                 else{
	                	  try {
	                	  
	                	  double final_value1=0;
	                	  selected_used = "times";
	                	 
	                	  double amount = Double.parseDouble(first_edit.getText().toString());
	                	  double interest = Double.parseDouble(second_edit.getText().toString());
	                	  double time = Double.parseDouble(third_edit.getText().toString());
	                	  
	                	        
	                	  // Averages beginning and ending assets before dividing, exactly as the
	                	  // placeholder handler does.
	                	  final_value1 = amount / ((interest+time)/2);
	                		              	  
	                	  DecimalFormat df = new DecimalFormat("#,##0.00");
	                	  
	                	  long curr = System.currentTimeMillis() / 1000L;
	                	  mDbHelper.updateUsed(mRowId, selected_used, curr, ++usenum); 
	                	  placeholder.setVisibility(View.GONE);
	                	  results.setText(df.format(final_value1));
	                	  results.setVisibility(View.VISIBLE);
	                	  } catch (NumberFormatException e) {
	                	  	Toast.makeText(asset_turnover.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
	                	  }
	                	 }
            
            	// Hides the keyboard after the refresh whatever the outcome.
            	InputMethodManager mgr = (InputMethodManager) asset_turnover.this.getSystemService(Context.INPUT_METHOD_SERVICE);
            	mgr.hideSoftInputFromWindow(first_edit.getWindowToken(), 0); 

	         return true;
        case R.id.menu_copy:
        	ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        	
        	// Produces three "label: value" lines and then the displayed result, which is empty if
        	// nothing has been calculated since the last clear.
        	String clippy_text_one = first_text.getText().toString()+": ";
        	String clippy_answer_one = first_edit.getText().toString()+"\n";
    		String clippy_text_two = second_text.getText().toString()+": ";
    		String clippy_answer_two = second_edit.getText().toString()+"\n";
        	String clippy_text_three = third_text.getText().toString()+": ";
    		String clippy_answer_three = third_edit.getText().toString()+"\n";    		
    		String clippy_text_val = "Calculated value: ";
    		clippy_text_val = clippy_text_val + results.getText().toString();
        	
			ClipData clip = ClipData.newPlainText("Asset turnover ratio", clippy_text_one+clippy_answer_one+clippy_text_two+clippy_answer_two+
					clippy_text_three+clippy_answer_three+clippy_text_val);
			clipboard.setPrimaryClip(clip);
			Toast.makeText(this, "Copied to clipboard", Toast.LENGTH_SHORT).show();    
            return true;
        case R.id.menu_fav:
			// Persists the flipped flag before changing the local copy, then refreshes the menu
			// title so it matches.
			if (isFavorite==0) {
				mDbHelper.updateFav(mRowId, 1);
				isFavorite=1;
				Toast.makeText(this, "Added to favorites", Toast.LENGTH_SHORT).show();
			} else {
				mDbHelper.updateFav(mRowId, 0);
				isFavorite=0;
				Toast.makeText(this, "Removed from favorites", Toast.LENGTH_SHORT).show();
			}
			updateMenuTitles();
			return true;
        case R.id.menu_formula:
        	showFormula();
        	return true;
        case R.id.menu_share:
    		// Shares the same text that the copy case builds, with the ratio name as subject,
    		// through a chooser.
    		final Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
    		shareIntent.setType("text/plain");
    		shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Asset turnover ratio");
    		String text_one = first_text.getText().toString()+": ";
        	String answer_one = first_edit.getText().toString()+"\n";
    		String text_two = second_text.getText().toString()+": ";
    		String answer_two = second_edit.getText().toString()+"\n";
        	String text_three = third_text.getText().toString()+": ";
    		String answer_three = third_edit.getText().toString()+"\n";    		
    		String text_val = "Calculated value: ";
    		text_val = text_val + results.getText().toString();
    		shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, text_one+answer_one+text_two+answer_two+text_three+answer_three+text_val);
			startActivity(Intent.createChooser(shareIntent, "Share..."));
            return true;
        default:
            return super.onMenuItemSelected(featureId, item);
        }
    }	
	
	
}
