/*
 * Computes the future value of a series of periodic cash flows under continuous compounding, CF ×
 * (e^(r·t) − 1) / (e^r − 1), from three inputs and shows it with the preferred currency symbol.
 * onCreate selects the light or dark layout from shared preferences and relabels the shared
 * three-field layout. It also loads the favourite flag and use count for the database row named by
 * the Intent's "id" extra. The calculation runs both from a tap on the placeholder and from the
 * refresh menu item, and each successful run stores an incremented use count with a seconds
 * timestamp. Menu items toggle the favourite flag, clear the inputs, show the formula, and copy or
 * share all three inputs together with the result.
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
 * All three inputs feed the result: the cash flow per period, the rate as a percentage and the
 * number of periods.
 */
public class annuity_compounding extends Activity {

	private TextView first_text;
	private TextView second_text;
	private TextView third_text;
	private TextView date_view;
	private TextView undo_button;
	private TextView value_text;
	private TextView placeholder;
	private TableLayout tlayout;
	/**
	 * Database row id taken from the Intent's "id" extra; the favourite toggle and the use-count
	 * updates both write to this row.
	 */
	private long mRowId;
	private listDB mDbHelper;
	/**
	 * Use count from the "used_num" column; it is pre-incremented before being stored, so a loaded
	 * 7 is written as 8 after the next successful calculation.
	 */
	private long usenum;
	private String use_name;
	private EditText first_edit;
	private EditText second_edit;
	private EditText third_edit;
	private EditText results;
	private Menu menu;
	/**
	 * Favourite flag from the "fav" column, where 1 means favourite; it decides both the menu
	 * title and the direction of the toggle.
	 */
	private long isFavorite = 0;
	private String PREF_FILE_NAME = "PrefFile";
    /**
     * Currency symbol, "$" by default, read once in onCreate, so a preference change appears only
     * after the activity is created again.
     */
    String curr;
    ArrayList<Long> myArr = new ArrayList<>();
    private int mYear;
    private int mMonth;
    private int mDay;
	static final int DATE_DIALOG_ID = 0;
    private int mHour;
    private int mMinute;
    static final int TIME_DIALOG_ID = 1;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// "dark_theme", false by default, chooses between two layout variants; each must contain
		// every id looked up below, or findViewById returns null.
		SharedPreferences preferences = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
		Boolean theme_pref = preferences.getBoolean("dark_theme", false);
		
		if (theme_pref==true){
			setContentView(R.layout.three_dark);
		}
		else{
			setContentView(R.layout.three);
		}

		
		
		//Action bar settings
        SpannableString s = new SpannableString("Finance Wizard");
        s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ActionBar actionBar = getActionBar();
        actionBar.setTitle(s);
        
        curr = preferences.getString("currency_pref", "$");
		
		first_text = (TextView) findViewById(R.id.Question_text);
		second_text = (TextView) findViewById(R.id.Answer_text);
		third_text = (TextView) findViewById(R.id.upcoming);
		value_text = (TextView) findViewById(R.id.image_text);
		
		// These labels are also read back by copy and share, so renaming them changes the exported
		// text as well.
		first_text.setText("Periodic cash flows");
		second_text.setText("Rate per period (%)");
		third_text.setText("Periods (years)");
		value_text.setText("Annuity - FV w/ continuous compounding");
		
		placeholder = (TextView)findViewById(R.id.image_placeholder);
		third_edit = (EditText)findViewById(R.id.date_text);
		first_edit = (EditText)findViewById(R.id.question);
		results = (EditText)findViewById(R.id.results);
		second_edit = (EditText)findViewById(R.id.answer_edit);	
	    tlayout = (TableLayout)findViewById(R.id.TableLayout05);
		mDbHelper = new listDB(this);// initialize your DB
        mDbHelper.open();
        // getExtras() returns null for an Intent without extras, so the launching Intent must
        // carry the "id" extra or this line throws.
        mRowId = getIntent().getExtras().getLong("id");
        
        // Depends on the helper being open and on mRowId being set, which is why it comes after
        // both.
        populateStart();
		
		placeholder.setOnClickListener(new View.OnClickListener(){

			// Reads the three inputs, converts the rate from percent to a fraction, and puts the
			// formatted future value into the results field in place of the placeholder.
			@Override
			public void onClick(View v) {
				// All three fields must be non-empty. Text that parseDouble cannot parse is
				// reported with a message.
				if(!first_edit.getText().toString().equals("") && !second_edit.getText().toString().equals("") && !third_edit.getText().toString().equals("")){
					try {
					double cashFlow = Double.parseDouble(first_edit.getText().toString());
					// Percent to fraction: typing 5 gives 0.05.
					double rate = (Double.parseDouble(second_edit.getText().toString()))/100;
					// Periods are parsed as a double, so a fractional value such as 2.5 is used as
					// it is in both the exponential and the zero-rate branch.
					double periods = Double.parseDouble(third_edit.getText().toString());
					
					// FV = CF * (e^(rt) - 1) / (e^r - 1)
					double exp1 = Math.exp(rate*periods);
					// Worked example with CF 1000, rate 5 and 10 periods: e^0.5 − 1 = 0.648721.
					double top = exp1-1;
					double exp2 = Math.exp(rate);
					// With rate 0.05, e^0.05 = 1.051271, so bot = 0.051271. At a 0% rate both
					// exponentials equal 1, top and bot are 0, and the limit CF * periods is used.
					double bot = exp2-1;
					
					// For the example, 0.648721 / 0.051271 ≈ 12.65277, so 1000 per period gives
					// 12,652.77. At a 0% rate this is a double division of 0 by 0, which yields
					// NaN rather than throwing, so the next step can still overwrite it.
					double tot = cashFlow*(top/bot); 										

					// Example of the zero-rate branch: 1000 per period over 10 periods gives
					// 10,000.00.
					if (rate == 0) {
						tot = cashFlow*periods;
					}
					DecimalFormat df = new DecimalFormat("#,##0.00");
					long current_time = System.currentTimeMillis()/1000;
					// The use record is written only after all three inputs have parsed, so a
					// rejected entry leaves the count and the timestamp unchanged.
					mDbHelper.updateUsed(mRowId, "times", current_time, ++usenum);
					placeholder.setVisibility(View.GONE);
					// The hidden placeholder can no longer be tapped, so from here the refresh
					// item recalculates and the clear item brings the placeholder back.
					results.setText(curr+df.format(tot));
					results.setVisibility(View.VISIBLE);
					} catch (NumberFormatException e) {
						Toast.makeText(annuity_compounding.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
					}
				}
				else{
					Toast.makeText(annuity_compounding.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
				}
				// The keyboard is dismissed whether the calculation succeeded or not.
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
			
			}
			  
		  });
		
	}
	
	/**
	 * Reads the favourite flag, the use count and the "used" text for mRowId;
	 * getColumnIndexOrThrow throws IllegalArgumentException if a named column is missing.
	 */
	private void populateStart()
    {
        Cursor nCursor = mDbHelper.fetchDeck(mRowId);
        isFavorite = nCursor.getLong(
        		nCursor.getColumnIndexOrThrow("fav"));
        usenum = nCursor.getLong(
        		nCursor.getColumnIndexOrThrow("used_num"));
        // The activity takes over the cursor's lifecycle, so it is not closed in this method.
        startManagingCursor(nCursor);
	    usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
	    use_name = nCursor.getString(nCursor.getColumnIndexOrThrow("used"));

    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the open() call made in onCreate.
		mDbHelper.close();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.card_menu, menu);
	    // Stored so that updateMenuTitles can look up the favourite item; calling it before this
	    // assignment would dereference a null menu.
	    this.menu = menu;
	    updateMenuTitles();
	    return true;
	}
	
	private void updateMenuTitles() {
	    MenuItem favoriteItem = menu.findItem(R.id.menu_fav);

	    // Every value other than 1 shows "Add to favorites".
	    if (isFavorite == 1) {
	    	favoriteItem.setTitle("Remove from favorites");
	    } else {
	    	favoriteItem.setTitle("Add to favorites");
	    }
	}
	
	/**
	 * Shows the formula in a dialog; "Copy" puts that same text on the clipboard. Its "e^rt" and
	 * "e^r" correspond to the Math.exp terms used in the calculation.
	 */
	private void showFormula() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Formula");
		final TextView formula = new TextView(this);
		formula.setPadding(14, 14, 14, 14);
		formula.setTextSize(16);
		formula.setText(
				"r = Rate" 
						+ "\n" +  "t = Time" + "\n" + "CF = Cash flow" + "\n" +
				"------------------------------" + "\n" + "FVA = CF((e^rt - 1)/(e^r - 1))");
		alert.setView(formula);
		alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				android.content.ClipData clip = android.content.ClipData
				        .newPlainText("Annuity - FV w/ continuous compounding", formula.getText().toString());
				clipboard.setPrimaryClip(clip);
				Toast.makeText(annuity_compounding.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
			}
		});
		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) { 
			}
		});

		alert.show();
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public boolean onMenuItemSelected(int feature, MenuItem item) {
		switch (item.getItemId()) {
	    	case R.id.menu_fav:
	    		// The database is updated before the field; any value other than 0 is treated as
	    		// favourite and toggled to 0.
	    		if(isFavorite == 0){
	    			mDbHelper.updateFav(mRowId, 1);
		    		isFavorite = 1;
		    		Toast.makeText(annuity_compounding.this, "Added to favorites", Toast.LENGTH_SHORT).show();
		    	}
	    	    else{
	    	    	mDbHelper.updateFav(mRowId, 0);
		    	    isFavorite = 0;
		    	    Toast.makeText(annuity_compounding.this, "Removed from favorites", Toast.LENGTH_SHORT).show();
	    	    }
	            updateMenuTitles();
	            return true;
	    	case R.id.menu_refresh:
	    		// Duplicates the placeholder handler, including the zero-rate branch, so edits to
	    		// the formula or the validation must be made in both places; this path still works
	    		// after the placeholder is hidden.
	    		if(!first_edit.getText().toString().equals("") && !second_edit.getText().toString().equals("") && !third_edit.getText().toString().equals("")){
					try {
					double cashFlow = Double.parseDouble(first_edit.getText().toString());
					double rate = (Double.parseDouble(second_edit.getText().toString()))/100;
					double periods = Double.parseDouble(third_edit.getText().toString());
					
					double exp1 = Math.exp(rate*periods);
					double top = exp1-1;
					double exp2 = Math.exp(rate);
					double bot = exp2-1;
					
					double tot = cashFlow*(top/bot); 										

					if (rate == 0) {
						tot = cashFlow*periods;
					}
					DecimalFormat df = new DecimalFormat("#,##0.00");
					long timestamp = System.currentTimeMillis()/1000;
					mDbHelper.updateUsed(mRowId, "times", timestamp, ++usenum);
					placeholder.setVisibility(View.GONE);
					results.setText(curr+df.format(tot));
					results.setVisibility(View.VISIBLE);
					} catch (NumberFormatException e) {
						Toast.makeText(annuity_compounding.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
					}
				}
				else{
					Toast.makeText(annuity_compounding.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
				}
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
				return true;
	    	// Resets the inputs and the result and shows the placeholder again; the stored use
	    	// count is not touched.
	    	case R.id.menu_clear:
	    		first_edit.setText("");
	    		second_edit.setText("");
				third_edit.setText("");
				results.setText("");
				results.setVisibility(View.GONE);
				placeholder.setVisibility(View.VISIBLE);
	    		return true;
            case R.id.menu_copy: {
				android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				String firstLabel = first_text.getText().toString() + ": ";
				String firstValue = first_edit.getText().toString() + "\n";
				String secondLabel = second_text.getText().toString() + ": ";
				String secondValue = second_edit.getText().toString() + "\n";
				String thirdLabel = third_text.getText().toString() + ": ";
				String thirdValue = third_edit.getText().toString() + "\n";
				String resultLabel = "Calculated value: ";
				String res = results.getText().toString();
				// Builds four lines, e.g. "Periodic cash flows: 1000", "Rate per period (%): 5",
				// "Periods (years): 10", "Calculated value: $12,652.77"; before any calculation
				// the part after the last label is empty.
				String tot = firstLabel+firstValue+secondLabel+secondValue+thirdLabel+thirdValue+resultLabel+res;
				android.content.ClipData clip = android.content.ClipData
				        .newPlainText("Annuity - FV w/ continuous compounding", tot);
				clipboard.setPrimaryClip(clip);
				Toast.makeText(annuity_compounding.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
				return true;
            }
            case R.id.menu_formula:
				showFormula();
				return true;
            case R.id.menu_share:
            	Intent sendIntent = new Intent();
				String resultLabel = "Calculated value: ";
				String resultValue = results.getText().toString();
				String res_var1 = first_text.getText().toString() + ": ";
				String res_val1 = first_edit.getText().toString() + "\n";
				String res_var2 = second_text.getText().toString() + ": ";
				String res_val2 = second_edit.getText().toString() + "\n";
				String res_var3 = third_text.getText().toString() + ": ";
				String res_val3 = third_edit.getText().toString() + "\n";
			    // Same text as the copy item, sent with the calculator name as the subject.
			    String tot2 = res_var1+res_val1+res_var2+res_val2+res_var3+res_val3+resultLabel+resultValue;
			    sendIntent.setAction(Intent.ACTION_SEND);
			    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Annuity - FV w/ continuous compounding");
			    sendIntent.putExtra(Intent.EXTRA_TEXT, tot2);
			    sendIntent.setType("text/plain");
				// createChooser shows the app picker on every share.
				startActivity(Intent.createChooser(sendIntent, "Share..."));
				return true;
	    	default:
	        	return super.onMenuItemSelected(feature, item);   
		}
	}


}
