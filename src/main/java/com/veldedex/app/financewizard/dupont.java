/*
 * Runs the DuPont return-on-equity calculator screen: it reads four totals typed by the user,
 * multiplies profit margin, asset turnover and leverage, and shows the result as a percentage.
 * onCreate picks a light or dark layout from stored preferences, labels the fields, opens the
 * listDB helper and loads the favorite flag and use count for the row whose id came with the
 * launching intent. A calculation starts from either the placeholder view or the refresh menu
 * item, and each successful one raises the use count and writes it back with a timestamp. The
 * options menu also clears, copies, shares, shows the formula and toggles the favorite flag,
 * keeping the menu title in step with the stored flag. The helper stays open from onCreate until
 * onDestroy.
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

public class dupont extends Activity {
    // region Member Variables
    private listDB mDbHelper;
    /**
     * Kept from onCreateOptionsMenu so updateMenuTitles can reach the favorite item later; it is
     * null until the menu has been created.
     */
    private Menu menu;

    private String use_name;

    private TextView undo_button;
    private TableLayout tlayout;
    /**
     * Use count read from the row in onCreate, then raised and written back on each successful
     * calculation, so this copy and the stored value stay equal while the screen is open.
     */
    private long usenum;
    ArrayList<Long> myArr = new ArrayList<Long>();
    private int mHour;
    private int mMinute;
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Row id from the intent's "id" extra; every database read and write on this screen targets
     * this row.
     */
    private long mRowId;
    /**
     * Mirror of the row's "fav" column: 1 gives the "Remove from favorites" title, and the menu
     * toggle flips it between 0 and 1.
     */
    private long isFavorite = 0;
    String curr;
    static final int DATE_DIALOG_ID = 0;
    static final int TIME_DIALOG_ID = 1;
    // endregion
    private String PREF_FILE_NAME = "PrefFile";
    /**
     * Inputs in formula order: first is income, second sales, third assets, four equity; results
     * holds the formatted percentage and is shown only after a calculation succeeds.
     */
    private EditText first_edit,second_edit, third_edit, four_edit, results;
    private TextView first_text, second_text, third_text, four_text, value_text, placeholder, date_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences are read once, so a theme or currency change takes effect only the next time
        // the screen is created.
        SharedPreferences prefs = getSharedPreferences(PREF_FILE_NAME,MODE_PRIVATE);
        Boolean theme_pref = prefs.getBoolean("dark_theme",false);
        // Both layouts must define every view id looked up below, because each findViewById result
        // is cast and used with no null check.
        if (theme_pref) {
            setContentView(R.layout.four_dark);
        }
        else {
            setContentView(R.layout.four);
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
        four_text = (TextView) findViewById(R.id.TextView01);

        //points all fields to appropriate words
        first_text.setText("Total income");
        second_text.setText("Total sales");
        third_text.setText("Total assets");
        four_text.setText("Total equity");
        value_text.setText("Dupont analysis");
        placeholder = (TextView) findViewById(R.id.image_placeholder);

        //each field to pull data from
        third_edit = (EditText) findViewById(R.id.date_text);
        first_edit = (EditText) findViewById(R.id.question);
        four_edit = (EditText) findViewById(R.id.EditText01);
        results = (EditText) findViewById(R.id.results);
        second_edit = (EditText) findViewById(R.id.answer_edit);

        tlayout = (TableLayout) findViewById(R.id.TableLayout05);
        mDbHelper = new listDB(this);
        // The helper has to be open before fetchDeck runs; onDestroy closes it.
        mDbHelper.open();
        // getExtras returns null when the intent carried no extras, so the caller must send them;
        // a missing "id" key makes getLong return 0.
        Bundle extras = getIntent().getExtras();
        mRowId = extras.getLong("id");
        Cursor nCursor = mDbHelper.fetchDeck(mRowId);
        // The cursor is read without a move call, so it must already sit on the deck's row;
        // getColumnIndexOrThrow throws if a column is absent.
        isFavorite = nCursor.getLong(nCursor.getColumnIndexOrThrow("fav"));
        usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
        // Hands the cursor to the activity so its lifecycle follows the activity's instead of
        // being closed here.
        startManagingCursor(nCursor);
        usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
        use_name = nCursor.getString(nCursor.getColumnIndexOrThrow("used"));
        // Tapping the placeholder runs the calculation; the refresh menu item repeats the same
        // steps and must be kept in step with this handler.
        placeholder.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Empty text and text that parseDouble rejects, such as "-" or ".", are caught here.
                if (first_edit.getText().toString().equals("") || second_edit.getText().toString().equals("") || third_edit.getText().toString().equals("") || four_edit.getText().toString().equals("")) {
                    Toast toast = Toast.makeText(dupont.this, "One or more required fields is blank", Toast.LENGTH_SHORT);
                    toast.show();
                }
                else try {
                    // Text that passes the blank check but is not a number, such as "abc", makes
                    // parseDouble throw; the catch shows a toast and leaves the database and
                    // result untouched.
                    double first = Double.parseDouble(first_edit.getText().toString());
                    double second = Double.parseDouble(second_edit.getText().toString());
                    double third = Double.parseDouble(third_edit.getText().toString());
                    double four = Double.parseDouble(four_edit.getText().toString());


                    // The product reduces to income / equity x 100. Example: income 50,000, sales
                    // 200,000, assets 400,000, equity 250,000 give 0.25 x 0.5 x 1.6 x 100 = 20,
                    // shown as "20.00%". A zero input throws nothing: double division yields an
                    // infinite or NaN value, which is then formatted.
                    double calc8 = (first/second)*(second/third)*(third/four)*100;
                    // Groups thousands and always shows two decimals with the default locale's
                    // symbols, so 12345.678 becomes "12,345.68" in an English locale.
                    DecimalFormat df = new DecimalFormat("#,##0.00");

                    // Stores seconds since the epoch, not milliseconds, as the last-used time.
                    long now = System.currentTimeMillis() / 1000;
                    // Pre-increment raises the in-memory count before it is written; this point is
                    // reached only when all four fields parsed.
                    mDbHelper.updateUsed(mRowId, "times", now, (++usenum));
                    // The result replaces the placeholder on screen; menu_clear swaps them back.
                    placeholder.setVisibility(View.GONE);
                    results.setText(df.format(calc8) + "%");
                    results.setVisibility(View.VISIBLE);
                } catch (NumberFormatException e) {
                    Toast.makeText(dupont.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
                }
                // Runs after either branch, so the keyboard closes even when a toast reported bad
                // input.
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the helper opened in onCreate; the cursor was left to the activity through
        // startManagingCursor.
        mDbHelper.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.card_menu, menu);
        // Must be stored before updateMenuTitles, which reads this field.
        this.menu = menu;
        updateMenuTitles();
        return true;
    }
    /**
     * Titles the favorite item from isFavorite; it needs menu to be set, so it is called only from
     * onCreateOptionsMenu and after a toggle.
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
     * Shows the formula in a dialog whose Copy button puts that same text on the clipboard; Cancel
     * just closes the dialog.
     */
    private void showFormula() {
        final AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle("Formula");

        final TextView formula = new TextView(this);
        formula.setPadding(14,14,14,14);
        formula.setTextSize(16);
        StringBuilder sb = new StringBuilder();
        sb.append("Return on Equity = Net profit margin x asset turnover x financial leverage = (net income / sales) x (sales / total assets)\t");
        sb.append(" x (total assets / total equity)");
        formula.setText(sb.toString());
        alert.setView(formula);

        alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the text read back from the view, so it always matches what the dialog
                // displayed.
                ClipData clip = ClipData.newPlainText("Dupont analysis", formula.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(dupont.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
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
        // Each handled item returns true to mark the selection consumed; unknown ids fall through
        // to the superclass.
        switch (item.getItemId()) {
            // Resets inputs and result and brings back the placeholder so it can be tapped again;
            // the use count and favorite flag are not changed.
            case R.id.menu_clear:
                first_edit.setText("");
                second_edit.setText("");
                third_edit.setText("");
                four_edit.setText("");
                results.setText("");
                results.setVisibility(View.GONE);
                placeholder.setVisibility(View.VISIBLE);
                return true;
            // Builds one "label: value" line per input, then the result; before any calculation
            // the last line is just "Calculated value: ".
            case R.id.menu_copy:
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                String first = first_text.getText().toString() + ": ";
                String first_number = first_edit.getText().toString() + "\n";
                String second = second_text.getText().toString() + ": ";
                String second_number = second_edit.getText().toString() + "\n";
                String third = third_text.getText().toString() + ": ";
                String third_number = third_edit.getText().toString() + "\n";
                String four = four_text.getText().toString() + ": ";
                String four_number = four_edit.getText().toString() + "\n";
                String final_res = "Calculated value: " + results.getText().toString();
                ClipData clip = ClipData.newPlainText("Dupont analysis", first + first_number + second + second_number + third + third_number + four + four_number + final_res);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
                return true;
            // The database is written first, then the field and menu title, so all three agree
            // after the tap.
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
            // Same validation, calculation, use-count update and keyboard hiding as the
            // placeholder click.
            case R.id.menu_refresh:
                if (first_edit.getText().toString().equals("") || second_edit.getText().toString().equals("") || third_edit.getText().toString().equals("") || four_edit.getText().toString().equals("")) {
                    Toast toast = Toast.makeText(this, "One or more required fields is blank", Toast.LENGTH_SHORT);
                    toast.show();
                }
                else try {
                    double first_one = Double.parseDouble(first_edit.getText().toString());
                    double second_one = Double.parseDouble(second_edit.getText().toString());
                    double third_one = Double.parseDouble(third_edit.getText().toString());
                    double four_one  = Double.parseDouble(four_edit.getText().toString());

                    // For example, income 30,000 and equity 120,000 give 25.00% whatever sales and
                    // assets are, as long as neither is zero.
                    double calc8 = (first_one/second_one)*(second_one/third_one)*(third_one/four_one)*100;
                    DecimalFormat df = new DecimalFormat("#,##0.00");

                    long now2 = System.currentTimeMillis() / 1000;
                    mDbHelper.updateUsed(mRowId, "times", now2, (++usenum));
                    placeholder.setVisibility(View.GONE);
                    results.setText(df.format(calc8) + "%");
                    results.setVisibility(View.VISIBLE);
                } catch (NumberFormatException e) {
                    Toast.makeText(dupont.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
                }
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
                return true;
            // Sends the same text the copy item builds through the system chooser, with the screen
            // name as subject.
            case R.id.menu_share:
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Dupont analysis");
                String first2 = first_text.getText().toString() + ": ";
                String first_number2 = first_edit.getText().toString() + "\n";
                String second2 = second_text.getText().toString() + ": ";
                String second_number2 = second_edit.getText().toString() + "\n";
                String third2 = third_text.getText().toString() + ": ";
                String third_number2 = third_edit.getText().toString() + "\n";
                String four2 = four_text.getText().toString() + ": ";
                String four_number2 = four_edit.getText().toString() + "\n";
                String final_res2 = "Calculated value: " + results.getText().toString();
                sendIntent.putExtra(Intent.EXTRA_TEXT, first2 + first_number2 + second2 + second_number2 + third2 + third_number2 + four2 + four_number2 + final_res2);
                startActivity(Intent.createChooser(sendIntent, "Share..."));
                return true;
            default:
                return super.onMenuItemSelected(featureId, item);
        }
    }
}
