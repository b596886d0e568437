/*
 * Computes the percentage change from an initial to an ending consumer price index for one
 * calculator entry and shows it in a results field. onCreate picks a light or dark layout from
 * shared preferences and relabels a shared two-input layout. It then loads the favorite flag and
 * use count from the database row whose id arrives in the launching intent. Tapping the
 * placeholder and choosing the refresh menu item run the same calculation, and each success writes
 * a new last-use time and count back to that row. Other menu items show the formula, clear the
 * fields, copy or share the inputs and result, and toggle the favorite flag, which
 * updateMenuTitles mirrors in the menu.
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
import java.util.ArrayList;

public class rate_inflation extends Activity {
	private TextView date_view;
	private TextView first_text;
	private TextView second_text;
	private TextView third_text;
	private TextView placeholder;
	private TextView value_text;
	private TextView undo_button;
	private EditText first_edit;
	private EditText second_edit;
	private EditText results;
	private EditText third_edit;
	private TableLayout tlayout;
	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;
	/**
	 * Row id of this calculator's entry, read from the "id" intent extra; every database read and
	 * write in this class targets it.
	 */
	private long mRowId;
	ArrayList<Long> myArr = new ArrayList<Long>();
	static final int DATE_DIALOG_ID = 0;
	static final int TIME_DIALOG_ID = 1;
	private listDB mDbHelper;
	/**
	 * Use count loaded from the row's "used_num" column; it is pre-incremented before each
	 * successful calculation is saved, so the stored count and this field move together.
	 */
	private long usenum;
	/**
	 * 1 when the row is marked favorite and 0 otherwise; loaded from the "fav" column and flipped
	 * by the favorite menu item.
	 */
	private long isFavorite = 0;
	private String use_name;
	private Menu menu;
	String curr;
	private String PREF_FILE_NAME = "PrefFile";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String bebas = "BebasNeue";

		// With no saved "dark_theme" value the default false selects the light layout.
		SharedPreferences settings = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
	    Boolean theme_pref = settings.getBoolean("dark_theme", false);
	    if (theme_pref){
			setContentView(R.layout.two_dark);
	    } else {
			setContentView(R.layout.two);
	   } 
	    SpannableString s = new SpannableString("Finance Wizard");
	    s.setSpan(new TypefaceSpan(this, bebas), 0, s.length(),
	            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

	    // Update the action bar title with the TypefaceSpan instance
	    ActionBar actionBar = getActionBar();
	    // The currency preference defaults to "$"; the rate result below is suffixed with "%"
	    // instead.
	    actionBar.setTitle(s);	    curr = settings.getString("currency_pref", "$");
	    
		first_text = (TextView) findViewById(R.id.Question_text);
		second_text = (TextView) findViewById(R.id.Answer_text);
		third_text = (TextView) findViewById(R.id.upcoming);
		value_text = (TextView) findViewById(R.id.image_text);
		// The shared layout's labels are overwritten here, and these label texts also head the
		// copied and shared summaries; the calculation reads only the first two inputs.
		first_text.setText("Ending CPI");
		second_text.setText("Initial CPI");
		third_text.setText("Number of periods");
		value_text.setText("Rate of inflation");
		placeholder = (TextView) findViewById(R.id.image_placeholder);
		third_edit = (EditText) findViewById(R.id.date_text);
		first_edit = (EditText) findViewById(R.id.question);
		results = (EditText) findViewById(R.id.results);
		second_edit = (EditText) findViewById(R.id.answer_edit);
	    tlayout = (TableLayout) findViewById(R.id.TableLayout05);
		mDbHelper = new listDB(this);
		mDbHelper.open();
        // The launcher must supply a long "id" extra: with no extras at all getExtras returns null
        // and the next line throws.
        Bundle extras = getIntent().getExtras(); 
        mRowId = extras.getLong("id");
		// Column values are read straight away with no move call, so the cursor from fetchDeck
		// must already sit on the row for mRowId.
		Cursor nCursor = mDbHelper.fetchDeck(mRowId);
		isFavorite = nCursor.getLong(nCursor
		.getColumnIndexOrThrow("fav"));
		usenum = nCursor.getLong(nCursor
		.getColumnIndexOrThrow("used_num"));
		// Hands the cursor's lifecycle to the activity so it is deactivated and closed along with
		// it.
		startManagingCursor(nCursor);
		usenum = nCursor.getLong(nCursor
		.getColumnIndexOrThrow("used_num"));
		use_name = nCursor.getString(nCursor
		.getColumnIndexOrThrow("used"));
		placeholder.setOnClickListener(new View.OnClickListener() {
		    
		    @Override
		    public void onClick(View v) {
		    	// Both required fields must be non-empty; text that is present but not numeric,
		    	// including whitespace, passes this check and fails in parseDouble, landing in the
		    	// catch.
		    	if (first_edit.getText().toString().equals("") == false && second_edit.getText().toString().equals("") == false) {
		    		try {
		    		double fir = Double.parseDouble(first_edit.getText().toString());
		    		double sec = Double.parseDouble(second_edit.getText().toString());
		    		// Example: ending 260 and initial 250 give ((260 - 250) / 250) * 100 = 4.0,
		    		// shown as "4.00%". An initial CPI of 0 divides doubles by zero, which yields
		    		// an infinite or NaN value rather than an exception.
		    		double total = ((fir-sec)/sec)*100;
		        	// Groups thousands and keeps exactly two decimals, so 12345.678 becomes
		        	// "12,345.68".
		        	DecimalFormat df = new DecimalFormat("#,##0.00");
		            // The last-use time is stored in whole seconds. The count is raised by one.
		            long date_used = System.currentTimeMillis()/1000;
		            // Reached only after both parses succeed, so rejected input neither raises the
		            // count nor changes the last-use time.
		            mDbHelper.updateUsed(mRowId,"times", date_used, ++usenum);
		        	// Swaps the tappable placeholder for the answer field; the clear menu item
		        	// reverses this swap.
		        	placeholder.setVisibility(View.GONE);
		        	results.setText(df.format(total) + "%"); //set the text area to the new value
		        	results.setVisibility(View.VISIBLE);
		    		} catch (NumberFormatException e) {
		    			Toast.makeText(rate_inflation.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
		    		}
		        } else {
		        	String error = "One or more required fields is blank";
				    Toast toast = Toast.makeText(rate_inflation.this,error,Toast.LENGTH_SHORT);
				    toast.show(); 
		        }
                // Runs after every branch, so the keyboard closes on success, blank input and bad
                // numbers alike.
                InputMethodManager imm = (InputMethodManager)getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(first_edit.getWindowToken(),0); 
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
		// Kept so updateMenuTitles can reach the menu later, including after a favorite toggle;
		// that method needs this assignment to have happened first.
		this.menu = menu;
        updateMenuTitles();
        return true;
    }
    private void updateMenuTitles() {
    	
        MenuItem fav = menu.findItem(R.id.menu_copy);
      
        fav = menu.findItem(R.id.menu_fav);
        // Any value other than 1 gets the "Add" title, matching the 0 branch in the favorite
        // handler.
        if (isFavorite == 1) {
            fav.setTitle("Remove from favorites");
        } else {
            fav.setTitle("Add to favorites");
        }
    }
    /**
     * Shows the formula in a dialog; Copy places the dialog's own text on the clipboard under the
     * label "Rate of inflation", and Cancel only dismisses it. The displayed result is this ratio
     * multiplied by 100.
     */
    private void showFormula() {
	    AlertDialog.Builder alert = new AlertDialog.Builder(this);

	    alert.setTitle("Formula");

	    final TextView formula = new TextView(this);
	    
	    formula.setPadding(14, 14, 14, 14);
	    formula.setTextSize(16);
	    StringBuilder copy;
	    copy = new StringBuilder();
	    copy.append("(Ending CPI - Initial CPI)/Initial CPI");
	    formula.setText(copy.toString());
	    alert.setView(formula);

	    alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
	      @Override
	      public void onClick(DialogInterface dialog, int whichButton) {
	        ClipboardManager clipboard = (ClipboardManager) 
	                getSystemService(CLIPBOARD_SERVICE); 
	    	String formula_title = "Rate of inflation";
	        ClipData clip = ClipData.newPlainText(formula_title,formula.getText().toString()); 
	        clipboard.setPrimaryClip(clip); 
	        
            String error = "Copied to clipboard";
		    Toast toast = Toast.makeText(rate_inflation.this,error,Toast.LENGTH_SHORT);
		    toast.show(); 
	      }
	    });

	    alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	      @Override
	      public void onClick(DialogInterface dialog, int whichButton) {
	     
	      }
	    });

	    alert.show();
	}
	/**
	 * Every handled item sets consumed to true; unknown ids fall through to the framework.
	 */
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		String error;
		Toast toast;
		boolean consumed = false;
		switch (item.getItemId()) {
		case R.id.menu_refresh:
	    // Same checks, formula and database update as the placeholder's click handler; the two
	    // must be changed together to keep results consistent.
	    if (first_edit.getText().toString().equals("") == false && second_edit.getText().toString().equals("") == false) {
    		try {
    		double fir = Double.parseDouble(first_edit.getText().toString());
    		double sec = Double.parseDouble(second_edit.getText().toString());
    		double total = ((fir-sec)/sec)*100;
 
	    	DecimalFormat df = new DecimalFormat("#,##0.00");
	    	long date_used = System.currentTimeMillis()/1000;
	     	mDbHelper.updateUsed(mRowId,"times", date_used, ++usenum);
	    	placeholder.setVisibility(View.GONE);
	    	results.setText(df.format(total) + "%"); //set the text area to the new value
	    	results.setVisibility(View.VISIBLE);
    		} catch (NumberFormatException e) {
    			Toast.makeText(rate_inflation.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
    		}
	    } else {
	    	error = "One or more required fields is blank";
		    toast = Toast.makeText(this,error,Toast.LENGTH_SHORT);
		    toast.show(); 
	    }
        InputMethodManager imm = (InputMethodManager)getSystemService(
                  Context.INPUT_METHOD_SERVICE);
          imm.hideSoftInputFromWindow(first_edit.getWindowToken(),0); 
	    consumed = true;
		break;
		case R.id.menu_formula:
			showFormula();
			consumed = true;
			break;
		case R.id.menu_clear:
	    	// Resets all three inputs and restores the placeholder so tapping it can calculate
	    	// again; the database row is left unchanged.
	    	first_edit.setText("");
	    	second_edit.setText("");
	    	third_edit.setText("");
	    	results.setText("");
	    	results.setVisibility(View.GONE);
	    	placeholder.setVisibility(View.VISIBLE);
				consumed = true;
			break;
		case R.id.menu_copy:
	        ClipboardManager clipboard = (ClipboardManager) 
	                getSystemService(CLIPBOARD_SERVICE); 
			// Builds text such as "Ending CPI: 260\nInitial CPI: 250\nCalculated value: 4.00%";
			// before any calculation the value part is empty, and the third input is not included.
			StringBuilder tex = new StringBuilder();
			StringBuilder copy;
				
				copy = new StringBuilder();
				copy.append(first_text.getText().toString() + ": ");
				tex.append(copy.toString());
				copy = new StringBuilder();
				copy.append(first_edit.getText().toString() + "\n");
				tex.append(copy.toString());
				copy = new StringBuilder();
				copy.append(second_text.getText().toString() + ": ");
				tex.append(copy.toString());
				copy = new StringBuilder();
				copy.append(second_edit.getText().toString() + "\n");
				tex.append(copy.toString());
				copy = new StringBuilder();
				copy.append("Calculated value: " + results.getText().toString());
				tex.append(copy.toString());

	    	String formula_title = "Rate of inflation"; 
	        ClipData clip = ClipData.newPlainText(formula_title,tex.toString()); 
	        clipboard.setPrimaryClip(clip); 
				consumed = true;

	          error = "Copied to clipboard";
			  toast = Toast.makeText(this, error, Toast.LENGTH_SHORT);
			  toast.show(); 

			break;
		case R.id.menu_share:
			// Sends the same summary text as the copy item through a chooser, with the calculator
			// name as the subject.
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			String subject = "Rate of inflation";
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
			tex = new StringBuilder();
				copy = new StringBuilder();
				copy.append(first_text.getText().toString() + ": ");
				tex.append(copy.toString());
				copy = new StringBuilder();
				copy.append(first_edit.getText().toString() + "\n");
				tex.append(copy.toString());
				copy = new StringBuilder();
				copy.append(second_text.getText().toString() + ": ");
				tex.append(copy.toString());
				copy = new StringBuilder();
				copy.append(second_edit.getText().toString() + "\n");
				tex.append(copy.toString());
				copy = new StringBuilder();
				copy.append("Calculated value: " + results.getText().toString());
				tex.append(copy.toString());
		    sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, tex.toString());
			startActivity(Intent.createChooser(sendIntent, "Share...")); 
			consumed = true;
			break;
		case R.id.menu_fav:
			// The database is written first, then the field, then the menu title, so the title
			// always reflects the value just stored.
			if (isFavorite == 0) {
				mDbHelper.updateFav(mRowId,1);
				isFavorite = 1;
				error = "Added to favorites";
			} else {
				mDbHelper.updateFav(mRowId,0);
				isFavorite = 0;
				error = "Removed from favorites";
			}
			updateMenuTitles();
		    toast = Toast.makeText(this,error,Toast.LENGTH_SHORT);
		    toast.show();
			consumed = true;
		break;
		default:
			consumed = super.onMenuItemSelected(featureId, item);
			}
		
		
		return consumed;
	}

}
