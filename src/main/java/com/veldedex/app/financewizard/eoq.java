/*
 * Computes an order quantity as the rounded square root of 2·F·D/C from three typed fields, and
 * shows it in place of a tappable placeholder. onCreate picks a light or dark layout from shared
 * preferences and binds the views. It also loads this calculator's database row, named by the "id"
 * extra, to learn its favorite flag and use count. The same calculation runs from a placeholder
 * tap and from the refresh menu item, and each success stamps the row with a time and a raised use
 * count. The options menu toggles the favorite flag, shows the formula, copies or shares the
 * inputs and result as text, and clears the form.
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

import java.util.ArrayList;

public class eoq extends Activity  {	
	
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
     * Mirrors the row's "fav" column, 1 for favorite and 0 otherwise. The favorite menu item
     * writes the database and this field together, so the title set in updateMenuTitles stays in
     * step with the row.
     */
    private long isFavorite = 0;
    private TableLayout tlayout;
	
	/**
	 * Shared preferences file read in onCreate for the "dark_theme" and "currency_pref" keys.
	 */
	private String PREF_FILE_NAME = "PrefFile";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
	super.onCreate(savedInstanceState);
    SharedPreferences prefs = this.getSharedPreferences(
    		PREF_FILE_NAME, MODE_PRIVATE);
    Boolean theme_pref = prefs.getBoolean("dark_theme", false);
    // With no stored value the light layout is used, since the default passed to getBoolean is
    // false.
    if (theme_pref) {
	setContentView(R.layout.three_dark);
    } else {
    setContentView(R.layout.three);
    }
    SpannableString s = new SpannableString("Finance Wizard");
    // The span covers index 0 to the full length, so the custom font applies to every character of
    // the title.
    s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    ActionBar ab = getActionBar();
    ab.setTitle(s);
    
    curr = prefs.getString("currency_pref", "$");
	
	first_text = (TextView) findViewById(R.id.Question_text);
	second_text = (TextView)findViewById(R.id.Answer_text);
	third_text = (TextView) findViewById(R.id.upcoming);
	value_text = (TextView) findViewById(R.id.image_text);
	first_text.setText("Cost/Unit/Year");
	second_text.setText("Fixed Cost per Order");
	third_text.setText("Units Demand per Year");
	value_text.setText("EOQ");
	
	placeholder = (TextView)findViewById(R.id.image_placeholder);
	third_edit = (EditText)findViewById(R.id.date_text);
	first_edit = (EditText) findViewById(R.id.question);
	results = (EditText)findViewById(R.id.results);
	second_edit = (EditText)findViewById(R.id.answer_edit);
	tlayout = (TableLayout) findViewById(R.id.TableLayout05);
	
   	mDbHelper = new listDB(this);
   	mDbHelper.open();
   	
   	// getExtras() must return a bundle, so the starting intent has to carry extras; a missing "id"
   	// key yields 0 from getLong.
   	mRowId = getIntent().getExtras().getLong("id");
   	
		// Columns are read straight off the returned cursor with no move call, so this relies on
		// fetchDeck handing back a cursor already on the row. startManagingCursor then ties the
		// cursor's lifecycle to this activity.
		final Cursor nCursor = mDbHelper.fetchDeck(mRowId);
		isFavorite = nCursor.getLong(nCursor
		.getColumnIndexOrThrow("fav"));
		usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
		
		startManagingCursor(nCursor);

		 usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
		 use_name = nCursor.getString(nCursor.getColumnIndexOrThrow("used"));
			
		 // A successful tap hides the placeholder, so later recalculations go through the refresh
		 // menu item, which repeats this logic. The clear item shows the placeholder again.
		 placeholder.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					// Only an exactly empty field is caught here. Text that is not a number, such
					// as "." or "-", is caught when it is parsed below.
					if ((first_edit.getText().toString().equals("")) || 
							(second_edit.getText().toString().equals(""))   ||
							(third_edit.getText().toString().equals(""))
							)
					{
						Toast.makeText(eoq.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
					} else 
					{
					try {
					double number1 = Double.parseDouble(first_edit.getText().toString());
					double number2 = Double.parseDouble(second_edit.getText().toString());
					double number3 = Double.parseDouble(third_edit.getText().toString());
					double result = 1;
					// With C = 2, F = 50 and D = 1000, the quotient is 2*50*1000/2 = 50000 and its
					// square root is about 223.61. Division by zero in double arithmetic does not
					// throw, so C = 0 gives Infinity here.
					result = (Math.pow(((2 * number2 * number3)/number1),(.5)));
					// Math.round returns a long that is widened to float, so 223.61 becomes 224
					// and Float.toString shows "224.0". A NaN, as from a negative quotient under
					// the square root, rounds to 0.
					float round_result = Math.round(result);
					
	    			// Seconds since the epoch. usenum is incremented before the call so the
	    			// in-memory count keeps pace with each repeated calculation.
	    			Long tsmp = System.currentTimeMillis()/1000;
	    	    	mDbHelper.updateUsed(mRowId, "times", tsmp, ++usenum);
					
					placeholder.setVisibility(View.GONE);
					results.setText(Float.toString(round_result));
					results.setVisibility(View.VISIBLE);
					} catch (NumberFormatException e) {
						Toast.makeText(eoq.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
					}
					
					}
					
					// Runs whether or not the calculation succeeded, so the keyboard closes after
					// every tap.
					InputMethodManager imm = (InputMethodManager)getSystemService(
						      Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
				}
			});
		 }//oncreate
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the helper opened in onCreate.
		mDbHelper.close();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.card_menu, menu);
		// Kept so updateMenuTitles can reach the favorite item later; menu starts null, so
		// updateMenuTitles must not run before this assignment.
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
	 * Shows the formula and its symbol key in a dialog whose Copy button puts that same text on
	 * the clipboard.
	 */
	private void showFormula() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("Formula");

		// a plain TextView makes the formula easy to select and copy
		final TextView formula = new TextView(eoq.this);
		formula.setPadding(14, 14, 14, 14);
		formula.setTextSize(16);

		 StringBuilder message = new StringBuilder();
		 message.append("C = Carrying cost per unit per year");
		 message.append("\n");
		 message.append("F = Fixed cost per order");
		 message.append("\n");
		 message.append("D = Demand in units per year");
		 message.append("\n");
		 message.append("------------------------------");
		 message.append("\n");
		 message.append("EOQ = (2FD/C)^(1/2)");
		formula.setText (message.toString());

		alert.setView(formula);

		alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
			ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE); 
			ClipData clip = ClipData.newPlainText("EOQ", formula.getText().toString());
			clipboard.setPrimaryClip(clip);
			Toast.makeText(eoq.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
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
		// Each handled item returns true to mark it consumed, and unknown ids fall through to the
		// framework.
		switch (item.getItemId()) {
		case R.id.menu_fav:
			// The database row is written before the field flips, then the title is refreshed to
			// offer the opposite action.
			if (isFavorite==0) {
				mDbHelper.updateFav(mRowId, 1);
				isFavorite = 1;
				Toast.makeText(eoq.this, "Added to favorites", Toast.LENGTH_SHORT).show();
			} else {
				mDbHelper.updateFav(mRowId, 0);
				isFavorite = 0;
				Toast.makeText(eoq.this, "Removed from favorites", Toast.LENGTH_SHORT).show();
			}
			updateMenuTitles();

			
			return true;
		case R.id.menu_refresh:
			// Same blank checks, parsing and arithmetic as the placeholder tap, and it also
			// recalculates while a result is already showing.
			if ((first_edit.getText().toString().equals("")) || 
					(second_edit.getText().toString().equals(""))   ||
					(third_edit.getText().toString().equals(""))
					)
			{
				Toast.makeText(eoq.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
			} else 
			{
			try {
			double number1 = Double.parseDouble(first_edit.getText().toString());
			double number2 = Double.parseDouble(second_edit.getText().toString());
			double number3 = Double.parseDouble(third_edit.getText().toString());
			double result = 1;
			result = (Math.pow(((2 * number2 * number3)/number1),(.5)));
			float round_result = Math.round(result);
			
			Long tsmp = System.currentTimeMillis()/1000;
	    	mDbHelper.updateUsed(mRowId, "times", tsmp, ++usenum);
	    	
			placeholder.setVisibility(View.GONE);
			results.setText(Float.toString(round_result));
			results.setVisibility(View.VISIBLE);
			} catch (NumberFormatException e) {
				Toast.makeText(eoq.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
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
			
			// Builds one "label: value" line per input from the on-screen labels, then the result
			// line. With C = 2, F = 50 and D = 1000 that last line reads "Calculated value:
			// 224.0".
			String tname2 = first_text.getText().toString()+": ";
			String tval2 = first_edit.getText().toString()+"\n";
			String tname3 =second_text.getText().toString()+": ";
			String tval3 = second_edit.getText().toString()+"\n";
			String upcoming2 = third_text.getText().toString()+": ";
			String upcoming_val2 = third_edit.getText().toString()+"\n";
			String result_string7 = "Calculated value: "+results.getText().toString();
			
			ClipData clip = ClipData.newPlainText("EOQ", tname2+tval2+tname3+tval3+upcoming2+upcoming_val2+result_string7);
			clipboard.setPrimaryClip(clip);
			Toast.makeText(this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
			return true;
		case R.id.menu_share:
			// Sends the same text as the copy item through the system chooser, with "EOQ" as the
			// subject.
			Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			 sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "EOQ");
			 
			String tname66 = first_text.getText().toString()+": ";
			String tval66 = first_edit.getText().toString()+"\n";
			String tname67 =second_text.getText().toString()+": ";
			String tval67 = second_edit.getText().toString()+"\n";
			String upcoming66 = third_text.getText().toString()+": ";
			String upcoming_val66 = third_edit.getText().toString()+"\n";		
			String result_string66 = "Calculated value: "+results.getText().toString();
			
			 String shareBody = tname66+tval66+tname67+tval67+upcoming66+upcoming_val66+result_string66;
			 sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
			 startActivity(Intent.createChooser(sharingIntent, "Share..."));
			 
			return true;
		case R.id.menu_clear:
			// Empties all inputs and the result, then swaps the placeholder back in so a tap can
			// calculate again.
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
	 * mRowId names this calculator's row in listDB, and usenum holds its "used_num" count,
	 * advanced on each successful calculation.
	 */
	private listDB mDbHelper;
	 private long mRowId;
	 private long usenum;

}
