/*
 * Computes the Sharpe ratio, the excess of expected portfolio return over the risk-free rate
 * divided by the portfolio standard deviation, with all three entered as percentages. onCreate
 * picks the layout from a stored dark-theme flag, relabels the shared fields and loads this
 * calculator's row (favorite flag, use count) from listDB using the "id" extra. The calculation
 * runs when the placeholder is tapped or from the refresh menu item. Each successful run hides the
 * placeholder, shows the two-decimal ratio and passes an incremented use count with a seconds
 * timestamp to updateUsed. Menu items also clear, copy, share, show the formula and toggle the
 * favorite, whose title updateMenuTitles keeps current.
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

public class sharpe_ratio extends Activity {
    /**
     * Result box: hidden until a calculation succeeds, then shown in the placeholder's place until
     * the clear item swaps them back.
     */
    private EditText results;
    private Menu menu;
    private EditText first_edit;
    private EditText second_edit;
    private EditText third_edit;

    private TextView placeholder;

    private String use_name;
    /**
     * Use count seeded from the row's "used_num" column and pre-incremented on each successful
     * calculation.
     */
    private long usenum;
    private TextView undo_button;
    private TextView date_view;
    ArrayList<Long> myArr = new ArrayList<Long>();

    private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;

    private TextView first_text;
    private TextView second_text;
    private TextView third_text;
    private TableLayout tlayout;
    private TextView value_text;

    /**
     * Row id from the launching intent; every listDB call here is keyed by it.
     */
    private long mRowId;
    private listDB mDbHelper;

    /**
     * In-memory copy of the row's "fav" column, toggled between 0 and 1 by the favorite menu item.
     */
    private long isFavorite = 0;

    private String PREF_FILE_NAME = "PrefFile";
    /**
     * Currency symbol read from preferences; the ratio output here has no currency in it.
     */
    String curr;

    static final int DATE_DIALOG_ID = 0;
    static final int TIME_DIALOG_ID = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout set here is replaced right after, once the theme flag has been read.
        setContentView(R.layout.three);

        SharedPreferences use_settings = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
        // A missing key reads as false, so the light layout "three" is kept unless the flag was
        // stored as true.
        Boolean theme_pref = use_settings.getBoolean("dark_theme", false);

        if (theme_pref == true) {
            setContentView(R.layout.three_dark);
        }else{
            setContentView(R.layout.three);
        }

        Spannable s = new SpannableString("Finance Wizard");
        // The span covers the whole title from index 0 to its length.
        s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ActionBar actionBar = getActionBar();
        actionBar.setTitle(s);

        curr = use_settings.getString("currency_pref", "$");


        first_text = (TextView) findViewById(R.id.Question_text);
        second_text = (TextView) findViewById(R.id.Answer_text);
        third_text = (TextView) findViewById(R.id.upcoming);
        value_text = (TextView) findViewById(R.id.image_text);

        // Labels are written here so the shared layout serves this calculator; all three fields
        // feed the calculation.
        first_text.setText("Expected portfolio return (%)");
        second_text.setText("Risk free rate (%)");
        third_text.setText("Portfolio standard deviation (%)");
        value_text.setText("Sharpe ratio");

        placeholder =(TextView)findViewById(R.id.image_placeholder);

        third_edit = (EditText) findViewById(R.id.date_text);

        first_edit = (EditText) findViewById(R.id.question);

        results = (EditText) findViewById(R.id.results);

        second_edit = (EditText) findViewById(R.id.answer_edit);

        tlayout = (TableLayout) findViewById(R.id.TableLayout05);

        mDbHelper = new listDB(this);
        mDbHelper.open();

        // The launching intent must carry extras holding an "id" long.
        mRowId = this.getIntent().getExtras().getLong("id");
        Cursor nCursor = mDbHelper.fetchDeck(mRowId);

        // Columns are read at the cursor's current position, so fetchDeck must return it already
        // positioned on the row.
        isFavorite = nCursor.getLong(nCursor.getColumnIndexOrThrow("fav"));
        usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));

        // Hands the cursor to the activity, which manages it along with its own lifecycle.
        startManagingCursor(nCursor);

        usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));

        use_name = nCursor.getString(nCursor.getColumnIndexOrThrow("used"));


        placeholder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three fields are required; whitespace-only input is not caught here and
                // fails parsing instead.
                if (first_edit.getText().toString().equals("") || second_edit.getText().toString().equals("") || third_edit.getText().toString().equals("")) {
                    Toast.makeText(sharpe_ratio.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                    double val1 = Double.parseDouble(first_edit.getText().toString());
                    // Each percentage becomes a fraction; since the numerator and denominator are
                    // all scaled by the same 100, the ratio equals the one from the raw
                    // percentages.
                    val1 = val1 / 100;
                    double val2 = Double.parseDouble(second_edit.getText().toString());
                    val2 = val2 / 100;
                    double val3 = Double.parseDouble(third_edit.getText().toString());
                    val3 = val3 / 100;

                    //Expected portfolio rate of return − Risk free rate
                    //Portfolio standard deviation

                    double result = (val1 - val2) / val3;

                    // Groups thousands and fixes two decimals.
                    DecimalFormat df = new DecimalFormat("#,##0.00");

                    long now = System.currentTimeMillis() / 1000;

                    // The pre-increment updates the field before the call, so the stored and
                    // in-memory counts advance together; the time is in whole seconds.
                    mDbHelper.updateUsed(mRowId, "times", now, ++usenum);

                    placeholder.setVisibility(View.GONE);
                    // Concatenating with "" turns the formatted value into the text set on the
                    // result box.
                    results.setText("" + df.format(result));
                    results.setVisibility(View.VISIBLE);
                    } catch (NumberFormatException e) {
                        Toast.makeText(sharpe_ratio.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
                    }
                }

                // Runs after every outcome, including both error toasts, so the keyboard always
                // closes.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the listDB connection opened in onCreate.
        mDbHelper.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.card_menu, menu);
        // Keeps the menu so updateMenuTitles can reach the favorite item later.
        this.menu = menu;
        updateMenuTitles();
        return true;
    }

    private void updateMenuTitles() {

        MenuItem favMenuItem = menu.findItem(R.id.menu_fav);
        // Any value other than 1 shows the "Add" title.
        if (isFavorite == 1) {
            favMenuItem.setTitle("Remove from favorites");
        } else {
            favMenuItem.setTitle("Add to favorites");
        }
    }

    /**
     * Shows the formula text in a dialog whose Copy button puts that same text on the clipboard.
     */
    private void showFormula(){
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle("Formula");
        final TextView formula = new TextView(this);

        formula.setPadding(14,14,14,14);
        formula.setTextSize(16);

        StringBuilder block = new StringBuilder();

        block.append("Sharpe Ratio = (Expected portfolio return - Risk free rate) / Portfolio standard deviation");
        formula.setText(block.toString());

        alert.setView(formula);

        alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                ClipboardManager clipboard = (ClipboardManager)
                        getSystemService(CLIPBOARD_SERVICE);
                // Copies exactly the text displayed, so the dialog and the clipboard cannot
                // disagree.
                ClipData clip = ClipData.newPlainText("Sharpe ratio", formula.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(sharpe_ratio.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
            }
        });

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            // Left empty: pressing the button closes the dialog and does nothing else.
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });

        alert.show();

    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item){
        switch (item.getItemId()) {
            case R.id.menu_formula:
                showFormula();
                return true;
            case R.id.menu_refresh:
                // Same validation, arithmetic, use-count update and display as the placeholder
                // tap, so a change to one must be mirrored in the other.
                if (first_edit.getText().toString().equals("") || second_edit.getText().toString().equals("") || third_edit.getText().toString().equals("")) {
                    Toast.makeText(this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                    double val1 = Double.parseDouble(first_edit.getText().toString());
                    val1 = val1 / 100;
                    double val2 = Double.parseDouble(second_edit.getText().toString());
                    val2 = val2 / 100;
                    double val3 = Double.parseDouble(third_edit.getText().toString());
                    val3 = val3 / 100;

                    double result = (val1 - val2) / val3;

                    DecimalFormat df = new DecimalFormat("#,##0.00");

                    long now = System.currentTimeMillis() / 1000;

                    mDbHelper.updateUsed(mRowId, "times", now, ++usenum);

                    placeholder.setVisibility(View.GONE);
                    results.setText("" + df.format(result));
                    results.setVisibility(View.VISIBLE);
                    } catch (NumberFormatException e) {
                        Toast.makeText(sharpe_ratio.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
                    }
                }

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);

                return true;
            case R.id.menu_clear:
                // Clears every field and the result, then shows the placeholder again so tapping
                // it can recalculate.
                first_edit.setText("");
                second_edit.setText("");
                third_edit.setText("");
                results.setText("");
                results.setVisibility(View.GONE);
                placeholder.setVisibility(View.VISIBLE);


                return true;
            case R.id.menu_copy:
                ClipboardManager clipboard = (ClipboardManager)
                        getSystemService(CLIPBOARD_SERVICE);

                // Copied text lists all three labels with their values, then the result; with no
                // result shown it ends with "Calculated value: " and nothing after it.
                String item1 = first_text.getText().toString() + ": ";
                String item2 = first_edit.getText().toString() + "\n";
                String item3 = second_text.getText().toString() + ": ";
                String item4 = second_edit.getText().toString() + "\n";
                String item5 = third_text.getText().toString() + ": ";
                String item6 = third_edit.getText().toString() + "\n";
                String item7 = "Calculated value: " + results.getText().toString();

                ClipData clip = ClipData.newPlainText("Sharpe ratio", item1 + item2 + item3 +item4 + item5 + item6 + item7);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
                return true;
            case R.id.menu_fav:

                if (isFavorite == 0){
                    // The database is written before the in-memory flag changes, then
                    // updateMenuTitles refreshes the title from that flag.
                    mDbHelper.updateFav(mRowId, 1);
                    isFavorite = 1;

                    Toast.makeText(this, "Added to favorites", Toast.LENGTH_SHORT).show();
                }else{
                    mDbHelper.updateFav(mRowId, 0);
                    isFavorite = 0;

                    Toast.makeText(this, "Removed from favorites", Toast.LENGTH_SHORT).show();
                }

                updateMenuTitles();
                return true;
            case R.id.menu_share:
                // Shares the same seven-part text built for copying as plain text, with a subject,
                // through a chooser.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");

                sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Sharpe ratio");

                String item01 = first_text.getText().toString() + ": ";
                String item02 = first_edit.getText().toString() + "\n";
                String item03 = second_text.getText().toString() + ": ";
                String item04 = second_edit.getText().toString() + "\n";
                String item05 = third_text.getText().toString() + ": ";
                String item06 = third_edit.getText().toString() + "\n";
                String item07 = "Calculated value: " + results.getText().toString();

                sendIntent.putExtra(Intent.EXTRA_TEXT, item01 + item02 + item03 +item04 + item05 + item06 + item07);
                startActivity(Intent.createChooser(sendIntent, "Share..."));
                return true;

            default:
                // Unhandled items go to the framework's default handling.
                return super.onMenuItemSelected(featureId, item);
        }
    }

}
