/*
 * Computes a payback period, the initial investment divided by the per-period cash flow, and shows
 * it with two decimals in a result field that takes the place of a tappable placeholder. onCreate
 * picks a light or dark layout from shared preferences and relabels the shared form. It then opens
 * listDB and reads the favorite flag and use count for the row whose id arrives in the launching
 * intent. Tapping the placeholder and choosing the refresh menu item both run the same parse,
 * divide, record-use and display steps. The other menu items toggle the favorite flag, clear the
 * form, share or copy the inputs with the result, and show the formula, while the listDB helper
 * opened in onCreate stays open until onDestroy.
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
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class payback_period extends Activity{

	private EditText first_edit;
	private EditText second_edit;
	private EditText third_edit;
	private EditText results;
	private TextView placeholder;
	private TextView undo_button;
	private TextView first_text;
	private TextView second_text;
	private TextView third_text;
	private TextView date_view;
	private TextView value_text;
	static final int DATE_DIALOG_ID = 0;
	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;
	static final int TIME_DIALOG_ID = 1;
	private listDB mDbHelper;
	private TableLayout tlayout;
	ArrayList<Long> myArr = new ArrayList<Long>();
	private long mRowId;
	/**
	 * Mirrors the row's fav column as 0 or 1; menu_fav flips it after writing through updateFav,
	 * and updateMenuTitles reads it to pick the menu label.
	 */
	private long isFavorite = 0;
	private String PREF_FILE_NAME = "PrefFile";

	/**
	 * Use count loaded from the row's used_num column; each successful calculation pre-increments
	 * it before writing, so a row that starts at 4 sends 5, 6, 7 on later calculations without
	 * re-reading the database.
	 */
	private long usenum;
	private String use_name;
	String curr;

	/**
	 * Set only in onCreateOptionsMenu; updateMenuTitles dereferences it, so that method must not
	 * run before the options menu exists.
	 */
	private Menu menu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The lookups below run against whichever layout is set here, so both layouts need every
		// id they use.
		SharedPreferences preferences = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
        Boolean theme_pref = preferences.getBoolean("dark_theme", false);
        if (theme_pref == true){
            this.setContentView(R.layout.two_dark);
        } else {
            this.setContentView(R.layout.two);
        }
        
        SpannableString s = new SpannableString("Finance Wizard");
        s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ActionBar actionBar = getActionBar();
        actionBar.setTitle(s);
        
        curr = preferences.getString("currency_pref", "$");
        
        first_text = (TextView) findViewById(R.id.Question_text);
	    second_text = (TextView) findViewById(R.id.Answer_text);
	    third_text = (TextView) findViewById(R.id.upcoming);
	    value_text = (TextView) findViewById(R.id.image_text);
		
	    // The layout serves other screens too, so the labels are set in code; the share and copy
	    // texts later read these labels back.
	    first_text.setText("Initial investment");
	    second_text.setText("Period cash flow");
	    third_text.setText("Number of periods");
	    value_text.setText("Payback period");
		
		placeholder = (TextView) findViewById(R.id.image_placeholder);
		third_edit = (EditText) findViewById(R.id.date_text);
		first_edit = (EditText) findViewById(R.id.question);
		results = (EditText) findViewById(R.id.results);
		second_edit = (EditText) findViewById(R.id.answer_edit);
		tlayout = (TableLayout) findViewById(R.id.TableLayout05);
		
	    mDbHelper = new listDB(this);
		mDbHelper.open();

		// Bundle.getLong returns 0 when the intent carries no "id" extra.
		Bundle extras = getIntent().getExtras();
		mRowId = extras.getLong("id");

		// Columns are read by name through getColumnIndexOrThrow, which throws
		// IllegalArgumentException if fav, used_num or used is missing; startManagingCursor then
		// ties the cursor's lifecycle to this activity.
		Cursor nCursor = mDbHelper.fetchDeck(mRowId);
		isFavorite = nCursor.getLong(nCursor
				.getColumnIndexOrThrow("fav"));
		usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
		this.startManagingCursor(nCursor);
		
		usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
		use_name = nCursor.getString(nCursor.getColumnIndexOrThrow("used"));
		
		placeholder.setOnClickListener(new View.OnClickListener(){
	        public void onClick(View v) {
		        // The try statement is the whole if body, so the else pairs with the if: blank
		        // fields only raise a toast, while non-numeric text reaches parseDouble and lands
		        // in the catch.
		        if ((!first_edit.getText().toString().equals("")) && (!second_edit.getText().toString().equals(""))) try{
					
		    		double amount = Double.parseDouble(first_edit.getText().toString());
	        		double interest = Double.parseDouble(second_edit.getText().toString());
	        		// Example: 10000 invested with 2500 per period gives 4, shown as 4.00, and
	        		// 10000 over 3000 gives 3.333…, shown as 3.33. A zero cash flow does not
	        		// throw; the double division yields Infinity, or NaN when the investment is
	        		// zero too.
	        		double monthlyPayment = amount / interest;
	        		
	        		// Fixed two fraction digits with grouping, using the default locale's
	        		// separators, so 12500.5 shows as 12,500.50 in a US locale.
	        		DecimalFormat df = new DecimalFormat("#,##0.00");
	    			// The usage time is stored in seconds, with the use count raised by one.
	    			long curTime = System.currentTimeMillis()	/ 1000;
	    			mDbHelper.updateUsed(mRowId, "times", curTime, ++usenum);
	    			// The result takes the placeholder's spot until menu_clear swaps them back.
	    			placeholder.setVisibility(View.GONE);
	    			results.setText(df.format(monthlyPayment));
	    			results.setVisibility(View.VISIBLE);
					
				} catch (NumberFormatException e) {
					Toast.makeText(payback_period.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
				} else {
					
					Toast.makeText(payback_period.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();

				}
		        
		        // Sits after the if/else, so the keyboard is hidden on success, on a parse error
		        // and on blank input alike.
		        InputMethodManager imm = (InputMethodManager)getSystemService(
	    		      Context.INPUT_METHOD_SERVICE);
	    		      imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
		    }
		 });
		
	}
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    mDbHelper.close();
	}
	
	/**
	 * The favorite label depends on isFavorite, so it is set as soon as the menu is inflated.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
	    getMenuInflater().inflate(R.menu.card_menu, menu);
	    this.menu = menu;
	    updateMenuTitles();
	    return true;
	}

	private void updateMenuTitles() {
	    menu.findItem(R.id.menu_copy);
	    MenuItem menuFavorite = menu.findItem(R.id.menu_fav);
	    if (isFavorite == 1) {
	    	menuFavorite.setTitle("Remove from favorites");
	   } else {
		   menuFavorite.setTitle("Add to favorites");
	   }
	}
	
	/**
	 * Builds a new dialog on every call; Copy puts the formula text exactly as displayed on the
	 * clipboard, and Cancel only lets the dialog close.
	 */
	private void showFormula() {
		 AlertDialog.Builder alert = new AlertDialog.Builder(this);
		  
		 alert.setTitle("Formula");
		  
		 final TextView formula = new TextView(this);
		 formula.setPadding(14,14,14,14);
		 formula.setTextSize(16f);
		 StringBuilder builder = new StringBuilder();
		 builder.append("Initial investment / Periodic cash flow");
		 formula.setText(builder.toString());
		 alert.setView(formula);
		  
		 alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
		 public void onClick(DialogInterface dialog, int whichButton) {
			 
			 android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
		        		getSystemService(Context.CLIPBOARD_SERVICE); 
		        android.content.ClipData clip = android.content.ClipData.
		        		newPlainText("Payback period", formula.getText().toString()); 
		        clipboard.setPrimaryClip(clip);
			 
		    Toast.makeText(payback_period.this, "Copied to clipboard",
                    Toast.LENGTH_SHORT).show();
		   }
		 });
		  
		 alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		   public void onClick(DialogInterface dialog, int whichButton) {
		    // Canceled.
		   }
		 });
		  
		 alert.show();
		
	}

	/**
	 * Every handled item returns true so the selection is consumed, and unknown ids fall through
	 * to the superclass.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
	    switch (item.getItemId()) {
	    case R.id.menu_fav:
	    	// Writes the new flag through listDB, then mirrors it in isFavorite, which
	    	// updateMenuTitles reads right after to swap the label.
	    	if (isFavorite == 0) {
	    		mDbHelper.updateFav(mRowId, 1);
				isFavorite = 1;

				Toast.makeText(this, "Added to favorites",
                        Toast.LENGTH_SHORT).show();
			} else {
				mDbHelper.updateFav(mRowId, 0);
				isFavorite = 0;

				Toast.makeText(this, "Removed from favorites",
                        Toast.LENGTH_SHORT).show();
			}
	    	updateMenuTitles();
	        return true;
	    case R.id.menu_refresh:
	        
	        // Repeats the placeholder click handler step for step; a change to the calculation or
	        // its checks must be made in both places to keep them matching.
	        if ((!first_edit.getText().toString().equals("")) && (!second_edit.getText().toString().equals(""))) try{
				
	    		double amount = Double.parseDouble(first_edit.getText().toString());
        		double interest = Double.parseDouble(second_edit.getText().toString());
        		double monthlyPayment = amount / interest;
        		
        		DecimalFormat df = new DecimalFormat("#,##0.00");
    			long curTime2 = System.currentTimeMillis()	/ 1000;
    			mDbHelper.updateUsed(mRowId, "times", curTime2, ++usenum);
    			placeholder.setVisibility(View.GONE);
    			results.setText(df.format(monthlyPayment));
    			results.setVisibility(View.VISIBLE);
				
			} catch (NumberFormatException e) {
				Toast.makeText(payback_period.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
			} else {
				
				Toast.makeText(payback_period.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();

			}
	        
	        InputMethodManager imm = (InputMethodManager)getSystemService(
  		      Context.INPUT_METHOD_SERVICE);
  		      imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
	        return true;
	    case R.id.menu_clear:
	        // Empties all three fields and the result, and shows the placeholder again, reversing
	        // the visibility swap made by a calculation.
	        first_edit.setText("");
	        second_edit.setText("");
	        third_edit.setText("");
	        results.setText("");
	        results.setVisibility(View.GONE);
	        placeholder.setVisibility(View.VISIBLE);
	        return true;
	    case R.id.menu_share:
	    	
	    	Intent sendIntent = new Intent(Intent.ACTION_SEND);
	        sendIntent.setType("text/plain");
	        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Payback period");
	        // The text holds the first two labels and values plus whatever the result field
	        // contains, so sharing before any calculation sends an empty calculated value.
	        String firstText1 = first_text.getText().toString() + ": ";
	        String firstEdit = first_edit.getText().toString() + "\n";
	        String secondText1 = second_text.getText().toString() + ": ";
	        String secondEdit = second_edit.getText().toString() + "\n";
	        String sharedValue = "Calculated value: " + results.getText().toString();
	        sendIntent.putExtra(Intent.EXTRA_TEXT, firstText1 + firstEdit + secondText1 + secondEdit + sharedValue);
	        startActivity(Intent.createChooser(sendIntent, "Share..."));
	        return true;
	    case R.id.menu_copy:
	    	// Builds the same text as the share case but puts it on the clipboard under the label
	    	// Payback period.
	    	android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
	        		getSystemService(Context.CLIPBOARD_SERVICE); 
	        String firstText5 = first_text.getText().toString() + ": ";
	        String firstEdit5 = first_edit.getText().toString() + "\n";
	        String secondText5 = second_text.getText().toString() + ": ";
	        String secondEdit5 = second_edit.getText().toString() + "\n";
	        String sharedValue5 = "Calculated value: " + results.getText().toString();

	        android.content.ClipData clip = android.content.ClipData.
	        		newPlainText("Payback period", firstText5 + firstEdit5 + secondText5 + secondEdit5 + sharedValue5); 
	        clipboard.setPrimaryClip(clip);

	        Toast.makeText(this, "Copied to clipboard",
                    Toast.LENGTH_SHORT).show();
	        return true;
	    case R.id.menu_formula:
	    	showFormula();
	    	return true;
	    default:
	        return super.onMenuItemSelected(featureId, item);
	    }
	}
}
