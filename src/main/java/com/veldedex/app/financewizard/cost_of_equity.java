/*
 * Computes a cost-of-equity percentage from three typed values (next year's dividend per share,
 * current share price and dividend growth percent) as dividend divided by price plus growth.
 * onCreate picks a light or dark layout from shared preferences and relabels the generic inputs.
 * It then opens the listDB helper and loads the favourite flag and use count for the row named by
 * the intent's "id" extra. Tapping the placeholder view or choosing the refresh item runs the same
 * check, parse and compute path, which writes a raised use count back and replaces the placeholder
 * with the formatted result. Other menu items clear the form, copy or share its text, show the
 * formula and toggle the favourite, and onDestroy closes the helper opened in onCreate.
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

/**
 * All views and row state are fields filled in onCreate, so the click listener and every menu
 * handler depend on onCreate having run first.
 */
public class cost_of_equity extends Activity
{
    //layout items
    ArrayList<Long> myArr = new ArrayList<Long>();
    private EditText first_edit;
    private EditText second_edit;
    private EditText third_edit;
    private EditText results;
    private TextView placeholder;
    private TextView first_text;
    private TextView second_text;
    private TextView third_text;
    private TextView value_text;
    private TextView undo_button;
    private TextView date_view;
    private TableLayout tlayout;
    static final int DATE_DIALOG_ID = 0;
    static final int TIME_DIALOG_ID = 1;
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;

    /**
     * Favourite flag read from the row's fav column; updateMenuTitles treats only 1 as favourite,
     * while the toggle treats anything other than 0 as favourite.
     */
    private long isFavorite = 0;
    /**
     * Row id taken from the intent's "id" extra; the initial fetch, the use-count updates and the
     * favourite updates all target this row.
     */
    private long mRowId;
    /**
     * Use count loaded from used_num; each successful calculation pre-increments it and passes the
     * new value to the database, so the field and the row move together.
     */
    private long usenum;
    String curr;
    private String use_name;
    /**
     * Shared-preferences file read in onCreate for the dark_theme and currency_pref keys.
     */
    private String PREF_FILE_NAME = "PrefFile";
    /**
     * Stored by onCreateOptionsMenu so updateMenuTitles can find the favourite item again after
     * each toggle.
     */
    private Menu menu;
    /**
     * Opened in onCreate and closed in onDestroy; between those calls it serves the row fetch,
     * use-count writes and favourite writes.
     */
    private listDB mDbHelper;

    /**
     * Order matters here: a layout must be set before any findViewById call, and mDbHelper must be
     * opened before the row is fetched.
     */
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.three);

        // MODE_PRIVATE limits the file to this app; the same settings object supplies both the
        // theme flag and the currency symbol.
        SharedPreferences settings = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
        Boolean theme_pref = settings.getBoolean("dark_theme", false);

        // Both layouts must contain every view id looked up below, since the lookups do not depend
        // on the theme and a missing id yields null.
        if (theme_pref == true)
        {
            setContentView(R.layout.three_dark);
        }
        else
        {
            setContentView(R.layout.three);
        }

        //action bar setup
        SpannableString s = new SpannableString("Finance Wizard");
        // Spanning 0 to length applies the TypefaceSpan to every character of the action-bar
        // title.
        s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ActionBar actionBar = getActionBar();
        actionBar.setTitle(s);

        // Falls back to "$" when currency_pref has never been saved.
        curr = settings.getString("currency_pref", "$");

        // The layout's ids are generic, so these four labels are set in code to fit this
        // calculation.
        first_text = (TextView) findViewById(R.id.Question_text);
        second_text = (TextView) findViewById(R.id.Answer_text);
        third_text = (TextView) findViewById(R.id.upcoming);
        value_text = (TextView) findViewById(R.id.image_text);

        //find the equation and apply given text values to them
        first_text.setText("Next years dividends per share");
        second_text.setText("Current market value of stock");
        third_text.setText("Growth rate of dividends (%)");
        value_text.setText("Cost of equity");

        //set up all the layout values
        placeholder = (TextView) findViewById(R.id.image_placeholder);
        // The view with id date_text is the third input and receives the growth-rate percentage.
        third_edit = (EditText) findViewById(R.id.date_text);
        first_edit = (EditText) findViewById(R.id.question);
        results = (EditText) findViewById(R.id.results);
        second_edit = (EditText) findViewById(R.id.answer_edit);
        tlayout = (TableLayout) findViewById(R.id.TableLayout05);

        //capture information from the bundle
        mDbHelper = new listDB(this);
        mDbHelper.open();
        // getExtras() returns null when the starting intent carries no extras, and getLong returns
        // 0 when "id" is absent, so callers must put the row id in the intent.
        mRowId = getIntent().getExtras().getLong("id");

        Cursor nCursor = mDbHelper.fetchDeck(mRowId);
        isFavorite = nCursor.getLong(nCursor.getColumnIndexOrThrow("fav"));
        usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
        // startManagingCursor ties the cursor's lifetime to the activity, which is why it is not
        // closed in this method.
        startManagingCursor(nCursor);

        // Get the stuff out of the database
        usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
        use_name = nCursor.getString(nCursor.getColumnIndexOrThrow("used"));

        ////////////////////
        /// BUTTON LISTENER
        ////////////////////
        placeholder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only exactly empty fields are caught here. Any other non-numeric text reaches
                // Double.parseDouble, and its NumberFormatException is reported with a toast.
                if(first_edit.getText().toString().equals("") || second_edit.getText().toString().equals("") || third_edit.getText().toString().equals("")) {
                    Toast.makeText(cost_of_equity.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
                }
                else {
                    //cost of equity calculation
                    try {
                    double num1 = Double.parseDouble(first_edit.getText().toString()); //next years DPS
                    double num2 = Double.parseDouble(second_edit.getText().toString()); //Current market price of stock
                    // Dividing by 100 turns a typed percentage such as 5 into the fraction 0.05
                    // that is added to the yield.
                    double num3 = Double.parseDouble(third_edit.getText().toString())/100; //Growth rate of dividends (%)
                    // Only an exact zero is refused; a negative price passes and yields a negative
                    // dividend yield term.
                    if (num2 == 0) {
                        Toast.makeText(cost_of_equity.this, "Share price cannot be zero", Toast.LENGTH_SHORT).show();
                    } else {
                    // Example: 2 / 40 = 0.05, plus 0.05 growth = 0.10, times 100 = 10.00%. A price
                    // of 0 is refused above with a toast.
                    double overall = ((num1/num2) + num3) * 100;

                    // Two fixed decimals with grouping, so 1234.5 shows as 1,234.50 in an English
                    // locale.
                    DecimalFormat df = new DecimalFormat("#,##0.00");
                    // Current time in whole seconds rather than milliseconds, passed along with
                    // the new count.
                    long date = System.currentTimeMillis() / 1000;

                    //update number of times used
                    mDbHelper.updateUsed(mRowId, "times", date, ++usenum);

                    //update text
                    placeholder.setVisibility(View.GONE);
                    results.setText(df.format(overall)+"%"); //formatted
                    results.setVisibility(View.VISIBLE);
                    }
                    } catch (NumberFormatException e) {
                        Toast.makeText(cost_of_equity.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
                    }
                }
                //hide keyboard
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
            }
        });

    }

    /**
     * Releases the helper opened in onCreate; the managed cursor is left to the activity.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        mDbHelper.close();
    }

    /**
     * Keeps a reference to the inflated menu so the favourite item can be retitled later;
     * returning true lets the menu be shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.card_menu, menu);

        this.menu = menu;
        updateMenuTitles(); //puts the word "add" or "remove" on the fav item

        return true;
    }

    private void updateMenuTitles()
    {
        MenuItem menuFavorite = menu.findItem(R.id.menu_fav);
        if (isFavorite == 1) {
            menuFavorite.setTitle("Remove from favorites");
        } else {
            menuFavorite.setTitle("Add to favorites");
        }
    }

    /**
     * Shows the formula in a dialog; the TextView is final so the Copy listener can read its text
     * after show() returns.
     */
    private void showFormula ()
    {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Formula");

        final TextView formula = new TextView(this);
        formula.setPadding(14, 14, 14, 14);
        formula.setTextSize(16);
        formula.setText(new StringBuilder()
                .append("Cost of Equity = (Next Year's dividends per share / Current market value of stock) + Growth rate of dividends")
                .toString());
        alert.setView(formula);

        // Copies the displayed formula under the clip label "Cost of equity"; an AlertDialog
        // button closes the dialog after its listener runs.
        alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Cost of equity", formula.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(cost_of_equity.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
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
     * Handled ids return true to mark the selection as consumed; unknown ids go to the superclass.
     */
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {

        switch (item.getItemId()) {

            // Returns the screen to its start state, with the placeholder visible again so a tap
            // can recalculate.
            case R.id.menu_clear:

                //reset views to empty strings
                first_edit.setText("");
                second_edit.setText("");
                third_edit.setText("");
                results.setText("");
                results.setVisibility(View.GONE);
                placeholder.setVisibility(View.VISIBLE);

                return true;

            case R.id.menu_formula:

                //display formula
                showFormula();

                return true;

            // Repeats the placeholder listener's check, parse, compute and store path, so changes
            // to the formula or validation must be made in both places.
            case R.id.menu_refresh:

                if(first_edit.getText().toString().equals("") || second_edit.getText().toString().equals("") || third_edit.getText().toString().equals("")) {
                    Toast.makeText(cost_of_equity.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
                }
                else {

                    //cost of equity calculation
                    try {
                    double num1 = Double.parseDouble(first_edit.getText().toString()); //next years DPS
                    double num2 = Double.parseDouble(second_edit.getText().toString()); //Current market price of stock
                    double num3 = Double.parseDouble(third_edit.getText().toString())/100; //Growth rate of dividends (%)
                    if (num2 == 0) {
                        Toast.makeText(cost_of_equity.this, "Share price cannot be zero", Toast.LENGTH_SHORT).show();
                    } else {
                    double overall = ((num1/num2) + num3) * 100;
                    DecimalFormat df = new DecimalFormat("#,##0.00");
                    long date = System.currentTimeMillis() / 1000;

                    //update number of times used
                    mDbHelper.updateUsed(mRowId, "times", date, ++usenum);

                    //update text
                    placeholder.setVisibility(View.GONE);
                    results.setText(df.format(overall)+"%"); //formatted
                    results.setVisibility(View.VISIBLE);
                    }
                    } catch (NumberFormatException e) {
                        Toast.makeText(cost_of_equity.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
                    }
                }

                //hide keyboard
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);

                return true;

            // Builds label-colon-value lines, for example "Next years dividends per share: 2",
            // ending with "Calculated value: " plus the result text, which is empty before any
            // calculation or after clear.
            case R.id.menu_copy:

                //copy info to clipboard
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                String question = first_text.getText().toString()+": ";
                String first = first_edit.getText().toString()+"\n";
                String answer = second_text.getText().toString()+": ";
                String anss = second_edit.getText().toString()+"\n";
                String upcoming = third_text.getText().toString()+": ";
                String us = third_edit.getText().toString()+"\n";
                String calc = "Calculated value: " + results.getText().toString();
                String clip_text = question+first +answer+anss +upcoming+us +calc;
                ClipData clip = ClipData.newPlainText("Cost of equity", clip_text);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(cost_of_equity.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();

                return true;

            // Sends the same text as the copy case through a system chooser, with a subject line
            // for apps that use one.
            case R.id.menu_share:

                //share textual information
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Cost of equity");
                String question_label = first_text.getText().toString()+": ";
                String question_value = first_edit.getText().toString()+"\n";
                String answer_label = second_text.getText().toString()+": ";
                String ans = second_edit.getText().toString()+"\n";
                String upcoming_label = third_text.getText().toString()+": ";
                String upcoming_value = third_edit.getText().toString()+"\n";
                String calculation = "Calculated value: " + results.getText().toString();
                String text = question_label+question_value +answer_label+ans +upcoming_label+upcoming_value +calculation;
                shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                startActivity(Intent.createChooser(shareIntent, "Share..."));

                return true;

            case R.id.menu_fav:

                //favorite or unfavorite based on current state
                // The database is updated before the local flag, and the title is refreshed last,
                // so the menu matches the stored state.
                if (isFavorite == 0)
                {
                    mDbHelper.updateFav(mRowId, 1);
                    isFavorite = 1;
                    Toast.makeText(cost_of_equity.this, "Added to favorites", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    mDbHelper.updateFav(mRowId, 0);
                    isFavorite = 0;
                    Toast.makeText(cost_of_equity.this, "Removed from favorites", Toast.LENGTH_SHORT).show();
                }
                // Called after either branch so the title reads remove once isFavorite is 1 and
                // add once it is 0.
                updateMenuTitles();

                return true;

            default:
                return super.onMenuItemSelected(featureId, item);
        }
    }
}
