/*
 * Runs a calculator screen for the cash conversion cycle: the first two entered periods are added,
 * the third is subtracted, and the result is shown with two decimals and a " days" suffix.
 * onCreate picks a light or dark layout from shared preferences, relabels the generic fields, and
 * loads the favorite flag and use count for the row whose id comes in the launching intent.
 * Tapping the placeholder or the refresh menu item runs the same calculation, and each success
 * writes an incremented use count and a timestamp back through listDB. The other menu items toggle
 * the favorite flag, show the formula, copy or share the inputs and result, or reset the form.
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

public class cash_conversion extends Activity {

	// Database helper
	private listDB mDbHelper;
	/**
	 * Row id read from the "id" intent extra; every database read and write in this activity
	 * targets this row.
	 */
	private long mRowId;

	// Preferences
	private String PREF_FILE_NAME = "PrefFile";
	
	// Key objects
	private Menu menu;

	static final int DATE_DIALOG_ID = 0;
	static final int TIME_DIALOG_ID = 1;

	private int mYear; private int mMonth; private int mDay; private int mHour; private int mMinute;

	private TextView date_view; private TextView first_text; private TextView second_text; private TextView third_text;
	private TextView value_text; private TableLayout tlayout; private TextView undo_button;
	private EditText first_edit; private EditText second_edit; private EditText third_edit;
	private EditText results; private TextView placeholder;
	String curr;
	ArrayList<Long> myArr = new ArrayList<Long>();

	// Tracking variables
	private long isFavorite = 0;
	/**
	 * usenum mirrors the row's used_num column and is pre-incremented before each write, so a
	 * stored count of 4 becomes 5 both in memory and in the database after one successful
	 * calculation.
	 */
	private long usenum; private String use_name;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// One preferences file supplies both the theme choice and the currency symbol; when a key
		// is absent the light layout and "$" are used.
		SharedPreferences preferences = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);

		Boolean theme_pref = preferences.getBoolean("dark_theme", false);

		if (theme_pref){
			setContentView(R.layout.three_dark);
		}else{
			setContentView(R.layout.three);
		}

		// The span covers positions 0 to the string's length, so the BebasNeue typeface applies to
		// the whole title.
		SpannableString s = new SpannableString("Finance Wizard"); 
		s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ActionBar actionBar = getActionBar();
		actionBar.setTitle(s);

		curr = preferences.getString("currency_pref", "$");

		first_text = (TextView) findViewById(R.id.Question_text);
		second_text = (TextView) findViewById(R.id.Answer_text);
		third_text = (TextView) findViewById(R.id.upcoming);
		value_text = (TextView) findViewById(R.id.image_text);

		// The layout's generic labels are renamed here, and the copy and share items later read
		// these texts back as the field names.
		first_text.setText("Inventory conversion period");
		second_text.setText("Receivables conversion period");
		third_text.setText("Payables conversion period");
		value_text.setText("Cash conversion cycle");
		
		placeholder = (TextView) findViewById(R.id.image_placeholder);
		third_edit = (EditText) findViewById(R.id.date_text);
		first_edit = (EditText) findViewById(R.id.question);
		results = (EditText) findViewById(R.id.results);
		second_edit = (EditText) findViewById(R.id.answer_edit);

		tlayout = (TableLayout) findViewById(R.id.TableLayout05);

		// Opened here and closed in onDestroy, so the helper stays open for the click and menu
		// handlers throughout the activity's life.
		mDbHelper = new listDB(this);
		mDbHelper.open();

		Bundle tempData = getIntent().getExtras();
		mRowId = tempData.getLong("id");

		// Reads the favorite flag, use count and "used" column of the row, and startManagingCursor
		// hands the cursor's lifecycle to the activity.
		Cursor nCursor = mDbHelper.fetchDeck(mRowId);
		isFavorite = nCursor.getLong(nCursor.getColumnIndexOrThrow("fav"));
		usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
		startManagingCursor(nCursor);

		usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
		use_name = nCursor.getString(nCursor.getColumnIndexOrThrow("used"));

		// The placeholder is the first calculate button; a successful result hides it, so later
		// recalculations come from the refresh item until the clear item shows it again.
		placeholder.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){
				// An empty field gives the "blank" toast, while text that fails to parse reaches
				// the catch below; for example "1,000" makes parseDouble throw and shows "not a
				// valid number".
				if (!(first_edit.getText().toString().equals("")) && !(second_edit.getText().toString().equals("")) && !(third_edit.getText().toString().equals(""))){
					try {
					double amount = Double.parseDouble(first_edit.getText().toString());
					double interest = Double.parseDouble(second_edit.getText().toString());
					double num_inst = Double.parseDouble(third_edit.getText().toString());


					// Inventory period plus receivables period minus payables period; for example
					// 40 + 30 - 25 = 45, shown as "45.00 days".
					double temp_val = amount + interest - num_inst;

					// Comma grouping and exactly two decimals: 1234.5 shows as "1,234.50".
					DecimalFormat df = new DecimalFormat("#,##0.00");

					// Time is stored in whole seconds since the epoch, and only after all three
					// parses succeed, so a failed parse leaves the count unchanged.
					long o_time = System.currentTimeMillis() / 1000;
					mDbHelper.updateUsed(mRowId, "times", o_time, (++usenum));

					placeholder.setVisibility(View.GONE);
					results.setText(df.format(temp_val) + " days");
					results.setVisibility(View.VISIBLE);
					} catch (NumberFormatException e) {
						Toast.makeText(cash_conversion.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
					}

				}else{
					Toast.makeText(cash_conversion.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
				}

				// Runs after either branch, so the keyboard is dismissed whether or not the
				// calculation succeeded.
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);	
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
		// Keeps the menu so updateMenuTitles can reach the favorite item whenever the flag later
		// changes.
		this.menu = menu;

		updateMenuTitles();
		return true;
	}

	private void updateMenuTitles() {
		MenuItem item = menu.findItem(R.id.menu_copy);

		item = menu.findItem(R.id.menu_fav);

		// isFavorite only ever holds 0 or 1 here, so the title offers the opposite of the current
		// state.
		if (isFavorite == 1) {
			item.setTitle("Remove from favorites");
		} else { 
			item.setTitle("Add to favorites");
		}
	}

	/**
	 * Shows the formula as plain text in a dialog whose Copy button puts that same text on the
	 * clipboard; Cancel only dismisses.
	 */
	private void showFormula(){
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("Formula");

		final TextView formula = new TextView(this);

		formula.setPadding(14, 14, 14, 14);
		formula.setTextSize(16);
		formula.setText("Cash Conversion Cycle" + " = " + "Inventory Conversion Period" + " + " + "Receivables Conversion Period" + " - " + "Payables Conversion Period");
		alert.setView(formula);

		alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {          
				ClipboardManager clipboard = (ClipboardManager)
						getSystemService(CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("Cash conversion cycle", formula.getText().toString());
				clipboard.setPrimaryClip(clip);
				Toast.makeText(cash_conversion.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();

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
		boolean result;

		String text_results = "";


		// Handle item selection
		switch (item.getItemId()) {
		// Flips the flag in the database and in memory together, then retitles the item so it
		// keeps offering the reverse action.
		case R.id.menu_fav:
			if(isFavorite == 0){
				mDbHelper.updateFav(mRowId, 1);
				isFavorite = 1;

				Toast.makeText(cash_conversion.this, "Added to favorites", Toast.LENGTH_SHORT).show();

			}else{
				mDbHelper.updateFav(mRowId, 0);
				isFavorite = 0;
				Toast.makeText(cash_conversion.this, "Removed from favorites", Toast.LENGTH_SHORT).show();
			}


			updateMenuTitles();

			result = true;
			break;

		// Same validation, calculation, use-count update and keyboard dismissal as the placeholder
		// click, still reachable after the placeholder is hidden.
		case R.id.menu_refresh:
			if (!(first_edit.getText().toString().equals("")) && !(second_edit.getText().toString().equals("")) && !(third_edit.getText().toString().equals(""))){
				try {
				double amount = Double.parseDouble(first_edit.getText().toString());
				double interest = Double.parseDouble(second_edit.getText().toString());
				double num_inst = Double.parseDouble(third_edit.getText().toString());


				double temp_val = amount + interest - num_inst;

				DecimalFormat df = new DecimalFormat("#,##0.00");

				long o_time = System.currentTimeMillis() / 1000;
				mDbHelper.updateUsed(mRowId, "times", o_time, (++usenum));

				placeholder.setVisibility(View.GONE);
				results.setText(df.format(temp_val) + " days");
				results.setVisibility(View.VISIBLE);
				} catch (NumberFormatException e) {
					Toast.makeText(cash_conversion.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
				}

			}else{
				Toast.makeText(cash_conversion.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
			}

			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
			result = true;
			break;

		case R.id.menu_formula:
			showFormula();

			result = true;
			break;

		case R.id.menu_copy:
			ClipboardManager clipboard = (ClipboardManager)
			getSystemService(CLIPBOARD_SERVICE);

			text_results =  "";

			// Builds "label: value" lines from the current label and field texts; an untouched
			// field leaves nothing after the colon.
			text_results = text_results + first_text.getText().toString() + ": " + first_edit.getText().toString() + "\n";
			text_results = text_results + second_text.getText().toString() + ": " + second_edit.getText().toString() + "\n";
			text_results = text_results + third_text.getText().toString() + ": " + third_edit.getText().toString() + "\n";

			// The result field holds whatever was last shown, so copying before any calculation
			// ends with an empty "Calculated value: ".
			text_results = text_results + "Calculated value: " + results.getText().toString();

			ClipData clip = ClipData.newPlainText("Cash conversion cycle", text_results);
			clipboard.setPrimaryClip(clip);
			Toast.makeText(cash_conversion.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();

			result = true;
			break;

		case R.id.menu_share:
			Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Cash conversion cycle");

			text_results =  "";

			text_results = text_results + first_text.getText().toString() + ": " + first_edit.getText().toString() + "\n";
			text_results = text_results + second_text.getText().toString() + ": " + second_edit.getText().toString() + "\n";
			text_results = text_results + third_text.getText().toString() + ": " + third_edit.getText().toString() + "\n";

			text_results = text_results + "Calculated value: " + results.getText().toString();

			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, text_results);
			// A chooser lets the user pick the receiving app each time.
			startActivity(Intent.createChooser(sharingIntent,"Share..."));

			result = true;
			break;

		// Empties the inputs and result and shows the placeholder again, which restores its
		// click-to-calculate path.
		case R.id.menu_clear:
			first_edit.setText("");
			second_edit.setText("");
			third_edit.setText("");
			results.setText("");

			results.setVisibility(View.GONE);
			placeholder.setVisibility(View.VISIBLE);

			result = true;
			break;

		default:
			result = super.onMenuItemSelected(featureId, item);
			break;
		}

		return result;
	}




}
