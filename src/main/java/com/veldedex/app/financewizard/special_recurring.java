/*
 * Quarterly recurring-deposit calculator screen: it reads an installment, an interest percentage
 * and a count of quarters, works out the maturity value of an annuity due and shows it after the
 * chosen currency symbol. onCreate picks a light or dark layout from the shared preferences,
 * relabels the generic layout fields, opens the listDB helper and loads this calculator's row,
 * whose id must arrive as the "id" intent extra. Tapping the placeholder or the refresh menu item
 * runs the same calculation, raises the stored use count and swaps the placeholder for the result.
 * The menu can also clear the fields, show or copy the formula, toggle the favorite flag, and
 * share or copy the inputs with the result.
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
import android.text.SpannableString;
import android.text.Spanned;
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

/**
 * The activity owns the database helper from onCreate until onDestroy, and both database writes,
 * use count and favorite flag, go to the row mRowId.
 */
public class special_recurring extends Activity {

    private EditText first_edit, second_edit, results, third_edit;
	private TextView date_view, undo_button, first_text, second_text, third_text, value_text, placeholder;
	private listDB mDbHelper;
	private Menu menu;
	
	private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;
	private TableLayout tlayout;
    /**
     * Currency symbol put in front of each formatted result; it is read from the currency_pref
     * preference and is "$" when unset.
     */
    String curr;
    static final int DATE_DIALOG_ID = 0;
    static final int TIME_DIALOG_ID = 1;
	/**
	 * mRowId is this calculator's database row; usenum mirrors its used_num column and is raised
	 * in memory before each write, so repeated calculations keep counting up.
	 */
	private long mRowId, usenum;
	/**
	 * Favorite flag from the row's fav column, 0 meaning not a favorite; the menu toggle writes 1
	 * or 0 back and keeps this copy in step.
	 */
	private long isFavorite = 0;
    private String use_name;
	/**
	 * Private preference file that holds both the dark_theme and currency_pref settings read in
	 * onCreate.
	 */
	private String PREF_FILE_NAME = "PrefFile";
	ArrayList<Long> myArr = new ArrayList<Long>();
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Boolean theme_pref;
		SharedPreferences settings = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
		theme_pref = settings.getBoolean("dark_theme", false);
        // The dark flag defaults to false, so an unset preference gives the light layout; both
        // layouts need the same view ids, because the lookups below do not depend on the theme.
        if(theme_pref)
        {
        	setContentView(R.layout.three_dark);
        }
        else
        {
        	setContentView(R.layout.three);
        }

        SpannableString s = new SpannableString("Finance Wizard");
        // The span covers the whole title, from 0 to its length, and SPAN_EXCLUSIVE_EXCLUSIVE
        // keeps it from spreading onto text inserted at either edge.
        s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        final ActionBar actionBar = getActionBar();
        actionBar.setTitle(s);
		
		curr = settings.getString("currency_pref", "$");
		
    	// The layout's view ids are generic, so the labels set next give them their meaning here:
    	// first_edit holds the installment, second_edit the rate and third_edit the quarter count.
    	first_text = (TextView) findViewById(R.id.Question_text);
        second_text = (TextView) findViewById(R.id.Answer_text);
        third_text = (TextView) findViewById(R.id.upcoming);
        value_text = (TextView) findViewById(R.id.image_text);
        
        first_text.setText("Quarterly installment");
        second_text.setText("Rate of Interest");
        third_text.setText("Number of Quarters");
        value_text.setText("Maturity Value");
        
        placeholder = (TextView) findViewById(R.id.image_placeholder);
        
        third_edit = (EditText) findViewById(R.id.date_text);
		first_edit = (EditText) findViewById(R.id.question);
		results = (EditText) findViewById(R.id.results);
		second_edit = (EditText) findViewById(R.id.answer_edit);
        tlayout = (TableLayout) findViewById(R.id.TableLayout05);
        
        // The helper is opened here and closed in onDestroy; every handler below relies on it
        // being open.
        mDbHelper = new listDB(this);
        mDbHelper.open();
        
        
        // The launching intent must carry extras with an "id" long; if that key is absent getLong
        // yields 0.
        mRowId = (getIntent().getExtras()).getLong("id");
        // getColumnIndexOrThrow throws IllegalArgumentException if the cursor lacks the fav,
        // used_num or used column.
        Cursor nCursor = mDbHelper.fetchDeck(mRowId);
        isFavorite = nCursor.getLong(nCursor.getColumnIndexOrThrow("fav"));
        usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num")); 
        
        // startManagingCursor ties the cursor to this activity's lifecycle, so it is handled along
        // with the activity.
        startManagingCursor(nCursor);
        
        usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
        use_name = nCursor.getString(nCursor.getColumnIndexOrThrow("used"));
        
  	  // Only the first calculation can start here, because a successful run hides the placeholder;
  	  // later recalculations go through the refresh menu item, which repeats this logic and has to
  	  // be kept in step with it.
  	  placeholder.setOnClickListener(new OnClickListener() {
		  public void onClick(View v) {
				// Empty fields are rejected before parsing; text that is present but not a number,
				// such as a lone "-", reaches parseDouble and is caught below.
				if( !(first_edit.getText().toString().equals("")) && !(second_edit.getText().toString().equals("")) && !(third_edit.getText().toString().equals("")))
				{
					try {
					double mvalue, ivalue, nvalue, a;
					mvalue = Double.parseDouble(first_edit.getText().toString());
			        // Dividing by 400 turns the percentage into a per-quarter fraction, by 100 for
			        // the percent and by 4 for the quarters, so 8 becomes 0.02.
			        ivalue = Double.parseDouble(second_edit.getText().toString()) / 400;
			        nvalue = Double.parseDouble(third_edit.getText().toString());
			        // This is the future value of an annuity due, where each installment compounds
			        // from the start of its quarter, hence the extra (1 + r). Example: 1000 per
			        // quarter at 8 for 4 quarters gives 1000 × 1.02 × (1.02^4 − 1) / 0.02 =
			        // 4204.04. A rate of 0 gives the limit S × n.
			        a = ivalue == 0 ? mvalue * nvalue : (mvalue * (1 + ivalue) * (Math.pow( 1 + ivalue, nvalue ) - 1.0)) / ivalue;

			        // The pattern groups thousands and keeps exactly two decimals, so 4204.0401
			        // shows as 4,204.04 and 0 as 0.00.
			        DecimalFormat df = new DecimalFormat("#,##0.00");
			        long mtimel;
	            	mtimel = System.currentTimeMillis() / 1000L;
			        // The use is recorded with a timestamp in whole seconds since the epoch,
			        // together with the use count raised by one.
			        mDbHelper.updateUsed(mRowId, "times", mtimel, ++usenum);
					// A parse failure would already have jumped to the catch, so bad input neither
					// counts as a use nor changes the shown result.
					placeholder.setVisibility(View.GONE);
					// With curr "$" the worked example reads "$4,204.04"; the symbol is the raw
					// preference text with no space added.
					results.setText(curr + df.format(a));
					results.setVisibility(View.VISIBLE);
					} catch (NumberFormatException e) {
						Toast.makeText(special_recurring.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					Toast.makeText(special_recurring.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();

				}
		     // The keyboard is hidden on every outcome, success, blank field or bad number,
		     // because this runs after both the if and the catch.
		     InputMethodManager imm = (InputMethodManager)getSystemService(
				      Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);

		  }
	  });
		        
	}
	

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the database helper opened in onCreate.
		mDbHelper.close();
	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu1) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.card_menu, menu1);
        // The menu is kept so updateMenuTitles can relabel the favorite item later; that method
        // needs this assignment to have run first.
        menu = menu1;
        updateMenuTitles();
        return true;
    }

    private void updateMenuTitles() {
        MenuItem favouriteItem = menu.findItem(R.id.menu_fav);
        // Only a flag of exactly 1 gets the remove wording; 0 and any other value get the add
        // wording.
        if (isFavorite == 1) {
            favouriteItem.setTitle("Remove from favorites");
        } else {
            favouriteItem.setTitle("Add to favorites");
        }
    }
	
	private void showFormula( )
	{
		  AlertDialog.Builder alert = new AlertDialog.Builder(this);
		  
		  alert.setTitle("Formula");

		  final TextView formula = new TextView(this);
		  formula.setPadding(14, 14, 14, 14);
		  formula.setTextSize(16);
		  
		  StringBuilder sb = new StringBuilder();
		  
		  // The dialog text is plain, so the power in (1+r)n is written inline, with n after the
		  // bracket rather than raised.
		  sb.append("r = Rate of interest/400\n");
		  sb.append("A = ( S * (1+r) * [(1+r)n - 1 ] ) / r ");
			
		  formula.setText(sb.toString());
		  
		  
		  alert.setView(formula);

		  // Copy puts the dialog's formula text on the clipboard under this calculator's label.
		  alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
		  public void onClick(DialogInterface dialog, int whichButton ) {
																						  ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
																				          ClipData clip = ClipData.newPlainText("Special recurring deposits",formula.getText().toString());
																						  clipboard.setPrimaryClip(clip);
																						  Toast.makeText(special_recurring.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
																	      }
																    });

		  // Cancel needs no code because clicking an AlertDialog button dismisses the dialog by
		  // itself.
		  alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		  public void onClick( DialogInterface dialog, int whichButton ) {
		  }
		  });

		  alert.show();
		
	}
	
	@Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
	        // Handle item selection.
	     switch (item.getItemId()) {
	            // Clearing puts the placeholder back so the next tap on it calculates again; the
	            // use count and favorite flag stay as they are.
	            case R.id.menu_clear:
	            	first_edit.setText("");
	            	second_edit.setText("");
	            	third_edit.setText("");
	            	results.setText("");
	            	results.setVisibility(View.GONE);
	            	placeholder.setVisibility(View.VISIBLE);
	            	return true;
	            case R.id.menu_formula:
	            	showFormula();
	                return true;
	            case R.id.menu_fav:
	            	// The stored flag is written first, then the local copy and the menu title are
	            	// updated to match it.
	            	if( isFavorite == 0 )
	            	{
	            		mDbHelper.updateFav(mRowId, 1);
	            		isFavorite = 1;
	            		Toast.makeText(special_recurring.this, "Added to favorites", Toast.LENGTH_SHORT).show();
	            	}
	            	else
	            	{
	            		mDbHelper.updateFav(mRowId, 0);
	            		isFavorite = 0;
	            		Toast.makeText(special_recurring.this, "Removed from favorites", Toast.LENGTH_SHORT).show();
	            	}
	            	updateMenuTitles();
	            	return true;
	            case R.id.menu_share:
	            	// create the send intent
					Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
					
					// set the type
					shareIntent.setType("text/plain");
					
					// add a subject
					shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Special recurring deposits");
					// add the message
					StringBuilder stb = new StringBuilder();
					// Each line pairs a label with the raw field text; the last line carries
					// whatever results holds, the currency-prefixed value or nothing after a
					// clear.
					stb.append( first_text.getText().toString() + ": " );
					stb.append( first_edit.getText().toString() + "\n" );
					stb.append( second_text.getText().toString() + ": " );
					stb.append( second_edit.getText().toString() + "\n" );
					stb.append( third_text.getText().toString() + ": " );
					stb.append( third_edit.getText().toString() + "\n" );
					stb.append( "Calculated value: " + results.getText().toString());
					shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, stb.toString());	
									
					// start the chooser for sharing
					startActivity(Intent.createChooser(shareIntent,
							"Share..."));
					
	                return true;
	            case R.id.menu_copy:
	            	ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			          // Built the same way as the share body above, so both give identical text
			          // for the same fields.
			          ClipData clip = ClipData.newPlainText("Special recurring deposits",
					  (first_text.getText().toString() + ": " + first_edit.getText().toString() + "\n" + 
					   second_text.getText().toString() + ": " + second_edit.getText().toString() + "\n" + 
					   third_text.getText().toString() + ": " + third_edit.getText().toString() + "\n" + 
					   "Calculated value: " + results.getText().toString()));
					  clipboard.setPrimaryClip(clip);
					  Toast.makeText(special_recurring.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
	                return true;
	            // Refresh repeats the placeholder tap's validation, calculation, use-count write
	            // and keyboard hiding, and is how to recalculate once the placeholder is hidden.
	            case R.id.menu_refresh:
					if( !(first_edit.getText().toString().equals("")) && !(second_edit.getText().toString().equals("")) && !(third_edit.getText().toString().equals("")))
					{
						try {
						double mvalue, ivalue, nvalue, a;
						mvalue = Double.parseDouble(first_edit.getText().toString());
				        ivalue = Double.parseDouble(second_edit.getText().toString()) / 400 ;
				        nvalue = Double.parseDouble(third_edit.getText().toString());
				        // Same annuity-due formula as the tap handler; a rate of 0 again falls
				        // back to installment times quarters, so 500 over 6 quarters gives 3000.
				        a = ivalue == 0 ? mvalue * nvalue : mvalue * (1 + ivalue) * (Math.pow( 1 + ivalue, nvalue ) - 1) / ivalue;
				        DecimalFormat df = new DecimalFormat("#,##0.00");
				        long mtimel;
		            	mtimel = System.currentTimeMillis() / 1000L;
				        mDbHelper.updateUsed(mRowId, "times", mtimel, ++usenum);
						placeholder.setVisibility(View.GONE);
						results.setText(curr + df.format(a));
						results.setVisibility(View.VISIBLE);
						} catch (NumberFormatException e) {
							Toast.makeText(special_recurring.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
						}
					}
					else
					{
						Toast.makeText(special_recurring.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
	
					}
			     InputMethodManager imm = (InputMethodManager)getSystemService(
					      Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
	                return true;
	        }
	        // Items this switch does not handle go to the default handling, which supplies the
	        // return value.
	        return super.onMenuItemSelected(featureId, item);
	  }
	
}
