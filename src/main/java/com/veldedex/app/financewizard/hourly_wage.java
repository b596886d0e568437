/*
 * Turns a typed hourly wage into an annual salary and shows it with the user's currency symbol.
 * onCreate picks a light or dark layout from the saved preferences, opens the listDB helper and
 * reads the favorite flag and use count of the row whose id arrives in the launching Intent.
 * Tapping the placeholder or choosing refresh multiplies the wage by 2080, writes the raised use
 * count through the helper and swaps the placeholder for the result field. Menu actions share,
 * copy or clear the figures, toggle the favorite flag and show the formula, and onDestroy closes
 * the helper.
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

/**
 * Each instance is tied to the one listDB row named by the "id" extra, and both calculations and
 * favorite toggles write back to that row.
 */
public class hourly_wage extends Activity {
	/**
	 * first_edit holds the wage, and results is an EditText used as the output display, shown in
	 * place of placeholder after a successful calculation.
	 */
	private EditText first_edit, second_edit, results;
	private TableLayout tlayout;
	private TextView date_view, undo_button, first_text, second_text, third_text, placeholder, value_text;
	private int mYear, mMonth, mDay, mHour, mMinute;
	private EditText third_edit;
	static final int DATE_DIALOG_ID = 0, TIME_DIALOG_ID = 1;
	ArrayList<Long> myArr = new ArrayList<Long>();
    private listDB mDbHelper;
    private String use_name;
    String curr;
    private Menu menu;
    /**
     * mRowId comes from the launching Intent, usenum is the row's use count, and isFavorite is 1
     * when the row is a favorite.
     */
    private long mRowId, usenum, isFavorite = 0;
    /**
     * This one preferences file supplies both the "dark_theme" flag and the "currency_pref" symbol
     * read in onCreate.
     */
    private String PREF_FILE_NAME = "PrefFile";

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		SharedPreferences settings = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
    	Boolean theme_pref = settings.getBoolean("dark_theme", false);
        // A missing "dark_theme" key reads as false and gives the light layout; both layouts must
        // define every view id looked up below, or findViewById returns null.
        if (theme_pref == true) {
        	setContentView(R.layout.one_dark);
        }
        else {
            setContentView(R.layout.one);	
        }
        SpannableString s = new SpannableString("Finance Wizard");
        // The span covers the whole title, from index 0 to its length, so every letter uses the
        // named typeface.
        s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ActionBar a = getActionBar();
        a.setTitle(s);
       
        // curr prefixes every result and falls back to "$" when no currency has been saved.
        curr = settings.getString("currency_pref", "$");
		first_text = (TextView)findViewById(R.id.Question_text);
		second_text = (TextView)findViewById(R.id.Answer_text);
		third_text = (TextView)findViewById(R.id.upcoming);
		value_text = (TextView)findViewById(R.id.image_text);
		// The share and copy actions later read first_text back, so this label also heads the
		// exported text.
		first_text.setText("Hourly wage");
		second_text.setText("Number of shares");
		third_text.setText("Number of periods");
		value_text.setText("Hourly wage to annual salary");
        placeholder = (TextView)findViewById(R.id.image_placeholder);
		third_edit = (EditText)findViewById(R.id.date_text);

		first_edit = (EditText)findViewById(R.id.question);
		results = (EditText)findViewById(R.id.results);
		second_edit = (EditText)findViewById(R.id.answer_edit);

		tlayout = (TableLayout)findViewById(R.id.TableLayout05);
    	mDbHelper = new listDB(this);
		mDbHelper.open();
        Bundle extras = getIntent().getExtras(); 
        // The launching Intent must carry the "id" extra; that row supplies the favorite flag, use
        // count and name read just below.
        mRowId = extras.getLong("id");
        Cursor mNewCursor = mDbHelper.fetchDeck(mRowId);
        isFavorite = mNewCursor.getLong(mNewCursor.getColumnIndexOrThrow("fav"));
        usenum = mNewCursor.getLong(mNewCursor.getColumnIndexOrThrow("used_num"));
		// startManagingCursor leaves the cursor's lifecycle to the Activity, which is why it is
		// not closed here.
		startManagingCursor(mNewCursor);
		usenum = mNewCursor.getLong(mNewCursor.getColumnIndexOrThrow("used_num"));
		// usenum is read once here and raised at each calculation.
		use_name = mNewCursor.getString(mNewCursor.getColumnIndexOrThrow("used"));
        placeholder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
						// An empty field is rejected here, and text that parseDouble cannot read
						// is rejected below.
						if (!first_edit.getText().toString().equals(""))
						{
								try {
								// parseDouble trims surrounding spaces and accepts "12.5", but
								// throws NumberFormatException for text such as "abc" or "1,000",
								// which lands in the catch below.
								double n = Double.parseDouble(first_edit.getText().toString());
								// For a wage of 20 this gives 20 x 2080 = 41600, shown as
								// "$41,600.00" with the default currency.
								double answer = n * 2080;

								// The pattern groups thousands and always keeps two decimals, so
								// 1234.5 becomes "1,234.50".
								DecimalFormat df = new DecimalFormat("#,##0.00");
								long time = System.currentTimeMillis() / 1000;
								// The write comes after parsing succeeds, so a rejected entry is
								// not counted as a use; the time passed is in whole seconds and
								// the count is the already raised value.
								mDbHelper.updateUsed(mRowId, "times", time, ++usenum);
								// The placeholder is hidden and results shown together; menu_clear
								// reverses both.
								placeholder.setVisibility(View.GONE);
								results.setText(curr + df.format(answer));
								results.setVisibility(View.VISIBLE);
								} catch (NumberFormatException e) {
									Toast.makeText(hourly_wage.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
								}
						}
						else
						{
							Toast.makeText(hourly_wage.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
						}
                        // This runs on every tap, valid or not, so the keyboard also closes when a
                        // toast reports an error.
                        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(first_edit.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN); 
			}	
		});
    }

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Closes the helper that onCreate opened.
		mDbHelper.close();
	}

    
	@Override
	public boolean onCreateOptionsMenu(Menu thisMenu)
	{
    	//inflate the menu items
    	getMenuInflater().inflate(R.menu.card_menu, thisMenu);
    	// The menu is kept so updateMenuTitles can rename the favorite item later, after a toggle.
    	menu = thisMenu;
    	updateMenuTitles();
    	return true;
    }

    /**
     * Requires menu to be set; it is called only from onCreateOptionsMenu and after the favorite
     * toggle, both after the menu exists.
     */
    private void updateMenuTitles() {

        menu.findItem(R.id.menu_copy);
        MenuItem favMenuItem = menu.findItem(R.id.menu_fav);

        // Any value other than 1 shows the "Add" title.
        if (isFavorite == 1) 
            favMenuItem.setTitle("Remove from favorites");
        else 
            favMenuItem.setTitle("Add to favorites");

    }

    /**
     * Shows the formula in a dialog whose Copy button puts the same text on the clipboard.
     */
    private void showFormula()
   	{
    	final AlertDialog.Builder alert = new AlertDialog.Builder(this);
    	alert.setTitle("Formula");
    	final TextView formula = new TextView(this);
    	formula.setPadding(14, 14, 14, 14);
    	formula.setTextSize(16.0f);
    	StringBuilder t = new StringBuilder();
    	// The 2080 explained here must match the factor used in both calculation paths.
    	t.append("2080 represents the number of business hours based on an 8-hour day");
    	t.append("\n");
    	t.append("------------------------------");
    	t.append("\n");
    	t.append("Annual salary = Hourly wage x 2080");
    	formula.setText(t.toString());
    	alert.setView(formula);
         
    	alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int whichButton) {
    			ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
    			ClipData clip = ClipData.newPlainText("Hourly wage to annual salary", formula.getText().toString());
    			clipboard.setPrimaryClip(clip);
    			Toast.makeText(hourly_wage.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
    		}
    	});

    	/*
    	 * Cancel button click listener
    	 */
    	alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
    		// The body is empty because the dialog closes by itself after either button.
    		public void onClick(DialogInterface dialog, int whichButton) {
    		}
    	});
    	alert.show();
    }


    @Override
	public boolean onMenuItemSelected( int featureId, MenuItem item ) {
    	// Ids not matched below fall through to the superclass at the end.
    	switch (item.getItemId()) {
    	case R.id.menu_share:
    		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
    		sharingIntent.setType("text/plain");

    		sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Hourly wage to annual salary");
    		StringBuilder text = new StringBuilder();
    		text.append(first_text.getText().toString() + ": ");
    		text.append(first_edit.getText().toString() +"\n");
    		// Before any calculation results is empty, so this line ends with nothing after the
    		// colon.
    		text.append("Calculated value: " + results.getText().toString());
    		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, text.toString());
    		startActivity(Intent.createChooser(sharingIntent,"Share..."));
    		return true;
    	case R.id.menu_refresh:
    		// These steps repeat the placeholder tap handler; a change to the formula or checks
    		// must be made in both.
    		if (!first_edit.getText().toString().equals(""))
			{
    				try {
    				double n = Double.parseDouble(first_edit.getText().toString());
    				double answer = n * 2080;

    				DecimalFormat df = new DecimalFormat("#,##0.00");
    				long time = System.currentTimeMillis() / 1000;
    				mDbHelper.updateUsed(mRowId, "times", time, ++usenum);
    				placeholder.setVisibility(View.GONE);
    				results.setText(curr + df.format(answer));
    				results.setVisibility(View.VISIBLE);
    				} catch (NumberFormatException e) {
    					Toast.makeText(hourly_wage.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
    				}
			}
			else
			{
				Toast.makeText(this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
			}
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(first_edit.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN); 
			return true;
    	case R.id.menu_clear:
    		first_edit.setText("");
    		second_edit.setText("");
			third_edit.setText("");
			results.setText("");
			// Restoring the placeholder lets the next tap calculate again.
			results.setVisibility(View.GONE);
			placeholder.setVisibility(View.VISIBLE);
    		return true;
    	case R.id.menu_copy:
    		ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
    		StringBuilder m = new StringBuilder();
    		m.append(first_text.getText().toString() + ": ");
    		m.append(first_edit.getText().toString() + "\n");
    		m.append("Calculated value: " + results.getText().toString());
    		ClipData clip  = ClipData.newPlainText("Hourly wage to annual salary", m.toString());
    		clipboard.setPrimaryClip(clip);
    		Toast.makeText(this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
    		return true;
    	case R.id.menu_fav:
    		// The database is updated before the field; any non-zero value counts as a favorite
    		// and is switched to 0.
    		if (isFavorite == 0) {
    			mDbHelper.updateFav(mRowId, 1);
    			isFavorite = 1;
    			Toast.makeText(this, "Added to favorites", Toast.LENGTH_SHORT).show();
    		} else {
    			mDbHelper.updateFav(mRowId, 0);
    			isFavorite = 0;
    			Toast.makeText(this, "Removed from favorites", Toast.LENGTH_SHORT).show();
    		}
    		// Renames the menu item so its title matches the new flag.
    		updateMenuTitles();
    		return true;
    	case R.id.menu_formula:
    		showFormula();
    		return true;
    	}
    	return super.onMenuItemSelected(featureId, item);
    }

}
