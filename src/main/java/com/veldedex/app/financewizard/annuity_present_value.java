/*
 * Computes the present value of an ordinary annuity from a periodic cash flow, a percentage rate
 * per period and a period count typed into three fields, and shows the result with the user's
 * currency symbol. onCreate picks a light or dark layout from saved preferences and labels the
 * shared field layout. It then opens the listDB helper and loads the favorite flag and use count
 * from the row named by the "id" extra. The same calculation runs from a tap on the placeholder
 * and from the refresh menu item; each success hides the placeholder, shows the result and records
 * a use through the helper. Other menu items toggle the favorite flag, clear the form, copy or
 * share the inputs and result as text, and show the formula.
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

public class annuity_present_value extends Activity {
	/**
	 * Currency symbol put before every displayed result. It is read only in onCreate from the
	 * "currency_pref" preference, so a changed preference shows only once the screen is created
	 * again.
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
	 * Kept from onCreateOptionsMenu so the favorite item's title can be changed after later
	 * toggles; it stays null until the options menu has been created.
	 */
	private Menu menu;
	private String use_name;
	ArrayList<Long> myArr = new ArrayList<Long>();
	private listDB mDbHelper;
	private long mRowId;
	/**
	 * Favorite flag read from the row's "fav" column; the toggle writes 1 when turning it on and 0
	 * when turning it off.
	 */
	private long isFavorite = 0;
	
	private String PREF_FILE_NAME = "PrefFile";
	/**
	 * Running use count from the "used_num" column; each successful calculation raises it by one
	 * before storing it, so this field and the stored count move together while the screen is
	 * open.
	 */
	private long usenum;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    // The "dark_theme" preference picks between two layouts, so both must declare every view
	    // id looked up below, or findViewById returns null and the later setText calls fail.
	    SharedPreferences prefs = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
	    Boolean theme_pref = prefs.getBoolean("dark_theme", false);
	    if (theme_pref) {
			setContentView(R.layout.three_dark);

	    } else {
			setContentView(R.layout.three);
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
		
		// The layout is shared with other screens, so the labels are set here; they are also read
		// back to build the copy and share text, so renaming them changes that text too.
		first_text.setText("Periodic cash flow");
		second_text.setText("Rate per period(%)");
		third_text.setText("Number of periods");
		
		value_text.setText("Annuity - present value");
		
		placeholder = (TextView) findViewById(R.id.image_placeholder);
		
		third_edit = (EditText) findViewById(R.id.date_text);
		first_edit = (EditText) findViewById(R.id.question);
		results = (EditText) findViewById(R.id.results);
		second_edit = (EditText) findViewById(R.id.answer_edit);
		
		tlayout=  (TableLayout) findViewById(R.id.TableLayout05);
		
		mDbHelper = new listDB(this);
		mDbHelper.open();

		// The launching Intent must carry extras with an "id" long: getExtras() returns null when
		// there are none, and a missing key reads as 0.
		mRowId = getIntent().getExtras().getLong("id");
		Cursor nCursor = mDbHelper.fetchDeck(mRowId);
		// The columns are read at once with no move call, so the cursor returned by fetchDeck has
		// to be positioned on the row already.
		isFavorite = nCursor.getLong(nCursor
				.getColumnIndexOrThrow("fav"));
		usenum = nCursor.getLong(nCursor
				.getColumnIndexOrThrow("used_num"));
		// Hands the cursor to the activity so its lifetime follows this screen, which is why it is
		// not closed here.
		startManagingCursor(nCursor);
	    usenum = nCursor.getLong(nCursor
				.getColumnIndexOrThrow("used_num"));
	    use_name = nCursor.getString(nCursor
				.getColumnIndexOrThrow("used"));

		placeholder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The blank check compares the raw text with the empty string only. A field
				// holding just spaces passes here, then fails Double.parseDouble and shows the
				// invalid-number toast instead.
				if (first_edit.getText().toString().equals("") || second_edit.getText().toString().equals("")
						|| third_edit.getText().toString().equals("")) {
					Toast.makeText(annuity_present_value.this,
							 "One or more required fields is blank", Toast.LENGTH_SHORT)
							.show();
				}

				else {
					try {
					double num1 = Double.parseDouble(first_edit.getText().toString());
					// The rate is typed as a percentage and divided by 100, so 5 becomes 0.05. The
					// period count is parsed as a double, so fractional counts are accepted.
					double num2 = Double.parseDouble(second_edit.getText().toString())/100;
					double num3 = Double.parseDouble(third_edit.getText().toString());
					
					// PV = C x (1 - (1 + i)^-n) / i. Example: C = 100, i = 0.05, n = 10 gives
					// (1.05)^-10 ≈ 0.613913, so 100 x 0.386087 / 0.05 ≈ 772.17, shown as $772.17.
					// A rate of 0 would make this 0/0, so the limit C x n is used instead.
					double result = num2 == 0 ? num1 * num3 : (num1 * (1 - Math.pow(1 + num2, -num3))) / num2;

					// Groups thousands and keeps exactly two decimals with the default locale's
					// separators, so 1234.5 becomes "1,234.50".
					DecimalFormat df = new DecimalFormat("#,##0.00");
					
					long now = System.currentTimeMillis() / 1000;
					// Stores the use time in epoch seconds together with the use count, raised
					// by one.
					mDbHelper.updateUsed(mRowId, "times", now, ++usenum);
					placeholder.setVisibility(View.GONE);
					results.setText(curr + df.format(result));
					results.setVisibility(View.VISIBLE);
					} catch (NumberFormatException e) {
						Toast.makeText(annuity_present_value.this,
								 "One or more fields is not a valid number", Toast.LENGTH_SHORT)
								.show();
					}
				}
				// Runs after every branch, including the blank and invalid-number cases, so the
				// keyboard closes whichever toast was shown.
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);

			}
		});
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
		  // Sets the title at once so it matches the flag loaded in onCreate before the menu is
		  // first shown.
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
				// The Copy button below copies this exact text, so any change here also changes
				// what lands on the clipboard.
				formula.setText("C = Cash flow per period"+"\n"+"i = Interest rate"+"\n"+"n = Number of payments"+"\n"+"------------------------------"+"\n"+"C x ((1 - (1 + i)^-n)/i)");
				 
				 alert.setView(formula);

				 alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
				 public void onClick(DialogInterface dialog, int whichButton) {

					 ClipboardManager clipboard = (ClipboardManager)
								getSystemService(Activity.CLIPBOARD_SERVICE); 
							ClipData clip = ClipData.newPlainText("Annuity - present value", formula.getText().toString());
							clipboard.setPrimaryClip(clip);
							Toast.makeText(annuity_present_value.this,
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
					// Empties all three inputs and hides the result, then brings the placeholder
					// back so the next tap on it calculates again.
					first_edit.setText("");
					second_edit.setText("");
					third_edit.setText("");
				    results.setText("");
				    results.setVisibility(View.GONE);
				    placeholder.setVisibility(View.VISIBLE);

					return true;
				case R.id.menu_refresh:
					// Repeats the placeholder click handler step for step; a change to the checks,
					// the formula or the formatting has to be made in both places to keep them in
					// agreement.
					if (first_edit.getText().toString().equals("") || second_edit.getText().toString().equals("")
							|| third_edit.getText().toString().equals("")) {
						Toast.makeText(annuity_present_value.this,
								 "One or more required fields is blank", Toast.LENGTH_SHORT)
								.show();
					}

					else {
						try {
						double num1 = Double.parseDouble(first_edit.getText().toString());
						double num2 = Double.parseDouble(second_edit.getText().toString())/100;
						double num3 = Double.parseDouble(third_edit.getText().toString());
						
						double result = num2 == 0 ? num1 * num3 : (num1 * (1 - Math.pow(1 + num2, -num3))) / num2;

						DecimalFormat df = new DecimalFormat("#,##0.00");
						
						long timestamp = System.currentTimeMillis() / 1000;
						mDbHelper.updateUsed(mRowId, "times", timestamp, ++usenum);
						placeholder.setVisibility(View.GONE);
						results.setText(curr + df.format(result));
						results.setVisibility(View.VISIBLE);
						} catch (NumberFormatException e) {
							Toast.makeText(annuity_present_value.this,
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


						// Builds one "label: value" line per input, then the displayed result with
						// its currency prefix; before any calculation the result part is empty.
						String text = first_text.getText().toString() + ": ";
						text += first_edit.getText().toString() + "\n";

						text += second_text.getText().toString() + ": ";
						text += second_edit.getText().toString() + "\n";

						text += third_text.getText().toString() + ": ";
						text += third_edit.getText().toString() + "\n";
						text += "Calculated value: ";
						text += results.getText().toString();

						ClipData clip = ClipData.newPlainText("Annuity - present value", text);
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

						stext += third_text.getText().toString() + ": ";
						stext += third_edit.getText().toString() + "\n";
						stext += "Calculated value: ";
						stext += results.getText().toString();

					   sendIntent.putExtra(Intent.EXTRA_TEXT, stext);
					   sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Annuity - present value");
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
