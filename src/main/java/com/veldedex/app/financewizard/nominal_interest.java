/*
 * An Android screen that converts an effective annual interest rate into a nominal rate, given the
 * number of compounding periods per year, for the database row whose id comes from the launching
 * Intent. onCreate picks a layout by theme preference, relabels the layout's generic fields, opens
 * the listDB helper and loads the row's favorite flag and use count. A calculation runs from a tap
 * on the placeholder or from the refresh menu item. Each path parses the percent and period count,
 * applies n x ((1 + r)^(1/n) - 1), shows the result as a percentage and writes an updated use
 * count. Menu items also share or copy the inputs and result, show the formula, toggle the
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

public class nominal_interest extends Activity {

	private TextView first_text;
	private TextView second_text;
	private TextView third_text;
	private TextView value_text;
	private EditText first_edit;
	private EditText second_edit;
	private EditText third_edit;
    private TextView placeholder;
	private EditText results;
    private TableLayout tlayout;
    private TextView undo_button;
	/**
	 * 1 marks the row as a favorite and 0 does not. It is loaded from "fav" and changed only by
	 * the favorite menu item, together with the database and the menu title.
	 */
	private long isFavorite = 0;
	static final int DATE_DIALOG_ID = 0;
	static final int TIME_DIALOG_ID = 1;
	private TextView date_view;

    /**
     * Id from the "id" Intent extra; every fetch and update on this screen is for this row.
     */
    private long mRowId;
	/**
	 * Use count seeded from "used_num" and incremented before each write, so each successful
	 * calculation stores a value one higher.
	 */
	private long usenum;
	private String use_name;
    /**
     * Currency preference, "$" by default; the rate result is shown with a percent sign rather
     * than this symbol.
     */
    String curr;
	/**
	 * Saved in onCreateOptionsMenu for updateMenuTitles; it stays null until the menu exists.
	 */
	private Menu menu;

	private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;

	private String PREF_FILE_NAME = "PrefFile";

	/**
	 * Open from onCreate until onDestroy, covering every handler that reads or updates the row.
	 */
	private listDB mDbHelper;
	ArrayList<Long> myArr = new ArrayList<Long>();

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before the findViewById calls below, since they look up views in
		// whichever layout is chosen here.
		SharedPreferences settings = getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
		Boolean theme_pref = settings.getBoolean("dark_theme", false);

	   	if (theme_pref == true) {
	        setContentView(R.layout.two_dark);
	    }
	    else {
	    	setContentView(R.layout.two);
	    }

		//Custom Action Bar
		SpannableString finance_title = new SpannableString("Finance Wizard");
		// The typeface span covers the full title text.
		TypefaceSpan trueFont = new TypefaceSpan(this, "BebasNeue");
		finance_title.setSpan(trueFont,0, finance_title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ActionBar bar = getActionBar();
		bar.setTitle(finance_title);

        curr = settings.getString("currency_pref", "$");

        //setup text fields
        first_text = (TextView) findViewById(R.id.Question_text);
        second_text = (TextView) findViewById(R.id.Answer_text);
        third_text = (TextView) findViewById(R.id.upcoming);
		value_text = (TextView) findViewById(R.id.image_text);
		// The layout's generic labels are replaced for this calculator; the third field is shown
		// and cleared but never read.
		first_text.setText("Effective annual interest rate (%)");
        second_text.setText("Compounding periods per year");
        third_text.setText("Number of periods");
		value_text.setText("Nominal interest rate");

        //setup placeholders
		placeholder = (TextView) findViewById(R.id.image_placeholder);
        third_edit = (EditText) findViewById(R.id.date_text);
        first_edit = (EditText) findViewById(R.id.question);
        results = (EditText) findViewById(R.id.results);
        second_edit = (EditText) findViewById(R.id.answer_edit);
        tlayout = (TableLayout) findViewById(R.id.TableLayout05);


		// Opened before fetchDeck and kept open for the update calls made by the handlers.
		mDbHelper = new listDB(this);
		mDbHelper.open();
		Bundle extras = getIntent().getExtras();
        mRowId = extras.getLong("id");

		// Favorite flag, use count and name are read directly from the cursor returned for mRowId,
		// and the activity then manages the cursor's lifecycle.
		Cursor nCursor = mDbHelper.fetchDeck(mRowId);
		isFavorite = nCursor.getLong(nCursor.getColumnIndexOrThrow("fav"));
        usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
		startManagingCursor(nCursor);
		usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
		use_name = nCursor.getString(nCursor.getColumnIndexOrThrow("used"));

		// Tapping the placeholder performs the same calculation as the refresh menu item, so both
		// copies must change together.
		placeholder.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

				double num;
				double per;
                double result;
				String returned;

				String checkVal = first_edit.getText().toString();
				String checkOther = second_edit.getText().toString();


				// Only the first two fields are required, and the "Number of periods" field is
				// never read. An entry parseDouble cannot read, such as a lone "-" or ".", is
				// caught below.
				if (checkVal.equals("") || checkOther.equals("")){
					Toast.makeText(nominal_interest.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
				}
				else try{

					// The entry is a percentage, so dividing by 100 turns 21 into 0.21; the period
					// count is used as entered.
					num = Double.parseDouble(first_edit.getText().toString())/100;
					per = Double.parseDouble(second_edit.getText().toString());


                    // Example: 21 percent and 2 periods give 1.21^(1/2) = 1.1, then (1.1 - 1) x 2
                    // = 0.2, which becomes 20 after the multiply below and is shown as "20.00%". A
                    // period count of zero makes 1/per infinite; no exception is thrown, so
                    // whatever value results is still formatted and counted as a use.
                    result = ((Math.pow((1 + num), (1/per))-1)*per);
                    // Converts the fraction back to a percentage for display.
                    result = result*100;

					// Two fixed decimals with grouping, so 20 shows as "20.00".
					DecimalFormat df = new DecimalFormat("#,##0.00");
					returned = df.format(result);

					// Seconds since the epoch. usenum is raised at each calculation, so every
					// use during this visit is counted.
					long unixTime = System.currentTimeMillis() / 1000;

					//update usage information
					mDbHelper.updateUsed(mRowId, "times", unixTime, (++usenum));

                    // Reached only when both inputs parse, so bad input keeps any previous result
                    // visible.
                    placeholder.setVisibility(View.GONE);
					results.setText(returned+"%");
					results.setVisibility(View.VISIBLE);
				}
				catch (NumberFormatException e) {
					Toast.makeText(nominal_interest.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
				}
				// The keyboard is dismissed whether the calculation succeeded, was blank or failed
				// to parse.
				InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				mgr.hideSoftInputFromWindow(first_edit.getWindowToken(),0);
            }
        });

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database helper opened in onCreate.
		mDbHelper.close();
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
	 * Sets the favorite item's title from isFavorite. It depends on menu, so it must not run
	 * before onCreateOptionsMenu.
	 */
	private void updateMenuTitles() {
		MenuItem favItem = menu.findItem(R.id.menu_fav);

		if (isFavorite == 1) {
			favItem.setTitle("Remove from favorites");
		} else {
			favItem.setTitle("Add to favorites");
		}

	}

	/**
	 * Shows the variable meanings and the formula in a dialog. Copy places exactly the displayed
	 * text on the clipboard under the "Nominal interest rate" label.
	 */
	private void showFormula() {

		AlertDialog.Builder formAlert = new AlertDialog.Builder(this);

		formAlert.setTitle("Formula");

		final TextView formula = new TextView(this);
		formula.setPadding(14, 14, 14, 14);
		formula.setTextSize(16);

		StringBuilder string_builder = new StringBuilder();
		string_builder.append("r = Effective annual rate");
		string_builder.append("\n");
		string_builder.append("n = Number of times compounded");
		string_builder.append("\n");
		string_builder.append("------------------------------");
		string_builder.append("\n");
		string_builder.append("i = n x ((1 + r)^(1/n) - 1)");

		formula.setText(string_builder.toString());

		formAlert.setView(formula);

		formAlert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("Nominal interest rate", formula.getText().toString());
				clipboard.setPrimaryClip(clip);
				Toast.makeText(nominal_interest.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
			}
		});

		formAlert.setNegativeButton("Cancel",
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				// Canceled.
				}
			});
			formAlert.show();
		}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {

		// Handled ids return true; unknown ids are passed to the superclass.
		switch (item.getItemId()) {

			case R.id.menu_share: {
                // Shares a plain-text summary through a chooser: each input label with its value,
                // then "Calculated value: " followed by the result text, which is empty before any
                // calculation.
                Intent starter = new Intent(Intent.ACTION_SEND);
                starter.setType("text/plain");
                starter.putExtra(Intent.EXTRA_SUBJECT, "Nominal interest rate");

                StringBuilder string_builder = new StringBuilder();

                String f_text = first_text.getText().toString();
                String f_edit = first_edit.getText().toString();
                String s_text = second_text.getText().toString();
                String s_edit = second_edit.getText().toString();
                String res = "Calculated value: " + results.getText().toString();

                string_builder.append(f_text + ": ");
                string_builder.append(f_edit + "\n");
                string_builder.append(s_text + ": ");
                string_builder.append(s_edit + "\n");
                string_builder.append(res);

                starter.putExtra(Intent.EXTRA_TEXT, string_builder.toString());
                startActivity(Intent.createChooser(starter, "Share..."));

        		return true;
			}

			case R.id.menu_formula: {

                showFormula();
                return true;
			}

            case R.id.menu_copy: {

                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

                // Builds the same summary as the share item and places it on the clipboard.
                String f_text = first_text.getText().toString() + ": ";
                String f_edit = first_edit.getText().toString() + "\n";
                String s_text = second_text.getText().toString() + ": ";
                String s_edit = second_edit.getText().toString() + "\n";
                String res = "Calculated value: " + results.getText().toString();

                ClipData clip = ClipData.newPlainText("Nominal interest rate", f_text+f_edit+s_text+s_edit+res);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(nominal_interest.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
                return true;
            }

			case R.id.menu_fav: {

				// Writes the new flag to the database, then updates the field and the menu title
				// so they match the stored value.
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
			}

            case R.id.menu_refresh: {

                // A duplicate of the placeholder calculation, with the same percent conversion,
                // formula, use count update and keyboard hiding.
                double num;
				double per;
                double result;
				String returned;

				String checkVal = first_edit.getText().toString();
				String checkOther = second_edit.getText().toString();


				if (checkVal.equals("") || checkOther.equals("")){
					Toast.makeText(this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
				}
				else try{

					num = Double.parseDouble(first_edit.getText().toString())/100;
					per = Double.parseDouble(second_edit.getText().toString());


                    result = ((Math.pow((1 + num), (1/per))-1)*per);
                    result = result*100;

					DecimalFormat df = new DecimalFormat("#,##0.00");
					returned = df.format(result);

					long unixTime = System.currentTimeMillis() / 1000;

					//update usage information
					mDbHelper.updateUsed(mRowId, "times", unixTime, (++usenum));

                    placeholder.setVisibility(View.GONE);
					results.setText(returned+"%");
					results.setVisibility(View.VISIBLE);

				}
				catch (NumberFormatException e) {
					Toast.makeText(nominal_interest.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
				}
				InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				mgr.hideSoftInputFromWindow(first_edit.getWindowToken(),0);

                return true;
            }

			case R.id.menu_clear: {

				// Resets the three inputs and the result and brings back the placeholder; the
				// database row is not touched.
				first_edit.setText("");
				second_edit.setText("");
				third_edit.setText("");

				results.setText("");

                results.setVisibility(View.GONE);
                placeholder.setVisibility(View.VISIBLE);

				return true;
			}

		}
		// Lets the superclass handle any item not matched above.
		return super.onMenuItemSelected(featureId, item);
	}

}
