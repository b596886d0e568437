/*
 * Converts an annual salary typed into the first field into an hourly wage by dividing it by 2080,
 * and shows the result with the preferred currency symbol. onCreate picks the light or dark layout
 * from shared preferences and relabels the generic three-field layout. It then loads this
 * calculator's favourite flag and use count from the database row whose id arrives in the
 * launching Intent. A tap on the placeholder and the refresh menu item run the same calculation,
 * and each successful run writes an incremented use count and a seconds timestamp back to that
 * row. The options menu toggles the favourite flag, clears the fields, shows the formula, and
 * copies or shares the salary with its result as plain text.
 */
package com.veldedex.app.financewizard;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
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

/**
 * Uses a shared three-input layout, but only the first input feeds the calculation; the second and
 * third are relabelled and emptied by the clear item, and otherwise ignored.
 */
public class annual_salary extends Activity {

	private TextView first_text;
	private TextView second_text;
	private TextView third_text;
	private TextView date_view;
	private TextView undo_button;
	private TextView value_text;
	private TextView placeholder;
	private TableLayout tlayout;
	/**
	 * Row id of this calculator in the database, read from the Intent's "id" extra; every database
	 * read and write in this class targets it.
	 */
	private long mRowId;
	private listDB mDbHelper;
	/**
	 * Use count loaded from the "used_num" column; it is pre-incremented before each write, so a
	 * stored 4 is written back as 5 on the next successful calculation.
	 */
	private long usenum;
	private String use_name;
	private EditText first_edit;
	private EditText second_edit;
	private EditText third_edit;
	private EditText results;
	private Menu menu;
	/**
	 * Mirrors the "fav" column, with 1 meaning favourite; both the menu title and the toggle
	 * branch on it.
	 */
	private long isFavorite = 0;
	private String PREF_FILE_NAME = "PrefFile";
    /**
     * Currency symbol put in front of the result; it is read once in onCreate with "$" as the
     * default, so a later preference change only shows once the activity is created again.
     */
    String curr;
    ArrayList<Long> myArr = new ArrayList<>();
    private int mYear;
    private int mMonth;
    private int mDay;
	static final int DATE_DIALOG_ID = 0;
    private int mHour;
    private int mMinute;
    static final int TIME_DIALOG_ID = 1;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The "dark_theme" boolean defaults to false and picks between two variants of the layout;
		// both variants must define every id looked up below, or findViewById returns null.
		SharedPreferences preferences = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
		Boolean theme_pref = preferences.getBoolean("dark_theme", false);
		
		if (theme_pref==true){
			setContentView(R.layout.one_dark);
		}
		else{
			setContentView(R.layout.one);
		}

		
		
		//Action bar settings
        SpannableString s = new SpannableString("Finance Wizard");
        s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ActionBar actionBar = getActionBar();
        actionBar.setTitle(s);
        
        curr = preferences.getString("currency_pref", "$");
		
		first_text = (TextView) findViewById(R.id.Question_text);
		second_text = (TextView) findViewById(R.id.Answer_text);
		third_text = (TextView) findViewById(R.id.upcoming);
		value_text = (TextView) findViewById(R.id.image_text);
		
		// The layout's labels are generic, so this screen sets its own; copy and share read the
		// first label back, which gives lines such as "Annual salary: 52000".
		first_text.setText("Annual salary");
		second_text.setText("Number of shares");
		third_text.setText("Number of periods");
		value_text.setText("Annual salary to hourly wage");
		
		placeholder = (TextView)findViewById(R.id.image_placeholder);
		third_edit = (EditText)findViewById(R.id.date_text);
		first_edit = (EditText)findViewById(R.id.question);
		results = (EditText)findViewById(R.id.results);
		second_edit = (EditText)findViewById(R.id.answer_edit);	
	    tlayout = (TableLayout)findViewById(R.id.TableLayout05);
		mDbHelper = new listDB(this);// initialize your DB
        mDbHelper.open();
        // The launching Intent must carry an "id" extra, because getExtras() returns null when the
        // Intent has no extras and this lookup would then throw.
        mRowId = getIntent().getExtras().getLong("id");
        
        // Must run after mDbHelper.open() and after mRowId is set, since it queries the row by
        // that id.
        populateStart();
		
		placeholder.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Only an exactly empty string counts as blank; whitespace-only text reaches
				// parseDouble, which trims it to nothing and throws, so the user gets the
				// invalid-number message.
				if(!first_edit.getText().toString().equals("")){
					try {
					double salary = Double.parseDouble(first_edit.getText().toString());
					
					// 2080 business hours in a year
					double tot = salary/(2080); 										

					// Worked example: 52000 / 2080 = 25.0, which formats with grouping and two
					// decimals as "25.00"; 5000000 / 2080 = 2403.846... becomes "2,403.85".
					DecimalFormat df = new DecimalFormat("#,##0.00");
					long current_time = System.currentTimeMillis()/1000;
					// The use record is written only after parsing succeeds and before the result
					// is shown, so blank or invalid input leaves the stored count and timestamp
					// unchanged.
					mDbHelper.updateUsed(mRowId, "times", current_time, ++usenum);
					placeholder.setVisibility(View.GONE);
					// Once the placeholder is GONE it can no longer be tapped; from then on the
					// refresh item recalculates and the clear item brings the placeholder back.
					results.setText(curr+df.format(tot));
					results.setVisibility(View.VISIBLE);
					} catch (NumberFormatException e) {
						Toast.makeText(annual_salary.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
					}
				}
				else{
					Toast.makeText(annual_salary.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
				}
				// The keyboard is hidden on every tap, whether or not the calculation succeeded.
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
			
			}
			  
		  });
		
	}
	
	/**
	 * Reads the favourite flag, the use count and the "used" text for mRowId from the cursor;
	 * getColumnIndexOrThrow throws IllegalArgumentException if a named column is absent.
	 */
	private void populateStart()
    {
        Cursor nCursor = mDbHelper.fetchDeck(mRowId);
        isFavorite = nCursor.getLong(
        		nCursor.getColumnIndexOrThrow("fav"));
        usenum = nCursor.getLong(
        		nCursor.getColumnIndexOrThrow("used_num"));
        // Hands the cursor to the activity, so its lifecycle follows the activity's and it is not
        // closed here.
        startManagingCursor(nCursor);
	    usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
	    use_name = nCursor.getString(nCursor.getColumnIndexOrThrow("used"));

    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the open() call in onCreate.
		mDbHelper.close();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.card_menu, menu);
	    // Stored so that updateMenuTitles can find the favourite item later; a call to
	    // updateMenuTitles before this assignment would dereference a null menu.
	    this.menu = menu;
	    updateMenuTitles();
	    return true;
	}
	
	private void updateMenuTitles() {
	    MenuItem favoriteItem = menu.findItem(R.id.menu_fav);

	    // Any value other than 1 gets the "Add" title.
	    if (isFavorite == 1) {
	    	favoriteItem.setTitle("Remove from favorites");
	    } else {
	    	favoriteItem.setTitle("Add to favorites");
	    }
	}
	
	private void showFormula() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Formula");
		final TextView formula = new TextView(this);
		formula.setPadding(14, 14, 14, 14);
		formula.setTextSize(16);
		// The Copy button below puts this exact text on the clipboard.
		formula.setText(
				"2080 represents the number of business hours based on an 8-hour day" + 
				"\n" + "------------------------------" + "\n" + "Hourly wage = Annual salary/2080");
		alert.setView(formula);
		alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				android.content.ClipData clip = android.content.ClipData
				        .newPlainText("Annual salary to hourly wage", formula.getText().toString());
				clipboard.setPrimaryClip(clip);
				Toast.makeText(annual_salary.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
			}
		});
		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) { 
			}
		});

		alert.show();
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public boolean onMenuItemSelected(int feature, MenuItem item) {
		switch (item.getItemId()) {
	    	case R.id.menu_fav:
	    		// Writes the opposite value to the database first and then to isFavorite; any
	    		// value other than 0 counts as favourite and is switched to 0.
	    		if(isFavorite == 0){
	    			mDbHelper.updateFav(mRowId, 1);
		    		isFavorite = 1;
		    		Toast.makeText(annual_salary.this, "Added to favorites", Toast.LENGTH_SHORT).show();
		    	}
	    	    else{
	    	    	mDbHelper.updateFav(mRowId, 0);
		    	    isFavorite = 0;
		    	    Toast.makeText(annual_salary.this, "Removed from favorites", Toast.LENGTH_SHORT).show();
	    	    }
	            updateMenuTitles();
	            return true;
	    	case R.id.menu_refresh:
	    		// Repeats the placeholder tap handler step for step, so a change to the formula or
	    		// the validation must be made in both places; this path also works while the
	    		// placeholder is hidden.
	    		if(!first_edit.getText().toString().equals("")){
					try {
					double salary = Double.parseDouble(first_edit.getText().toString());
										
					double tot = salary/(2080); 										

					DecimalFormat df = new DecimalFormat("#,##0.00");
					long timestamp = System.currentTimeMillis()/1000;
					mDbHelper.updateUsed(mRowId, "times", timestamp, ++usenum);
					placeholder.setVisibility(View.GONE);
					results.setText(curr+df.format(tot));
					results.setVisibility(View.VISIBLE);
					} catch (NumberFormatException e) {
						Toast.makeText(annual_salary.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
					}
				}
				else{
					Toast.makeText(annual_salary.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
				}
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
				return true;
	    	// Empties all three inputs and the result and makes the placeholder tappable again;
	    	// the stored use count is left as it is.
	    	case R.id.menu_clear:
	    		first_edit.setText("");
	    		second_edit.setText("");
				third_edit.setText("");
				results.setText("");
				results.setVisibility(View.GONE);
				placeholder.setVisibility(View.VISIBLE);
	    		return true;
            case R.id.menu_copy: {
				android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				String firstLabel = first_text.getText().toString() + ": ";
				String firstValue = first_edit.getText().toString() + "\n";
				String resultLabel = "Calculated value: ";
				String res = results.getText().toString();
				// Produces two lines, e.g. "Annual salary: 52000" then "Calculated value: $25.00";
				// before any calculation the part after the last label is empty.
				String tot = firstLabel+firstValue+resultLabel+res;
				android.content.ClipData clip = android.content.ClipData
				        .newPlainText("Annual salary to hourly wage", tot);
				clipboard.setPrimaryClip(clip);
				Toast.makeText(annual_salary.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
				return true;
            }
            case R.id.menu_formula:
				showFormula();
				return true;
            case R.id.menu_share:
            	Intent sendIntent = new Intent();
			    String resultLabel = "Calculated value: ";
				String resultValue = results.getText().toString();
				String res = first_text.getText().toString() + ": ";
				String res_val = first_edit.getText().toString() + "\n";
			    String tot = res+res_val+resultLabel+resultValue;
			    sendIntent.setAction(Intent.ACTION_SEND);
			    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Annual salary to hourly wage");
			    sendIntent.putExtra(Intent.EXTRA_TEXT, tot);
			    sendIntent.setType("text/plain");
				// createChooser shows the app picker every time instead of going to a default
				// target.
				startActivity(Intent.createChooser(sendIntent, "Share..."));
				return true;
	    	default:
	        	return super.onMenuItemSelected(feature, item);   
		}
	}


}
