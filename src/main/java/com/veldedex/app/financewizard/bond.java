/*
 * Calculates a bond equivalent yield percentage from face value, price and days to maturity, and
 * keeps a per-entry record in the listDB database. onCreate picks a light or dark layout from the
 * saved preference, labels the layout's generic views, opens the database and loads the entry's
 * favorite flag and use count for the row id passed in the intent. Tapping the placeholder or the
 * refresh menu item validates and parses the three inputs, computes the yield, records the use and
 * shows the result in place of the placeholder. The other menu items clear, copy, share, toggle
 * the favorite flag or show the formula, using the helper that stays open until onDestroy.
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

public class bond extends Activity {

    /**
     * Inputs in the order face value, bond price and days to maturity; third_edit is bound to the
     * layout's date_text view.
     */
    private EditText    first_edit;
    private EditText    second_edit;
    private EditText    third_edit;
    /**
     * Holds the yield followed by "%"; it is hidden until a calculation succeeds and hidden again
     * by menu_clear.
     */
    private EditText    results;
    private TextView    first_text;
    private TextView    second_text;
    private TextView    third_text;
    private TextView    value_text;
    private TextView    placeholder;
    private TextView    undo_button;
    private TableLayout tlayout;
    /**
     * Row id from the intent extra "id", used as the key for every listDB call.
     */
    private long        mRowId;
    private listDB      mDbHelper;
    /**
     * Mirrors the row's used_num column; each successful calculation pre-increments it and writes
     * it back.
     */
    private long        usenum;
    private String      use_name;
    private Menu        menu;
    ArrayList<Long>     myArr               = new ArrayList<Long>();
    /**
     * Mirrors the row's fav column, 1 meaning favorite; menu_fav changes the field and the row
     * together.
     */
    private long        isFavorite          = 0;
    private String      PREF_FILE_NAME      = "PrefFile";
    private TextView    date_view;
    private int         mYear;
    private int         mMonth;
    private int         mDay;
    private int         mHour;
    private int         mMinute;
    static final int    DATE_DIALOG_ID      = 0;
    static final int    TIME_DIALOG_ID      = 1;
    
    /**
     * Currency symbol from the currency_pref preference, defaulting to "$".
     */
    String curr;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        SharedPreferences settings = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
        Boolean theme = settings.getBoolean("dark_theme", false);
        
        // Chosen before any view lookup, because findViewById searches whichever layout was set;
        // the light layout is the default.
        if (theme == true)
            setContentView(R.layout.three_dark);
        else
            setContentView(R.layout.three);
        
        SpannableString                 s = new SpannableString("Finance Wizard");
        s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ActionBar                       ab = getActionBar();
        ab.setTitle(s);
        
        curr = settings.getString("currency_pref", "$");
        
        first_text = (TextView) findViewById(R.id.Question_text);
        second_text = (TextView) findViewById(R.id.Answer_text);
        third_text = (TextView) findViewById(R.id.upcoming);
        value_text = (TextView) findViewById(R.id.image_text);
        
        // These labels give meaning to the layout's generic views and also become the line labels
        // in the copied and shared text.
        first_text.setText("Face value");
        second_text.setText("Bond price");
        third_text.setText("Days to maturity");
        value_text.setText("Bond equivalent yield");
        
        placeholder = (TextView) findViewById(R.id.image_placeholder);
        third_edit = (EditText) findViewById(R.id.date_text);
        first_edit = (EditText) findViewById(R.id.question);
        results = (EditText) findViewById(R.id.results);
        second_edit = (EditText) findViewById(R.id.answer_edit);
        tlayout = (TableLayout) findViewById(R.id.TableLayout05);
        
        // Opened here and closed in onDestroy, so every handler can use it while the activity
        // exists.
        mDbHelper = new listDB(this);
        mDbHelper.open();
        // The starting intent must carry extras with an "id" value, or getExtras returns nothing
        // to read from.
        mRowId = getIntent().getExtras().getLong("id");
        Cursor nCursor = mDbHelper.fetchDeck(mRowId);
        // The favorite flag and use count are read once into fields; later changes go through
        // those fields and listDB.
        isFavorite = nCursor.getLong(nCursor.getColumnIndexOrThrow("fav"));
        usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
        startManagingCursor(nCursor);
        usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
        use_name = nCursor.getString(nCursor.getColumnIndexOrThrow("used"));
        
        // When placeholder is hit, run the necessary calculation and get result
        placeholder.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                double temp_ans = 0.00;
                double tamnt = 0.00;
                double tpayment = 0.00;
                double tyears = 0.00;
                long t;
                // Only exact empty strings count as blank; whitespace-only text reaches
                // parseDouble and ends in the not-a-number toast.
                if ((first_edit.getText().toString().equals("")) || (second_edit.getText().toString().equals("")) || (third_edit.getText().toString().equals(""))) {
                    Toast.makeText(bond.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
                }
                else {
                    try {
                    tamnt = Double.parseDouble(first_edit.getText().toString());
                    tpayment = Double.parseDouble(second_edit.getText().toString());
                    tyears = Double.parseDouble(third_edit.getText().toString());
                    // Discount over price, scaled to a 365-day year: face 1000, price 980 and 90
                    // days give (20/980)*(365/90) = 0.0828, which becomes 8.28 after the next
                    // line. The division is in doubles, so a price or day count of zero throws no
                    // exception and yields an infinite or NaN result that is still displayed and
                    // counted.
                    temp_ans = ((tamnt - tpayment) / tpayment) * (365/tyears);
                    temp_ans = temp_ans * 100;
                    DecimalFormat df = new DecimalFormat("#,##0.00");
                    t = System.currentTimeMillis()/1000;
                    // The use is recorded only after all three fields parse, with the time in
                    // whole seconds and the incremented count.
                    mDbHelper.updateUsed(mRowId, "times", t, (++usenum));
                    placeholder.setVisibility(View.GONE);
                    // Two decimals with grouping and a percent sign, so 8.2766 is shown as
                    // "8.28%".
                    results.setText(df.format(temp_ans)+"%");
                    results.setVisibility(View.VISIBLE);
                    } catch (NumberFormatException e) {
                        Toast.makeText(bond.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
                    }
                }
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
            }
        });
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs last in the lifecycle; no handler uses the helper afterwards.
        mDbHelper.close();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.card_menu, menu);
        // Stored before updateMenuTitles runs, because that method looks the favorite item up
        // through this field.
        this.menu=menu;
        updateMenuTitles();
        return true;
    }
    
    private void updateMenuTitles() {
        MenuItem sa = menu.findItem(R.id.menu_fav);
        // Only 1 shows the remove title; every other value shows add.
        if(isFavorite==1){
            sa.setTitle("Remove from favorites");
        } else {
            sa.setTitle("Add to favorites");
        }
    }
    
    
    /**
     * Shows the yield formula with its legend in a dialog; Copy copies exactly the displayed text
     * under the "Bond equivalent yield" label, and Cancel just closes the dialog.
     */
    private void showFormula() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Formula");
        
        // Final so the Copy listener can read its text after the dialog is built.
        final TextView formula = new TextView(this);
        formula.setPadding(14, 14, 14, 14);
        formula.setTextSize(16);
        
        final StringBuilder copy_ans = new StringBuilder();
        copy_ans.append("d = Days to maturity");
        copy_ans.append("\n");
        copy_ans.append("------------------------------");
        copy_ans.append("\n");
        copy_ans.append("((Face value - Price)/Price)*(365/d)");
        
        formula.setText(copy_ans.toString());
        alert.setView(formula);
        
        alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Bond equivalent yield", formula.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(bond.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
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
        long t;
        switch (item.getItemId()) {
            // Same steps as the placeholder listener, so changes to parsing or the formula have to
            // be made in both.
            case R.id.menu_refresh:
                double temp_ans = 0.00;
                double tamnt = 0.00;
                double tpayment = 0.00;
                double tyears = 0.00;
                if ((first_edit.getText().toString().equals("")) || (second_edit.getText().toString().equals("")) || (third_edit.getText().toString().equals(""))) {
                    Toast.makeText(bond.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
                }
                else {
                    try {
                    tamnt = Double.parseDouble(first_edit.getText().toString());
                    tpayment = Double.parseDouble(second_edit.getText().toString());
                    tyears = Double.parseDouble(third_edit.getText().toString());
                    temp_ans = ((tamnt - tpayment) / tpayment) * (365/tyears);
                    temp_ans = temp_ans * 100;
                    DecimalFormat df = new DecimalFormat("#,##0.00");
                    t = System.currentTimeMillis()/1000;
                    mDbHelper.updateUsed(mRowId, "times", t, (++usenum));
                    placeholder.setVisibility(View.GONE);
                    results.setText(df.format(temp_ans)+"%");
                    results.setVisibility(View.VISIBLE);
                    } catch (NumberFormatException e) {
                        Toast.makeText(bond.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
                    }
                }
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
                return true;
            // Clears the inputs and result and brings the placeholder back; the database row and
            // use count are not touched.
            case R.id.menu_clear:
                first_edit.setText("");
                second_edit.setText("");
                third_edit.setText("");
                results.setText("");
                results.setVisibility(View.GONE);
                placeholder.setVisibility(View.VISIBLE);
                return true;
            case R.id.menu_copy:
                // Builds one "label: value" line per input plus the result text, which is empty if
                // no calculation has run since the last clear.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                final StringBuilder copy_ans = new StringBuilder();
                copy_ans.append(first_text.getText().toString() + ": ");
                copy_ans.append(first_edit.getText().toString() + "\n");
                copy_ans.append(second_text.getText().toString() + ": ");
                copy_ans.append(second_edit.getText().toString() + "\n");
                copy_ans.append(third_text.getText().toString() + ": ");
                copy_ans.append(third_edit.getText().toString() + "\n");
                copy_ans.append("Calculated value: " + results.getText().toString());
                
                ClipData clip = ClipData.newPlainText("Bond equivalent yield", copy_ans.toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(bond.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
                return true;
            case R.id.menu_fav:
                // Writes the database first, then the field and the menu title, so they agree
                // afterwards; 0 becomes 1 and anything else becomes 0.
                if(isFavorite == 0){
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
                
            case R.id.menu_share:
                // Shares the same text menu_copy builds, with "Bond equivalent yield" as subject,
                // through the system app chooser.
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Bond equivalent yield");
                
                StringBuilder ans = new StringBuilder();
                ans.append(first_text.getText().toString() + ": ");
                ans.append(first_edit.getText().toString() + "\n");
                ans.append(second_text.getText().toString() + ": ");
                ans.append(second_edit.getText().toString() + "\n");
                ans.append(third_text.getText().toString() + ": ");
                ans.append(third_edit.getText().toString() + "\n");
                ans.append("Calculated value: " + results.getText().toString());
                
                shareIntent.putExtra(Intent.EXTRA_TEXT, ans.toString());
                startActivity(Intent.createChooser(shareIntent, "Share..."));
                return true;
                
            case R.id.menu_formula:
                showFormula();
                return true;
                
            default:
                return super.onMenuItemSelected(featureId, item);
        }
    }
}
