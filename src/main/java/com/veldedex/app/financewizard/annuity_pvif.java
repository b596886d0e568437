/*
 * Computes the present value interest factor of an annuity from a percentage rate and a period
 * count, and shows it as a plain two-decimal number with no currency prefix. onCreate chooses a
 * light or dark layout from preferences and relabels the shared fields. It then opens the listDB
 * helper and loads the favorite flag and use count from the row named by the "id" extra. The
 * placeholder tap and the refresh menu item run the same calculation, and each success records a
 * use through the helper. Other menu items toggle the favorite, clear the form, copy or share the
 * inputs and factor, and show the formula.
 */
package com.veldedex.app.financewizard;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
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

public class annuity_pvif extends Activity {;
	/**
	 * Currency symbol read from preferences in onCreate; the factor this screen shows is never
	 * prefixed with it.
	 */
	String curr;
	private TextView date_view;
	private TextView undo_button;
	private TextView first_text;
	private TextView second_text;
	private TextView third_text;
	private EditText first_edit;
	private EditText second_edit;
	private EditText third_edit;
	private TextView placeholder;
	private TextView value_text;
	private TableLayout tlayout;
	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;
	private EditText results;
	static final int TIME_DIALOG_ID = 1;
	static final int DATE_DIALOG_ID = 0;
	/**
	 * Kept from onCreateOptionsMenu so later toggles can change the favorite item's title; it
	 * stays null until the options menu exists.
	 */
	private Menu menu;
	private String use_name;
	ArrayList<Long> myArr = new ArrayList<Long>();
	private listDB mDbHelper;
	private long mRowId;
	/**
	 * Favorite flag from the row's "fav" column; toggling writes 1 to turn it on and 0 to turn it
	 * off.
	 */
	private long isFavorite = 0;
	
	private String PREF_FILE_NAME = "PrefFile";
	/**
	 * Use count from "used_num"; each successful calculation raises it by one and stores the new
	 * value.
	 */
	private long usenum;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    // The "dark_theme" preference chooses the layout, so both layouts must declare every view
	    // id looked up below, or the setText calls fail on a null view.
	    SharedPreferences prefs = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
	    Boolean theme_pref = prefs.getBoolean("dark_theme", false);
	    if (theme_pref) {
			setContentView(R.layout.two_dark);

	    } else {
			setContentView(R.layout.two);
	    }
		
		SpannableString s = new SpannableString("Finance Wizard");
		s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(),
		        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// Update the action bar title with the TypefaceSpan instance
		ActionBar actionBar = getActionBar();
		actionBar.setTitle(s);


		curr = prefs.getString("currency_pref", "$");
		
		first_text = (TextView) findViewById(R.id.Question_text);
		second_text = (TextView) findViewById(R.id.Answer_text);
		third_text = (TextView) findViewById(R.id.upcoming);
		
		value_text = (TextView) findViewById(R.id.image_text);
		
		// These labels are read back to build the copy and share text. Only the first two fields
		// feed the calculation.
		first_text.setText("Interest rate per period");
		second_text.setText("Number of periods");
		third_text.setText("Number of periods");
		
		value_text.setText("PVIFA");
		
		placeholder = (TextView) findViewById(R.id.image_placeholder);
		
		third_edit = (EditText) findViewById(R.id.date_text);
		first_edit = (EditText) findViewById(R.id.question);
		results = (EditText) findViewById(R.id.results);
		second_edit = (EditText) findViewById(R.id.answer_edit);
		
		tlayout=  (TableLayout) findViewById(R.id.TableLayout05);
		
		mDbHelper = new listDB(this);
		mDbHelper.open();

		// The launching Intent must carry extras with an "id" long; getExtras() returns null when
		// there are none, and a missing key reads as 0.
		mRowId = getIntent().getExtras().getLong("id");
		Cursor nCursor = mDbHelper.fetchDeck(mRowId);
		// The columns are read with no move call, so the cursor returned by fetchDeck has to be
		// positioned on the row already.
		isFavorite = nCursor.getLong(nCursor
				.getColumnIndexOrThrow("fav"));
		usenum = nCursor.getLong(nCursor
				.getColumnIndexOrThrow("used_num"));
		// Hands the cursor to the activity so its lifetime follows this screen; it is not closed
		// here.
		startManagingCursor(nCursor);
	    usenum = nCursor.getLong(nCursor
				.getColumnIndexOrThrow("used_num"));
	    use_name = nCursor.getString(nCursor
				.getColumnIndexOrThrow("used"));

		placeholder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Only the rate and period count are required, since the factor depends on just
				// these two; the third field is neither checked nor read. A field of only spaces
				// passes this test, then fails parsing and shows the invalid-number toast.
				if (first_edit.getText().toString().equals("") || second_edit.getText().toString().equals("")) {
					Toast.makeText(annuity_pvif.this,
							 "One or more required fields is blank", Toast.LENGTH_SHORT)
							.show();
				}

				else {
					try {
					// The rate is typed as a percentage, so 5 becomes 0.05 here. The period count
					// stays a double, so fractional counts are accepted.
					double num1 = Double.parseDouble(first_edit.getText().toString())/100;
					double num2 = Double.parseDouble(second_edit.getText().toString());
					double result;
					

					// PVIFA = (1 - (1 + r)^-n) / r. Example: r = 0.05, n = 10 gives (1 - 0.613913)
					// / 0.05 ≈ 7.72. Multiplying a periodic cash flow by it gives that flow's
					// present value. At a rate of 0 the factor equals n.
					result = num1 == 0 ? num2 : (1 - Math.pow(1 + num1, -num2)) / num1;
					
					

					// Groups thousands and keeps two decimals, so 7.72173 shows as "7.72"; no
					// currency prefix is added because the factor multiplies an amount rather than
					// being one.
					DecimalFormat df = new DecimalFormat("#,##0.00");
					
					long now = System.currentTimeMillis() / 1000;
					// Stores the use time in epoch seconds together with the running use count
					// raised by one.
					mDbHelper.updateUsed(mRowId, "times", now, ++usenum);
					placeholder.setVisibility(View.GONE);
					results.setText(df.format(result));
					results.setVisibility(View.VISIBLE);
					} catch (NumberFormatException e) {
						Toast.makeText(annuity_pvif.this,
								 "One or more fields is not a valid number", Toast.LENGTH_SHORT)
								.show();
					}
				}
				// Runs after every branch, including the error toasts, so the keyboard closes
				// whatever the outcome.
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);

			}
		});
	}
	
	/**
	 * Rounds d to at most three decimals by formatting it with the pattern and parsing the text
	 * back; 7.72173 becomes "7.722" and then 7.722.
	 */
	public double roundTwoDecimals(double d) {
		DecimalFormat twoDForm = new DecimalFormat("#.###");
		return Double.valueOf(twoDForm.format(d));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the helper that onCreate opened, so the database connection lasts only as long as
		// this screen.
		mDbHelper.close();
	}
	
	// Populate the options menu
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
		  MenuInflater inflater = getMenuInflater();
		  inflater.inflate(R.menu.card_menu, menu);

		  this.menu = menu;
		  // Sets the title at once so it matches the flag loaded in onCreate.
		  updateMenuTitles();
		  return true;
		}
		
		// Toggles favorite/not favorite menu item
		private void updateMenuTitles() {
		  // Needs menu to be set, so this may only run after onCreateOptionsMenu; any isFavorite
		  // value other than 1 shows the add title.
		  MenuItem favoriteMenuItem = menu.findItem(R.id.menu_fav);
		  if (isFavorite == 1) {
		    favoriteMenuItem.setTitle("Remove from favorites");
		  }
		  else {
		    favoriteMenuItem.setTitle("Add to favorites");
		  }
		}
		
		    // Shows the formula dialog with a copy button
			private void showFormula() {
				 AlertDialog.Builder alert = new AlertDialog.Builder(this);

				 alert.setTitle("Formula");
				 
				 final TextView formula = new TextView(this);
				 formula.setPadding(14, 14, 14, 14);
				 formula.setTextSize(16);
				// The Copy button below copies this exact text, so edits here also change the
				// clipboard contents.
				formula.setText("r = Rate per period"+"\n"+"n = Number of periods"+"\n"+"------------------------------"+"\n"+"(1 - (1+r)^-n)/r");
				 
				 alert.setView(formula);

				 alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
				 public void onClick(DialogInterface dialog, int whichButton) {

					 ClipboardManager clipboard = (ClipboardManager)
								getSystemService(Activity.CLIPBOARD_SERVICE); 
							ClipData clip = ClipData.newPlainText("PVIFA", formula.getText().toString());
							clipboard.setPrimaryClip(clip);
							Toast.makeText(annuity_pvif.this,
							"Copied to clipboard",
							Toast.LENGTH_SHORT).show();
				 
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
			   case R.id.menu_fav:

		       if (isFavorite == 0) {
					// The stored row is written first, then the in-memory flag, and
					// updateMenuTitles runs last so the title shows the new state.
					mDbHelper.updateFav(mRowId, 1);

		         isFavorite = 1;
		         Toast.makeText(this, "Added to favorites", Toast.LENGTH_SHORT).show();
		       }
		       else {
					mDbHelper.updateFav(mRowId, 0);

		         isFavorite = 0;
		         Toast.makeText(this, "Removed from favorites", Toast.LENGTH_SHORT).show();
		       }             
		       updateMenuTitles();
		       return true;

				case R.id.menu_clear:
					// Also empties the third field, which the calculation ignores, then hides the
					// result and brings back the placeholder for the next tap.
					first_edit.setText("");
					second_edit.setText("");
					third_edit.setText("");
				    results.setText("");
				    results.setVisibility(View.GONE);
				    placeholder.setVisibility(View.VISIBLE);

					return true;
				case R.id.menu_refresh:
					// Repeats the placeholder click handler step for step; changes to the checks,
					// formula or formatting have to be made in both places to keep them in
					// agreement.
					if (first_edit.getText().toString().equals("") || second_edit.getText().toString().equals("")) {
						Toast.makeText(annuity_pvif.this,
								 "One or more required fields is blank", Toast.LENGTH_SHORT)
								.show();
					}

					else {
						try {
						double num1 = Double.parseDouble(first_edit.getText().toString())/100;
						double num2 = Double.parseDouble(second_edit.getText().toString());
						double result;
						

						result = num1 == 0 ? num2 : (1 - Math.pow(1 + num1, -num2)) / num1;
						
						

						DecimalFormat df = new DecimalFormat("#,##0.00");
						
						long timestamp = System.currentTimeMillis() / 1000;
						mDbHelper.updateUsed(mRowId, "times", timestamp, ++usenum);
						placeholder.setVisibility(View.GONE);
						results.setText(df.format(result));
						results.setVisibility(View.VISIBLE);
						} catch (NumberFormatException e) {
							Toast.makeText(annuity_pvif.this,
									 "One or more fields is not a valid number", Toast.LENGTH_SHORT)
									.show();
						}
					}
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
				    return true;
				case R.id.menu_copy:
					ClipboardManager clipboard = (ClipboardManager)
							getSystemService(Activity.CLIPBOARD_SERVICE); 


						// Only the two inputs used by the calculation are written out, each as a
						// "label: value" line, followed by the displayed factor, which is empty
						// before any calculation.
						String text = first_text.getText().toString() + ": ";
						text += first_edit.getText().toString() + "\n";

						text += second_text.getText().toString() + ": ";
						text += second_edit.getText().toString() + "\n";
						text += "Calculated value: ";
						text += results.getText().toString();

						ClipData clip = ClipData.newPlainText("PVIFA", text);
						clipboard.setPrimaryClip(clip);
						Toast.makeText(this,
								"Copied to clipboard",
								Toast.LENGTH_SHORT).show();
				    return true;
				case R.id.menu_share:
					Intent sendIntent = new Intent();
					   sendIntent.setAction(Intent.ACTION_SEND);
						// Builds the same text as the copy item and sends it as a plain-text
						// ACTION_SEND intent through a chooser, so the user picks the receiving
						// app.
						String stext = first_text.getText().toString() + ": ";
						stext += first_edit.getText().toString() + "\n";

						stext += second_text.getText().toString() + ": ";
						stext += second_edit.getText().toString() + "\n";
						stext += "Calculated value: ";
						stext += results.getText().toString();

					   sendIntent.putExtra(Intent.EXTRA_TEXT, stext);
					   sendIntent.putExtra(Intent.EXTRA_SUBJECT, "PVIFA");
					   sendIntent.setType("text/plain");
					   startActivity(Intent.createChooser(sendIntent, "Share..."));

				    return true;
				case R.id.menu_formula:
					showFormula();

				    return true;
		       
		   }
		   // Items not matched above go to the superclass; handled ones return true to mark the
		   // selection as consumed.
		   return super.onMenuItemSelected(featureId, item);
		 }
	
				

}
