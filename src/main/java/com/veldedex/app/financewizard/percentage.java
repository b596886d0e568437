/*
 * Runs a percentage calculator screen. onCreate chooses the layout from the saved theme flag, sets
 * the field labels, and loads the favorite flag and use count for the row named by the Intent's id
 * extra. The placeholder text and the refresh menu item both divide the first number by the
 * second, show the result as a percentage, and store a raised use count with a time in seconds.
 * The remaining menu items copy or share the inputs and result, clear the fields, show the
 * formula, or toggle the favorite flag that the menu title reflects.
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

public class percentage extends Activity {


	private TableLayout tlayout;

    private TextView value_text;

    private EditText first_edit;
    private TextView first_text;
    private EditText second_edit;
    private TextView second_text;

	private TextView date_view;
	private TextView placeholder;
	private Menu menu;

	private EditText results;
    private EditText third_edit;
    private TextView third_text;
    private TextView undo_button;
	String curr;
	ArrayList<Long> myArr = new ArrayList<Long>();

	private long isFavorite = 0;
	private long mRowId;
	private long usenum;
	private String use_name;

	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;
	static final int DATE_DIALOG_ID = 0;
	static final int TIME_DIALOG_ID = 1;

	private listDB mDbHelper;

	private String PREF_FILE_NAME= "PrefFile";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A missing theme preference falls back to the light layout, and a missing currency
		// preference to "$".
		SharedPreferences settings = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
		Boolean theme_pref = settings.getBoolean("dark_theme", false);
		if (theme_pref) {
			setContentView(R.layout.two_dark);
		}
		else
			setContentView(R.layout.two);

        SpannableString s = new SpannableString("Finance Wizard");
        s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ActionBar actionBar = getActionBar();
        actionBar.setTitle(s);

		// Set their currency to be what they choose
		curr = settings.getString("currency_pref", "$");

		// The text labels for the edit text boxes
        first_text = (TextView) findViewById(R.id.Question_text);
        second_text = (TextView) findViewById(R.id.Answer_text);
        third_text = (TextView) findViewById(R.id.upcoming);
        value_text = (TextView) findViewById(R.id.image_text);

        // Only the first two fields take part in the calculation; the third is only cleared by the
        // clear item.
        first_text.setText("Number 1");
        second_text.setText("Number 2");
        third_text.setText("Number of periods");
        value_text.setText("Value");

		// Clickable text that acts as the calculate button
		placeholder = (TextView) findViewById(R.id.image_placeholder);

		third_edit = (EditText) findViewById(R.id.date_text);
		first_edit = (EditText) findViewById(R.id.question);

		results = (EditText) findViewById(R.id.results);
        second_edit = (EditText) findViewById(R.id.answer_edit);





		tlayout = (TableLayout) findViewById(R.id.TableLayout05);

		// Opened here and closed in onDestroy; the database calls below and in the handlers rely
		// on this connection.
		mDbHelper = new listDB(this);
		mDbHelper.open();

		// An id long extra is expected; its row supplies the fav, used_num and used values read
		// next.
		Bundle extras = getIntent().getExtras();
		mRowId = extras.getLong("id");
		Cursor nCursor = mDbHelper.fetchDeck(mRowId);
		isFavorite = nCursor.getLong(nCursor
				.getColumnIndexOrThrow("fav"));
		usenum = nCursor.getLong(nCursor
				.getColumnIndexOrThrow("used_num"));
		// The activity manages this cursor's lifecycle from here on.
		startManagingCursor(nCursor);

		usenum = nCursor.getLong(nCursor
				.getColumnIndexOrThrow("used_num"));

		use_name = nCursor.getString(nCursor
				.getColumnIndexOrThrow("used"));

		placeholder.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Empty fields stop here; non-numeric text passes this check and is caught as a
				// NumberFormatException.
				if (first_edit.getText().toString().equals("")|| second_edit.getText().toString().equals("")) {
					Toast.makeText(percentage.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
				} else try {
                    double svalue = Double.parseDouble(first_edit.getText().toString());
                    double evalue = Double.parseDouble(second_edit.getText().toString());
					// Expresses the first number as a percentage of the second: 50 and 200 give
					// 5000/200 = 25.0, and 1 and 3 give 33.333.... A second number of 0 gives
					// Infinity, or NaN when both are 0, and these print as text.
					double perc = (100*svalue)/evalue;
					perc = roundTwoDecimals(perc);



					// With 50 and 200 this reads "50.0 is 25.0% of 200.0".
					String use_string = Double.toString(svalue) + " is " + Double.toString(perc) + "% of " + Double.toString(evalue);
					// The time is in whole seconds, and the row's count is raised by one.
					long curTime = System.currentTimeMillis() / 1000;
					// The pre-increment keeps usenum equal to the stored count for the next
					// calculation.
					mDbHelper.updateUsed(mRowId, "times",  curTime,
							++usenum);
					placeholder.setVisibility(View.GONE);
					results.setText("" + use_string);
					results.setVisibility(View.VISIBLE);
				} catch (NumberFormatException e) {
					Toast.makeText(percentage.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
				}

				// Runs on every tap, so the keyboard closes even after an error toast.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);

			}
		});

	}

    /**
     * Keeps at most three decimal places, rounding half-even, and parses the text back; US symbols
     * make the separator a dot whatever the device locale. Infinity and NaN are returned
     * untouched.
     */
    public double roundTwoDecimals(double d) {
        if (Double.isInfinite(d) || Double.isNaN(d)) return d;
        DecimalFormat twoDForm = new DecimalFormat("#.###", new DecimalFormatSymbols(Locale.US));
        return Double.valueOf(twoDForm.format(d));
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mDbHelper.close();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.card_menu, menu);
		// Saved so updateMenuTitles can find the favorite item; it must be set before that method
		// runs.
		this.menu = menu;
		updateMenuTitles();
		return true;
	}

	private void updateMenuTitles() {
		menu.findItem(R.id.menu_copy);
		MenuItem favorite = menu.findItem(R.id.menu_fav);
		// The title treats only 1 as a favorite, but the toggle treats every nonzero value as one.
		if (isFavorite == 1) {
			favorite.setTitle("Remove from favorites");
		} else {
			favorite.setTitle("Add to favorites");
		}
	}


	/**
	 * Dialog showing the formula text, with a Copy button that places it on the clipboard.
	 */
	private void showFormula() {

        final AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Formula");
        final TextView formula = new TextView(this);

        formula.setPadding(14, 14, 14, 14);
        formula.setTextSize(16);

        final StringBuilder built_info = new StringBuilder();

        built_info.append("(num1 x 100)/num2)");

        formula.setText(built_info.toString());

        alert.setView(formula);

        alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                ClipboardManager clipboard = (ClipboardManager)
                        getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = android.content.ClipData.newPlainText("Percentage",formula.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(percentage.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
            }
        });

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Canceled.
            }
        });

        alert.show();
	}

	/**
	 * Items handled here return true; unknown items defer to the superclass.
	 */
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		boolean returnValue = true;
		switch (item.getItemId()) {

		case R.id.menu_formula:
			showFormula();
			break;
		case R.id.menu_copy:
			ClipboardManager clipboard = (ClipboardManager)
		    		getSystemService(Context.CLIPBOARD_SERVICE);
            // Labels and raw field text come first, then the result box, which is empty until a
            // calculation has run.
            String use1 = first_text.getText().toString() + ": ";
            String use_string1 = first_edit.getText().toString() + "\n";
            String use2 = second_text.getText().toString() + ": ";
            String use_string2 = second_edit.getText().toString() + "\n";
			String use_string = "Calculated value: "
					+ results.getText().toString();

			 ClipData clip = android.content.ClipData.newPlainText("Percentage",
	                    use1 + use_string1 + use2 + use_string2 + use_string);
			 clipboard.setPrimaryClip(clip);
			 Toast.makeText(percentage.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
			break;
		case R.id.menu_fav:
			long curTime = System.currentTimeMillis() / 1000;
			// Updating the database, then the flag, then the title keeps them in step.
			if (isFavorite == 0) {
				mDbHelper.updateFav(mRowId, 1);
				isFavorite = 1;
				Toast.makeText(percentage.this, "Added to favorites", Toast.LENGTH_SHORT)
						.show();
			} else {
				mDbHelper.updateFav(mRowId, 0);
				isFavorite = 0;
				Toast.makeText(percentage.this, "Removed from favorites", Toast.LENGTH_SHORT)
						.show();
			}
			updateMenuTitles();
			break;
		case R.id.menu_share:
			Intent i = new Intent(android.content.Intent.ACTION_SEND);
			i.setType("text/plain");
			i.putExtra(android.content.Intent.EXTRA_SUBJECT, "Percentage");
            // Same text as the copy item, offered through a send chooser.
            String use_1 = first_text.getText().toString() + ": ";
            String use_string_1 = first_edit.getText().toString() + "\n";
            String use_2 = second_text.getText().toString() + ": ";
            String use_string_2 = second_edit.getText().toString() + "\n";
			String use_string_a = "Calculated value: "
					+ results.getText().toString();
			i.putExtra(android.content.Intent.EXTRA_TEXT,
					 use_1 + use_string_1 + use_2 + use_string_2 + use_string_a);
			startActivity(Intent.createChooser(i, "Share..."));
			break;
		case R.id.menu_clear:
            // Brings back the placeholder and hides the result; the stored count and favorite flag
            // stay.
            first_edit.setText("");
            second_edit.setText("");
			third_edit.setText("");
			results.setText("");
			results.setVisibility(View.GONE);
			placeholder.setVisibility(View.VISIBLE);
			break;
		case R.id.menu_refresh:
			// Same steps as the placeholder tap, including the use-count write.
			if (first_edit.getText().toString().equals("")|| second_edit.getText().toString().equals("")) {
				Toast.makeText(this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
			} else try {
                double svalue = Double.parseDouble(first_edit.getText().toString());
                double evalue = Double.parseDouble(second_edit.getText().toString());
				double perc = (100*svalue)/evalue;
				perc = roundTwoDecimals(perc);

				// use_string is the local declared in the copy case and curTime the one from the
				// favorite case; the switch cases share one scope.
				use_string = Double.toString(svalue) + " is " + Double.toString(perc) + "% of " + Double.toString(evalue);
				curTime = System.currentTimeMillis() / 1000;
				mDbHelper.updateUsed(mRowId, "times", curTime,
						++usenum);
				placeholder.setVisibility(View.GONE);
				results.setText("" + use_string);
				results.setVisibility(View.VISIBLE);
			} catch (NumberFormatException e) {
				Toast.makeText(percentage.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
			}
			// The keyboard closes whichever branch ran above.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);

			break;
		default:
			returnValue = super.onMenuItemSelected(featureId, item);
			break;
		}

		return returnValue;
	}
}
