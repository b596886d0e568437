/*
 * Computes sales tax and the tax-inclusive total from a cost and a percentage rate, on a screen
 * whose layout follows a stored dark-theme flag. onCreate binds the views, relabels the shared
 * layout's fields and loads this calculator's row (favorite flag, use count) from listDB using the
 * "id" extra. The calculation runs either when the placeholder view is tapped or from the refresh
 * menu item. Each successful run hides the placeholder, shows the result and passes an incremented
 * use count with a seconds timestamp to updateUsed. The options menu also clears, copies, shares,
 * shows the formula and toggles the favorite flag, and updateMenuTitles keeps the favorite item's
 * title in step.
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

public class sales_tax extends Activity {
    /**
     * Result box: it stays hidden until a calculation succeeds, then takes the placeholder's place
     * until the clear item swaps them back.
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
     * Row id taken from the launching intent; every listDB call in this screen is keyed by it.
     */
    private long mRowId;
    private listDB mDbHelper;

    /**
     * In-memory copy of the row's "fav" column, toggled between 0 and 1 by the favorite menu item.
     */
    private long isFavorite = 0;

    private String PREF_FILE_NAME = "PrefFile";
    /**
     * Currency symbol placed in front of both amounts in the result text.
     */
    String curr;

    static final int DATE_DIALOG_ID = 0;
    static final int TIME_DIALOG_ID = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The same preference file supplies both the theme flag and the currency symbol read below.
        SharedPreferences use_settings = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
        // A missing key reads as false, so the light layout "two" is used unless the flag was
        // stored as true.
        Boolean theme_pref = use_settings.getBoolean("dark_theme", false);

        if (theme_pref == true) {
            setContentView(R.layout.two_dark);
        }else{
            setContentView(R.layout.two);
        }

        Spannable s = new SpannableString("Finance Wizard");
        // The span covers the title from index 0 to its length, so the whole text takes the
        // typeface.
        s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ActionBar actionBar = getActionBar();
        actionBar.setTitle(s);

        // Falls back to "$" when no currency has been stored.
        curr = use_settings.getString("currency_pref", "$");


        first_text = (TextView) findViewById(R.id.Question_text);
        second_text = (TextView) findViewById(R.id.Answer_text);
        third_text = (TextView) findViewById(R.id.upcoming);
        value_text = (TextView) findViewById(R.id.image_text);

        // These labels are written here so the shared layout can serve this calculator; the third
        // field gets a label, but the calculation reads only the first two.
        first_text.setText("Cost");
        second_text.setText("Sales tax (%)");
        third_text.setText("Number of periods");
        value_text.setText("Sales tax");

        placeholder =(TextView)findViewById(R.id.image_placeholder);

        third_edit = (EditText) findViewById(R.id.date_text);

        first_edit = (EditText) findViewById(R.id.question);

        results = (EditText) findViewById(R.id.results);

        second_edit = (EditText) findViewById(R.id.answer_edit);

        tlayout = (TableLayout) findViewById(R.id.TableLayout05);

        mDbHelper = new listDB(this);
        mDbHelper.open();

        // The launching intent must carry extras holding an "id" long, or this line fails before
        // any view is wired.
        mRowId = this.getIntent().getExtras().getLong("id");
        Cursor nCursor = mDbHelper.fetchDeck(mRowId);

        // Columns are read at the cursor's current position, so fetchDeck must return the cursor
        // already positioned on the row.
        isFavorite = nCursor.getLong(nCursor.getColumnIndexOrThrow("fav"));
        usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));

        // Hands the cursor to the activity, which manages it along with its own lifecycle.
        startManagingCursor(nCursor);

        usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));

        use_name = nCursor.getString(nCursor.getColumnIndexOrThrow("used"));


        placeholder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only exact empty strings count as blank here; whitespace-only input passes this
                // test and then fails parsing with the invalid-number message.
                if (first_edit.getText().toString().equals("") || second_edit.getText().toString().equals("")) {
                    Toast.makeText(sales_tax.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                    // Double.parseDouble rejects grouped input such as "1,000", which lands in the
                    // catch below.
                    double val1 = Double.parseDouble(first_edit.getText().toString());
                    double val2 = Double.parseDouble(second_edit.getText().toString());
                    // Turns the percentage into a fraction, e.g. 8 becomes 0.08.
                    val2 = val2 / 100;

                    double tip_stuff = val1 * val2;

                    // Example: cost 200 at 8% gives tax 200 × 0.08 = 16 and a total of 216.
                    double output_price = val1 + tip_stuff;

                    // Groups thousands and fixes two decimals, so 1234.5 prints as "1,234.50".
                    DecimalFormat df = new DecimalFormat("#,##0.00");
                    long now = System.currentTimeMillis() / 1000;

                    // The pre-increment updates the field before the call, so repeated runs send
                    // 5, 6, 7 after a stored count of 4; the time is in whole seconds.
                    mDbHelper.updateUsed(mRowId, "times", now, ++usenum);

                    placeholder.setVisibility(View.GONE);
                    // For the 200 at 8% example this shows "Total Tax: $16.00" and "Total Cost:
                    // $216.00" on two lines.
                    results.setText("Total Tax: " + curr + df.format(tip_stuff) + "\nTotal Cost: " + curr + df.format(output_price));
                    results.setVisibility(View.VISIBLE);
                    } catch (NumberFormatException e) {
                        Toast.makeText(sales_tax.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
                    }
                }


                // Runs after every outcome, including the blank and invalid-number toasts, so the
                // keyboard always closes on a tap.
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

        block.append("Cost x Sales tax");
        formula.setText(block.toString());

        alert.setView(formula);

        alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                ClipboardManager clipboard = (ClipboardManager)
                        getSystemService(CLIPBOARD_SERVICE);
                // Copies the text shown in the dialog, so changing the appended formula changes
                // what is copied too.
                ClipData clip = ClipData.newPlainText("Sales tax", formula.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(sales_tax.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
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
                if (first_edit.getText().toString().equals("") || second_edit.getText().toString().equals("")) {
                    Toast.makeText(this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
                }else {
                    try {
                    double val1 = Double.parseDouble(first_edit.getText().toString());
                    double val2 = Double.parseDouble(second_edit.getText().toString());
                    val2 = val2 / 100;

                    double tip_stuff = val1 * val2;

                    double output_price = val1 + tip_stuff;

                    DecimalFormat df = new DecimalFormat("#,##0.00");
                    long now = System.currentTimeMillis() / 1000;

                    mDbHelper.updateUsed(mRowId, "times", now, ++usenum);

                    placeholder.setVisibility(View.GONE);
                    results.setText("Total Tax: " + curr + df.format(tip_stuff) + "\nTotal Cost: " + curr + df.format(output_price));
                    results.setVisibility(View.VISIBLE);
                    } catch (NumberFormatException e) {
                        Toast.makeText(sales_tax.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
                    }
                }


                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);

                return true;
            case R.id.menu_clear:
                // Clears all three fields and the result, then shows the placeholder again so
                // tapping it can recalculate.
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
                // The text holds the first two labels and values; the result box already has two
                // lines, and when it is empty the text ends with "Calculated value: " alone.
                StringBuilder block = new StringBuilder();

                        block.append(first_text.getText().toString() + ": ");
                        block.append(first_edit.getText().toString() + "\n");
                        block.append(second_text.getText().toString() + ": ");
                        block.append(second_edit.getText().toString() + "\n");
                        block.append("Calculated value: " + results.getText().toString());

                ClipData clip = ClipData.newPlainText("Sales tax", block.toString());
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
               // Sends the same text built for copying as plain text, with a subject, through a
               // chooser.
               Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");

                sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Sales tax");
                StringBuilder textToShare = new StringBuilder();
                textToShare.append(first_text.getText().toString() + ": ");
                textToShare.append(first_edit.getText().toString() + "\n");
                textToShare.append(second_text.getText().toString() + ": ");
                textToShare.append(second_edit.getText().toString() + "\n");
                textToShare.append("Calculated value: " + results.getText().toString());

                sendIntent.putExtra(Intent.EXTRA_TEXT, textToShare.toString());
                startActivity(Intent.createChooser(sendIntent, "Share..."));
                return true;
            default:
                // Unhandled items go to the framework's default handling.
                return super.onMenuItemSelected(featureId, item);
        }
    }

}
