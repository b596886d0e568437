/*
 * Calculates annual percentage yield from a stated rate and a compounding frequency, together with
 * the balance an initial deposit reaches after a number of years at that yield. onCreate picks a
 * light or dark four-field layout from shared preferences and labels the fields. It then opens
 * listDB and loads the row's favourite flag and use count by the "id" extra. A tap on the
 * placeholder and the refresh menu item run identical validation and arithmetic, store a higher
 * use count and show a two-line result. The options menu also clears, copies, shares, shows the
 * formula and toggles the favourite flag.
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
public class annual_percent_yield extends Activity {
	/**
	 * Currency prefix put before the ending balance only; the yield line is shown as a percent.
	 */
	String curr;
	private listDB mDbHelper;
	/**
	 * Fourth input, compounding periods per year. Every handler that reads or clears the first
	 * three fields also handles this one.
	 */
	private EditText four_edit;
	private TextView four_text;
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
     * stored.
     */
    private long usenum;
    /**
     * Mirrors the row's fav column; 1 means favourite for the menu title and the toggle.
     */
    private long isFavorite=0;
    private String PREF_FILE_NAME="PrefFile";
    private String use_name;
	private TextView placeholder;
	private EditText results;
	/**
	 * Set in onCreateOptionsMenu; updateMenuTitles dereferences it, so it must be assigned before
	 * that method runs.
	 */
	private Menu menu;
	/**
	 * Row id from the launching Intent, used for every database call on this screen.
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
        // Both layouts must define every id looked up below, including
        // TextView01 and EditText01 for the fourth field.
        SharedPreferences settings = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
        Boolean theme_pref=settings.getBoolean("dark_theme", false);
        if (theme_pref){
        	setContentView(R.layout.four_dark);
        }else{
        	setContentView(R.layout.four);
        }
		// The span covers the full title from index 0 to its length.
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
		// The fourth label and its field use the ids TextView01 and EditText01, which both
		// four-field layouts must provide.
		four_text=(TextView) findViewById(R.id.TextView01);
        
		
        first_text.setText("Initial deposit");
        second_text.setText("Interest rate (%)");
        third_text.setText("Number of years invested");
        four_text.setText("Compounding periods per year");
        value_text.setText("Annual percentage yield (APY)");
        
        placeholder=(TextView) findViewById(R.id.image_placeholder);
        third_edit=(EditText) findViewById(R.id.date_text);
        first_edit=(EditText) findViewById(R.id.question);
        four_edit=(EditText) findViewById(R.id.EditText01);
        results=(EditText) findViewById(R.id.results);
        second_edit=(EditText) findViewById(R.id.answer_edit);
        tlayout=(TableLayout) findViewById(R.id.TableLayout05);
        
        // Opened once here and closed only in onDestroy, so the cursor read and the later updates
        // share one open helper.
        mDbHelper=new listDB(this);
        mDbHelper.open();
        

        // getExtras returns null when the Intent carries no extras, so the launcher must supply
        // them; getLong yields 0 when "id" is absent.
        Bundle extras = getIntent().getExtras();
		mRowId = extras.getLong("id");
		Cursor nCursor= mDbHelper.fetchDeck(mRowId);
		isFavorite= nCursor.getLong(nCursor.getColumnIndexOrThrow("fav"));
	    usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
        // The activity takes over the cursor's lifecycle, so it is not closed here.
        startManagingCursor(nCursor);
        usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
        use_name = nCursor.getString(nCursor.getColumnIndexOrThrow("used"));
        
        // The placeholder view acts as the calculate button. Its handler matches the menu_refresh
        // case, so formula changes belong in both.
        placeholder.setOnClickListener(new View.OnClickListener()
        {           
                     @Override
                     public void onClick(View v)
                     {
                    	 // All four fields are required. Non-empty text that is not a number makes
                    	 // parseDouble throw NumberFormatException, caught below.
                    	 if (		 first_edit.getText().toString().equals("")||
                    			 second_edit.getText().toString().equals("")||
                    			 third_edit.getText().toString().equals("")||
                    			 four_edit.getText().toString().equals("")
                    			 ){
                   		  Toast.makeText(annual_percent_yield.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
                    	 }else{
                    		 try{
                    		 double init_investment =Double.parseDouble(first_edit.getText().toString());
                    		 double t1 =Double.parseDouble(second_edit.getText().toString());
                    		 // The rate is typed as a percent, so 5 becomes 0.05.
                    		 t1=t1/100;
                    		 double years =Double.parseDouble(third_edit.getText().toString());
                    		 double n =Double.parseDouble(four_edit.getText().toString());
                    		 // Per-period rate: 0.05 with 12 periods gives a base of about
                    		 // 1.0041667.
                    		 double base = 1 + (t1 / n);  
                    		 double exponent = n;  
                    		 // Compounding the base n times and subtracting 1 gives the effective
                    		 // yearly rate: 1.0041667^12 - 1 is about 0.05116, shown as 5.12%.
                    		 // With n = 0, Math.pow returns 1 for any base, even NaN, so the yield
                    		 // is 0 and the balance equals the deposit.
                    		 double interm_rate = Math.pow(base, exponent) - 1;
                    		 // Grows the deposit at the effective rate, fractional years included:
                    		 // 1000 over 10 years at 0.05116 gives about 1,647.01.
                    		 double end_bal=init_investment*Math.pow(1+interm_rate, years);
                    		 
                    			// Grouping with two fixed decimals, used for both the percent and
                    			// the balance.
                    			DecimalFormat df = new DecimalFormat("#,##0.00");

		                      	   // Seconds since the epoch, stored as the last-used time
		                      	   // together with the use count, raised by one.
		                      	   long now = System.currentTimeMillis() / 1000L;
		                      		// The prefix increment stores the new count, and only input
		                      		// where all four fields parsed reaches this write.
		                      		mDbHelper.updateUsed(mRowId, "times" , now , ++usenum);
		                             placeholder.setVisibility(View.GONE);
		                             // Two lines in one field: the yield times 100 with two
		                             // decimals and a percent sign, then the balance with the
		                             // currency prefix.
		                             results.setText("APY: "+df.format(interm_rate*100)+"%\nEnding balance: "+curr+df.format(end_bal));
		                             results.setVisibility(View.VISIBLE);
                    		 } catch (NumberFormatException e) {
                    			 Toast.makeText(annual_percent_yield.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
                    		 }
                    	 }
                    	 
                		// Runs after either branch, so the keyboard closes on accepted, blank or
                		// invalid input alike.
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
		// Kept so that the favourite toggle can refresh the title later through updateMenuTitles.
		this.menu = menu;

		// Update the top menu title entries
		updateMenuTitles();

		return true;
	}
	
	private void updateMenuTitles() {
		
		MenuItem favItem = menu.findItem(R.id.menu_fav);
		// Only the value 1 selects the remove title.
		if (isFavorite==1) {
			favItem.setTitle("Remove from favorites");
		} else {
			favItem.setTitle("Add to favorites");
		}
	}
	
	private void showFormula(){
		
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
    	alert.setTitle("Formula");
    	// Final so that the Copy listener copies exactly the text shown in the dialog.
    	final TextView formula = new TextView(this);
    	formula.setPadding(14, 14, 14, 14);
    	formula.setTextSize(16);
    	StringBuilder formulaText = new StringBuilder();
    	formulaText.append("r = Stated annual interest rate").append("\n");
    	formulaText.append("n = Number of times compounded").append("\n");
    	formulaText.append("------------------------------").append("\n");
    	// The dialog shows only the yield formula; the ending balance, deposit times (1 + APY) to
    	// the power of years, is computed but not listed.
    	formulaText.append("APY = (1 + r/n)^n - 1");
		formula.setText(formulaText.toString());
    	alert.setView(formula);
    	
    	
    	alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
      		  public void onClick(DialogInterface dialog, int whichButton) {
      			//Copy formula
      				android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
      				android.content.ClipData clip = android.content.ClipData.newPlainText("Annual percentage yield (APY)", formula.getText().toString());
      				clipboard.setPrimaryClip(clip);
      			Toast.makeText(annual_percent_yield.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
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

	    // Handled ids return true; any other id is passed to the superclass, whose answer is
	    // returned.
	    switch (item.getItemId()) {
	    case R.id.menu_refresh:
	    	 
                    	 if (		 first_edit.getText().toString().equals("")||
                    			 second_edit.getText().toString().equals("")||
                    			 third_edit.getText().toString().equals("")||
                    			 four_edit.getText().toString().equals("")
                    			 ){
                   		  Toast.makeText(annual_percent_yield.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
                    	 }else{
                    		 try{
                    		 double init_investment =Double.parseDouble(first_edit.getText().toString());
                    		 double t1 =Double.parseDouble(second_edit.getText().toString());
                    		 t1=t1/100;
                    		 double years =Double.parseDouble(third_edit.getText().toString());
                    		 double n =Double.parseDouble(four_edit.getText().toString());
                    		 double base = 1 + (t1 / n);  
                    		 double exponent = n;  
                    		 // Same arithmetic as the click handler: 5%, 12 periods, 1000 and 10
                    		 // years show 5.12% and 1,647.01.
                    		 double interm_rate = Math.pow(base, exponent) - 1;
                    		 double end_bal=init_investment*Math.pow(1+interm_rate, years);
                    		 
                    			DecimalFormat df = new DecimalFormat("#,##0.00");

		                      	   long now = System.currentTimeMillis() / 1000L;
		                      		// A refresh that parses all four fields counts as a use, just
		                      		// like a tap on the placeholder.
		                      		mDbHelper.updateUsed(mRowId, "times" , now , ++usenum);
		                             placeholder.setVisibility(View.GONE);
		                             results.setText("APY: "+df.format(interm_rate*100)+"%\nEnding balance: "+curr+df.format(end_bal));
		                             results.setVisibility(View.VISIBLE);
                    		 } catch (NumberFormatException e) {
                    			 Toast.makeText(annual_percent_yield.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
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
	    	four_edit.setText("");
	    	results.setText("");
	    	
	    	results.setVisibility(View.GONE);
            // Restores the placeholder so that the next tap on it calculates again.
            placeholder.setVisibility(View.VISIBLE);
	    	break;
	    case R.id.menu_copy:
	    	//Copy whole card
	    	String textToCopy = "";
	    		android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
		    	// Each line pairs the visible label with the field text, so the four labels set in
		    	// onCreate decide the copied wording.
		    	textToCopy += first_text.getText().toString() + ": " + first_edit.getText().toString() + "\n";
	    		textToCopy += second_text.getText().toString() + ": " + second_edit.getText().toString() + "\n";
	    		textToCopy += third_text.getText().toString() + ": " + third_edit.getText().toString() + "\n";
	    		textToCopy += four_text.getText().toString() + ": " + four_edit.getText().toString() + "\n";
	    		textToCopy += "Calculated value: " + results.getText().toString();
	    		// The clip label matches the share subject and the formula copy label.
	    		android.content.ClipData clip = android.content.ClipData.newPlainText("Annual percentage yield (APY)", textToCopy);
	    		clipboard.setPrimaryClip(clip);

	    	Toast.makeText(this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
	    	break;
	    case R.id.menu_share:
	    	
	    	// Share whole card
	    	Intent i = new Intent(Intent.ACTION_SEND);
	    	i.setType("text/plain");
	    	i.putExtra(Intent.EXTRA_SUBJECT, "Annual percentage yield (APY)");
    		String myText="";
    		myText += first_text.getText().toString() + ": " + first_edit.getText().toString() + "\n";
    		myText += second_text.getText().toString() + ": " + second_edit.getText().toString() + "\n";
    		myText += third_text.getText().toString() + ": " + third_edit.getText().toString() + "\n";
    		myText += four_text.getText().toString() + ": " + four_edit.getText().toString() + "\n";
    		myText += "Calculated value: " + results.getText().toString();
	    	i.putExtra(Intent.EXTRA_TEXT, myText);
	    	// The chooser lists the apps that accept text/plain for the shared card text.
	    	Intent mailer = Intent.createChooser(i, "Share...");
	    	startActivity(mailer);

	    	break;
	    case R.id.menu_fav:
	    	if (isFavorite==0) {
	    		// The row is written before the local flag and the title change, so the menu
	    		// follows the stored state.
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
