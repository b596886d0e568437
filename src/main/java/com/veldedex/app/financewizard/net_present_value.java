/*
 * Android activity that computes the net present value of an initial investment, a percentage
 * discount rate and up to ten later cash flows entered in text fields, and shows the result after
 * a currency symbol. onCreate picks a layout from the theme preference, binds the views, opens
 * listDB and reads the favorite flag, use count and name for the row whose id arrives in the
 * starting intent. The same calculation runs from a tap on the placeholder view and from the
 * refresh menu item; each successful run also writes the current time in seconds and the raised
 * use count back to that row. The other menu items share or copy the inputs and result, flip the
 * favorite flag, clear every field or show the formula in a dialog.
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

public class net_present_value extends Activity {
	
	/**
	 * Opened in onCreate and closed in onDestroy; every database call in between goes through this
	 * helper.
	 */
	private listDB mDbHelper;
	private long mRowId;
	/**
	 * Holds the row's "fav" column, 0 or 1, so that the favorite menu title and toggle know the
	 * current state without another query.
	 */
	private long isFavorite = 0;
	/**
	 * The row's "used_num" count, raised in memory before each successful calculation and passed
	 * to updateUsed so that memory and database stay equal.
	 */
	private long usenum;
	private String use_name;
	/**
	 * Currency symbol prefixed to the formatted result, from the "currency_pref" preference with
	 * "$" as default.
	 */
	String curr;
	private EditText second_edit;
	private TextView second_text;
	private EditText first_edit;
	private TextView first_text;
	/**
	 * Kept by onCreateOptionsMenu so updateMenuTitles can retitle the favorite item later; it is
	 * null until the menu has been created.
	 */
	private Menu menu;
	private String PREF_FILE_NAME = "PrefFile";
	private TextView date_view;
	private EditText third_edit;
	private TextView third_text;
	private TextView undo_button;
	private TableLayout tlayout;
	private EditText four_edit;
	private EditText five_edit;
	private EditText six_edit;
	private EditText seven_edit;
	private EditText eight_edit;
	private EditText nine_edit;
	private EditText ten_edit;
	private EditText eleven_edit;
	private EditText twelve_edit;
	private EditText results;
	private TextView value_text;
	private TextView placeholder;
	ArrayList<Long> myArr = new ArrayList<Long>();
	
	 static final int DATE_DIALOG_ID = 0;
	 static final int TIME_DIALOG_ID = 1;
	    private int mYear;
	    private int mMonth;
	    private int mDay;
	    private int mHour;
	    private int mMinute;
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			
			super.onCreate(savedInstanceState);
			// Theme and currency both come from the same private preference file, so changing
			// either takes effect the next time this activity is created.
			SharedPreferences prefSettings = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
		    Boolean theme_pref = prefSettings.getBoolean("dark_theme", false);
		    if(theme_pref == true){
		      setContentView(R.layout.npv_dark);
		    }
		    else{
		      setContentView(R.layout.npv);
		    }
		    
			SpannableString s = new SpannableString("Finance Wizard");
			// Spans the whole title, from 0 to its length, in the custom typeface before it is set
			// on the action bar.
			s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(),
			        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			// Update the action bar title with the TypefaceSpan instance
			ActionBar actionBar = getActionBar();
			actionBar.setTitle(s);
			              
		    curr = prefSettings.getString("currency_pref", "$");
		    
		    first_text = (TextView) findViewById(R.id.Question_text);
		    second_text = (TextView) findViewById(R.id.Answer_text);
		    third_text  = (TextView) findViewById(R.id.upcoming);
		    value_text = (TextView) findViewById(R.id.image_text);
		    // Shared layouts are reused by several calculators, so the heading text is set here
		    // rather than in the layout.
		    value_text.setText("Net present value");
		    placeholder = (TextView) findViewById(R.id.image_placeholder);
		    
			// third_edit holds the first-period cash flow and is required, together with the
			// investment and rate fields.
			third_edit = (EditText) findViewById(R.id.date_text);

		    first_edit = (EditText) findViewById(R.id.question);
		    // The view ids are not in period order: four_edit to twelve_edit are cash flows for
		    // periods 2 to 10, bound to EditText01, 02, then 09 down to 03, so any layout change
		    // must keep these pairings.
		    four_edit = (EditText) findViewById(R.id.EditText01);
		    five_edit = (EditText) findViewById(R.id.EditText02);
		    six_edit = (EditText) findViewById(R.id.EditText09);
		    seven_edit = (EditText) findViewById(R.id.EditText08);
		    eight_edit = (EditText) findViewById(R.id.EditText07);
		    nine_edit = (EditText) findViewById(R.id.EditText06);
		    ten_edit = (EditText) findViewById(R.id.EditText05);
		    eleven_edit = (EditText) findViewById(R.id.EditText04);
		    twelve_edit = (EditText) findViewById(R.id.EditText03);
		    
		    // Output field, hidden until a calculation succeeds; the placeholder is shown in its
		    // place meanwhile.
		    results = (EditText) findViewById(R.id.results);
		    
		    second_edit = (EditText) findViewById(R.id.answer_edit);
		    
		    tlayout = (TableLayout) findViewById(R.id.TableLayout05);
		 
		    
			mDbHelper = new listDB(this);
			mDbHelper.open();
			Bundle extras = getIntent().getExtras(); 
			// Expects the starting intent to carry the row id under "id"; it identifies the row
			// for every later read and update.
			mRowId = extras.getLong("id");
			Cursor nCursor = mDbHelper.fetchDeck(mRowId);
			isFavorite = nCursor.getLong(nCursor
					.getColumnIndexOrThrow("fav"));
			usenum = nCursor.getLong(nCursor
					.getColumnIndexOrThrow("used_num"));
			// Hands the cursor to the activity so its lifecycle is managed with the activity's.
			startManagingCursor(nCursor);
			
			usenum = nCursor.getLong(nCursor
					.getColumnIndexOrThrow("used_num"));
			use_name = nCursor.getString(nCursor
  	    		    	.getColumnIndexOrThrow("used"));
			
	        // Tapping the placeholder starts a calculation; after success the placeholder is
	        // hidden, so further runs come from the refresh menu item until clear shows it again.
	        placeholder.setOnClickListener(new View.OnClickListener() {

	    	    @Override
	    	    public void onClick(View v) {
	    	    	// Investment, rate and first cash flow must be non-blank; later cash flows are
	    	    	// optional.
	    	    	if(first_edit.getText().toString().equals("") || second_edit.getText().toString().equals("") || third_edit.getText().toString().equals("")){
			    		Toast.makeText(net_present_value.this, "One or more required fields is blank", 
			    				Toast.LENGTH_SHORT).show();	
	    	    	}
	    	    	else try{
	    	    		// Each non-blank field must be text that Double.parseDouble accepts; other
	    	    		// text is caught below.
	    	    		double answer = Double.parseDouble(first_edit.getText().toString());
	    	    		double cost=0;
	    	    		// The rate is entered as a percentage, so 10 becomes 0.1 here.
	    	    		double int_rate = Double.parseDouble(second_edit.getText().toString())/100;

	    	    		// Every cash flow starts at 0, so a blank field adds nothing to the sum
	    	    		// even when a later field is filled.
	    	    		double four = 0, five = 0, six = 0, seven = 0, eight = 0, nine = 0, ten = 0, eleven = 0, twelve = 0, three = 0;
	    	    		// Ends as the period number of the last non-blank cash-flow field, from 1
	    	    		// to 10; it is at least 1 here because third_edit was checked non-blank
	    	    		// above.
	    	    		int num = 0;
	    	    		if(!third_edit.getText().toString().equals("")){
	    	    			three = Double.parseDouble(third_edit.getText().toString());
	    	    			num = 1;
	    	    		}
	    	    		if(!four_edit.getText().toString().equals("")){
	    	    			four = Double.parseDouble(four_edit.getText().toString());
	    	    			num = 2;
	    	    		}
	    	    		if(!five_edit.getText().toString().equals("")){
	    	    			five = Double.parseDouble(five_edit.getText().toString());
	    	    			num = 3;
	    	    		}
	    	    		if(!six_edit.getText().toString().equals("")){
	    	    			six = Double.parseDouble(six_edit.getText().toString());
	    	    			num = 4;
	    	    		}
	    	    		if(!seven_edit.getText().toString().equals("")){
	    	    			seven = Double.parseDouble(seven_edit.getText().toString());
	    	    			num = 5;
	    	    		}
	    	    		if(!eight_edit.getText().toString().equals("")){
	    	    			eight = Double.parseDouble(eight_edit.getText().toString());
	    	    			num = 6;
	    	    		}
	    	    		if(!nine_edit.getText().toString().equals("")){
	    	    			nine = Double.parseDouble(nine_edit.getText().toString());
	    	    			num = 7;
	    	    		}
	    	    		if(!ten_edit.getText().toString().equals("")){
	    	    			ten = Double.parseDouble(ten_edit.getText().toString());
	    	    			num = 8;
	    	    		}
	    	    		if(!eleven_edit.getText().toString().equals("")){
	    	    			eleven = Double.parseDouble(eleven_edit.getText().toString());
	    	    			num = 9;
	    	    		}
	    	    		if(!twelve_edit.getText().toString().equals("")){
	    	    			twelve = Double.parseDouble(twelve_edit.getText().toString());
	    	    			num = 10;
	    	    		}
	    	    	
	    	    		// cases fall through; unset cash flows are 0, so the full sum is the result
	    	    		switch(num){
	    	    		// Period k's flow is divided by (1+int_rate)^k. Example: investment 1000,
	    	    		// rate 10 and flows 500 and 700 give -1000 + 500/1.1 + 700/1.21 = -1000 +
	    	    		// 454.55 + 578.51 = 33.06.
	    	    		case 1: cost = -answer + ((three)/(1+int_rate));
	    	    		case 2: cost = -answer + ((three)/(1+int_rate))
	    	    					+ (four/(Math.pow((1+int_rate), 2)));
	    	    		case 3: cost = -answer + ((three)/(1+int_rate))
	    	    					+ (four/(Math.pow((1+int_rate), 2)))
	    	    					+ (five/(Math.pow((1+int_rate), 3)));
	    	    		case 4: cost = -answer + ((three)/(1+int_rate))
	    	    					+ (four/(Math.pow((1+int_rate), 2)))
	    	    					+ (five/(Math.pow((1+int_rate), 3)))
	    	    					+ (six/(Math.pow((1+int_rate), 4)));
	    	    		case 5: cost = -answer + ((three)/(1+int_rate))
	    	    					+ (four/(Math.pow((1+int_rate), 2)))
	    	    					+ (five/(Math.pow((1+int_rate), 3)))
	    	    					+ (six/(Math.pow((1+int_rate), 4)))
	    	    					+ (seven/(Math.pow((1+int_rate), 5)));
	    	    		case 6: cost = -answer + ((three)/(1+int_rate))
	    	    					+ (four/(Math.pow((1+int_rate), 2)))
	    	    					+ (five/(Math.pow((1+int_rate), 3)))
	    	    					+ (six/(Math.pow((1+int_rate), 4)))
	    	    					+ (seven/(Math.pow((1+int_rate), 5)))
	    	    					+ (eight/(Math.pow((1+int_rate), 6)));
	    	    		case 7: cost = -answer + ((three)/(1+int_rate))
	    	    					+ (four/(Math.pow((1+int_rate), 2)))
	    	    					+ (five/(Math.pow((1+int_rate), 3)))
	    	    					+ (six/(Math.pow((1+int_rate), 4)))
	    	    					+ (seven/(Math.pow((1+int_rate), 5)))
	    	    					+ (eight/(Math.pow((1+int_rate), 6)))
	    	    					+ (nine/(Math.pow((1+int_rate), 7)));
	    	    		case 8: cost = -answer + ((three)/(1+int_rate))
	    	    					+ (four/(Math.pow((1+int_rate), 2)))
	    	    					+ (five/(Math.pow((1+int_rate), 3)))
	    	    					+ (six/(Math.pow((1+int_rate), 4)))
	    	    					+ (seven/(Math.pow((1+int_rate), 5)))
	    	    					+ (eight/(Math.pow((1+int_rate), 6)))
	    	    					+ (nine/(Math.pow((1+int_rate), 7)))
	    	    					+ (ten/(Math.pow((1+int_rate), 8)));
	    	    		case 9: cost = -answer + ((three)/(1+int_rate))
	    	    					+ (four/(Math.pow((1+int_rate), 2)))
	    	    					+ (five/(Math.pow((1+int_rate), 3)))
	    	    					+ (six/(Math.pow((1+int_rate), 4)))
	    	    					+ (seven/(Math.pow((1+int_rate), 5)))
	    	    					+ (eight/(Math.pow((1+int_rate), 6)))
	    	    					+ (nine/(Math.pow((1+int_rate), 7)))
	    	    					+ (ten/(Math.pow((1+int_rate), 8)))
	    	    					+ (eleven/(Math.pow((1+int_rate), 9)));
	    	    		// Reached from every starting case, so this complete ten-term sum is the
	    	    		// value that cost keeps.
	    	    		case 10: cost = -answer + ((three)/((1+int_rate)))
	    	    					+ ((four)/(Math.pow((1+int_rate), 2)))
	    	    					+ ((five)/(Math.pow((1+int_rate), 3)))
	    	    					+ ((six)/(Math.pow((1+int_rate), 4)))
	    	    					+ ((seven)/(Math.pow((1+int_rate), 5)))
	    	    					+ ((eight)/(Math.pow((1+int_rate), 6)))
	    	    					+ ((nine)/(Math.pow((1+int_rate), 7)))
	    	    					+ ((ten)/(Math.pow((1+int_rate), 8)))
	    	    					+ ((eleven)/(Math.pow((1+int_rate), 9)))
	    	    					+ ((twelve)/(Math.pow((1+int_rate), 10)));
	    	    		}

						// Two fixed decimals with thousands grouping: 1234.5 formats as 1,234.50
						// in an English locale, and the example above shows as $33.06.
						DecimalFormat form = new DecimalFormat("#,##0.00");
			    		
			    		// Converted to whole seconds before being stored with the use record.
			    		long millis = System.currentTimeMillis() / 1000;
			    		
						// Runs only after every field has parsed, so a failed parse leaves the
						// stored count and time unchanged.
						mDbHelper.updateUsed(mRowId, "times", millis, ++usenum);		
	    	    		// Swaps the placeholder for the result field so the value is visible.
	    	    		placeholder.setVisibility(View.GONE);
	    	    		results.setText(curr + form.format(cost));
	    	    		results.setVisibility(View.VISIBLE);
	    	    	}
	    	    	catch (NumberFormatException e) {
	    	    		Toast.makeText(net_present_value.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
	    	    	}
	
	    			// Hides the keyboard after every tap, whether the calculation succeeded,
	    			// failed to parse or stopped on a blank field.
	    			InputMethodManager imm = (InputMethodManager)getSystemService(
	    	  			      Context.INPUT_METHOD_SERVICE);
	    			imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
	    	    }
	    	});  
	   
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the open in onCreate so the helper is released when the activity goes away.
		mDbHelper.close();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		// After inflating, the menu is stored and the favorite title set from isFavorite, because
		// the title depends on state read in onCreate.
		inflater.inflate(R.menu.card_menu, menu);
		this.menu = menu; 
		updateMenuTitles();
		
		// Returning true makes the inflated menu shown.
		return true;
	}
	
	/**
	 * Relies on the menu stored by onCreateOptionsMenu; calling it earlier would find no menu to
	 * retitle.
	 */
	private void updateMenuTitles() {
		MenuItem fav = menu.findItem(R.id.menu_fav);
		
		// Only the value 1 counts as a favorite; any other value shows the add title.
		if(isFavorite==1){
			fav.setTitle("Remove from favorites");
		}
		else{
			fav.setTitle("Add to favorites");
		}
	}
	
	/**
	 * Builds a dialog showing the formula in a padded TextView, with a button to copy that text
	 * and one to close.
	 */
	private void showFormula() {

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(net_present_value.this);
		alertDialog.setTitle("Formula");
		final TextView wv = new TextView(net_present_value.this);
		wv.setPadding(14, 14, 14, 14);
		wv.setTextSize(16);

		StringBuilder message = new StringBuilder();
			message.append("C0 = Initial investment");
			message.append("\n");
			message.append("C = Cash flow");
			message.append("\n");
			message.append("r = Discount rate");
			message.append("\n");
			message.append("T = time");
			message.append("\n");
			message.append("------------------------------");
			message.append("\n");
			// Summary text only; the calculation itself uses at most ten cash flows, discounted at
			// powers 1 to 10.
			message.append("NPV = -C0"+"+(C1/(1+r)) + (C2/(1+r)^t)...");

		wv.setText(message.toString());
	
		
		alertDialog.setView(wv);
		alertDialog.setPositiveButton("Copy",
		new DialogInterface.OnClickListener() {
		  public void onClick(DialogInterface dialog, int whichButton) {      
		      ClipboardManager clipboard = (ClipboardManager) 
		          getSystemService(Context.CLIPBOARD_SERVICE); 
		      ClipData clip = ClipData
		          .newPlainText("Net present value", wv.getText().toString());
		      clipboard.setPrimaryClip(clip);

		      Toast.makeText(net_present_value.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();	
		}});
		    	
		// The listener is empty because the dialog closes itself when a button is pressed.
		alertDialog.setNegativeButton("Cancel",
		new DialogInterface.OnClickListener() {
		  public void onClick(DialogInterface dialog, int whichButton) {
		    // Canceled.
		  }
		});

		alertDialog.show();
	}
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {

		// Every case handled here returns true to mark the item consumed; unknown items go to the
		// superclass.
		switch (item.getItemId()) {
		
		case R.id.menu_share:
			// Shares plain text with the investment and rate labels and values plus the current
			// result; cash flows are not included, and the result is empty if nothing has been
			// calculated yet.
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, "Net present value");
			intent.putExtra(Intent.EXTRA_TEXT, first_text.getText().toString() + ": "+ first_edit.getText().toString() + "\n"+ 
					second_text.getText().toString() + ": " +second_edit.getText().toString() + "\n" + "Calculated value: " + results.getText().toString());
			startActivity(Intent.createChooser(intent, "Share..."));
			
	    return true;
	    		
		case R.id.menu_copy:
		    	
			// Builds the same text as the share case and puts it on the clipboard instead.
			ClipboardManager clipboard = (ClipboardManager) 
			    getSystemService(Context.CLIPBOARD_SERVICE); 
			ClipData clip = ClipData
			    .newPlainText("Net present value", first_text.getText().toString() + ": "+ first_edit.getText().toString() + "\n"+ 
			    		second_text.getText().toString() + ": " +second_edit.getText().toString() + "\n" + "Calculated value: " + results.getText().toString());
			clipboard.setPrimaryClip(clip);
			Toast.makeText(this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
		
			return true;
					
		case R.id.menu_fav:
							 
			// Writes the flipped flag to the database first, then mirrors it in isFavorite, so the
			// menu title and the next toggle read the new state.
			if(isFavorite==0){
				mDbHelper.updateFav(mRowId, 1);
				isFavorite = 1;
				Toast.makeText(this, "Added to favorites", Toast.LENGTH_SHORT).show();

			}
			else{
				mDbHelper.updateFav(mRowId, 0);
				isFavorite = 0;
				Toast.makeText(this, "Removed from favorites", Toast.LENGTH_SHORT).show();

			} 
			
			// Needed after either branch so the item's title offers the opposite action.
			updateMenuTitles();
					
		return true;
		
		case R.id.menu_clear:
			
			// Empties every input and the result, then shows the placeholder again so a tap on it
			// can start a new calculation.
			first_edit.setText("");
			second_edit.setText("");
	    	third_edit.setText("");
	    	four_edit.setText("");
	    	five_edit.setText("");
	    	six_edit.setText("");
	    	seven_edit.setText("");
	    	eight_edit.setText("");
	    	nine_edit.setText("");
	    	ten_edit.setText("");
	    	eleven_edit.setText("");
	    	twelve_edit.setText("");
	    	results.setText("");
	    	results.setVisibility(View.GONE);
	    	placeholder.setVisibility(View.VISIBLE);

		return true; 
		
		case R.id.menu_formula:
		
			showFormula();
					
		return true;
		    
		case R.id.menu_refresh:
	    	
			// Same checks, parsing, summation and storing as the placeholder tap, so both paths
			// give equal results for equal input; a change to one must be repeated in the other.
			if(first_edit.getText().toString().equals("") || second_edit.getText().toString().equals("") || third_edit.getText().toString().equals("")){
	    		Toast.makeText(this, "One or more required fields is blank", 
	    				Toast.LENGTH_SHORT).show();	
	    	}
	    	else try{
	    		double answer = Double.parseDouble(first_edit.getText().toString());
	    		double cost=0;
	    		// Percentage input becomes a fraction here, as in the tap handler.
	    		double int_rate = Double.parseDouble(second_edit.getText().toString())/100;

	    		double four = 0, five = 0, six = 0, seven = 0, eight = 0, nine = 0, ten = 0, eleven = 0, twelve = 0, three = 0;
	    		// As in the tap handler, ends as the period of the last non-blank cash-flow field.
	    		int num = 0;
	    		if(!third_edit.getText().toString().equals("")){
	    			three = Double.parseDouble(third_edit.getText().toString());
	    			num = 1;
	    		}
	    		if(!four_edit.getText().toString().equals("")){
	    			four = Double.parseDouble(four_edit.getText().toString());
	    			num = 2;
	    		}
	    		if(!five_edit.getText().toString().equals("")){
	    			five = Double.parseDouble(five_edit.getText().toString());
	    			num = 3;
	    		}
	    		if(!six_edit.getText().toString().equals("")){
	    			six = Double.parseDouble(six_edit.getText().toString());
	    			num = 4;
	    		}
	    		if(!seven_edit.getText().toString().equals("")){
	    			seven = Double.parseDouble(seven_edit.getText().toString());
	    			num = 5;
	    		}
	    		if(!eight_edit.getText().toString().equals("")){
	    			eight = Double.parseDouble(eight_edit.getText().toString());
	    			num = 6;
	    		}
	    		if(!nine_edit.getText().toString().equals("")){
	    			nine = Double.parseDouble(nine_edit.getText().toString());
	    			num = 7;
	    		}
	    		if(!ten_edit.getText().toString().equals("")){
	    			ten = Double.parseDouble(ten_edit.getText().toString());
	    			num = 8;
	    		}
	    		if(!eleven_edit.getText().toString().equals("")){
	    			eleven = Double.parseDouble(eleven_edit.getText().toString());
	    			num = 9;
	    		}
	    		if(!twelve_edit.getText().toString().equals("")){
	    			twelve = Double.parseDouble(twelve_edit.getText().toString());
	    			num = 10;
	    		}
	    	
	    		// cases fall through; unset cash flows are 0, so the full sum is the result
	    		switch(num){
	    		case 1: cost = -answer + ((three)/(1+int_rate));
	    		case 2: cost = -answer + ((three)/(1+int_rate))
	    					+ (four/(Math.pow((1+int_rate), 2)));
	    		case 3: cost = -answer + ((three)/(1+int_rate))
	    					+ (four/(Math.pow((1+int_rate), 2)))
	    					+ (five/(Math.pow((1+int_rate), 3)));
	    		case 4: cost = -answer + ((three)/(1+int_rate))
	    					+ (four/(Math.pow((1+int_rate), 2)))
	    					+ (five/(Math.pow((1+int_rate), 3)))
	    					+ (six/(Math.pow((1+int_rate), 4)));
	    		case 5: cost = -answer + ((three)/(1+int_rate))
	    					+ (four/(Math.pow((1+int_rate), 2)))
	    					+ (five/(Math.pow((1+int_rate), 3)))
	    					+ (six/(Math.pow((1+int_rate), 4)))
	    					+ (seven/(Math.pow((1+int_rate), 5)));
	    		case 6: cost = -answer + ((three)/(1+int_rate))
	    					+ (four/(Math.pow((1+int_rate), 2)))
	    					+ (five/(Math.pow((1+int_rate), 3)))
	    					+ (six/(Math.pow((1+int_rate), 4)))
	    					+ (seven/(Math.pow((1+int_rate), 5)))
	    					+ (eight/(Math.pow((1+int_rate), 6)));
	    		case 7: cost = -answer + ((three)/(1+int_rate))
	    					+ (four/(Math.pow((1+int_rate), 2)))
	    					+ (five/(Math.pow((1+int_rate), 3)))
	    					+ (six/(Math.pow((1+int_rate), 4)))
	    					+ (seven/(Math.pow((1+int_rate), 5)))
	    					+ (eight/(Math.pow((1+int_rate), 6)))
	    					+ (nine/(Math.pow((1+int_rate), 7)));
	    		case 8: cost = -answer + ((three)/(1+int_rate))
	    					+ (four/(Math.pow((1+int_rate), 2)))
	    					+ (five/(Math.pow((1+int_rate), 3)))
	    					+ (six/(Math.pow((1+int_rate), 4)))
	    					+ (seven/(Math.pow((1+int_rate), 5)))
	    					+ (eight/(Math.pow((1+int_rate), 6)))
	    					+ (nine/(Math.pow((1+int_rate), 7)))
	    					+ (ten/(Math.pow((1+int_rate), 8)));
	    		case 9: cost = -answer + ((three)/(1+int_rate))
	    					+ (four/(Math.pow((1+int_rate), 2)))
	    					+ (five/(Math.pow((1+int_rate), 3)))
	    					+ (six/(Math.pow((1+int_rate), 4)))
	    					+ (seven/(Math.pow((1+int_rate), 5)))
	    					+ (eight/(Math.pow((1+int_rate), 6)))
	    					+ (nine/(Math.pow((1+int_rate), 7)))
	    					+ (ten/(Math.pow((1+int_rate), 8)))
	    					+ (eleven/(Math.pow((1+int_rate), 9)));
	    		// Every case falls through to this full sum, so it sets the final result.
	    		case 10: cost = -answer + ((three)/((1+int_rate)))
	    					+ ((four)/(Math.pow((1+int_rate), 2)))
	    					+ ((five)/(Math.pow((1+int_rate), 3)))
	    					+ ((six)/(Math.pow((1+int_rate), 4)))
	    					+ ((seven)/(Math.pow((1+int_rate), 5)))
	    					+ ((eight)/(Math.pow((1+int_rate), 6)))
	    					+ ((nine)/(Math.pow((1+int_rate), 7)))
	    					+ ((ten)/(Math.pow((1+int_rate), 8)))
	    					+ ((eleven)/(Math.pow((1+int_rate), 9)))
	    					+ ((twelve)/(Math.pow((1+int_rate), 10)));
	    		}

				DecimalFormat form = new DecimalFormat("#,##0.00");
	    		
	    		long millis = System.currentTimeMillis() / 1000;
	    		
				// Counts this run only after all parsing succeeded, keeping the stored count equal
				// to usenum.
				mDbHelper.updateUsed(mRowId, "times", millis, ++usenum);		
	    		placeholder.setVisibility(View.GONE);
	    		results.setText(curr + form.format(cost));
	    		results.setVisibility(View.VISIBLE);
	    	}
	    	catch (NumberFormatException e) {
	    		Toast.makeText(net_present_value.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
	    	}
	    		
			// Hides the keyboard using the investment field's window token on every refresh,
			// whatever the outcome.
			InputMethodManager imm = (InputMethodManager)getSystemService(
  			      Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
		
	    
		return true;

		default:
			// Leaves items this activity does not handle to the default Activity processing.
			return super.onMenuItemSelected(featureId, item);
		}
	}

}
