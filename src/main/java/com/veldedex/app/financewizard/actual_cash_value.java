/*
 * Calculates an item's actual cash value as its price times remaining life over expected life, and
 * shows it on a card screen tied to one database row. onCreate picks a light or dark layout from
 * shared preferences and labels the three input fields. It then opens listDB and reads the row's
 * favourite flag and use count by the "id" extra. A tap on the placeholder and the refresh menu
 * item run the same validation and formula, store a higher use count and swap the placeholder for
 * the result. The options menu also clears, copies, shares, shows the formula and toggles the
 * row's favourite flag.
 */
package com.veldedex.app.financewizard;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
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

/**
 * Each instance serves the single row named by mRowId, and mDbHelper stays open from onCreate
 * until onDestroy so that every handler can write to it.
 */
public class actual_cash_value extends Activity {
	/**
	 * Currency prefix put before every formatted result; it is read from currency_pref and
	 * defaults to "$".
	 */
	String curr;
	private listDB mDbHelper;
	private TextView first_text;
    private TextView second_text;
    private TextView third_text;
    private EditText first_edit;
    private EditText second_edit;
    private EditText third_edit;
    
	private TableLayout tlayout;
    
    ArrayList<Long> myArr = new ArrayList<Long>();
    /**
     * Use count of the row, loaded in onCreate and raised before each successful calculation is
     * written back.
     */
    private long usenum;
    /**
     * Mirrors the row's fav column; 1 means favourite, and both the menu title and the toggle read
     * it.
     */
    private long isFavorite=0;
    private String PREF_FILE_NAME="PrefFile";
    private String use_name;
	private TextView placeholder;
	private EditText results;
	/**
	 * Set in onCreateOptionsMenu; updateMenuTitles dereferences it, so that method must not run
	 * before the menu exists.
	 */
	private Menu menu;
	/**
	 * Row id taken from the launching Intent and used for every database read and write on this
	 * screen.
	 */
	private long mRowId;
	private TextView date_view;
	private TextView undo_button;
	private TextView value_text;
	
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;
    static final int DATE_DIALOG_ID = 0;
    static final int TIME_DIALOG_ID = 1;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.three);
        // Both layouts must define every id looked up below, because
        // findViewById returns null for an id the layout lacks.
        SharedPreferences settings = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
        Boolean theme_pref=settings.getBoolean("dark_theme", false);
        if (theme_pref){
        	setContentView(R.layout.three_dark);
        }else{
        	setContentView(R.layout.three);
        }
        
		// The span runs from 0 to the full length, so the custom typeface covers the whole title.
		SpannableString s = new SpannableString("Finance Wizard");
        s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ActionBar actionBar = getActionBar();
        actionBar.setTitle(s);
        curr=settings.getString("currency_pref", "$");
        
		first_text=(TextView) findViewById(R.id.Question_text);
		second_text=(TextView) findViewById(R.id.Answer_text);
		third_text=(TextView) findViewById(R.id.upcoming);
		value_text=(TextView) findViewById(R.id.image_text);
		
        first_text.setText("Purchase or replacement price of item");
        second_text.setText("Current age of item (years)");
        third_text.setText("Expected life of item (years)");
        
        value_text.setText("ACV");
        
        placeholder=(TextView) findViewById(R.id.image_placeholder);
        third_edit=(EditText) findViewById(R.id.date_text);
        first_edit=(EditText) findViewById(R.id.question);
        results=(EditText) findViewById(R.id.results);
        second_edit=(EditText) findViewById(R.id.answer_edit);
        tlayout=(TableLayout) findViewById(R.id.TableLayout05);
        
        // Opened once here and closed only in onDestroy, so the cursor read below and the later
        // updates share one open helper.
        mDbHelper=new listDB(this);
        mDbHelper.open();
        
        // getExtras returns null when the Intent carries no extras, so the launcher must supply
        // them; getLong yields 0 when "id" is absent.
        Bundle extras = getIntent().getExtras();
		mRowId = extras.getLong("id");
		Cursor nCursor= mDbHelper.fetchDeck(mRowId);
		isFavorite= nCursor.getLong(nCursor.getColumnIndexOrThrow("fav"));
	    usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
        // The activity takes over the cursor's lifecycle, which is why it is not closed in this
        // method.
        startManagingCursor(nCursor);
        usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
        use_name = nCursor.getString(nCursor.getColumnIndexOrThrow("used"));
        
        
        
        // The placeholder view doubles as the calculate button. Its handler matches the
        // menu_refresh case, so a change to the formula or messages must be made in both places.
        placeholder.setOnClickListener(new View.OnClickListener()
        {           
                     @Override
                     public void onClick(View v)
                     {
                    	 // Only fully empty fields are rejected here. Any other text that is not
                    	 // a number makes parseDouble throw NumberFormatException, caught below.
                    	 if (first_edit.getText().toString().equals("")||
                    			 second_edit.getText().toString().equals("")||
                    			 third_edit.getText().toString().equals("")
                    			 ){
                   		  Toast.makeText(actual_cash_value.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
                    	 }else{
                    	 try {
                    		 double amount =Double.parseDouble(first_edit.getText().toString());
                    		 double interest =Double.parseDouble(second_edit.getText().toString());
                    		 double term =Double.parseDouble(third_edit.getText().toString());
                    		 // Remaining life over expected life scales the price: price 1000, age
                    		 // 2 and life 10 give (10-2)*1000/10 = 800. An age beyond the life
                    		 // gives a negative value. A life of 0 does not throw, because double
                    		 // division yields an infinite or NaN result.
                    		 double monthpay=(term-interest)*amount/term;
                    		 
                    			// Grouping and exactly two decimals, so 1234.5 prints as 1,234.50
                    			// with the default locale's separators.
                    			DecimalFormat df = new DecimalFormat("#,##0.00");

                      	   // Seconds since the epoch, stored as the last-used time together with
                      	   // the use count, raised by one.
                      	   long now = System.currentTimeMillis() / 1000L;
                      		// The prefix increment passes the new count, so a row that held 0
                      		// stores 1. Only input where all three fields parsed reaches this
                      		// write.
                      		mDbHelper.updateUsed(mRowId, "times" , now , ++usenum);
                             // Hiding the placeholder and showing results puts the card into its
                             // result state; menu_clear switches it back.
                             placeholder.setVisibility(View.GONE);
                             results.setText(curr+df.format(monthpay));
                             results.setVisibility(View.VISIBLE);
                    	 } catch (NumberFormatException e) {
                    		 Toast.makeText(actual_cash_value.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
                    	 }
                    	 }
                    	 
                		// Runs after either branch, so the keyboard closes whether the input was
                		// accepted, blank or not a number.
                		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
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
		// Kept so that updateMenuTitles can be called again later from the favourite toggle
		// without a menu argument.
		this.menu = menu;

		// Update the top menu title entries
		updateMenuTitles();

		return true;
	}
	
	private void updateMenuTitles() {
		
		MenuItem favItem = menu.findItem(R.id.menu_fav);
		// Only the value 1 selects the remove title; every other value shows the add title.
		if (isFavorite==1) {
			favItem.setTitle("Remove from favorites");
		} else {
			favItem.setTitle("Add to favorites");
		}
	}
	
	private void showFormula(){
		
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
    	alert.setTitle("Formula");
    	// Final so that the Copy listener can read back the exact text the dialog displays.
    	final TextView formula = new TextView(this);
    	formula.setPadding(14, 14, 14, 14);
    	formula.setTextSize(16);
    	StringBuilder formulaText = new StringBuilder();
    	formulaText.append("R = Replacement or purchase price").append("\n");
    	formulaText.append("E = Expected life").append("\n");
    	formulaText.append("C = Current life").append("\n");
    	formulaText.append("------------------------------").append("\n");
    	formulaText.append("R x (E - C) / E");
		formula.setText(formulaText.toString());
    	alert.setView(formula);
    	
    	
    	alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
      		  public void onClick(DialogInterface dialog, int whichButton) {
      			//Copy formula
      				android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
      				android.content.ClipData clip = android.content.ClipData.newPlainText("Actual cash value", formula.getText().toString());
      				clipboard.setPrimaryClip(clip);
      			Toast.makeText(actual_cash_value.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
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
		boolean result = true; 

	    // Handled ids leave result true. Unhandled ids go to the superclass, whose answer is
	    // returned.
	    switch (item.getItemId()) {
	    case R.id.menu_refresh:
	    	 
                    	 if (first_edit.getText().toString().equals("")||
                    			 second_edit.getText().toString().equals("")||
                    			 third_edit.getText().toString().equals("")
                    			 ){
                   		  Toast.makeText(actual_cash_value.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
                    	 }else{
                    	 try {
                    		 double amount =Double.parseDouble(first_edit.getText().toString());
                    		 double interest =Double.parseDouble(second_edit.getText().toString());
                    		 double term =Double.parseDouble(third_edit.getText().toString());
                    		 // Same arithmetic as the click handler: 1000, 2 and 10 display as
                    		 // 800.00 with the currency prefix.
                    		 double monthpay=(term-interest)*amount/term;
                    		 
                    			DecimalFormat df = new DecimalFormat("#,##0.00");

                      	   long now = System.currentTimeMillis() / 1000L;
                      		// A refresh that parses all fields counts as a use, just like a tap on
                      		// the placeholder.
                      		mDbHelper.updateUsed(mRowId, "times" , now , ++usenum);
                             placeholder.setVisibility(View.GONE);
                             results.setText(curr+df.format(monthpay));
                             results.setVisibility(View.VISIBLE);
                    	 } catch (NumberFormatException e) {
                    		 Toast.makeText(actual_cash_value.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
                    	 }
                    	 }
                    	 
                		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                		imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
	    	break;
	    case R.id.menu_formula:
	    	showFormula();
	    	
	    	break;
	    case R.id.menu_clear:
	    	//Clear card
	    	first_edit.setText("");
	    	second_edit.setText("");
	    	third_edit.setText("");
	    	results.setText("");
	    	
	    	// Restores the placeholder so that the next tap on it calculates again.
	    	results.setVisibility(View.GONE);
            placeholder.setVisibility(View.VISIBLE);
	    	break;
	    case R.id.menu_copy:
	    	//Copy whole card
	    	String textToCopy = "";
	    		android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
		    	// Each line pairs the on-screen label with the field text, so relabelling in
		    	// onCreate changes what is copied. An uncalculated card copies an empty result.
		    	textToCopy += first_text.getText().toString() + ": " + first_edit.getText().toString() + "\n";
	    		textToCopy += second_text.getText().toString() + ": " + second_edit.getText().toString() + "\n";
	    		textToCopy += third_text.getText().toString() + ": " + third_edit.getText().toString() + "\n";
	    		textToCopy += "Calculated value: " + results.getText().toString();
	    		android.content.ClipData clip = android.content.ClipData
	    				.newPlainText("Actual cash value", textToCopy);
	    		clipboard.setPrimaryClip(clip);

	    	Toast.makeText(this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
	    	break;
	    case R.id.menu_share:
	    	
	    	// Share whole card
	    	Intent i = new Intent(Intent.ACTION_SEND);
	    	i.setType("text/plain");
	    	i.putExtra(Intent.EXTRA_SUBJECT, "Actual cash value");
    		String myText="";
    		// Builds the same four lines as the copy case, so shared and copied text match.
    		myText += first_text.getText().toString() + ": " + first_edit.getText().toString() + "\n";
    		myText += second_text.getText().toString() + ": " + second_edit.getText().toString() + "\n";
    		myText += third_text.getText().toString() + ": " + third_edit.getText().toString() + "\n";
    		myText += "Calculated value: " + results.getText().toString();
	    	i.putExtra(Intent.EXTRA_TEXT, myText);
	    	// The chooser lists the apps that accept text/plain, and the subject goes along as a
	    	// separate extra.
	    	Intent mailer = Intent.createChooser(i, "Share...");
	    	startActivity(mailer);

	    	break;
	    case R.id.menu_fav:
	    	// The row is written first, then the local flag, then the menu title, so the title
	    	// follows the stored value.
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
	    	
	    	break;
	    default: 
	    	// Lets the superclass handle ids that this card does not define.
	    	result = super.onMenuItemSelected(featureId, item); 
	    	break;
	    }

	    return result; 
	}
}
