/*
 * Computes a credit card's monthly minimum payment from the balance, the annual interest rate and
 * a minimum-payment percentage. onCreate picks a light or dark layout from a stored preference and
 * labels the three input fields. It then loads this calculator's favorite flag and use count from
 * listDB, using the row id passed in the launching Intent. Tapping the placeholder and choosing
 * the refresh menu item run the same calculation, which shows the result in place of the
 * placeholder and records the use. The other menu items clear, copy, share, toggle the favorite or
 * show the formula.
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

public class credit_card_minimum extends Activity {
	
	private EditText first_edit, results, second_edit, third_edit;
	private TextView first_text, second_text, third_text, value_text, undo_button, placeholder, date_view;
	
	private TableLayout tlayout;
	/**
	 * Favorite flag loaded from the row's fav column; the toggle in onMenuItemSelected writes only
	 * 0 or 1 back to it.
	 */
	private long isFavorite = 0;	
	private String use_name;
    /**
     * Use count loaded from used_num; each result shown pre-increments it and writes the new
     * value, so the stored count rises by one per successful calculation.
     */
    private long usenum;
	private Menu menu;
	private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;
    static final int DATE_DIALOG_ID = 0;
    static final int TIME_DIALOG_ID = 1;
    /**
     * Currency symbol put in front of the result, read from currency_pref, with "$" if the
     * preference is unset.
     */
    String curr;
    
    private String PREF_FILE_NAME = "PrefFile";
	
	/**
	 * Row of this calculator in listDB, taken from the Intent's "id" extra; every database update
	 * in this class uses it.
	 */
	private long mRowId;
	private listDB mDbHelper;
	ArrayList<Long> myArr = new ArrayList<Long>();
	
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.three);
        
        // Theme and currency both come from the same private preferences file.
        SharedPreferences settings = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
		Boolean theme_pref = settings.getBoolean("dark_theme", false);

		if (theme_pref) {
			setContentView(R.layout.three_dark);
		} else {
			setContentView(R.layout.three);
		}
		
		// The action bar title is drawn in the BebasNeue face, with a TypefaceSpan covering the
		// whole string.
		SpannableString s = new SpannableString("Finance Wizard");
		s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(),
		        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		ActionBar actionBar = getActionBar();
		actionBar.setTitle(s);
		
		curr = settings.getString("currency_pref", "$");
		
    	// The layout does not set these labels, so they are set here in code.
    	first_text = (TextView) findViewById(R.id.Question_text);
    	second_text = (TextView) findViewById(R.id.Answer_text);
    	third_text = (TextView) findViewById(R.id.upcoming);
    	value_text = (TextView) findViewById(R.id.image_text);
    	
    	first_text.setText("Credit card balance");
    	second_text.setText("Interest rate (%)");
    	third_text.setText("How is minimum payment calculated (%)");
    	value_text.setText("Minimum payment");


		placeholder = (TextView) findViewById(R.id.image_placeholder);
		

		third_edit = (EditText) findViewById(R.id.date_text);
		third_edit.setHint("Typically 1-3%");
		first_edit = (EditText) findViewById(R.id.question);
		results = (EditText) findViewById(R.id.results);
		second_edit = (EditText) findViewById(R.id.answer_edit);
		
		tlayout = (TableLayout) findViewById(R.id.TableLayout05);
		
		// The helper is opened here and closed in onDestroy, so it stays open for the activity's
		// whole life.
		mDbHelper = new listDB(this);
		mDbHelper.open();
		
		// getExtras() must not be null, so the launching Intent has to carry extras;
		// Bundle.getLong returns 0 when "id" is absent.
		mRowId = this.getIntent().getExtras().getLong("id");
		
		// The columns are read from the cursor exactly as fetchDeck returns it;
		// startManagingCursor then ties the cursor to the activity lifecycle.
		Cursor nCursor = mDbHelper.fetchDeck(mRowId);
		isFavorite = nCursor.getLong(nCursor.getColumnIndexOrThrow("fav"));
		usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
		
		startManagingCursor(nCursor);
		
		usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
		
		use_name = nCursor.getString(nCursor.getColumnIndexOrThrow("used"));
		
		// This click is one of two routes to the calculation; the refresh menu item repeats the
		// same steps, so a change to one needs copying to the other.
		placeholder.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// Empty fields are caught here. Text that Double.parseDouble rejects, such as
				// "-" or ".", is reported with a message.
				if (!first_edit.getText().toString().equals("") && !second_edit.getText().toString().equals("") && !third_edit.getText().toString().equals("")) {
					try {
					double num1 = Double.parseDouble(first_edit.getText().toString());
					double num2 = Double.parseDouble(second_edit.getText().toString())/100;
					double num3 = Double.parseDouble(third_edit.getText().toString())/100;
					// Monthly interest (APR/12 times the balance) plus the minimum percentage of
					// the balance. Example: 1000, 18 and 2 give (0.18/12)*1000 = 15 plus 1000*0.02
					// = 20, so 35, shown as $35.00 with the default currency.
					double monthlyPayment = ((num2/12)*num1)+(num1*num3);
					// Groups thousands and fixes two decimals, so 1234.5 becomes 1,234.50.
					DecimalFormat df = new DecimalFormat("#,##0.00");
					long unixTime = System.currentTimeMillis() / 1000L;			
					// Stores a timestamp in seconds and the raised use count.
					mDbHelper.updateUsed(mRowId,"times",unixTime,++usenum);
					// The result takes the placeholder's place; menu_clear reverses both
					// visibility changes.
					placeholder.setVisibility(View.GONE);
					results.setText(curr+df.format(monthlyPayment));
					results.setVisibility(View.VISIBLE);
					} catch (NumberFormatException e) {
						Toast.makeText(credit_card_minimum.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(credit_card_minimum.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
					
				}
				// The keyboard is hidden after every attempt, whether it showed a result, failed
				// to parse or found a blank field.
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
	 * Keeps the menu so updateMenuTitles can find the favorite item later; menu is null until this
	 * runs, so updateMenuTitles has to come after it.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		  MenuInflater inflater = getMenuInflater();
		  inflater.inflate(R.menu.card_menu, menu);
		  this.menu = menu;
		  updateMenuTitles();
		  return true;
		}
	
	private void updateMenuTitles() {
		  MenuItem favItem = menu.findItem(R.id.menu_fav);

		  if (isFavorite == 1) {
		   favItem.setTitle("Remove from favorites");
		  } else {
		   favItem.setTitle("Add to favorites");
		  }
		 }
	
	/**
	 * Shows the formula text in a dialog; Copy puts that same text on the clipboard and Cancel
	 * only closes the dialog.
	 */
	private void showFormula() {
		  AlertDialog.Builder alert = new AlertDialog.Builder(credit_card_minimum.this);
		  
		  alert.setTitle("Formula");
		  final TextView formula = new TextView(this);
		  formula.setPadding(14, 14, 14, 14);
		  formula.setTextSize(16);
		  
		 
		  StringBuilder formulaBuilder = new StringBuilder();
		  formulaBuilder.append("(amount x (APR/12)) + (amount x min_rate)");
		  
		  formula.setText(formulaBuilder.toString());
		  
		  alert.setView(formula);

		  alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
		  public void onClick(DialogInterface dialog, int whichButton) {
			   ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE); 
			   ClipData clip = ClipData.newPlainText("Minimum payment", formula.getText().toString());
			   clipboard.setPrimaryClip(clip);
			   Toast.makeText(credit_card_minimum.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
		  }
		  });

		  alert.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
		  public void onClick(DialogInterface dialog, int whichButton) {
		   // Canceled.
		  }
		  });

		  alert.show();	 
	}
		
	/**
	 * Refresh recalculates, clear resets, copy and share build the same labelled text, fav toggles
	 * the stored flag and formula opens the dialog; any other id goes to the superclass.
	 */
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		  switch(item.getItemId()) {
		  	case R.id.menu_refresh:
		  		if (!first_edit.getText().toString().equals("") && !second_edit.getText().toString().equals("") && !third_edit.getText().toString().equals("")) {
					try {
					double num1 = Double.parseDouble(first_edit.getText().toString());
					double num2 = Double.parseDouble(second_edit.getText().toString())/100;
					double num3 = Double.parseDouble(third_edit.getText().toString())/100;
					double monthlyPayment = ((num2/12)*num1)+(num1*num3);
					DecimalFormat df = new DecimalFormat("#,##0.00");
					long unixTime = System.currentTimeMillis() / 1000L;			
					mDbHelper.updateUsed(mRowId,"times",unixTime,++usenum);
					placeholder.setVisibility(View.GONE);
					results.setText(curr+df.format(monthlyPayment));
					results.setVisibility(View.VISIBLE);
					} catch (NumberFormatException e) {
						Toast.makeText(credit_card_minimum.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(credit_card_minimum.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
				}
		  		InputMethodManager imm = (InputMethodManager)getSystemService(
					      Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
				return true;
		  		
		  	// Returns the screen to its first state; the stored use count and timestamp are left
		  	// as they are.
		  	case R.id.menu_clear:
		  		first_edit.setText("");
		  		second_edit.setText("");
		  		third_edit.setText("");
		  		results.setText("");
		  		results.setVisibility(View.GONE);
		  		placeholder.setVisibility(View.VISIBLE);
		  		return true;
		  	case R.id.menu_copy:
				   ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				   
				   
					// One "label: value" line per input, then the shown result, e.g. "Credit card
					// balance: 1000" through "Calculated value: $35.00"; with no result yet, the
					// last line ends after the colon.
					String result_txt = "";
					String row1 = first_text.getText().toString() + ": ";
					String row1_value = first_edit.getText().toString() + "\n";
					String row2 = second_text.getText().toString() + ": ";
					String row2_value = second_edit.getText().toString() + "\n";
					String row3 = third_text.getText().toString() + ": ";
					String row3_value = third_edit.getText().toString() + "\n";
					// This local String hides the results field, which is why the field is reached
					// through this.results.
					String results = "Calculated value: " + this.results.getText().toString();


					result_txt = row1+row1_value+row2+row2_value+row3+row3_value+results;  
				   
				   ClipData clip = ClipData.newPlainText("Minimum payment", result_txt);
				   clipboard.setPrimaryClip(clip);
				   Toast.makeText(credit_card_minimum.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
				   return true;
			   		
		  	case R.id.menu_fav:
				   

				   // The new flag is written to the database first, then to the field, and then
				   // the menu title is refreshed from the field.
				   if (isFavorite == 0) {
				    mDbHelper.updateFav(mRowId,1);
				    isFavorite = 1;
				    Toast.makeText(credit_card_minimum.this, "Added to favorites", Toast.LENGTH_SHORT).show();
				   } else {
				    mDbHelper.updateFav(mRowId,0);
				    isFavorite = 0;
				    Toast.makeText(credit_card_minimum.this, "Removed from favorites", Toast.LENGTH_SHORT).show();
				   }
				   updateMenuTitles();
							   
				   return true;
			
		  		
		  	// Builds the same text as copy and hands it through the system chooser to any app that
		  	// accepts plain text.
		  	case R.id.menu_share:
		  		Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				String share_txt = "";
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Minimum payment");
				String row1_1 = first_text.getText().toString() + ": ";
				String row1_1_value = first_edit.getText().toString() + "\n";
				String row2_1 = second_text.getText().toString() + ": ";
				String row2_1_value = second_edit.getText().toString() + "\n";
				String row3_1 = third_text.getText().toString() + ": ";
				String row3_1_value = third_edit.getText().toString() + "\n";
				String results_1 = "Calculated value: " + this.results.getText().toString();


				share_txt = row1_1+row1_1_value+row2_1+row2_1_value+row3_1+row3_1_value+results_1;
				sendIntent.putExtra(Intent.EXTRA_TEXT, share_txt);
				sendIntent.setType("text/plain");
				startActivity(Intent.createChooser(sendIntent, "Share..."));
				return true;
				
		  	case R.id.menu_formula:
		  		showFormula();
			    return true;
		  	}
		  return super.onMenuItemSelected(featureId, item);
		 }}
