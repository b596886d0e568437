/*
 * Computes the price of a bond from five typed inputs and shows it with the stored currency
 * symbol. onCreate picks a light or dark layout from shared preferences and gives the generic form
 * fields their labels. It also loads the favorite flag and use count of the deck row whose id
 * arrives in the launching intent. The same calculation runs from a tap on the placeholder or from
 * the refresh menu item; each success records a use through listDB and swaps the placeholder for
 * the result field. Other menu items copy or share the inputs and result as text, toggle the
 * favorite flag, clear the form or show the formula, and the listDB helper opened in onCreate
 * stays open until onDestroy.
 */
package com.veldedex.app.financewizard;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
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

public class bond_value extends Activity {
	
	private EditText first_edit;
	private EditText second_edit;
	private EditText third_edit;
	private EditText four_edit;
	private EditText five_edit;	
	private EditText results;
	private TextView value_text;
	/**
	 * Currency prefix put before the formatted price; read from the currency_pref setting, with
	 * "$" when that setting is unset.
	 */
	String curr;
	private TextView first_text;
	private TextView second_text;
	private TextView third_text;
	private TextView four_text;
	private TextView five_text;	
	private String use_name;
	ArrayList<Long> myArr = new ArrayList<Long>();
    /**
     * Favorite flag for this deck row: 1 shows the remove title, any other value shows the add
     * title; loaded in onCreate and switched between 0 and 1 by the favorite menu item.
     */
    private long isFavorite = 0;
	/**
	 * Options menu kept from onCreateOptionsMenu so updateMenuTitles can find the favorite item
	 * later; it is null until the menu has been created.
	 */
	private Menu menu;
	private TextView placeholder;
	private TableLayout tlayout;
	private TextView date_view;
	private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;
    static final int DATE_DIALOG_ID = 0;
    static final int TIME_DIALOG_ID = 1;
	private TextView undo_button;
	/**
	 * Use count loaded from the used_num column; it is incremented and passed to listDB after each
	 * successful calculation.
	 */
	private long usenum;
	/**
	 * Id of the deck row, taken from the intent extra "id"; every listDB read and update in this
	 * activity targets this row.
	 */
	private long mRowId;
	private listDB mDbHelper;
	
	/** The name of the SharedPreferences file. */
	private String PREF_FILE_NAME = "PrefFile";

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // retrieve preferences stored in SharedPrefrences object
        SharedPreferences settings = getSharedPreferences( PREF_FILE_NAME, MODE_PRIVATE);
        // set the visual theme to use based on the stored preference
        Boolean pref = settings.getBoolean("dark_theme", false);
        
        if (pref){
        	setContentView(R.layout.five_dark);
        	
        }
        else {
        	setContentView(R.layout.five);
        }
        final SpannableString s = new SpannableString("Finance Wizard");
        s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        final ActionBar actionBar = getActionBar();
        actionBar.setTitle(s);
        // retrieve currency preference
        curr = settings.getString("currency_pref", "$");
        // The layout's generic labels and fields are reused under ids that say nothing about
        // bonds; the texts set below give them their meaning: first is years N, second coupon
        // rate, third coupons per year m, four face value F, five yield R.
        first_text = (TextView) findViewById(R.id.Question_text);
        second_text = (TextView) findViewById(R.id.Answer_text);
        third_text = (TextView) findViewById(R.id.upcoming);
        
        value_text = (TextView) findViewById(R.id.image_text);
        four_text = (TextView) findViewById(R.id.TextView01);
        five_text = (TextView) findViewById(R.id.TextView02);

        first_text.setText("Years to maturity");
        second_text.setText("Annual coupon rate (%)");
        third_text.setText("Coupons per year");
        
        four_text.setText("Bond value at maturity");
        five_text.setText("Yield to maturity (%)");
        value_text.setText("Bond value");

        placeholder = (TextView) findViewById(R.id.image_placeholder);
        
        third_edit = (EditText) findViewById(R.id.date_text);
		first_edit = (EditText) findViewById(R.id.question);
		
		four_edit = (EditText) findViewById(R.id.EditText01);
		five_edit = (EditText) findViewById(R.id.EditText02);
		
		results = (EditText) findViewById(R.id.results);
		second_edit = (EditText) findViewById(R.id.answer_edit);
		tlayout = (TableLayout) findViewById(R.id.TableLayout05);
		
		//Get DB
		mDbHelper = new listDB(this);	
		mDbHelper.open();
				
		// getExtras must not return null, so the launching intent has to carry extras;
		// Bundle.getLong gives 0 when the "id" key is missing.
		Bundle extras = getIntent().getExtras();
		mRowId = extras.getLong("id");		
		
		// getLong and getString read the cursor's current row, so these reads depend on fetchDeck
		// returning a cursor already positioned on the deck's row; startManagingCursor then ties
		// the cursor to this activity's lifecycle.
		Cursor nCursor = mDbHelper.fetchDeck(mRowId);		
		
		isFavorite = nCursor.getLong(nCursor.getColumnIndexOrThrow("fav"));
		usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));	 				
		startManagingCursor(nCursor);	
	 	usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
	 	use_name = nCursor.getString(nCursor.getColumnIndexOrThrow("used"));
        
        // Tapping the placeholder runs the calculation; the refresh menu item repeats the same
        // steps, so a change to the formula or validation has to be made in both places.
        placeholder.setOnClickListener(new View.OnClickListener()
        {
        @Override
        	public void onClick(View v) {
			String one;
			String two;
			String three;
			String four;
			String five;
			
        	// A blank field stops the calculation before any parsing; text made only of spaces
        	// passes this check and is rejected by parseDouble instead.
        	if(first_edit.getText().toString().equals("") || second_edit.getText().toString().equals("") || third_edit.getText().toString().equals("") || four_edit.getText().toString().equals("") || five_edit.getText().toString().equals("")){
        		Toast.makeText(bond_value.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
        	}
        	else {
        	  try {
        	    one = first_edit.getText().toString();
        	    double num1 = Double.parseDouble(one);
                two = second_edit.getText().toString();
                // Percent inputs are divided by 100 to become fractions, so 5 becomes 0.05; the
                // yield below is scaled the same way.
                double num2 = Double.parseDouble(two) / 100;
                three = third_edit.getText().toString();
                double num3 = Double.parseDouble(three);
                four = four_edit.getText().toString();
                double num4 = Double.parseDouble(four);
                five = five_edit.getText().toString();
                // The yield decides the formula below. At zero the price is F times (1 + c·N),
                // face value plus undiscounted coupons, so F=1000, c=0.05 and N=10 give 1500.
                // Otherwise, with v = (1+R/m)^(−mN), the price is F·(v + (c/R)(1 − v)). With
                // F=1000, c=R=0.05, m=2 and N=10, v is about 0.6103 and the bracket is exactly 1,
                // so a bond whose coupon equals its yield prices at 1000.
                double num5 = Double.parseDouble(five) / 100;

                // m, number of compounding periods per year
                // the interest rate per period is r / m
                // number of payments per year = m
                // the coupon rate as a percent is c
                // maturity value (face value) of the bond is F

                // the price of the bond is
                double currentprice = num5 == 0 ? num4 * (1 + num2 * num1) : num4 * ((1 / Math.pow((1 + (num5 / num3)), (num3 * num1)))
                        + ((num2 / num5) * (1 - Math.pow((1 + (num5 / num3)), (-num3 * num1))))) ;
                
        		// The pattern groups thousands and keeps two decimals: 1500 becomes "1,500.00".
        		DecimalFormat df = new DecimalFormat("#,##0.00");
       		
        		// The use is recorded only after all five fields have parsed, so a
        		// NumberFormatException leaves the count and the stored row untouched.
        		long date = System.currentTimeMillis();
		    	// Integer division truncates the millisecond clock to whole seconds since the
		    	// epoch before it is passed to updateUsed.
		    	long rounded = date/1000;
		    	// usenum is raised before it is stored, so each calculation counts once.
		    	mDbHelper.updateUsed(mRowId, "times", rounded, ++usenum );

        		// The result field takes the placeholder's place.
        		placeholder.setVisibility(View.GONE);
        		// The currency symbol is prepended as it is stored: with "$", a price of 1000
        		// shows as "$1,000.00".
        		results.setText(curr + df.format(currentprice));
        		results.setVisibility(View.VISIBLE);
        	  } catch (NumberFormatException e) {
        		// Any unparseable field, for example "abc" or ".", lands here; nothing is recorded
        		// and the previous result stays on screen.
        		Toast.makeText(bond_value.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
        	  }
        	}
        	
        	// Runs after every outcome (blank, invalid or computed), so the soft keyboard closes
        	// on each tap.
        	InputMethodManager im = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
    		 im.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
	
        	}    	
        });			
		
}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the helper opened in onCreate; no listDB call may run after this point.
		mDbHelper.close();
	}
	
	@Override
	  public boolean onCreateOptionsMenu(Menu menu) {
	  MenuInflater inflater = getMenuInflater();
	  inflater.inflate(R.menu.card_menu, menu);
	  // Stored so that updateMenuTitles, which the favorite toggle also calls, can reach the menu;
	  // before this assignment the menu field is null.
	  this.menu = menu;
	  updateMenuTitles();
	  return true;
	}

	private void updateMenuTitles() {
		 
	  
	  // The favorite item's title follows the current isFavorite value, so it has to be refreshed
	  // after each change to the flag.
	  MenuItem fav = menu.findItem(R.id.menu_fav);
	  if (isFavorite == 1)
	   fav.setTitle("Remove from favorites");  
	  else
	   fav.setTitle("Add to favorites");
	  
	  
	}
	
    /**
     * Shows a dialog with the variable legend and the formula. Its Copy button puts that same text
     * on the clipboard under the label "Bond value", and Cancel only closes the dialog.
     */
    private void showFormula() {
    	AlertDialog.Builder alert = new AlertDialog.Builder(this);

    	alert.setTitle("Formula");
    	
    	final TextView formula = new TextView(this);
    	formula.setPadding(14, 14, 14, 14);
    	formula.setTextSize(16);
    	StringBuilder sDesc = new StringBuilder();
    	sDesc.append("N = Years to maturity").append("\n");
    	sDesc.append("Cr = Annual coupon rate").append("\n");
    	sDesc.append("m = Coupons per year").append("\n");
    	sDesc.append("FV = Bond value at maturity").append("\n");
    	sDesc.append("R = Yield to maturity").append("\n");    	
    	sDesc.append("------------------------------").append("\n");	
    	// The exponents mN and −mN are written inline with no power sign; this text is for display
    	// only and does not drive the calculation.
    	sDesc.append("Bond Value = FV { 1/(1+R/m)mN + (Cr/R) (1 - (1+R/m)-mN)}");
			
    	
    	formula.setText(sDesc.toString());
    	alert.setView(formula);

    	alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
    	public void onClick(DialogInterface dialog, int whichButton) {
    	    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
    	    android.content.ClipData clip = android.content.ClipData
    	        .newPlainText("Bond value", formula.getText().toString());
    	    clipboard.setPrimaryClip(clip);
    	  Toast.makeText(bond_value.this, "Copied to clipboard", Toast.LENGTH_SHORT)
    	      .show();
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
        // Handle all of the possible menu actions.
        switch (item.getItemId()) {
        // Copy writes one "label: value" line per input from the current label and field texts,
        // then the result field's text, which is empty if nothing has been calculated yet.
        case R.id.menu_copy:
     	  {
     	      android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);    	    
     	      StringBuilder sb = new StringBuilder();
      	      sb.append(first_text.getText().toString()).append(": ");
    	      sb.append(first_edit.getText().toString()).append("\n");	    	    	         
    	  	  sb.append(second_text.getText().toString()).append(": ");
  		      sb.append(second_edit.getText().toString()).append("\n");
		      sb.append(third_text.getText().toString()).append(": ");   	      
   	      sb.append(third_edit.getText().toString()).append("\n");
   	      
      sb.append(four_text.getText().toString()).append(": ");   	      
      	      sb.append(four_edit.getText().toString()).append("\n");
      	     
   	      sb.append(five_text.getText().toString()).append(": ");   	      
    	      sb.append(five_edit.getText().toString()).append("\n");
   	      sb.append("Calculated value: ").append(results.getText().toString());    	      
    	      android.content.ClipData clip = android.content.ClipData.newPlainText("Bond value", sb.toString());
    	      clipboard.setPrimaryClip(clip);
    	  }
     	  Toast.makeText(this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
       return true;
            case R.id.menu_fav:
            	// The new flag is written to the row first and then mirrored in isFavorite, so the
            	// menu title and later toggles agree with the stored value.
            	if(isFavorite == 0) {            		
            		mDbHelper.updateFav(mRowId, 1);     
            		isFavorite = 1;
            		Toast.makeText(
                            this,
                            "Added to favorites", Toast.LENGTH_SHORT)
                            .show();
            	}
            	else {            		
            		mDbHelper.updateFav(mRowId, 0);  
            		isFavorite = 0;
            		Toast.makeText(
                            this,
                            "Removed from favorites", Toast.LENGTH_SHORT)
                            .show();
            	}	  
            	updateMenuTitles();
			return true;
            // Clear empties every field and hides the result, so the placeholder is visible and
            // tappable again for a new calculation.
            case R.id.menu_clear:
            	//Clear all fields           	
            	first_edit.setText("");
            	second_edit.setText("");
            	third_edit.setText("");
            	four_edit.setText("");
            	five_edit.setText("");            	
            	results.setText("");
            	results.setVisibility(View.GONE);
            	placeholder.setVisibility(View.VISIBLE);
                return true;    
            // Uses the same validation, formula, use recording and display as the placeholder tap,
            // but starts from the menu; it returns true whether or not the inputs were valid.
            case R.id.menu_refresh:	
            	String one;
    			String two;
    			String three;
    			String four;
    			String five;
    			
            	if(first_edit.getText().toString().equals("") || second_edit.getText().toString().equals("") || third_edit.getText().toString().equals("") || four_edit.getText().toString().equals("") || five_edit.getText().toString().equals("")){
            		Toast.makeText(this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
            	}
            	else {
            	  try {
            	    one = first_edit.getText().toString();
            	    double num1 = Double.parseDouble(one);
                    two = second_edit.getText().toString();
                    double num2 = Double.parseDouble(two) / 100;
                    three = third_edit.getText().toString();
                    double num3 = Double.parseDouble(three);
                    four = four_edit.getText().toString();
                    double num4 = Double.parseDouble(four);
                    five = five_edit.getText().toString();
                    double num5 = Double.parseDouble(five) / 100;


                 // m, number of compounding periods per year
                    // the interest rate per period is r / m
                    // number of payments per year = m
                    // the coupon rate as a percent is c
                    // maturity value (face value) of the bond is F

                    // the price of the bond is
                    double currentprice = num5 == 0 ? num4 * (1 + num2 * num1) : num4 * ((1 / Math.pow((1 + (num5 / num3)), (num3 * num1)))
                            + ((num2 / num5) * (1 - Math.pow((1 + (num5 / num3)), (-num3 * num1))))) ;
                    
            		DecimalFormat df = new DecimalFormat("#,##0.00");
           		
            		long date2 = System.currentTimeMillis();
    		    	long rounded2 = date2/1000;
    		    	mDbHelper.updateUsed(mRowId, "times", rounded2, ++usenum );
            		placeholder.setVisibility(View.GONE);
            		results.setText(curr + df.format(currentprice));
            		results.setVisibility(View.VISIBLE);
            	  } catch (NumberFormatException e) {
            		Toast.makeText(this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
            	  }
            	}
            	
            	InputMethodManager im = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        		 im.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);					 
                return true;
            	
            case R.id.menu_formula:
            	showFormula();
            	
            return true;
            case R.id.menu_share:
            	// Share sends the same text that Copy builds through a chooser, with "Bond value"
            	// as the subject.
            	final Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Bond value");

				StringBuilder sb = new StringBuilder();
		      	      sb.append(first_text.getText().toString()).append(": ");
		    	      sb.append(first_edit.getText().toString()).append("\n");	    	    	         
		    	  	  sb.append(second_text.getText().toString()).append(": ");
		  		      sb.append(second_edit.getText().toString()).append("\n");
				      sb.append(third_text.getText().toString()).append(": ");   	      
		   	      sb.append(third_edit.getText().toString()).append("\n");
		   	      
		  sb.append(four_text.getText().toString()).append(": ");   	      
		      	      sb.append(four_edit.getText().toString()).append("\n");
		      	     
		   	      sb.append(five_text.getText().toString()).append(": ");   	      
		    	      sb.append(five_edit.getText().toString()).append("\n");
		   	      sb.append("Calculated value: ").append(results.getText().toString());    	      
				
				shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, sb.toString());
				startActivity(Intent.createChooser(shareIntent, "Share..."));
			
            return true;
            default:
                // Items not handled above go to the platform's default handling.
                return super.onMenuItemSelected(featureId, item);
            
        }
    }
    
	
	

}
