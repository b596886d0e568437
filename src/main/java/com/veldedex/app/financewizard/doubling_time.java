/*
 * Computes how long a value takes to double at a given percent rate per period, using log(2)/log(1
 * + r), and shows the result in years. onCreate picks a dark or light layout from a shared
 * preference, relabels the shared layout's fields and reads this calculator's database row, named
 * by the intent's "id" extra, to get its favorite flag and use count. A calculation can start from
 * a tap on the placeholder or from the refresh menu item. Each successful run stores a timestamp
 * and a raised use count through mDbHelper, then swaps the placeholder for the result. The options
 * menu also shares, copies, clears, toggles the favorite and shows the formula. mDbHelper is
 * opened in onCreate and closed in onDestroy.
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

public class doubling_time extends Activity {

	/*
	 * Values for use in this activity
	 */
	
	ArrayList<Long> myArr = new ArrayList<Long>();
	
	/**
	 * isFavorite holds the row's fav column as 0 or 1, so the toggle and menu title can work
	 * without a new query. usenum is the running use count, raised before each write.
	 */
	private long isFavorite = 0,usenum; 
	
	/*
	 * Defining database and shared prefs
	 */
	
	private listDB mDbHelper;
	
	private String PREF_FILE_NAME="PrefFile",use_name,curr;
	
	private long mRowId;
	
	/*
	 * Define all of our view components for use in the activity
	 */

	private TextView date_view,undo_button,first_text,second_text,third_text,value_text,placeholder;
	
	private Menu menu;
	
	private TableLayout tlayout;
	
	private EditText first_edit,second_edit,results,third_edit;
	
	/*
	 * Variables for handling our dates
	 */
	
	static final int TIME_DIALOG_ID=1,DATE_DIALOG_ID = 0;

	private int mYear,mMonth,mDay,mHour,mMinute;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/*
		 * Grab our preferences for setting the theme of the application
		 */
		
		SharedPreferences prefs = this.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
		
		// A missing key defaults to false, which picks the light layout.
		Boolean theme_pref = prefs.getBoolean("dark_theme", false);
		
		/*
		 * depending on the value of theme_pref, toggle between the dark and light variants of our layout
		 */
		
		if(theme_pref){
			setContentView(R.layout.one_dark);
		} else {
			setContentView(R.layout.one);
		}
		
		SpannableString s = new SpannableString("Finance Wizard");
		s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		
		ActionBar ab  = getActionBar();
        ab.setTitle(s);
		
		curr = prefs.getString("currency_pref", "$");
		
		first_text=(TextView)findViewById(R.id.Question_text);
		second_text=(TextView)findViewById(R.id.Answer_text);
		third_text=(TextView)findViewById(R.id.upcoming);
		value_text=(TextView)findViewById(R.id.image_text);
		
		// The layout's generic text views are relabelled for this calculator. Only the first field
		// feeds the calculation.
		first_text.setText("Rate per period (%)");
		second_text.setText("Number of shares");
		third_text.setText("Number of periods");
		value_text.setText("Doubling time");
		
		placeholder = (TextView)findViewById(R.id.image_placeholder);
		third_edit=(EditText)findViewById(R.id.date_text);
		first_edit=(EditText)findViewById(R.id.question);
		results=(EditText)findViewById(R.id.results);
		second_edit=(EditText)findViewById(R.id.answer_edit);

		tlayout=(TableLayout)findViewById(R.id.TableLayout05);

		mDbHelper = new listDB(this);
		mDbHelper.open();
		// mRowId names the database row for this calculator, and every later updateUsed and
		// updateFav call targets it.
		mRowId = getIntent().getExtras().getLong("id");

		Cursor nCursor = mDbHelper.fetchDeck(mRowId);
		
		// This flag is what updateMenuTitles reads when the options menu is built.
		isFavorite=nCursor.getLong(nCursor.getColumnIndexOrThrow("fav"));
		
		usenum=nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));

		// startManagingCursor ties the cursor's lifecycle to the activity, so it is not closed by
		// hand here.
		startManagingCursor(nCursor);

		usenum=nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
		use_name=nCursor.getString(nCursor.getColumnIndexOrThrow("used"));

		placeholder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				/*
				 * Handle our editText fields when our placeholder is clicked on,
				 * the rate is required
				 */
				
				if(!first_edit.getText().toString().equals("")){
					
					/*
					 * Calculate the value based on given input
					 */
					
					try {
					// The input is a percentage, so dividing by 100 gives the fraction. For
					// example, 7 becomes 0.07. Text that won't parse jumps to the catch block with
					// nothing written or shown.
					double valuer = ((Double.parseDouble(first_edit.getText().toString()))/100);
					
					// With r = 0.07 this gives 0.6931 / 0.0677 ≈ 10.24. A rate of 0 makes the
					// divisor log(1) = 0, which in double arithmetic gives infinity rather than
					// throwing.
					double answer = (Math.log(2))/(Math.log(1+valuer));
					
					DecimalFormat df = new DecimalFormat("#,##0.00");

					// Dividing by 1000 turns milliseconds into whole seconds before they are
					// stored.
					long currentTime = System.currentTimeMillis()/1000;

					// The timestamp is stored in seconds, with the raised use count.
					mDbHelper.updateUsed(mRowId, "times", currentTime, ++usenum);

					
					/*
					 * Make the results view visible and hide our placeholder
					 */
					
					placeholder.setVisibility(View.GONE);

					// The format groups thousands and keeps two decimals, so 10.2448 shows as
					// "10.24 years".
					results.setText(df.format(answer)+" years");
					
					results.setVisibility(View.VISIBLE);
					} catch (NumberFormatException e) {
						Toast.makeText(doubling_time.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
					}
					
				} else {
					
					Toast.makeText(doubling_time.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();

				}
				
				/*
				 * Hide the soft keyboard just in case it's still showing
				 */
				
				InputMethodManager imm = (InputMethodManager)getSystemService(
					      Context.INPUT_METHOD_SERVICE);
					// This runs after every branch, including blank or unparsable input.
					imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);

			}
		});


	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This closes the helper that onCreate opened.
		mDbHelper.close();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu){

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.card_menu, menu);

		// The menu is kept so that updateMenuTitles can reach the favorite item again after a
		// toggle.
		this.menu=menu;


		updateMenuTitles();

		return true;

	}
	/**
	 * This needs the menu field set by onCreateOptionsMenu. A value of 1 gives the remove title,
	 * and any other value gives the add title.
	 */
	private void updateMenuTitles() {
		MenuItem item = menu.findItem(R.id.menu_copy);

		item = menu.findItem(R.id.menu_fav);
		if (isFavorite == 1) {
			item.setTitle("Remove from favorites");
		} else {
			item.setTitle("Add to favorites");
		}

	}
	private void showFormula(){
		AlertDialog.Builder alert = new AlertDialog.Builder(doubling_time.this);

		alert.setTitle("Formula");
		
		final TextView formula = new TextView(doubling_time.this);
		formula.setPadding(14, 14, 14, 14);
		formula.setTextSize(16);
		// The text set here is both what the dialog shows and what Copy puts on the clipboard.
		formula.setText("r = Rate of return"+"\n"+"------------------------------"+"\n"+"Doubling time = log(2)/log(1 + r)");
		alert.setView(formula);

		alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {

				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData
						.newPlainText("Doubling time", formula.getText().toString());
				clipboard.setPrimaryClip(clip);

				Toast.makeText(doubling_time.this, "Copied to clipboard",
						Toast.LENGTH_SHORT).show();

			}
		});

		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// Canceled.
			}
		});

		alert.show();
	}
	
	@Override
	public boolean onMenuItemSelected(int level,MenuItem item){
		// Each handled id returns true. Any other id falls through to the superclass call at the
		// end.
		switch(item.getItemId()){

		case R.id.menu_share:

			Intent sendIntent = new Intent();

			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Doubling time");
			String sub_one = first_text.getText().toString()+": ";
			String one = first_edit.getText().toString()+"\n";
			String sub_two = second_text.getText().toString()+": ";
			String two = second_edit.getText().toString()+"\n";
			String answer = "Calculated value: "+results.getText().toString();
			// The shared text holds the first two labels with their field values, then the result.
			// If nothing has been calculated yet, the last line is just "Calculated value: ".
			String combo = sub_one+one+sub_two+two+answer;
			sendIntent.putExtra(Intent.EXTRA_TEXT, combo);
			startActivity(Intent.createChooser(sendIntent, "Share..."));


			return true;

		case R.id.menu_copy:

			ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			String sub_onec = first_text.getText().toString()+": ";
			String onec = first_edit.getText().toString()+"\n";
			String sub_twoc = second_text.getText().toString()+": ";
			String twoc = second_edit.getText().toString()+"\n";
			String answerc = "Calculated value: "+results.getText().toString();
			// This builds the same text as the share case, but for the clipboard.
			String cadena = sub_onec+onec+sub_twoc+twoc+answerc;		
			ClipData clip = ClipData
					.newPlainText("Doubling time", cadena);
			clipboard.setPrimaryClip(clip);

			Toast.makeText(doubling_time.this, "Copied to clipboard",
					Toast.LENGTH_SHORT).show();
			
			return true; 
			
		case R.id.menu_refresh:

			/*
			 * Handle our editText fields when our refresh button is clicked on,
			 * the rate is required
			 */
			
			if(!first_edit.getText().toString().equals("")){
				
				/*
				 * Calculate the value based on given input
				 */
				
				try {
				// This repeats the placeholder click handler's steps, so a change to the formula
				// or the formatting has to be made in both places.
				double valuer = ((Double.parseDouble(first_edit.getText().toString()))/100);
				
				double doublingTime = (Math.log(2))/(Math.log(1+valuer));
				
				DecimalFormat df = new DecimalFormat("#,##0.00");

				long currentTime = System.currentTimeMillis()/1000;

				mDbHelper.updateUsed(mRowId, "times", currentTime, ++usenum);

				
				/*
				 * Make the results view visible and hide our placeholder
				 */
				
				placeholder.setVisibility(View.GONE);

				results.setText(df.format(doublingTime)+" years");
				
				results.setVisibility(View.VISIBLE);
				} catch (NumberFormatException e) {
					Toast.makeText(doubling_time.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
				}
				
			} else {
				
				Toast.makeText(doubling_time.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();

			}
			
			/*
			 * Hide the soft keyboard just in case it's still showing
			 */
			
			InputMethodManager imm = (InputMethodManager)getSystemService(
				      Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);

			return true;
		// Clearing restores the state before any calculation: empty fields, the result hidden and
		// the placeholder shown again.
		case R.id.menu_clear:
			first_edit.setText("");
			second_edit.setText("");
			third_edit.setText("");
			results.setText("");
			results.setVisibility(View.GONE);
			
			placeholder.setVisibility(View.VISIBLE);
			
			return true;
		case R.id.menu_fav:
			

			// The database is written first and the local flag second, and then the menu title is
			// refreshed so it matches the new state.
			if (isFavorite == 0) {

				mDbHelper.updateFav(mRowId,1);
				isFavorite = 1;
				Toast.makeText(doubling_time.this,
						"Added to favorites",
						Toast.LENGTH_SHORT).show();

			} else {

				mDbHelper.updateFav(mRowId,0);
				isFavorite = 0;
				Toast.makeText(doubling_time.this,
						"Removed from favorites",
						Toast.LENGTH_SHORT).show();

			}
			updateMenuTitles();

			return true;
			
		case R.id.menu_formula:
			showFormula();
			
			return true;

		}
		return super.onMenuItemSelected(level, item);
	}
}
