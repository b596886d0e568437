/*
 * Calculates a present value factor. It reads a percentage rate per period and a number of
 * periods, and shows 1 / (1 + r)^n with two decimals and no currency symbol. onCreate picks the
 * layout, binds the views, and loads the favorite flag and use count for the row whose id comes in
 * the intent. A tap on the placeholder and the refresh menu item both check the first two fields,
 * compute the factor, record a use through listDB and show the result. Only the first two inputs
 * feed the calculation; the third field is only emptied by the clear item.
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

public class present_value_factor extends Activity {
		private EditText first_edit;
		private EditText second_edit;
		private EditText third_edit;
		private EditText results;
		
		private TableLayout tlayout;
		private TextView undo_button;
		private TextView date_view;
		private TextView value_text;
		private TextView first_text;
		private TextView second_text;
		private TextView third_text;
		private TextView placeholder;
		String curr;
		

	    static final int DATE_DIALOG_ID = 0;
	    static final int TIME_DIALOG_ID = 1;
	    private int mYear;
	    private int mMonth;
	    private int mDay;
	    private int mHour;
	    private int mMinute;
	    /**
	     * Id of this calculator's row in listDB, read from the intent extra "id" and used by every
	     * database write here.
	     */
	    private long mRowId;
	    
	    private Menu menu;
	    
	    ArrayList<Long> myArr = new ArrayList<Long>();
	    
	    private String use_name;
	    /**
	     * Use count from the "used_num" column, pre-incremented before each write so that it
	     * matches the stored value.
	     */
	    private long usenum;
	    
	    private listDB mDbHelper;
	    
	    /**
	     * Favorite flag from the "fav" column; the menu toggle writes 0 or 1 and keeps it in step
	     * with the database.
	     */
	    private long isFavorite = 0;
	    
	    private String PREF_FILE_NAME = "PrefFile";
		
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The dark-theme flag chooses between two layouts, so it must be read before
        // setContentView, and both layouts need the view ids looked up below.
        SharedPreferences prefs = this.getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
        Boolean theme_pref = prefs.getBoolean("dark_theme", false);
        if (theme_pref){
        	setContentView(R.layout.two_dark);
        }else{
        	setContentView(R.layout.two);
        }
        
        SpannableString s = new SpannableString("Finance Wizard");
        s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        
		ActionBar action_bar = getActionBar();
		action_bar.setTitle(s);
		
        // The currency preference is read here, but the factor is a pure ratio and is shown
        // without it.
        curr = prefs.getString("currency_pref", "$");
        
		first_text = (TextView) findViewById(R.id.Question_text);
		second_text = (TextView) findViewById(R.id.Answer_text);
		third_text = (TextView) findViewById(R.id.upcoming);
		value_text = (TextView) findViewById(R.id.image_text);
		
		first_text.setText("Rate per period (%)");
		second_text.setText("Number of periods");
		third_text.setText("Number of periods");
		value_text.setText("Present value factor");
		
		placeholder = (TextView)findViewById(R.id.image_placeholder);
		
        third_edit = (EditText) findViewById(R.id.date_text);

        first_edit = (EditText) findViewById(R.id.question);
        results = (EditText) findViewById(R.id.results);
        
        second_edit = (EditText) findViewById(R.id.answer_edit);
        
        tlayout =(TableLayout) findViewById(R.id.TableLayout05);
        
        // The helper is opened here and closed in onDestroy.
        mDbHelper = new listDB(this);
        mDbHelper.open();
        
        Bundle extras = getIntent().getExtras(); 
		mRowId = extras.getLong("id");	
		
        // Reads columns at the cursor's current position, so fetchDeck must return a cursor
        // already on the row; the extras bundle must hold "id".
        Cursor nCursor = mDbHelper.fetchDeck(mRowId);
		isFavorite = nCursor.getLong(nCursor.getColumnIndexOrThrow("fav"));
		usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
		startManagingCursor(nCursor);
		usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
		use_name = nCursor.getString(nCursor.getColumnIndexOrThrow("used"));
	
		placeholder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Empty fields are caught here, and non-numeric text by the catch below.
				if (first_edit.getText().toString().equals("") || second_edit.getText().toString().equals("")){
					Toast.makeText(present_value_factor.this, "One or more required fields is blank",
						Toast.LENGTH_SHORT).show();
				}else try {
					
					double num = 0;
					double wid = 0;
					double fin = 0;
					
					wid = Double.parseDouble(first_edit.getText().toString());
					// Percent becomes a fraction, so 5 turns into 0.05.
					wid = (wid / 100);
					
					num = Double.parseDouble(second_edit.getText().toString());
					
                    // PV factor = 1 / (1 + r)^n
                    fin = (1/Math.pow((1 + wid),num));
					
					// Example: rate 5 and 10 periods give 1.05^10 ≈ 1.6289 and a factor of 0.6139,
					// shown as "0.61". Zero periods give 1.00, and a rate of -100 makes the base
					// 0, so the factor is infinite.
					DecimalFormat df = new DecimalFormat("#,##0.00");
					
					// Time in seconds since the epoch. The stored count is raised by one.
					long currtime = System.currentTimeMillis() / 1000L;
					mDbHelper.updateUsed(mRowId, "times", currtime, (++usenum));
					// The result replaces the placeholder until the clear item restores it.
					placeholder.setVisibility(View.GONE);
                    results.setText((df.format(fin)));
					results.setVisibility(View.VISIBLE);
				} catch (NumberFormatException e) {
					Toast.makeText(present_value_factor.this, "One or more fields is not a valid number",
						Toast.LENGTH_SHORT).show();
				}
				// The keyboard closes after every tap, whatever the outcome of the calculation.
				InputMethodManager imm = (InputMethodManager) getSystemService(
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

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.card_menu, menu);
	    // Kept so updateMenuTitles can reach the favorite item; it stays null until the menu is
	    // created.
	    this.menu = menu;
	    updateMenuTitles();
	    return true;
	}
	
	/**
	 * Depends on the menu saved in onCreateOptionsMenu; any value other than 1 shows the add
	 * label.
	 */
	private void updateMenuTitles() {
		MenuItem fav_item = menu.findItem(R.id.menu_fav);

		if (isFavorite == 1) {
			fav_item.setTitle("Remove from favorites");
		} else {
			fav_item.setTitle("Add to favorites");
		}
	}
	
	
	/**
	 * Shows the formula and its symbols in a dialog; Copy puts that displayed text on the
	 * clipboard.
	 */
	private void showFormula(){
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

	    alert.setTitle("Formula");

		TextView formula_disp = new TextView(this);
		formula_disp.setPadding(14, 14, 14, 14);
		formula_disp.setTextSize(16);
		
		StringBuilder sb = new StringBuilder();
		sb.append("r = Rate of return" + '\n');
		sb.append("n = Number of periods" + '\n');
		sb.append("------------------------------" + '\n');
		sb.append("PV Factor = 1/(1 + r)^n");
		
		formula_disp.setText(sb.toString());

	    alert.setView(formula_disp);

	    alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
	    @Override
	    public void onClick(DialogInterface dialog, int whichButton) {
	    	ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("Present value factor", formula_disp.getText().toString());
			clipboard.setPrimaryClip(clip);
			Toast.makeText(present_value_factor.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
	      }
	    });

	    alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	      @Override
	      public void onClick(DialogInterface dialog, int whichButton) {
	        // Canceled.
	      }
	    });

	    alert.show();
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {

	    case R.id.menu_formula:
	    	showFormula();
			return true;
		case R.id.menu_fav:
			long currtime = System.currentTimeMillis() / 1000L;
			// Writes the new flag to the database, updates the field, then refreshes the title so
			// the item offers the reverse action.
			if(isFavorite == 0){
				mDbHelper.updateFav(mRowId, 1);
				isFavorite = 1;
				Toast.makeText(present_value_factor.this, "Added to favorites",
						Toast.LENGTH_SHORT).show();
			}else{
				mDbHelper.updateFav(mRowId, 0);
				isFavorite = 0;
				Toast.makeText(present_value_factor.this, "Removed from favorites",
						Toast.LENGTH_SHORT).show();
			}
			updateMenuTitles();
			return true;
		// Shares only the rate and period lines and the shown result; the result is empty if no
		// calculation has run.
		case R.id.menu_share:
			Intent i=new Intent(android.content.Intent.ACTION_SEND);
			i.setType("text/plain");
			i.putExtra(android.content.Intent.EXTRA_SUBJECT, "Present value factor");
			StringBuilder sharebody = new StringBuilder();
			sharebody.append(first_text.getText().toString() + ": ");
			sharebody.append(first_edit.getText().toString() + "\n");
			sharebody.append(second_text.getText().toString() + ": ");
			sharebody.append(second_edit.getText().toString() + "\n");
			sharebody.append("Calculated value: " + results.getText().toString());
			i.putExtra(android.content.Intent.EXTRA_TEXT, sharebody.toString());
			startActivity(Intent.createChooser(i, "Share..."));
			return true;
		// Same checks, formula, use-count update and keyboard dismissal as the placeholder tap, so
		// the value can be recalculated while a result is displayed.
		case R.id.menu_refresh:
			if (first_edit.getText().toString().equals("") || second_edit.getText().toString().equals("")){
				Toast.makeText(present_value_factor.this, "One or more required fields is blank",
					Toast.LENGTH_SHORT).show();
			}else try {
				
				double num = 0;
				double wid = 0;
				double fin = 0;
				
				wid = Double.parseDouble(first_edit.getText().toString());
				wid = (wid / 100);
				
				num = Double.parseDouble(second_edit.getText().toString());
				
                fin = (1/Math.pow((1 + wid),num));
				
				DecimalFormat df = new DecimalFormat("#,##0.00");
				
				currtime = System.currentTimeMillis() / 1000L;
				mDbHelper.updateUsed(mRowId, "times", currtime, (++usenum));
				placeholder.setVisibility(View.GONE);
				results.setText(df.format(fin));
				results.setVisibility(View.VISIBLE);
			} catch (NumberFormatException e) {
				Toast.makeText(present_value_factor.this, "One or more fields is not a valid number",
					Toast.LENGTH_SHORT).show();
			}
    		InputMethodManager imm = (InputMethodManager) getSystemService(
				      Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
			return true;
		// Copies the same two labeled inputs and result that sharing sends.
		case R.id.menu_copy:
			ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			StringBuilder clipbody = new StringBuilder();
			clipbody.append(first_text.getText().toString() + ": ");
			clipbody.append(first_edit.getText().toString() + "\n");
			clipbody.append(second_text.getText().toString() + ": ");
			clipbody.append(second_edit.getText().toString() + "\n");
			clipbody.append("Calculated value: " + results.getText().toString());
			ClipData clip = ClipData.newPlainText("Present value factor", clipbody.toString());
			clipboard.setPrimaryClip(clip);
			Toast.makeText(this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
			return true;
		// Resets all three inputs and the result and brings the placeholder back, leaving the use
		// count and favorite unchanged.
		case R.id.menu_clear:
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
}
