/*
 * Activity screen that takes a cost and a revenue, computes gross profit, markup and gross margin,
 * and shows them in a results field that replaces the tappable placeholder. On creation it picks a
 * light or dark layout from shared preferences and relabels the generic input fields. It also
 * loads the favorite flag and use count for the database row whose id arrives in the launching
 * Intent. Each successful calculation, from the placeholder tap or the refresh menu item, writes
 * the current time and a raised use count back through the database helper. The options menu also
 * clears the form, shows and copies the formula, copies or shares the inputs with the result, and
 * toggles the row's favorite flag, keeping the menu title in step; the helper is opened in
 * onCreate and closed in onDestroy.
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
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.ArrayList;

// Gross margin
// (Revenue - Costs of goods sold) / Revenue

public class gross_margin extends Activity{

	private TextView undo_button;
	private TextView first_text;
	private TextView second_text;
	private TextView third_text;
	private TextView value_text;
	private TextView placeholder;
	private EditText first_edit;
	private EditText second_edit;
	private EditText third_edit;

	private EditText results;
	private TableLayout tlayout;
    private TextView date_view;

    ArrayList<Long> myArr = new ArrayList<Long>();
    String curr;
    private Menu menu;
    
    /**
     * Favorite flag for this row, 0 or 1; it is loaded from the "fav" column, flipped by the
     * favorite menu item, and read by updateMenuTitles to pick the item's title.
     */
    private long isFavorite=0;
    /**
     * Database row id passed in by the launching Intent; every read and update through the helper
     * targets this row.
     */
    private long mRowId;
    /**
     * Use count loaded from the "used_num" column; it is pre-incremented before each successful
     * calculation is written, so a row read as 4 is saved as 5 on the next one.
     */
    private long usenum;
  
    private listDB mDbHelper;

	static final int DATE_DIALOG_ID = 0;
	static final int TIME_DIALOG_ID = 1;
    
	private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;
    private String use_name;
	private String PREF_FILE_NAME="PrefFile";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    	// The same file holds both the theme and the currency settings read below.
    	SharedPreferences settings = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);

    	// The layout must be set before any findViewById call below, and the lookups use the same
    	// ids whichever layout is chosen.
    	Boolean theme_pref=settings.getBoolean("dark_theme", false);
    	if(theme_pref==true){
    		setContentView(R.layout.two_dark);
    	}else{
    		setContentView(R.layout.two);
    	}
    	
        SpannableString styledString = new SpannableString("Finance Wizard");
        // The span runs from index 0 to the string's length, so the whole action bar title is
        // drawn with the named typeface.
        styledString.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, styledString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    	ActionBar bar = getActionBar();
    	bar.setTitle(styledString);
    	
    	curr = settings.getString("currency_pref", "$");
    	
    	first_text = (TextView) findViewById(R.id.Question_text);
    	second_text = (TextView) findViewById(R.id.Answer_text);
    	third_text=(TextView) findViewById(R.id.upcoming);
    	value_text=(TextView) findViewById(R.id.image_text);
    	
    	// The layout's fields are generic, so their labels are set here; the calculation reads
    	// only the first two fields, and these labels also head the copied and shared text.
    	first_text.setText("Cost");
    	second_text.setText("Revenue");
    	third_text.setText("Number of periods");
    	value_text.setText("Gross margin");
    	
    	placeholder=(TextView) findViewById(R.id.image_placeholder);
    	third_edit=(EditText) findViewById(R.id.date_text);
    	
    	first_edit=(EditText) findViewById(R.id.question);
    	results=(EditText) findViewById(R.id.results);
    	second_edit=(EditText) findViewById(R.id.answer_edit);
    	tlayout=(TableLayout) findViewById(R.id.TableLayout05);
    	
        mDbHelper = new listDB(this);
        mDbHelper.open();
        
        // The launching Intent must carry extras with a long "id"; getLong returns 0 if the key is
        // absent, and that id picks the row read just below.
        mRowId = getIntent().getExtras().getLong("id");

        // The columns are read straight away with no move call, so fetchDeck must hand back a
        // cursor already on the row; startManagingCursor then ties its lifetime to this activity.
        Cursor notecheck = mDbHelper.fetchDeck(mRowId);
        isFavorite=notecheck.getLong(notecheck.getColumnIndexOrThrow("fav"));
        usenum=notecheck.getLong(notecheck.getColumnIndexOrThrow("used_num"));
        startManagingCursor(notecheck);
        
        //get the number of items used
    	usenum=notecheck.getLong(notecheck.getColumnIndexOrThrow("used_num"));
    	use_name=notecheck.getString(notecheck.getColumnIndexOrThrow("used"));
 
    	// Tapping the placeholder runs the calculation; on success the placeholder is hidden and
    	// the results field is shown in its place.
    	placeholder.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {   		
        		// Blank fields are rejected here; text that is not a number is caught below.
        		if (first_edit.getText().toString().equals("") 
        				|| second_edit.getText().toString().equals("")){
					Toast.makeText(gross_margin.this, "One or more required fields is blank",
							Toast.LENGTH_SHORT).show();
        		}else try{
        			//cost of stuff
        			double cost = Double.parseDouble(first_edit.getText().toString());
        			//revenue
        			double revenue=Double.parseDouble(second_edit.getText().toString());
        			
					// Two decimals with grouping, using the default locale's separators, so 1234.5
					// becomes 1,234.50.
					DecimalFormat format = new DecimalFormat("#,##0.00");

					//gross profit=revenue-cost
					double profit=revenue-cost;
					//mark up
					double markup=profit/cost * 100;
					//gross margin
					double grossmargin=profit/revenue * 100;
					
	        		// Three lines in one string, for example "Gross profit: 40.00", "Mark up:
	        		// 66.67%" and "Gross margin: 40.00%"; the percent signs are appended here, not
	        		// by the format.
	        		String answer = "Gross profit: "+format.format(profit)+"\nMark up: "+
	        				format.format(markup)+"%\nGross margin: "+format.format(grossmargin)+"%";
				
        			// Get the current time
        			long timez=System.currentTimeMillis()/1000;
        			// Stores the time in seconds and the use count, raised on every tap.
        			mDbHelper.updateUsed(mRowId,"times",timez,++usenum);
        			placeholder.setVisibility(View.GONE);
        			results.setText(""+answer);
        			results.setVisibility(View.VISIBLE);   
        		} catch (NumberFormatException e) {
        			Toast.makeText(gross_margin.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
        		}
        		
        		// Runs after either branch, so the keyboard is hidden even when a toast reports
        		// bad input.
        		InputMethodManager imm = (InputMethodManager) 
        				getSystemService(Context.INPUT_METHOD_SERVICE);
        		imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0); 
        	}
    	});

    }

 	// rounds to at most three decimal places
    public double roundTwoDecimals(double d)
    {
    	// For example 2.34567 formats to "2.346" and is parsed back as 2.346; the pattern has no
    	// grouping and drops trailing zeros, so 1.5 stays 1.5.
    	DecimalFormat twoDForm = new DecimalFormat("#.###");
    	return Double.valueOf(twoDForm.format(d));	
    }

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Closes the helper opened in onCreate; the tap and menu handlers use it, so it must stay
    	// open for the activity's whole life.
    	mDbHelper.close();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
    	// inflate the menu and update its titles
    	this.getMenuInflater().inflate(R.menu.card_menu, menu);
    	// Kept so updateMenuTitles and the favorite toggle can reach the favorite item later; it
    	// must be stored before updateMenuTitles is called.
    	this.menu = menu;
    	updateMenuTitles();
    	return true;
    }
    
    private void updateMenuTitles() {
    	// sets the favorite item's title

		MenuItem favItem = menu.findItem(R.id.menu_fav);
		if (isFavorite == 1) {
			favItem.setTitle("Remove from favorites");
		} else {
			favItem.setTitle("Add to favorites");
		}
    }
    
    private void showFormula() {
      	 AlertDialog.Builder alert = new AlertDialog.Builder(this);

          alert.setTitle("Formula");

      	 // Declared final so the Copy button's listener can read it; what gets copied is exactly
      	 // the formula string shown.
      	 final TextView formula= new TextView(this);
       	 
       	formula.setPadding(14, 14, 14, 14);
       	formula.setTextSize(16);
       	
       	// formula string here
       	StringBuilder text=new StringBuilder();
       	
       	text.append("(Revenue - Costs of goods sold) / Revenue");
       	
       	formula.setText(text);
       	
          alert.setView(formula);

          alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int whichButton) {
    			ClipboardManager clipboard = (ClipboardManager) 
    	        		getSystemService(Context.CLIPBOARD_SERVICE);
    			ClipData clip = ClipData.newPlainText("Gross margin", formula.getText().toString());
    			clipboard.setPrimaryClip(clip);		
    			
    			Toast.makeText(gross_margin.this, "Copied to clipboard",
    					Toast.LENGTH_SHORT).show();
          	
          }
          });

          // Cancel has no action of its own; the dialog just closes.
          alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
          });

          alert.show();
    	
    }
    
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
    	// Handle item selection
    	boolean processed = true;
    	switch (item.getItemId()) {
    	case R.id.menu_formula:
    		// Provide more info
    		showFormula();
            break;
    	// Restores the starting state: empty fields, results hidden, and the placeholder visible
    	// again so it can be tapped.
    	case R.id.menu_clear:
    		//clear
    		first_edit.setText("");
        	second_edit.setText("");
    		third_edit.setText("");
        	results.setText("");
        	results.setVisibility(View.GONE);
        	placeholder.setVisibility(View.VISIBLE);
    		break;
    	// Same validation, calculation and use-count update as the placeholder listener, so a
    	// change to the formulas or messages has to be made in both places. A field of only spaces
    	// passes the blank check, but parseDouble trims it to nothing and throws, reaching the
    	// catch below.
    	case R.id.menu_refresh:
    		//refresh
    		
    		if (first_edit.getText().toString().equals("") 
    				|| second_edit.getText().toString().equals("")){
					Toast.makeText(gross_margin.this, "One or more required fields is blank",
							Toast.LENGTH_SHORT).show();
    		}else try{

    			double cost = Double.parseDouble(first_edit.getText().toString());
    			//revenue
    			double revenue=Double.parseDouble(second_edit.getText().toString());
    			
				DecimalFormat format = new DecimalFormat("#,##0.00");

				//gross profit=revenue-cost
				double profit=revenue-cost;
				//mark up
				double markup=profit/cost * 100;
				//gross margin
				double grossmargin=profit/revenue * 100;
				
        		String answer = "Gross profit: "+format.format(profit)+"\nMark up: "+
        				format.format(markup)+"%\nGross margin: "+format.format(grossmargin)+"%";
			
    			// Get the current time
    			long timez=System.currentTimeMillis()/1000;
    			mDbHelper.updateUsed(mRowId,"times",timez,++usenum);
    			placeholder.setVisibility(View.GONE);
    			results.setText(""+answer);
    			results.setVisibility(View.VISIBLE);   
    		} catch (NumberFormatException e) {
    			Toast.makeText(gross_margin.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
    		}
    		
    		InputMethodManager imm = (InputMethodManager) 
    				getSystemService(Context.INPUT_METHOD_SERVICE);
    		imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0); 
    		
        	break;
    	case R.id.menu_copy:
    		// copy to clipboard
    		ClipboardManager clipboard = (ClipboardManager) 
    		        getSystemService(Context.CLIPBOARD_SERVICE);
    		
    		// Builds label and value lines from the first two fields plus the results text, such
    		// as "Cost: 60", "Revenue: 100" and "Calculated value: " followed by the three result
    		// lines; the last part is empty when no result is shown.
    		String cp = first_text.getText().toString()+": ";
    		String cp_a = first_edit.getText().toString()+"\n";
    		String cp_b = second_text.getText().toString()+": ";
    		String cp_c = second_edit.getText().toString()+"\n";
    		String cp_d = "Calculated value: "+results.getText().toString();

    		ClipData clip = ClipData.newPlainText("Gross margin", cp+cp_a+cp_b+cp_c+cp_d);
    		clipboard.setPrimaryClip(clip);
    		
    		
    		Toast.makeText(this, "Copied to clipboard",
					Toast.LENGTH_SHORT).show();
    		
    		break;
    	// Sends the same text as the copy item through a chooser, with the calculator's name as
    	// the subject.
    	case R.id.menu_share:
    		//share
	        Intent sendIntent = new Intent(Intent.ACTION_SEND);
	        sendIntent.setType("text/plain");
	        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Gross margin");
	        
    		String snd = first_text.getText().toString()+": ";
    		String snd_a = first_edit.getText().toString()+"\n";
    		String snd_b = second_text.getText().toString()+": ";
    		String snd_c = second_edit.getText().toString()+"\n";
    		String snd_d = "Calculated value: "+results.getText().toString();
    		
	        sendIntent.putExtra(Intent.EXTRA_TEXT, snd+snd_a+snd_b+snd_c+snd_d);

	        startActivity(Intent.createChooser(sendIntent, "Share..."));

    		break;
    	case R.id.menu_fav:
			// Writes the new flag to the row first, then mirrors it in isFavorite, so
			// updateMenuTitles below shows the opposite action.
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
    	// Items not handled here go to the superclass, whose result is returned instead of true.
    	processed =  super.onMenuItemSelected(featureId, item);
    	}
    	return processed;
    }
    
    
}
