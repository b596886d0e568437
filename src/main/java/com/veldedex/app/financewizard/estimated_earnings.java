/*
 * Computes estimated earnings as projected sales times a projected profit margin percentage and
 * shows the result with the user's currency symbol. onCreate picks a light or dark layout from
 * shared preferences, labels the layout's fields, opens listDB and reads the row named by the "id"
 * intent extra for its favorite flag and use count. A tap on the placeholder or the refresh menu
 * item checks the sales and margin fields, computes, stores the new use count with a timestamp and
 * replaces the placeholder with the result. The options menu also toggles the favorite flag,
 * shares or copies inputs and result, clears the fields and shows the formula.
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
import android.text.SpannableString;
import android.text.Spanned;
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

public class estimated_earnings extends Activity{
	private EditText first_edit;
	private EditText  second_edit;
	private EditText third_edit;
    private EditText results;
    private TextView value_text;
    private TextView undo_button;
    private TextView first_text;
    private TextView second_text;
    private TextView third_text;
    private TextView placeholder;
    private TableLayout tlayout;
    private TextView date_view;
    private String use_name;
    /**
     * Use count read from "used_num"; raised by one and written back on each successful compute.
     */
    private long usenum;
    private Menu menu;
    /**
     * Currency symbol put in front of each result; "$" when the preference is unset.
     */
    String curr;
    
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;
    static final int DATE_DIALOG_ID = 0;
    static final int TIME_DIALOG_ID = 1;
    
    private listDB mDbHelper; 
    /**
     * 1 for a favorite, 0 otherwise; loaded in onCreate, toggled from the menu and read by
     * updateMenuTitles.
     */
    private long isFavorite =0;
    
//STORE THE SHARED PREFERENCES
	private String PREF_FILE_NAME ="PrefFile";
	
	//GET ID OF CURRENT NOTE
    private long mRowId;
	ArrayList <Long> myArr = new ArrayList<Long>();

    
    @Override
    protected void onCreate (Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
    	// One preferences file supplies both the theme flag and the currency symbol.
    	SharedPreferences settings = getSharedPreferences(PREF_FILE_NAME,MODE_PRIVATE);
    	Boolean theme_pref = settings.getBoolean("dark_theme", false);
    	if (theme_pref == true){
    		setContentView(R.layout.two_dark);//inflate the layout
    	}
    	else{
    		setContentView(R.layout.two);//inflate the layout
    	}
    	
		SpannableString s = new SpannableString("Finance Wizard"); 
        s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
    	ActionBar actionBar = getActionBar(); 
    	actionBar.setTitle(s);
    	curr = settings.getString("currency_pref", "$");//DEFAULT TO "$" IF NO VALUE FOUND FOR CURRENCY
        
		//FIND LAYOUT OBJECTS BY ID
		first_text = (TextView) findViewById(R.id.Question_text);
		second_text = (TextView) findViewById(R.id.Answer_text);
		third_text = (TextView) findViewById(R.id.upcoming);
		value_text = (TextView) findViewById(R.id.image_text);
		
		//INITIALIZE TEXT
		first_text.setText("Projected sales");
		second_text.setText("Projected profit margin (%)");
		third_text.setText("Number of periods");
		value_text.setText("Estimated earnings");
		placeholder = (TextView) findViewById(R.id.image_placeholder); 
		
		//EDIT TEXT FIELDS
		third_edit = (EditText) findViewById(R.id.date_text);
        first_edit = (EditText) findViewById(R.id.question);
        results = (EditText) findViewById(R.id.results);
        second_edit = (EditText) findViewById(R.id.answer_edit);
	    
        //LAYOUT OBJECTS
        tlayout = (TableLayout) findViewById(R.id.TableLayout05);
        
    	// Opened here for the activity's whole life and closed in onDestroy.
    	mDbHelper = new listDB(this);
        mDbHelper.open();   
        
        Bundle extras = getIntent().getExtras();
        // Extras must be present; a missing "id" key makes getLong return 0.
        mRowId = extras.getLong("id"); 

        Cursor nCursor = mDbHelper.fetchDeck(mRowId);
        // Favorite flag and use count come from the "fav" and "used_num" columns of the fetched
        // row.
        isFavorite = nCursor.getLong(nCursor.getColumnIndexOrThrow("fav"));
        usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
        startManagingCursor(nCursor);

        usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
        use_name = nCursor.getString(nCursor.getColumnIndexOrThrow("used"));
		
        // The placeholder acts as the compute button until a result replaces it.
        placeholder.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		//COMPUTE
        		if (first_edit.getText().toString().equals("") ||second_edit.getText().toString().equals("")){
        			// Only the sales and margin fields are checked for blanks here.
        			Toast.makeText(estimated_earnings.this, "One or more required fields is blank",Toast.LENGTH_SHORT).show();
        		}
        		else{ 
        			try{
        			// The percent division is applied to sales rather than the margin, which gives
        			// the same product: sales 50000 and margin 12 give 500 × 12 = 6000.
        			double num1 = Double.parseDouble(first_edit.getText().toString())/100;
            		double num2 = Double.parseDouble(second_edit.getText().toString());
            		
            		double value = num1 * num2;
            		// Two decimals with thousands grouping, so 6000 shows as "6,000.00".
            		DecimalFormat df = new DecimalFormat("#,##0.00");
            		//UPDATE RECENTLY USED
				    long unixtime = System.currentTimeMillis() / 1000L;
        			// usenum is raised before it is stored, so each compute counts. The time is in
        			// seconds.
        			mDbHelper.updateUsed(mRowId, "times", unixtime, (++usenum));
        			//DISPLAY RESULT
        			placeholder.setVisibility(TextView.GONE);
            		results.setText(curr+ df.format(value));
            		results.setVisibility(EditText.VISIBLE);
        			}
        			catch (NumberFormatException e){
        				Toast.makeText(estimated_earnings.this, "One or more fields is not a valid number",Toast.LENGTH_SHORT).show();
        			}
        		}
        	// Runs on every tap, so the keyboard closes even when a toast reports an error.
        	InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        	imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
        	}
        });
        
    }

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Pairs with open in onCreate.
    	mDbHelper.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
    	inflater.inflate(R.menu.card_menu, menu);
    	// Stored before updateMenuTitles, which reads this field.
    	this.menu =menu;
    	updateMenuTitles();
    	return true;    
    }
    
    /**
     * Any isFavorite other than 1 shows the "Add" title.
     */
    private void updateMenuTitles() {
        MenuItem fav =  menu.findItem(R.id.menu_fav);
        if (isFavorite == 1) {
        	fav.setTitle("Remove from favorites");
        } 
        else{
        	fav.setTitle("Add to favorites");
        }
    }   
    
    /**
     * Shows the formula in a dialog; Copy places the dialog's text on the clipboard and Cancel
     * just closes it.
     */
    private void showFormula(){
    	AlertDialog.Builder alert = new AlertDialog.Builder(this);
	  	alert.setTitle("Formula");
	  	final TextView formula = new TextView(this);
	  	formula.setPadding(14, 14, 14, 14);
	  	formula.setTextSize(16);
	  	StringBuilder s2 = new StringBuilder();
		s2.append("Projected sales x Projected profit margin");
		formula.setText(s2.toString());
		alert.setView(formula);
		
	  	alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
	  	public void onClick(DialogInterface dialog, int whichButton) {
	  		//COPY TO CLIPBOARD
		    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
		    ClipData clip = ClipData.newPlainText("Estimated earnings", formula.getText().toString()); 
		    clipboard.setPrimaryClip(clip);
		    Toast.makeText(estimated_earnings.this, "Copied to clipboard",Toast.LENGTH_SHORT).show();
	  	}
	  	});

	  	alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		  	public void onClick(DialogInterface dialog, int whichButton) {
				//CANCELED.
				}
	  	});
	  	alert.show();
    	
    }
    
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Handled ids return true; other ids go to the superclass.
		switch(item.getItemId()) {
		case R.id.menu_share:
	    	// Shares the two input labels and values plus the displayed result as plain text
	    	// through a chooser.
	    	Intent share= new Intent(android.content.Intent.ACTION_SEND);
	    	share.setType("text/plain");
	    	share.putExtra(android.content.Intent.EXTRA_SUBJECT, "Estimated earnings");
	    	StringBuilder s1 = new StringBuilder();
	    	s1.append(first_text.getText().toString() + ": ");
	    	s1.append(first_edit.getText().toString() + "\n");
	    	s1.append(second_text.getText().toString() + ": ");
	    	s1.append(second_edit.getText().toString() + "\n");
	    	s1.append("Calculated value: " + results.getText().toString());
	    	share.putExtra(android.content.Intent.EXTRA_TEXT, s1.toString());
	    	startActivity(Intent.createChooser(share, "Share..."));
	    	return true;
		case R.id.menu_fav:
			//ADD/DELETE FROM FAVORITES
		    long unixtime = System.currentTimeMillis() / 1000L;
			if (isFavorite == 0){
				// The stored flag is written before the field and the menu title so all three
				// agree.
				mDbHelper.updateFav(mRowId, 1);
				isFavorite = 1;
				Toast.makeText(estimated_earnings.this, "Added to favorites",Toast.LENGTH_SHORT).show();
			}
			else{
				mDbHelper.updateFav(mRowId, 0);
				isFavorite=0;
				Toast.makeText(estimated_earnings.this, "Removed from favorites",Toast.LENGTH_SHORT).show();
			}
			updateMenuTitles();
			return true;
		case R.id.menu_refresh:
			//COMPUTE
    		if (first_edit.getText().toString().equals("") ||second_edit.getText().toString().equals("") ){
    			Toast.makeText(estimated_earnings.this, "One or more required fields is blank",Toast.LENGTH_SHORT).show();
    		}
    		else{ 
    			// Same checks and formula as the placeholder listener; a change must be made in
    			// both places.
    			try{
    			double num1 = Double.parseDouble(first_edit.getText().toString())/100;
        		double num2 = Double.parseDouble(second_edit.getText().toString());
        		
        		double value = num1 * num2;
        		DecimalFormat df = new DecimalFormat("#,##0.00");
        		//UPDATE RECENTLY USED
			    unixtime = System.currentTimeMillis() / 1000L;
    			mDbHelper.updateUsed(mRowId, "times", unixtime, (++usenum));
    			//DISPLAY RESULT
    			placeholder.setVisibility(TextView.GONE);
        		results.setText(curr+ df.format(value));
        		results.setVisibility(EditText.VISIBLE);
    			}
    			catch (NumberFormatException e){
    				Toast.makeText(estimated_earnings.this, "One or more fields is not a valid number",Toast.LENGTH_SHORT).show();
    			}
    		}
    	InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
    	imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
			return true;
		case R.id.menu_clear: 
			//BLANK ALL EDIT FIELD
			first_edit.setText("");
			second_edit.setText("");
			third_edit.setText("");
			results.setText("");
			results.setVisibility(EditText.GONE);
			placeholder.setVisibility(TextView.VISIBLE);
			return true;
		case R.id.menu_copy:
			//COPY ALL TEXT TO CLIPBOARD
		    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
		    StringBuilder s = new StringBuilder();
		    s.append(first_text.getText().toString() + ": ");
		    s.append(first_edit.getText().toString() + "\n");
		    s.append(second_text.getText().toString() + ": ");
		    s.append(second_edit.getText().toString() + "\n");
		    s.append("Calculated value: " + results.getText().toString());
		    ClipData clip = ClipData.newPlainText("Estimated earnings", s.toString()); 
		    clipboard.setPrimaryClip(clip);
		    Toast.makeText(estimated_earnings.this, "Copied to clipboard",Toast.LENGTH_SHORT).show();
			return true;
		case R.id.menu_formula:
			showFormula();
			return true; 
		}
		return super.onMenuItemSelected(featureId, item);
	}


    
}
