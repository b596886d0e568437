/*
 * Computes the debt ratio, total liabilities divided by total assets, on the shared two-field
 * form, and counts each successful calculation in a listDB row. onCreate applies the stored theme,
 * relabels the layout, opens the database and reads the favourite flag and use count from the row
 * named by the "id" intent extra. The placeholder tap and the refresh menu item run identical
 * validate, compute, store and display steps. The options menu also clears, toggles favourite,
 * shares, copies or shows the formula, and onDestroy closes the database helper.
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

public class debt_ratio extends Activity {
    private TextView placeholder;
    private TextView first_text;
    private TextView second_text;
    private TextView third_text;
    private TextView value_text;
    private EditText first_edit;
    private EditText second_edit;
    private EditText third_edit;
    private EditText results;
    private Menu menu;
    private int mYear;
    private int mMonth;
    private int mDay;
    private String use_name;
    /**
     * Loaded from "used_num" and pre-incremented before each store, so the database receives a
     * count that includes the current run.
     */
    private long usenum;
    private TextView date_view;
    private TextView undo_button;
    static final int DATE_DIALOG_ID = 0;
    static final int TIME_DIALOG_ID=1;
    ArrayList<Long> myArr=new ArrayList<Long>();
    /**
     * Target row for every database fetch and update, read from the intent's "id" extra.
     */
    private long mRowId;
    /**
     * In-memory copy of the row's "fav" value; it is flipped by the favourite item and drives the
     * menu title.
     */
    private long isFavorite = 0;
    private int mMinute;
    private int mHour;
    private listDB mDbHelper;
    private String PREF_FILE_NAME = "PrefFile";
    private TableLayout tlayout;
    String curr;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences are read before any layout exists, because the "dark_theme" flag (default
        // false) chooses which layout setContentView inflates.
        SharedPreferences settings = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
        Boolean theme_pref=settings.getBoolean("dark_theme", false);
        if (theme_pref)
            setContentView(R.layout.two_dark);
        else
            setContentView(R.layout.two);
        SpannableString s = new SpannableString("Finance Wizard");
        s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ActionBar bar=getActionBar();
        bar.setTitle(s);
        curr=settings.getString("currency_pref", "$");
        first_text=(TextView)findViewById(R.id.Question_text);
        second_text=(TextView)findViewById(R.id.Answer_text);
        third_text=(TextView)findViewById(R.id.upcoming);
        value_text=(TextView)findViewById(R.id.image_text);
        first_text.setText("Total liabilities");
        second_text.setText("Total assets");
        third_text.setText("Number of periods");
        value_text.setText("Debt ratio");
        placeholder=(TextView)findViewById(R.id.image_placeholder);
        third_edit=(EditText)findViewById(R.id.date_text);
        first_edit=(EditText)findViewById(R.id.question);
        results=(EditText)findViewById(R.id.results);
        second_edit=(EditText)findViewById(R.id.answer_edit);
        tlayout=(TableLayout) findViewById(R.id.TableLayout05);
        mDbHelper = new listDB(this);
        mDbHelper.open();
        Bundle extras = getIntent().getExtras();
        // The launching intent must carry extras, since getExtras() returns null otherwise; a
        // missing "id" key yields 0.
        mRowId = extras.getLong("id");
        Cursor nCursor=mDbHelper.fetchDeck(mRowId);
        // These reads assume fetchDeck returned a cursor already positioned on a row; no move call
        // happens here.
        isFavorite=nCursor.getLong(nCursor.getColumnIndexOrThrow("fav"));
        usenum=nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
        // Hands the cursor's lifecycle to the activity.
        startManagingCursor(nCursor);
        usenum=nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
        use_name=nCursor.getString(nCursor.getColumnIndexOrThrow("used"));
        placeholder.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Rejects only empty strings; text such as spaces reaches parseDouble and lands in
                // the catch block.
                if ((first_edit.getText().toString().equals(""))||(second_edit.getText().toString().equals(""))) {
                    Toast.makeText(debt_ratio.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
                }
                else try {
                    // Only emptiness is checked above; text that is not a number gets a toast.
                    double answer1=Double.parseDouble(first_edit.getText().toString());
                    double answer2=Double.parseDouble(second_edit.getText().toString());
                    // Example: liabilities 40000 over assets 100000 gives 0.4, shown as "0.40".
                    // Assets of 0 give Infinity, or NaN when liabilities are also 0, and
                    // DecimalFormat prints its infinity or NaN symbol without throwing.
                    double x=answer1/answer2;
                    // Two fixed decimals with thousands grouping: 1234.567 becomes "1,234.57".
                    DecimalFormat df2 = new DecimalFormat( "#,##0.00" );
                    // Seconds since the epoch, passed to updateUsed along with the incremented
                    // count.
                    long currentTime=System.currentTimeMillis()/1000;
                    // Reached only when both inputs parsed, so invalid input never increments the
                    // stored count.
                    mDbHelper.updateUsed(mRowId, "times", currentTime, ++usenum);
                    // Once the placeholder is gone it cannot be tapped, so the refresh item is the
                    // way to recompute until Clear restores it.
                    placeholder.setVisibility(View.GONE);
                    results.setText(df2.format(x));
                    results.setVisibility(View.VISIBLE);
                } catch (NumberFormatException e) {
                    Toast.makeText(debt_ratio.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
                }
                // Dismisses the keyboard whatever the outcome of validation.
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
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

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.card_menu, menu);
        // Stored first because updateMenuTitles looks up the favourite item through this field.
        this.menu=menu;
        updateMenuTitles();
        return true;
    }

    private void updateMenuTitles() {
        // Only a flag of exactly 1 shows the remove title.
        MenuItem favorite_button = menu.findItem(R.id.menu_fav);
        if (isFavorite==1)
        	favorite_button.setTitle("Remove from favorites");
        else
        	favorite_button.setTitle("Add to favorites");
    }
    
	/**
	 * The dialog's Copy button copies the displayed formula text under the label "Debt ratio".
	 * Cancel does nothing beyond the automatic dismissal AlertDialog applies to button presses.
	 */
	private void showFormula() {
		  AlertDialog.Builder alert = new AlertDialog.Builder(this);
		  alert.setTitle("Formula");
		  final TextView formula=new TextView(this);
		  formula.setPadding(14, 14, 14, 14);
		  formula.setTextSize(16);
		  StringBuilder formString=new StringBuilder();
		  formString.append("Total liabilities/Total assets");
		  formula.setText(formString.toString());
		  alert.setView(formula);
		  alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
			  public void onClick(DialogInterface dialog, int whichButton) {        
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("Debt ratio", formula.getText().toString());
				clipboard.setPrimaryClip(clip);
				Toast.makeText(debt_ratio.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();						  
			  }
		  });
		  alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			  public void onClick(DialogInterface dialog, int whichButton) {
			  }
		  });
			  alert.show();			
	}

    public boolean onMenuItemSelected(int featureId, MenuItem item) {
    	// Handled items return true; other ids fall through to the superclass.
    	switch (item.getItemId()) {
    	// Same computation as the placeholder tap, needed because that tap target is hidden after
    	// the first result.
    	case R.id.menu_refresh:
    	  	if ((first_edit.getText().toString().equals(""))||(second_edit.getText().toString().equals(""))) {
        		Toast.makeText(this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
        	}
        	else try {
    		  double answer1=Double.parseDouble(first_edit.getText().toString());
    		  double answer2=Double.parseDouble(second_edit.getText().toString());                 
    		  double x=answer1/answer2;
    		  DecimalFormat df2 = new DecimalFormat( "#,##0.00" );
    		  long currentTime=System.currentTimeMillis()/1000;
    		  mDbHelper.updateUsed(mRowId, "times", currentTime, ++usenum);
    		  placeholder.setVisibility(View.GONE);
    		  results.setText(df2.format(x));
    		  results.setVisibility(View.VISIBLE);
    	 	} catch (NumberFormatException e) {
    		  Toast.makeText(debt_ratio.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
    	 	}
    		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
    		return true;
    	case R.id.menu_clear:
    		// Clears all three inputs and the result, then brings back the placeholder so tapping
    		// it calculates again.
    		first_edit.setText("");
    		second_edit.setText("");
    		third_edit.setText("");
    		results.setText("");
    		results.setVisibility(View.GONE);
    		placeholder.setVisibility(View.VISIBLE);
    		return true;
    	case R.id.menu_fav:
            // The database is updated before the in-memory flag, and the title is refreshed
            // afterwards so the menu matches the new state.
            if (isFavorite==0) {
                mDbHelper.updateFav(mRowId, 1);
                isFavorite=1;
                Toast.makeText(this, "Added to favorites", Toast.LENGTH_SHORT).show();
            }
            else {
                mDbHelper.updateFav(mRowId, 0);
                isFavorite=0;
                Toast.makeText(this, "Removed from favorites", Toast.LENGTH_SHORT).show();
            }
            updateMenuTitles();
            return true;
    	case R.id.menu_share:
    		final Intent sendIntent = new Intent(Intent.ACTION_SEND);
        	sendIntent.setType("text/plain");
    		sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Debt ratio");
    		// Example share text: "Total liabilities: 40000", then "Total assets: 100000", then
    		// "Calculated value: 0.40"; the inputs are sent exactly as typed.
    		StringBuilder sb=new StringBuilder();
    		sb.append(first_text.getText().toString()+": ");
    		sb.append(first_edit.getText().toString()+"\n");
    		sb.append(second_text.getText().toString()+": ");
    		sb.append(second_edit.getText().toString()+"\n");
    		sb.append("Calculated value: "+results.getText().toString());
    		sendIntent.putExtra(Intent.EXTRA_TEXT, sb.toString());
    		startActivity(Intent.createChooser(sendIntent, "Share..."));
    		return true;
    	case R.id.menu_formula:
    		showFormula();
    		return true;
    	case R.id.menu_copy:
    		  ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
    		  // Produces the same text as the share body and places it on the clipboard.
    		  StringBuilder copied=new StringBuilder();
    		  copied.append(first_text.getText().toString()+": ");
    		  copied.append(first_edit.getText().toString()+"\n");
    		  copied.append(second_text.getText().toString()+": ");
    		  copied.append(second_edit.getText().toString()+"\n");
    		  copied.append("Calculated value: "+results.getText().toString());
    		  ClipData clip = ClipData.newPlainText("Debt ratio", copied.toString());
    		  clipboard.setPrimaryClip(clip);
    		  Toast.makeText(debt_ratio.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
    		  return true;
    	default:
        	return super.onMenuItemSelected(featureId, item);
        }
    }
}
