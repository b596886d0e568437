/*
 * Implements a calculator screen for the present value of a zero coupon bond. onCreate chooses the
 * light or dark layout from shared preferences, labels the three inputs in code, and loads the
 * favorite flag and usage count for the record id passed in the launching intent. Tapping the
 * placeholder, or choosing the refresh menu item, parses face value, yield and years, discounts
 * the face value, records the use in the database and shows the result with the preferred currency
 * symbol. The menu also copies or shares the inputs with the result, shows the formula, toggles
 * the favorite flag, or clears the form.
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
import java.util.ArrayList;

public class zero_coupon extends Activity {

	private long mRowId;
	private listDB mDbHelper;
	private EditText first_edit, second_edit, third_edit, results;
	private TextView first_text, second_text, third_text,value_text, placeholder, undo_button, date_view;
	private String use_name;
    private Menu menu;

	/**
	 * Mirrors the record's fav column. The menu title treats only 1 as favorite, while the toggle
	 * tests for exactly 0.
	 */
	private long isFavorite = 0;
    String curr;
    /**
     * Usage count from used_num. It is pre-incremented and written back on each successful
     * calculation.
     */
    private long usenum;
	
	static final int DATE_DIALOG_ID = 0;
	static final int TIME_DIALOG_ID = 1;
	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;
	private TableLayout tlayout;
	ArrayList<Long> myArr = new ArrayList<Long>();
    private String PREF_FILE_NAME = "PrefFile";
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        SharedPreferences settings = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
        Boolean theme_pref = settings.getBoolean("dark_theme", false);
        // Both the dark and light layouts must define every id looked up below, or findViewById
        // returns null.
        if(theme_pref==true){
            setContentView(R.layout.three_dark);} else{
            setContentView(R.layout.three);
        }
        SpannableString s = new SpannableString("Finance Wizard");
        s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(), 
        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		ActionBar actionbar = getActionBar();
		actionbar.setTitle(s);



        // Currency symbol from preferences, "$" if unset. It is put in front of the result text.
        curr = settings.getString("currency_pref", "$");

		first_text = (TextView)findViewById(R.id.Question_text);
		second_text = (TextView)findViewById(R.id.Answer_text);
		third_text = (TextView)findViewById(R.id.upcoming);
		value_text = (TextView)findViewById(R.id.image_text);
		// The labels are set here rather than in the layout, and the copy and share text reads
		// them back from these views.
		first_text.setText("Face value");
		second_text.setText("Rate/yield (%)");
		third_text.setText("Time to maturity (years)");
		value_text.setText("Zero coupon bond value");
		placeholder = (TextView)findViewById(R.id.image_placeholder);

		third_edit = (EditText)findViewById(R.id.date_text);
		first_edit = (EditText)findViewById(R.id.question);

		results = (EditText)findViewById(R.id.results);
		second_edit = (EditText)findViewById(R.id.answer_edit);
		tlayout = (TableLayout)findViewById(R.id.TableLayout05);

		mDbHelper=new listDB(this);
		mDbHelper.open();

        // The launching intent must carry extras with a long under "id" naming the row to load.
        mRowId = getIntent().getExtras().getLong("id");
        Cursor nCursor = mDbHelper.fetchDeck(mRowId);
        isFavorite = nCursor.getLong(nCursor.getColumnIndexOrThrow("fav"));
        usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
        // The activity now manages this cursor's lifecycle, so it is not closed by hand.
        startManagingCursor(nCursor);

        usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
        use_name = nCursor.getString(
                nCursor.getColumnIndexOrThrow("used"));

		// The placeholder acts as the calculate button. It is hidden after a success, leaving the
		// refresh menu item for recalculation until a clear brings it back.
		placeholder.setOnClickListener(new View.OnClickListener()
		{

		public void onClick(View v)
		{

			// Only empty fields are rejected here. Any other unparseable text is caught
			// below.
			if(first_edit.getText().toString().equals("") || second_edit.getText().toString().equals("") ||
						third_edit.getText().toString().equals(""))
				{
					Toast toast = Toast.makeText(zero_coupon.this,"One or more required fields is blank", Toast.LENGTH_SHORT);
					toast.show();
				}
				else
				{
					try {
					double face_value = Double.parseDouble(first_edit.getText().toString());
					// The yield is entered as a percentage and becomes a fraction here. Years may
					// be fractional, because Math.pow takes a double exponent.
					double roi = (Double.parseDouble(second_edit.getText().toString()))/100;
					double time = Double.parseDouble(third_edit.getText().toString());
					// Discounts the face value by compound growth: F 1000, r 5, t 2 gives 1000 /
					// 1.05^2 = 1000 / 1.1025 ≈ 907.03. With zero years the face value comes back
					// unchanged.
					double value = face_value/Math.pow(1+roi, time);
					
					// Always two decimals, with thousands grouped using the default locale's
					// separators.
					DecimalFormat formatter = new DecimalFormat("#,##0.00");
                    long usetime = System.currentTimeMillis()/1000;
                    // Stores the time in epoch seconds and the pre-incremented count. This is
                    // reached only when all three fields parse.
                    mDbHelper.updateUsed(mRowId, "times", usetime, ++usenum);
					placeholder.setVisibility(View.GONE);
					// The symbol goes directly before the number, so the example above shows as
					// "$907.03".
					results.setText(curr+formatter.format(value));
					results.setVisibility(View.VISIBLE);
					} catch (NumberFormatException e) {
						// Reached when any field is not a number Double.parseDouble accepts. No
						// database write happens and the old result stays.
						Toast.makeText(zero_coupon.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
					}
				}
					// The keyboard is hidden after every tap, whatever the outcome.
					InputMethodManager imm = (InputMethodManager)getSystemService(
						      Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the open() call in onCreate.
		mDbHelper.close();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {


		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.card_menu, menu);
		// Kept so that updateMenuTitles can reach the favorite item when the flag changes.
		this.menu = menu;
        updateMenuTitles();

		return true;
	}

    /**
     * Relies on menu having been set by onCreateOptionsMenu, which happens before any item can be
     * chosen.
     */
    private void updateMenuTitles() {
        MenuItem fav = menu.findItem(R.id.menu_fav);
        if (isFavorite == 1) {
            fav.setTitle("Remove from favorites");
        } else {
            fav.setTitle("Add to favorites");
        }
    }

    /**
     * Builds the legend and the expression as one string. Copy reads it back from the TextView, so
     * the clipboard gets exactly what the dialog shows.
     */
    private void showFormula() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle("Formula");
        final TextView formula = new TextView(this);
        formula.setPadding(14,14,14,14);
        formula.setTextSize(16);
        StringBuilder messageBuilder = new StringBuilder();
        messageBuilder.append("F = Face value of bond").append("\n");
        messageBuilder.append("r = Rate or yield").append("\n");
        messageBuilder.append("t = Time to maturity").append("\n");
        messageBuilder.append("------------------------------").append("\n");
        messageBuilder.append("F/(1 + r)^t");
        formula.setText(messageBuilder.toString());
        alert.setView(formula);

        alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = android.content.ClipData.newPlainText("Zero coupon bond value", formula.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast toast = Toast.makeText(zero_coupon.this, "Copied to clipboard", Toast.LENGTH_SHORT);
                toast.show();
            }
        });

        // Nothing to do, because the dialog dismisses itself on any button.
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });

        alert.show();
    }


	//Called when user selects an item from options menu
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {


            // One "label: value" line per input, then the current result text, which is empty if
            // nothing has been computed or after a clear.
            case R.id.menu_copy:
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                String s1 = first_text.getText().toString() + ": ";
                String s2 = first_edit.getText().toString() + "\n";
                String t1 = second_text.getText().toString() + ": ";
                String t2 = second_edit.getText().toString() + "\n";
                String u1 = third_text.getText().toString() + ": ";
                String u2 = third_edit.getText().toString() + "\n";
                String x = "Calculated value: " + results.getText().toString();
                ClipData clip = android.content.ClipData.newPlainText("Zero coupon bond value", s1 + s2 + t1 + t2 + u1 + u2 + x);

                clipboard.setPrimaryClip(clip);
                Toast toast = Toast.makeText(this, "Copied to clipboard", Toast.LENGTH_SHORT);
                toast.show();
                return true;

		    // The same text as the copy case, reusing its variables because all cases share one
		    // switch scope, sent through a chooser.
		    case R.id.menu_share:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Zero coupon bond value");
                s1 = first_text.getText().toString() + ": ";
                s2 = first_edit.getText().toString() + "\n";
                t1 = second_text.getText().toString() + ": ";
                t2 = second_edit.getText().toString() + "\n";
                u1 = third_text.getText().toString() + ": ";
                u2 = third_edit.getText().toString() + "\n";
                x = "Calculated value: " + results.getText().toString();
                shareIntent.putExtra(Intent.EXTRA_TEXT, s1 + s2 + t1 + t2 + u1 + u2 + x);
                startActivity(Intent.createChooser(shareIntent, "Share..."));
                return true;

            case R.id.menu_formula:
                showFormula();
                return true;

            // Toggles the flag between 0 and 1 in both the database and memory, then updates the
            // menu title.
            case R.id.menu_fav:
                if (isFavorite == 0) {
                    mDbHelper.updateFav(mRowId, 1);
                    isFavorite = 1;
                    Toast toast1 = Toast.makeText(this, "Added to favorites", Toast.LENGTH_SHORT);
                    toast1.show();

                } else {
                    mDbHelper.updateFav(mRowId, 0);
                    isFavorite = 0;
                    Toast toast3 = Toast.makeText(this, "Removed from favorites", Toast.LENGTH_SHORT);
                    toast3.show();
                }
                updateMenuTitles();
                return true;

            // Duplicates the placeholder's calculation exactly, so a change to the formula or
            // formatting must be made in both places.
            case R.id.menu_refresh:
                if(first_edit.getText().toString().equals("") || second_edit.getText().toString().equals("") ||
                        third_edit.getText().toString().equals(""))
                {
                    Toast toast4 = Toast.makeText(zero_coupon.this,"One or more required fields is blank", Toast.LENGTH_SHORT);
                    toast4.show();
                }
                else
                {
                    try {
                    double face_value = Double.parseDouble(first_edit.getText().toString());
                    double roi = (Double.parseDouble(second_edit.getText().toString()))/100;
                    double time = Double.parseDouble(third_edit.getText().toString());
                    double value = face_value/Math.pow(1+roi,time);

                    DecimalFormat formatter = new DecimalFormat("#,##0.00");
                    long usetime = System.currentTimeMillis()/1000;
                    mDbHelper.updateUsed(mRowId, "times", usetime, ++usenum);
                    placeholder.setVisibility(View.GONE);
                    results.setText(curr+formatter.format(value));
                    results.setVisibility(View.VISIBLE);
                    } catch (NumberFormatException e) {
                        Toast.makeText(zero_coupon.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
                    }
                }
                InputMethodManager imm1 = (InputMethodManager)getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm1.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
                return true;

		// Empties the inputs and the result and restores the placeholder as the tap target.
		case R.id.menu_clear:
			first_edit.setText("");
			second_edit.setText("");
			third_edit.setText("");
			results.setText("");
			results.setVisibility(View.GONE);
			placeholder.setVisibility(View.VISIBLE);
			return true;
		}

		// Unhandled items go to the default handling.
		return super.onMenuItemSelected(featureId, item);
	}
}
