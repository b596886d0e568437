/*
 * Computes a loan-to-value ratio as a percentage from a loan amount and a value, and logs each
 * successful calculation to a database row. onCreate selects the light or dark layout, relabels
 * the shared form, opens listDB and reads the row named by the Intent's "id" extra for its
 * favorite flag and use count. The placeholder tap and the refresh menu item both validate and
 * parse the two fields, divide, store the incremented count with a seconds timestamp through
 * updateUsed, and replace the placeholder with the result. Other menu items clear the form, flip
 * the favorite flag, show the formula, or copy and share the inputs and result.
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

public class loan_to_value extends Activity{
	private TextView first_text, second_text, third_text, value_text;
	private EditText first_edit, second_edit, third_edit;
	static final int DATE_DIALOG_ID = 0;
	static final int TIME_DIALOG_ID = 1;
	private int mDay;
	private int mMonth;
	private int mYear;
	private TextView placeholder;
	private EditText results;
	private TextView date_view;
	ArrayList<Long> myArr = new ArrayList<Long>();
	private TextView undo_button;
	private listDB mDbHelper;
	/**
	 * Key of the row this screen reads and updates, taken from the Intent's "id" extra.
	 */
	private long mRowId;
	/**
	 * Running use count from used_num; pre-incremented on each successful calculation so the
	 * stored value includes it, e.g. 9 is written as 10.
	 */
	private long usenum;
	private String use_name;
	/**
	 * Saved by onCreateOptionsMenu for later retitling; null until the options menu has been
	 * created.
	 */
	private Menu menu;
	private int mHour;
	private int mMinute;
	/**
	 * In-memory copy of the row's fav column, where 1 means favorite and 0 means not.
	 */
	private long isFavorite = 0;	
	String curr;
	private TableLayout tlayout;
	private String PREF_FILE_NAME = "PrefFile";

	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// The saved dark_theme flag decides the layout; both layouts must contain every id looked
		// up below.
		SharedPreferences settings = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
		Boolean theme_pref = settings.getBoolean("dark_theme", false);
		if (theme_pref == true) {
			setContentView(R.layout.two_dark);
		} else {
			setContentView(R.layout.two);
		}

		SpannableString s = new SpannableString("Finance Wizard");
	    // The span spans the full title, index 0 through its length.
	    s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(),
	            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	    ActionBar actionbar = getActionBar();
	    actionbar.setTitle(s);
		curr = settings.getString("currency_pref", "$");
		first_text = (TextView) findViewById(R.id.Question_text);
		second_text = (TextView) findViewById(R.id.Answer_text);
		third_text = (TextView) findViewById(R.id.upcoming);	
		value_text = (TextView) findViewById(R.id.image_text);
		// Labels are set here because the layout is shared; the third field is not read by the
		// calculation.
		first_text.setText("Loan amount");
		second_text.setText("Value/MSRP");
		third_text.setText("Number of periods");
		value_text.setText("Loan to value ratio");
		placeholder = (TextView) findViewById(R.id.image_placeholder);
		third_edit = (EditText) findViewById(R.id.date_text);
		first_edit = (EditText) findViewById(R.id.question);
		results = (EditText) findViewById(R.id.results);
		second_edit = (EditText) findViewById(R.id.answer_edit);
		tlayout = (TableLayout) findViewById(R.id.TableLayout05);

	    // Opened here and closed in onDestroy, so it stays usable for every handler below.
	    mDbHelper = new listDB(this);
	    mDbHelper.open();
	    mRowId = getIntent().getExtras().getLong("id");
	    
		// Reads come from the cursor's current row as fetchDeck returns it; startManagingCursor
		// ties the cursor to the activity's lifecycle.
		Cursor nCursor = mDbHelper.fetchDeck(mRowId);
		isFavorite = nCursor.getLong(nCursor.getColumnIndexOrThrow("fav"));
		usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
		startManagingCursor(nCursor);
		usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
		use_name = nCursor.getString(nCursor.getColumnIndexOrThrow("used"));
		
		
		placeholder.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Empty fields and text that is not a number are rejected; nothing is computed
				// or written then.
				if (!first_edit.getText().toString().equals("") && !second_edit.getText().toString().equals("")){
					try {
					// Input such as "18,000" cannot be parsed and jumps to the catch, skipping the
					// database write and view changes.
					double first = Double.parseDouble(first_edit.getText().toString());
					double second = Double.parseDouble(second_edit.getText().toString());
					// E.g. loan 18000 and value 20000 give 18000/20000*100 = 90.0, shown as
					// "90.00%"; 250000 over 200000 shows "125.00%". A zero value throws nothing
					// and yields an infinite or NaN double.
					double format_double = first/second * 100;
					DecimalFormat formatter = new DecimalFormat("#,##0.00");
					// Seconds since the epoch, written alongside the new use count.
					long date = (System.currentTimeMillis() / 1000);
					// Recording happens before display, and only when both fields parsed.
					mDbHelper.updateUsed(mRowId, "times", date, ++usenum);
					// Once hidden, the placeholder cannot be tapped until menu_clear shows it
					// again; refresh still recomputes.
					placeholder.setVisibility(View.GONE);
					results.setText(formatter.format(format_double) + "%");
					results.setVisibility(View.VISIBLE);
					} catch (NumberFormatException e) {
						Toast.makeText(loan_to_value.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(loan_to_value.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();		
				}
				// Runs on every path, so the keyboard also closes after a blank or unparsable
				// entry.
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
		this.menu = menu;
		// Applies the favorite title matching the flag loaded in onCreate.
		updateMenuTitles();
		return true;
	}
	private void updateMenuTitles() {
		// Relies on the menu field, so it only works after onCreateOptionsMenu has run.
		MenuItem fav_item = menu.findItem(R.id.menu_fav);
		
		/*
		 * If item is already a favorite, change "Add to favorites"
		 * to "Remove from favorites"
		 */
		if (isFavorite == 1){
			fav_item.setTitle("Remove from favorites");
			
		} else{
			fav_item.setTitle("Add to favorites");
			
		}
	}
	/**
	 * Dialog showing the formula text, with a Copy button that places it on the clipboard; the
	 * shown result is this quotient times 100.
	 */
	private void showFormula(){
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Formula");
		final TextView formula = new TextView(this);
		formula.setPadding(14, 14, 14, 14);
		formula.setTextSize(16);
		formula.setText("Loan amount/Value");
		alert.setView(formula);
		alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("Loan to value ratio", formula.getText().toString());
				clipboard.setPrimaryClip(clip);
				Toast.makeText(loan_to_value.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
				}
		});
		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
		  // Do nothing.
		  }
		});
		alert.show();
	}
	  public boolean onMenuItemSelected(int featureId, MenuItem item) {
		    switch (item.getItemId())
		    {
		        case R.id.menu_clear:
					// Resets all three fields and the result, and restores the placeholder so
					// tapping computes again.
					first_edit.setText("");
					second_edit.setText("");
					third_edit.setText("");
					results.setText("");
					results.setVisibility(View.GONE);
					placeholder.setVisibility(View.VISIBLE);
		            return true;
		        case R.id.menu_fav:
					// The database is written before the in-memory flag and title change, keeping
					// all three in step.
					if (isFavorite == 0){
						mDbHelper.updateFav(mRowId, 1);
						isFavorite = 1;
						Toast.makeText(loan_to_value.this, "Added to favorites", Toast.LENGTH_SHORT).show();
					}
					else{
						mDbHelper.updateFav(mRowId, 0);
						isFavorite = 0;
						Toast.makeText(loan_to_value.this, "Removed from favorites", Toast.LENGTH_SHORT).show();
					}
		            updateMenuTitles();
		            return true;
		        case R.id.menu_formula:
		        	showFormula();
		            return true;
		        case R.id.menu_refresh:
					// Duplicates the placeholder tap's logic; change both copies together.
					if (!first_edit.getText().toString().equals("") && !second_edit.getText().toString().equals("")){
						try {
						double first = Double.parseDouble(first_edit.getText().toString());
						double second = Double.parseDouble(second_edit.getText().toString());
						double format_double = first/second * 100;
						DecimalFormat formatter = new DecimalFormat("#,##0.00");
						long date1 = (System.currentTimeMillis() / 1000);
						mDbHelper.updateUsed(mRowId, "times", date1, ++usenum);
						placeholder.setVisibility(View.GONE);
						results.setText(formatter.format(format_double) + "%");
						results.setVisibility(View.VISIBLE);
						} catch (NumberFormatException e) {
							Toast.makeText(this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();		
					}
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
		            return true;
		        case R.id.menu_copy:
		        	ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					// Produces label-value lines like "Loan amount: 18000", "Value/MSRP: 20000",
					// "Calculated value: 90.00%"; with no result yet the last line is empty after
					// the colon.
					String q = first_text.getText().toString() + ": ";
					String qe = first_edit.getText().toString() + "\n";
					String a = second_text.getText().toString() + ": ";
					String ae = second_edit.getText().toString() + "\n";
					String re = "Calculated value: " + results.getText().toString();
					ClipData clip = ClipData.newPlainText("Loan to value ratio", q + qe + a + ae + re);
					clipboard.setPrimaryClip(clip);
					Toast.makeText(this, "Copied to clipboard", Toast.LENGTH_SHORT).show();	
		        	return true;
		        case R.id.menu_share:
	                // Shares the same text as the copy item through the system chooser, using the
	                // ratio name as subject.
	                Intent i = new Intent(android.content.Intent.ACTION_SEND);
	                i.setType("text/plain");
	                i.putExtra(Intent.EXTRA_SUBJECT, "Loan to value ratio");
					String q1 = first_text.getText().toString() + ": ";
					String qe1 = first_edit.getText().toString() + "\n";
					String a1 = second_text.getText().toString() + ": ";
					String ae1 = second_edit.getText().toString() + "\n";
					String re1 = "Calculated value: " + results.getText().toString();

	                i.putExtra(Intent.EXTRA_TEXT, q1 + qe1 + a1 + ae1 + re1);
	                startActivity(Intent.createChooser(i, "Share..."));
		        	return true;
	        }
		// Unhandled items go to the default handling.
		return super.onMenuItemSelected(featureId, item);
	}

}
