/*
 * Computes the yield of a zero coupon bond from its face value, price and years to maturity, and
 * shows it as a percentage. onCreate picks a light or dark layout from the "dark_theme"
 * preference, labels the three inputs, opens listDB and reads this calculator's row, given by the
 * "id" extra, for its favorite flag and use count. Tapping the placeholder or choosing refresh
 * parses the fields, computes ((F/P)^(1/n) − 1) × 100 and records the use through updateUsed. The
 * options menu clears, copies, shares, shows the formula or toggles the favorite flag, which is
 * kept both in the database and in isFavorite. The database helper stays open from onCreate until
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

public class zero_yield extends Activity {


    private TextView first_text;
    private EditText first_edit;

    private TextView second_text;
    private EditText second_edit;
    private TextView third_text;
    private EditText third_edit;
    private EditText results;
    private TableLayout tlayout;
    private TextView undo_button;
    private TextView placeholder;
    private TextView date_view;
    private long mRowId;
    private TextView value_text;
    String curr;

    private String use_name;

    private long usenum;
    private Menu menu;
    ArrayList<Long> myArr = new ArrayList<Long>();
    private long isFavorite = 0;
    private String PREF_FILE_NAME = "PrefFile";
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;
    static final int DATE_DIALOG_ID = 0;
    static final int TIME_DIALOG_ID = 1;
    private listDB mDbHelper;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sharedPreferences = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
        Boolean theme_pref = sharedPreferences.getBoolean("dark_theme", false);
        if (theme_pref) {
            setContentView(R.layout.three_dark);
        } else {
            setContentView(R.layout.three);
        }
        SpannableString s = new SpannableString("Finance Wizard");
        s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ActionBar bar = getActionBar();
        bar.setTitle(s);
        curr = sharedPreferences.getString("currency_pref", "$");
        first_text = (TextView) findViewById(R.id.Question_text);
        second_text = (TextView) findViewById(R.id.Answer_text);
        third_text = (TextView) findViewById(R.id.upcoming);
        value_text = (TextView) findViewById(R.id.image_text);
        first_text.setText("Face value");
        second_text.setText("Price");
        third_text.setText("Time to maturity (years)");
        value_text.setText("Zero coupon bond yield");
        placeholder = (TextView) findViewById(R.id.image_placeholder);
        third_edit = (EditText) findViewById(R.id.date_text);
        first_edit = (EditText) findViewById(R.id.question);
        results = (EditText) findViewById(R.id.results);
        second_edit = (EditText) findViewById(R.id.answer_edit);
        tlayout = (TableLayout) findViewById(R.id.TableLayout05);
        mDbHelper = new listDB(this);
        mDbHelper.open();
        Bundle extras = getIntent().getExtras();
        // The launching intent must carry extras, since getExtras is dereferenced at once;
        // Bundle.getLong returns 0 when the "id" key is absent.
        mRowId = extras.getLong("id");
        Cursor deck = mDbHelper.fetchDeck(mRowId);
        // These reads call no move method first, so they need fetchDeck to return a cursor already
        // positioned on the row.
        isFavorite = deck.getLong(deck.getColumnIndexOrThrow("fav"));
        usenum = deck.getLong(deck.getColumnIndexOrThrow("used_num"));
        // Ties the cursor's lifetime to this activity's lifecycle, so the activity deactivates and
        // closes it.
        startManagingCursor(deck);
        usenum = deck.getLong(deck.getColumnIndexOrThrow("used_num"));
        use_name = deck.getString(deck.getColumnIndexOrThrow("used"));
        placeholder.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Only fields whose text is exactly empty are refused here; any non-empty text
                // goes to Double.parseDouble, and text that is not a number is caught below.
                if (!first_edit.getText().toString().equals("") && !second_edit.getText().toString().equals("") && !third_edit.getText().toString().equals("")) {
                    try {
                    double amount = Double.parseDouble(first_edit.getText().toString());
                    double interest = Double.parseDouble(second_edit.getText().toString());
                    double term = Double.parseDouble(third_edit.getText().toString());
                    // The reciprocal turns the power into an n-th root of the growth ratio.
                    double newterm = 1/term;
                    // Example: face value 1000, price 800, term 2 gives 1000/800 = 1.25, a square
                    // root of about 1.1180, minus 1 is 0.1180, and times 100 is 11.80.
                    double amt = (Math.pow((amount/interest),newterm)-1)*100;
                    // Two fixed decimals with thousands grouping, so 11.8034 prints as "11.80" and
                    // 1234.5 as "1,234.50".
                    DecimalFormat df = new DecimalFormat("#,##0.00");
                    long the_time = System.currentTimeMillis() / 1000;
                    // Records the last use as epoch seconds, along with the use count raised by one.
                    mDbHelper.updateUsed(mRowId, "times", the_time, ++usenum);
                    // Hiding the placeholder also removes this tap target, so later recalculations
                    // go through the refresh menu item until clear shows it again.
                    placeholder.setVisibility(View.GONE);
                    results.setText(df.format(amt) + "%");
                    results.setVisibility(View.VISIBLE);
                    } catch (NumberFormatException e) {
                        Toast.makeText(zero_yield.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast toast = Toast.makeText(zero_yield.this, "One or more required fields is blank", Toast.LENGTH_SHORT);
                    toast.show();
                }
                // The keyboard is hidden on every outcome: success, a blank field or text that is
                // not a number.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the helper opened in onCreate; the activity holds it open for its whole lifetime.
        mDbHelper.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.card_menu, menu);
        // Kept so updateMenuTitles can reach the favorite item later; that method needs this to
        // have run first, or menu is still null.
        this.menu = menu;
        updateMenuTitles();
        return true;
    }

    /**
     * Updates the favorites menu title depending on whether this calculator is a favorite.
     */
    private void updateMenuTitles() {
        MenuItem favoriteItem = menu.findItem(R.id.menu_fav);

        // Only a stored value of exactly 1 shows the remove title; any other value shows the add
        // title.
        if (isFavorite == 1) {
            favoriteItem.setTitle("Remove from favorites");
        } else {
            favoriteItem.setTitle("Add to favorites");
        }
    }

    private void showFormula() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        // Declared final so the Copy button's listener can read the text it shows.
        final TextView formula;
        alert.setTitle("Formula");

        formula = new TextView(this);
        formula.setPadding(14, 14, 14, 14);
        formula.setTextSize(16);
        StringBuilder concatenator = new StringBuilder();

        concatenator.append("F = Face value of bond");
        concatenator.append("\n");

        concatenator.append("PV = Present value");
        concatenator.append("\n");
        concatenator.append("n = Number of periods");
        concatenator.append("\n");
        concatenator.append("------------------------------");
        concatenator.append("\n");
        // The dialog shows the ratio without the × 100 step the calculation applies; n is entered
        // as years to maturity.
        concatenator.append("((F/PV)^(1/n)) - 1");

        formula.setText(concatenator.toString());
        alert.setView(formula);


        alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                ClipboardManager clipboard = (ClipboardManager)
                        getSystemService(Context.CLIPBOARD_SERVICE);
                // Only the formula text goes to the clipboard, not the current inputs or result.
                ClipData clip = ClipData.newPlainText("Zero coupon bond yield", formula.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast toast = Toast.makeText(zero_yield.this, "Copied to clipboard", Toast.LENGTH_SHORT);
                toast.show();
            }
        });

        // The empty listener still adds the button, and pressing it dismisses the dialog.
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });

        alert.show();
    }



    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {

            // Clearing empties all inputs and the result, then shows the placeholder again so
            // tapping it recalculates.
            case R.id.menu_clear:

                first_edit.setText("");
                second_edit.setText("");
                third_edit.setText("");
                results.setText("");
                results.setVisibility(View.GONE);
                placeholder.setVisibility(View.VISIBLE);
                return true;
            case R.id.menu_refresh:
                // Repeats the placeholder tap's validation, formula, use update and display step
                // for step, so any change to the calculation has to be made in both places.
                if (!first_edit.getText().toString().equals("") && !second_edit.getText().toString().equals("") && !third_edit.getText().toString().equals("")) {
                    try {
                    double amount = Double.parseDouble(first_edit.getText().toString());
                    double interest = Double.parseDouble(second_edit.getText().toString());
                    double term = Double.parseDouble(third_edit.getText().toString());
                    double newterm = 1/term;
                    double amt = (Math.pow((amount/interest),newterm)-1)*100;
                    DecimalFormat df = new DecimalFormat("#,##0.00");
                    long the_time = System.currentTimeMillis() / 1000;
                    // Each refresh counts as a use, so recalculating the same inputs raises the
                    // stored count again.
                    mDbHelper.updateUsed(mRowId, "times", the_time, ++usenum);
                    placeholder.setVisibility(View.GONE);
                    results.setText(df.format(amt) + "%");
                    results.setVisibility(View.VISIBLE);
                    } catch (NumberFormatException e) {
                        Toast.makeText(zero_yield.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast toast = Toast.makeText(zero_yield.this, "One or more required fields is blank", Toast.LENGTH_SHORT);
                    toast.show();
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
                return true;
            case R.id.menu_copy:
                ClipboardManager clipboard = (ClipboardManager)
                        getSystemService(Context.CLIPBOARD_SERVICE);

                // Builds "label: value" lines from the on-screen labels and raw field text; the
                // last line is the result as displayed, with its percent sign, or empty if nothing
                // has been calculated since the last clear.
                String cor_text_01 = first_text.getText().toString() + ": ";
                String cor_result_01 = first_edit.getText().toString() + "\n";
                String cor_text_02 = second_text.getText().toString() + ": ";
                String cor_result_02 = second_edit.getText().toString() + "\n";
                String cor_text_03 = third_text.getText().toString() + ": ";
                String cor_result_03 = third_edit.getText().toString() + "\n";
                String cor_text_04 = "Calculated value: ";
                String cor_result_04 = results.getText().toString();
                String cor_finale = cor_text_01 + cor_result_01 + cor_text_02 + cor_result_02 + cor_text_03 + cor_result_03 + cor_text_04 + cor_result_04;

                ClipData clip = ClipData.newPlainText("Zero coupon bond yield", cor_finale);
                clipboard.setPrimaryClip(clip);
                Toast toast = Toast.makeText(zero_yield.this, "Copied to clipboard", Toast.LENGTH_SHORT);
                toast.show();
                return true;

            case R.id.menu_fav:
                // Only 0 counts as not a favorite here, so any other stored value is cleared to 0.
                // The database is written first, then the field, and then the menu title is
                // refreshed from the field.
                if (isFavorite == 0) {
                    mDbHelper.updateFav(mRowId, 1);
                    isFavorite = 1;
                    Toast fav1 = Toast.makeText(zero_yield.this, "Added to favorites", Toast.LENGTH_SHORT);
                    fav1.show();
                } else {
                    mDbHelper.updateFav(mRowId, 0);
                    isFavorite = 0;
                    Toast fav2 = Toast.makeText(zero_yield.this, "Removed from favorites", Toast.LENGTH_SHORT);
                    fav2.show();
                }
                updateMenuTitles();
                return true;
            case R.id.menu_formula:
                showFormula();
                return true;

            case R.id.menu_share:
                // Sends the same "label: value" text as the copy item, with a fixed subject line,
                // through the system chooser so the user picks the target app.
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                String sub = "Zero coupon bond yield";
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, sub);
                String text_01 = first_text.getText().toString() + ": ";
                String result_01 = first_edit.getText().toString() + "\n";
                String text_02 = second_text.getText().toString() + ": ";
                String result_02 = second_edit.getText().toString() + "\n";
                String text_03 = third_text.getText().toString() + ": ";
                String result_03 = third_edit.getText().toString() + "\n";
                String text_04 = "Calculated value: ";
                String result_04 = results.getText().toString();
                String finale = text_01 + result_01 + text_02 + result_02 + text_03 + result_03 + text_04 + result_04;
                sendIntent.putExtra(Intent.EXTRA_TEXT, finale);
                startActivity(Intent.createChooser(sendIntent, "Share..."));
                return true;
            default:
                // Menu ids not handled above go to the framework's default handling.
                return super.onMenuItemSelected(featureId, item);
        }
    }

}
