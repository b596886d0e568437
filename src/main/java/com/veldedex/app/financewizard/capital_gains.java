/*
 * Computes the capital gains yield, the percent change from an initial to an ending stock price,
 * from two text inputs and shows it with a percent sign. onCreate chooses a themed layout,
 * relabels three input rows, reads the favorite flag and use count for the row named by the
 * launching Intent, and makes the placeholder the calculate button. The placeholder tap and the
 * refresh menu item run the same checks and formula, and each raises and stores the use count.
 * Other menu items show the formula, share or copy the two prices with the result, toggle the
 * favorite flag and clear the form.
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
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class capital_gains extends Activity {
	private TableLayout tlayout;
	private listDB mDbHelper;
	ArrayList<Long> myArr = new ArrayList<Long>();
	private TextView date_view;
    private int mHour, mMinute;
    /**
     * isFavorite is 0 or 1 and drives the favorite item's title; usenum mirrors the stored use
     * count and is raised before each write.
     */
    private long usenum, isFavorite = 0;
    private String use_name, curr;
    private EditText first_edit, second_edit, results, third_edit;
    private TextView placeholder, value_text, first_text, second_text, undo_button, third_text;
    private Menu menu;
    private int mYear, mMonth, mDay;
    private long mRowId;
    private String PREF_FILE_NAME = "PrefFile";
    static final int DATE_DIALOG_ID = 0;
    static final int TIME_DIALOG_ID = 1;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences dc_settings = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);

		Boolean theme_pref = dc_settings.getBoolean("dark_theme", false);
	
		// Either layout must carry every view id looked up below.
		if (theme_pref) {
			setContentView(R.layout.two_dark);
		} else {
			setContentView(R.layout.two);
		}
		
	    SpannableString s = new SpannableString("Finance Wizard");
	    s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(),
	            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	    
		ActionBar actionBar = getActionBar();
		actionBar.setTitle(s);
		
		curr = dc_settings.getString("currency_pref", "$");
		
		first_text = (TextView)findViewById(R.id.Question_text);
		second_text = (TextView)findViewById(R.id.Answer_text);
		third_text = (TextView)findViewById(R.id.upcoming);
		value_text = (TextView)findViewById(R.id.image_text);
		
		// Rows are relabeled at run time; first_edit holds the initial price P0 and second_edit
		// the ending price P1.
		first_text.setText("Initial stock price");
		second_text.setText("Ending stock price");
		third_text.setText("Number of periods");
		value_text.setText("Capital gains yield");
		
		
		placeholder = (TextView)findViewById(R.id.image_placeholder);
		third_edit = (EditText)findViewById(R.id.date_text);
		first_edit = (EditText)findViewById(R.id.question);
		results = (EditText)findViewById(R.id.results);
		second_edit = (EditText)findViewById(R.id.answer_edit);
    	tlayout = (TableLayout)findViewById(R.id.TableLayout05);
        mDbHelper = new listDB(this);
        mDbHelper.open();
	    Bundle extras = getIntent().getExtras(); 
	    // getLong returns 0 when the extras lack "id", so the caller must supply it for the right
	    // row to be read and updated.
	    mRowId = extras.getLong("id");
        Cursor nCursor = mDbHelper.fetchDeck(mRowId);
	    isFavorite = nCursor.getLong(nCursor.getColumnIndexOrThrow("fav"));
	    usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
	    // From here the cursor is tied to the activity's lifecycle rather than closed explicitly.
	    startManagingCursor(nCursor);
	    usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
		use_name = nCursor.getString(nCursor.getColumnIndexOrThrow("used"));
		final long listID = mRowId;
		
		
	    placeholder.setOnClickListener(new OnClickListener() {
			public void onClick(View v2) {
				// Only the two price fields are required; whitespace-only text passes this check
				// and fails parsing instead.
				if (first_edit.getText().toString().equals("") || second_edit.getText().toString().equals("")) {
					Toast.makeText(capital_gains.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
				} else {
					try {
					double first = Double.parseDouble(first_edit.getText().toString());
					double second = Double.parseDouble(second_edit.getText().toString());
					// Double division does not throw, so without this check a P0 of 0 would give a
					// non-finite value; -0.0 also compares equal to 0 and is rejected.
					if (first == 0) {
						Toast.makeText(capital_gains.this, "Share price cannot be zero", Toast.LENGTH_SHORT).show();
					} else {
					// Yield in percent: (P1 - P0) / P0 * 100
			        double answer = (second-first)/first*100;
		        
					// Example: P0 50 and P1 55 give (55 - 50) / 50 * 100 = 10, formatted as
					// "10.00%"; a P1 of 40 gives "-20.00%".
					DecimalFormat formatter1 = new DecimalFormat("#,##0.00");
					
			        // Whole seconds since the epoch; the division drops the milliseconds.
			        long unixTime = System.currentTimeMillis() / 1000L;

					// It stores the time and the use count, raised by one for each calculation.
					// Keep this block in step with menu_refresh.
					mDbHelper.updateUsed(listID, "times", unixTime, ++usenum);

					// Showing the result hides the placeholder, so later runs must come from the
					// refresh item until the form is cleared.
					placeholder.setVisibility(View.GONE);
			        results.setText(formatter1.format(answer)+"%");
			        results.setVisibility(View.VISIBLE);
					}
					} catch (NumberFormatException e) {
						Toast.makeText(capital_gains.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
					}
		    	
				}
		        // Runs in every branch, including the zero-price and parse-error toasts.
		        InputMethodManager imm;
		        imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);        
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
        // Stored before updateMenuTitles, which looks up the favorite item through this field.
        this.menu = menu;
		updateMenuTitles();

        return true;
    }

	/**
	 * A flag of 1 gives the removal title; any other value gives the adding title.
	 */
	private void updateMenuTitles() {

		MenuItem pinItem = menu.findItem(R.id.menu_fav);

		if (isFavorite==1)
			pinItem.setTitle("Remove from favorites");
		else
			pinItem.setTitle("Add to favorites");

	}
    
    private void showFormula()
    {
	    AlertDialog.Builder alert = new AlertDialog.Builder(this);
	    alert.setTitle("Formula");

	    final TextView wv = new TextView(this);
	    wv.setPadding(14, 14, 14, 14);
	    wv.setTextSize(16);
	    // The dialog gives the yield as a ratio, while the screen shows it multiplied by 100 as a
	    // percent; Copy copies this text as shown.
	    String html = "P0 = Initial stock price" + "\n" + "P1 = Stock price after first period" + "\n" + "------------------------------" +"\n"+ "CGY = (P1-P0)/P0";
	    wv.setText(html);
	    	
	    alert.setView(wv);
	    alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int whichButton) {
	            	ClipboardManager clipboard = (ClipboardManager)capital_gains.this.getSystemService(Context.CLIPBOARD_SERVICE);
	            	ClipData clip;
	            	clip = ClipData.newPlainText("Capital gains yield", wv.getText().toString());
					clipboard.setPrimaryClip(clip);
					Toast.makeText(capital_gains.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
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
    	// Handled items return true; unknown ids go to the superclass.
    	switch (item.getItemId()) {
        	case R.id.menu_formula:
        		showFormula();
    			return true;
    		case R.id.menu_share:
    			Intent intent = new Intent(android.content.Intent.ACTION_SEND);      
    			intent.setType("text/plain");
    			intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Capital gains yield");
    			// Only the two price rows go into the shared text, each as label, colon and raw
    			// input, followed by the displayed result, or nothing if none has been computed.
    			String question = first_text.getText().toString() + ": ";
    			String question2 = first_edit.getText().toString() + "\n";
    			String answer = second_text.getText().toString() + ": ";
    			String answer2 = second_edit.getText().toString() + "\n";
    			String short_message = "Calculated value: "+results.getText().toString();
				intent.putExtra(Intent.EXTRA_TEXT, question+question2+answer+answer2+short_message);
		        startActivity(Intent.createChooser(intent, "Share..."));
    			return true;
    		// Mirrors the placeholder tap, including the blank and zero checks, so a refresh also
    		// counts as a use.
    		case R.id.menu_refresh:
    			if (first_edit.getText().toString().equals("") || second_edit.getText().toString().equals("")) {
    				Toast.makeText(capital_gains.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
    			} else {
    				try {
    				double first = Double.parseDouble(first_edit.getText().toString());
    				double second = Double.parseDouble(second_edit.getText().toString());
    				if (first == 0) {
    					Toast.makeText(capital_gains.this, "Share price cannot be zero", Toast.LENGTH_SHORT).show();
    				} else {
    		        double result = (second-first)/first*100;
    		        
    				DecimalFormat formatter1 = new DecimalFormat("#,##0.00");
    				
    		        long unixTime = System.currentTimeMillis() / 1000L;

    				// mRowId and the listID captured by the tap listener hold the same value, so
    				// both paths update the same row.
    				mDbHelper.updateUsed(mRowId, "times", unixTime, ++usenum);

    	    		placeholder.setVisibility(View.GONE);
    		        results.setText(formatter1.format(result)+"%");
    		        results.setVisibility(View.VISIBLE);
    				}
    				} catch (NumberFormatException e) {
    					Toast.makeText(capital_gains.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
    				}
    	    	}
    		        InputMethodManager imm;
    		        imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);        
    		        imm.hideSoftInputFromWindow(first_edit.getWindowToken(),0);   		 	    
    			return true;
    		case R.id.menu_fav:
    		    // The stored flag is changed before the local copy, and the title is refreshed
    		    // after both.
    		    if (isFavorite==0) {
			        mDbHelper.updateFav(mRowId, 1);
			        isFavorite = 1;
 				    Toast.makeText(capital_gains.this, "Added to favorites", Toast.LENGTH_SHORT).show();
    		    } else {
			        mDbHelper.updateFav(mRowId, 0);
			        isFavorite = 0;
 				    Toast.makeText(capital_gains.this, "Removed from favorites", Toast.LENGTH_SHORT).show();
    		    }
    		    updateMenuTitles();
    	        return true;
			// Empties all three inputs and the result and shows the placeholder again; the use
			// count and favorite flag stay unchanged.
			case R.id.menu_clear:
				first_edit.setText("");
				second_edit.setText("");
				third_edit.setText("");
				results.setText("");
				results.setVisibility(View.GONE);
				placeholder.setVisibility(View.VISIBLE);
				return true;
			
    		// Puts the same text the share action builds on the clipboard, under the "Capital
    		// gains yield" label.
    		case R.id.menu_copy:
    			ClipboardManager clipboard = (ClipboardManager)this.getSystemService(Context.CLIPBOARD_SERVICE);
    			ClipData clip;
    			String question3 = first_text.getText().toString() + ": ";
    			String question4 = first_edit.getText().toString() + "\n";
    			String answer3 = second_text.getText().toString() + ": ";
    			String answer4 = second_edit.getText().toString() + "\n";
    			String short2_message = "Calculated value: "+results.getText().toString();
    			clip = ClipData.newPlainText("Capital gains yield", question3+question4+answer3+answer4+short2_message);
				clipboard.setPrimaryClip(clip);
			    Toast.makeText(this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
    			return true;
    	}
    	return super.onMenuItemSelected(featureId, item);
    }
}
