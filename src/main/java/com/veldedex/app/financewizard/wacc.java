/*
 * Implements a calculator screen for the weighted average cost of capital. onCreate picks a light
 * or dark layout from shared preferences, binds five input fields, and loads the favorite flag and
 * usage count for the record whose id arrives in the launching intent. Tapping the placeholder
 * view, or choosing the refresh menu item, parses the inputs, computes a percentage, bumps the
 * stored usage count and shows the result. Other menu items copy or share the inputs and result as
 * text, show the formula, toggle the favorite flag in the database, or clear the form. The
 * database helper opened in onCreate is closed in onDestroy.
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

public class wacc extends Activity {

	private long mRowId;
	private listDB mDbHelper;
	private EditText first_edit, second_edit, third_edit, four_edit, results, five_edit;
	private TextView first_text, second_text, third_text,value_text, four_text, placeholder, undo_button, date_view;
	private String use_name;
	/**
	 * Usage count from the used_num column. Each successful calculation pre-increments it and
	 * writes it back, so repeated calculations in one visit keep counting up from this in-memory
	 * value.
	 */
	private long usenum;
    private Menu menu;
    String curr;

	/**
	 * Mirrors the record's fav column. The menu title treats only 1 as favorite, while the toggle
	 * tests for exactly 0 and otherwise writes 0.
	 */
	private long isFavorite = 0;

	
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
		// The preference chooses between the dark and light layouts. Both layouts must define
		// every view id looked up below, because findViewById returns null for an id that is
		// missing from the inflated layout.
		if(theme_pref==true){
		setContentView(R.layout.five_dark);} else{
			setContentView(R.layout.five);
		}
		// The whole title string gets a single span with the named typeface, and inclusive flags
		// on both ends.
		SpannableString s = new SpannableString("Finance Wizard");
        s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(), 
        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		ActionBar actionbar = getActionBar();
		actionbar.setTitle(s);

				curr = settings.getString("currency_pref", "$");

		first_text = (TextView)findViewById(R.id.Question_text);
		second_text = (TextView)findViewById(R.id.Answer_text);
		third_text = (TextView)findViewById(R.id.upcoming);
		value_text = (TextView)findViewById(R.id.image_text);
		four_text = (TextView)findViewById(R.id.TextView01);
		// Only the heading is set in code. The input labels come from the layout and are read back
		// when the inputs are copied or shared.
		value_text.setText("WACC");
		placeholder = (TextView)findViewById(R.id.image_placeholder);

		third_edit = (EditText)findViewById(R.id.date_text);
		first_edit = (EditText)findViewById(R.id.question);
		four_edit = (EditText)findViewById(R.id.EditText01);
		five_edit = (EditText)findViewById(R.id.EditText02);

		results = (EditText)findViewById(R.id.results);
		second_edit = (EditText)findViewById(R.id.answer_edit);
		tlayout = (TableLayout)findViewById(R.id.TableLayout05);
		mDbHelper=new listDB(this);
		mDbHelper.open();
        // The launching intent must carry extras with a long under "id". That row supplies the
        // favorite flag, the usage count and the name.
        mRowId = getIntent().getExtras().getLong("id");
        Cursor nCursor = mDbHelper.fetchDeck(mRowId);
        isFavorite = nCursor.getLong(nCursor.getColumnIndexOrThrow("fav"));
        usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
        // Handing the cursor to the activity ties its lifecycle to this screen, so it is not
        // closed by hand here.
        startManagingCursor(nCursor);

        usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
        use_name = nCursor.getString(
                nCursor.getColumnIndexOrThrow("used"));

		// The placeholder doubles as the calculate button. A successful result hides it, so later
		// recalculations go through the refresh menu item until the form is cleared.
		placeholder.setOnClickListener(new View.OnClickListener()
		{
		

		public void onClick(View v)
		{
					// Only empty fields are rejected here. Any other unparseable text is caught
					// below.
					if(first_edit.getText().toString().equals("") || second_edit.getText().toString().equals("") ||
						third_edit.getText().toString().equals("") || four_edit.getText().toString().equals("") ||
						five_edit.getText().toString().equals(""))
				{
					Toast toast = Toast.makeText(wacc.this,"One or more required fields is blank", Toast.LENGTH_SHORT);
					toast.show();
				}
				else
				{
					try {
					// Both rates and the tax rate are entered as percentages and divided by 100.
					// The equity and debt values are used as entered.
					double cs = (Double.parseDouble(first_edit.getText().toString()))/100;
					double stock_value = Double.parseDouble(second_edit.getText().toString());
					double cd =(Double.parseDouble(third_edit.getText().toString()))/100;
					double bond_value = Double.parseDouble(four_edit.getText().toString());
					double t =(Double.parseDouble(five_edit.getText().toString()))/100;
					double vc = stock_value+bond_value;
					// vc is V = E + D, and each weight is that part's share of V. Example: Re 10,
					// E 600, Rd 5, D 400, T 30 gives 0.6*0.10 + 0.4*0.05*0.7 = 0.06 + 0.014 =
					// 0.074, which is shown as 7.40%.
					double wacc_value = ((stock_value/vc)*cs) + (((bond_value/vc)*cd)*(1-t));
					wacc_value = wacc_value*100;

					// The pattern always shows two decimals and groups thousands, using the
					// default locale's separators.
					DecimalFormat formatter = new DecimalFormat("#,##0.00");
                    long usetime = System.currentTimeMillis()/1000;
                    // The time is stored in whole seconds since the epoch. The counter is
                    // pre-incremented, so the stored value already includes this calculation. This
                    // write is reached only when all five fields parse.
                    mDbHelper.updateUsed(mRowId, "times", usetime, ++usenum);

					// Swapping the placeholder for the result field is what removes the tap
					// target.
					placeholder.setVisibility(View.GONE);
					results.setText(formatter.format(wacc_value)+"%");
					results.setVisibility(View.VISIBLE);
					} catch (NumberFormatException e) {
						// Any field that Double.parseDouble rejects lands here. Nothing is written
						// to the database and the previous result stays as it was.
						Toast.makeText(wacc.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
					}
				}
					// The keyboard is dismissed on every tap, whether the calculation succeeded,
					// hit a blank field or failed to parse.
					InputMethodManager imm = (InputMethodManager)getSystemService(
						      Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
			}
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
		// Kept so that updateMenuTitles can find the favorite item again when the flag is toggled
		// later.
		this.menu = menu;
        updateMenuTitles();

		return true;
	}

    /**
     * Sets the favorite item's title from isFavorite. It relies on menu, which onCreateOptionsMenu
     * assigns before any item can be selected.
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
     * Shows the legend and the expression in a dialog. Copy reads the text back from the TextView,
     * so the copied text always matches what is displayed.
     */
    private void showFormula() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle("Formula");
        final TextView formula = new TextView(this);
        formula.setPadding(14,14,14,14);
        formula.setTextSize(16);
        StringBuilder messageBuilder = new StringBuilder();
        messageBuilder.append("E = Market value of the company's equity").append("\n");
        messageBuilder.append("D = Market value of the company's debt").append("\n");
        messageBuilder.append("V = Total Market Value of the company (E + D)").append("\n");
        messageBuilder.append("Re = Cost of Equity").append("\n");
        messageBuilder.append("Rd = Cost of Debt ").append("\n");
        messageBuilder.append("T= Tax Rate").append("\n");
        messageBuilder.append("------------------------------").append("\n");
        messageBuilder.append("WACC = ((E/V) * Re) + [((D/V) * Rd)*(1-T)]");
        formula.setText(messageBuilder.toString());
        alert.setView(formula);

        alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = android.content.ClipData.newPlainText("WACC", formula.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast toast = Toast.makeText(wacc.this, "Copied to clipboard", Toast.LENGTH_SHORT);
                toast.show();
            }
        });

        // Cancel needs no action, because the dialog closes itself when any of its buttons is
        // pressed.
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });

        alert.show();
    }


	//Called when user selects an item from options menu
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {


            // Builds one "label: value" line per input from the current views, then the result
            // text. The result text is empty if nothing has been computed yet or after a clear.
            // The tax label is fixed in code rather than read from a view.
            case R.id.menu_copy:
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                String s1 = first_text.getText().toString() + ": ";
                String s2 = first_edit.getText().toString() + "\n";
                String t1 = second_text.getText().toString() + ": ";
                String t2 = second_edit.getText().toString() + "\n";
                String u1 = third_text.getText().toString() + ": ";
                String u2 = third_edit.getText().toString() + "\n";
                String v1 = four_text.getText().toString() + ": ";
                String v2 = four_edit.getText().toString() + "\n";
                String w1 = "Corporate tax rate (%): ";
                String w2 = five_edit.getText().toString() + "\n";
                String x = "Calculated value: " + results.getText().toString();
                ClipData clip = android.content.ClipData.newPlainText("WACC", s1 + s2 + t1 + t2 + u1 + u2 + v1 + v2 +w1 + w2 + x);


                clipboard.setPrimaryClip(clip);
                Toast toast = Toast.makeText(this, "Copied to clipboard", Toast.LENGTH_SHORT);
                toast.show();
                return true;

		    // Sends the same text as the copy case through a chooser. It reuses the string
		    // variables declared in the copy case, since all cases share one switch scope.
		    case R.id.menu_share:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "WACC");
                s1 = first_text.getText().toString() + ": ";
                s2 = first_edit.getText().toString() + "\n";
                t1 = second_text.getText().toString() + ": ";
                t2 = second_edit.getText().toString() + "\n";
                u1 = third_text.getText().toString() + ": ";
                u2 = third_edit.getText().toString() + "\n";
                v1 = four_text.getText().toString() + ": ";
                v2 = four_edit.getText().toString() + "\n";
                w1 = "Corporate tax rate (%): ";
                w2 = five_edit.getText().toString() + "\n";
                x = "Calculated value: " + results.getText().toString();
                shareIntent.putExtra(Intent.EXTRA_TEXT, s1 + s2 + t1 + t2 + u1 + u2 + v1 + v2 +w1 + w2 + x);
                startActivity(Intent.createChooser(shareIntent, "Share..."));
                return true;

            case R.id.menu_formula:
                showFormula();
                return true;

            // Flips the flag between 0 and 1, writes it through the helper, then refreshes the
            // menu title to match.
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

            // Repeats the placeholder's calculation step for step. This is the only way to
            // recalculate once the placeholder is hidden, so any change to the formula must be
            // made in both places.
            case R.id.menu_refresh:
                if(first_edit.getText().toString().equals("") || second_edit.getText().toString().equals("") ||
                        third_edit.getText().toString().equals("") || four_edit.getText().toString().equals("") ||
                        five_edit.getText().toString().equals(""))
                {
                    Toast toast4 = Toast.makeText(wacc.this,"One or more required fields is blank", Toast.LENGTH_SHORT);
                    toast4.show();
                }
                else
                {
                    try {
                    double cs = (Double.parseDouble(first_edit.getText().toString()))/100;
                    double stock_value = Double.parseDouble(second_edit.getText().toString());
                    double cd =(Double.parseDouble(third_edit.getText().toString()))/100;
                    double bond_value = Double.parseDouble(four_edit.getText().toString());
                    double t =(Double.parseDouble(five_edit.getText().toString()))/100;
                    double vc = stock_value+bond_value;
                    double wacc_value = ((stock_value/vc)*cs) + (((bond_value/vc)*cd)*(1-t));
                    wacc_value = wacc_value*100;

                    DecimalFormat formatter = new DecimalFormat("#,##0.00");
                    long usetime = System.currentTimeMillis()/1000;
                    mDbHelper.updateUsed(mRowId, "times", usetime, ++usenum);

                    placeholder.setVisibility(View.GONE);
                    results.setText(formatter.format(wacc_value)+"%");
                    results.setVisibility(View.VISIBLE);
                    } catch (NumberFormatException e) {
                        Toast.makeText(wacc.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
                    }
                }


                InputMethodManager imm1 = (InputMethodManager)getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm1.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
                return true;

		// Empties every input and the result, then restores the placeholder so that tapping it
		// calculates again.
		case R.id.menu_clear:
			first_edit.setText("");
			second_edit.setText("");
			third_edit.setText("");
			four_edit.setText("");
			five_edit.setText("");
			results.setText("");
			results.setVisibility(View.GONE);
			placeholder.setVisibility(View.VISIBLE);
			return true;
		}

		// Items not handled above fall through to the default handling.
		return super.onMenuItemSelected(featureId, item);
	}
}
