/*
 * Computes the future value of a present amount under continuous compounding, FV = PV × e^(r·t),
 * for one calculator entry whose database row id arrives as the "id" intent extra. onCreate
 * chooses the themed layout, relabels the shared three-field layout and loads the row's favorite
 * flag and use count. The placeholder tap and the refresh menu item each validate, parse, compute,
 * record the use through listDB and display the result. The other menu items copy or share the
 * inputs and result, clear the form, show the formula, or toggle the favorite flag kept in
 * isFavorite, the database row and the menu title.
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

public class future_value_compound extends Activity {
	
	ArrayList<Long> myArr = new ArrayList<Long>();
	/**
	 * usenum tracks the row's "used_num" and is pre-incremented before each write. isFavorite is 0
	 * or 1 and drives the favorite menu title.
	 */
	private long mRowId, usenum, isFavorite = 0;
	private Menu menu;
	/**
	 * curr, the currency prefix, is read once in onCreate.
	 */
	private String use_name, PREF_FILE_NAME="PrefFile", curr;
	private TextView first_text, second_text, third_text, placeholder, date_view, value_text, undo_button;
	/**
	 * results stands in for placeholder after a successful calculation; menu_clear reverses the
	 * swap.
	 */
	private EditText first_edit, second_edit, third_edit, results;
	private listDB mDbHelper;
	private TableLayout tlayout;
	static final int DATE_DIALOG_ID = 0;
    static final int TIME_DIALOG_ID = 1;
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;
	
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// The same "PrefFile" holds both the theme choice and the currency choice read below.
		SharedPreferences settings = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE); 
		Boolean theme_pref = settings.getBoolean("dark_theme", false);
		if (theme_pref) {
			setContentView(R.layout.three_dark);
		} else {
			setContentView(R.layout.three);
		}
	    SpannableString s = new SpannableString("Finance Wizard");
	    s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	    ActionBar actionBar = getActionBar();
	    actionBar.setTitle(s);
	    // Defaults to "$" when no currency preference has been saved; a later change appears only
	    // when the activity is created again.
	    curr = settings.getString("currency_pref", "$");
		first_text = (TextView) findViewById(R.id.Question_text);
		second_text = (TextView) findViewById(R.id.Answer_text);
		third_text = (TextView) findViewById(R.id.upcoming);
		value_text = (TextView) findViewById(R.id.image_text);
		// Copy and share reuse these labels as prefixes for each input value.
		first_text.setText("Present value");
		second_text.setText("Rate (%)");
		third_text.setText("Years");
		value_text.setText("Future value continuous compounding");
		placeholder = (TextView) findViewById(R.id.image_placeholder);
		third_edit = (EditText) findViewById(R.id.date_text);
		first_edit = (EditText) findViewById(R.id.question);
		results = (EditText) findViewById(R.id.results);
		second_edit = (EditText) findViewById(R.id.answer_edit);
		tlayout = (TableLayout) findViewById(R.id.TableLayout05);
		
		//Initialize database
		mDbHelper = new listDB(this);
    	mDbHelper.open();
    	// A missing extras bundle makes getExtras() return null and this call throw; a missing
    	// "id" key gives 0.
    	mRowId = getIntent().getExtras().getLong("id");
		// The column reads assume the cursor is already positioned on the row for mRowId.
		Cursor nCursor = mDbHelper.fetchDeck(mRowId);
		isFavorite = nCursor.getLong(nCursor.getColumnIndexOrThrow("fav"));
		usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
		// The activity lifecycle closes this cursor.
		startManagingCursor(nCursor);
		usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
		use_name = nCursor.getString(nCursor.getColumnIndexOrThrow("used"));
		
		
		placeholder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The try statement is itself the else branch, so the catch only guards the
				// parsing and calculation when all fields are non-empty. Unparsable text such as
				// "abc" reaches the invalid-number toast.
				if (first_edit.getText().toString().equals("") || second_edit.getText().toString().equals("") || third_edit.getText().toString().equals("")) {
					Toast.makeText(future_value_compound.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
				} else try {
					//Get user input
					double cf_amt = Double.parseDouble(first_edit.getText().toString());
					// A rate typed as 5 means 5% and becomes 0.05.
					double ir = Double.parseDouble(second_edit.getText().toString())/100;
					// For example, 1000 at 5% for 2 years gives 1000 × e^0.1 ≈ 1105.17.
					double years = Double.parseDouble(third_edit.getText().toString());
					
					//Calculate
					double result = cf_amt * Math.exp(ir*years);
					
					//Update database
					DecimalFormat formatter = new DecimalFormat("#,##0.00");
					
					// The count changes only after every field parsed; the timestamp is in
					// seconds.
					long used = System.currentTimeMillis() / 1000;
					// ++usenum updates the field before the call, so the stored count and the
					// field stay equal.
					mDbHelper.updateUsed(mRowId, "times", used, ++usenum);
					
					//Show results
					placeholder.setVisibility(View.GONE);
					// "#,##0.00" rounds to two decimals with grouping, so about 1105.17 shows as
					// "$1,105.17". The hidden placeholder can no longer be tapped, so
					// recalculation uses the refresh menu until menu_clear.
					results.setText(curr + formatter.format(result));
					results.setVisibility(View.VISIBLE);
				} catch (NumberFormatException e) {
					// On failure, any result already shown stays unchanged.
					Toast.makeText(future_value_compound.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
				}
				
				//Close the keyboard
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				// The keyboard is hidden whatever the outcome above.
				imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
			
			}
		});
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This matches mDbHelper.open() in onCreate.
		mDbHelper.close();
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
	   	MenuInflater inflater = getMenuInflater();
	   	inflater.inflate(R.menu.card_menu, menu);
	   	// Stored for updateMenuTitles, which dereferences it and so needs this method to have run
	   	// first.
	   	this.menu = menu;
	   	updateMenuTitles();
	   	return true;
	}
	
	  private void updateMenuTitles() {
		  MenuItem fav_item = menu.findItem(R.id.menu_fav);
		  // Only 1 counts as a favorite; every other value gets the "Add to favorites" title.
		  if (isFavorite == 1) {
				fav_item.setTitle("Remove from favorites");
			} else {
				fav_item.setTitle("Add to favorites");
			}
	  }

	  private void showFormula() {
			
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
	
			alert.setTitle("Formula");
			
			// Final so the Copy listener can copy the legend and formula exactly as displayed.
			final TextView formula = new TextView(this);
			formula.setPadding(14, 14, 14, 14);
			formula.setTextSize(16);
			StringBuilder builder = new StringBuilder();
			builder.append("PV = Present value");
			builder.append("\n");
			builder.append("r = Rate");
			builder.append("\n");
			builder.append("t = time");
			builder.append("\n");
			builder.append("------------------------------");
			builder.append("\n");
			builder.append("FV w/ CC = PV x e^rt");
			formula.setText(builder.toString());
			alert.setView(formula);
	
			 alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
		 		public void onClick(DialogInterface dialog, int whichButton) {
		 			ClipboardManager clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
		 			ClipData clip = ClipData.newPlainText("Future value continuous compounding", formula.getText().toString());
		 			clipboard.setPrimaryClip(clip);
		 			Toast.makeText(future_value_compound.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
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
		case R.id.menu_refresh:
			// This is a copy of the placeholder click logic, so both must change together when the
			// formula or validation changes.
			if (first_edit.getText().toString().equals("") || second_edit.getText().toString().equals("") || third_edit.getText().toString().equals("")) {
				Toast.makeText(future_value_compound.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
			} else try {
				//Get user input
				double cf_amt = Double.parseDouble(first_edit.getText().toString());
				double ir = Double.parseDouble(second_edit.getText().toString())/100;
				double years = Double.parseDouble(third_edit.getText().toString());
				
				//Calculate
				double result = cf_amt * Math.exp(ir*years);
				
				//Update database
				DecimalFormat formatter = new DecimalFormat("#,##0.00");
				
				// The same seconds timestamp and pre-incremented count as the tap path.
				long used = System.currentTimeMillis() / 1000;
				mDbHelper.updateUsed(mRowId, "times", used, ++usenum);
				
				//Show results
				placeholder.setVisibility(View.GONE);
				results.setText(curr + formatter.format(result));
				results.setVisibility(View.VISIBLE);
			} catch (NumberFormatException e) {
				Toast.makeText(future_value_compound.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
			}
			
			//Close the keyboard
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
			
			return true;
		case R.id.menu_copy:
			ClipboardManager clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
			// Each input becomes a "label: value" line, ending with the results text even when it
			// is hidden or empty after a clear.
			String content = first_text.getText().toString() + ": ";
			String content2 = first_edit.getText().toString() + "\n";
			String content3 = second_text.getText().toString() + ": ";
			String content4 = second_edit.getText().toString() + "\n";
			String content5 = third_text.getText().toString() + ": ";
			String content6 = third_edit.getText().toString() + "\n";
			String content7 = "Calculated value: " + results.getText().toString();
			ClipData clip = ClipData.newPlainText("Future value continuous compounding", content+content2+content3+content4+content5+content6+content7);
			clipboard.setPrimaryClip(clip);
			Toast.makeText(this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
			return true;
		case R.id.menu_fav:
			// The database row is written before the field and the menu title are updated.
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
			return true;
		case R.id.menu_clear:
			first_edit.setText("");
			second_edit.setText("");
			third_edit.setText("");
			results.setText("");
			results.setVisibility(View.GONE);
			// Restores the tappable placeholder so a new calculation can start from a blank form.
			placeholder.setVisibility(View.VISIBLE);
			return true;
		case R.id.menu_formula:
			showFormula();
			return true;
		case R.id.menu_share:
			// The shared text matches what menu_copy puts on the clipboard.
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, "Future value continuous compounding");
			String content11 = first_text.getText().toString() + ": ";
			String content12 = first_edit.getText().toString() + "\n";
			String content13 = second_text.getText().toString() + ": ";
			String content14 = second_edit.getText().toString() + "\n";
			String content15 = third_text.getText().toString() + ": ";
			String content16 = third_edit.getText().toString() + "\n";
			String content17 = "Calculated value: " + results.getText().toString();
			
			intent.putExtra(Intent.EXTRA_TEXT, content11+content12+content13+content14+content15+content16+content17);
			startActivity(Intent.createChooser(intent, "Share..."));
			return true;
		}
		// Items not listed above go to the default Activity handling.
		return super.onMenuItemSelected(featureId, item);
	}
	
}
