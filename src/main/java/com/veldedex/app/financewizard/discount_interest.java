/*
 * Activity that computes one value A from an interest rate i in the first field, A = (i/4) / ((1 +
 * i/1200)^2 + (1 + i/1200) + 1), shown with two decimals. onCreate picks the light or dark layout
 * from PrefFile, relabels the layout, and loads the favourite flag and use count for the listDB
 * row named by the intent's "id" extra. Tapping the placeholder and choosing the refresh item run
 * the same calculation, and each stores the incremented use count with a timestamp. The options
 * menu clears, copies or shares the rate and result, shows the formula, or toggles the favourite
 * flag once onCreateOptionsMenu has stored the menu.
 */
package com.veldedex.app.financewizard;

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

public class discount_interest extends Activity {

	static final int DATE_DIALOG_ID = 0;
	static final int TIME_DIALOG_ID = 1;

	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;
	
	private TextView date_view;
	private EditText results;
	private listDB mDbHelper;
	private EditText first_edit;
	private EditText second_edit;
	private EditText third_edit;
	private TextView undo_button;
	private TextView first_text;
	private TextView second_text;
	private TextView third_text;
	private TextView value_text;
	private TextView placeholder;
	/**
	 * Primary key of this calculator's row in listDB; favourite and use-count writes all target
	 * it.
	 */
	private long mRowId;
	private String use_name;
	ArrayList<Long> myArr = new ArrayList<Long>();
	/**
	 * Set in onCreateOptionsMenu and needed by updateMenuTitles, so favourite titles depend on the
	 * menu having been created.
	 */
	private Menu menu;
	/**
	 * Copy of the fav column; 1 shows "Remove from favorites", any other value "Add to favorites".
	 */
	private long isFavorite = 0;
	/**
	 * Use count from used_num, pre-incremented before each store so a loaded 7 is written as 8.
	 */
	private long usenum;
	private TableLayout tlayout;
	String curr;
	private String PREF_FILE_NAME = "PrefFile";

@Override
	protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	SharedPreferences settings = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
	// Without a saved "dark_theme" key this is false and the light layout is used.
	Boolean theme_pref = settings.getBoolean("dark_theme", false);
	
	if (theme_pref)
	{
		setContentView(R.layout.one_dark);
	}
	else
	{
		setContentView(R.layout.one);
	}
	// Currency symbol preference, defaulting to "$".
	curr = settings.getString("currency_pref", "$");
	
	// The layout's generic labels are renamed for this calculator.
	first_text = (TextView) findViewById(R.id.Question_text);
	second_text = (TextView) findViewById(R.id.Answer_text);
	third_text = (TextView) findViewById(R.id.upcoming);
	value_text = (TextView) findViewById(R.id.image_text);
	
	first_text.setText("Rate of Interest");
	second_text.setText("Number of shares");
	third_text.setText("Number of periods");
	value_text.setText("Result");
	
	
	placeholder = (TextView) findViewById(R.id.image_placeholder);
	third_edit = (EditText) findViewById(R.id.date_text);
	first_edit = (EditText) findViewById(R.id.question);
	results = (EditText) findViewById(R.id.results);
	second_edit = (EditText) findViewById(R.id.answer_edit);
	
	
	
	tlayout = (TableLayout) findViewById(R.id.TableLayout05);
	
	
	
	// Opened before reading the row and closed in onDestroy.
	mDbHelper = new listDB(this);
	mDbHelper.open();

	// Requires an extras bundle on the launching intent; its "id" long picks the row.
	mRowId =  getIntent().getExtras().getLong("id"); 
	
	Cursor nCursor = mDbHelper.fetchDeck(mRowId);
	isFavorite = nCursor.getLong(
		    nCursor.getColumnIndexOrThrow("fav"));
	usenum = nCursor.getLong(
		    nCursor.getColumnIndexOrThrow("used_num"));
	// Lets the activity manage the cursor's lifecycle.
	startManagingCursor(nCursor);
	usenum = nCursor.getLong(
		    nCursor.getColumnIndexOrThrow("used_num"));
	use_name = nCursor.getString(
		    nCursor.getColumnIndexOrThrow("used"));
	
	placeholder.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {

			// Only the rate field is checked, as it is the only input the result uses. Text that
			// does not parse as a double gets a toast.
			if (first_edit.getText().toString().equals("")) 
	        {
	        	Toast.makeText(discount_interest.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
	        }
			else try
			{
	        double val_1 = Double.parseDouble(first_edit.getText().toString());
	        // Example with i = 12: val_2 = 1.01, the denominator is 1.0201 + 1.01 + 1 = 3.0301,
	        // and A = 3 / 3.0301 ≈ 0.990, shown as 0.99.
	        double val_2 = 1.0 + (val_1/1200.0);
	        // The denominator val_2² + val_2 + 1 is never below 0.75 for any real val_2, so this
	        // division can't be by zero.
	        double A = (val_1/4.0) / ((Math.pow(val_2, 2.0)) + (val_2+1));
	        
	        DecimalFormat df = new DecimalFormat("#,##0.00");
	        
	    	 // Seconds since the epoch, stored with the new use count.
	    	 long date = System.currentTimeMillis()/1000L;

			// The stored use count becomes one more than the current usenum, which keeps it.
			mDbHelper.updateUsed(mRowId, "times", date, ++usenum);
			
	        // The placeholder disappears after a result, leaving refresh or clear as the ways back
	        // to a calculation.
	        placeholder.setVisibility(View.GONE);
	        results.setText(df.format(A));
	        results.setVisibility(View.VISIBLE);
			}
			catch (NumberFormatException e)
			{
				Toast.makeText(discount_interest.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
			}
	        // Runs after the try or toast alike, so the keyboard always closes on a tap.
	        InputMethodManager imm = (InputMethodManager)getSystemService(
				      Context.INPUT_METHOD_SERVICE);

				imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
	     
	        	}
	    });
	
	
	
}


	/**
	 * Releases the database helper opened in onCreate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mDbHelper.close();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.card_menu, menu);
	    this.menu = menu;
	    updateMenuTitles();
	    return true;
	}
	   
	/**
	 * Labels the favourite item from isFavorite; runs at menu creation and after every toggle.
	 */
	private void updateMenuTitles() {
		MenuItem favoriteTitle = menu.findItem(R.id.menu_fav);
		
		if (isFavorite == 1) {
		    favoriteTitle.setTitle("Remove from favorites");
		    
		} else {
		    favoriteTitle.setTitle("Add to favorites");
		}
		
	
	}
   
	
	/**
	 * Dialog showing the formula as text; Copy places exactly that text on the clipboard.
	 */
	private void showFormula() {
	    AlertDialog.Builder alert = new AlertDialog.Builder(this);

	    alert.setTitle("Formula");

	    // Read-only view showing the formula
	    final TextView formula = new TextView(this);
	    formula.setPadding(14, 14, 14, 14);
	    formula.setTextSize(16);
	    StringBuilder myFormula = new StringBuilder();
	    myFormula.append("A = (i/4) / [ ( 1+(i/1200) )2 + ( 1+(i/1200) )+1 ] ");
	    formula.setText(myFormula.toString());
	    alert.setView(formula);

	    alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
	    public void onClick(DialogInterface dialog, int whichButton) {
	    	ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("Discounted interest", formula.getText().toString());
			clipboard.setPrimaryClip(clip);
			Toast.makeText(discount_interest.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
	    }
	    });

	    alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	     public void onClick(DialogInterface dialog, int whichButton) {
	     // Cancelled.
	     }
	    });

	    alert.show();
	}
	/**
	 * Handles options menu items, returning true for each known id and deferring to the superclass
	 * otherwise.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
	      // Handle item selection
	      switch (item.getItemId()) {
	      // Resets inputs and result and restores the placeholder so it can be tapped again.
	      case R.id.menu_clear:
	          first_edit.setText("");
	          second_edit.setText("");
	          third_edit.setText("");
	          results.setText("");
	          results.setVisibility(View.GONE);
	          placeholder.setVisibility(View.VISIBLE);
	          return true;
	      case R.id.menu_fav:
	    	  
	          // Only 0 flips to favourite; any other stored value is cleared to 0.
	          if (isFavorite == 0) {
	        	  mDbHelper.updateFav(mRowId, 1);
	        	  isFavorite = 1;
	        	  Toast.makeText(this, "Added to favorites", Toast.LENGTH_SHORT).show();
	          }
	          else{
	        	  mDbHelper.updateFav(mRowId, 0);
	        	  isFavorite = 0;
	        	  Toast.makeText(this, "Removed from favorites", Toast.LENGTH_SHORT).show();
	          }
	   
	            updateMenuTitles();
	          return true;
	      // Copies the rate and result only, e.g. "Rate of Interest: 12" then "Calculated value:
	      // 0.99".
	      case R.id.menu_copy:
	    	  ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
	    	  StringBuilder builder = new StringBuilder();
	    	  builder.append(first_text.getText().toString() + ": ");
	    	  builder.append(first_edit.getText().toString()+"\n");
	    	  builder.append("Calculated value: " + results.getText().toString());
	    	  
	    	  ClipData clip = ClipData.newPlainText("Discounted interest", builder.toString());
	    	  clipboard.setPrimaryClip(clip);
    	
	    	  Toast.makeText(this, "Copied to clipboard",Toast.LENGTH_SHORT).show();
	          return true;
	      // Shares the same two lines as copy through an ACTION_SEND chooser.
	      case R.id.menu_share:
	    	  Intent sendIntent = new Intent();
    		  sendIntent.setAction(Intent.ACTION_SEND);
    		  sendIntent.setType("text/plain");
    		  sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Discounted interest");
    		  StringBuilder builder2 = new StringBuilder();
    		  builder2.append(first_text.getText().toString() + ": ");
    		  builder2.append(first_edit.getText().toString()+"\n");
    		  builder2.append("Calculated value: " + results.getText().toString());
    		  sendIntent.putExtra(Intent.EXTRA_TEXT, builder2.toString());
    		  startActivity(Intent.createChooser(sendIntent, "Share..."));    		  
	          return true;
	      case R.id.menu_formula:
	          showFormula();
	          return true;
	      // Same calculation as the placeholder tap, reachable after the placeholder has been
	      // hidden.
	      case R.id.menu_refresh:

	    	  if (first_edit.getText().toString().equals("")) 
		        {
		        	Toast.makeText(discount_interest.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
		        }
				else try
				{
				
		        double val_1 = Double.parseDouble(first_edit.getText().toString());
		        double val_2 = 1.0 + (val_1/1200.0);
		        double A = (val_1/4.0) / ((Math.pow(val_2, 2.0)) + (val_2+1));
		        
		        DecimalFormat df = new DecimalFormat("#,##0.00");
		        
		    	 long timestamp = System.currentTimeMillis()/1000L;

				mDbHelper.updateUsed(mRowId, "times", timestamp, ++usenum);
				
		        placeholder.setVisibility(View.GONE);
		        results.setText(df.format(A));
		        results.setVisibility(View.VISIBLE);
				}
				catch (NumberFormatException e)
				{
					Toast.makeText(discount_interest.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
				}
				InputMethodManager imm = (InputMethodManager)getSystemService(
					      Context.INPUT_METHOD_SERVICE);

					imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
					
	          return true;
	  

	      
	      
	      default:
	         return super.onMenuItemSelected(featureId, item);
	      }
	}

}
