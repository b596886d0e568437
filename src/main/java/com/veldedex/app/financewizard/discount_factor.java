/*
 * Activity that computes a discount factor, 1 / (1 + r/100)^n, from a percentage rate r and an
 * exponent n typed into two fields. onCreate picks a light or dark layout from the PrefFile
 * preferences, relabels the layout's views, and loads the favourite flag and use count for the
 * listDB row whose id comes from the launching intent. Tapping the placeholder and choosing the
 * refresh item run the same calculation, store the incremented use count with a timestamp, and
 * swap the placeholder for the result field. Other menu items clear, copy, share, show the formula
 * or toggle the favourite flag; onCreateOptionsMenu must run before that flag's title can change.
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
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

//Math.pow(x,y) x^y
public class discount_factor extends Activity {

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
	 * Primary key of this calculator's row in listDB, read from the intent's "id" extra; each
	 * database write in this class targets it.
	 */
	private long mRowId;
	private String use_name;
	ArrayList<Long> myArr = new ArrayList<Long>();
	/**
	 * Assigned in onCreateOptionsMenu; updateMenuTitles dereferences it, so titles can only be
	 * changed after the options menu exists.
	 */
	private Menu menu;
	/**
	 * Copy of the row's fav column; updateMenuTitles shows "Remove" only for exactly 1, and the
	 * toggle writes 0 or 1 back.
	 */
	private long isFavorite = 0;
	/**
	 * Use count from used_num; each successful calculation pre-increments it before storing, so a
	 * loaded 4 is written as 5, then 6.
	 */
	private long usenum;
	private TableLayout tlayout;
	String curr;
	/**
	 * Same preference file supplies the theme flag and the currency symbol below.
	 */
	private String PREF_FILE_NAME = "PrefFile";

@Override
	protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	SharedPreferences settings = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
	// A missing "dark_theme" key reads as false, which selects the light layout.
	Boolean theme_pref = settings.getBoolean("dark_theme", false);
	
	if (theme_pref)
	{
		setContentView(R.layout.two_dark);
	}
	else
	{
		setContentView(R.layout.two);
	}
	SpannableString s = new SpannableString("Finance Wizard");
    // The span covers the whole title, from index 0 to its length.
    s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

// Update the action bar title with the TypefaceSpan instance
    ActionBar actionBar = getActionBar();
    actionBar.setTitle(s);
    
	// Currency symbol from preferences, "$" when none has been saved.
	curr = settings.getString("currency_pref", "$");
	
	
	// The layout's generic views are relabelled to show this calculator's inputs and result.
	first_text = (TextView) findViewById(R.id.Question_text);
	second_text = (TextView) findViewById(R.id.Answer_text);
	third_text = (TextView) findViewById(R.id.upcoming);
	value_text = (TextView) findViewById(R.id.image_text);
	
	first_text.setText("Discount rate (%)");
	second_text.setText("Number of compounding periods");
	third_text.setText("Number of periods");
	value_text.setText("Discount factor");
	
	
	placeholder = (TextView) findViewById(R.id.image_placeholder);
	third_edit = (EditText) findViewById(R.id.date_text);
	first_edit = (EditText) findViewById(R.id.question);
	results = (EditText) findViewById(R.id.results);
	second_edit = (EditText) findViewById(R.id.answer_edit);
	
	
	
	tlayout = (TableLayout) findViewById(R.id.TableLayout05);
	
	
	
	// Opened here before fetchDeck reads the row; onDestroy closes it.
	mDbHelper = new listDB(this);
	mDbHelper.open();

	// The launching intent must carry an extras bundle; the "id" long chooses which row is read
	// and later updated.
	mRowId =  getIntent().getExtras().getLong("id"); 
	
	Cursor nCursor = mDbHelper.fetchDeck(mRowId);
	isFavorite = nCursor.getLong(
		    nCursor.getColumnIndexOrThrow("fav"));
	usenum = nCursor.getLong(
		    nCursor.getColumnIndexOrThrow("used_num"));
	// Hands the cursor to the activity so its lifecycle follows the activity's.
	startManagingCursor(nCursor);
	usenum = nCursor.getLong(
		    nCursor.getColumnIndexOrThrow("used_num"));
	use_name = nCursor.getString(
		    nCursor.getColumnIndexOrThrow("used"));
	
	placeholder.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {

			// Only emptiness is checked here. Entries such as "." or "-" that do not parse get a
			// toast.
			if (first_edit.getText().toString().equals("") || second_edit.getText().toString().equals("")) 
	        {
	        	Toast.makeText(discount_factor.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
	        }
			else try
			{
	        double val_1 = Double.parseDouble(first_edit.getText().toString());
	        double val_2 = Double.parseDouble(second_edit.getText().toString());
	        
	        // The percentage becomes a fraction and the second field is the exponent: rate 5 and 2
	        // periods give 1.05^2 = 1.1025, and 1 / 1.1025 ≈ 0.907.
	        val_1 = val_1/100;
	        val_2 = Math.pow(1.0 + val_1, val_2);
	        val_2 = 1.0 / val_2;
	        
	        // The pattern uses the default locale's symbols, so grouping and decimal marks follow
	        // the device settings.
	        DecimalFormat df = new DecimalFormat("#,##0.00");
	        
	    	 // Seconds since the epoch, stored alongside the new use count.
	    	 long date = System.currentTimeMillis()/1000L;

			// The stored use count becomes one more than the current usenum, which keeps the new count.
			mDbHelper.updateUsed(mRowId, "times", date, ++usenum);
			
	        // Once hidden, the placeholder can't be tapped again, so later recalculation goes
	        // through the refresh menu item or clear.
	        placeholder.setVisibility(View.GONE);
	        // Two decimals with grouping, e.g. 0.91 for the example above.
	        results.setText(df.format(val_2));
	        results.setVisibility(View.VISIBLE);
			}
			catch (NumberFormatException e)
			{
				Toast.makeText(discount_factor.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
			}
	        // Outside the try, so the keyboard is dismissed whether the input parsed, failed or
	        // was blank.
	        InputMethodManager imm = (InputMethodManager)getSystemService(
				      Context.INPUT_METHOD_SERVICE);

				imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
	     
	        	}
	    });
	
	
	
}

		/**
		 * Formats with "#.###" and US symbols so the '.' separator always parses back with
		 * Double.valueOf, giving at most three decimals: 1.23456 becomes "1.235" and then 1.235.
		 */
		public double roundTwoDecimals(double d) {
	    DecimalFormat twoDForm = new DecimalFormat("#.###", new DecimalFormatSymbols(Locale.US));
	    return Double.valueOf(twoDForm.format(d));
	}

	/**
	 * Closes the database helper opened in onCreate.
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
	 * Sets the favourite item's text from isFavorite; called at menu creation and after each
	 * toggle.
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
	 * Dialog showing the formula text; Copy puts that same text on the clipboard, Cancel just
	 * closes.
	 */
	private void showFormula() {
	    AlertDialog.Builder alert = new AlertDialog.Builder(this);

	    alert.setTitle("Formula");

	    // Read-only view showing the formula
	    final TextView formula = new TextView(this);
	    formula.setPadding(14, 14, 14, 14);
	    formula.setTextSize(16);
	    StringBuilder myFormula = new StringBuilder();
	    myFormula.append("P(T) = 1 / (1 + r)^T");
	    formula.setText(myFormula.toString());
	    alert.setView(formula);

	    alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
	    public void onClick(DialogInterface dialog, int whichButton) {
	    	ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("Discount Factor", formula.getText().toString());
			clipboard.setPrimaryClip(clip);
			Toast.makeText(discount_factor.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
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
	 * Dispatches options menu items; each handled case returns true, anything else goes to the
	 * superclass.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
	      // Handle item selection
	      switch (item.getItemId()) {
	      // Empties the fields and result and brings the placeholder back so a tap can calculate
	      // again.
	      case R.id.menu_clear:
	          first_edit.setText("");
	          second_edit.setText("");
	          third_edit.setText("");
	          results.setText("");
	          results.setVisibility(View.GONE);
	          placeholder.setVisibility(View.VISIBLE);
	          return true;
	      case R.id.menu_fav:
	    	  
	          // Any value other than 0 counts as a favourite here, so the toggle writes 0 for it.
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
	      // Builds label-value lines from the current field text, e.g. "Discount rate (%): 5",
	      // "Number of compounding periods: 2", "Calculated value: 0.91".
	      case R.id.menu_copy:
	    	  ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
    		  String f_t = first_text.getText().toString() + ": ";
    		  String f_e = first_edit.getText().toString()+"\n";
    		  String s_t = second_text.getText().toString()+ ": ";
    		  String s_e = second_edit.getText().toString() + "\n";
    		  String r_t = "Calculated value: ";
    		  String re = results.getText().toString();
    		  
	    	 
	    	  ClipData clip = ClipData.newPlainText("Discount Factor", f_t + f_e + s_t + s_e + r_t + re );
	    	  clipboard.setPrimaryClip(clip);
    	
	    	  Toast.makeText(this, "Copied to clipboard",Toast.LENGTH_SHORT).show();
	          return true;
	      // Sends the same text as copy through a chooser of ACTION_SEND text handlers.
	      case R.id.menu_share:
	    	  Intent sendIntent = new Intent();
    		  sendIntent.setAction(Intent.ACTION_SEND);
    		  sendIntent.setType("text/plain");
    		  sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Discount Factor");
    		  String first_t = first_text.getText().toString() + ": ";
    		  String first_e = first_edit.getText().toString()+"\n";
    		  String second_t = second_text.getText().toString()+ ": ";
    		  String second_e = second_edit.getText().toString() + "\n";
    		  String resul_t = "Calculated value: ";
    		  String resul_e = results.getText().toString();
    		  sendIntent.putExtra(Intent.EXTRA_TEXT, first_t + first_e + second_t + second_e + resul_t + resul_e);
    		  startActivity(Intent.createChooser(sendIntent, "Share..."));    		  
	          return true;
	      case R.id.menu_formula:
	          showFormula();
	          return true;
	      // Repeats the placeholder's calculation, which is the way to recompute after the
	      // placeholder has been hidden.
	      case R.id.menu_refresh:
	    	  
	    	  if (first_edit.getText().toString().equals("") || second_edit.getText().toString().equals("")) 
		        {
		        	Toast.makeText(discount_factor.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
		        }
				else try
				{
		        double val_1 = Double.parseDouble(first_edit.getText().toString());
		        double val_2 = Double.parseDouble(second_edit.getText().toString());
		        
		        val_1 = val_1/100;
		        val_2 = Math.pow(1.0 + val_1, val_2);
		        val_2 = 1.0 / val_2;
		        
		        DecimalFormat df = new DecimalFormat("#,##0.00");
		        
		    	 long timestamp = System.currentTimeMillis()/1000L;

				mDbHelper.updateUsed(mRowId, "times", timestamp, ++usenum);
				
		        placeholder.setVisibility(View.GONE);
		        results.setText(df.format(val_2));
		        results.setVisibility(View.VISIBLE);
				}
				catch (NumberFormatException e)
				{
					Toast.makeText(discount_factor.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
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
