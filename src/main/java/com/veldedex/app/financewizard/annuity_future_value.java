/*
 * Shows an annuity future-value calculator that turns a periodic cash flow, a percentage rate per
 * period and a number of periods into the accumulated value, prefixed with the chosen currency
 * symbol. onCreate picks the layout from a saved theme flag, relabels the shared three-field
 * layout, and loads the favorite flag and use count for the row named by the intent's id. A
 * placeholder tap and the refresh menu item both run the same calculation, and each success stores
 * the raised use count and a timestamp through mDbHelper. Other menu items toggle the favorite
 * flag, share or copy the inputs and result, clear the form, or show the formula.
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

public class annuity_future_value extends Activity {
	private EditText first_edit;
	private EditText second_edit;
	private EditText third_edit;
	private EditText results;
	private TableLayout tlayout;
    private TextView first_text;
    private TextView second_text;
    private TextView third_text;
    private TextView value_text;
	private TextView undo_button;
	private TextView date_view;
	private TextView placeholder;
	String curr;
	ArrayList<Long> myArr = new ArrayList<Long>();
    static final int DATE_DIALOG_ID = 0;
    static final int TIME_DIALOG_ID = 1;
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;
	private listDB mDbHelper;
    /**
     * Row id from the launching intent; every database read and write in this class targets this
     * row.
     */
    private long mRowId;
    /**
     * Use count from "used_num", raised by one and written back after each successful calculation.
     */
    private long usenum;
    private String use_name;
    /**
     * Held so that updateMenuTitles can retitle the favorite item after a toggle.
     */
    private Menu menu;
    /**
     * Favorite flag from "fav": 1 means favorite for the menu title, and the toggle flips it
     * between 0 and 1.
     */
    private long isFavorite = 0;
    private String PREF_FILE_NAME="PrefFile";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
            // The theme flag picks one of two layouts, and both must
            // define every ID looked up below.
            SharedPreferences settings = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
            Boolean theme_pref = settings.getBoolean("dark_theme", false);
            if (theme_pref)
            {
            	setContentView(R.layout.three_dark);
            } else {
            	setContentView(R.layout.three);
            }
		// The whole title string is drawn in the BebasNeue typeface through a span covering its
		// full length.
		SpannableString s = new SpannableString("Finance Wizard");
		s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ActionBar x = getActionBar();
		x.setTitle(s);

        // Currency symbol preference, defaulting to "$"; it is placed in front of every formatted
        // result.
        curr = settings.getString("currency_pref", "$");
        first_text = (TextView) findViewById (R.id.Question_text);
        second_text = (TextView) findViewById (R.id.Answer_text);
        third_text = (TextView) findViewById (R.id.upcoming);
        value_text= (TextView) findViewById (R.id.image_text);
        
        // Labels are set in code because the layout is shared with other screens; share and copy
        // reuse them as line prefixes.
        first_text.setText("Cash flow");
        second_text.setText("Rate per period (%)");
        third_text.setText("Number of periods (years)");
        value_text.setText("Annuity - future value");
        placeholder = (TextView) findViewById (R.id.image_placeholder);
        third_edit = (EditText) findViewById(R.id.date_text);
	    first_edit = (EditText) findViewById(R.id.question);
	    results = (EditText) findViewById(R.id.results);
	    second_edit = (EditText) findViewById(R.id.answer_edit);
	    tlayout = (TableLayout) findViewById(R.id.TableLayout05);
		// Opened here for the activity's lifetime and closed in onDestroy.
		mDbHelper = new listDB(this);
		mDbHelper.open();
		
		// Throws if the intent has no extras, so callers must pass an "id" long.
		mRowId = getIntent().getExtras().getLong("id");
        // Columns are read straight from the returned cursor, with no move call in this class.
        Cursor nCursor = mDbHelper.fetchDeck(mRowId);
        isFavorite = nCursor.getLong(nCursor.getColumnIndexOrThrow("fav"));
        usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
        startManagingCursor(nCursor);
        usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
        use_name = nCursor.getString(nCursor.getColumnIndexOrThrow("used"));

         // A tap calculates and then hides the placeholder, so further runs use the refresh item
         // until clear restores the placeholder.
         placeholder.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {


				// Only empty fields are screened here. Any other text goes straight to
				// parseDouble, whose NumberFormatException is caught below.
				if (first_edit.getText().toString().equals(""))
    			{
    	    		Toast.makeText(annuity_future_value.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
    			}
    			else if (second_edit.getText().toString().equals(""))
    			{
    	    		Toast.makeText(annuity_future_value.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
    			}
    			else if (third_edit.getText().toString().equals(""))
    			{
    	    		Toast.makeText(annuity_future_value.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
    			}
    			else try
    			{
                    double pmta = Double.parseDouble(first_edit.getText().toString());
                    // The percentage entry is scaled, so 5 becomes 0.05.
                    double rate = Double.parseDouble(second_edit.getText().toString())/100;
                    double num = Double.parseDouble(third_edit.getText().toString());
                    // FV = P * ((1 + r)^n - 1) / r, or P * n when the rate is zero
                    double ans = rate == 0 ? pmta * num : ((Math.pow((1+rate),num))-1) * pmta / rate;
                    // Two decimals with thousands grouping, so 315.25 shows as "$315.25" with the
                    // default symbol.
                    DecimalFormat df = new DecimalFormat("#,##0.00");
       				// Timestamp in whole seconds since the epoch.
       				long DateCard = System.currentTimeMillis() / 1000;
       				// The pre-increment stores and keeps the new count; a parse failure throws
       				// before this point, so invalid input is not counted.
       				mDbHelper.updateUsed(mRowId, "times", DateCard, ++usenum);
   					placeholder.setVisibility(View.GONE);
                    // Unlike the inputs, the result text carries the currency symbol, so share and
                    // copy output include it too.
                    String ansString = (curr + df.format(ans));
                    results.setText(ansString);
                    results.setVisibility(View.VISIBLE);

    			} catch (NumberFormatException e) {
    	    		Toast.makeText(annuity_future_value.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
    			}
    			// The keyboard is hidden after every branch, blank or invalid input included.
    			InputMethodManager imm = (InputMethodManager)getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
            }
       
       });       
	}
	
    /**
     * Closes the database helper opened in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDbHelper.close();
    }

    /**
     * The menu is saved before updateMenuTitles reads it.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.card_menu, menu);
        this.menu = menu;
        updateMenuTitles();
        return true;
    }
    
    /**
     * Picks the favorite item's title from isFavorite; it runs on menu creation and after each
     * toggle.
     */
    private void updateMenuTitles() {
        MenuItem favorite = menu.findItem(R.id.menu_fav);
        if (isFavorite == 1)
        {
        	favorite.setTitle("Remove from favorites");
        } else {favorite.setTitle("Add to favorites");}
    }

    /**
     * Shows the variable legend and the future-value formula in a dialog, and its Copy button
     * copies that exact text.
     */
    private void showFormula()
    {
    	
    	AlertDialog.Builder alert = new AlertDialog.Builder(this);

    	alert.setTitle("Formula");
		final TextView formula = new TextView(this);
    	formula.setPadding(14, 14, 14, 14); 
    	formula.setTextSize(16);
    	StringBuilder sb = new StringBuilder();
    	sb.append("r = Rate per period");
        sb.append("\n");
    	sb.append("n = Number of periods");
        sb.append("\n");
    	sb.append("P = Periodic payment");
        sb.append("\n");
        sb.append("------------------------------");
        sb.append("\n");
    	sb.append("FV of Annuity = P(((1 + r)^n - 1)/r)");
		formula.setText(sb.toString());
		alert.setView(formula);
    	
    	// The clip takes the TextView's text, legend included, under the label "Annuity - Future
    	// Value".
    	alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int whichButton) {
    			ClipboardManager clipboard = (ClipboardManager)
    			        getSystemService(Context.CLIPBOARD_SERVICE);
    			        ClipData clip =
    			        ClipData.newPlainText("Annuity - Future Value", formula.getText().toString());
    			        clipboard.setPrimaryClip(clip);
	   	    	Toast.makeText(annuity_future_value.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
    		}
    	});

    	alert.setNegativeButton("Cancel",
    		new DialogInterface.OnClickListener() {
    	 	public void onClick(DialogInterface dialog, int whichButton) {
    	 
    	 	  // Canceled.
    	 	}
    	});

    	alert.show();
		
    }
    
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
	    // Handled ids return true, and anything else falls through to the superclass.
	    switch (item.getItemId()) {

        // Repeats the tap handler's checks, formula, formatting and use-count update for use after
        // the placeholder is hidden.
        case R.id.menu_refresh:
        	

			if (first_edit.getText().toString().equals(""))
			{
				Toast.makeText(annuity_future_value.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
			}
			else if (second_edit.getText().toString().equals(""))
			{
				Toast.makeText(annuity_future_value.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
			}
			else if (third_edit.getText().toString().equals(""))
			{
				Toast.makeText(annuity_future_value.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
			}
			else try
			{
                double pmta = Double.parseDouble(first_edit.getText().toString());
                double rate = Double.parseDouble(second_edit.getText().toString())/100;
                double num = Double.parseDouble(third_edit.getText().toString());
                // The same future-value formula and zero-rate branch as the tap handler.
                double ans = rate == 0 ? pmta * num : ((Math.pow((1+rate),num))-1) * pmta / rate;
                DecimalFormat df = new DecimalFormat("#,##0.00");
   				long DateCard = System.currentTimeMillis() / 1000;
   				mDbHelper.updateUsed(mRowId, "times", DateCard, ++usenum);
					placeholder.setVisibility(View.GONE);
                String ansString = (curr + df.format(ans));
                results.setText(ansString);
                results.setVisibility(View.VISIBLE);

			} catch (NumberFormatException e) {
				Toast.makeText(annuity_future_value.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
			}
			InputMethodManager imm = (InputMethodManager)getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
	            return true;
        // The database is updated first, then the in-memory flag and menu title are synced to it.
        case R.id.menu_fav:
        	if (isFavorite == 0)
        	{
        	mDbHelper.updateFav(mRowId, 1);
    		isFavorite = 1;
    		Toast.makeText(annuity_future_value.this, "Added to favorites", Toast.LENGTH_SHORT).show();
            } else {
    	        	mDbHelper.updateFav(mRowId,0);
            		isFavorite = 0;
            		Toast.makeText(annuity_future_value.this, "Removed from favorites", Toast.LENGTH_SHORT).show();
            }
    		updateMenuTitles();
	            return true;
        // Sends one "label: value" line per input, then "Calculated value: " with the result text,
        // which is empty before any calculation.
        case R.id.menu_share:
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Annuity - Future value");
            String one = first_text.getText().toString() + ": ";
            String two = first_edit.getText().toString() + "\n";
            String three = second_text.getText().toString() + ": ";
            String four = second_edit.getText().toString() + "\n";
            String five = third_text.getText().toString() + ": ";
            String six = third_edit.getText().toString() + "\n";
            String seven = "Calculated value: " + results.getText().toString();
            sendIntent.putExtra(Intent.EXTRA_TEXT, one + two + three + four + five + six + seven);
            startActivity(Intent.createChooser(sendIntent, "Share..."));
	            return true;
        // Resets inputs and result and shows the placeholder again so that a tap can calculate.
        case R.id.menu_clear:
            first_edit.setText("");
            second_edit.setText("");
            third_edit.setText("");
            results.setText("");
            results.setVisibility(View.GONE);
            placeholder.setVisibility(View.VISIBLE);
        	return true;
        // Puts the same label-and-value text used for sharing on the clipboard.
        case R.id.menu_copy:
			ClipboardManager clipboard = (ClipboardManager)
			        getSystemService(Context.CLIPBOARD_SERVICE);
			String one1 = first_text.getText().toString() + ": ";
            String two2 = first_edit.getText().toString() + "\n";
            String three3 = second_text.getText().toString() + ": ";
            String four4 = second_edit.getText().toString() + "\n";
            String five5 = third_text.getText().toString() + ": ";
            String six6 = third_edit.getText().toString() + "\n";
            String seven7 = "Calculated value: " + results.getText().toString();
			        ClipData clip =
			        ClipData.newPlainText("Annuity - Future value", one1 + two2 + three3 + four4 + five5 + six6 + seven7);
			        clipboard.setPrimaryClip(clip);
	   	    Toast.makeText(annuity_future_value.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
            return true;
        // Opens the dialog built by showFormula.
        case R.id.menu_formula:
        	showFormula();
            return true;
	    }
	    // Unhandled menu ids get the superclass's default behavior.
	    return super.onMenuItemSelected(featureId, item);
	}
 
}
