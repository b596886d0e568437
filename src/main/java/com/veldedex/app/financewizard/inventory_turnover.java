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

public class inventory_turnover extends Activity 
{
	static final int DATE_DIALOG_ID = 0;
	static final int TIME_DIALOG_ID = 1;
	
	//layout elements
	private TextView placeholder;
	private TextView date_view;
	private TableLayout tlayout; //parent layout for the dynamic elements
	private EditText first_edit;
	private EditText second_edit;
	private EditText third_edit;
	
	private EditText results;
	private TextView first_text;
	private TextView second_text;
	private TextView third_text;
	private TextView value_text;
	
	private TextView undo_button;
	String curr;
	private Menu menu;
	
	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;
	
	private listDB mDbHelper; //database object
	private long usenum;
	private String use_name;
	
	//the following hold data from database record
	private long mRowId;
	ArrayList<Long> myArr = new ArrayList<Long>();
	private long  isFavorite = 0;
	
	private String PREF_FILE_NAME="PrefFile"; //shared pref file name
			
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences pref = getSharedPreferences(PREF_FILE_NAME,MODE_PRIVATE);
		// Both layouts must define the same view ids, because the lookups below run against
		// whichever one was loaded.
		Boolean dark_theme = pref.getBoolean("dark_theme", false);
		//if using dark theme, load the dark layout
		if(dark_theme)
			setContentView(R.layout.two_dark); //set screen layout
		else
			setContentView(R.layout.two); //set screen layout
		
		//typeface
		SpannableString s = new SpannableString("Finance Wizard"); //define our own typeface
		s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(),
		    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		//load the custom font into the action bar
		ActionBar actionBar = getActionBar();
		// The span applies the custom font to the whole title, from 0 to the string length.
		actionBar.setTitle(s);
		
		// When no currency is set, this falls back to "$".
		curr=pref.getString("currency_pref", "$"); //load currency symbol from shared preferences
		
		//do all the text labels
		first_text = (TextView) findViewById(R.id.Question_text);
		second_text = (TextView) findViewById(R.id.Answer_text);
		third_text = (TextView) findViewById(R.id.upcoming);
		value_text = (TextView) findViewById(R.id.image_text);
		
		//set them to the correct labels for this screen
		first_text.setText("Sales/revenues");
		second_text.setText("Inventory");
		third_text.setText("Number of periods");
		value_text.setText("Inventory turnover ratio");
		
		placeholder = (TextView) findViewById(R.id.image_placeholder);
		third_edit= (EditText) findViewById(R.id.date_text); //for number of periods
		first_edit= (EditText) findViewById(R.id.question); //for sales/revenues
		results= (EditText) findViewById(R.id.results); //for the calculated ratio
		second_edit= (EditText) findViewById(R.id.answer_edit); //for inventory
		
		tlayout=(TableLayout) findViewById(R.id.TableLayout05);

		mDbHelper = new listDB(this); //give helper access to database
		mDbHelper.open(); //open database for use

		// The launching intent must carry extras holding the row "id". With no extras at all,
		// getExtras() returns null and this line fails.
		mRowId = this.getIntent().getExtras().getLong("id"); //get row id of data entry based on ID passed from activity
		Cursor nCursor = mDbHelper.fetchDeck(mRowId); //get the data associated with that row
		// The fav and used values are read once here. After that, the isFavorite field is the copy
		// the menu relies on.
		isFavorite = nCursor.getLong(nCursor.getColumnIndexOrThrow("fav")); //load fav value
		usenum=nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num")); //load usednum value
		// This hands the cursor's lifecycle to the activity, so it is not closed by hand here.
		startManagingCursor(nCursor);
		usenum=nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
		use_name=nCursor.getString(nCursor.getColumnIndexOrThrow("used"));
		
	    //do the calculations on click of the image button
		placeholder.setOnClickListener(new View.OnClickListener() {   
	        public void onClick(View v) { //now do the calculation
	        //first make sure that all required fields are filled
	        if (first_edit.getText().toString().equals("") || second_edit.getText().toString().equals(""))   
	        	Toast.makeText(inventory_turnover.this,"One or more required fields is blank",Toast.LENGTH_SHORT).show();
	        else
	        {
	        	try {
	        	// The divide by 100 here and the multiply by 100 below cancel, so the result is
	        	// plain sales divided by inventory. For example, sales 500000 and inventory 125000
	        	// give 5000 / 125000 * 100 = 4.00.
	        	double total = (Double.parseDouble(first_edit.getText().toString())/100);
	        	// Despite its name, this holds the inventory field, not the number of periods. The
	        	// ratio uses only the first two fields.
	        	double periods = (Double.parseDouble(second_edit.getText().toString())); //get sales and inventory from layout
	        	// A zero inventory does not throw, since double division gives Infinity or NaN,
	        	// and that is what gets formatted and shown.
	        	double payment = (total/periods)*100.0; //sales divided by inventory
	        	
	        	// This groups thousands and keeps two decimals, so 1234.5 shows as "1,234.50". The
	        	// separators follow the default locale.
	        	DecimalFormat df = new DecimalFormat("#,##0.00"); //force 2 digit precision
	        	
	        	// The time is stored in seconds, not milliseconds. The count is raised by one at
	        	// each calculation.
	        	long time =(System.currentTimeMillis()/1000); //increment the usednum value
	            mDbHelper.updateUsed(mRowId, "times",time,++usenum);
	        	//hide the placeholder and display calculated ratio
	        	placeholder.setVisibility(View.GONE);
	          	results.setText(df.format(payment));
	          	results.setVisibility(View.VISIBLE);
	        	} catch (NumberFormatException e) {
	        		Toast.makeText(inventory_turnover.this,"One or more fields is not a valid number",Toast.LENGTH_SHORT).show();
	        	}
	        }
	        InputMethodManager imm = (InputMethodManager)getSystemService(
	        	      Context.INPUT_METHOD_SERVICE); //also hide the keyboard
	        	  // The keyboard is hidden whether or not the calculation ran.
	        	  imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
	    }   
		});
		
	}
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        mDbHelper.close();
    }
	
	@Override
    public boolean onCreateOptionsMenu(Menu menuin) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.card_menu, menuin);
        // The menu is kept so that updateMenuTitles can retitle the favorite item later. That
        // method must not run before this assignment, or menu is null.
        menu=menuin;
        updateMenuTitles(); //set the favorite menu title
        return true;
    }
	
	private void updateMenuTitles()
    {
        MenuItem item1 = menu.findItem(R.id.menu_fav);
        // Only the value 1 counts as a favorite. Any other value shows the add title.
        if(isFavorite==1)
        	item1.setTitle("Remove from favorites");
        else
        	item1.setTitle("Add to favorites");
    }
	
	//show formula dialog
	private void showFormula() { 
	 	    AlertDialog.Builder alert = new AlertDialog.Builder(this); //build alert dialog box

	 	    alert.setTitle("Formula"); //set dialog box title

	 	    TextView formula = new TextView(this); //use a TextView for layout
	 	    formula.setPadding(14, 14, 14, 14);
	 	    formula.setTextSize(16);
	 	    StringBuilder sb = new StringBuilder();
	 	    sb.append("Sales/Inventory");
	 	    formula.setText(sb.toString());
	 	    alert.setView(formula);
	 	    alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() { 
	 	      public void onClick(DialogInterface dialog, int whichButton) {
	 	    	//on click, copy it to the clipboard
	 	    	ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
		        // The clipboard text is read from the dialog's TextView when Copy is clicked.
		        ClipData clip = ClipData.newPlainText("Inventory turnover ratio", formula.getText().toString());
		        clipboard.setPrimaryClip(clip);
		        Toast.makeText(inventory_turnover.this,"Copied to clipboard",Toast.LENGTH_SHORT).show();
	 	        
	 	      }
	 	    });

	 	    alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	 	      public void onClick(DialogInterface dialog, int whichButton) {

	 	    	  // Canceled.
	 	      }
	 	    });
	 	    alert.show(); //show dialog box
	}

     
	//called on menu option select
	 public boolean onMenuItemSelected(int featureId, MenuItem item) {
	        switch (item.getItemId()) {
	            case R.id.menu_clear: //clear all fields
	            	first_edit.setText("");
		        	second_edit.setText("");
		           	third_edit.setText("");
		        	results.setText("");
		        	results.setVisibility(View.GONE);
		        	placeholder.setVisibility(View.VISIBLE);
	                return true;
	            case R.id.menu_copy: //copy all fields to clipboard
	            	ClipboardManager clipboard= (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
        	        // Before any calculation, results is empty, so the copied text ends with a
        	        // blank calculated value.
        	        ClipData clip = ClipData.newPlainText("Inventory turnover ratio",first_text.getText().toString()+": " + first_edit.getText().toString() + "\n" +
        	        		second_text.getText().toString()+": " + second_edit.getText().toString() + "\n" + "Calculated value: " + results.getText().toString());
        	        clipboard.setPrimaryClip(clip);
        	        Toast.makeText(this,"Copied to clipboard",Toast.LENGTH_SHORT).show();
	                return true;
	            case R.id.menu_fav: //change the fav state for this calculator
	                // This toggles between 0 and 1. The database is written first, then the field,
	                // then the menu title is refreshed to match.
	                if(isFavorite==0)
	                {
	                	mDbHelper.updateFav(mRowId, 1);
	                	isFavorite=1;
	                	Toast.makeText(this,"Added to favorites",Toast.LENGTH_SHORT).show();
	                }
	            	else
	            	{
	            		mDbHelper.updateFav(mRowId, 0);
	            		isFavorite=0;
	            		Toast.makeText(this,"Removed from favorites",Toast.LENGTH_SHORT).show();
	            	}
	            	updateMenuTitles(); //update the favorite menu title
	            	return true;
	            case R.id.menu_refresh: //do the calculation
	            	// This is the same calculation as the placeholder click listener, so keep the
	            	// two in step.
	            	if (first_edit.getText().toString().equals("") || second_edit.getText().toString().equals(""))   
	    	        	Toast.makeText(this,"One or more required fields is blank",Toast.LENGTH_SHORT).show();
	    	        else
	    	        {
	    	        	try {
	    	        	double total = (Double.parseDouble(first_edit.getText().toString())/100);
	    	        	double periods = (Double.parseDouble(second_edit.getText().toString())); //get sales and inventory from layout
	    	        	double payment = (total/periods)*100.0; //sales divided by inventory
	    	        	
	    	        	DecimalFormat df = new DecimalFormat("#,##0.00"); //force 2 digit precision
	    	        	
	    	        	long time2 =(System.currentTimeMillis()/1000); //increment the usednum value
	    	            mDbHelper.updateUsed(mRowId, "times",time2,++usenum);
	    	        	//hide the placeholder and display calculated ratio
	    	        	placeholder.setVisibility(View.GONE);
	    	          	results.setText(df.format(payment));
	    	          	results.setVisibility(View.VISIBLE);
	    	        	} catch (NumberFormatException e) {
	    	        		Toast.makeText(this,"One or more fields is not a valid number",Toast.LENGTH_SHORT).show();
	    	        	}
	    	        }
	    	        InputMethodManager imm = (InputMethodManager)getSystemService(
	    	        	      Context.INPUT_METHOD_SERVICE); //also hide the keyboard
	    	        	  imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
	    	        return true;
	    	        case R.id.menu_formula:
	    	        	showFormula();
		                return true;
	    	        case R.id.menu_share: //start the share intent
	    	        	Intent sendIntent = new Intent();
	    	        	sendIntent.setAction(Intent.ACTION_SEND);
	    	        	sendIntent.setType("text/plain");
	    	        	sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Inventory turnover ratio");
	    	        	//put calculation data in intent
	    	        	sendIntent.putExtra(Intent.EXTRA_TEXT, first_text.getText().toString()+": " + first_edit.getText().toString() + "\n" +
	    	        		second_text.getText().toString()+": " + second_edit.getText().toString() + "\n" + "Calculated value: " + results.getText().toString());
	    	        	startActivity(Intent.createChooser(sendIntent, "Share..."));
	    	        	return true;
	            default:
	                // Items not handled above are passed to the superclass.
	                return super.onMenuItemSelected(featureId, item);
	        }
	    }
	 
	 }
