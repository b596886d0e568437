/*
 * Computes the current ratio by dividing current assets by current liabilities. onCreate picks a
 * light or dark layout from a stored preference and labels the shared layout. It then loads the
 * favorite flag and use count from listDB, using the row id in the launching Intent. Tapping the
 * placeholder and choosing the refresh menu item run the same division, which shows the result in
 * place of the placeholder and records the use. The other menu items clear, copy, share, toggle
 * the favorite or show the formula. Only the first two inputs take part in the calculation, copy
 * and share.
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

public class current_ratio extends Activity {
	
	private EditText first_edit, results, second_edit, third_edit;
	private TextView first_text, second_text, third_text, value_text, undo_button, placeholder, date_view;
	
	private TableLayout tlayout;
	/**
	 * Favorite flag loaded from the row's fav column; the menu toggle writes only 0 or 1 back to
	 * it.
	 */
	private long isFavorite = 0;	
	private String use_name;
    /**
     * Use count loaded from used_num; each result shown pre-increments it and stores the new
     * value.
     */
    private long usenum;
	private Menu menu;
	private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;
    static final int DATE_DIALOG_ID = 0;
    static final int TIME_DIALOG_ID = 1;
    /**
     * Currency symbol read from preferences; the ratio result is shown without it.
     */
    String curr;
    
    private String PREF_FILE_NAME = "PrefFile";
	
	/**
	 * Row of this calculator in listDB, taken from the Intent's "id" extra and used by every
	 * database update here.
	 */
	private long mRowId;
	private listDB mDbHelper;
	ArrayList<Long> myArr = new ArrayList<Long>();
	
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The dark_theme flag picks one of the two layouts; both must define the view ids looked
        // up below.
        SharedPreferences settings = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
		Boolean theme_pref = settings.getBoolean("dark_theme", false);

		if (theme_pref) {
			setContentView(R.layout.two_dark);
		} else {
			setContentView(R.layout.two);
		}
		
		// The action bar title is drawn in the BebasNeue face, with a TypefaceSpan covering the
		// whole string.
		SpannableString s = new SpannableString("Finance Wizard");
		s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(),
		        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		ActionBar actionBar = getActionBar();
		actionBar.setTitle(s);
		
		curr = settings.getString("currency_pref", "$");
		
    	first_text = (TextView) findViewById(R.id.Question_text);
    	second_text = (TextView) findViewById(R.id.Answer_text);
    	third_text = (TextView) findViewById(R.id.upcoming);
    	value_text = (TextView) findViewById(R.id.image_text);
    	
    	first_text.setText("Current assets");
    	second_text.setText("Current liabilities");
    	// The third label and field are set up, but only menu_clear touches third_edit; the
    	// calculation, copy and share never read it.
    	third_text.setText("Number of periods");
    	value_text.setText("Current ratio");

		placeholder = (TextView) findViewById(R.id.image_placeholder);

		third_edit = (EditText) findViewById(R.id.date_text);
		first_edit = (EditText) findViewById(R.id.question);
		results = (EditText) findViewById(R.id.results);
		second_edit = (EditText) findViewById(R.id.answer_edit);
		
		tlayout = (TableLayout) findViewById(R.id.TableLayout05);
		
		// The helper is opened here and closed in onDestroy, so it stays open for the activity's
		// whole life.
		mDbHelper = new listDB(this);
		mDbHelper.open();
		
		// getExtras() must not be null, so the launching Intent has to carry extras; a missing
		// "id" reads as 0.
		mRowId = this.getIntent().getExtras().getLong("id");
		
		// The columns are read from the cursor exactly as fetchDeck returns it;
		// startManagingCursor ties the cursor to the activity lifecycle.
		Cursor nCursor = mDbHelper.fetchDeck(mRowId);
		isFavorite = nCursor.getLong(nCursor.getColumnIndexOrThrow("fav"));
		usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
		
		startManagingCursor(nCursor);
		
		usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
		
		use_name = nCursor.getString(nCursor.getColumnIndexOrThrow("used"));
		
		// One of two routes to the calculation; the refresh menu item repeats these steps, so
		// changes belong in both.
		placeholder.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// Only emptiness is checked here. Text that does not parse as a number shows a
				// message instead of a result.
				if (!first_edit.getText().toString().equals("") && !second_edit.getText().toString().equals("")) {
					try {
					double num1 = Double.parseDouble(first_edit.getText().toString());
					double num2 = Double.parseDouble(second_edit.getText().toString());
					// Example: 5000 assets over 2000 liabilities gives 2.5, shown as 2.50.
					// Dividing doubles does not throw, so zero liabilities give Infinity or NaN,
					// which DecimalFormat formats instead of rejecting.
					double monthlyPayment = num1/num2;
					DecimalFormat df = new DecimalFormat("#,##0.00");
					long unixTime = System.currentTimeMillis() / 1000L;			
					// Timestamp is in seconds. The count written is the raised usenum.
					mDbHelper.updateUsed(mRowId,"times",unixTime,++usenum);
					placeholder.setVisibility(View.GONE);
					// Only the formatted ratio is written, with no currency prefix.
					results.setText(df.format(monthlyPayment));
					results.setVisibility(View.VISIBLE);
					} catch (NumberFormatException e) {
						Toast.makeText(current_ratio.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(current_ratio.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
					
				}
				// The keyboard is hidden after every attempt, whatever the outcome.
				InputMethodManager imm = (InputMethodManager)getSystemService(
					      Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);				
			}
		});		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mDbHelper.close();
	}
	
	/**
	 * Keeps the menu so updateMenuTitles can find the favorite item later; menu is null until this
	 * runs.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		  MenuInflater inflater = getMenuInflater();
		  inflater.inflate(R.menu.card_menu, menu);
		  this.menu = menu;
		  updateMenuTitles();
		  return true;
		}
	
	private void updateMenuTitles() {
		  MenuItem favItem = menu.findItem(R.id.menu_fav);

		  if (isFavorite == 1) {
		   favItem.setTitle("Remove from favorites");
		  } else {
		   favItem.setTitle("Add to favorites");
		  }
		 }
	
	/**
	 * Shows the formula text in a dialog; Copy puts that same text on the clipboard and Cancel
	 * only closes the dialog.
	 */
	private void showFormula() {
		  AlertDialog.Builder alert = new AlertDialog.Builder(current_ratio.this);
		  
		  alert.setTitle("Formula");
		  final TextView formula = new TextView(this);
		  formula.setPadding(14, 14, 14, 14);
		  formula.setTextSize(16);
		  
		 
		  StringBuilder formulaBuilder = new StringBuilder();
		  formulaBuilder.append("Current assets/Current liabilities");
		  
		  formula.setText(formulaBuilder.toString());
		  
		  alert.setView(formula);

		  alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
		  public void onClick(DialogInterface dialog, int whichButton) {
			   ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE); 
			   ClipData clip = ClipData.newPlainText("Current ratio", formula.getText().toString());
			   clipboard.setPrimaryClip(clip);
			   Toast.makeText(current_ratio.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
		  }
		  });

		  alert.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
		  public void onClick(DialogInterface dialog, int whichButton) {
		   // Canceled.
		  }
		  });

		  alert.show();	 
	}
		
	/**
	 * Refresh recalculates, clear resets, copy and share build the same labelled text, fav toggles
	 * the stored flag and formula opens the dialog; any other id goes to the superclass.
	 */
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		  switch(item.getItemId()) {
		  	case R.id.menu_refresh:
		  		// Same blank check, division and recording as the placeholder listener.
		  		if (!first_edit.getText().toString().equals("") && !second_edit.getText().toString().equals("")) {
					try {
					double num1 = Double.parseDouble(first_edit.getText().toString());
					double num2 = Double.parseDouble(second_edit.getText().toString());
					double monthlyPayment = num1/num2;
					DecimalFormat df = new DecimalFormat("#,##0.00");
					long unixTime = System.currentTimeMillis() / 1000L;			
					mDbHelper.updateUsed(mRowId,"times",unixTime,++usenum);
					placeholder.setVisibility(View.GONE);
					results.setText(df.format(monthlyPayment));
					results.setVisibility(View.VISIBLE);
					} catch (NumberFormatException e) {
						Toast.makeText(current_ratio.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(current_ratio.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
				}
		  		InputMethodManager imm = (InputMethodManager)getSystemService(
					      Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
				return true;
		  		
		  	// Returns the screen to its first state; the stored use count and timestamp are left
		  	// as they are.
		  	case R.id.menu_clear:
		  		first_edit.setText("");
		  		second_edit.setText("");
		  		third_edit.setText("");
		  		results.setText("");
		  		results.setVisibility(View.GONE);
		  		placeholder.setVisibility(View.VISIBLE);
		  		return true;
		  	case R.id.menu_copy:
				   ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				   
				   
					// Two "label: value" lines, then the shown result, e.g. "Current assets:
					// 5000", "Current liabilities: 2000", "Calculated value: 2.50"; before any
					// result, the last line ends after the colon.
					String result_txt = "";
					String row1 = first_text.getText().toString() + ": ";
					String row1_value = first_edit.getText().toString() + "\n";
					String row2 = second_text.getText().toString() + ": ";
					String row2_value = second_edit.getText().toString() + "\n";
					// This local String hides the results field, so the field is reached through
					// this.results.
					String results = "Calculated value: " + this.results.getText().toString();


					result_txt = row1+row1_value+row2+row2_value+results;  
				   
				   ClipData clip = ClipData.newPlainText("Current ratio", result_txt);
				   clipboard.setPrimaryClip(clip);
				   Toast.makeText(current_ratio.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
				   return true;
			   		
		  	case R.id.menu_fav:
				   

				   // The new flag is written to the database first, then to the field, and then
				   // the menu title is refreshed from the field.
				   if (isFavorite == 0) {
				    mDbHelper.updateFav(mRowId,1);
				    isFavorite = 1;
				    Toast.makeText(current_ratio.this, "Added to favorites", Toast.LENGTH_SHORT).show();
				   } else {
				    mDbHelper.updateFav(mRowId,0);
				    isFavorite = 0;
				    Toast.makeText(current_ratio.this, "Removed from favorites", Toast.LENGTH_SHORT).show();
				   }
				   updateMenuTitles();
							   
				   return true;
			
		  		
		  	// Builds the same text as copy and hands it through the system chooser to any app that
		  	// accepts plain text.
		  	case R.id.menu_share:
		  		Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				String share_txt = "";
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Current ratio");
				String row1_1 = first_text.getText().toString() + ": ";
				String row1_1_value = first_edit.getText().toString() + "\n";
				String row2_1 = second_text.getText().toString() + ": ";
				String row2_1_value = second_edit.getText().toString() + "\n";
				String results_1 = "Calculated value: " + this.results.getText().toString();


				share_txt = row1_1+row1_1_value+row2_1+row2_1_value+results_1;
				sendIntent.putExtra(Intent.EXTRA_TEXT, share_txt);
				sendIntent.setType("text/plain");
				startActivity(Intent.createChooser(sendIntent, "Share..."));
				return true;
				
		  	case R.id.menu_formula:
		  		showFormula();
			    return true;
		  	}
		  return super.onMenuItemSelected(featureId, item);
		 }}
