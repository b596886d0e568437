/*
 * Shows a two-input calculator for the inventory period, the number of days of average inventory
 * held given the annual cost of goods sold. It is tied to one listDB row whose id comes from the
 * starting Intent. onCreate chooses the layout from the saved theme, relabels the shared layout,
 * loads the row's favorite flag and use count, and makes a tap on the placeholder run the
 * calculation. The options menu toggles the favorite, shows or copies the formula, copies or
 * shares inputs and result, recalculates, or clears the form. Every successful calculation stores
 * the current time and an incremented use count in the row, and the database helper stays open
 * until onDestroy.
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

public class inventory_period extends Activity {

	private TextView first_text, second_text, third_text, value_text, placeholder;
	private EditText first_edit, second_edit, third_edit, results;
	private TableLayout tlayout;
	private Menu menu;
	/**
	 * Holds the row's fav column as 0 or 1. The menu title and the toggle read it, so it must be
	 * kept in step with updateFav.
	 */
	private long isFavorite = 0;
	/**
	 * Loaded from used_num and pre-incremented before each write, so a count of 9 becomes 10 in
	 * the row after the next calculation.
	 */
	private long usenum;
	private String use_name;
	static final int DATE_DIALOG_ID = 0;
	static final int TIME_DIALOG_ID = 1;
	private int mYear, mMonth, mDay, mHour, mMinute;
	private TextView undo_button, date_view;
	ArrayList<Long> myArr = new ArrayList<Long>();
	String curr;

	/**
	 * Private preferences file read for dark_theme and currency_pref.
	 */
	private String PREF_FILE_NAME = "PrefFile";

	private listDB mDbHelper;
	/**
	 * Row id read from the Intent extra; all favorite and use updates go to this row.
	 */
	private long mRowId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	    // The dark_theme flag must be read before setContentView, because it chooses the layout.
	    SharedPreferences prefs = this.getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
	    Boolean theme_pref = prefs.getBoolean("dark_theme", false);
	    
	    if(theme_pref){
	    	setContentView(R.layout.two_dark); 	

	    }else{
	    	setContentView(R.layout.two);
	    }
		
        final SpannableString s =  new SpannableString("Finance Wizard");
        s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ActionBar actionBar = getActionBar();
        actionBar.setTitle(s);

		// Currency symbol preference, with "$" when nothing has been saved.
		curr = prefs.getString("currency_pref", "$");

		first_text = (TextView) findViewById(R.id.Question_text);
		second_text = (TextView) findViewById(R.id.Answer_text);
		third_text = (TextView) findViewById(R.id.upcoming);
		value_text = (TextView) findViewById(R.id.image_text);

		// These labels replace the shared layout's defaults and also head the copied and shared
		// lines.
		first_text.setText("Annual cost of goods sold");
		second_text.setText("Average inventory");
		third_text.setText("Number of periods");
		value_text.setText("Inventory period");

		placeholder = (TextView) findViewById(R.id.image_placeholder);
		third_edit = (EditText) findViewById(R.id.date_text);
		first_edit = (EditText) findViewById(R.id.question);
		results = (EditText) findViewById(R.id.results);
		second_edit = (EditText) findViewById(R.id.answer_edit);
		tlayout = (TableLayout) findViewById(R.id.TableLayout05);

		mDbHelper = new listDB(this);
		mDbHelper.open();
		// Needs extras on the starting Intent; a missing id key yields 0 from Bundle.getLong.
		mRowId = getIntent().getExtras().getLong("id");

		// The fav, used_num and used columns are read directly from the cursor returned for
		// mRowId, and the activity then manages that cursor's lifecycle.
		Cursor nCursor = mDbHelper.fetchDeck(mRowId);
		isFavorite = nCursor.getLong(nCursor.getColumnIndexOrThrow("fav"));
		usenum = nCursor.getLong(nCursor
				.getColumnIndexOrThrow("used_num"));
		startManagingCursor(nCursor);

		usenum = nCursor.getLong(nCursor
				.getColumnIndexOrThrow("used_num"));
		use_name = nCursor.getString(nCursor
				.getColumnIndexOrThrow("used"));

		placeholder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				
				// Blank fields are caught here, and text that is not a number is caught when parsed.
				if (!first_edit.getText().toString().equals("")
						&& !second_edit.getText().toString().equals("")) {
				try {
				// Parsing text that is not a number throws NumberFormatException, which the catch
				// below turns into a message.
				double answer1 = (Double.parseDouble(first_edit.getText().toString()));

				double answer2 = (Double.parseDouble(second_edit.getText().toString()));

				// Daily cost of goods sold
				double answer3 = answer1 / 365;

				// Average inventory over daily cost gives days, which is the same as 365 x average
				// inventory / annual cost. For example, 36500 and 5000 give a daily cost of 100
				// and 50.00 days.
				double answer = (answer2 / answer3);
				
				// Formats with grouping and two decimals in the default locale, so 1234.5 shows as
				// 1,234.50.
				DecimalFormat df = new DecimalFormat("#,##0.00");

				long seconds = System.currentTimeMillis() / 1000;

				// Stores the time in Unix seconds and the use count, raised by one for each
				// calculation.
				mDbHelper.updateUsed(mRowId, "times", seconds, (++usenum));

				// The result replaces the placeholder until Clear.
				placeholder.setVisibility(View.GONE);
				// The " days" suffix is part of the field text, so it also appears in copied and
				// shared output.
				results.setText(df.format(answer) + " days");
				results.setVisibility(View.VISIBLE);
				} catch (NumberFormatException e) {
					Toast.makeText(inventory_period.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
				}

			}
			else{
				Toast.makeText(inventory_period.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
			}

			// Runs after both branches, so the keyboard closes on success and on every message.
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
			}
		});

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the helper opened in onCreate.
        mDbHelper.close();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.card_menu, menu);
        // Stores the menu for updateMenuTitles, which can only run once this field is set.
        this.menu = menu;
        updateMenuTitles();
        return true;
    }
    
    private void updateMenuTitles() {
    	menu.findItem(R.id.menu_copy);
    	
        MenuItem insertMenuItem = menu.findItem(R.id.menu_fav);
        // A value of 1 offers removal, and anything else offers adding.
        if (isFavorite == 1) {
        	insertMenuItem.setTitle("Remove from favorites");
        } else {
        	insertMenuItem.setTitle("Add to favorites");
        }
    }
    
    private void showFormula() {

   	   AlertDialog.Builder alert = new AlertDialog.Builder(this);

   	   alert.setTitle("Formula");
   	   
        // Final so the Copy listener can read the shown formula text.
        final TextView formula = new TextView(this);
        formula.setPadding(14, 14, 14, 14);
        formula.setTextSize(16);
        
        StringBuilder sb = new StringBuilder();
        // States the same relation the calculation uses, since dividing by cost over 365 equals
        // multiplying by 365.
        sb.append("Inventory Period = 365 x Average Inventory / Annual Cost of Goods Sold");
        
        formula.setText(sb.toString());
        alert.setView(formula);

   	   alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
   	   public void onClick(DialogInterface dialog, int whichButton) {
           	ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
           	ClipData clip = ClipData.newPlainText("Inventory period", formula.getText().toString());
    		clipboard.setPrimaryClip(clip);
    		Toast.makeText(inventory_period.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();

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
    	
    	Intent in;
    	
    	StringBuilder sb;
    	
        switch (item.getItemId()) {
        case R.id.menu_fav:
        	// Toggles between 0 and 1: the row is updated first, then the field, and finally the
        	// menu title.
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
        	return true;
        	
        case R.id.menu_formula:
        	showFormula();
        	return true;
        	
        case R.id.menu_copy:
     	ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		
     	StringBuilder copy_sb = new StringBuilder();

		// Produces lines such as "Annual cost of goods sold: 36500", "Average inventory: 5000" and
		// "Calculated value: 50.00 days". The value is empty before any calculation, and the third
		// input is left out.
		copy_sb.append(first_text.getText().toString() + ": ");
		copy_sb.append(first_edit.getText().toString()  + "\n");
		
		copy_sb.append(second_text.getText().toString() + ": ");
		copy_sb.append(second_edit.getText().toString()  + "\n");
		
		copy_sb.append("Calculated value: " + results.getText().toString());
		
		ClipData clip = ClipData.newPlainText("Inventory period", copy_sb.toString());
		clipboard.setPrimaryClip(clip);
		Toast.makeText(inventory_period.this, "Copied to clipboard",
				Toast.LENGTH_SHORT).show();
     	return true;
     	
        case R.id.menu_share:
            in = new Intent(android.content.Intent.ACTION_SEND);
            in.setType("text/plain");
            in.putExtra(Intent.EXTRA_SUBJECT, "Inventory period");

        sb = new StringBuilder();

		sb.append(first_text.getText().toString() + ": ");
		sb.append(first_edit.getText().toString()  + "\n");
		
		sb.append(second_text.getText().toString() + ": ");
		sb.append(second_edit.getText().toString()  + "\n");
		
		sb.append("Calculated value: " + results.getText().toString());

        in.putExtra(Intent.EXTRA_TEXT, sb.toString());
        startActivity(Intent.createChooser(in, "Share..."));
    	return true;
        	
        // Duplicates the placeholder tap's calculation, so formula or use-count changes must be
        // made in both.
        case R.id.menu_refresh:
			if (!first_edit.getText().toString().equals("")
					&& !second_edit.getText().toString().equals("")) {
			try {
			double answer1 = (Double.parseDouble(first_edit.getText().toString()));

			double answer2 = (Double.parseDouble(second_edit.getText().toString()));

			// Daily cost of goods sold
			double answer3 = answer1 / 365;

			double answer = (answer2 / answer3);
			
			DecimalFormat df = new DecimalFormat("#,##0.00");

			long seconds2 = System.currentTimeMillis() / 1000;

			mDbHelper.updateUsed(mRowId, "times", seconds2, (++usenum));
			
			placeholder.setVisibility(View.GONE);
			results.setText(df.format(answer) + " days");
			results.setVisibility(View.VISIBLE);
			} catch (NumberFormatException e) {
				Toast.makeText(inventory_period.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
			}
    	  }
    	  else{
			Toast.makeText(inventory_period.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
    	  }
			
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
        	return true;
        	
        case R.id.menu_clear:
        	// Clears the three inputs and the result and shows the placeholder again. The favorite
        	// flag and use count stay unchanged.
        	first_edit.setText("");
        	second_edit.setText("");
        	third_edit.setText("");
        	
    		results.setText("");
			results.setVisibility(View.GONE);
			
        	placeholder.setVisibility(View.VISIBLE);
        	
        	return true;
        }
        // Any other item falls through to the default handling.
        return super.onMenuItemSelected(featureId, item);
    }
}
