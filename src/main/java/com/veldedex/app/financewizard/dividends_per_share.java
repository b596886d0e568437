/*
 * Divides total dividends by the number of shares and shows the result as the preferred currency
 * symbol followed by a two-decimal value. In onCreate it picks the layout from the theme
 * preference, labels the generic fields, and loads this calculator's favorite flag and use count
 * from its listDB row. Each successful calculation writes the raised count back. The calculation
 * lives only in the placeholder's click listener, and the refresh menu item reaches it through
 * performClick. The menu also shows the formula, clears the fields, copies or shares the result
 * alone, and toggles the favorite flag that the fav item's title mirrors.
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
import android.text.SpannableString;
import android.text.Spanned;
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

public class dividends_per_share extends Activity {

    private TextView placeholder;

    private EditText results;
    private TextView third_text;
    private String use_name;

    private TextView date_view;
    private EditText first_edit;

    private EditText second_edit;
    private TextView first_text;
    private TextView second_text;
    private TableLayout tlayout;
    private TextView undo_button;
    private EditText third_edit;
    /**
     * Currency symbol from the "currency_pref" preference, "$" when that key is unset, placed in
     * front of each result.
     */
    String curr;
    private TextView value_text;
    static final int DATE_DIALOG_ID = 0;
    static final int TIME_DIALOG_ID = 1;
    private int mMonth;
    private int mDay;
    private int mYear;
    private int mHour;
    private int mMinute;
    ArrayList<Long> myArr = new ArrayList<Long>();

    private String PREF_FILE_NAME = "PrefFile";
    /**
     * Copy of the row's "fav" column; the toggle writes only 0 or 1, and the title says "Remove"
     * only for exactly 1.
     */
    private long isFavorite = 0;
    /**
     * In-memory copy of "used_num", pre-incremented so that the written count and the field stay
     * equal.
     */
    private long usenum;
    private listDB mDbHelper;
    private long mRowId;
    /**
     * Null until onCreateOptionsMenu stores it; updateMenuTitles relies on it.
     */
    private Menu menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Load preferences
        SharedPreferences settings = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
        Boolean theme_pref = settings.getBoolean("dark_theme", false);

        //Apply dark theme
        if(theme_pref) {
            setContentView(R.layout.two_dark);
        } else {
            setContentView(R.layout.two);
        }

        SpannableString s = new SpannableString("Finance Wizard");
        s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ActionBar ab = getActionBar();
        ab.setTitle(s);

        curr = settings.getString("currency_pref", "$");

        // Looked up in whichever layout was set above, so both layouts need every one of these
        // ids; a missing id gives null, and setText would throw.
        first_text = (TextView)findViewById(R.id.Question_text);
        second_text = (TextView)findViewById(R.id.Answer_text);
        third_text = (TextView)findViewById(R.id.upcoming);
        value_text = (TextView)findViewById(R.id.image_text);

        first_text.setText("Dividends");
        second_text.setText("Number of shares");
        third_text.setText("Number of periods");
        value_text.setText("Value");

        placeholder = (TextView)findViewById(R.id.image_placeholder);

        third_edit = (EditText)findViewById(R.id.date_text);
        first_edit = (EditText)findViewById(R.id.question);
        results = (EditText)findViewById(R.id.results);
        second_edit = (EditText)findViewById(R.id.answer_edit);
        tlayout = (TableLayout)findViewById(R.id.TableLayout05);

        mDbHelper = new listDB(this);
        mDbHelper.open();

        //Load the calculator's row
        mRowId = getIntent().getExtras().getLong("id");
        // Requires extras holding an "id" long: getExtras() is null without extras, and getLong
        // gives 0 for a missing key.
        Cursor nCursor = mDbHelper.fetchDeck(mRowId);

        isFavorite = nCursor.getLong(nCursor.getColumnIndexOrThrow("fav"));
        usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));



        // Hands the cursor's lifecycle to the activity, which closes it on destroy.
        startManagingCursor(nCursor);

        //Setup times used
        usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
        use_name = nCursor.getString(nCursor.getColumnIndexOrThrow("used"));

        placeholder.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Text of only spaces passes this check, but parseDouble trims it to empty and
                // throws, so it ends up in the catch.
                if (!first_edit.getText().toString().equals("") && !second_edit.getText().toString().equals("")) {

                    try {
                    //Collect data
                    double amount = Double.parseDouble(first_edit.getText().toString());
                    double interest = Double.parseDouble(second_edit.getText().toString());
                    // Both 0 and -0 match; dividing by either would give infinity, or NaN for 0/0.
                    if (interest == 0) {
                        Toast.makeText(dividends_per_share.this, "Number of shares cannot be zero", Toast.LENGTH_SHORT).show();
                    } else {
                    //Do the math
                    double monthlyPayment = amount/interest;

                    // Example: 1000 in dividends over 400 shares gives 2.5, shown as "$2.50" with
                    // the default symbol; 12345.678 would become "12,345.68".
                    DecimalFormat df = new DecimalFormat("#,##0.00");


                    long unixTime = System.currentTimeMillis() / 1000L;

                    // Stores this use with a timestamp in seconds and the raised use count.
                    mDbHelper.updateUsed(mRowId, "times", unixTime, ++usenum);

                    placeholder.setVisibility(View.GONE);
                    results.setText(curr + df.format(monthlyPayment));
                    results.setVisibility(View.VISIBLE);
                    }
                    } catch (NumberFormatException e) {
                        // No use-count write happens on this path, because updateUsed comes after
                        // both parses.
                        Toast.makeText(dividends_per_share.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    //Show toast to notify user
                    Toast.makeText(dividends_per_share.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
                }

                // Hides the keyboard on every outcome, including the error toasts.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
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
        this.menu = menu;
        updateMenuTitles();
        return true;
    }

    private void updateMenuTitles() {

        MenuItem item = menu.findItem(R.id.menu_fav);
        if (isFavorite == 1)
            item.setTitle("Remove from favorites");
        else
            item.setTitle("Add to favorites");
    }

    /**
     * Copy puts the formula text on the clipboard under the label "Dividends per share"; Cancel
     * only dismisses the dialog.
     */
    private void showFormula() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Formula");
        final TextView formula = new TextView(this);
        formula.setPadding(14, 14, 14, 14);
        formula.setTextSize(16);
        formula.setText("Dividends per share = Dividends / Number of shares");
        alert.setView(formula);

        alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Dividends per share", formula.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(dividends_per_share.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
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
        boolean handled = false;

        switch (item.getItemId()) {

            case R.id.menu_refresh:
                // The same calculation as a tap on the placeholder.
                placeholder.performClick();
                handled = true;
                break;

            case R.id.menu_formula:
                showFormula();
                handled = true;
                break;

            case R.id.menu_clear:

                // Restores the starting state, with the placeholder visible again for the next
                // tap.
                first_edit.setText("");
                second_edit.setText("");
                third_edit.setText("");
                results.setText("");
                results.setVisibility(View.GONE);
                placeholder.setVisibility(View.VISIBLE);
                handled = true;
                break;

            case R.id.menu_copy:

                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

                // Copies only the result text, such as "$2.50", not the inputs; before any
                // calculation, or after clear, the clip is empty.
                android.content.ClipData clip = android.content.ClipData.newPlainText("Dividends per share", results.getText().toString());
                clipboard.setPrimaryClip(clip);

                Toast.makeText(this, "Copied to clipboard", Toast.LENGTH_SHORT).show();

                handled = true;

                break;

            case R.id.menu_share:
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("text/plain");
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Dividends per share");
                // Shares the same result-only text as the copy case, through whichever app the
                // chooser offers.
                emailIntent.putExtra(Intent.EXTRA_TEXT, results.getText().toString());

                startActivity(Intent.createChooser(emailIntent, "Share..."));

                handled = true;
                break;

            case R.id.menu_fav:



                // Writes the new flag to the row and then to the field, so both agree before the
                // title is refreshed.
                if (isFavorite == 0) {
                    mDbHelper.updateFav(mRowId, 1L);
                    isFavorite = 1;

                    Toast.makeText(this, "Added to favorites", Toast.LENGTH_SHORT).show();
                } else {
                    mDbHelper.updateFav(mRowId, 0L);
                    isFavorite = 0;

                    Toast.makeText(this, "Removed from favorites", Toast.LENGTH_SHORT).show();
                }

                updateMenuTitles();

                handled = true;
                break;
        }

        if (!handled) {
            handled = super.onMenuItemSelected(featureId, item);
        }

        return handled;
    }
}
