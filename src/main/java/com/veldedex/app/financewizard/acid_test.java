/*
 * Computes a quick liquidity ratio, the sum of three entered amounts divided by a fourth, and
 * shows it with two decimals in place of a tappable placeholder. onCreate picks a light or dark
 * layout from shared preferences, labels the four input fields, opens listDB and reads the row
 * whose id arrives in the launching Intent's extras, keeping its favorite flag and use count. Each
 * successful calculation, started from the placeholder or from the refresh menu item, writes the
 * current time and a raised use count back to that row. The options menu toggles the row's
 * favorite flag, copies or shares the inputs and result as text, shows the formula or clears the
 * form, and mDbHelper stays open until onDestroy closes it.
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

public class acid_test extends Activity{

	ArrayList<Long> myArr = new ArrayList<Long>();
	private EditText first_edit, second_edit, third_edit, four_edit,results;
	private TextView first_text, second_text, third_text, four_text, value_text, date_view, undo_button, placeholder;
	private TableLayout tlayout;
	private Menu menu;
    static final int DATE_DIALOG_ID = 0;
    static final int TIME_DIALOG_ID = 1;
    
    private int mYear, mMonth, mDay, mHour, mMinute;
    /**
     * mRowId is the listDB row this screen reports to, and usenum mirrors that row's used_num
     * column; usenum is incremented in memory before every write, so repeated calculations keep
     * counting without rereading the row.
     */
    private long mRowId, usenum;
    /**
     * Holds 0 or 1 from the row's fav column; updateMenuTitles reads it, and only the menu_fav
     * case changes it.
     */
    private long isFavorite=0;
    private listDB mDbHelper;
	private String use_name;
	String curr;
	 private String PREF_FILE_NAME = "PrefFile";
	@Override
	protected void onCreate(Bundle savedInstanceState){
		
		 super.onCreate(savedInstanceState);
		 // The same file holds both the theme and currency preferences.
		 SharedPreferences preferences = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
		 Boolean theme_pref = preferences.getBoolean("dark_theme", false);
		 // The preference defaults to false, so the light layout is used until a dark theme is
		 // chosen.
		 if(theme_pref==true)
			 setContentView(R.layout.four_dark);
		 else
			 setContentView(R.layout.four);
		 SpannableString s = new SpannableString("Finance Wizard");
		 s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(),
		         Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		 ActionBar actionBar = getActionBar();
		 actionBar.setTitle(s);
		// Falls back to "$" when no currency has been stored.
		curr = preferences.getString("currency_pref", "$" );
		 first_text=(TextView)findViewById(R.id.Question_text);
		 second_text=(TextView)findViewById(R.id.Answer_text);
		 third_text=(TextView)findViewById(R.id.upcoming);
		 value_text=(TextView)findViewById(R.id.image_text);
		 four_text = (TextView)findViewById(R.id.TextView01);
		 
		 // The four labels are set in code; the copy and share actions read them back, so each
		 // label also becomes part of the exported text.
		 first_text.setText("Cash");
		 second_text.setText("Accounts receivable");
		 third_text.setText("Short-term investments");
		 four_text.setText("Current liabilities");
		 value_text.setText("Acid test ratio");
		 
		 placeholder = (TextView)findViewById(R.id.image_placeholder);
		 third_edit = (EditText)findViewById(R.id.date_text);
		 first_edit = (EditText)findViewById(R.id.question);
		 four_edit = (EditText)findViewById(R.id.EditText01);
		 results = (EditText)findViewById(R.id.results);
		 second_edit = (EditText)findViewById(R.id.answer_edit);
		 tlayout = (TableLayout)findViewById(R.id.TableLayout05);

		 
		 //set up db
		 mDbHelper = new listDB(this);
		 // The helper is opened here and closed in onDestroy, so every database call in this
		 // Activity falls between those two lifecycle points.
		 mDbHelper.open();
		 
		 
		 Bundle extras = getIntent().getExtras(); 
			// The caller must put the row id under the key "id"; Bundle.getLong returns 0 when
			// that key is absent.
			mRowId= extras.getLong("id");
			// fav, used_num and used are read directly from the cursor fetchDeck returns, and
			// startManagingCursor ties that cursor's lifecycle to this Activity.
			Cursor nCursor = mDbHelper.fetchDeck(mRowId);
			isFavorite = nCursor.getLong(nCursor.getColumnIndexOrThrow("fav"));
			usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
			startManagingCursor(nCursor);
			usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
			use_name = nCursor.getString(nCursor.getColumnIndexOrThrow("used"));
			
			
			/* Tapping the placeholder calculates the ratio and shows it in place of the placeholder */
			 	placeholder.setOnClickListener(new View.OnClickListener() {
				  
	         		public void onClick(View v) {
	         			// Empty fields are rejected here. Any other non-numeric text makes
	         			// Double.parseDouble throw NumberFormatException, which is caught below.
	         			if(first_edit.getText().toString().equals("")||second_edit.getText().toString().equals("")||third_edit.getText().toString().equals("")||four_edit.getText().toString().equals("")){
	         				Toast.makeText(acid_test.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
	         			}else{
	         				
	         			try {
	         			String one = first_edit.getText().toString();
	         			String two = second_edit.getText().toString();
	         			String three = third_edit.getText().toString();
	         			String four = four_edit.getText().toString();
	         			double num1 = Double.parseDouble(one);
	         			double num2 = Double.parseDouble(two);
	         			double num3 = Double.parseDouble(three);
	         			double num4 = Double.parseDouble(four);
	         			// With cash 1000, receivables 500, investments 250 and liabilities 700,
	         			// the quotient is 1750 / 700 = 2.5. A zero liability gives an infinite or
	         			// NaN double rather than an exception, and DecimalFormat prints its
	         			// infinity or NaN symbol.
	         			double total = (num1+num2+num3) / num4;

	         			
	         			// The pattern groups thousands and always shows two decimals, so 2.5
	         			// prints as "2.50" and 12345.678 as "12,345.68".
	         			DecimalFormat df = new DecimalFormat("#,##0.00");
	         			
		         		long mtime = System.currentTimeMillis();
		         		// Integer division truncates milliseconds to whole seconds since the
		         		// epoch, the unit stored with the use record.
		         		long unix_time = mtime / 1000;
		         		// The count is raised by one at each calculation.
		         		mDbHelper.updateUsed(mRowId, "times",  unix_time, ++usenum);
		         		
		         		
		         		// The placeholder is hidden and the result field shown in its place;
		         		// menu_clear reverses both, which makes the placeholder tappable again.
		         		placeholder.setVisibility(View.GONE); 
		         		
		         		results.setText(df.format(total));
		         		
		         		results.setVisibility(View.VISIBLE); 
		         		} catch (NumberFormatException e) {
		         			Toast.makeText(acid_test.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
		         		}
		         		}
	         			// This runs after both branches, so the soft keyboard is dismissed even
	         			// when a field is blank or a parse fails.
	         			InputMethodManager imm = (InputMethodManager)getSystemService(
	         				      Context.INPUT_METHOD_SERVICE);
	         				imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
         		 	}
					
					
	         	});

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the helper opened in onCreate; no database calls may follow this.
		mDbHelper.close();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    // Inflate the menu items for use in the action bar
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.card_menu, menu);
	    
	    // updateMenuTitles dereferences this field, so it must be set here before that method is
	    // first called.
	    this.menu = menu; //Create this so that menuItems can be used later
	    updateMenuTitles();
	    return true;
	}
	//Update the favorite item's title to match the current state
   private void updateMenuTitles() {
   	// Only the menu_fav item's title depends on state; the other items keep their titles from the
   	// menu resource.
   	menu.findItem(R.id.menu_copy);
	MenuItem favItem = menu.findItem(R.id.menu_fav);
   	
   	//Based on the current value of isFavorite
    if (isFavorite == 1) {
    	// A value of 1 means the row is already a favorite, so the item offers the reverse action.
    	favItem.setTitle("Remove from favorites");
    } else {
    	favItem.setTitle("Add to favorites");
    }
   }
   
   private void showFormula(){
	   AlertDialog.Builder alert = new AlertDialog.Builder(this);
	   alert.setTitle("Formula");
		
		final TextView formula = new TextView(this);
		// The view is created in code because the dialog shows just one fixed line of text.
		formula.setPadding(14, 14, 14, 14);
		formula.setTextSize(16);
		formula.setText("Acid Test Ratio = (Cash + Accounts Receivable + Short-term Investments) / Current Liabilities");
		alert.setView(formula);
		
		alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {  
		public void onClick(DialogInterface dialog, int whichButton) {  
		   	ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);		    
		    // The clipboard receives the formula text exactly as displayed in the dialog.
		    ClipData clip = ClipData.newPlainText("Acid test ratio", formula.getText().toString());
		 // Set the clipboard's primary clip.
			clipboard.setPrimaryClip(clip);
			Toast.makeText(acid_test.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
				  }});
		alert.setNegativeButton("Cancel",  new DialogInterface.OnClickListener() {  
		public void onClick(DialogInterface dialog, int whichButton) {  
		   // Canceled.  
		  }  });
		alert.show();
   }

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
	     switch (item.getItemId()) 
	        {
	            case R.id.menu_fav:
	            	// The database is updated first, then the in-memory flag, then the title, so
	            	// the menu label matches the stored value after each tap.
	            	if(isFavorite == 0){
	            		//Add to favorites and switch isFavorite to 1
	            		mDbHelper.updateFav(mRowId, 1);
	            		isFavorite=1;
	            		Toast.makeText(acid_test.this, "Added to favorites", Toast.LENGTH_SHORT).show();
	            	}
	            	else{
	            		mDbHelper.updateFav(mRowId, 0);
	            		isFavorite=0;
	            		Toast.makeText(acid_test.this, "Removed from favorites", Toast.LENGTH_SHORT).show();
	            	}
                    updateMenuTitles();
	                return true;
	                 
	            // Same validation, calculation, database update and view swap as the placeholder
	            // click, so a change to either path must be repeated in the other.
	            case R.id.menu_refresh:
					if(first_edit.getText().toString().equals("")||second_edit.getText().toString().equals("")||third_edit.getText().toString().equals("")||four_edit.getText().toString().equals("")){
             				Toast.makeText(acid_test.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
             			}else{
             				
             			try {
             			String one = first_edit.getText().toString();
             			String two = second_edit.getText().toString();
             			String three = third_edit.getText().toString();
             			String four = four_edit.getText().toString();
             			double num1 = Double.parseDouble(one);
             			double num2 = Double.parseDouble(two);
             			double num3 = Double.parseDouble(three);
             			double num4 = Double.parseDouble(four);
             			double total = (num1+num2+num3) / num4;
             			
             			DecimalFormat df = new DecimalFormat("#,##0.00");
             			
    		         		long mtime2 = System.currentTimeMillis();
    		         		long unix_time2 = mtime2 / 1000;
    		         		mDbHelper.updateUsed(mRowId, "times",  unix_time2, ++usenum);
    		         		
    		         		
    		         		placeholder.setVisibility(View.GONE); 
    		         		
    		         		results.setText(df.format(total));
    		         		
    		         		results.setVisibility(View.VISIBLE); 
             			} catch (NumberFormatException e) {
             				Toast.makeText(acid_test.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
             			}
             			}
					   	// As in the click handler, the keyboard is hidden whatever the outcome of
					   	// the calculation.
					   	InputMethodManager imm = (InputMethodManager)getSystemService(
         				      Context.INPUT_METHOD_SERVICE);
         				imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
		                return true;
	                
	            case R.id.menu_copy:
					   	ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
						    // Each input becomes a "label: value" line, for example "Cash: 1000",
						    // followed by "Calculated value: 2.50"; if nothing was calculated yet,
						    // the text after that last label is empty.
						    String curr_question = first_text.getText().toString() + ": ";
						    String curr_question_ansewr = first_edit.getText().toString() + "\n";
						    String curr_answer = second_text.getText().toString() + ": ";
						    String curr_answer_answer = second_edit.getText().toString() + "\n";
						    String curr_upcoming = third_text.getText().toString() + ": ";
						    String curr_upcoming_answer = third_edit.getText().toString() + "\n";
						    String four = four_text.getText().toString() + ": ";
						    String four_answer = four_edit.getText().toString() + "\n";
						    String curr_total = "Calculated value: " + results.getText().toString();
						    ClipData clip = ClipData.newPlainText("Acid test ratio", curr_question + curr_question_ansewr + curr_answer + curr_answer_answer + curr_upcoming + curr_upcoming_answer + four + four_answer + curr_total);
						 // Set the clipboard's primary clip.
						    clipboard.setPrimaryClip(clip);
						 Toast.makeText(acid_test.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
	        	        return true;
	            case R.id.menu_share:
	            	Intent intent = new Intent(android.content.Intent.ACTION_SEND);
	            	intent.setType("text/plain");
	            	intent.putExtra(Intent.EXTRA_SUBJECT, "Acid test ratio");
	            	 // These variables were declared in the menu_copy case; Java scopes them to
	            	 // the whole switch block, so this case assigns them rather than declaring
	            	 // them again.
	            	 curr_question = first_text.getText().toString() + ": ";
					    curr_question_ansewr = first_edit.getText().toString() + "\n";
					    curr_answer = second_text.getText().toString() + ": ";
					    curr_answer_answer = second_edit.getText().toString() + "\n";
					    curr_upcoming = third_text.getText().toString() + ": ";
					    curr_upcoming_answer = third_edit.getText().toString() + "\n";
					    four = four_text.getText().toString() + ": ";
					    four_answer = four_edit.getText().toString() + "\n";
					    curr_total = "Calculated value: " + results.getText().toString();
	            	intent.putExtra(Intent.EXTRA_TEXT,  curr_question + curr_question_ansewr + curr_answer + curr_answer_answer + curr_upcoming + curr_upcoming_answer + four + four_answer + curr_total);
	            	// The chooser lets the user pick any app that accepts plain text sent with
	            	// ACTION_SEND.
	            	startActivity(Intent.createChooser(intent, "Share..."));
	            	return true;
	                
	            case R.id.menu_formula:
	            	showFormula();
	            	return true;
	            case R.id.menu_clear:
	            	// Only the form is reset; the stored use count and favorite flag stay as they
	            	// were.
	            	first_edit.setText("");
	            	second_edit.setText("");
	            	third_edit.setText("");
	            	four_edit.setText("");
	            	results.setText("");
	            	results.setVisibility(View.GONE);
	            	placeholder.setVisibility(View.VISIBLE);
	            	
	            	
	            	return true;
	        }
	        // Item ids not handled above fall through to the framework's default handling.
	        return super.onMenuItemSelected(featureId, item);
	}
}
