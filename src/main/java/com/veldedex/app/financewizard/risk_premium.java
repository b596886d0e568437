/*
 * Computes a risk premium as beta times the gap between the market return and the risk free
 * return, on a screen whose layout follows the dark_theme preference. onCreate looks up the views,
 * opens listDB and loads the favorite flag and use count of the row given by the "id" extra. The
 * placeholder tap and the refresh menu item share one path: check that all three fields are
 * non-empty, parse them, multiply, write the use back through updateUsed, and show the formatted
 * result in place of the placeholder. Other menu items export the three labelled inputs with the
 * result, show the formula, toggle the stored favorite flag, or reset the form. The helper opened
 * in onCreate is closed in onDestroy.
 */
package com.veldedex.app.financewizard;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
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
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class risk_premium extends Activity { 
	
	private String use_name;

    /**
     * The helper's lifetime spans onCreate to onDestroy; the row fetch, the use-count updates and
     * the favorite toggle all go through it.
     */
    private listDB mDbHelper;
    /**
     * Identifies the row whose "fav", "used_num" and "used" columns are read, and which updateUsed
     * and updateFav write.
     */
    private long mRowId;
    /**
     * Null until onCreateOptionsMenu runs; updateMenuTitles relies on it being set.
     */
    private Menu menu;
    /**
     * Use count from "used_num". It only grows, by one per successful calculation, and each new
     * value is written back at once.
     */
    private long usenum;
    ArrayList<Long> myArr = new ArrayList<Long>();
    private TableLayout tlayout;
    /**
     * Compared with 1 for the menu label and with 0 for the toggle, so any other stored value
     * shows "Add to favorites" and toggles to 0.
     */
    private long isFavorite = 0;
    private String PREF_FILE_NAME = "PrefFile";
    private int mYear, mMonth, mDay, mHour, mMinute;
    private TextView undo_button, date_view;
    private TextView first_text, second_text, third_text, value_text, placeholder;
    static final int DATE_DIALOG_ID = 0;
    static final int TIME_DIALOG_ID = 1;

    private EditText first_edit, second_edit, third_edit, results;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    
		super.onCreate(savedInstanceState);
		
	    // The theme flag only selects three_dark or three, so both layouts must provide the same
	    // view ids used below.
	    SharedPreferences settings = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
	    Boolean theme_pref = settings.getBoolean("dark_theme", false);
		if (theme_pref) {
			setContentView(R.layout.three_dark);
		} else {
			setContentView(R.layout.three);
		}
		
	      // TypefaceSpan applies the BebasNeue face from the first character to the last of the
	      // title.
	      SpannableString s = new SpannableString("Finance Wizard");
	     s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(),
	             Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	     ActionBar actionBar = getActionBar();
		 actionBar.setTitle(s);
		
		
		
		
		first_text = (TextView) findViewById(R.id.Question_text);
        second_text = (TextView) findViewById(R.id.Answer_text);
        third_text = (TextView) findViewById(R.id.upcoming);
        value_text = (TextView) findViewById(R.id.image_text);
        
        // Labels are assigned in code, and copy and share read them back, so the exported text
        // follows any change made here.
        first_text.setText("Beta");
        second_text.setText("Risk free return (%)");
        third_text.setText("Market return (%)");
        value_text.setText("Risk premium");
        
        placeholder = (TextView) findViewById(R.id.image_placeholder);
        third_edit = (EditText) findViewById(R.id.date_text);
        first_edit = (EditText) findViewById(R.id.question);
        results = (EditText) findViewById(R.id.results);
        second_edit = (EditText) findViewById(R.id.answer_edit);
       

	    tlayout = (TableLayout) findViewById(R.id.TableLayout05);
	    
        // The helper is opened before the fetch below needs it, and closed in onDestroy.
        mDbHelper = new listDB(this);
        mDbHelper.open();
        
    	Bundle extras = getIntent().getExtras();
    	// The launching intent must supply the row id as a long under "id".
    	mRowId = extras.getLong("id");
    	
        Cursor nCursor = mDbHelper.fetchDeck(mRowId);
        
        
        // Values are read without moving the cursor, so fetchDeck must return it already on the
        // row. A missing column makes getColumnIndexOrThrow throw here.
        isFavorite = nCursor.getLong(nCursor.getColumnIndexOrThrow("fav"));
        usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
        // Lets the activity manage the cursor for the rest of its life.
        startManagingCursor(nCursor);

        usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
        use_name = nCursor.getString(nCursor.getColumnIndexOrThrow("used"));
        
        
        // The refresh menu item mirrors this handler step for step, so edits to the validation,
        // formula or display belong in both.
        placeholder.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            	
            	// All three fields are required. Only empty text is rejected, and non-numeric text
            	// is caught below.
            	if (first_edit.getText().toString().equals("") == false && second_edit.getText().toString().equals("") == false && third_edit.getText().toString().equals("") == false) {
            	try {
            	
            	// The three parses run in order, and the first bad value throws
            	// NumberFormatException. That skips the database write and leaves any previous
            	// result on screen.
            	double first = Double.parseDouble(first_edit.getText().toString());
            	double second = Double.parseDouble(second_edit.getText().toString());
            	double third = Double.parseDouble(third_edit.getText().toString());
        		
            	
            	// Inputs are already percentages, so the product is shown as is
            	double answer = first * (third - second);	

        		
            	// Worked example: beta 1.2, risk free 2 and market 8 give 1.2 * (8 - 2) = 7.2. A
            	// market return below the risk free return gives a negative premium, as beta 1
            	// with risk free 5 and market 3 gives -2.
            	double mRand = answer; 
            	
            	
				// Grouped with two fixed decimals, so 1234.567 becomes "1,234.57".
				DecimalFormat twoDForm = new DecimalFormat("#,##0.00");
 
				Double finalAnswer = mRand;
				
				// Seconds since the epoch go to updateUsed with the pre-incremented count, so a
				// row loaded at 9 uses records 10 on the first calculation.
				long mill = System.currentTimeMillis() / 1000;
		  		
		  		// usenum is raised with each calculation on this screen.
		  		mDbHelper.updateUsed(mRowId, "times", mill, ++usenum);

		  		
		  		
                            // The placeholder is hidden and the result field shown; menu_clear
                            // reverses both.
                            placeholder.setVisibility(View.GONE);
			        		// The text is the number, then "%": 7.2 shows as "7.20%".
			        		results.setText( (twoDForm.format(finalAnswer)) + "%");
			        		results.setVisibility(View.VISIBLE);
            	} catch (NumberFormatException e) {
            		Toast.makeText(risk_premium.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
            	}
            	} else {
		        		Toast.makeText(risk_premium.this,
		        				"One or more required fields is blank", Toast.LENGTH_SHORT).show();
		        	}
		        	// Placed after the if/else so the keyboard closes whether the inputs were
		        	// valid, non-numeric or blank.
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
    	MenuInflater inflater = getMenuInflater();
    	inflater.inflate(R.menu.card_menu, menu);
    	// Saved so later favorite toggles can relabel the item without rebuilding the menu.
    	this.menu = menu;
    	updateMenuTitles();
    	return true;
    }

    /**
     * The label reflects the in-memory flag, which the toggle updates before calling this.
     */
    private void updateMenuTitles() {
    	
    	MenuItem favItem = menu.findItem(R.id.menu_fav);
    	if (isFavorite == 1) {
        	favItem.setTitle("Remove from favorites");  
        } else {
        	favItem.setTitle("Add to favorites");  
        }
    	
    }
    
    /**
     * The dialog text matches the calculation above. Copy puts it on the clipboard labelled "Risk
     * premium", and Cancel just dismisses.
     */
    private void showFormula() {
    	AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Formula");
        final TextView formula = new TextView(this);
        formula.setPadding(14, 14, 14, 14);
        formula.setTextSize(16);
        StringBuilder sb4 = new StringBuilder();
        sb4.append("Beta x (Market return - Risk free return)");
        formula.setText(sb4.toString());
        alert.setView(formula);
        alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
    	        android.content.ClipData clip = android.content.ClipData.newPlainText("Risk premium", formula.getText().toString());
    	        clipboard.setPrimaryClip(clip);
    	        Toast.makeText(risk_premium.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
            }

        });
        alert.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int whichButton) {
                    // Canceled.
                  }
                });
        alert.show();
    }
    
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
    	// Handled ids return true; anything else is passed to the superclass.
    	switch (item.getItemId()) {

    	case R.id.menu_refresh:
    		
            // This is the same check, calculation, use-count write and display as the placeholder
            // click handler.
            if (first_edit.getText().toString().equals("") == false && second_edit.getText().toString().equals("") == false && third_edit.getText().toString().equals("") == false) {
            	try {
            	
            	double first = Double.parseDouble(first_edit.getText().toString());
            	double second = Double.parseDouble(second_edit.getText().toString());
            	double third = Double.parseDouble(third_edit.getText().toString());
        		
            	
            	double answer = first * (third - second);	

        		
            	double mRand = answer; 
            	
            	
				DecimalFormat twoDForm = new DecimalFormat("#,##0.00");
 
				Double finalAnswer = mRand;
				
				long mill = System.currentTimeMillis() / 1000;
		  		
		  		mDbHelper.updateUsed(mRowId, "times", mill, ++usenum);

		  		
		  		
                            placeholder.setVisibility(View.GONE);
			        		results.setText( (twoDForm.format(finalAnswer)) + "%");
			        		results.setVisibility(View.VISIBLE);
            	} catch (NumberFormatException e) {
            		Toast.makeText(risk_premium.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
            	}
            	} else {
		        		Toast.makeText(risk_premium.this,
		        				"One or more required fields is blank", Toast.LENGTH_SHORT).show();
		        	}
		        	InputMethodManager imm = (InputMethodManager)getSystemService(
		      	      Context.INPUT_METHOD_SERVICE);
		      	imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);  	
    		
    		return true;
        // Exports the three labelled inputs and the current result text without recalculating.
        // Example: "Beta: 1.2\nRisk free return (%): 2\nMarket return (%): 8\nCalculated value:
        // 7.20%".
        case R.id.menu_copy:
        	 ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        	 StringBuilder sb = new StringBuilder();
        	 sb.append(first_text.getText().toString() + ": ");
        	 sb.append(first_edit.getText().toString() + "\n");
        	 sb.append(second_text.getText().toString() + ": ");
        	 sb.append(second_edit.getText().toString() + "\n");
        	 sb.append(third_text.getText().toString() + ": ");
        	 sb.append(third_edit.getText().toString() + "\n");
        	 // The result is read as displayed, with its "%" suffix, or as empty text if nothing
        	 // has been calculated since the last clear.
        	 sb.append("Calculated value" + ": " +results.getText().toString());
        	 android.content.ClipData clip = android.content.ClipData.newPlainText("Risk premium", sb.toString());
	        clipboard.setPrimaryClip(clip);
	        Toast.makeText(risk_premium.this, "Copied to clipboard", Toast.LENGTH_SHORT).show(); //let the user know
    		return true;
    	case R.id.menu_formula:
    		showFormula();
    		return true;
    	case R.id.menu_fav:
        	
        
	    		     // The database write happens before the field changes, so the menu label set
	    		     // afterwards matches the stored flag.
	    		     if (isFavorite == 0) {
	     	    		mDbHelper.updateFav(mRowId, 1);
	     	    		isFavorite = 1;
	     	    		Toast.makeText(risk_premium.this, "Added to favorites", Toast.LENGTH_SHORT).show(); 
	     	    	} else {
	     	    		mDbHelper.updateFav(mRowId, 0);
	     	    		isFavorite = 0;
	     	    		Toast.makeText(risk_premium.this, "Removed from favorites", Toast.LENGTH_SHORT).show(); 
	     	    	}
    	    		updateMenuTitles();
        			
        	
    		return true;
    	// Resets all three inputs and the result, and brings the placeholder back so it can be
    	// tapped again.
    	case R.id.menu_clear:
    		first_edit.setText("");
    		second_edit.setText("");
    		third_edit.setText("");
    		results.setText("");
    		results.setVisibility(View.GONE);
    	    placeholder.setVisibility(View.VISIBLE);
    		return true;
    		
    	        	
    	    case R.id.menu_share:
    	    	
    	    	
    	    	
    	        // Carries the same text as menu_copy, rebuilt in sb1, under the subject "Risk
    	        // premium". createChooser asks for the receiving app each time.
    	        Intent shareIntent = new Intent(Intent.ACTION_SEND);
    	        shareIntent.setType("text/plain");
    	        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Risk premium");
    	        StringBuilder sb1 = new StringBuilder();
    	        sb1.append(first_text.getText().toString() + ": ");
    	        sb1.append(first_edit.getText().toString() + "\n");
    	        sb1.append(second_text.getText().toString() + ": ");
    	        sb1.append(second_edit.getText().toString() + "\n");
    	        sb1.append(third_text.getText().toString() + ": ");
    	        sb1.append(third_edit.getText().toString() + "\n");
    	        sb1.append("Calculated value" + ": " +results.getText().toString());
    	        
    	        shareIntent.putExtra(Intent.EXTRA_TEXT, sb1.toString());
    	        startActivity(Intent.createChooser(shareIntent, "Share..."));
    	    	return true;
    	    	
    	
        default:
            return super.onMenuItemSelected(featureId, item);
    	}
    }

}
