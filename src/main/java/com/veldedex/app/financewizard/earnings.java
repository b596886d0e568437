/*
 * Runs the earnings-per-share calculator screen: it divides net income by the weighted average
 * share count and shows the result after the stored currency symbol. onCreate picks a light or
 * dark layout from preferences, labels the fields, opens the listDB helper and reads the favorite
 * flag and use count for the row named by the intent's "id" extra. The placeholder tap and the
 * refresh menu item run the same validation and calculation, and each success raises the use count
 * and stores it with a timestamp. Other menu items clear, copy, share, show the formula or toggle
 * the favorite flag, and the helper is closed in onDestroy.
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

public class earnings extends Activity {
    // region Member Variables
    private listDB mDbHelper;
    /**
     * Set in onCreateOptionsMenu so updateMenuTitles can find the favorite item; null before the
     * menu exists.
     */
    private Menu menu;

    private String use_name;

    private TextView undo_button;
    private TableLayout tlayout;
    /**
     * Use count loaded in onCreate and written back, raised by one, after each successful
     * calculation.
     */
    private long usenum;
    ArrayList<Long> myArr = new ArrayList<Long>();
    private int mHour;
    private int mMinute;
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Row id from the "id" extra; all favorite and use-count writes go to this row.
     */
    private long mRowId;
    /**
     * Copy of the row's "fav" column; 1 means favorite, and the toggle switches between 0 and 1.
     */
    private long isFavorite = 0;
    /**
     * Currency symbol from the "currency_pref" preference, "$" when unset, placed before each
     * formatted result.
     */
    String curr;
    static final int DATE_DIALOG_ID = 0;
    static final int TIME_DIALOG_ID = 1;
    // endregion
    private String PREF_FILE_NAME = "PrefFile";
    /**
     * first holds net income and second the share count; results shows the formatted value and
     * stays hidden until a calculation succeeds.
     */
    private EditText first_edit,second_edit, third_edit, results;
    private TextView first_text, second_text, third_text, value_text, placeholder, date_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once per creation, so theme and currency changes apply only when the screen is
        // opened again.
        SharedPreferences prefs = getSharedPreferences(PREF_FILE_NAME,MODE_PRIVATE);
        Boolean theme_pref = prefs.getBoolean("dark_theme",false);
        // Both layouts must contain every id looked up below, since the casts and calls that
        // follow assume each view exists.
        if (theme_pref) {
            setContentView(R.layout.two_dark);
        }
        else {
            setContentView(R.layout.two);
        }

        //Custom action bar font
        SpannableString s = new SpannableString("Finance Wizard");
        s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ActionBar actionbar = getActionBar();
        actionbar.setTitle(s);

        curr = prefs.getString("currency_pref","$");
        first_text = (TextView) findViewById(R.id.Question_text);
        second_text = (TextView) findViewById(R.id.Answer_text);
        third_text = (TextView) findViewById(R.id.upcoming);
        value_text = (TextView) findViewById(R.id.image_text);

        //points all fields to appropriate words
        first_text.setText("Net income");
        second_text.setText("Weighted avg. number of shares");
        third_text.setText("Number of periods");
        value_text.setText("Earnings per share");
        placeholder = (TextView) findViewById(R.id.image_placeholder);

        //each field to pull data from
        third_edit = (EditText) findViewById(R.id.date_text);
        first_edit = (EditText) findViewById(R.id.question);
        results = (EditText) findViewById(R.id.results);
        second_edit = (EditText) findViewById(R.id.answer_edit);

        tlayout = (TableLayout) findViewById(R.id.TableLayout05);
        mDbHelper = new listDB(this);
        // Opened before fetchDeck needs it and closed only in onDestroy.
        mDbHelper.open();
        // The intent must carry extras, since getExtras returns null otherwise; an absent "id" key
        // yields 0.
        Bundle extras = getIntent().getExtras();
        mRowId = extras.getLong("id");
        Cursor nCursor = mDbHelper.fetchDeck(mRowId);
        // Read with no move call, so the cursor must already be on the deck's row; a missing
        // column makes getColumnIndexOrThrow throw.
        isFavorite = nCursor.getLong(nCursor.getColumnIndexOrThrow("fav"));
        usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
        // Lets the activity manage the cursor through its lifecycle.
        startManagingCursor(nCursor);
        usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
        use_name = nCursor.getString(nCursor.getColumnIndexOrThrow("used"));
        placeholder.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Only the first two fields are checked, and only for empty text; text such as
                // "abc" reaches parseDouble and is handled by the catch.
                if (first_edit.getText().toString().equals("") || second_edit.getText().toString().equals("")) {
                    Toast toast = Toast.makeText(earnings.this, "One or more required fields is blank", Toast.LENGTH_SHORT);
                    toast.show();
                }
                else {
                    try {
                    // Income is divided by 100 here and the ratio is multiplied by 100 below, so
                    // the result equals income/shares. For example, 1,000,000 and 250,000 give
                    // 10,000 / 250,000 x 100 = 4.00, shown as "$4.00". parseDouble throws
                    // NumberFormatException on text like "-", caught below.
                    double first = (Double.parseDouble(first_edit.getText().toString())/100);
                    double second = Double.parseDouble(second_edit.getText().toString());

                    // Checked after both fields parsed; with zero shares only the toast appears,
                    // and neither the count nor the result changes. Negative zero also equals 0
                    // here.
                    if (second == 0) {
                        Toast.makeText(earnings.this, "Number of shares cannot be zero", Toast.LENGTH_SHORT).show();
                    } else {
                    double calc8 = ((first/second)*100);
                    // Two fixed decimals with thousands grouping from the default locale, so
                    // 12345.5 becomes "12,345.50" in an English locale.
                    DecimalFormat df = new DecimalFormat("#,##0.00");

                    // Seconds since the epoch are stored as the last-used time.
                    long now = System.currentTimeMillis() / 1000;
                    // The count is raised in memory before the write, and only when a result is
                    // about to be shown.
                    mDbHelper.updateUsed(mRowId, "times", now, (++usenum));
                    placeholder.setVisibility(View.GONE);
                    // Symbol and number are joined with no space, so 3.75 shows as "$3.75" with
                    // the default symbol.
                    results.setText(curr + df.format(calc8));
                    results.setVisibility(View.VISIBLE);
                    }
                    } catch (NumberFormatException e) {
                        Toast.makeText(earnings.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
                    }
                }
                // Runs after every branch, so the keyboard closes whether or not the input was
                // accepted.
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the helper opened in onCreate; the managed cursor is handled by the activity.
        mDbHelper.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.card_menu, menu);
        // Must be set before updateMenuTitles reads it.
        this.menu = menu;
        updateMenuTitles();
        return true;
    }
    /**
     * Titles the favorite item from isFavorite; only valid once onCreateOptionsMenu has stored the
     * menu.
     */
    private void updateMenuTitles() {
        MenuItem fav_button = menu.findItem(R.id.menu_fav);
        if (isFavorite == 1) {
            fav_button.setTitle("Remove from favorites");
        }
        else {
            fav_button.setTitle("Add to favorites");
        }
    }

    /**
     * Dialog showing the formula text; Copy puts the displayed text on the clipboard and Cancel
     * only dismisses.
     */
    private void showFormula() {
        final AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle("Formula");

        final TextView formula = new TextView(this);
        formula.setPadding(14,14,14,14);
        formula.setTextSize(16);
        StringBuilder sb = new StringBuilder();
        sb.append("Net income/Weighted avg. outstanding shares");
        formula.setText(sb.toString());
        alert.setView(formula);

        alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip text comes from the view, so it matches what the dialog showed.
                ClipData clip = ClipData.newPlainText("Earnings per share", formula.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(earnings.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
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
        // Handled ids return true; others go to the superclass.
        switch (item.getItemId()) {
            // Empties the inputs and result and shows the placeholder again; stored data is left
            // as it is.
            case R.id.menu_clear:
                first_edit.setText("");
                second_edit.setText("");
                third_edit.setText("");
                results.setText("");
                results.setVisibility(View.GONE);
                placeholder.setVisibility(View.VISIBLE);
                return true;
            // Text holds the two input lines and the result; before any calculation it ends with
            // an empty "Calculated value: ".
            case R.id.menu_copy:
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                String first = first_text.getText().toString() + ": ";
                String first_number = first_edit.getText().toString() + "\n";
                String second = second_text.getText().toString() + ": ";
                String second_number = second_edit.getText().toString() + "\n";
                String final_res = "Calculated value: " + results.getText().toString();
                ClipData clip = ClipData.newPlainText("Earnings per share", first + first_number + second + second_number + final_res);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
                return true;
            // The database write comes first, then the field and menu title follow so they match
            // the stored flag.
            case R.id.menu_fav:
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
            case R.id.menu_formula:
                showFormula();
                return true;
            // Repeats the placeholder handler's checks, calculation and database update, so both
            // paths must change together.
            case R.id.menu_refresh:
                if (first_edit.getText().toString().equals("") || second_edit.getText().toString().equals("")) {
                    Toast toast = Toast.makeText(this, "One or more required fields is blank", Toast.LENGTH_SHORT);
                    toast.show();
                }
                else {
                    try {
                    // Same scaling as the placeholder handler: 1,500,000 income and 400,000 shares
                    // give 15,000 / 400,000 x 100 = 3.75, shown as "$3.75".
                    double first_one = (Double.parseDouble(first_edit.getText().toString())/100);
                    double second_one = Double.parseDouble(second_edit.getText().toString());

                    // Zero shares stop here with a toast; nothing is written and the previous
                    // result stays on screen.
                    if (second_one == 0) {
                        Toast.makeText(this, "Number of shares cannot be zero", Toast.LENGTH_SHORT).show();
                    } else {
                    double calc8 = ((first_one/second_one)*100);
                    DecimalFormat df = new DecimalFormat("#,##0.00");

                    long now2 = System.currentTimeMillis() / 1000;
                    // Raised before the write so the stored count includes this calculation.
                    mDbHelper.updateUsed(mRowId, "times", now2, (++usenum));
                    placeholder.setVisibility(View.GONE);
                    results.setText(curr + df.format(calc8));
                    results.setVisibility(View.VISIBLE);
                    }
                    } catch (NumberFormatException e) {
                        Toast.makeText(this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
                    }
                }
                // Hides the keyboard after either outcome.
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
                return true;
            // Shares the same two input lines and result as the copy item, through the system
            // chooser with the screen name as subject.
            case R.id.menu_share:
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Earnings per share");
                String first2 = first_text.getText().toString() + ": ";
                String first_number2 = first_edit.getText().toString() + "\n";
                String second2 = second_text.getText().toString() + ": ";
                String second_number2 = second_edit.getText().toString() + "\n";
                String final_res2 = "Calculated value: " + results.getText().toString();
                sendIntent.putExtra(Intent.EXTRA_TEXT, first2 + first_number2 + second2 + second_number2 + final_res2);
                startActivity(Intent.createChooser(sendIntent, "Share..."));
                return true;
            // Anything not handled above is passed to the superclass.
            default:
                return super.onMenuItemSelected(featureId, item);
        }
    }
}
