/*
 * Shows one calculator screen that turns a principal and a yearly rate into a single two-decimal
 * amount, (P * r) / (2 + s), where r is the rate over 200 and s is the rate over 400. onCreate
 * chooses a light or dark layout from the shared preferences and relabels the generic fields. It
 * then opens the listDB helper and loads the favorite flag and use count for the row id in the
 * starting intent. The calculation runs from a tap on the placeholder or from the refresh menu
 * item, and each success stores an incremented use count and a timestamp. The remaining menu items
 * toggle the favorite, clear the inputs, show the formula, and copy or share the inputs with the
 * result.
 */
package com.veldedex.app.financewizard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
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
 * Needs an extras bundle with a long "id" when started; the helper opened in onCreate stays open
 * until onDestroy closes it.
 */
public class fcnr_quarter extends Activity {
	
	/**
	 * Set in onCreateOptionsMenu and read by updateMenuTitles, so it stays null until the options
	 * menu exists.
	 */
	private Menu menu;
	private EditText second_edit;
	private EditText first_edit;
	private EditText third_edit;
    ArrayList<Long> myArr=new ArrayList<Long>();
	private EditText results;
	private TextView first_text;
	private TextView second_text;
	private TextView third_text;
	private TextView undo_button;
	private TextView value_text;
	private TextView placeholder;
	private TableLayout tlayout;
	private listDB mDbHelper;
	/**
	 * Record in listDB that this screen reads its flags from and writes its use data to, taken
	 * from the intent extra "id".
	 */
	private long mRowId;
	/**
	 * In-memory use count, seeded from "used_num" and incremented before each write, so the
	 * database always receives this field's next value.
	 */
	private long usenum;
	private String use_name;
	private int mYear;
	private int mMonth;
	private int mDay;
	private TextView date_view;
	private int mHour;
	private int mMinute;
	String curr;
	/**
	 * Mirrors the "fav" column; the favorite toggle updates the database and this field together.
	 */
	private long isFavorite = 0;
	/**
	 * Private preferences file holding the "dark_theme" and "currency_pref" settings.
	 */
	private String PREF_FILE_NAME = "PrefFile";
	
	static final int DATE_DIALOG_ID = 0;
	static final int TIME_DIALOG_ID = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences settings = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
		Boolean theme_pref = settings.getBoolean("dark_theme", false);
		
		// Both layouts must carry the same view ids, since the lookups below are shared by the two
		// branches.
		if(theme_pref){
			setContentView(R.layout.two_dark);
		} else {
			setContentView(R.layout.two);
		}
		curr = settings.getString("currency_pref", "$");
		
		first_text = (TextView) findViewById(R.id.Question_text);
		second_text = (TextView) findViewById(R.id.Answer_text);
		third_text = (TextView) findViewById(R.id.upcoming);
		value_text = (TextView) findViewById(R.id.image_text);
		
		// These captions replace the generic layout text, and the first two are reused in the copy
		// and share texts.
		first_text.setText("Principal amount");
		second_text.setText("Rate of interest");
		third_text.setText("Number of periods");
		value_text.setText("Discounted interest");
		
		placeholder = (TextView) findViewById(R.id.image_placeholder);
		third_edit = (EditText) findViewById(R.id.date_text);
		first_edit = (EditText) findViewById(R.id.question);
		results = (EditText) findViewById(R.id.results);
		second_edit = (EditText) findViewById(R.id.answer_edit);
		tlayout = (TableLayout) findViewById(R.id.TableLayout05);
        // Create the Database helper
        mDbHelper = new listDB(this);
        mDbHelper.open();
        
        // getExtras() is null when the intent has no extras; a bundle that lacks "id" gives 0
        // here.
        mRowId = this.getIntent().getExtras().getLong("id");
        
		// The columns are read at the cursor's current position, which relies on fetchDeck
		// returning it on the row already; startManagingCursor hands the cursor's lifetime to the
		// activity.
		Cursor nCursor = mDbHelper.fetchDeck(mRowId);
		isFavorite = nCursor.getLong(nCursor.getColumnIndexOrThrow("fav"));
		usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
		startManagingCursor(nCursor);
		usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
		use_name = nCursor.getString(nCursor.getColumnIndexOrThrow("used"));
		
		
		// The first calculation comes from tapping the placeholder; success hides it, so later
		// runs use the refresh item until clear brings the placeholder back.
		placeholder.setOnClickListener(new View.OnClickListener(){
			
			public void onClick(View v) {
				// Only emptiness is checked here; text that parseDouble rejects shows a toast. The
				// third field is never read.
				if ((first_edit.getText().toString().equals("")) || (second_edit.getText().toString().equals("")))
				{
					Toast.makeText(fcnr_quarter.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
				}
				else
				{
					try {
					double amount = Double.parseDouble(first_edit.getText().toString());
					double interest = Double.parseDouble(second_edit.getText().toString());
					
					// Worked example: for P = 1000 and i = 8, r = 0.04 and s = 0.02, so ad = 2.02
					// and amt = 40 / 2.02 ≈ 19.80. A rate of 0 gives r = 0 and a result of 0.00.
					double r = interest / 200;
					double s = interest / 400;
					double ad = 2+s;
					double amt = (amount*r) / ad;

					// Formatting standard two decimal places
			    	DecimalFormat df = new DecimalFormat("#,##0.00");
			    	
					// Update last used and times used
					long now = System.currentTimeMillis() / 1000;
			    	// The time passed is in seconds since the epoch. The count written is one more
			    	// than the current count, which is kept in step.
			    	mDbHelper.updateUsed(mRowId, "times", now, ++usenum);
			    	
			    	// Puts the result where the placeholder was; the clear item swaps them back.
			    	placeholder.setVisibility(View.GONE);
					results.setText(df.format(amt));
					results.setVisibility(View.VISIBLE);
					
					} catch (NumberFormatException e) {
						Toast.makeText(fcnr_quarter.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
					}

				}

				
				// Hide the keyboard so the results are visible
				InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				// Runs after every outcome, including both error toasts.
				imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
			}
		});
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the helper opened in onCreate; mDbHelper must not be used after this.
		mDbHelper.close();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.card_menu, menu);
		this.menu = menu;
		// The field must be assigned first, because updateMenuTitles reads this.menu rather than
		// the parameter.
		updateMenuTitles();
		return true;
	}
	
	
	/**
	 * Titles the favorite item from isFavorite; only 1 is treated as a favorite.
	 */
	private void updateMenuTitles() {
	    MenuItem purge = menu.findItem(R.id.menu_fav);
	    
	    if (isFavorite==1) {
	    	purge.setTitle("Remove from favorites");
	    } else {
	    	purge.setTitle("Add to favorites");
	    }
	    
	}
	
	/**
	 * Shows the formula in a dialog; Copy places the displayed text on the clipboard, and Cancel
	 * only closes the dialog.
	 */
	private void showFormula()
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		
		alert.setTitle("Formula");
		
	    final TextView formula = new TextView(this);
	    formula.setPadding(14, 14, 14, 14);
	    formula.setTextSize(16);
	    StringBuilder builder = new StringBuilder();
	    builder.append("r = Rate of Interest (i) / 200 ");
	    builder.append("\n");
	    builder.append("s = Rate of Interest (i) / 400");
	    builder.append("\n");
	    builder.append("------------------------------");
	    builder.append("\n");
	    // The denominator (1+s) + 1 equals the ad = 2 + s that the calculation uses.
	    builder.append("A = A = ( P * r ) / [ (1+s) + 1 ]");
	    formula.setText(builder.toString());


		alert.setView(formula);
	
		
		alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
		  public void onClick(DialogInterface dialog, int whichButton) {
			 ClipboardManager clipboard = (ClipboardManager) getSystemService(Activity.CLIPBOARD_SERVICE);
			 
		     ClipData clip = ClipData.newPlainText("FCNR quarterly income deposits", formula.getText().toString());
		     clipboard.setPrimaryClip(clip);
		 	 Toast.makeText(fcnr_quarter.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
		  }
		});
		
		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		  public void onClick(DialogInterface dialog, int whichButton) {
		    // Do nothing.
		  }
		});
		
		alert.show();

	}

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // Handled ids return true to consume the selection; other ids go to the superclass.
        switch (item.getItemId()) {

 		    case R.id.menu_refresh:
 		    	// This block repeats the placeholder click handler exactly, so any change to the
 		    	// formula or the checks has to be made in both.
 		    	if ((first_edit.getText().toString().equals("")) || (second_edit.getText().toString().equals("")))
 				{
 					Toast.makeText(fcnr_quarter.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
 				}
 				else
 				{
 					try {
 					double amount = Double.parseDouble(first_edit.getText().toString());
 					double interest = Double.parseDouble(second_edit.getText().toString());
 					
 					double r = interest / 200;
 					double s = interest / 400;
 					double ad = 2+s;
 					double amt = (amount*r) / ad;
 					
 					// Formatting standard two decimal places
 			    	DecimalFormat df = new DecimalFormat("#,##0.00");

 					// Update last used and times used
 					long now = System.currentTimeMillis() / 1000;
 			    	// Each refresh is counted as another use, so repeated presses keep raising the
 			    	// stored count.
 			    	mDbHelper.updateUsed(mRowId, "times", now, ++usenum);
 					
 			    	placeholder.setVisibility(View.GONE);
 					results.setText(df.format(amt));
 					results.setVisibility(View.VISIBLE);
 					
 					} catch (NumberFormatException e) {
 						Toast.makeText(fcnr_quarter.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
 					}

 				}

 				
 				// Hide the keyboard so the results are visible
 				InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
 				imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
 
 				return true;
            case R.id.menu_fav:
            	// A 0 becomes 1 and any other value becomes 0; the database is updated before the
            	// field, and the title is refreshed from the field.
            	if(isFavorite==0){
            		mDbHelper.updateFav(mRowId,1);
            		isFavorite=1;
            		Toast.makeText(fcnr_quarter.this, "Added to favorites", Toast.LENGTH_SHORT).show();
            	} else {
            		mDbHelper.updateFav(mRowId,0);
            		isFavorite=0;
            		Toast.makeText(fcnr_quarter.this, "Removed from favorites", Toast.LENGTH_SHORT).show();
            	}
            	updateMenuTitles();
            	return true;

            case R.id.menu_clear:
            	// Returns the screen to its starting state and shows the placeholder again, so a
            	// tap can recalculate.
            	first_edit.setText("");
            	second_edit.setText("");
            	third_edit.setText("");
            	results.setText("");
 		    	results.setVisibility(View.GONE);
 		    	placeholder.setVisibility(View.VISIBLE);
 				return true;
 				
            case R.id.menu_formula:
            	showFormula();
            	return true;
            	
            case R.id.menu_copy:

            	ClipboardManager clipboard = (ClipboardManager) getSystemService(Activity.CLIPBOARD_SERVICE);

            	StringBuilder builder = new StringBuilder();
            	// Copy and share both build this text from the two labels, their inputs and
            	// whatever the result field holds, which is empty before the first calculation or
            	// after a clear, e.g. "Principal amount: 1000", "Rate of interest: 8", "Calculated
            	// value: 19.80".
            	builder.append(first_text.getText().toString()+": ");
            	builder.append(first_edit.getText().toString()+"\n");
            	builder.append(second_text.getText().toString()+": ");
            	builder.append(second_edit.getText().toString()+"\n");
            	builder.append("Calculated value: " + results.getText().toString());
            	ClipData clip = ClipData.newPlainText("FCNR quarterly income deposits", builder.toString());
     		    clipboard.setPrimaryClip(clip);
     		 	Toast.makeText(fcnr_quarter.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
            	return true;
            	
            case R.id.menu_share:

            	// A text/plain ACTION_SEND carries the subject and body to apps that accept shared
            	// text, and createChooser lets the user pick the target each time.
            	Intent intent = new Intent(android.content.Intent.ACTION_SEND);
    		    intent.setType("text/plain");
    		    intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "FCNR quarterly income deposits");
    		    
            	StringBuilder builder2 = new StringBuilder();
            	builder2.append(first_text.getText().toString()+": ");
            	builder2.append(first_edit.getText().toString()+"\n");
            	builder2.append(second_text.getText().toString()+": ");
            	builder2.append(second_edit.getText().toString()+"\n");
            	builder2.append("Calculated value: " + results.getText().toString());
    		    intent.putExtra(android.content.Intent.EXTRA_TEXT, builder2.toString());
    		    
    		    startActivity(Intent.createChooser(intent, "Share..."));
            	return true;
            }

        return super.onMenuItemSelected(featureId, item);
        }

}
