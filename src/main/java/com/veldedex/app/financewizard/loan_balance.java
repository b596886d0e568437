/*
 * Computes the balance still owed on a loan after a number of fixed payments and shows it in a
 * four-field form. onCreate picks the light or dark layout from saved preferences, labels the
 * fields, opens listDB and reads this calculator's row (favorite flag and use count) by the "id"
 * extra. Tapping the placeholder or choosing refresh checks and parses the four fields, computes
 * the balance, stores the raised use count in the database and swaps the placeholder for the
 * formatted result. Other menu items copy or share the inputs and result as text, show the
 * formula, clear the form and toggle the favorite flag, whose menu title follows isFavorite.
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

public class loan_balance extends Activity {
	/**
	 * Row id of this calculator in listDB, taken from the launching Intent; every database read
	 * and update in this class targets it.
	 */
	private long mRowId;
	private listDB mDbHelper;
    private TextView date_view;
    private Menu menu;
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;
    private EditText first_edit;
    private TextView first_text;
    private EditText second_edit;
    private TextView second_text;
    private EditText third_edit;
    private TextView third_text;
    private TextView four_text;
    private EditText four_edit;
    private TextView value_text;
    private TextView placeholder;
    private EditText results;
    private TextView undo_button;
    private TableLayout tlayout;
    ArrayList<Long> myArr = new ArrayList<Long>();
    /**
     * Favorite flag from the "fav" column; the menu toggle writes 1 or 0 back through updateFav
     * and keeps this copy in step.
     */
    private long isFavorite = 0;
    /**
     * Use count from the "used_num" column; each successful calculation raises it by one and
     * stores the new value.
     */
    private long usenum;
    private String use_name;
    static final int DATE_DIALOG_ID = 0;
    static final int TIME_DIALOG_ID = 1;
    /**
     * Preferences file holding both the dark_theme and currency_pref keys read in onCreate.
     */
    private String PREF_FILE_NAME = "PrefFile";
    /**
     * Currency symbol put in front of every result, "$" when no preference is saved.
     */
    String curr;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences pref = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
        Boolean theme_pref = pref.getBoolean("dark_theme", false);
        // Both layouts must define the same view ids, because every findViewById below assumes
        // them whichever one is chosen.
        if (theme_pref) {
        	setContentView(R.layout.four_dark);      
            
        } else {
            setContentView(R.layout.four);

            
        }
        SpannableString s = new SpannableString("Finance Wizard");
        // The span covers the whole title, from index 0 to its length.
        s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

          
        ActionBar abar = getActionBar();
        abar.setTitle(s);
        curr = pref.getString("currency_pref", "$");
        first_text = (TextView) findViewById(R.id.Question_text);
        second_text = (TextView) findViewById(R.id.Answer_text);
        third_text = (TextView) findViewById(R.id.upcoming);
        value_text = (TextView) findViewById(R.id.image_text);
        four_text = (TextView) findViewById(R.id.TextView01);
        
        // The layout carries no labels of its own for this calculator, so they are set here; the
        // copy and share texts read these same label strings back.
        first_text.setText("Original balance");
        second_text.setText("Payment");
        third_text.setText("Rate per period (%)");
        four_text.setText("Payments made");
        value_text.setText("Loan - remaining balance");
        placeholder = (TextView) findViewById(R.id.image_placeholder);
        third_edit = (EditText) findViewById(R.id.date_text);
        first_edit = (EditText) findViewById(R.id.question);
		four_edit = (EditText) findViewById(R.id.EditText01);
        results = (EditText) findViewById(R.id.results);
        second_edit = (EditText) findViewById(R.id.answer_edit);
        tlayout = (TableLayout) findViewById(R.id.TableLayout05);
        mDbHelper = new listDB(this);
        mDbHelper.open();
        Bundle extras = getIntent().getExtras();
        // The starting Intent must carry a long "id" extra; Bundle.getLong gives 0 when that key
        // is absent.
        mRowId = extras.getLong("id");
        // Columns are read at once with no move call, so the cursor from fetchDeck has to be on
        // the row already.
        Cursor nCursor = mDbHelper.fetchDeck(mRowId);
        isFavorite = nCursor.getLong(
        		nCursor.getColumnIndexOrThrow("fav"));
        usenum = nCursor.getLong(
        		nCursor.getColumnIndexOrThrow("used_num"));
        // Lets the activity deactivate and close the cursor along with its own lifecycle.
        startManagingCursor(nCursor);
        usenum = nCursor.getLong(
        		nCursor.getColumnIndexOrThrow("used_num"));
        use_name = nCursor.getString(
        		nCursor.getColumnIndexOrThrow("used"));
        
        // The placeholder doubles as the calculate button; after a result is shown it is hidden
        // and the results field takes its place.
        placeholder.setOnClickListener(new View.OnClickListener(){
            
            

        	
			@Override
			public void onClick(View v) {
				
				// Only empty fields are screened here. Text that Double.parseDouble cannot read
				// throws NumberFormatException, which is caught below.
				if(!first_edit.getText().toString().equals("") && !second_edit.getText().toString().equals("") && !third_edit.getText().toString().equals("") && !four_edit.getText().toString().equals("")){
					try {
					
		        	double original = Double.parseDouble(first_edit.getText().toString());
		        	double payment = Double.parseDouble(second_edit.getText().toString());
		        	// The entered percent is divided by 100, so it is the rate per period: 1 becomes 0.01.
		        	double interest = Double.parseDouble(third_edit.getText().toString()) / 100;
		        	double payments_made = Double.parseDouble(four_edit.getText().toString());
		        	// FV = PV(1+r)^n - P((1+r)^n - 1)/r. For example, 1000 owed, 100 paid, 1
		        	// entered (r = 0.01) and 1 payment give 1010 - 100 = 910. A rate of 0 makes
		        	// the last term 0/0, so that case uses PV - P*n. n may be fractional.
		        	double balance = interest == 0 ? original - payment * payments_made : original * Math.pow(1 + interest, payments_made) - payment*((Math.pow(1 + interest, payments_made)- 1)/interest);
		        	// Groups thousands and keeps two decimals: 1234.5 becomes "1,234.50", shown as
		        	// "$1,234.50"; a negative balance of -50 shows as "$-50.00" because the symbol
		        	// is prefixed before the sign.
		        	DecimalFormat cur_format = new DecimalFormat("#,##0.00");
		        	
		        	long secondsSinceEpoch = System.currentTimeMillis()/1000L;
		        	// Stores the raised use count with the current Unix time in seconds.
		        	mDbHelper.updateUsed(mRowId, "times", secondsSinceEpoch, ++usenum);
			        // Swaps the placeholder for the result; the clear menu item reverses this.
			        placeholder.setVisibility(View.GONE);
			        results.setText(curr + cur_format.format(balance));
			        results.setVisibility(View.VISIBLE);
			        

					} catch (NumberFormatException e) {
						// Also reached when a field holds only spaces: it passes the blank check,
						// but Double.parseDouble trims it to nothing and throws.
						Toast.makeText(loan_balance.this, 
						"One or more fields is not a valid number" ,
						  Toast.LENGTH_SHORT).show();
					}
	        	} else {
	        		Toast.makeText(loan_balance.this, 
	        		"One or more required fields is blank" ,
			          Toast.LENGTH_SHORT).show();
	        	}
	        	// The keyboard is hidden on every outcome, success or either error; any view's
	        	// window token names the same window, so the focused field does not matter.
	        	InputMethodManager imm = (InputMethodManager)getSystemService(
	        			  Context.INPUT_METHOD_SERVICE);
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
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.card_menu, menu);
		// Kept so updateMenuTitles can find the favorite item; it stays null until the options
		// menu is created.
		this.menu = menu;
		updateMenuTitles();
		return true;
	}
	/**
	 * Reads menu, so it may run only once onCreateOptionsMenu has stored it; the favorite case
	 * below calls it after that point.
	 */
	private void updateMenuTitles() {
		
		MenuItem favItem = menu.findItem(R.id.menu_fav);
		if (isFavorite == 1){
			favItem.setTitle("Remove from favorites");
		}else{
			favItem.setTitle("Add to favorites");
		}
    }
	
	/**
	 * Shows the symbol legend in a dialog; Copy puts that same text on the clipboard labelled with
	 * the calculator's heading, and Cancel just lets the dialog close.
	 */
	private void showFormula(){
		
		final AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Formula");
		final TextView formula = new TextView(this);
		formula.setPadding(14,14,14,14);
		formula.setTextSize(16);
		StringBuilder bui = new StringBuilder();
		bui.append("FV = Future value (remainging balance)");
		bui.append("\n");bui.append("PV = Present value (original balance)");
		bui.append("\n");bui.append("n = Number of payments");
		bui.append("\n");bui.append("r = Rate per payment");
		bui.append("\n");bui.append("P = Payment");
		bui.append("\n");bui.append("------------------------------");
		bui.append("\n");bui.append("FV = PV(1 + r)^n - P[((1 + r)^n - 1)/r]");
		formula.setText(bui.toString());                           
		alert.setView(formula);
		alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
  		public void onClick(DialogInterface dialog, int whichButton) {
  			ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE); 
  			ClipData clip = ClipData.newPlainText("Loan - remaining balance", formula.getText().toString()); 
            clipboard.setPrimaryClip(clip);
            Toast.makeText(loan_balance.this, "Copied to clipboard" ,
            		Toast.LENGTH_SHORT).show();;
  		  			
  		  				
  		    		  	
  		  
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
        // Each handled item returns true to consume the event; any other id goes to the
        // superclass.
        switch (item.getItemId()) {
            case R.id.menu_copy:
            	ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE); 
				
				// Builds one "Label: value" line per input, then the result; before any
				// calculation the last line is only "Calculated value: ". With the earlier example
				// it ends "Payments made: 1" and "Calculated value: $910.00".
				String one = first_text.getText().toString() + ": ";
				String one_val = first_edit.getText().toString() + "\n";
				String two = second_text.getText().toString() + ": ";
				String two_val = second_edit.getText().toString() + "\n";
				String three = third_text.getText().toString() + ": ";
				String three_val = third_edit.getText().toString() + "\n";
				String four = four_text.getText().toString() + ": ";
				String four_val = four_edit.getText().toString() + "\n";				
				String five = "Calculated value: " + results.getText().toString();
	        	ClipData clip = ClipData.newPlainText("Loan - remaining balance", one + one_val + two + two_val + three+ three_val + four+ four_val + five); 
	            clipboard.setPrimaryClip(clip);
	            Toast.makeText(this, "Copied to clipboard" ,
	            		Toast.LENGTH_SHORT).show();;
                return true;
        	case R.id.menu_share:
            	// Sends the same text as the copy case through a chooser, with the calculator's
            	// heading as subject; sfive is declared before sfour but is still concatenated
            	// last.
            	Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Loan - remaining balance");
				String sone = first_text.getText().toString() + ": ";
				String sone_val = first_edit.getText().toString() + "\n";
				String stwo = second_text.getText().toString() + ": ";
				String stwo_val = second_edit.getText().toString() + "\n";
				String sthree = third_text.getText().toString() + ": ";
				String sthree_val = third_edit.getText().toString() + "\n";
				String sfive = "Calculated value: " + results.getText().toString();
				String sfour = four_text.getText().toString() + ": ";
				String sfour_val = four_edit.getText().toString() + "\n";
				sendIntent.putExtra(Intent.EXTRA_TEXT, sone + sone_val + stwo + stwo_val + sthree+ sthree_val + sfour+ sfour_val + sfive);
				startActivity(Intent.createChooser(sendIntent, "Share..."));
                return true;
            case R.id.menu_formula:
            	
            	showFormula();
                return true;
            case R.id.menu_refresh:
            	
            	// Repeats the placeholder click's check, calculation, use-count update and
            	// display, so a change to the formula or messages has to be made in both places.
            	if(!first_edit.getText().toString().equals("") && !second_edit.getText().toString().equals("") && !third_edit.getText().toString().equals("") && !four_edit.getText().toString().equals("")){
					try {
					
		        	double original = Double.parseDouble(first_edit.getText().toString());
		        	double payment = Double.parseDouble(second_edit.getText().toString());
		        	double interest = Double.parseDouble(third_edit.getText().toString()) / 100;
		        	double payments_made = Double.parseDouble(four_edit.getText().toString());
		        	double balance = interest == 0 ? original - payment * payments_made : original * Math.pow(1 + interest, payments_made) - payment*((Math.pow(1 + interest, payments_made)- 1)/interest);
		        	DecimalFormat cur_format = new DecimalFormat("#,##0.00");
		        	
		        	long secondsSinceEpoch = System.currentTimeMillis()/1000L;
		        	mDbHelper.updateUsed(mRowId, "times", secondsSinceEpoch, ++usenum);
			        placeholder.setVisibility(View.GONE);
			        results.setText(curr + cur_format.format(balance));
			        results.setVisibility(View.VISIBLE);
			        

					} catch (NumberFormatException e) {
						Toast.makeText(loan_balance.this, 
						"One or more fields is not a valid number" ,
						  Toast.LENGTH_SHORT).show();
					}
	        	} else {
	        		Toast.makeText(loan_balance.this, 
	        		"One or more required fields is blank" ,
			          Toast.LENGTH_SHORT).show();
	        }
            	InputMethodManager imm = (InputMethodManager)getSystemService(
          			  Context.INPUT_METHOD_SERVICE);
          			imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
          	return true;
            case R.id.menu_clear:
               
                
                // Resets only the form; the stored use count and favorite flag are left as they
                // are.
                first_edit.setText("");
                second_edit.setText("");
                third_edit.setText("");
                four_edit.setText("");
                results.setText("");
        		results.setVisibility(View.GONE);
                placeholder.setVisibility(View.VISIBLE);
                return true;
            case R.id.menu_fav:
            	
            	// Writes the new flag to the database first, then updates the in-memory copy, then
            	// retitles the item so the next tap does the opposite.
            	if (isFavorite == 0){
            		
            		mDbHelper.updateFav(mRowId, 1L);
            		
            		isFavorite = 1;
            		Toast.makeText(this, "Added to favorites" ,
            			Toast.LENGTH_SHORT).show();;
            	}else{
            		
	        		mDbHelper.updateFav(mRowId, 0L);
            		
            		isFavorite = 0;
            		Toast.makeText(this, "Removed from favorites" ,
            			Toast.LENGTH_SHORT).show();;
            	}
            	updateMenuTitles();
                return true;
        }

        return super.onMenuItemSelected(featureId, item);
    }

}
