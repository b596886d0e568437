/*
 * Computes a break-even quantity from three typed inputs: fixed costs divided by the margin of
 * price over variable cost per unit. onCreate chooses a light or dark layout from shared
 * preferences, gives the generic fields their labels, and reads the favorite flag and use count of
 * the deck row whose id comes in the launching intent. The calculation runs from a tap on the
 * placeholder or from the refresh menu item; each success records a use through listDB and shows
 * the result in place of the placeholder. Menu items also copy or share the inputs and result,
 * toggle the favorite flag, clear the form and show the formula, and the listDB helper stays open
 * from onCreate to onDestroy.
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

public class break_even extends Activity {
	
	private EditText first_edit;
	private EditText second_edit;
	private EditText third_edit;
	
	private EditText results;
	private TextView value_text;
	private TextView first_text;
	private TextView second_text;
	private TextView third_text;
		
	private String use_name;
	ArrayList<Long> myArr = new ArrayList<Long>();
    /**
     * Favorite flag for this deck row: 1 shows the remove title, any other value shows the add
     * title; loaded in onCreate and switched between 0 and 1 by the favorite menu item.
     */
    private long isFavorite = 0;
	/**
	 * Options menu kept from onCreateOptionsMenu so updateMenuTitles can reach the favorite item;
	 * it is null until the menu exists.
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
	 * Use count from the used_num column; it is incremented before each successful calculation is
	 * passed to listDB.
	 */
	private long usenum;
	/**
	 * Row id from the intent extra "id"; every listDB call here targets this row.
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
        	setContentView(R.layout.three_dark);
        	
        }
        else {
        	setContentView(R.layout.three);
        }
        final SpannableString s = new SpannableString("Finance Wizard");
        s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        final ActionBar actionBar = getActionBar();
        actionBar.setTitle(s);
        // The generic label and field ids carry the meanings set below: first is fixed costs,
        // second is sales price per unit, third is variable cost per unit. No currency preference
        // is read here, because the result is a count of units.
        first_text = (TextView) findViewById(R.id.Question_text);
        second_text = (TextView) findViewById(R.id.Answer_text);
        third_text = (TextView) findViewById(R.id.upcoming);
        
        value_text = (TextView) findViewById(R.id.image_text);

        first_text.setText("Fixed costs");
        second_text.setText("Sales price per unit");
        third_text.setText("Variable cost per unit");
        
        value_text.setText("Break-even point");

        placeholder = (TextView) findViewById(R.id.image_placeholder);
        
        third_edit = (EditText) findViewById(R.id.date_text);
		first_edit = (EditText) findViewById(R.id.question);
		
		
		results = (EditText) findViewById(R.id.results);
		second_edit = (EditText) findViewById(R.id.answer_edit);
		tlayout = (TableLayout) findViewById(R.id.TableLayout05);
		
		//Get DB
		mDbHelper = new listDB(this);	
		mDbHelper.open();
				
		// The launching intent must carry extras, since getExtras is used without a null check;
		// Bundle.getLong gives 0 when "id" is absent.
		Bundle extras = getIntent().getExtras();
		mRowId = extras.getLong("id");		
				
		
		// The column reads use the cursor's current row, so they rely on fetchDeck returning a
		// cursor already on the deck's row; startManagingCursor then ties the cursor to this
		// activity's lifecycle.
		Cursor nCursor = mDbHelper.fetchDeck(mRowId);		
		
		isFavorite = nCursor.getLong(nCursor.getColumnIndexOrThrow("fav"));
		usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));	 				
		startManagingCursor(nCursor);	
	 	usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
	 	use_name = nCursor.getString(nCursor.getColumnIndexOrThrow("used"));
        
        // A tap on the placeholder runs the calculation; the refresh menu item repeats the same
        // steps, so validation and formula changes must be made in both places.
        placeholder.setOnClickListener(new View.OnClickListener()
        {
        @Override
        	public void onClick(View v) {
			String one;
			String two;
			String three;
			
        	// Any blank field stops the calculation before parsing; text made only of spaces
        	// passes here and is rejected by parseDouble instead.
        	if(first_edit.getText().toString().equals("") || second_edit.getText().toString().equals("") || third_edit.getText().toString().equals("")){
        		Toast.makeText(break_even.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
        	}
        	else {
        	    try {
        	    one = first_edit.getText().toString();
        	    double num1 = Double.parseDouble(one);
                two = second_edit.getText().toString();
                // All three values are used as typed, with no percentage scaling.
                double num2 = Double.parseDouble(two);
                three = third_edit.getText().toString();
                double num3 = Double.parseDouble(three);

                // break even = fixed cost / sales price per unit - cost per unit
        		
        		double calc = 1;
                
        		// Because calc starts at 1, this is num1 / (num2 − num3): fixed costs 5000, price
        		// 25 and cost 15 give 5000 / 10 = 500. Double division does not throw, so equal
        		// price and cost give an infinite result (NaN when fixed costs are also zero), and
        		// a cost above the price gives a negative count.
        		calc = (calc * num1  / (num2 - num3) ) ;
               
        		// Two decimals with thousands grouping, and no currency prefix: 500 shows as
        		// "500.00", and 12500 as "12,500.00".
        		DecimalFormat df = new DecimalFormat("#,##0.00");
       		
        		// The use is recorded only after all three fields have parsed; the timestamp is
        		// the clock in whole seconds, truncated by integer division.
        		long date = System.currentTimeMillis();
		    	long rounded = date/1000;
		    	// usenum is raised before it is stored, so each calculation counts once.
		    	mDbHelper.updateUsed(mRowId, "times", rounded, ++usenum );

        		// The result replaces the placeholder.
        		placeholder.setVisibility(View.GONE);
        		results.setText(df.format(calc));
        		results.setVisibility(View.VISIBLE);
        	    } catch (NumberFormatException e) {
        	        // An unparseable field such as "abc" lands here; nothing is recorded and the
        	        // earlier result stays on screen.
        	        Toast.makeText(break_even.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
        	    }
        	}
        	
        	// Runs whatever the outcome, so the soft keyboard closes after each tap.
        	InputMethodManager im = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
    		 im.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
	
        	}    	
        });			
		
}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the helper opened in onCreate; no listDB call may follow.
		mDbHelper.close();
	}
	
	@Override
	  public boolean onCreateOptionsMenu(Menu menu) {
	  MenuInflater inflater = getMenuInflater();
	  inflater.inflate(R.menu.card_menu, menu);
	  // Kept so updateMenuTitles can reach the menu again after a favorite toggle; before this
	  // assignment the menu field is null.
	  this.menu = menu;
	  updateMenuTitles();
	  return true;
	}

	private void updateMenuTitles() {
		 
	  
	  // The title follows the current isFavorite value and has to be refreshed after every change
	  // to that flag.
	  MenuItem fav = menu.findItem(R.id.menu_fav);
	  if (isFavorite == 1)
	   fav.setTitle("Remove from favorites");  
	  else
	   fav.setTitle("Add to favorites");
	  
	  
	}
	
    /**
     * Shows the formula in a dialog; Copy puts the same text on the clipboard under the label
     * "Break-even point", and Cancel only closes the dialog.
     */
    private void showFormula() {
    	AlertDialog.Builder alert = new AlertDialog.Builder(this);

    	alert.setTitle("Formula");
    	
    	final TextView formula = new TextView(this);
    	formula.setPadding(14, 14, 14, 14);
    	formula.setTextSize(16);
    	StringBuilder sDesc = new StringBuilder();
    	sDesc.append("Fixed costs / (Average price per unit - average cost per unit)");
			
    	
    	formula.setText(sDesc.toString());
    	alert.setView(formula);

    	alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
    	public void onClick(DialogInterface dialog, int whichButton) {
    	    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
    	    android.content.ClipData clip = android.content.ClipData
    	        .newPlainText("Break-even point", formula.getText().toString());
    	    clipboard.setPrimaryClip(clip);
    	  Toast.makeText(break_even.this, "Copied to clipboard", Toast.LENGTH_SHORT)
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
        // Builds one "label: value" line per input, then the result as displayed.
        case R.id.menu_copy:
     	  {
     	      // The clipboard text lists each input label with its current field text, then the
     	      // result field's text.
     	      android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);    	    
     	      StringBuilder sb = new StringBuilder();
      	      sb.append(first_text.getText().toString()).append(": ");
    	      sb.append(first_edit.getText().toString()).append("\n");	    	    	         
    	  	  sb.append(second_text.getText().toString()).append(": ");
  		      sb.append(second_edit.getText().toString()).append("\n");
		      sb.append(third_text.getText().toString()).append(": ");   	      
   	      sb.append(third_edit.getText().toString()).append("\n");
     	      
   	      sb.append("Calculated value: ").append(results.getText().toString());    	      
    	      android.content.ClipData clip = android.content.ClipData.newPlainText("Break-even point", sb.toString());
    	      clipboard.setPrimaryClip(clip);
    	  }
     	  Toast.makeText(this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
       return true;
            case R.id.menu_fav:
            	// The new flag is written to the row before isFavorite is updated, so the stored
            	// value and the menu title stay in step.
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
            // Clear empties all three inputs and the result, then brings back the placeholder so a
            // tap can calculate again.
            case R.id.menu_clear:
            	//Clear all fields           	
            	first_edit.setText("");
            	second_edit.setText("");
            	third_edit.setText("");
            	            	
            	results.setText("");
            	results.setVisibility(View.GONE);
            	placeholder.setVisibility(View.VISIBLE);
                return true;    
            // Repeats the placeholder tap's validation, calculation, use recording and display
            // from the menu; it returns true whether or not the inputs were valid.
            case R.id.menu_refresh:	
            	String one;
    			String two;
    			String three;
    			
            	if(first_edit.getText().toString().equals("") || second_edit.getText().toString().equals("") || third_edit.getText().toString().equals("")){
            		Toast.makeText(this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
            	}
            	else {
            	    try {
            	    one = first_edit.getText().toString();
            	    double num1 = Double.parseDouble(one);
                    two = second_edit.getText().toString();
                    double num2 = Double.parseDouble(two);
                    three = third_edit.getText().toString();
                    double num3 = Double.parseDouble(three);

                    

                    // break even = fixed cost / sales price per unit - cost per unit
            		double calc = 1;
            		// Same expression as in the tap handler, with the same results for a zero or
            		// negative margin; both copies must change together.
            		calc = (calc * num1  / (num2 - num3) ) ;
            		DecimalFormat df = new DecimalFormat("#,##0.00");
           		
            		long date2 = System.currentTimeMillis();
    		    	long rounded2 = date2/1000;
    		    	mDbHelper.updateUsed(mRowId, "times", rounded2, ++usenum );
            		placeholder.setVisibility(View.GONE);
            		results.setText(df.format(calc));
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
            	// Share sends the same text that Copy builds through a chooser, with "Break-even
            	// point" as the subject.
            	final Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Break-even point");

				StringBuilder sb = new StringBuilder();
		      	      sb.append(first_text.getText().toString()).append(": ");
		    	      sb.append(first_edit.getText().toString()).append("\n");	    	    	         
		    	  	  sb.append(second_text.getText().toString()).append(": ");
		  		      sb.append(second_edit.getText().toString()).append("\n");
				      sb.append(third_text.getText().toString()).append(": ");   	      
		   	      sb.append(third_edit.getText().toString()).append("\n");
		   	      
		   	      sb.append("Calculated value: ").append(results.getText().toString());    	      
				
				shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, sb.toString());
				startActivity(Intent.createChooser(shareIntent, "Share..."));
			
            return true;
            default:
                // Unhandled items go to the platform's default handling.
                return super.onMenuItemSelected(featureId, item);
            
        }
    }
    
	
	

}
