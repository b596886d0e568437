/*
 * Calculates present value under continuous compounding. It reads a future cash flow, a percentage
 * rate and a number of years, and shows C / e^(r*t) prefixed with the currency symbol from
 * preferences. onCreate picks the layout, binds the views, and loads the favorite flag and use
 * count for the row whose id comes in the launching intent. A tap on the placeholder and the
 * refresh menu item both run the same calculation, record a use through listDB and replace the
 * placeholder with the result. The other menu items show the formula, toggle the favorite, share,
 * copy or clear.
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

public class present_value_compound extends Activity {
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
	     * Id of this calculator's row in listDB, taken from the intent extra "id"; every database
	     * write in this class targets it.
	     */
	    private long mRowId;
	    
	    private Menu menu;
	    
	    ArrayList<Long> myArr = new ArrayList<Long>();
	    
	    private String use_name;
	    /**
	     * Use count loaded from the "used_num" column. It is pre-incremented before each write, so
	     * after a successful calculation this field and the stored value match.
	     */
	    private long usenum;
	    
	    private listDB mDbHelper;
	    
	    /**
	     * Favorite flag mirrored from the "fav" column. The toggle writes only 0 or 1, and
	     * updateMenuTitles treats only 1 as a favorite.
	     */
	    private long isFavorite = 0;
	    
	    private String PREF_FILE_NAME = "PrefFile";
		
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The theme flag has to be read before setContentView because it decides which layout is
        // inflated. Both layouts must define every view id looked up below.
        SharedPreferences prefs = this.getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
        Boolean theme_pref = prefs.getBoolean("dark_theme", false);
        if (theme_pref){
        	setContentView(R.layout.three_dark);
        }else{
        	setContentView(R.layout.three);
        }
        
        SpannableString s = new SpannableString("Finance Wizard");
        s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        
		ActionBar action_bar = getActionBar();
		action_bar.setTitle(s);
		
        // The currency symbol is read once here, so a changed preference only appears when the
        // activity is created again.
        curr = prefs.getString("currency_pref", "$");
        
		first_text = (TextView) findViewById(R.id.Question_text);
		second_text = (TextView) findViewById(R.id.Answer_text);
		third_text = (TextView) findViewById(R.id.upcoming);
		value_text = (TextView) findViewById(R.id.image_text);
		
		// These labels replace the layout's generic ones and are reused as the prefixes in the
		// shared and copied text.
		first_text.setText("Future CF");
		second_text.setText("Rate (%)");
		third_text.setText("Years");
		value_text.setText("Present value - continuous compounding");
		
		placeholder = (TextView)findViewById(R.id.image_placeholder);
		
        third_edit = (EditText) findViewById(R.id.date_text);

        first_edit = (EditText) findViewById(R.id.question);
        results = (EditText) findViewById(R.id.results);
        
        second_edit = (EditText) findViewById(R.id.answer_edit);
        
        tlayout =(TableLayout) findViewById(R.id.TableLayout05);
        
        // The helper is opened here and closed in onDestroy, so it is open for every handler in
        // between.
        mDbHelper = new listDB(this);
        mDbHelper.open();
        
        // getExtras is used without a check, so the launching intent must carry an "id" extra.
        Bundle extras = getIntent().getExtras(); 
		mRowId = extras.getLong("id");	
		
        // Columns are read at the cursor's current position without moving it, so the cursor from
        // fetchDeck must already sit on the row.
        Cursor nCursor = mDbHelper.fetchDeck(mRowId);
		isFavorite = nCursor.getLong(nCursor.getColumnIndexOrThrow("fav"));
		usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
		startManagingCursor(nCursor);
		usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
		use_name = nCursor.getString(nCursor.getColumnIndexOrThrow("used"));
	
		placeholder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty fields are caught here, and text that is not a number by the catch below.
				if(first_edit.getText().toString().equals("") || second_edit.getText().toString().equals("")
						|| third_edit.getText().toString().equals("")){
					Toast.makeText(present_value_compound.this, "One or more required fields is blank",
							Toast.LENGTH_SHORT).show();
				}else try {
					
					double num_1 = 0;
					double ratio = 0;
					double half = 0;
					double full = 0;
					
					num_1 = Double.parseDouble(first_edit.getText().toString());
					// The rate is typed as a percentage and divided by 100, so 5 becomes 0.05.
					half = (Double.parseDouble(second_edit.getText().toString()))/100;
					full = Double.parseDouble(third_edit.getText().toString());
					
					// PV = C / e^(r*t)
					ratio = (num_1) / (Math.exp(half * full));
				
					// Example: C 1000, rate 5 and years 10 give e^0.5 ≈ 1.6487 and a value of
					// 606.53, shown as "$606.53". When r*t is above about 709, Math.exp returns
					// infinity and the result shows 0.00.
					DecimalFormat df = new DecimalFormat("#,##0.00");
					
					// Time in seconds since the epoch. The stored count is raised by one.
					long currtime = System.currentTimeMillis() / 1000L;
					mDbHelper.updateUsed(mRowId, "times", currtime, (++usenum));
					// The placeholder stays hidden while a result is shown; the clear item brings
					// it back.
					placeholder.setVisibility(View.GONE);
					results.setText(curr + df.format(ratio));
					results.setVisibility(View.VISIBLE);
				} catch (NumberFormatException e) {
					Toast.makeText(present_value_compound.this, "One or more fields is not a valid number",
							Toast.LENGTH_SHORT).show();
				}
				// The keyboard is dismissed after every tap, whether the calculation succeeded or
				// a toast reported a problem.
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
	    // The menu is kept so that updateMenuTitles can relabel the favorite item later; it is
	    // null until this method runs.
	    this.menu = menu;
	    updateMenuTitles();
	    return true;
	}

	/**
	 * Needs the menu stored by onCreateOptionsMenu; the title offers the opposite of the current
	 * state.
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
	 * The dialog shows the formula as plain text. Copy puts that same text on the clipboard, and
	 * Cancel only closes the dialog.
	 */
	private void showFormula(){
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

	    alert.setTitle("Formula");

		TextView formula_disp = new TextView(this);
		formula_disp.setPadding(14, 14, 14, 14);
		formula_disp.setTextSize(16);
		
		StringBuilder sb = new StringBuilder();
		sb.append("C = Cash flow" + '\n');
		sb.append("r = Rate" + '\n');
		sb.append("t = time" + '\n');
		sb.append("------------------------------" + '\n');
		sb.append("PV w/ CC = C/e^rt");
		
		formula_disp.setText(sb.toString());

	    alert.setView(formula_disp);

	    alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
	    @Override
	    public void onClick(DialogInterface dialog, int whichButton) {
	    	ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("Present value - continuous compounding", formula_disp.getText().toString());
			clipboard.setPrimaryClip(clip);
			Toast.makeText(present_value_compound.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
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
			// Flips the flag in the database and in memory together, then relabels the item so
			// that the next tap undoes this one.
			if(isFavorite == 0){
				mDbHelper.updateFav(mRowId, 1);
				isFavorite = 1;
				Toast.makeText(present_value_compound.this, "Added to favorites",
						Toast.LENGTH_SHORT).show();
			}else{
				mDbHelper.updateFav(mRowId, 0);
				isFavorite = 0;
				Toast.makeText(present_value_compound.this, "Removed from favorites",
						Toast.LENGTH_SHORT).show();
			}
			updateMenuTitles();
			return true;
		// Sends each label with its input, plus the shown result, as plain text through the system
		// chooser. If nothing has been calculated yet, the result part is empty.
		case R.id.menu_share:
			Intent i=new Intent(android.content.Intent.ACTION_SEND);
			i.setType("text/plain");
			i.putExtra(android.content.Intent.EXTRA_SUBJECT, "Present value - continuous compounding");
			StringBuilder sharebody = new StringBuilder();
			sharebody.append(first_text.getText().toString() + ": ");
			sharebody.append(first_edit.getText().toString() + "\n");
			sharebody.append(second_text.getText().toString() + ": ");
			sharebody.append(second_edit.getText().toString() + "\n");
			sharebody.append(third_text.getText().toString() + ": ");
			sharebody.append(third_edit.getText().toString() + "\n");
			sharebody.append("Calculated value: " + results.getText().toString());
			i.putExtra(android.content.Intent.EXTRA_TEXT, sharebody.toString());
			startActivity(Intent.createChooser(i, "Share..."));
			return true;
		// Repeats the placeholder tap: the same checks, formula, use-count update and keyboard
		// dismissal. This lets a new result be computed while the placeholder is hidden.
		case R.id.menu_refresh:
			if(first_edit.getText().toString().equals("") || second_edit.getText().toString().equals("")
					|| third_edit.getText().toString().equals("")){
				Toast.makeText(present_value_compound.this, "One or more required fields is blank",
						Toast.LENGTH_SHORT).show();
			}else try {
				
				double num_1 = 0;
				double ratio = 0;
				double half = 0;
				double full = 0;
				
				num_1 = Double.parseDouble(first_edit.getText().toString());
				half = (Double.parseDouble(second_edit.getText().toString()))/100;
				full = Double.parseDouble(third_edit.getText().toString());
				
				ratio = (num_1) / (Math.exp(half * full));
			
				DecimalFormat df = new DecimalFormat("#,##0.00");
				
				currtime = System.currentTimeMillis() / 1000L;
				mDbHelper.updateUsed(mRowId, "times", currtime, (++usenum));
				placeholder.setVisibility(View.GONE);
				results.setText(curr + df.format(ratio));
				results.setVisibility(View.VISIBLE);
			} catch (NumberFormatException e) {
				Toast.makeText(present_value_compound.this, "One or more fields is not a valid number",
						Toast.LENGTH_SHORT).show();
			}
    		InputMethodManager imm = (InputMethodManager) getSystemService(
				      Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
			return true;
		// Puts the same labeled text used for sharing on the clipboard.
		case R.id.menu_copy:
			ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			StringBuilder clipbody = new StringBuilder();
			clipbody.append(first_text.getText().toString() + ": ");
			clipbody.append(first_edit.getText().toString() + "\n");
			clipbody.append(second_text.getText().toString() + ": ");
			clipbody.append(second_edit.getText().toString() + "\n");
			clipbody.append(third_text.getText().toString() + ": ");
			clipbody.append(third_edit.getText().toString() + "\n");
			clipbody.append("Calculated value: " + results.getText().toString());
			ClipData clip = ClipData.newPlainText("Present value - continuous compounding", clipbody.toString());
			clipboard.setPrimaryClip(clip);
			Toast.makeText(this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
			return true;
		// Empties the inputs and the result and shows the placeholder again; the use count and
		// favorite flag stay as they are.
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
