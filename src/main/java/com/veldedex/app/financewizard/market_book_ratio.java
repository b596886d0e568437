/*
 * Computes a firm's market-to-book ratio from two typed values and shows it with two decimals.
 * onCreate picks a light or dark layout from shared preferences and relabels a shared two-field
 * form. It then opens the listDB helper and reads the favorite flag and use count from the row
 * named by the launching intent's id. A placeholder tap and the refresh menu item both run the
 * same check, parse and divide path, record the use in the database and swap the placeholder for
 * the result. The options menu also shows the formula, clears the form, toggles the favorite flag,
 * and copies or shares the inputs with the result.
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

public class market_book_ratio extends Activity {

	
	EditText results;
    static final int DATE_DIALOG_ID = 0;
    static final int TIME_DIALOG_ID = 1;
	private int mYear, mMonth, mDay, mHour, mMinute;
	private EditText first_edit, second_edit, third_edit;
	private TextView first_text, second_text, third_text, value_text, placeholder, date_view;
	private TableLayout tlayout;
	ArrayList<Long> myArr = new ArrayList<Long>();
	private TextView undo_button;
	private listDB mDbHelper;
	/**
	 * Set in onCreateOptionsMenu. updateMenuTitles reads it, so the favorite label can only be
	 * refreshed once the menu exists.
	 */
	private Menu menu;
	/**
	 * Row id taken from the launching intent. Every database read and write in this activity
	 * targets this row.
	 */
	private long mRowId;
	/**
	 * Mirrors the row's fav column and is kept at 0 or 1 by the favorite toggle. updateMenuTitles
	 * reads it to choose the menu label.
	 */
	private long isFavorite = 0;
	private String use_name;
	/**
	 * Use count loaded from the row's used_num column. Each successful calculation pre-increments
	 * it and writes the new value back, so the field and the stored count move together.
	 */
	private long usenum;
	String curr;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// The theme falls back to light when the dark_theme key has never been stored.
		SharedPreferences settings = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
		Boolean theme_pref = settings.getBoolean("dark_theme", false);
		if (theme_pref) {
			setContentView(R.layout.two_dark);
		} else {
			setContentView(R.layout.two);
		}
	        
		SpannableString s = new SpannableString("Finance Wizard");
        // The span covers the whole title, from index 0 to its length.
        s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ActionBar actionBar = getActionBar();
        actionBar.setTitle(s);
        
        // The currency symbol falls back to "$" when no preference is saved.
        curr = settings.getString("currency_pref", "$");
        
		first_text = (TextView) findViewById(R.id.Question_text);
		second_text = (TextView) findViewById(R.id.Answer_text);
		third_text = (TextView) findViewById(R.id.upcoming);
		value_text = (TextView) findViewById(R.id.image_text);
		
		// The layout is shared, so its labels are set here. The third field and its label are
		// shown but take no part in this calculation.
		first_text.setText("Book value of firm");
		second_text.setText("Market value of firm");
		third_text.setText("Number of periods");
		value_text.setText("Market to book ratio");
		
		placeholder = (TextView) findViewById(R.id.image_placeholder);
		
		third_edit = (EditText) findViewById(R.id.date_text);
		
		first_edit = (EditText) findViewById(R.id.question);
		results = (EditText) findViewById(R.id.results);
		second_edit = (EditText) findViewById(R.id.answer_edit);
		
		tlayout = (TableLayout) findViewById(R.id.TableLayout05);
		
		mDbHelper = new listDB(this);
		mDbHelper.open();

        Bundle extras = getIntent().getExtras();
        // Bundle.getLong returns 0 when the id extra is absent.
        mRowId = extras.getLong("id");
        Cursor nCursor = mDbHelper.fetchDeck(mRowId);
        isFavorite = nCursor.getLong(nCursor.getColumnIndexOrThrow("fav"));
        usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
        startManagingCursor(nCursor);
        
        usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
        use_name = nCursor.getString(nCursor.getColumnIndexOrThrow("used"));
        
        
        placeholder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Either blank input stops here with a toast. Whitespace-only text passes this
				// test and is then rejected by the parser in the catch below.
				if ((first_edit.getText().toString().equals("")) || second_edit.getText().toString().equals("")) {
					Toast.makeText(market_book_ratio.this,
						     	"One or more required fields is blank", Toast.LENGTH_SHORT).show(); 
				} else try {
					double first, second, result_inverse;
					// Double.parseDouble trims surrounding whitespace and throws
					// NumberFormatException for text such as "12a", which the catch turns into a
					// toast. Because parsing comes first, a bad input never raises the use count.
					first = Double.parseDouble(first_edit.getText().toString());
					second = Double.parseDouble(second_edit.getText().toString());
					// Market value over book value: inputs 200 and 500 give 2.5, shown as "2.50".
					// A zero book value yields an infinite or NaN double rather than an exception,
					// and that value is formatted as it is.
					result_inverse = second/first;
					
					// Groups thousands and keeps exactly two decimals, so 12345.678 becomes
					// "12,345.68". No currency symbol is added, since the ratio has no unit.
					DecimalFormat df = new DecimalFormat("#,##0.00");
			     	long date = System.currentTimeMillis() / 1000;
					// Stores the current time in seconds and the use count raised by one.
					mDbHelper.updateUsed(mRowId, "times", date, (++usenum));
					// The result view takes the placeholder's place.
					placeholder.setVisibility(View.GONE);
					results.setText(df.format(result_inverse));
					results.setVisibility(View.VISIBLE);
				} catch (NumberFormatException e) {
					Toast.makeText(market_book_ratio.this,
					"One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
				}
				// Runs after both the success and the error paths, so the keyboard closes
				// whichever way the tap ended.
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
			}
        	
        });

	}
	
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the helper opened in onCreate once the activity is gone.
        mDbHelper.close();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.card_menu, menu);
        this.menu = menu;
        // Runs after inflation so the favorite item shows the label that matches the stored flag
        // from the start.
        updateMenuTitles();
        return true;
    }
    
    private void updateMenuTitles() {
        MenuItem favMenu = menu.findItem(R.id.menu_fav);
        
        // Only the value 1 counts as a favorite here. Any other value shows the add label.
        if (isFavorite == 1) {
        	favMenu.setTitle("Remove from favorites");
        } else {
        	favMenu.setTitle("Add to favorites");
        }

    }
    
    private void showFormula() {
    	AlertDialog.Builder alert = new AlertDialog.Builder(this);

    	alert.setTitle("Formula");
    	
    	TextView formula = new TextView(this);
    	formula.setPadding(14, 14, 14, 14);
    	formula.setTextSize(16);
    	StringBuilder formulaStr = new StringBuilder();
    	formulaStr.append("Market value of firm/Book value of firm");
    	formula.setText(formulaStr.toString());
    	alert.setView(formula);

    	// Copies the formula text exactly as displayed. Both buttons also close the dialog, as
    	// AlertDialog buttons do by default.
    	alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
    	public void onClick(DialogInterface dialog, int whichButton) {
    		ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
    		ClipData clip = ClipData.newPlainText("Market to book ratio", formula.getText().toString());
    		clipboard.setPrimaryClip(clip);
    		Toast.makeText(market_book_ratio.this,
		     	"Copied to clipboard", Toast.LENGTH_SHORT).show(); 
    		}
    	});

    	alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int whichButton) {
    		}
    	});

    	alert.show();	
	}

    
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {
            
        case R.id.menu_formula:
			showFormula();
			return true;

        case R.id.menu_refresh:
        		
        	// Same validation, arithmetic, use-count update and display as the placeholder tap. A
        	// change to one path must be made in the other.
        	if ((first_edit.getText().toString().equals("")) || second_edit.getText().toString().equals("")) {
				Toast.makeText(this,
				     	"One or more required fields is blank", Toast.LENGTH_SHORT).show(); 
			} else try {
				double first, second, result_inverse;
				first = Double.parseDouble(first_edit.getText().toString());
				second = Double.parseDouble(second_edit.getText().toString());
				result_inverse = second/first;
				
				DecimalFormat df = new DecimalFormat("#,##0.00");
		     	long date = System.currentTimeMillis() / 1000;
				mDbHelper.updateUsed(mRowId, "times", date, (++usenum));
				placeholder.setVisibility(View.GONE);
				results.setText(df.format(result_inverse));
				results.setVisibility(View.VISIBLE);
			} catch (NumberFormatException e) {
				Toast.makeText(market_book_ratio.this,
				"One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
			}
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
       		
        		return true;
        	
        case R.id.menu_clear:
        	
				// Empties every field, including the third, and brings back the placeholder so the
				// next calculation starts from the first view. The stored use count and favorite
				// flag stay as they are.
				first_edit.setText("");
				second_edit.setText("");
				third_edit.setText("");
				results.setText("");
				results.setVisibility(View.GONE);
				placeholder.setVisibility(View.VISIBLE);
        	
        	return true;
        	
        case R.id.menu_fav:
        	
            
            // Writes the flipped flag to the database first, then updates the field and the menu
            // label so all three agree.
            if (isFavorite == 0) {
            	mDbHelper.updateFav(mRowId, 1);
            	isFavorite = 1;
            	Toast.makeText(this,
    			     	"Added to favorites", Toast.LENGTH_SHORT).show(); 
            } else {
            	mDbHelper.updateFav(mRowId, 0);
            	isFavorite = 0;
            	Toast.makeText(this,
    			     	"Removed from favorites", Toast.LENGTH_SHORT).show(); 
            }
        	
        	updateMenuTitles();
        	
        	return true;
        	
        case R.id.menu_copy:
        	ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        	StringBuilder build = new StringBuilder();
        	// Builds "label: value" lines from the current view text. If nothing has been
        	// calculated, the last line ends after "Calculated value: " with no number.
        	build.append(first_text.getText().toString() + ": ");
        	build.append(first_edit.getText().toString() + "\n");
        	build.append(second_text.getText().toString() + ": ");
        	build.append(second_edit.getText().toString() + "\n");
        	build.append("Calculated value: " + results.getText().toString());
        	ClipData clip = ClipData.newPlainText("Market to book ratio", build.toString());
        	clipboard.setPrimaryClip(clip);
        	Toast.makeText(this,
			     	"Copied to clipboard", Toast.LENGTH_SHORT).show();
        	
        	return true;
        	
        case R.id.menu_share:
        	
        	// Sends the same text as the copy case to whichever app the user picks from the
        	// chooser, with the calculator name as the subject.
        	Intent sendIntent = new Intent(Intent.ACTION_SEND);
        	sendIntent.setType("text/plain");
        	sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Market to book ratio");
        	StringBuilder mes = new StringBuilder();
        	mes.append(first_text.getText().toString() + ": ");
        	mes.append(first_edit.getText().toString() + "\n");
        	mes.append(second_text.getText().toString() + ": ");
        	mes.append(second_edit.getText().toString() + "\n");
        	mes.append("Calculated value: " + results.getText().toString());
        	sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, mes.toString());
        	startActivity(Intent.createChooser(sendIntent, "Share..."));
        	
    		
        	return true;
        }

        // Items not handled above go to the default handling.
        return super.onMenuItemSelected(featureId, item);
    }
    
	/**
	 * Instance initializers run during construction, before onCreate, so this name is already set
	 * when preferences are read.
	 */
	private String PREF_FILE_NAME = "PrefFile";
    
}
