/*
 * Computes return on investment as a percentage from an earnings figure and an initial investment,
 * on a screen whose layout is chosen by the dark_theme preference. onCreate looks up the views,
 * opens listDB and reads the row named by the "id" extra for its favorite flag and use count.
 * Tapping the placeholder and choosing the refresh menu item run the same parse, compute and
 * format steps, record the use through updateUsed, and swap the placeholder for the result field.
 * The options menu also copies or shares the labelled inputs with the result, shows the formula,
 * toggles the favorite flag in the database and in memory, and clears the form. The database
 * helper opened in onCreate is closed in onDestroy.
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

public class return_on_investment extends Activity { 
	
	private String use_name;

    /**
     * Opened in onCreate and closed in onDestroy; every read and write of the row goes through it
     * in between.
     */
    private listDB mDbHelper;
    /**
     * Row id taken from the launching intent; it keys the initial fetch and every updateUsed and
     * updateFav call.
     */
    private long mRowId;
    /**
     * Kept from onCreateOptionsMenu so updateMenuTitles can relabel the favorite item later; it is
     * null until the menu has been created.
     */
    private Menu menu;
    String curr;
    private long usenum;
    ArrayList<Long> myArr = new ArrayList<Long>();
    private TableLayout tlayout;
    /**
     * Loaded from the row's "fav" column. The menu label treats only 1 as a favorite, while the
     * toggle treats only 0 as not a favorite and sets any other value to 0.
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
		
	    // Settings come from the private "PrefFile" store. dark_theme only picks which layout is
	    // inflated, so both layouts must contain every view id looked up below.
	    SharedPreferences settings = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
	    Boolean theme_pref = settings.getBoolean("dark_theme", false);
		if (theme_pref) {
			setContentView(R.layout.two_dark);
		} else {
			setContentView(R.layout.two);
		}
		
	      // The span covers the whole title, so every character is drawn in the BebasNeue face
	      // through TypefaceSpan.
	      SpannableString s = new SpannableString("Finance Wizard");
	     s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(),
	             Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	     ActionBar actionBar = getActionBar();
		 actionBar.setTitle(s);
		
		
        curr = settings.getString("currency_pref", "$");
		
		
		first_text = (TextView) findViewById(R.id.Question_text);
        second_text = (TextView) findViewById(R.id.Answer_text);
        third_text = (TextView) findViewById(R.id.upcoming);
        value_text = (TextView) findViewById(R.id.image_text);
        
        // The labels are set here, not in the layout. Copy and share read them back, so renaming a
        // label also changes the exported text.
        first_text.setText("Earnings");
        second_text.setText("Initial investment");
        third_text.setText("Number of periods");
        value_text.setText("Return on investment");
        
        placeholder = (TextView) findViewById(R.id.image_placeholder);
        third_edit = (EditText) findViewById(R.id.date_text);
        first_edit = (EditText) findViewById(R.id.question);
        results = (EditText) findViewById(R.id.results);
        second_edit = (EditText) findViewById(R.id.answer_edit);
       

	    tlayout = (TableLayout) findViewById(R.id.TableLayout05);
	    
        // The helper must be open before fetchDeck is called below.
        mDbHelper = new listDB(this);
        mDbHelper.open();
        
    	Bundle extras = getIntent().getExtras();
    	// The launching intent must carry the row id as a long "id" extra.
    	mRowId = extras.getLong("id");
    	
        Cursor nCursor = mDbHelper.fetchDeck(mRowId);
        
        
        // Columns are read straight from the returned cursor, so fetchDeck must leave it on the
        // wanted row. getColumnIndexOrThrow throws at once if a column is missing.
        isFavorite = nCursor.getLong(nCursor.getColumnIndexOrThrow("fav"));
        usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
        // Hands the cursor to the activity so that its lifetime follows the activity's.
        startManagingCursor(nCursor);

        usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
        use_name = nCursor.getString(nCursor.getColumnIndexOrThrow("used"));
        
        
        // The refresh menu item repeats these exact steps, so any change to the calculation or
        // display here must also be made there.
        placeholder.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            	
            	// Only empty text is rejected here. Text such as "abc" or "." is caught below.
            	if (first_edit.getText().toString().equals("") == false && second_edit.getText().toString().equals("") == false) {
            	try {
            	
            	// parseDouble also accepts forms such as "1e3" and ignores surrounding spaces. Any
            	// other text throws NumberFormatException, which skips both the database write and
            	// the result update.
            	double first = Double.parseDouble(first_edit.getText().toString());
            	double second = Double.parseDouble(second_edit.getText().toString());
        		
            	
            	// Worked example: earnings 1500 and an investment of 1000 give (500 / 1000) * 100
            	// = 50, shown as "50.00%"; earnings of 800 give -20.00%. An investment of 0 throws
            	// nothing, because double division yields an infinite or NaN value that is
            	// formatted as is. The third field does not enter the result.
            	double answer = ((first - second)/(second)) * 100;	
            	
            	double mRand = answer; 
            	
            	
				// The pattern uses grouping and exactly two decimals, so 12345.678 formats as
				// "12,345.68".
				DecimalFormat twoDForm = new DecimalFormat("#,##0.00");
 
				Double finalAnswer = mRand;
				
				// The time is in seconds since the epoch. The count is pre-incremented, so a row
				// loaded with 4 uses stores 5 after the first calculation here.
				long mill = System.currentTimeMillis() / 1000;
		  		
		  		// usenum is raised with each calculation on this screen.
		  		mDbHelper.updateUsed(mRowId, "times", mill, ++usenum);

		  		
		  		
                            // The result field takes the placeholder's place; menu_clear swaps
                            // them back.
                            placeholder.setVisibility(View.GONE);
			        		results.setText((twoDForm.format(finalAnswer) + "%"));
			        		results.setVisibility(View.VISIBLE);
            	} catch (NumberFormatException e) {
            		Toast.makeText(return_on_investment.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
            	}
            	} else {
		        		Toast.makeText(return_on_investment.this,
		        				"One or more required fields is blank", Toast.LENGTH_SHORT).show();
		        	}
		        	// This sits outside the if/else, so the keyboard is hidden after a success, a
		        	// parse failure or blank fields alike.
		        	InputMethodManager imm = (InputMethodManager)getSystemService(
		      	      Context.INPUT_METHOD_SERVICE);
		      	imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);  	
		        } 
		});
        
	 
	}
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Releases the helper opened in onCreate.
    	mDbHelper.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	MenuInflater inflater = getMenuInflater();
    	inflater.inflate(R.menu.card_menu, menu);
    	// Stored because updateMenuTitles needs the inflated menu to find menu_fav.
    	this.menu = menu;
    	updateMenuTitles();
    	return true;
    }

    /**
     * Called when the menu is created and after each favorite toggle, so the label always follows
     * isFavorite.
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
     * The dialog's Copy button places the formula text on the clipboard under the label "Return on
     * investment"; Cancel only dismisses it.
     */
    private void showFormula() {
    	AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Formula");
        final TextView formula = new TextView(this);
        formula.setPadding(14, 14, 14, 14);
        formula.setTextSize(16);
        StringBuilder sb4 = new StringBuilder();
        sb4.append("(Earnings - Initial investment)/Initial investment");
        formula.setText(sb4.toString());
        alert.setView(formula);
        alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
    	        android.content.ClipData clip = android.content.ClipData.newPlainText("Return on investment", formula.getText().toString());
    	        clipboard.setPrimaryClip(clip);
    	        Toast.makeText(return_on_investment.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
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
    	// Each handled item returns true to consume the selection. Unknown ids go to the
    	// superclass.
    	switch (item.getItemId()) {

    	case R.id.menu_refresh:
    		
            // These are the same validation, calculation, use-count write and display as the
            // placeholder click.
            if (first_edit.getText().toString().equals("") == false && second_edit.getText().toString().equals("") == false) {
            	try {
        	
            	double first = Double.parseDouble(first_edit.getText().toString());
            	double second = Double.parseDouble(second_edit.getText().toString());
        		
            	
            	double answer = ((first - second)/(second)) * 100;	
            	
            	double mRand = answer; 
            	
            	
				DecimalFormat twoDForm = new DecimalFormat("#,##0.00");
 
				Double finalAnswer = mRand;
				
				long mill = System.currentTimeMillis() / 1000;
		  		
		  		mDbHelper.updateUsed(mRowId, "times", mill, ++usenum);

		  		
		  		
                            placeholder.setVisibility(View.GONE);
			        		results.setText((twoDForm.format(finalAnswer) + "%"));
			        		results.setVisibility(View.VISIBLE);
            	} catch (NumberFormatException e) {
            		Toast.makeText(return_on_investment.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
            	}
            	} else {
		        		Toast.makeText(return_on_investment.this,
		        				"One or more required fields is blank", Toast.LENGTH_SHORT).show();
		        	}
		        	InputMethodManager imm = (InputMethodManager)getSystemService(
		      	      Context.INPUT_METHOD_SERVICE);
		      	imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);  	
    		
    		return true;
        // Builds text such as "Earnings: 1500\nInitial investment: 1000\nCalculated value: 50.00%"
        // from the current field texts without recalculating. If nothing has been calculated, the
        // value part is empty.
        case R.id.menu_copy:
        	 ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        	 String first_gen = first_text.getText().toString() + ": ";
        	 String first_answer = first_edit.getText().toString() + "\n";
        	 String second_gen = second_text.getText().toString() + ": ";
        	 String second_answer = second_edit.getText().toString() + "\n";
        	 String result_gen = "Calculated value" + ": " + results.getText().toString();
        	 android.content.ClipData clip = android.content.ClipData.newPlainText("Return on investment", first_gen + first_answer + second_gen + second_answer + result_gen);
	        clipboard.setPrimaryClip(clip);
	        Toast.makeText(return_on_investment.this, "Copied to clipboard", Toast.LENGTH_SHORT).show(); //let the user know
    		return true;
    	case R.id.menu_formula:
    		showFormula();
    		return true;
    	case R.id.menu_fav:
        	
        
	    		     // The new flag is written to the database first and then mirrored in memory,
	    		     // so the menu label matches the stored value.
	    		     if (isFavorite == 0) {
	     	    		mDbHelper.updateFav(mRowId, 1);
	     	    		isFavorite = 1;
	     	    		Toast.makeText(return_on_investment.this, "Added to favorites", Toast.LENGTH_SHORT).show(); 
	     	    	} else {
	     	    		mDbHelper.updateFav(mRowId, 0);
	     	    		isFavorite = 0;
	     	    		Toast.makeText(return_on_investment.this, "Removed from favorites", Toast.LENGTH_SHORT).show(); 
	     	    	}
    	    		updateMenuTitles();
        			
        	
    		return true;
    	// Empties the inputs and the result, then restores the placeholder so that the next tap
    	// can calculate again.
    	case R.id.menu_clear:
    		first_edit.setText("");
    		second_edit.setText("");
    		third_edit.setText("");
    		results.setText("");
    		results.setVisibility(View.GONE);
    	    placeholder.setVisibility(View.VISIBLE);
    		return true;
    		
    	        	
    	    case R.id.menu_share:
    	    	
    	    	
    	    	
    	        // Sends the same two-input text as menu_copy with "Return on investment" as the
    	        // subject. The chooser lets the user pick a receiving app each time.
    	        Intent shareIntent = new Intent(Intent.ACTION_SEND);
    	        shareIntent.setType("text/plain");
    	        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Return on investment");
                String first_gen1 = first_text.getText().toString() + ": ";
           	 String first_answer1 = first_edit.getText().toString() + "\n";
           	 String second_gen1 = second_text.getText().toString() + ": ";
           	 String second_answer1 = second_edit.getText().toString() + "\n";
           	 String result_gen1 = "Calculated value" + ": " + results.getText().toString();
    	        shareIntent.putExtra(Intent.EXTRA_TEXT, first_gen1 + first_answer1 + second_gen1 + second_answer1 + result_gen1);
    	        startActivity(Intent.createChooser(shareIntent, "Share..."));
    	    	return true;
    	    	
    	
        default:
            return super.onMenuItemSelected(featureId, item);
    	}
    }

}
