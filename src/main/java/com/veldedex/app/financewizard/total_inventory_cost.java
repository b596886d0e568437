/*
 * Runs a total inventory cost calculator screen. Four numeric fields are read, combined as holding
 * cost plus ordering cost, formatted with the user's currency symbol and shown in place of a
 * tappable placeholder. The screen is bound to one database row whose id arrives in the launching
 * intent. That row supplies the favorite flag and usage count, and each successful calculation
 * writes back an incremented count with a timestamp. The options menu copies or shares the inputs
 * and result, clears the form, shows the formula, recalculates and toggles the favorite flag, with
 * the item title kept in step through a stored Menu reference.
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

public class total_inventory_cost extends Activity {
	
	private EditText results, first_edit, second_edit, four_edit, third_edit;
	private TextView value_text, placeholder, first_text, second_text, four_text, date_view, third_text, undo_button;
	private TableLayout tlayout;
	private listDB mDbHelper;
	/**
	 * mRowId identifies the database row this screen is bound to. usenum mirrors that row's usage
	 * count and is pre-incremented before every save, so repeated calculations keep counting up
	 * from the value read in onCreate.
	 */
	private long mRowId, usenum;
	private String use_name;
	
    static final int DATE_DIALOG_ID = 0;
    static final int TIME_DIALOG_ID = 1;
    
    private int mYear, mMonth, mDay, mHour, mMinute;
    private Menu menu;
    
    ArrayList<Long> myArr = new ArrayList<Long>();
    
    String curr;
    
    /**
     * Favorite flag as stored in the row, 1 for favorite and 0 otherwise; updateMenuTitles reads
     * it to choose the title and the favorites item flips it.
     */
    private long isFavorite = 0;
    
    /**
     * Name of the private preference file holding the theme flag and the currency symbol.
     */
    private String PREF_FILE_NAME = "PrefFile";
	
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	SharedPreferences rPrefs = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
    	// The dark_theme flag selects between two layouts, so both must define every view id
    	// looked up below; findViewById returns null for a missing id and the setText calls would
    	// throw.
    	Boolean theme_pref = rPrefs.getBoolean("dark_theme", false);
    	
    	if(theme_pref){
    		setContentView(R.layout.four_dark);
    	} else{
    		setContentView(R.layout.four);
    	}
    	
    	SpannableString s = new SpannableString("Finance Wizard");
    	s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    	// Update the action bar title with the TypefaceSpan instance
    	ActionBar actionBar = getActionBar();
    	actionBar.setTitle(s);
    	
    	// Currency symbol prefixed to every result, or "$" when the preference was never set.
    	curr = rPrefs.getString("currency_pref", "$");
    	
	first_text =(TextView)findViewById(R.id.Question_text);
	second_text =(TextView)findViewById(R.id.Answer_text);
	third_text =(TextView)findViewById(R.id.upcoming);
	value_text =(TextView)findViewById(R.id.image_text);
	four_text =(TextView)findViewById(R.id.TextView01);
			
	// These labels are also the prefixes of the copied and shared text, so renaming one changes
	// that output too.
	first_text.setText("Units Demand per Year");
	second_text.setText("Fixed Cost Per Order");
	third_text.setText("Order Quantity");
	four_text.setText("Cost/Unit/Year");
	value_text.setText("Total inventory cost");
	
	placeholder = (TextView)findViewById(R.id.image_placeholder);
	third_edit = (EditText)findViewById(R.id.date_text);
    first_edit = (EditText)findViewById(R.id.question);  
    four_edit = (EditText)findViewById(R.id.EditText01);
    results = (EditText)findViewById(R.id.results);
    second_edit = (EditText)findViewById(R.id.answer_edit);  
    
    
    
	
	tlayout = (TableLayout)findViewById(R.id.TableLayout05);
	 
	 
	// Create instance of DbHelper class
	mDbHelper = new listDB(this);
	mDbHelper.open();
	
	// The launching intent must carry extras with a long "id". Null extras throw here, and a
	// missing key gives 0.
	Bundle extras = getIntent().getExtras();
	mRowId = extras.getLong("id");
	// Values are read straight from the returned cursor without moving it, so this depends on
	// fetchDeck returning a cursor already on the row; startManagingCursor then ties the cursor's
	// lifecycle to the activity.
	Cursor cursor = mDbHelper.fetchDeck(mRowId);
	isFavorite = cursor.getLong(cursor.getColumnIndexOrThrow("fav"));
	usenum = cursor.getLong(cursor.getColumnIndexOrThrow("used_num"));
	
	startManagingCursor(cursor);
	
	usenum = cursor.getLong(cursor.getColumnIndexOrThrow("used_num"));
	use_name = cursor.getString(cursor.getColumnIndexOrThrow("used"));
	
	// Tapping the placeholder is the first way to calculate; it is hidden once a result appears,
	// after which the menu's refresh item recomputes.
	placeholder.setOnClickListener(new View.OnClickListener(){
		 public void onClick(View view){
			
			 if(first_edit.getText().toString().equals("") || second_edit.getText().toString().equals("") || third_edit.getText().toString().equals("") || four_edit.getText().toString().equals("")) {
				 Toast.makeText(total_inventory_cost.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
				 
			 }else{		 
			try {
			
			// The check above rejects only blank fields. Text that is not a number, such as "." or
			// "-", is caught below.
			double amount	   = Double.parseDouble(first_edit.getText().toString());
			double interest   = Double.parseDouble(second_edit.getText().toString());
			double term  = Double.parseDouble(third_edit.getText().toString());
			double last = Double.parseDouble(four_edit.getText().toString());
			  
			// Q/2 times C plus D/Q times F. Example: demand 1000, fixed cost 50, quantity 100 and
			// cost 2 give 100/2*2 + 1000/100*50 = 100 + 500 = 600.
			double monthlyPayment = (term / 2) * (last) + (amount / term) * (interest);
			// Groups thousands and keeps exactly two decimals, so 600 shows as "600.00" and 1234.5
			// as "1,234.50"; with the default currency the field reads "$600.00".
			DecimalFormat form = new DecimalFormat("#,##0.00");
		    
			// Current time in whole seconds, stored alongside the incremented usage count.
			long date = System.currentTimeMillis() / 1000L;
			
			//save to db
			mDbHelper.updateUsed(mRowId, "times", date, ++usenum);
			placeholder.setVisibility(View.GONE);
			results.setText(curr + form.format(monthlyPayment));
			results.setVisibility(View.VISIBLE);
			} catch (NumberFormatException e) {
				Toast.makeText(total_inventory_cost.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
			}
			
			}
			// Runs after either branch, so the keyboard closes even when a toast rejects the
			// input.
			InputMethodManager imm = (InputMethodManager)getSystemService( INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(first_edit.getWindowToken(),0);	
			}
	 });
			
		}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mDbHelper.close();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.card_menu, menu);
	    
	    // Kept so the favorites item can retitle the menu later without waiting for it to be
	    // rebuilt.
	    this.menu = menu;
	    
	    updateMenuTitles();
		return true;
	}

	/**
	 * Uses the stored menu, so it must run only after onCreateOptionsMenu has been called.
	 */
	private void updateMenuTitles() {
		
		menu.findItem(R.id.menu_copy);
		MenuItem fav = menu.findItem(R.id.menu_fav);
		
		if (isFavorite == 1) {
			fav.setTitle("Remove from favorites");
		} else {
			fav.setTitle("Add to favorites");
		}
	}
	
	/**
	 * Shows the formula in a dialog whose Copy button puts that exact text on the clipboard;
	 * Cancel only closes it.
	 */
	private void showFormula(){
		
    	AlertDialog.Builder alert = new AlertDialog.Builder(this); 


    	alert.setTitle("Formula");  

			// Final so the Copy listener below can read its text.
			final TextView wv = new TextView(this);
			
			wv.setPadding(14, 14, 14, 14);
			wv.setTextSize(16);
				
					StringBuilder pullChozen = new StringBuilder();


						pullChozen.append("C = Carrying cost per unit per year");
						pullChozen.append("\n");
						pullChozen.append("Q = Quantity of each order");
						pullChozen.append("\n");
						pullChozen.append("F = Fixed cost per order");
						pullChozen.append("\n");
						pullChozen.append("D = Demand in units per year");
						pullChozen.append("\n");
						pullChozen.append("------------------------------");
						pullChozen.append("\n");
						pullChozen.append("C(Q/2) + F(D/Q)");


		
		wv.setText(pullChozen.toString());
				

		alert.setView(wv); 

		alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {  
		public void onClick(DialogInterface dialog, int whichButton) {  

		   		 ClipboardManager myClip = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
		   			String text =  wv.getText().toString();

		   			//creates a new clip
		   			ClipData myClipData =
		   			    ClipData.newPlainText("Total inventory cost", text);
		   		
		   			//sets the clipboard to the clip data just created
		   			myClip.setPrimaryClip(myClipData);
				 		Toast.makeText(total_inventory_cost.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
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
	 * Returns true for every item handled here and defers any other id to the superclass.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {

		int menuItemId = item.getItemId();
		boolean returnVal = true;

		switch (menuItemId) {
		// Copies each label with its field text, one per line, followed by the result field. The
		// result field keeps the text of the last successful calculation until cleared, so it can
		// differ from fields edited since.
		case R.id.menu_copy:

		   		 ClipboardManager myClip = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);

		   			String one_text, one_ans, two_text, two_ans, three_text, three_ans, four_label, four_ans, text;
		   				one_text =  first_text.getText().toString() + ": ";
		   				one_ans =  first_edit.getText().toString() + "\n";
		   				two_text =  second_text.getText().toString()  + ": ";
		   				two_ans =  second_edit.getText().toString() + "\n";
		   				three_text =  third_text.getText().toString() + ": ";
		   				three_ans =  third_edit.getText().toString() + "\n";
		   				four_label =  four_text.getText().toString() + ": ";
		   				four_ans =  four_edit.getText().toString() + "\n";
		   			text ="Calculated value: " +  results.getText().toString();
		   			//creates a new clip
		   			ClipData myClipData =
		   			    ClipData.newPlainText("Total inventory cost", one_text + one_ans + two_text + two_ans + three_text + three_ans + four_label + four_ans + text);
		   		
		   			//sets the clipboard to the clip data just created
		   			myClip.setPrimaryClip(myClipData);
				 	Toast.makeText(this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
			break;
			
		// Restores the starting state: empty fields, result hidden and placeholder visible again
		// so a tap recalculates.
		case R.id.menu_clear:
			first_edit.setText("");
			second_edit.setText("");
			third_edit.setText("");		
			four_edit.setText("");		
			results.setText("");
			results.setVisibility(View.GONE);
			placeholder.setVisibility(View.VISIBLE);
			break;
			

		case R.id.menu_formula:
			showFormula();
			break;
			
		// Repeats the placeholder handler step for step, including the usage-count save, so a
		// change to the formula or checks must be made in both places.
		case R.id.menu_refresh:
			
			if(first_edit.getText().toString().equals("") || second_edit.getText().toString().equals("") || third_edit.getText().toString().equals("") || four_edit.getText().toString().equals("")) {
				 Toast.makeText(total_inventory_cost.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
			 }else{
			try {
			
			double amount	   = Double.parseDouble(first_edit.getText().toString());
			double interest   = Double.parseDouble(second_edit.getText().toString());
			double term  = Double.parseDouble(third_edit.getText().toString());
			double last = Double.parseDouble(four_edit.getText().toString());
			  
			double monthlyPayment = (term / 2) * (last) + (amount / term) * (interest);
			
			DecimalFormat form = new DecimalFormat("#,##0.00");
		    
			long date = System.currentTimeMillis() / 1000L;
			
			//save to db
			mDbHelper.updateUsed(mRowId, "times", date, ++usenum);
			placeholder.setVisibility(View.GONE);
			results.setText(curr + form.format(monthlyPayment));
			results.setVisibility(View.VISIBLE);
			} catch (NumberFormatException e) {
				Toast.makeText(total_inventory_cost.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
			}
			 }
			InputMethodManager imm = (InputMethodManager)getSystemService( INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(first_edit.getWindowToken(),0);
			
			break;
			
		case R.id.menu_fav:

			


			// Writes the new flag to the row before updating the in-memory copy, then retitles the
			// menu to match.
			if (isFavorite == 0) {
				
				mDbHelper.updateFav(mRowId, 1);
				isFavorite = 1;
				Toast.makeText(this, "Added to favorites", Toast.LENGTH_SHORT).show();
			} else {
				
				mDbHelper.updateFav(mRowId, 0);
				isFavorite = 0;
				Toast.makeText(this, "Removed from favorites", Toast.LENGTH_SHORT).show();
			}
			
			updateMenuTitles();

			break;
			
		// Sends the same text as the copy item through a chooser, so the user picks the receiving
		// app.
		case R.id.menu_share:
			
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Total inventory cost");

			String p_first_text, p_first_edit, p_secont_text, p_second_edit, p_third_text, p_third_edit, p_four_text, p_four_edit, p_results;
   				p_first_text =  first_text.getText().toString() + ": ";
   				p_first_edit =  first_edit.getText().toString() + "\n";
   				p_secont_text =  second_text.getText().toString()  + ": ";
   				p_second_edit =  second_edit.getText().toString() + "\n";
   				p_third_text =  third_text.getText().toString() + ": ";
   				p_third_edit =  third_edit.getText().toString() + "\n";
   				p_four_text =  four_text.getText().toString() + ": ";
   				p_four_edit =  four_edit.getText().toString() + "\n";
   				p_results ="Calculated value: " +  results.getText().toString();
			
			sendIntent.putExtra(Intent.EXTRA_TEXT, p_first_text + p_first_edit + p_secont_text + p_second_edit + p_third_text + p_third_edit + p_four_text + p_four_edit + p_results);
			startActivity(Intent.createChooser(sendIntent, "Share..."));

			break;

		default:
			returnVal = super.onMenuItemSelected(featureId, item);
			break;
		}
		
		return returnVal;
	}
	
}
