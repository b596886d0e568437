/*
 * Calculates how many months of fixed payments it takes to pay off a loan, from an annual
 * percentage rate, a monthly payment and a principal, and shows the count to two decimals.
 * onCreate picks the themed layout, relabels the three shared input rows, opens the listDB helper
 * and reads the favorite flag and use count for the row id passed in the launching intent. The
 * calculation runs from a tap on the result placeholder or from the refresh menu item. Each
 * successful run writes a timestamp and the incremented use count through the helper. The options
 * menu can also copy or share the inputs and result as text, toggle the favorite flag, show the
 * formula and clear the form.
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

public class loan_payoff extends Activity {
	private TableLayout tlayout;
	private TextView undo_button;
	private TextView first_text;
	private TextView second_text;
	private TextView third_text;
	private TextView date_view;
	private TextView value_text;
	private TextView placeholder;
	ArrayList<Long> myArr = new ArrayList<Long>();
	private EditText first_edit;
	private EditText second_edit;
	private EditText third_edit;
	private EditText results;
	private Menu menu;
	/**
	 * 1 when the row is a favorite; any other value gives the "Add to favorites" title. It is
	 * loaded from the "fav" column and flipped by the favorite menu item.
	 */
	private long isFavorite = 0;
	private listDB mDbHelper;
	/**
	 * Row id from the launching screen; every read and write through mDbHelper targets this row.
	 */
	private long mRowId;
	String curr;
	private String PREF_FILE_NAME = "PrefFile";
	private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;
    /**
     * In-memory copy of the row's use count, pre-incremented before each write so that the stored
     * and held values match after every run.
     */
    private long usenum;
    private String use_name;
	
	
    static final int DATE_DIALOG_ID = 0;
    static final int TIME_DIALOG_ID = 1;
    
    @Override
	 protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
	     setContentView(R.layout.three);
	     
	     // The "dark_theme" preference picks which layout the later findViewById calls search, so
	     // both layouts need the same view ids.
	     SharedPreferences settings = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
	     Boolean theme_pref = settings.getBoolean("dark_theme", false);
	     if(theme_pref) {
		 	setContentView(R.layout.three_dark);
	     }
	     else
	     {
	         setContentView(R.layout.three);
	     }
	     
	     SpannableString s = new SpannableString("Finance Wizard");
	     s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

	     //set up the action bar
	     ActionBar actionBar = getActionBar();
	     
	     actionBar.setTitle(s);
	     curr = settings.getString("currency_pref", "$");
    				
         first_text = (TextView)findViewById(R.id.Question_text);
    	 second_text = (TextView)findViewById(R.id.Answer_text); 
    	 third_text = (TextView)findViewById(R.id.upcoming);		
		 value_text = (TextView)findViewById(R.id.image_text);	 
	    	
		 // With labels in this order, first_edit holds the rate, second_edit the payment and
		 // third_edit the principal; the parsing below relies on that mapping, and copy and share
		 // print these labels.
		 first_text.setText("Annual interest rate (%)");
		 second_text.setText("Monthly payment");
		 third_text.setText("Principal");
	     value_text.setText("Loan payoff period");
	     placeholder = (TextView) findViewById(R.id.image_placeholder);
	     
		 third_edit = (EditText) findViewById(R.id.date_text);
		 first_edit = (EditText) findViewById(R.id.question);
		 results = (EditText) findViewById(R.id.results);
		 
	     
		 second_edit = (EditText) findViewById(R.id.answer_edit);
	     
	         tlayout = (TableLayout)findViewById(R.id.TableLayout05);
	         
	         /**********onCreate items***********************************/
	 		//create object of listDB class and open the database
	 		mDbHelper = new listDB(this);
	 		// Opened here and closed in onDestroy; the cursor read and every later updateUsed and
	 		// updateFav call need it open. The row id then comes from the intent's "id" extra, and
	 		// getLong gives 0 if that key is absent.
	 		mDbHelper.open();
	 		
	 		//get extra from previous screen
	 		mRowId = this.getIntent().getExtras().getLong("id");
	 		
	 		//set up menu based on whether in favorites or not
	 		Cursor nCursor = mDbHelper.fetchDeck(mRowId);
			// These values seed the favorite menu title and the running use count.
			isFavorite = nCursor.getLong(nCursor.getColumnIndexOrThrow("fav"));
			usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
			
			// Hands the cursor to the activity, which deactivates, requeries and closes it along
			// with its own lifecycle, so it is not closed here.
			startManagingCursor(nCursor);
			
			usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
			use_name = nCursor.getString(nCursor.getColumnIndexOrThrow("used"));
	         /**********************************************************/	
	     
	     placeholder.setOnClickListener(new View.OnClickListener() {
	    	    // Calculates only when all three fields are non-empty; whitespace-only text passes
	    	    // this check, and the parser then rejects it once it trims to nothing.
	    	    public void onClick(View v) {
	    	    	//see if any fields are empty, if so give popup
	    	    	if((!first_edit.getText().toString().equals("")) && (!second_edit.getText().toString().equals(""))
	    	    			&& (!third_edit.getText().toString().equals(""))){
	                	//to calculate:
	                	//Number of payments =
	                	//-log(1-((P*i)/C))/log(1+i)
	                	
	    	    	
	    	    		try {
	    	    		// Divided by 100 only, so rate stays an annual fraction (6 becomes 0.06)
	    	    		// and the formula divides by 12 itself.
	    	    		double rate = Double.parseDouble(first_edit.getText().toString())/100;
	    	    		double payment = Double.parseDouble(second_edit.getText().toString());
	    	    		double principle = Double.parseDouble(third_edit.getText().toString());
	    	    		// Worked example: 6%, payment 860.66 and principal 10000 give one month's
	    	    		// interest of 10000*0.005 = 50, so (ln 860.66 - ln 810.66)/ln 1.005 ≈
	    	    		// 0.05985/0.0049875 ≈ 12.00 months; at 0% the branch gives 12000/1000 =
	    	    		// 12.00 for a principal of 12000.
	    	    		double payoff_months;
	    	    	

	    	    		// log(M) - log(M - P*r/12) equals -log(1 - P*i/M) with i = r/12, which is
	    	    		// the form in the comment above. The rate was divided by 100, so i is a
	    	    		// monthly fraction.
	    	    		// A 0% rate would give 0/0; the count is then P/M.
	    	    		payoff_months = rate == 0 ? principle / payment : (Math.log(payment) - 
	    	                	Math.log(payment-(principle*rate/12))) / 
	    	                	Math.log(1+(rate/12));
	    	    			

	    	    			// The payment has to exceed one month's interest, P*r/12, for a finite
	    	    			// count; otherwise Math.log gets zero or a negative number and returns
	    	    			// negative infinity or NaN rather than throwing. A finite count prints
	    	    			// with grouping and two decimals, so 12.0004 shows as 12.00.
	    	    			DecimalFormat formatter = new DecimalFormat("#,##0.00");

	    	    			//update times used
	    	    			long timeStamp = System.currentTimeMillis()/1000;
	    	    			// The time is stored in seconds, not milliseconds, next to the use count
	    	    			// raised by one.
	    	    			mDbHelper.updateUsed(mRowId, "times", timeStamp, ++usenum);
	    	    			//swap the placeholder for the result
	    	    			placeholder.setVisibility(View.GONE);
	    	    			results.setText(formatter.format(payoff_months) + " months");
	    	    			results.setVisibility(View.VISIBLE);
	    	    		} catch (NumberFormatException e) {
	    	    			// Bad input lands here before the database write, so the use count and
	    	    			// timestamp stay unchanged.
	    	    			Toast.makeText(loan_payoff.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
	    	    		}
	    	    	
	    	    		}
	    	    		else {
	    	    			
	    	    			Toast
			                .makeText(loan_payoff.this, "One or more required fields is blank", Toast.LENGTH_SHORT)
			                		.show();
	    	    		
	    	    		}
	    	    	
	    	    	//pre-emptively hide the keyboard
	    	    	InputMethodManager imm = (InputMethodManager)getSystemService(
	    					      Context.INPUT_METHOD_SERVICE);
    	    	    // Runs after both the success and the error paths, so the keyboard closes
    	    	    // whether or not a result was shown.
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
    	
    	// Kept so updateMenuTitles can reach the favorite item later; menu is null until this has
    	// run.
    	this.menu = menu;
    	updateMenuTitles();
    	return true;
    }
    
    private void updateMenuTitles() {
    	MenuItem item3 = menu.findItem(R.id.menu_fav);
    	if(isFavorite == 1) {
    		item3.setTitle("Remove from favorites");
    	}
    	else {
    		item3.setTitle("Add to favorites");
    	}
    }
    
    private void showFormula() {
        
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle("Formula");
        
        // Final so the Copy listener can put this same text on the clipboard.
        final TextView formula = new TextView(this);
        formula.setPadding(14, 14, 14, 14);
        formula.setTextSize(16);
        // Display text only; the calculation above does not read it.
        final String help_text = new StringBuilder()
        .append("M = Monthly payment")
        .append("\n")
        .append("P = Principal")
        .append("\n")
        .append("r = Rate")
        .append("\n")
        .append("------------------------------")
        .append("\n")
        .append("(log(M) - log(M - PR/12)) / log(1 + r/12)")
        .toString();
        formula.setText(help_text);
        alert.setView(formula);

        alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int whichButton) {
          ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE); 

		   ClipData clip = ClipData.newPlainText("Loan payoff period", formula.getText().toString()); 
		   clipboard.setPrimaryClip(clip);
		   Toast
	        .makeText(loan_payoff.this, "Copied to clipboard", Toast.LENGTH_SHORT)
	        .show();
        }
        });

        // Cancel has nothing to undo; the dialog closes on either button.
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
    	case R.id.menu_copy:
    		ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE); 
    	   // Builds one "label: value" line per input in the rate, payment, principal order set in
    	   // onCreate, then the result line; after a clear, the result part is empty.
    	   String text1 = first_text.getText().toString() + ": ";
		   String text2 = first_edit.getText().toString() + "\n";
		   String text3 = second_text.getText().toString()  + ": ";
		   String text4 = second_edit.getText().toString()  + "\n";
		   String text5 = third_text.getText().toString() + ": ";
		   String text6 = third_edit.getText().toString() + "\n";
		   String text7 = "Calculated value: " + results.getText().toString();
		   
		   ClipData clip = ClipData.newPlainText("Loan payoff period",
				   text1 + text2 + text3 + text4 + text5 + text6 + text7); 
		   clipboard.setPrimaryClip(clip);
		   Toast
	        .makeText(loan_payoff.this, "Copied to clipboard", Toast.LENGTH_SHORT)
	        .show();
    		return true;
    	case R.id.menu_fav:
			//update the favorites field
			// The database row and the in-memory flag change together, so the menu title matches
			// what is stored.
			if(isFavorite == 0) {
				mDbHelper.updateFav(mRowId, 1);
				isFavorite = 1;
				Toast
		        .makeText(loan_payoff.this, "Added to favorites", Toast.LENGTH_SHORT)
		        .show();
			}
			else {
				mDbHelper.updateFav(mRowId, 0);
				isFavorite = 0;
				Toast
		        .makeText(loan_payoff.this, "Removed from favorites", Toast.LENGTH_SHORT)
		        .show();
			}
			
			//update menu
			updateMenuTitles();
	
			return true;
    	case R.id.menu_formula:
    		
    		showFormula();
    		return true;
    	case R.id.menu_refresh:
    		// Repeats the placeholder tap's validation, parsing and formula, so a change to one
    		// copy needs the same change in the other or the two routes will disagree.
    		if((!first_edit.getText().toString().equals("")) && (!second_edit.getText().toString().equals(""))
    	    			&& (!third_edit.getText().toString().equals(""))){
                	//to calculate:
                	//Number of payments =
                	//-log(1-((P*i)/C))/log(1+i)
                	
    	    	
    	    		try {
    	    		double rate = Double.parseDouble(first_edit.getText().toString())/100;
    	    		double payment = Double.parseDouble(second_edit.getText().toString());
    	    		double principle = Double.parseDouble(third_edit.getText().toString());
    	    		double payoff_months;
    	    	

    	    		// The same 0% branch avoids 0/0 by dividing the principal by the payment.
    	    		payoff_months = rate == 0 ? principle / payment : (Math.log(payment) - 
    	                	Math.log(payment-(principle*rate/12))) / 
    	                	Math.log(1+(rate/12));
    	    			

    	    			DecimalFormat formatter = new DecimalFormat("#,##0.00");

    	    			//update times used
    	    			long tStamp = System.currentTimeMillis()/1000;
    	    			// Pre-increment stores the new count and keeps usenum in step with the
    	    			// stored value for the next run.
    	    			mDbHelper.updateUsed(mRowId, "times", tStamp, ++usenum);
    	    			//swap the placeholder for the result
    	    			placeholder.setVisibility(View.GONE);
    	    			results.setText(formatter.format(payoff_months) + " months");
    	    			results.setVisibility(View.VISIBLE);
    	    		} catch (NumberFormatException e) {
    	    			// Here this is the activity itself, unlike inside the anonymous listener,
    	    			// which needs loan_payoff.this.
    	    			Toast.makeText(this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
    	    		}
    	    	
    	    		}
    	    		else {
    	    			
    	    			Toast
		                .makeText(this, "One or more required fields is blank", Toast.LENGTH_SHORT)
		                		.show();
    	    		
    	    		}
    	    	
    	    	//pre-emptively hide the keyboard
    	    	InputMethodManager imm = (InputMethodManager)getSystemService(
    					      Context.INPUT_METHOD_SERVICE);
    	    	    imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);

    		return true;
    	case R.id.menu_clear:
    		// A result hides the placeholder, so until this reset runs only the refresh item can
    		// recompute; clearing swaps the placeholder back in.
    		first_edit.setText("");
    		second_edit.setText("");
    		third_edit.setText("");
    		results.setText("");
    		results.setVisibility(View.GONE);
    		placeholder.setVisibility(View.VISIBLE);

    		return true;
    	case R.id.menu_share:
    	   // Sends the same "label: value" text as the copy item as plain text, through a chooser
    	   // so the user picks the receiving app.
    	   Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);  
    	   emailIntent.setType("text/plain");

    	   emailIntent.putExtra(Intent.EXTRA_SUBJECT,"Loan payoff period");
    	   
    	   
    	   String msg = first_text.getText().toString() + ": ";
		   String msg1 = first_edit.getText().toString() + "\n";
		   String msg2 = second_text.getText().toString()  + ": ";
		   String msg3 = second_edit.getText().toString()  + "\n";
		   String msg4 = third_text.getText().toString() + ": ";
		   String msg5 = third_edit.getText().toString() + "\n"; 
		   String msg6 = "Calculated value: " + results.getText().toString(); 
    	  
		   emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, 
					msg + msg1 + msg2 + msg3 + msg4 + msg5 + msg6);

    	    startActivity(Intent.createChooser(emailIntent, "Share..."));
    	    return true;
        default:
            // Items this switch does not handle go to the framework's default handling.
            return super.onMenuItemSelected(featureId, item);
   
        }
    }
    
}
