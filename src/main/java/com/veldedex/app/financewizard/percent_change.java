/*
 * Shows a percent-change calculator screen: the user enters a from value and a to value, and
 * tapping the placeholder or choosing refresh in the menu parses both, computes the change in each
 * direction and writes two result lines into the results field. A database row named by the
 * launching Intent supplies a favorite flag and a use count. Each successful calculation writes
 * back the time and the raised count, and the favorite menu item toggles the flag. onCreate must
 * run first, since it opens the database helper and loads the state that the click and menu
 * handlers read, and onDestroy closes that helper.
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
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class percent_change extends Activity {
	/**
	 * Kept from onCreateOptionsMenu so updateMenuTitles can retitle the favorite item after a
	 * toggle.
	 */
	private Menu menu;
	String curr;
	private TextView first_text, second_text, third_text, value_text, placeholder;
	private TextView date_view;
	private EditText third_edit, first_edit, results, second_edit;
	private TextView undo_button;

	private int mYear;
	private int mMonth;
	private int mDay;
	static final int DATE_DIALOG_ID = 0;
	static final int TIME_DIALOG_ID = 1; 
	ArrayList<Long> myArr = new ArrayList<Long>();

	/**
	 * Row id taken from the launching Intent; every database read and write on this screen goes
	 * through it.
	 */
	private long mRowId;
	private listDB mDbHelper;
	/**
	 * 1 when the row is a favorite and 0 otherwise; both the menu toggle and the menu title test
	 * it.
	 */
	private long isFavorite = 0;
	private TableLayout tlayout;
	private int mHour;
	private int mMinute;
	private String PREF_FILE_NAME = "PrefFile";

	/**
	 * In-memory copy of the row's use count, raised before each write so the stored value and this
	 * field stay equal.
	 */
	private long usenum;
	private String use_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The dark_theme flag only picks which of two layouts to inflate; both must hold the view
		// ids looked up below, or the casts and setText calls fail.
		final SharedPreferences preferences = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
		Boolean theme_pref = preferences.getBoolean("dark_theme", false);

		if(theme_pref){
			setContentView(R.layout.two_dark);
		}
		else{
			setContentView(R.layout.two);
		}

		// Sets the action bar title in the BebasNeue typeface across the whole string.
		SpannableString s = new SpannableString("Finance Wizard");
		s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ActionBar actionBar = getActionBar();
		actionBar.setTitle(s);
		curr = preferences.getString("currency_pref", "$");

		//Get the TextViews
		first_text = (TextView) findViewById(R.id.Question_text);
		second_text = (TextView) findViewById(R.id.Answer_text);
		third_text = (TextView) findViewById(R.id.upcoming);
		value_text = (TextView) findViewById(R.id.image_text);

		// The shared layout's labels are renamed for this calculator.
		first_text.setText("From value");
		second_text.setText("To value");
		third_text.setText("Number of periods");
		value_text.setText("Percent change");

		placeholder = (TextView) findViewById(R.id.image_placeholder);
		third_edit = (EditText) findViewById(R.id.date_text);
		first_edit = (EditText) findViewById(R.id.question);
		results = (EditText) findViewById(R.id.results);
		second_edit = (EditText) findViewById(R.id.answer_edit);
		tlayout = (TableLayout) findViewById(R.id.TableLayout05);

		mDbHelper = new listDB(this);
		mDbHelper.open();

		Bundle extras = getIntent().getExtras();
		// The Intent must carry extras, since getExtras returns null without them; the "id" value
		// picks the record whose favorite and usage fields this screen reads and writes.
		mRowId = extras.getLong("id");

		// The favorite flag, use count and last-used name are loaded once here. Later writes
		// update both isFavorite and usenum.
		Cursor nCursor = mDbHelper.fetchDeck(mRowId);
		isFavorite = nCursor.getLong(nCursor
				.getColumnIndexOrThrow("fav"));
		usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
		// Hands the cursor's lifecycle over to the activity.
		startManagingCursor(nCursor);
		usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
		use_name = nCursor.getString(nCursor.getColumnIndexOrThrow("used"));

		placeholder.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				// The if guards the try statement directly, so the else further down pairs with
				// this if and not with the catch.
				if(!first_edit.getText().toString().equals("") &&
						!second_edit.getText().toString().equals("")) try{
					double svalue = Double.parseDouble(first_edit.getText().toString());
					double evalue = Double.parseDouble(second_edit.getText().toString());
					StringBuilder builder = new StringBuilder();
					// The larger input is treated as the top of the range: for 200 and 100, i is
					// 100, so 100 to 200 is a 100.0% increase (i over the smaller) and 200 to 100
					// is a 50.0% decrease (i over the larger).
					if(svalue > evalue){
						double i = svalue - evalue;
						double increase = roundTwoDecimals(((i/evalue)*100));
						double decrease = roundTwoDecimals(((i/svalue)*100));
						builder.append(Double.toString(evalue) + " to " + Double.toString(svalue) + " is a " +
												Double.toString(increase) + "% increase\n");
						builder.append(Double.toString(svalue) + " to " + Double.toString(evalue) + " is a " +
												Double.toString(decrease) + "% decrease");
					}else{
						// Equal inputs land here with i at 0 and report 0.0% both ways. A zero
						// from value makes i/svalue Infinity, and two zeros give NaN, which
						// roundTwoDecimals passes through, so the text reads Infinity or NaN.
						double i = evalue - svalue;
						double increase = roundTwoDecimals(((i/svalue)*100));
						double decrease = roundTwoDecimals(((i/evalue)*100));
						builder.append(Double.toString(svalue) + " to " + Double.toString(evalue) + " is a " +
												Double.toString(increase) + "% increase\n");
						builder.append(Double.toString(evalue) + " to " + Double.toString(svalue) + " is a " +
												Double.toString(decrease) + "% decrease");
					}
					
					// Each successful calculation stores the time in seconds and the use count
					// raised by one.
					long timestamp = System.currentTimeMillis() / 1000L;
					// Reached only after both parses succeed, so a bad number leaves the stored
					// time and count untouched; the prefix increment both writes the raised count
					// and keeps it in usenum.
					mDbHelper.updateUsed(mRowId, "times", timestamp, ++usenum);
					placeholder.setVisibility(View.GONE);
					results.setText(builder.toString());
					results.setVisibility(View.VISIBLE);

				} catch (NumberFormatException e) {
					Toast.makeText(percent_change.this, "One or more fields is not a valid number",
							Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(percent_change.this, "One or more required fields is blank",
							Toast.LENGTH_SHORT).show();
				}
				// Runs on every path, so the keyboard is hidden whether the calculation succeeded,
				// failed to parse or found a blank field.
				InputMethodManager imm = (InputMethodManager)getSystemService(
					      Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);

			}
			
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mDbHelper.close();
	}

	/**
	 * Rounds by formatting to text and parsing back: the pattern keeps at most three decimals, so
	 * 33.33333 becomes 33.333 and 50.0 stays 50.0, using DecimalFormat's default half-even
	 * rounding. US symbols keep the decimal separator a period, which Double.valueOf needs to read
	 * the text back. Infinite and NaN values return before formatting, so they reach the result
	 * text unchanged.
	 */
	public double roundTwoDecimals(double d) {
		if (Double.isInfinite(d) || Double.isNaN(d)) return d;
		DecimalFormat twoDForm = new DecimalFormat("#.###", new DecimalFormatSymbols(Locale.US));
		return Double.valueOf(twoDForm.format(d));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.card_menu, menu);
		this.menu = menu;
		updateMenuTitles();
		return true;
	}

	/**
	 * Needs the menu saved by onCreateOptionsMenu; any flag value other than 1 shows the add
	 * title.
	 */
	private void updateMenuTitles() {
		MenuItem menuFavorite = menu.findItem(R.id.menu_fav);

		if (isFavorite == 1) {
			menuFavorite.setTitle("Remove from favorites");
		} else {
			menuFavorite.setTitle("Add to favorites");
		}
	}

	/**
	 * Shows the formula as plain text in a dialog; Copy puts that same text on the clipboard under
	 * the label Percent change.
	 */
	private void showFormula() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Formula");
		final TextView formula = new TextView(this);
		formula.setPadding(14, 14, 14, 14);
		formula.setTextSize(16);
		StringBuilder builder = new StringBuilder();
		builder.append(
				"((num1 - num2)/num2) x 100" );
		formula.setText(builder.toString());
		alert.setView(formula);

		alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("Percent change",
						formula.getText().toString());
				clipboard.setPrimaryClip(clip);
				Toast.makeText(percent_change.this, "Copied to clipboard",
						Toast.LENGTH_SHORT).show();
			}

		});

		alert.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Canceled.
					}
				});
		alert.show();
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Items without a case here fall through to the superclass handler.
		switch (item.getItemId()) {
		
		// Empties all three inputs and the result, then hides the result and brings the
		// placeholder back so it can be tapped again.
		case R.id.menu_clear:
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

		case R.id.menu_refresh:
			// Repeats the placeholder tap's guards, calculation and database write, and reports
			// the item as handled whatever the outcome.
			if(!first_edit.getText().toString().equals("") &&
					!second_edit.getText().toString().equals("")) try{
				double svalue = Double.parseDouble(first_edit.getText().toString());
				double evalue = Double.parseDouble(second_edit.getText().toString());
				StringBuilder builder = new StringBuilder();
				if(svalue > evalue){
					double i = svalue - evalue;
					double increase = roundTwoDecimals(((i/evalue)*100));
					double decrease = roundTwoDecimals(((i/svalue)*100));
					builder.append(Double.toString(evalue) + " to " + Double.toString(svalue) + " is a " +
											Double.toString(increase) + "% increase\n");
					builder.append(Double.toString(svalue) + " to " + Double.toString(evalue) + " is a " +
											Double.toString(decrease) + "% decrease");
				}else{
					double i = evalue - svalue;
					double increase = roundTwoDecimals(((i/svalue)*100));
					double decrease = roundTwoDecimals(((i/evalue)*100));
					builder.append(Double.toString(svalue) + " to " + Double.toString(evalue) + " is a " +
											Double.toString(increase) + "% increase\n");
					builder.append(Double.toString(evalue) + " to " + Double.toString(svalue) + " is a " +
											Double.toString(decrease) + "% decrease");
				}
				
				long timestamp = System.currentTimeMillis() / 1000L;
				mDbHelper.updateUsed(mRowId, "times", timestamp, ++usenum);
				placeholder.setVisibility(View.GONE);
				results.setText(builder.toString());
				results.setVisibility(View.VISIBLE);

			} catch (NumberFormatException e) {
				Toast.makeText(percent_change.this, "One or more fields is not a valid number",
						Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(percent_change.this, "One or more required fields is blank",
						Toast.LENGTH_SHORT).show();
			}
			InputMethodManager imm = (InputMethodManager)getSystemService(
				      Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
			return true;


		case R.id.menu_copy:
			ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			// The copied text pairs each label with its entry and appends the current result text,
			// which may be empty after a clear.
			String text = first_text.getText().toString() + ": ";
			text += first_edit.getText().toString() + "\n";
			text += second_text.getText().toString() + ": ";
			text += second_edit.getText().toString() + "\n";
			text += "Calculated value: " + results.getText().toString();

			ClipData clip = ClipData.newPlainText("Percent change", text);
			clipboard.setPrimaryClip(clip);
			Toast.makeText(percent_change.this, "Copied to clipboard",
					Toast.LENGTH_SHORT).show();

			return true;

		case R.id.menu_share:
			// Shares the same text that the copy item builds, through a chooser, with Percent
			// change as the subject.
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, "Percent change");
			String shareBody = first_text.getText().toString() + ": ";
			shareBody += first_edit.getText().toString() + "\n";
			shareBody += second_text.getText().toString() + ": ";
			shareBody += second_edit.getText().toString() + "\n";
			shareBody += "Calculated value: " + results.getText().toString();
			intent.putExtra(Intent.EXTRA_TEXT, shareBody);
			startActivity(Intent.createChooser(intent, "Share..."));
			return true;

		case R.id.menu_fav:
			// Writes the new flag to the database, mirrors it in isFavorite, then retitles the
			// menu item so the next tap offers the opposite action.
			if (isFavorite == 0) {
				mDbHelper.updateFav(mRowId, 1);
				isFavorite = 1;
				Toast.makeText(percent_change.this, "Added to favorites",
						Toast.LENGTH_SHORT).show();
			} else {
				mDbHelper.updateFav(mRowId, 0);
				isFavorite = 0;
				Toast.makeText(percent_change.this, "Removed from favorites",
						Toast.LENGTH_SHORT).show();
			}

			updateMenuTitles();
			return true;

		}
		return super.onMenuItemSelected(featureId, item);
	}

}
