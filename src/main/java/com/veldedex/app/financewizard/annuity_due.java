/*
 * Computes the future value of an annuity due from a cash flow, a percentage rate per period and a
 * number of periods, on a generic three-field layout whose labels are set in code. onCreate
 * chooses a light or dark layout from the "PrefFile" preferences, opens listDB and reads the
 * favorite flag and use count of the row whose id arrives in the intent extras. Tapping the
 * placeholder or choosing refresh parses the fields, shows the currency-prefixed result and
 * records the use through updateUsed. The options menu also clears the fields, shows the formula,
 * shares or copies a text summary and toggles the favorite flag in the database.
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

public class annuity_due extends Activity {
    ArrayList<Long> myArr = new ArrayList<>();
    static final int DATE_DIALOG_ID = 0;
    static final int TIME_DIALOG_ID = 1;
    private TextView date_view;
    private Menu menu;
    /**
     * Favorite flag read from the row's "fav" column, where 1 means favorite; both the menu title
     * and the toggle in onMenuItemSelected branch on it.
     */
    private long isFavorite = 0;
    /**
     * Opened in onCreate and closed in onDestroy, so every database call made between those two
     * points goes through this one helper.
     */
    private listDB mDbHelper;
    private TextView first_text;
    private EditText first_edit;
    private TextView second_text;
    private EditText second_edit;
    private TextView third_text;
    private EditText third_edit;
    private EditText results;
    private TextView value_text;
    private TextView placeholder;
    /**
     * Use count for the row, pre-incremented each time a result is recorded, so the stored count
     * rises by one per successful calculation.
     */
    private long usenum;
    private String use_name;
    /**
     * Row id taken from the intent extras; it keys every read and update made on listDB.
     */
    private long mRowId;
    private int mYear;
    /**
     * Currency symbol put before each result, read from "currency_pref" and "$" when that
     * preference is unset.
     */
    String curr;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;
    private TextView undo_button;
    private TableLayout tlayout;
    /**
     * Preferences file that holds both the theme flag and the currency symbol.
     */
    private String PREF_FILE_NAME = "PrefFile";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences settings = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
        Boolean theme_pref = settings.getBoolean("dark_theme", false);
        // Both layouts must use the same view ids, because every findViewById call below uses one
        // set of ids whichever layout was chosen.
        if (theme_pref) {
            setContentView(R.layout.three_dark);
        } else {
            setContentView(R.layout.three);
        }
        SpannableString ActionBarTitle = new SpannableString(
                "Finance Wizard");
        // The span runs from index 0 to the title's length, so it covers the whole title.
        ActionBarTitle.setSpan(new TypefaceSpan(this, "BebasNeue"), 0,
                ActionBarTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        ActionBar bar = getActionBar();
        bar.setTitle(ActionBarTitle);
        curr = settings.getString("currency_pref", "$");
        first_text = (TextView) findViewById(R.id.Question_text);
        second_text = (TextView) findViewById(R.id.Answer_text);
        third_text = (TextView) findViewById(R.id.upcoming);
        value_text = (TextView) findViewById(R.id.image_text);
        // The layout is shared, so this calculator's labels are set here; share and copy later
        // read these labels back into their summary text.
        first_text.setText("Cash flow");
        second_text.setText("Rate per period (%)");
        third_text.setText("Number of periods");
        value_text.setText("Annuity due - future value");



        placeholder = (TextView) findViewById(R.id.image_placeholder);
        third_edit = (EditText) findViewById(R.id.date_text);
        first_edit = (EditText) findViewById(R.id.question);
        results = (EditText) findViewById(R.id.results);
        second_edit = (EditText) findViewById(R.id.answer_edit);
        tlayout = (TableLayout) findViewById(R.id.TableLayout05);
        mDbHelper = new listDB(this);

        mDbHelper.open();

        Bundle extras = getIntent().getExtras();
        // Requires the launching intent to carry extras; if the "id" key is missing, getLong
        // returns 0.
        mRowId = extras.getLong("id");

        // Values are read without moving the cursor, so it must already be positioned on the row
        // when fetchDeck returns it.
        Cursor nCursor = mDbHelper.fetchDeck(mRowId);
        isFavorite = nCursor.getLong(nCursor.getColumnIndexOrThrow("fav"));
        usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));

        // Hands the cursor's lifecycle to the activity so it is deactivated and closed along with
        // the activity.
        startManagingCursor(nCursor);
        usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
        use_name = nCursor.getString(nCursor.getColumnIndexOrThrow("used"));
        // The placeholder tap is one of two triggers for the calculation; the refresh menu item
        // runs the same steps, and the two must be changed together.
        placeholder.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only empty strings count as blank; text made only of spaces passes this test and
                // is then rejected by parseDouble, which shows the invalid-number toast.
                if ((! first_edit.getText().toString().equals("")) && (! second_edit.getText().toString().equals("")) && (! third_edit.getText().toString().equals(""))
                        ) {
                    try {
                    double present = Double.parseDouble(first_edit.getText()
                            .toString());
                    // The rate is entered as a percentage, so an entry of 5 becomes 0.05.
                    double interest = Double.parseDouble(second_edit.getText()
                            .toString()) / 100;
                    double time = Double.parseDouble(third_edit.getText()
                            .toString());

                    // Future-value factor ((1 + r)^n - 1) / r. With a cash flow of 100, a rate of
                    // 10 and n = 2, this gives (1.21 - 1) / 0.1 = 2.1.
                    double tmp = ((Math.pow((interest + 1), time) - 1)) / interest;
                    // At a zero rate the line above divides zero by zero, which yields NaN without
                    // throwing, so the factor is replaced by n, the total of n unit payments.
                    if (interest == 0) tmp = time;
                    // The extra (1 + r) moves each payment to the start of its period; continuing
                    // the example, 1.1 x 100 x 2.1 = 231.
                    double future = (1 + interest) * present * tmp;

                    // Groups thousands and always shows two decimals, so 231 appears as 231.00 and
                    // 1234.5 as 1,234.50.
                    DecimalFormat df = new DecimalFormat("#,##0.00");



                    // Seconds since the epoch, stored with the incremented use count; this line
                    // runs only after all three fields have parsed.
                    long timeStamp =  System.currentTimeMillis()/1000;
                    mDbHelper.updateUsed(mRowId, "times", timeStamp, ++usenum);
                    // Swaps the placeholder for the result field; the clear menu item reverses
                    // this swap.
                    placeholder.setVisibility(View.GONE);
                    results.setText(curr + df.format(future));
                    results.setVisibility(View.VISIBLE);
                    } catch (NumberFormatException e) {
                        Toast.makeText(annuity_due.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT)
                                .show();
                    }
                } else {
                    Toast.makeText(annuity_due.this, "One or more required fields is blank", Toast.LENGTH_SHORT)
                            .show();
                }
                // The keyboard is hidden after every tap, whether a result was shown or a toast
                // was raised.
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the helper opened in onCreate.
        mDbHelper.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.card_menu, menu);
        this.menu = menu;
        // The menu must be stored before updateMenuTitles runs, because that method reads the
        // field.
        updateMenuTitles();

        return true;
    }

    /**
     * Titles the favorite item from isFavorite: 1 offers removal and any other value offers
     * adding. It depends on the menu field that onCreateOptionsMenu sets.
     */
    private void updateMenuTitles() {
        MenuItem favMenuItem = menu.findItem(R.id.menu_fav);

        if (isFavorite == 1) {
            favMenuItem.setTitle("Remove from favorites");
        } else {
            favMenuItem.setTitle("Add to favorites");
        }

    }

    /**
     * Shows the formula text in a dialog. Its Copy button puts that same text on the clipboard
     * under the calculator's title, and Cancel only closes the dialog.
     */
    private void showFormula() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle("Formula");
        final TextView formula = new TextView(this);
        formula.setPadding(14, 14, 14, 14);
        formula.setTextSize(16);
        formula.setText("P = Periodic payment" + "\n" + "r = Rate per period" + "\n" + "n = Number of periods" + "\n"
                + "------------------------------" + "\n" + "FV = (1 + r) x P (((1 + r)^n - 1)/r)");
        alert.setView(formula);

        alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Annuity due - future value", formula.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(annuity_due.this, "Copied to clipboard", Toast.LENGTH_SHORT)
                        .show();

            }
        });

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });

        alert.show();
    }

    @Override
    public boolean onMenuItemSelected(int featureid, MenuItem item) {
        // Handles the items inflated from card_menu; any id not matched here falls through to the
        // superclass.
        switch (item.getItemId()) {

            case R.id.menu_clear:
                first_edit.setText("");
                second_edit.setText("");
                third_edit.setText("");
                // Clearing restores the state before any calculation: empty fields, a hidden
                // result and a visible placeholder.
                results.setText("");
                results.setVisibility(View.GONE);
                placeholder.setVisibility(View.VISIBLE);
                return true;

            case R.id.menu_formula:
                showFormula();
                return true;

            case R.id.menu_refresh:
                // Same validation, formula and use recording as the placeholder tap, so both
                // triggers produce the same result and both increment the count.
                if ((! first_edit.getText().toString().equals("")) && (! second_edit.getText().toString().equals("")) && (! third_edit.getText().toString().equals(""))
                        ) {
                    try {
                    double present = Double.parseDouble(first_edit.getText()
                            .toString());
                    double interest = Double.parseDouble(second_edit.getText()
                            .toString()) / 100;
                    double time = Double.parseDouble(third_edit.getText()
                            .toString());

                    double tmp = ((Math.pow((interest + 1), time) - 1)) / interest;
                    // The zero-rate replacement is needed here for the same reason as in the tap
                    // handler.
                    if (interest == 0) tmp = time;
                    double future = (1 + interest) * present * tmp;

                    DecimalFormat df = new DecimalFormat("#,##0.00");



                    long timeStamp =  System.currentTimeMillis()/1000;
                    mDbHelper.updateUsed(mRowId, "times", timeStamp, ++usenum);
                    placeholder.setVisibility(View.GONE);
                    results.setText(curr + df.format(future));
                    results.setVisibility(View.VISIBLE);
                    } catch (NumberFormatException e) {
                        Toast.makeText(annuity_due.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT)
                                .show();
                    }
                } else {
                    Toast.makeText(annuity_due.this, "One or more required fields is blank", Toast.LENGTH_SHORT)
                            .show();
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
                return true;

            case R.id.menu_share:
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Annuity due - future value");
                // Builds one "label: value" line for each of the three fields, followed by the
                // shown result; if nothing has been calculated yet, the result part is empty.
                final String question = first_text.getText().toString() + ": ";
                final String question_answer = first_edit.getText().toString() + "\n";
                final String answer = second_text.getText().toString() + ": ";
                final String answer_answer = second_edit.getText().toString() + "\n";
                final String date = third_text.getText().toString() + ": ";
                final String date_answer = third_edit.getText().toString() + "\n";



                final String card_result = "Calculated value: " + results.getText().toString();

                String tmp = question + question_answer +answer + answer_answer + date + date_answer  + card_result;
                sendIntent.putExtra(Intent.EXTRA_TEXT, tmp );
                // The chooser lets the user pick the receiving app each time.
                startActivity(Intent.createChooser(sendIntent, "Share..."));

                return true;

            case R.id.menu_copy:
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Builds the same summary text as share and puts it on the clipboard instead.
                final String question2 = first_text.getText().toString() + ": ";
                final String question_answer2 = first_edit.getText().toString() + "\n";
                final String answer2 = second_text.getText().toString() + ": ";
                final String answer_answer2 = second_edit.getText().toString() + "\n";
                final String date2 = third_text.getText().toString() + ": ";
                final String date_answer2 = third_edit.getText().toString() + "\n";



                final String card_result2 = "Calculated value: " + results.getText().toString();

                String tmp2 = question2 + question_answer2 +answer2 + answer_answer2 + date2 + date_answer2  + card_result2;

                ClipData clip = ClipData.newPlainText("Annuity due - future value", tmp2);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(annuity_due.this, "Copied to clipboard", Toast.LENGTH_SHORT)
                        .show();
                return true;
            case R.id.menu_fav:

                // The toggle writes the new flag to the database and then mirrors it locally; any
                // value other than 0 counts as set and is cleared to 0.
                if(isFavorite == 0) {
                    mDbHelper.updateFav(mRowId, 1);
                    isFavorite = 1;
                    Toast.makeText(annuity_due.this, "Added to favorites", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    mDbHelper.updateFav(mRowId, 0);
                    isFavorite = 0;

                    Toast.makeText(annuity_due.this, "Removed from favorites", Toast.LENGTH_SHORT)
                            .show();
                }

                // Refreshes the item title so it offers the opposite action next time.
                updateMenuTitles();
                return true;
        }

        return super.onMenuItemSelected(featureid, item);

    }
}
