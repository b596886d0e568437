/*
 * Android screen that works out the maturity amount and interest earned on a deposit from an
 * amount, a term in years and an annual percentage rate, using simple interest or compound
 * interest at a frequency picked from a dialog. onCreate picks a light or dark layout from shared
 * preferences, relabels the generic fields, opens listDB and reads the row whose id arrives in the
 * intent extras. The favorite flag and use counter from that row are kept in fields. Tapping the
 * placeholder or choosing the refresh menu item runs the same calculation and writes the raised
 * counter and a timestamp back to the row. Other menu items copy or share the inputs with the
 * result, clear the form, show the formula and toggle the favorite flag; onDestroy closes the
 * database.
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
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class fixed_deposit extends Activity
{
	private TextView placeholder;
	private EditText third_edit;
	private TextView third_text;
	private EditText first_edit;
	private TextView first_text;
	private EditText second_edit;
	private TextView second_text;
	private TextView value_text;
	private EditText results; 
	private TableLayout tlayout;
	ArrayList<Long> myArr = new ArrayList<Long>();
	/**
	 * Use count read from the row's "used_num" column; each successful calculation raises it by
	 * one and stores it back through updateUsed.
	 */
	private long usenum;
	private TextView undo_button;
	
	private int mYear; 
	private int mMonth; 
	private int mDay;
	private int mHour;
	private int mMinute;
	static final int DATE_DIALOG_ID = 0;
    static final int TIME_DIALOG_ID = 1;
    String curr;
	
	private long mRowId;
	private listDB mDbHelper;
	private String use_name;
	
	/**
	 * Compounding periods per year, where 0 means simple interest; the default of 1 matches the
	 * "Annually" choice in frequencyOptions.
	 */
	private int repeating=1;
    private TextView date_view;
    private TextView frequency_text;
    
    /**
     * Holds 1 or 0, read from the "fav" column, flipped by the favorite menu item and read by
     * updateMenuTitles to label that item.
     */
    private long isFavorite=0;
    
	/**
	 * Kept from onCreateOptionsMenu so updateMenuTitles can reach the favorite item later; it is
	 * null until the menu has been created.
	 */
	private Menu menu;
	private String PREF_FILE_NAME = "PrefFile";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
        // The same preferences supply both the theme flag here and the currency setting further
        // down.
        SharedPreferences settings = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
		Boolean theme_pref = settings.getBoolean("dark_theme", false);
        
        // The layout must be set before any findViewById call, so both layouts need the same view
        // ids for the lookups below to work.
        if (theme_pref) {
        	setContentView(R.layout.compound_dark);
        }
        else {
        	setContentView(R.layout.compound);
        }
        
    	
        SpannableString s = new SpannableString("Finance Wizard");
        s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        // Update the action bar title with the TypefaceSpan instance
        ActionBar actionBar = getActionBar();
        actionBar.setTitle(s);
        
        curr = settings.getString("currency_pref", "$");
        
        first_text = (TextView) findViewById(R.id.Question_text);
        
        second_text = (TextView) findViewById(R.id.Answer_text);
        third_text = (TextView) findViewById(R.id.upcoming);
        value_text = (TextView) findViewById(R.id.image_text);
        frequency_text = (TextView) findViewById(R.id.TextView02);
        
        // These labels are also read back when building the copy and share text, so changing them
        // changes that output too.
        first_text.setText("Deposit amount");
        second_text.setText("Time period (years)");
        third_text.setText("Annual interest rate (%)");
        value_text.setText("Compound interest");
        
        placeholder = (TextView) findViewById(R.id.image_placeholder);
        third_edit = (EditText) findViewById(R.id.date_text);
        first_edit = (EditText) findViewById(R.id.question);
        results = (EditText) findViewById(R.id.results);
        second_edit = (EditText) findViewById(R.id.answer_edit);
        tlayout = (TableLayout) findViewById(R.id.TableLayout05);
      //open database
  		
  		mDbHelper = new listDB(this);
  	    mDbHelper.open();
  	  
  	  Bundle extras = getIntent().getExtras();
  	// The launching intent must carry an "id" extra; the row fetched for it supplies the favorite
  	// flag, use counter and name.
  	mRowId = extras.getLong("id");
  	Cursor nCursor = mDbHelper.fetchDeck(mRowId);
  	isFavorite = nCursor.getLong(nCursor.getColumnIndexOrThrow("fav"));
  	  usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
  	  
  	  // Hands the cursor's lifecycle to the activity instead of closing it here.
  	  startManagingCursor(nCursor);
  	usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
	use_name = nCursor.getString(nCursor.getColumnIndexOrThrow("used"));
	
	frequency_text.setOnClickListener(new OnClickListener() {
    	
		@Override
		public void onClick(View v) {
			frequencyOptions();
			
		}});
	// calculate when the placeholder is clicked
			placeholder.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Example with amount 1000, 2 years, 5% and quarterly compounding: num3 = 0.05
					// and repeating = 4, so the amount is 1000 × 1.0125^8 ≈ 1104.49 and the
					// interest is 104.49; with simple interest it is 1000 × (1 + 2 × 0.05) = 1100.
					if (!first_edit.getText().toString().equals("") && !second_edit.getText().toString().equals("")
							&& !third_edit.getText().toString().equals("")) {

						// Only empty fields are rejected above. Text that Double.parseDouble
						// cannot read, such as a lone ".", is reported below.
						try {
						double num1 = Double.parseDouble(first_edit.getText().toString());
						double num2 = Double.parseDouble(second_edit.getText().toString());
						double num3 = Double.parseDouble(third_edit.getText().toString()) / 100;
						double monthlyPayment = 0;

						if (repeating == 0) {
							monthlyPayment = num1 * (1 + num2 * num3);
						} else if (repeating == 1 || repeating == 2 || repeating == 4 || repeating == 12
								|| repeating == 365) {
							// The rate is split evenly over the periods and compounded once per
							// period across the whole term, i.e. P(1 + r/n)^(n·t).
							monthlyPayment = num1 * Math.pow(1 + num3 / repeating, repeating * num2);
						}
						// Groups thousands and rounds to two decimals, so 1104.486 is shown as
						// "1,104.49".
						DecimalFormat df = new DecimalFormat("#,##0.00");
						long timeSeconds = System.currentTimeMillis() / 1000;
						// Runs only after all three fields have parsed, so failed attempts neither
						// count as a use nor update the timestamp; the time is stored in whole
						// seconds.
						mDbHelper.updateUsed(mRowId, "times", timeSeconds, ++usenum);

						// Swaps the tap target for the result box; the clear menu item swaps them
						// back.
						placeholder.setVisibility(View.GONE);
						results.setText("Total interest earned: " + df.format(monthlyPayment - num1) + "\n" + "Maturity amount: " + df.format(monthlyPayment));
						results.setVisibility(View.VISIBLE);
						} catch (NumberFormatException e) {
							Toast.makeText(fixed_deposit.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
						}

					} else {
						Toast.makeText(fixed_deposit.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
					}

					// The keyboard is hidden whether the calculation succeeded, failed to parse or
					// was rejected as blank.
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
				}
			});
}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inf = getMenuInflater();
		inf.inflate(R.menu.card_menu, menu);
		this.menu = menu;
		// The menu is stored first because updateMenuTitles looks up the favorite item through the
		// field.
		updateMenuTitles();

		return true;
	}
	
	private void updateMenuTitles() {
		
		
		
		// Only called once onCreateOptionsMenu has stored the menu, which this lookup depends on.
		MenuItem favItem = menu.findItem(R.id.menu_fav);
		if (isFavorite == 1) {
			favItem.setTitle("Remove from favorites");
		} else {
			favItem.setTitle("Add to favorites");
		}
	}
	public void frequencyOptions(){
    	// Index maps to periods per year: 0 → 1, 1 → 2, 2 → 4, 3 → 12, 4 → 365, 5 → 0 for simple
    	// interest; -1 below means nothing is preselected.
    	final CharSequence[] items={"Annually","Semi-annually","Quarterly","Monthly", "Daily", "Simple interest"};
    	AlertDialog.Builder b = new AlertDialog.Builder(this);
    
    	b.setTitle("Choose...");
    	b.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {

    		public void onClick(DialogInterface dialog, int item) {
    			// Each branch sets the period count, shows the choice on the label and closes the
    			// dialog; existing results are not recalculated until the user asks again.
    			if (item==0)
    			{
    				repeating=1;
    				frequency_text.setText("Annually (click to change)");
    				dialog.cancel();
    			}
    			if (item==1)
    			{
    				repeating=2;
    				frequency_text.setText("Semi-annually (click to change)");
    				dialog.cancel();
    			}
    			if (item==2)
    			{
    				repeating=4;
    				frequency_text.setText("Quarterly (click to change)");
    				dialog.cancel();
    			}
    			if (item==3)
    			{
    				repeating=12;
    				frequency_text.setText("Monthly (click to change)");
    				dialog.cancel();
    			}
    			if (item==4)
    			{
    				repeating=365;
    				frequency_text.setText("Daily (click to change)");
    				dialog.cancel();
    			}
    			if (item==5)
    			{
    				repeating=0;
    				frequency_text.setText("Simple interest");
    				dialog.cancel();
    			}
    		}
    	});

    	AlertDialog alert = b.create();
    	alert.show();}
    	
	/**
	 * Shows the two formulas used by the calculation in a dialog whose Copy button puts the same
	 * text on the clipboard.
	 */
	private void showFormula() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("Formula");

		final TextView formula = new TextView(this);
		formula.setPadding(14, 14, 14, 14);
		formula.setTextSize(16);
		StringBuilder formu = new StringBuilder();
		formu.append("P = Deposit amount");
		formu.append("\n");
		formu.append("r = Annual nominal interest rate");
		formu.append("\n");
		formu.append("t = Number of years");
		formu.append("\n");
		formu.append("n = Number of compounding periods");
		formu.append("\n");
		formu.append("------------------------------");
		formu.append("\n");
		// These match the two branches of the calculation: P(1 + rt) for repeating 0, and P(1 +
		// r/n)^nt for the other period counts.
		formu.append("No compounding = P(1 + rt) \nCompounding = A = P x (1 + r/n)^nt");
		formula.setText(formu.toString());

		alert.setView(formula);

		alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				android.content.ClipData clip = android.content.ClipData.newPlainText("Fixed deposit", formula.getText().toString());
				clipboard.setPrimaryClip(clip);
				Toast.makeText(fixed_deposit.this, "Copied to clipboard",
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
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_copy:
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			// Each line pairs a field label with its current entry, followed by the result box
			// text, which is empty if nothing has been calculated.
			android.content.ClipData clip = android.content.ClipData.newPlainText("Fixed deposit", first_text
					.getText().toString()
					+ ": "
					+ first_edit.getText().toString() + "\n" + second_text.getText().toString() + ": "
					+ second_edit.getText().toString() + "\n" 
					+ third_text.getText().toString() + ": "
					+ third_edit.getText().toString() + "\n"
					+ "Calculated value: "
				+ results.getText().toString());
			clipboard.setPrimaryClip(clip);
			Toast.makeText(fixed_deposit.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
			break;

		case R.id.menu_share:
			// Sends the same label and value text as the copy item through the system share
			// chooser.
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Fixed deposit");
			sendIntent.putExtra(Intent.EXTRA_TEXT, first_text.getText().toString() + ": " + first_edit.getText().toString() + "\n"
					+ second_text.getText().toString() + ": " + second_edit.getText().toString() + "\n"
					+ third_text.getText().toString() + ": " + third_edit.getText().toString() + "\n"
					+ "Calculated value: " + results.getText().toString());
			startActivity(Intent.createChooser(sendIntent, "Share..."));
			break;
		// Only the fields and result are reset; the chosen frequency and the use counter stay as
		// they are.
		case R.id.menu_clear:
			first_edit.setText("");
			second_edit.setText("");
			third_edit.setText("");
			results.setText("");
			results.setVisibility(View.GONE);
			placeholder.setVisibility(View.VISIBLE);
			
			break;
		case R.id.menu_formula:
			showFormula();
			break;
			
			case R.id.menu_refresh:
				// Same check, calculation, counter update and display as the placeholder tap in
				// onCreate, so changes to one should be made to both.
				if (!first_edit.getText().toString().equals("") && !second_edit.getText().toString().equals("") 
						&& !third_edit.getText().toString().equals(""))
				{
					
					try {
					double num1 = Double.parseDouble(first_edit.getText().toString());
					double num2=Double.parseDouble(second_edit.getText().toString());
					double num3=Double.parseDouble(third_edit.getText().toString())/100;
					double monthlyPayment=0;
										
					if (repeating==0)
					{
						monthlyPayment= num1*(1+num2*num3);
					}
					else if (repeating==1 || repeating==2 || repeating==4 || repeating==12 || repeating==365)
					{
						// Example with 500 at 12% for 1 year monthly: 500 × 1.01^12 ≈ 563.41,
						// giving 63.41 interest.
						monthlyPayment= num1*Math.pow(1+num3/repeating,repeating*num2);
					}
					    DecimalFormat df = new DecimalFormat("#,##0.00"); 
						  long timeSeconds = System.currentTimeMillis() / 1000;
	    					mDbHelper.updateUsed(mRowId, "times", timeSeconds, ++usenum);
					    
					    
					    placeholder.setVisibility(View.GONE);
					    results.setText("Total interest earned: " + df.format(monthlyPayment-num1) 
					    		+ "\n" + "Maturity amount: " + df.format(monthlyPayment));		
						results.setVisibility(View.VISIBLE);
					} catch (NumberFormatException e) {
						Toast.makeText(fixed_deposit.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
					}
				}	
		
				else
				{
					Toast.makeText(fixed_deposit.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
				}
				
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
				break;
			case R.id.menu_fav:
				

				// Toggle the favorite state
				// The database is updated before the local flag so that both reflect the new
				// state. The menu title is then refreshed.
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
				break;
			
	
		default:
			// Unhandled ids go to the superclass; every handled case breaks out and returns true.
			return super.onMenuItemSelected(featureId, item);
		}

		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the helper opened in onCreate, after the superclass has finished its own
		// teardown.
		mDbHelper.close();
	}
}
