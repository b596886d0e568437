/*
 * Calculates a Black-Scholes call option price from five numeric inputs and keeps a per-entry
 * record in the listDB database. onCreate picks a light or dark layout from the saved preference,
 * gives the layout's generic views their labels, opens the database and loads the entry's favorite
 * flag and use count for the row id passed in the launching intent. Tapping the placeholder or
 * choosing the refresh menu item validates and parses the inputs, calls BlackScholes.callPrice,
 * records the use and replaces the placeholder with the formatted result. The other menu items
 * clear, copy, share, toggle the favorite flag or show the formula, all through the database
 * helper that stays open until onDestroy.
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

public class b_scholes extends Activity {

    /**
     * Input boxes in the order share price, strike price, risk-free rate, volatility and time to
     * expiration; onCreate binds them to the layout's generic ids, with third_edit on the
     * date_text view.
     */
    private EditText    first_edit;
    private EditText    second_edit;
    private EditText    third_edit;
    private EditText    four_edit;
    private EditText    five_edit;
    /**
     * Shows the formatted price; it is hidden until a calculation succeeds, then made visible in
     * place of the placeholder, and menu_clear empties and hides it again.
     */
    private EditText    results;
    private TextView    first_text;
    private TextView    second_text;
    private TextView    third_text;
    private TextView    value_text;
    /**
     * Tap target that runs the calculation; it is hidden once a result is shown, so only
     * menu_clear makes it tappable again.
     */
    private TextView    placeholder;
    private TextView    undo_button;
    private TextView    four_text;
    private TextView    five_text;
    private TableLayout tlayout;
    /**
     * Row id read from the intent extra "id"; every listDB call on this screen is keyed by it.
     */
    private long        mRowId;
    private listDB      mDbHelper;
    /**
     * In-memory copy of the row's used_num column; each successful calculation pre-increments it
     * and writes the new value back, so the field and the row stay equal while the activity lives.
     */
    private long        usenum;
    private String      use_name;
    private Menu        menu;
    ArrayList<Long>     myArr               = new ArrayList<Long>();
    /**
     * Copy of the row's fav column, where 1 means favorite; menu_fav flips it between 0 and 1
     * together with the database.
     */
    private long        isFavorite          = 0;
    /**
     * Preferences file holding the dark_theme and currency_pref keys read in onCreate.
     */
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
     * Currency symbol from the currency_pref preference, "$" when none is saved.
     */
    String curr;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences settings = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
        Boolean theme = settings.getBoolean("dark_theme", false);
        
        // The layout must be set before any findViewById call, because every view below is looked
        // up in whichever of the two layouts was chosen; with no saved preference the light layout
        // is used.
        if (theme == true)
            setContentView(R.layout.five_dark);
        else
            setContentView(R.layout.five);
        
        SpannableString                 s = new SpannableString("Finance Wizard");
        // The span covers the whole title, from index 0 to its length, so every character takes
        // the custom typeface.
        s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ActionBar                       ab = getActionBar();
        ab.setTitle(s);
        
        curr = settings.getString("currency_pref", "$");
        
        // The layout uses generic ids, so the labels set below are what tell the user which value
        // each box expects.
        first_text = (TextView) findViewById(R.id.Question_text);
        second_text = (TextView) findViewById(R.id.Answer_text);
        third_text = (TextView) findViewById(R.id.upcoming);
        value_text = (TextView) findViewById(R.id.image_text);
        four_text = (TextView) findViewById(R.id.TextView01);
        five_text = (TextView) findViewById(R.id.TextView02);
        
        first_text.setText("Share price");
        second_text.setText("Strike price");
        third_text.setText("Risk-free rate (%)");
        four_text.setText("Volatility (%)");
        five_text.setText("Time to expiration (years)");
        value_text.setText("Black-Scholes");
        
        placeholder = (TextView) findViewById(R.id.image_placeholder);
        third_edit = (EditText) findViewById(R.id.date_text);
        first_edit = (EditText) findViewById(R.id.question);
        four_edit = (EditText) findViewById(R.id.EditText01);
        five_edit = (EditText) findViewById(R.id.EditText02);
        results = (EditText) findViewById(R.id.results);
        second_edit = (EditText) findViewById(R.id.answer_edit);
        tlayout = (TableLayout) findViewById(R.id.TableLayout05);

        // The helper is opened here and closed in onDestroy, so the click listener and the menu
        // handlers can use it at any point in between.
        mDbHelper = new listDB(this);
        mDbHelper.open();
        // getExtras must not be null here, so the starting intent has to carry the "id" extra.
        mRowId = getIntent().getExtras().getLong("id");
        Cursor nCursor = mDbHelper.fetchDeck(mRowId);
        // The favorite flag and use count are copied into fields once; later changes go through
        // those fields and listDB, not through this cursor.
        isFavorite = nCursor.getLong(nCursor.getColumnIndexOrThrow("fav"));
        usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
        // Ties the cursor's lifecycle to the activity, so the code never closes it explicitly.
        startManagingCursor(nCursor);
        usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
        use_name = nCursor.getString(nCursor.getColumnIndexOrThrow("used"));
        
        // When placeholder is hit, run the necessary calculation and get result
        placeholder.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                double sprice = 0.00;
                double xprice = 0.00;
                double rate = 0.00;
                double vol = 0.00;
                double texp = 0.00;
                double bsanswer = 0.00;
                long t;
                // The blank check compares with the exact empty string; a field holding only
                // spaces passes it but then fails in Double.parseDouble, which trims the text and
                // finds nothing, so it ends in the not-a-number toast.
                if ((first_edit.getText().toString().equals("")) || (second_edit.getText().toString().equals("")) || (third_edit.getText().toString().equals("")) || (four_edit.getText().toString().equals("")) || (five_edit.getText().toString().equals(""))) {
                    Toast.makeText(b_scholes.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
                }
                else try {
                    sprice = Double.parseDouble(first_edit.getText().toString());
                    xprice = Double.parseDouble(second_edit.getText().toString());
                    // Rate and volatility are entered as percentages and divided by 100, so 5 and
                    // 20 become 0.05 and 0.20; share price, strike and years are used as entered.
                    rate = Double.parseDouble(third_edit.getText().toString())/100;
                    vol = Double.parseDouble(four_edit.getText().toString())/100;
                    texp = Double.parseDouble(five_edit.getText().toString());
                    BlackScholes bScholes = new BlackScholes();
                    // Only the call price is computed and shown; the put formula appears only in
                    // the formula dialog.
                    bsanswer = bScholes.callPrice(sprice, xprice, rate, vol, texp);
                    DecimalFormat df = new DecimalFormat("#,##0.00");
                    // Integer division turns milliseconds into whole seconds, dropping the
                    // remainder, so 5999 ms becomes 5.
                    t = System.currentTimeMillis()/1000;
                    // usenum is incremented and passed as the new count.
                    mDbHelper.updateUsed(mRowId, "times", t, ++usenum);
                    placeholder.setVisibility(View.GONE);
                    // Grouped and rounded to two decimals, for example 10.45.
                    results.setText(df.format(bsanswer));
                    results.setVisibility(View.VISIBLE);
                } catch (NumberFormatException e) {
                    Toast.makeText(b_scholes.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
                }
                // The keyboard is hidden on every path, including after the blank-field toast.
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
            }
        });
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closed after super.onDestroy; nothing on this screen touches the database after this
        // point.
        mDbHelper.close();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.card_menu, menu);
        // The menu is kept so updateMenuTitles can find the favorite item later; it is stored
        // before that call because the call reads this field.
        this.menu=menu;
        updateMenuTitles();
        return true;
    }
    
    private void updateMenuTitles() {
        MenuItem sa = menu.findItem(R.id.menu_fav);
        // Only the exact value 1 counts as favorite; any other stored value shows the add title.
        if(isFavorite==1){
            sa.setTitle("Remove from favorites");
        } else {
            sa.setTitle("Add to favorites");
        }
    }
    
    
    /**
     * Shows a dialog with the symbol legend and the call and put formulas; Copy puts exactly the
     * displayed text on the clipboard under the "Black-Scholes" label, and Cancel has an empty
     * handler, so the dialog simply closes.
     */
    private void showFormula() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Formula");
        
        // Declared final so the Copy listener below can read its text after the dialog is shown.
        final TextView formula = new TextView(this);
        formula.setPadding(14, 14, 14, 14);
        formula.setTextSize(16);
        
        final StringBuilder copy_ans = new StringBuilder();
        copy_ans.append("C = Price of call option");
        copy_ans.append("\n");
        copy_ans.append("S = Price of underlying stock");
        copy_ans.append("\n");
        copy_ans.append("X = Option exercise price");
        copy_ans.append("\n");
        copy_ans.append("r = Risk-free rate");
        copy_ans.append("\n");
        copy_ans.append("T = Time until expiration");
        copy_ans.append("\n");
        copy_ans.append("N() = Area under normal curve");
        copy_ans.append("\n");
        copy_ans.append("------------------------------");
        copy_ans.append("\n");
        copy_ans.append("Call Option = S N(d1)-Xe^-rT N(d2)");
        copy_ans.append("\n");
        copy_ans.append("Put Option = Xe^-rT N(-d2) - SN(-d1)");

        formula.setText(copy_ans.toString());
        alert.setView(formula);

        alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int whichButton) {
              ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
          ClipData clip = ClipData.newPlainText("Black-Scholes", formula.getText().toString());
          clipboard.setPrimaryClip(clip);
          Toast.makeText(b_scholes.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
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
        // Repeats the placeholder tap logic step for step, so any change to validation, the
        // formula or the use count must be made in both places.
        case R.id.menu_refresh:
            
            double sprice = 0.00;
            double xprice = 0.00;
            double rate = 0.00;
            double vol = 0.00;
            double texp = 0.00;
            double bsanswer = 0.00;
            
            if ((first_edit.getText().toString().equals("")) || (second_edit.getText().toString().equals("")) || (third_edit.getText().toString().equals("")) || (four_edit.getText().toString().equals("")) || (five_edit.getText().toString().equals(""))) {
                Toast.makeText(b_scholes.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
            }
            else try {
                sprice = Double.parseDouble(first_edit.getText().toString());
                xprice = Double.parseDouble(second_edit.getText().toString());
                rate = Double.parseDouble(third_edit.getText().toString())/100;
                vol = Double.parseDouble(four_edit.getText().toString())/100;
                texp = Double.parseDouble(five_edit.getText().toString());
                BlackScholes bScholes = new BlackScholes();
                bsanswer = bScholes.callPrice(sprice, xprice, rate, vol, texp);
                DecimalFormat df = new DecimalFormat("#,##0.00");
                t = System.currentTimeMillis()/1000;
                mDbHelper.updateUsed(mRowId, "times", t, ++usenum);
                placeholder.setVisibility(View.GONE);
                results.setText(df.format(bsanswer));
                results.setVisibility(View.VISIBLE);
            } catch (NumberFormatException e) {
                Toast.makeText(b_scholes.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
            }
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
            return true;
        // Resets only the screen: the inputs and result are emptied and the placeholder is shown
        // again, while the use count and the database row stay as they are.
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
        case R.id.menu_copy:
            // Builds one "label: value" line per input from the current label text; if no
            // calculation has run since the last clear, the last line ends with an empty value.
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);    
            final StringBuilder copy_ans = new StringBuilder();
            copy_ans.append(first_text.getText().toString() + ": ");
            copy_ans.append(first_edit.getText().toString() + "\n");
            copy_ans.append(second_text.getText().toString() + ": ");
            copy_ans.append(second_edit.getText().toString() + "\n");
            copy_ans.append(third_text.getText().toString() + ": ");
            copy_ans.append(third_edit.getText().toString() + "\n");
            copy_ans.append(four_text.getText().toString() + ": ");
            copy_ans.append(four_edit.getText().toString() + "\n");
            copy_ans.append(five_text.getText().toString() + ": ");
            copy_ans.append(five_edit.getText().toString() + "\n");
            copy_ans.append("Calculated value: " + results.getText().toString());
            
            ClipData clip = ClipData.newPlainText("Black-Scholes", copy_ans.toString());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(b_scholes.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
            return true;
        case R.id.menu_fav:
            // The database is written before the field and the menu title, so all three agree once
            // this case returns; 0 becomes 1 and any other value becomes 0.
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
            // Sends the same text that menu_copy builds, with "Black-Scholes" as subject, through
            // the system chooser so the user picks the receiving app.
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Black-Scholes");

            StringBuilder ans = new StringBuilder();
            ans.append(first_text.getText().toString() + ": ");
            ans.append(first_edit.getText().toString() + "\n");
            ans.append(second_text.getText().toString() + ": ");
            ans.append(second_edit.getText().toString() + "\n");
            ans.append(third_text.getText().toString() + ": ");
            ans.append(third_edit.getText().toString() + "\n");
            ans.append(four_text.getText().toString() + ": ");
            ans.append(four_edit.getText().toString() + "\n");
            ans.append(five_text.getText().toString() + ": ");
            ans.append(five_edit.getText().toString() + "\n");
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
