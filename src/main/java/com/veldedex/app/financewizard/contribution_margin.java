/*
 * Shows a calculator for contribution margin: price per product minus variable cost per product.
 * onCreate picks a light or dark layout from shared preferences, labels the inputs, and reads the
 * favorite flag and use count for the database row named by the launching intent's "id" extra.
 * Tapping the placeholder or the refresh menu item validates the first two fields and computes
 * their difference. It then writes a seconds timestamp and the raised use count through listDB and
 * shows the formatted result. The options menu also clears, copies or shares the entered values
 * and result, shows the formula, and toggles the favorite flag while keeping its menu title in
 * step.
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
 * Keeps one listDB open from onCreate until onDestroy, and every calculation and favorite toggle
 * goes through it.
 */
public class contribution_margin extends Activity {
	
	static final int DATE_DIALOG_ID = 0;
	static final int TIME_DIALOG_ID = 1;
	
	private TextView first_text;
	private TextView second_text;
	private TextView third_text;
	private TextView date_view;
	private TableLayout tlayout;
	private EditText first_edit;
	private EditText second_edit;
	private EditText third_edit;
	private TextView undo_button;
	private EditText results;
	private TextView placeholder;
	private TextView value_text;
	String curr;
	/**
	 * Holds the row's fav value. Only exactly 1 makes the menu offer removal, and the toggle
	 * switches 0 to 1 and every other value to 0.
	 */
	private long isFavorite = 0;
	private String PREF_FILE_NAME = "PrefFile";
	private Menu menu;

	private long usenum;
	private String use_name;
	
	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;
	
	/**
	 * Row id from the launching intent; every read and update of favorite and usage data targets
	 * this row.
	 */
	private long mRowId;
	private listDB mDbHelper;
	ArrayList<Long> myArr = new ArrayList<Long>();
	
    @SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // Theme and currency come from the same private preferences file and are read once per
        // creation of the activity.
        SharedPreferences settings = this.getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
        Boolean theme_pref = settings.getBoolean("dark_theme", false);  
        
		// The light and dark layouts must share the view ids used below, since each lookup is cast
		// directly to its widget type.
		if (theme_pref == true)
		{
	        setContentView(R.layout.two_dark);
		}
		
        else
        {
        	setContentView(R.layout.two);
        }
		
		SpannableString s = new SpannableString("Finance Wizard");
		s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// Update the action bar title with the TypefaceSpan instance
		ActionBar actionBar = getActionBar();
		actionBar.setTitle(s);
		
		// The symbol is joined to the front of the formatted number, so a negative margin shows as
		// "$-5.00".
		curr = settings.getString("currency_pref", "$");
		
        first_text = (TextView) findViewById(R.id.Question_text);
        second_text = (TextView) findViewById(R.id.Answer_text);
        third_text = (TextView) findViewById(R.id.upcoming);
        value_text = (TextView) findViewById(R.id.image_text);
        
    	first_text.setText("Price per product");
    	second_text.setText("Variable cost per product");
    	third_text.setText("Number of periods");
        value_text.setText("Contribution margin");
        
        placeholder = (TextView) findViewById(R.id.image_placeholder);
        third_edit = (EditText) findViewById(R.id.date_text);       
        first_edit = (EditText) findViewById(R.id.question);
        results = (EditText) findViewById(R.id.results);
        second_edit = (EditText) findViewById(R.id.answer_edit);
        
        tlayout = (TableLayout) findViewById(R.id.TableLayout05);
        
        mDbHelper = new listDB(this);
        mDbHelper.open();
        // The activity must be started with an "id" extra naming its row.
        mRowId = getIntent().getExtras().getLong("id");
               
        Cursor nCursor = mDbHelper.fetchDeck(mRowId);
        // The cursor is read without moving it first, so fetchDeck must return it already
        // positioned on the row.
        isFavorite = nCursor.getLong(nCursor.getColumnIndexOrThrow("fav"));
        usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
        // Hands the cursor to the activity, which ties its deactivation and closing to the
        // activity's lifecycle, so no close call follows. This deprecated call is what the
        // deprecation warning suppression on onCreate covers.
        startManagingCursor(nCursor);
        usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
        use_name = nCursor.getString(nCursor.getColumnIndexOrThrow("used"));
                
        // The refresh menu item repeats this handler's steps, so changes to the check, the formula
        // or formatting belong in both places.
        placeholder.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Only the first two fields are checked and parsed. An empty string is blank,
				// while a field of spaces gets past this check and fails parsing instead.
				if (!first_edit.getText().toString().equals("") && !second_edit.getText().toString().equals(""))
				{
					try {
					double amount = Double.parseDouble(first_edit.getText().toString());
					// The cost is used as an amount exactly as typed and is not divided by 100.
					double interest = Double.parseDouble(second_edit.getText().toString());
					
					// Example: price 25 and cost 15 give 10, shown as "$10.00". A cost above the
					// price, such as 10 and 15, gives -5.
					double monthlyPayment = amount - interest ; 

					// Always two decimals with comma grouping, so 1234.5 becomes "1,234.50".
					DecimalFormat myFormatter = new DecimalFormat("#,##0.00");
					
					long now;
					now = System.currentTimeMillis() / 1000;
					// Usage time is stored in whole seconds. usenum is raised before it is
					// stored, so each calculation counts once.
					mDbHelper.updateUsed(mRowId, "times", now, ++usenum);
					
					// Once the placeholder is hidden it can no longer be tapped, so recalculation
					// goes through the refresh menu item until clear shows it again.
					placeholder.setVisibility(View.GONE);
					results.setText(curr+myFormatter.format(monthlyPayment));
					results.setVisibility(View.VISIBLE);
					} catch (NumberFormatException e) {
						Toast.makeText(contribution_margin.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					Toast.makeText(contribution_margin.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
				};
				
				// Runs after the result or either toast, so the keyboard is dismissed whatever the
				// outcome.
				InputMethodManager imm = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);				
			}
        });
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing happens only here, after which no handler may touch the database.
        mDbHelper.close();
    }
    
    public boolean onCreateOptionsMenu(Menu menu) {
    	//Create the menu here using the menu template ("/res/menu/card_menu.xml");
	    getMenuInflater().inflate(R.menu.card_menu, menu);
	    // The menu is saved before updateMenuTitles runs, because that method finds the favorite
	    // item through this field.
	    this.menu = menu;
	    updateMenuTitles();
	    return true;
	}
    
    private void updateMenuTitles() {
        MenuItem favItem = menu.findItem(R.id.menu_fav);
        
        if(isFavorite == 1){
            favItem.setTitle("Remove from favorites");
        }
        else{
            favItem.setTitle("Add to favorites");
        }
    }
    
    /**
     * Builds a dialog with the formula legend in a padded TextView. Copy puts that exact text on
     * the clipboard, and Cancel does nothing beyond closing.
     */
    private void showFormula() {
    	AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Formula");
        final TextView formula = new TextView(this);
        formula.setPadding(14,14,14,14);
        formula.setTextSize(16);
        
        StringBuilder sb = new StringBuilder();
        sb.append("P = Price per product").append("\n");
        sb.append("V = Variable cost per product").append("\n");
        sb.append("------------------------------").append("\n");
        sb.append("Contribution margin = P - V");
         
        formula.setText(sb.toString());
        alert.setView(formula);

        alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            	ClipData clip = ClipData.newPlainText("Contribution margin", formula.getText().toString());
            	clipboard.setPrimaryClip(clip);				                			
				Toast.makeText(contribution_margin.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
            }
        });

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        });

        alert.show();
    }
    
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
        
            // Empties all three fields, hides the result and shows the placeholder, so it can be
            // tapped again.
            case R.id.menu_clear: {
            	first_edit.setText("");
    			second_edit.setText("");
    			third_edit.setText("");
    			results.setText("");
    			results.setVisibility(View.GONE);
    			placeholder.setVisibility(View.VISIBLE);
                return true;
            }
            
            case R.id.menu_copy: {
		        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		        String label1 = first_text.getText().toString() + ": ";
		        String amount1 = first_edit.getText().toString() + "\n";
		        String label2 = second_text.getText().toString() + ": ";
		        String amount2 = second_edit.getText().toString() + "\n";
		        // The copied text holds two label and value lines, then the result, for example
		        // "Price per product: 25", "Variable cost per product: 15" and "Calculated value:
		        // $10.00". Without a calculation the value part is empty.
		        String label3 = "Calculated value: ";
		        String value = results.getText().toString();
		        ClipData clip = ClipData.newPlainText("Contribution margin", label1+amount1+label2+amount2+label3+value);
		        clipboard.setPrimaryClip(clip);				                			
				Toast.makeText(this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
				
                return true;
            }
            
            case R.id.menu_refresh: {
            	// Same validation, formula and usage write as the placeholder tap, so a result can
            	// be recomputed after edits.
            	if (!first_edit.getText().toString().equals("") && !second_edit.getText().toString().equals(""))
				{
					try {
					double amount = Double.parseDouble(first_edit.getText().toString());
					double interest = Double.parseDouble(second_edit.getText().toString());
					
					double monthlyPayment = amount - interest ; 

					DecimalFormat myFormatter = new DecimalFormat("#,##0.00");
					
					long now;
					now = System.currentTimeMillis() / 1000;
					mDbHelper.updateUsed(mRowId, "times", now, ++usenum);
					
					placeholder.setVisibility(View.GONE);
					results.setText(curr+myFormatter.format(monthlyPayment));
					results.setVisibility(View.VISIBLE);
					} catch (NumberFormatException e) {
						Toast.makeText(contribution_margin.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					Toast.makeText(contribution_margin.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
				};
				
				InputMethodManager imm = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
                return true;
            }
            
            // Shares the same two input lines and the result as the copy item, offered through a
            // chooser with the calculator name as the subject.
            case R.id.menu_share: {
		        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND); 
		        shareIntent.setType("text/plain"); 
		        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Contribution margin"); 
		        String label1 = first_text.getText().toString() + ": ";
		        String amount1 = first_edit.getText().toString() + "\n";
		        String label2 = second_text.getText().toString() + ": ";
		        String amount2 = second_edit.getText().toString() + "\n";
		        String label3 = "Calculated value: ";
		        String value = results.getText().toString();
		        shareIntent.putExtra(Intent.EXTRA_TEXT, label1+amount1+label2+amount2+label3+value); 
		        startActivity(Intent.createChooser(shareIntent, "Share..."));
                return true;
            }
            
            case R.id.menu_formula: {
                showFormula();
                return true;
            }
                       
            // The new flag is written to the database before the field changes, then the menu
            // title is refreshed to offer the opposite action.
            case R.id.menu_fav: {
            	if (isFavorite == 0) {
                    mDbHelper.updateFav(mRowId, 1);
                    isFavorite = 1;
                    Toast.makeText(this, "Added to favorites", Toast.LENGTH_SHORT).show();
                } else {
                    mDbHelper.updateFav(mRowId, 0);
                    isFavorite = 0;
                    Toast.makeText(this, "Removed from favorites", Toast.LENGTH_SHORT).show();
                }
                updateMenuTitles();
                return true;
            }
	
            default: {
                // Items not handled above fall through to the platform's default handling.
                return super.onMenuItemSelected(featureId, item);
            }
        }
    }

}
