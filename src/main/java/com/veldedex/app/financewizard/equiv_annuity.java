/*
 * Computes an equivalent annual annuity from a net present value, a percentage rate per period and
 * a number of periods, and shows it with the user's currency symbol. onCreate picks a light or
 * dark layout from shared preferences, labels the layout's fields, opens listDB and reads the row
 * named by the "id" intent extra to get its favorite flag and use count. A tap on the placeholder
 * or the refresh menu item checks the three fields, computes, records the use in the database and
 * swaps the placeholder for the result field. The options menu also toggles the favorite flag,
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

public class equiv_annuity extends Activity{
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
     * Use count loaded from the row's "used_num" column in onCreate; each successful compute
     * raises it by one and writes it back through updateUsed.
     */
    private long usenum;
    /**
     * Currency symbol put in front of every formatted result.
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
     * 1 when the row is a favorite, 0 otherwise; loaded in onCreate, flipped by the favorite menu
     * item and read by updateMenuTitles.
     */
    private long isFavorite =0;
    /**
     * Database row id taken from the launching intent; every listDB read and update in this
     * activity targets it.
     */
    private long mRowId;    
    /**
     * Kept from onCreateOptionsMenu so updateMenuTitles can find the favorite item later; it stays
     * null until the menu has been created.
     */
    private Menu menu;
    
//STORE THE SHARED PREFERENCES
	private String PREF_FILE_NAME ="PrefFile";
	
	ArrayList <Long> myArr = new ArrayList<Long>();

    
    @Override
    protected void onCreate (Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
    	// The same preferences file holds both the theme flag and the currency symbol, so it is
    	// read once here.
    	SharedPreferences settings = getSharedPreferences(PREF_FILE_NAME,MODE_PRIVATE);
    	Boolean theme_pref = settings.getBoolean("dark_theme", false);
    	if (theme_pref == true){
    		setContentView(R.layout.three_dark);//inflate the layout
    	}
    	else{
    		setContentView(R.layout.three);//inflate the layout
    	}
    	
    	SpannableString s = new SpannableString("Finance Wizard"); 
        // The span covers the whole title, from index 0 to its length, so the entire action bar
        // title uses the custom typeface.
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
		first_text.setText("Net present value (NPV)\t");
		second_text.setText("Rate per Period (%)");
		third_text.setText("Number of periods (years)");
		value_text.setText("Equivalent annual annuity");
		placeholder = (TextView) findViewById(R.id.image_placeholder); 
		
		//EDIT TEXT FIELDS
		third_edit = (EditText) findViewById(R.id.date_text);
        first_edit = (EditText) findViewById(R.id.question);
        results = (EditText) findViewById(R.id.results);
        second_edit = (EditText) findViewById(R.id.answer_edit);
        
        //LAYOUT OBJECTS
        tlayout = (TableLayout) findViewById(R.id.TableLayout05);
        
    	// The helper stays open for the whole life of the activity and is closed in onDestroy.
    	mDbHelper = new listDB(this);
        mDbHelper.open();   
        
        Bundle extras = getIntent().getExtras();
        // The launching intent must carry extras; a missing "id" key makes getLong return 0.
        mRowId = extras.getLong("id"); 

        Cursor nCursor = mDbHelper.fetchDeck(mRowId);
        // The row supplies three columns: "fav" for the favorite flag, "used_num" for the use
        // count and "used" for the name.
        isFavorite = nCursor.getLong(nCursor.getColumnIndexOrThrow("fav"));
        usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
        // Hands the cursor to the activity so it is deactivated and closed along with the
        // activity's lifecycle.
        startManagingCursor(nCursor);

        usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
        use_name = nCursor.getString(nCursor.getColumnIndexOrThrow("used"));
		
        // The placeholder doubles as the compute button; it is hidden once a result shows and made
        // visible again by the clear menu item.
        placeholder.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		//COMPUTE
        		if (first_edit.getText().toString().equals("") ||second_edit.getText().toString().equals("")||third_edit.getText().toString().equals("")){
        			Toast.makeText(equiv_annuity.this, "One or more required fields is blank",Toast.LENGTH_SHORT).show();
        		}
        		else{ 
        			// Double.parseDouble throws NumberFormatException for text that is not a
        			// number, including whitespace only, so such input ends in the toast below
        			// rather than a crash.
        			try{
        			double num1 = Double.parseDouble(first_edit.getText().toString());
            		// The rate is typed as a percent, so 10 becomes 0.10.
            		double num2 = Double.parseDouble(second_edit.getText().toString())/ 100;//interest rate
            		double num3 = Double.parseDouble(third_edit.getText().toString());
            		
        			// Worked example: NPV 1000, rate 10 and periods 3 give 100 / (1 − 1.1^−3) =
        			// 100 / 0.2487 ≈ 402.11. A rate of 0 uses the limit NPV / n.
        			double value = num2 == 0 ? num1 / num3 : (num1*num2)/((1-(Math.pow(1+num2, -num3))));
            		// Groups thousands and keeps two decimals: 402.1148 shows as "402.11" and
            		// 12345.6 as "12,345.60".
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
        				Toast.makeText(equiv_annuity.this, "One or more fields is not a valid number",Toast.LENGTH_SHORT).show();
        			}
        		}
        	// Runs after both the success and the error branches, so the keyboard is hidden
        	// whatever the outcome.
        	InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        	imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
        	}
        });
        
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the open call in onCreate.
        mDbHelper.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
    	inflater.inflate(R.menu.card_menu, menu);
    	// The menu must be stored before updateMenuTitles runs, since that method reads this
    	// field.
    	this.menu =menu;
    	updateMenuTitles();
    	return true;    
    }
    
    /**
     * Sets the favorite item's title from isFavorite; any value other than 1 shows the "Add"
     * wording.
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
     * Builds a dialog whose TextView lists the symbols and the formula; Copy puts that same text
     * on the clipboard and Cancel just closes the dialog.
     */
    private void showFormula(){
    	AlertDialog.Builder alert = new AlertDialog.Builder(this);
	  	alert.setTitle("Formula");
	  	// Declared final so the Copy listener can read its text.
	  	final TextView formula = new TextView(this);
	  	formula.setPadding(14, 14, 14, 14);
	  	formula.setTextSize(16);
	  	StringBuilder s2 = new StringBuilder();
		s2.append("C = Equivalent annuity cash flow");s2.append("\n");
		s2.append("NPV = Net present value");s2.append("\n");
		s2.append("n = Number of periods");s2.append("\n");
		s2.append("r = Rate per period");s2.append("\n");
		s2.append("------------------------------");s2.append("\n");
		s2.append("C = r(NPV)/(1 - (1 + r)^-n)");
		formula.setText(s2.toString());
		alert.setView(formula);
		
	  	alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
	  	public void onClick(DialogInterface dialog, int whichButton) {
	  		//COPY TO CLIPBOARD
		    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
		    ClipData clip = ClipData.newPlainText("Equivalent annual annuity", formula.getText().toString()); 
		    clipboard.setPrimaryClip(clip);
		    Toast.makeText(equiv_annuity.this, "Copied to clipboard",Toast.LENGTH_SHORT).show();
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
		// Each handled id returns true to consume the event; any other id falls through to the
		// superclass.
		switch(item.getItemId()) {
		case R.id.menu_share:
	    	// Sends each label with its typed value and the displayed result as plain text,
	    	// letting the user pick the receiving app from a chooser.
	    	Intent share= new Intent(android.content.Intent.ACTION_SEND);
	    	share.setType("text/plain");
	    	share.putExtra(android.content.Intent.EXTRA_SUBJECT, "Equivalent annual annuity");
	    	StringBuilder s1 = new StringBuilder();
	    	s1.append(first_text.getText().toString() + ": ");
	    	s1.append(first_edit.getText().toString() + "\n");
	    	s1.append(second_text.getText().toString() + ": ");
	    	s1.append(second_edit.getText().toString() + "\n");
	    	s1.append(third_text.getText().toString() + ": ");
	    	s1.append(third_edit.getText().toString() + "\n");
	    	s1.append("Calculated value: " + results.getText().toString());
	    	share.putExtra(android.content.Intent.EXTRA_TEXT, s1.toString());
	    	startActivity(Intent.createChooser(share, "Share..."));
	    	return true;
		case R.id.menu_fav:
			//ADD/DELETE FROM FAVORITES
		    long unixtime = System.currentTimeMillis() / 1000L;
			// The database is updated first, then the field, then the menu title, so the title
			// always matches the stored flag.
			if (isFavorite == 0){
				mDbHelper.updateFav(mRowId, 1);
				isFavorite = 1;
				Toast.makeText(equiv_annuity.this, "Added to favorites",Toast.LENGTH_SHORT).show();
			}
			else{
				mDbHelper.updateFav(mRowId, 0);
				isFavorite=0;
				Toast.makeText(equiv_annuity.this, "Removed from favorites",Toast.LENGTH_SHORT).show();
			}
			updateMenuTitles();
			return true;
		case R.id.menu_refresh:
			//COMPUTE
    		if (first_edit.getText().toString().equals("") ||second_edit.getText().toString().equals("")||third_edit.getText().toString().equals("")){
    			Toast.makeText(equiv_annuity.this, "One or more required fields is blank",Toast.LENGTH_SHORT).show();
    		}
    		else{ 
    			// Same checks and formula as the placeholder listener in onCreate; a change to the
    			// calculation has to be made in both places.
    			try{
    			double num1 = Double.parseDouble(first_edit.getText().toString());
        		double num2 = Double.parseDouble(second_edit.getText().toString())/ 100;//interest rate
        		double num3 = Double.parseDouble(third_edit.getText().toString());
        		
    			double value = num2 == 0 ? num1 / num3 : (num1*num2)/((1-(Math.pow(1+num2, -num3))));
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
    				Toast.makeText(equiv_annuity.this, "One or more fields is not a valid number",Toast.LENGTH_SHORT).show();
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
		    s.append(third_text.getText().toString() + ": ");
		    s.append(third_edit.getText().toString() + "\n");
		    s.append("Calculated value: " + results.getText().toString());
		    ClipData clip = ClipData.newPlainText("Equivalent annual annuity", s.toString()); 
		    clipboard.setPrimaryClip(clip);
		    Toast.makeText(equiv_annuity.this, "Copied to clipboard",Toast.LENGTH_SHORT).show();
			return true;
		case R.id.menu_formula:
			showFormula();
			return true; 
		}
		return super.onMenuItemSelected(featureId, item);
	}


    
}
