/*
 * Computes a receivables turnover ratio by dividing the entered revenues by the average accounts
 * receivable, using a generic two-field layout whose labels are set in code. onCreate picks a
 * light or dark layout from stored preferences and opens the listDB helper. It then loads the
 * favorite flag and use count for the row whose id arrives in the launching intent. Tapping the
 * placeholder and choosing the refresh menu item run the same steps: validate, compute, record the
 * use, then display. The options menu also copies or shares the inputs and result, toggles the
 * favorite flag, clears the form and shows the formula, and the helper stays open until onDestroy.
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

public class receivables extends Activity {
	
	private listDB mDbHelper;
	private Menu menu;
	/**
	 * Row id from the launching intent's "id" extra; every listDB read and write in this activity
	 * targets this row.
	 */
	private long mRowId;
	/**
	 * Favorite flag loaded from the row's fav column; 1 means favorite, and both updateMenuTitles
	 * and the menu_fav toggle test it.
	 */
	private long isFavorite = 0L;
	/**
	 * Use count loaded from used_num; it is pre-incremented before each successful calculation, so
	 * the field and the value written stay equal.
	 */
	private long usenum;
	private String use_name;
	
	ArrayList<Long> myArr = new ArrayList<Long>();
	
	private TextView first_text;
	private TextView second_text; 
	private TextView third_text;
	private TextView date_view;
	private TextView undo_button;
	private TextView placeholder;
	private TextView value_text;
	
	private EditText first_edit;
	private EditText second_edit;
	private EditText third_edit;
	private EditText results;
	private TableLayout tlayout;
	
    static final int DATE_DIALOG_ID = 0;
    static final int TIME_DIALOG_ID = 1;
    
    private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;
	
	private String PREF_FILE_NAME = "PrefFile";
    String curr;
    
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The dark_theme flag chooses between two layouts; both must carry the same view ids,
		// because every findViewById below relies on them.
		final SharedPreferences settings = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
		Boolean theme_pref = settings.getBoolean("dark_theme", false);
		if (theme_pref == true) {
			setContentView(R.layout.two_dark); }
		else {
			setContentView(R.layout.two); }
		//custom font in actionbar
		TypefaceSpan tf=new TypefaceSpan(receivables.this, "BebasNeue");
		final SpannableString s = new SpannableString("Finance Wizard");
		s.setSpan(tf, 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ActionBar actionBar = getActionBar();
		actionBar.setTitle(s);
		
		curr = settings.getString("currency_pref", "$");

		first_text = (TextView) findViewById(R.id.Question_text);
		second_text = (TextView) findViewById(R.id.Answer_text);
		third_text = (TextView) findViewById(R.id.upcoming);
		value_text = (TextView) findViewById(R.id.image_text);
		
		// The layout is generic and these labels give it meaning; the copy and share texts also
		// reuse first_text and second_text as their line prefixes.
		first_text.setText("Revenues"); 
		second_text.setText("Avg. accounts receivable");
		third_text.setText("Number of periods");
		value_text.setText("Receivables turnover ratio");
		
		placeholder = (TextView) findViewById(R.id.image_placeholder);
		third_edit = (EditText) findViewById(R.id.date_text);
		first_edit = (EditText) findViewById(R.id.question);
		results = (EditText) findViewById(R.id.results);
		second_edit = (EditText) findViewById(R.id.answer_edit);
		tlayout = (TableLayout) findViewById(R.id.TableLayout05);
		
		
		// The helper is opened here and closed in onDestroy, so it stays usable for the activity's
		// whole life, including menu actions.
		mDbHelper = new listDB(this);
		mDbHelper.open();
		Bundle extras = getIntent().getExtras(); 
		mRowId = extras.getLong("id");
		// Columns are read from the cursor's current row as fetchDeck returns it;
		// getColumnIndexOrThrow throws if a column name is absent.
		Cursor nCursor = mDbHelper.fetchDeck(mRowId);
		isFavorite = nCursor.getLong(nCursor.getColumnIndexOrThrow("fav"));
		usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
		// Hands the cursor to the activity's lifecycle management; the values needed are copied
		// into fields around this call.
		startManagingCursor(nCursor);
		usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
		use_name = nCursor.getString(nCursor.getColumnIndexOrThrow("used"));
		   
		// The placeholder doubles as the calculate button: it is hidden once a result shows and
		// brought back by menu_clear.
		placeholder.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Only empty text is rejected here; text that is not a number reaches parseDouble
				// and is caught below.
				if (first_edit.getText().toString().equals("") || (second_edit.getText().toString().equals(""))) {
					Toast.makeText(receivables.this,"One or more required fields is blank" , Toast.LENGTH_SHORT).show(); }
				else try {
					double amount = Double.parseDouble(first_edit.getText().toString());
					double interest = Double.parseDouble(second_edit.getText().toString());
					// For example, revenues of 500000 and a receivable of 62500 give 8.0, shown as
					// 8.00. A receivable of 0 throws nothing: double division yields an infinite
					// or NaN value, which is formatted and recorded like any other.
					double amt = amount / interest;
					// The pattern gives two decimals and thousands grouping, so 1234567 shows as
					// 1,234,567.00.
					DecimalFormat df = new DecimalFormat("#,##0.00"); //final value
					// Seconds since the epoch, not milliseconds.
					long timestamp = System.currentTimeMillis()/1000;
					
					// Both numbers are parsed before this write, so an invalid entry jumps to the
					// catch and leaves the stored count and usenum unchanged.
					mDbHelper.updateUsed(mRowId, "times", timestamp, ++usenum);
					
					placeholder.setVisibility(View.GONE);
					results.setText(df.format(amt));
					results.setVisibility(View.VISIBLE); }
				catch (NumberFormatException e) {
					Toast.makeText(receivables.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show(); }
				// The keyboard is hidden on every path, including after the blank-field and
				// invalid-number toasts.
				InputMethodManager imm = (InputMethodManager)getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the helper opened in onCreate; no listDB call may follow this.
		mDbHelper.close();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.card_menu, menu);
        // Kept so that updateMenuTitles can reach the favorite item again after a toggle.
        this.menu = menu;
        updateMenuTitles();
        return true;
	}
	
	/**
	 * Needs menu to be set. That holds because this runs from onCreateOptionsMenu after the
	 * assignment, and from the menu_fav case, which can only be chosen once the menu exists.
	 */
	private void updateMenuTitles() {
		MenuItem favItem = menu.findItem(R.id.menu_fav);
		// Any value other than 1 shows the add title.
		if (isFavorite == 1) {
			favItem.setTitle("Remove from favorites"); }
		else {
			favItem.setTitle("Add to favorites");}
	}
	
	private void showFormula() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Formula");
        TextView formula = new TextView(this);
    	formula.setPadding(14, 14, 14, 14);
    	formula.setTextSize(16);
    	formula.setText("Sales revenue/Avg accounts receivable");
    	alert.setView(formula);
		// Copies only the formula text shown in the dialog, not the user's numbers.
		alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("Receivables turnover ratio", formula.getText().toString());
	    		clipboard.setPrimaryClip(clip);
	    		Toast.makeText(receivables.this,"Copied to clipboard" , Toast.LENGTH_SHORT).show();
	        }
	    });

	    // The handler is empty; pressing the button still dismisses the dialog.
	    alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	    	public void onClick(DialogInterface dialog, int whichButton) {
	        }
	    });

	    alert.show();	
	}

	public boolean onMenuItemSelected(int featureId, MenuItem item) {
	    switch(item.getItemId()) {
	    case R.id.menu_copy:
	    	ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			// Builds label and value lines such as Revenues: 500000, Avg. accounts receivable:
			// 62500 and Calculated value: 8.00. Before any calculation the last line ends after
			// the colon, because results is empty.
			String s1 = first_text.getText().toString() +": ";
			String s2 = first_edit.getText().toString()+ "\n";
			String s3 = second_text.getText().toString()+ ": ";
			String s4 = second_edit.getText().toString()+ "\n";
			String s5 = "Calculated value: " + results.getText().toString();
			ClipData clip = ClipData.newPlainText("Receivables turnover ratio", s1+s2+s3+s4+s5);
    		clipboard.setPrimaryClip(clip);
    		Toast.makeText(this,"Copied to clipboard" , Toast.LENGTH_SHORT).show();
	    	
	    	return true;
	    case R.id.menu_share: 
	    	// Sends the same text as the copy case through the system chooser, so any app
	    	// accepting plain text can receive it.
	    	Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
	    	sendIntent.setType("text/plain");
	    	sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Receivables turnover ratio");
	    	String z1 = first_text.getText().toString() +": ";
			String z2 = first_edit.getText().toString()+ "\n";
			String z3 = second_text.getText().toString()+ ": ";
			String z4 = second_edit.getText().toString()+ "\n";
			String z5 = "Calculated value: " + results.getText().toString();
	    	sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, z1+z2+z3+z4+z5);
	    	startActivity(Intent.createChooser(sendIntent, "Share..."));
	    	return true;
	    case R.id.menu_refresh:
	    	
	    	// Repeats the placeholder click's steps exactly, so a change to the formula or the
	    	// validation must be made in both places.
	    	if (first_edit.getText().toString().equals("") || (second_edit.getText().toString().equals(""))) {
				Toast.makeText(receivables.this,"One or more required fields is blank" , Toast.LENGTH_SHORT).show(); }
			else try {
				double amount = Double.parseDouble(first_edit.getText().toString());
				double interest = Double.parseDouble(second_edit.getText().toString());
				double amt = amount / interest;
				DecimalFormat df = new DecimalFormat("#,##0.00"); //final value
				long timestamp = System.currentTimeMillis()/1000;
				
				mDbHelper.updateUsed(mRowId, "times", timestamp, ++usenum);
				
				placeholder.setVisibility(View.GONE);
				results.setText(df.format(amt));
				results.setVisibility(View.VISIBLE); }
			catch (NumberFormatException e) {
				Toast.makeText(receivables.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show(); }
			InputMethodManager imm = (InputMethodManager)getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
	    	
	    	return true;
	    case R.id.menu_fav:
	    	// Toggles between 0 and 1, writing the new value through updateFav before changing the
	    	// field and the menu title.
	    	if (isFavorite == 0) {
	    		mDbHelper.updateFav(mRowId, 1);
	    		isFavorite = 1L;
	    		Toast.makeText(this,"Added to favorites" , Toast.LENGTH_SHORT).show(); }
	    	else {
	    		mDbHelper.updateFav(mRowId, 0);
	    		isFavorite = 0L;
	    		Toast.makeText(this,"Removed from favorites" , Toast.LENGTH_SHORT).show();}
	    	updateMenuTitles();	
	    	return true;	
	    case R.id.menu_clear:
	    	// Resets the inputs and the result and brings back the placeholder, so tapping it
	    	// computes again; usenum and the stored row are not touched.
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
	    default:
	        // Items not handled above go to the platform's default handling.
	        return super.onMenuItemSelected(featureId, item);
	    }
	}

}
