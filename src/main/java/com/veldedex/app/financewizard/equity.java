/*
 * Computes a ratio of total assets to stockholder equity from two typed fields, and shows it to
 * two decimals in place of a tappable placeholder. onCreate picks a light or dark layout from
 * shared preferences, then binds and labels the views. It also loads this calculator's database
 * row from the "id" extra, for its favorite flag and use count. A placeholder tap or the refresh
 * menu item runs the calculation, and each success stamps the row with a time and a raised use
 * count. The menu also toggles the favorite flag, shows and copies the formula, copies or shares
 * inputs and result, and clears the form.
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

public class equity extends Activity  {	
	
	ArrayList<Long> myArr = new ArrayList<Long>();
	private EditText first_edit;
	private EditText second_edit;
	private EditText third_edit;
	private EditText results;
	private TextView date_view;
	private TextView placeholder;
	static final int DATE_DIALOG_ID = 0;
	static final int TIME_DIALOG_ID = 1;
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;
    private TextView first_text;
    private TextView second_text;
    String curr;
   	private TextView value_text;
	private TextView third_text;
	private String use_name;
    private TextView undo_button;
    private Menu menu;
    /**
     * Holds 1 when the row's "fav" column marks this calculator as a favorite, and 0 otherwise. It
     * is flipped only together with the database write in the favorite menu item.
     */
    private long isFavorite = 0;
    private TableLayout tlayout;
	
	private String PREF_FILE_NAME = "PrefFile";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
	super.onCreate(savedInstanceState);
    SharedPreferences prefs = this.getSharedPreferences(
    		PREF_FILE_NAME, MODE_PRIVATE);
    Boolean theme_pref = prefs.getBoolean("dark_theme", false);
    // The "two" layouts are used here, picked by the same preference flag, which defaults to
    // false, the light variant.
    if (theme_pref) {
	setContentView(R.layout.two_dark);
    } else {
    setContentView(R.layout.two);
    }
    SpannableString s = new SpannableString("Finance Wizard");
    s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    ActionBar ab = getActionBar();
    ab.setTitle(s);
    
    curr = prefs.getString("currency_pref", "$");
	
	first_text = (TextView) findViewById(R.id.Question_text);
	second_text = (TextView)findViewById(R.id.Answer_text);
	third_text = (TextView) findViewById(R.id.upcoming);
	value_text = (TextView) findViewById(R.id.image_text);
	first_text.setText("Total assets");
	second_text.setText("Stockholder equity");
	third_text.setText("Number of periods");
	value_text.setText("Equity multiplier");
	
	placeholder = (TextView)findViewById(R.id.image_placeholder);
	third_edit = (EditText)findViewById(R.id.date_text);
	first_edit = (EditText) findViewById(R.id.question);
	results = (EditText)findViewById(R.id.results);
	second_edit = (EditText)findViewById(R.id.answer_edit);
	tlayout = (TableLayout) findViewById(R.id.TableLayout05);
	
   	mDbHelper = new listDB(this);
   	mDbHelper.open();
   	
   	// The starting intent must carry an extras bundle; when the "id" key is absent, getLong
   	// returns 0.
   	mRowId = getIntent().getExtras().getLong("id");
   	
		// Values are read without moving the cursor, so this relies on fetchDeck returning it
		// already on the row; the activity then manages the cursor's lifecycle.
		final Cursor nCursor = mDbHelper.fetchDeck(mRowId);
		isFavorite = nCursor.getLong(nCursor
		.getColumnIndexOrThrow("fav"));
		usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
		
		startManagingCursor(nCursor);

		 usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
		 use_name = nCursor.getString(nCursor.getColumnIndexOrThrow("used"));
			
		 // A successful tap hides the placeholder, so the refresh menu item, which repeats this
		 // logic, handles later recalculations until the form is cleared.
		 placeholder.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					// Only the first two fields are required, and an empty third field is
					// accepted. Non-numeric text makes parseDouble throw NumberFormatException,
					// which shows a toast.
					if ((first_edit.getText().toString().equals("")) || 
							(second_edit.getText().toString().equals(""))   
							)
					{
						Toast.makeText(equity.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
					} else 
					{
					try {
					// The division by 100 here and the multiplication by 100 below cancel out, so
					// the result equals first/second. For example, assets 500 and equity 200 give
					// 5 / 200 * 100 = 2.5.
					double number1 = Double.parseDouble(first_edit.getText().toString()) / 100;
					double number2 = Double.parseDouble(second_edit.getText().toString());
					double result = 1;
					// An equity of 0 does not throw in double arithmetic; it yields Infinity, or
					// NaN when the assets are also 0.
					result = number1 / number2 * 100;
					// Groups thousands and keeps exactly two decimals, so 2.5 shows as "2.50" and
					// 12345.678 as "12,345.68".
					DecimalFormat df = new DecimalFormat("#,##0.00");
					
	    			// The timestamp is in seconds. The pre-increment stores the raised count and
	    			// keeps the field current for the next success.
	    			Long tsmp = System.currentTimeMillis()/1000;
	    	    	mDbHelper.updateUsed(mRowId, "times", tsmp, ++usenum);
					
					placeholder.setVisibility(View.GONE);
					results.setText(df.format(result));
					results.setVisibility(View.VISIBLE);
					} catch (NumberFormatException e) {
						Toast.makeText(equity.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
					}
					
					}
					
					// Runs after both the error and success paths, so the keyboard always closes
					// on a tap.
					InputMethodManager imm = (InputMethodManager)getSystemService(
						      Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
				}
			});
		 }//oncreate
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the helper opened in onCreate, skipping it when the field was never assigned.
		if (mDbHelper != null) {
			mDbHelper.close();
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.card_menu, menu);
		// Stored for updateMenuTitles, which dereferences it and so must run only after this
		// assignment.
		this.menu = menu;
		updateMenuTitles();
		return true;
	}
	
	private void updateMenuTitles() {
		MenuItem favoriteMenuItem = menu.findItem(R.id.menu_fav);
		// Only the exact value 1 counts as favorite; any other value gets the add title.
		if (isFavorite == 1) {
			favoriteMenuItem.setTitle("Remove from favorites");
		} else {
			favoriteMenuItem.setTitle("Add to favorites");;
		}

	}//update menu
	
	/**
	 * The dialog text is the plain ratio with no symbol key, and Copy places exactly that text on
	 * the clipboard under the "Equity multiplier" label.
	 */
	private void showFormula() {
	    AlertDialog.Builder alert = new AlertDialog.Builder(this);

	    alert.setTitle("Formula");

	    // a plain TextView makes the formula easy to select and copy
	    final TextView formula = new TextView(equity.this);
	    formula.setPadding(14, 14, 14, 14);
	    formula.setTextSize(16);

	     StringBuilder message = new StringBuilder();
	     message.append("Total assets/Stockholder's equity");
	    formula.setText (message.toString());

	    alert.setView(formula);

	    alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
	    public void onClick(DialogInterface dialog, int whichButton) {
	        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE); 
	        ClipData clip = ClipData.newPlainText("Equity multiplier", formula.getText().toString());
	        clipboard.setPrimaryClip(clip);
	        Toast.makeText(equity.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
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
		switch (item.getItemId()) {
		case R.id.menu_fav:
			// Writes the new flag to the row first, then updates the field and the menu title to
			// offer the reverse action.
			if (isFavorite==0) {
				mDbHelper.updateFav(mRowId, 1);
				isFavorite = 1;
				Toast.makeText(equity.this, "Added to favorites", Toast.LENGTH_SHORT).show();
			} else {
				mDbHelper.updateFav(mRowId, 0);
				isFavorite = 0;
				Toast.makeText(equity.this, "Removed from favorites", Toast.LENGTH_SHORT).show();
			}
			updateMenuTitles();

			
			return true;
		case R.id.menu_refresh:
			// Like the placeholder tap, this path requires only the first two fields and repeats
			// the same arithmetic and formatting.
			if ((first_edit.getText().toString().equals("")) || 
					(second_edit.getText().toString().equals(""))   
					)
			{
				Toast.makeText(equity.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
			} else 
			{
			try {
			double number1 = Double.parseDouble(first_edit.getText().toString()) / 100;
			double number2 = Double.parseDouble(second_edit.getText().toString());
			double result = 1;
			result = number1 / number2 * 100;
			DecimalFormat df = new DecimalFormat("#,##0.00");
			
			Long tsmp = System.currentTimeMillis()/1000;
	    	mDbHelper.updateUsed(mRowId, "times", tsmp, ++usenum);
	    	
			placeholder.setVisibility(View.GONE);
			results.setText(df.format(result));
			results.setVisibility(View.VISIBLE);
			} catch (NumberFormatException e) {
				Toast.makeText(equity.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
			}
			
			}
			
			InputMethodManager imm = (InputMethodManager)getSystemService(
				      Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
			
			return true;
		case R.id.menu_formula:
			showFormula();
			return true;
		case R.id.menu_copy:
			ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE); 
			
			// Only the first two label and value pairs go into the text, followed by the result,
			// for example "Total assets: 500", "Stockholder equity: 200" and "Calculated value:
			// 2.50" on separate lines.
			String tname2 = first_text.getText().toString()+": ";
			String tval2 = first_edit.getText().toString()+"\n";
			String tname3 =second_text.getText().toString()+": ";
			String tval3 = second_edit.getText().toString()+"\n";
			String result_string7 = "Calculated value: "+results.getText().toString();
			
			ClipData clip = ClipData.newPlainText("Equity multiplier", tname2+tval2+tname3+tval3+result_string7);
			clipboard.setPrimaryClip(clip);
			Toast.makeText(this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
			return true;
		case R.id.menu_share:
			// Shares the same two-input text as the copy item through the system chooser, with
			// "Equity multiplier" as the subject.
			Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			 sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Equity multiplier");
			 
			String tname66 = first_text.getText().toString()+": ";
			String tval66 = first_edit.getText().toString()+"\n";
			String tname67 =second_text.getText().toString()+": ";
			String tval67 = second_edit.getText().toString()+"\n";
			String result_string66 = "Calculated value: "+results.getText().toString();
			
			 String shareBody = tname66+tval66+tname67+tval67+result_string66;
			 sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
			 startActivity(Intent.createChooser(sharingIntent, "Share..."));
			 
			return true;
		case R.id.menu_clear:
			// Empties every field, including the third one, hides the result and brings back the
			// placeholder so a tap can calculate again.
			first_edit.setText("");
			second_edit.setText("");
			third_edit.setText("");
			results.setText("");
			results.setVisibility(View.GONE);
			placeholder.setVisibility(View.VISIBLE);
			return true;	
		
		default:
			return super.onMenuItemSelected(featureId, item);
		}
	}

	/**
	 * mRowId identifies this calculator's row for the favorite and usage writes, and usenum tracks
	 * its "used_num" count across calculations.
	 */
	private listDB mDbHelper;
	 private long mRowId;
	 private long usenum;

}
