package com.veldedex.app.financewizard;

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

/**
 * Calculator screen for the compound interest at a chosen frequency. Favorite and usage handling
 * go through the listDB row mRowId.
 */
public class compound_interest extends Activity {

	private EditText second_edit;
	private EditText first_edit;
	private TextView placeholder;
	private TextView first_text;
	private TextView second_text;
	private TextView third_text;
	private TextView value_text;
	private TextView frequency_text;
	private TextView date_view;
	static final int DATE_DIALOG_ID = 0;
	static final int TIME_DIALOG_ID = 1;
	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;
	private EditText third_edit;
	private TextView undo_button;
	private EditText results;
	private TableLayout tlayout;
	String curr;
	private Menu menu;
	private listDB mDbHelper;
	private long mRowId;

	private String use_name;
	private long usenum;
	ArrayList<Long> myArr = new ArrayList<Long>();
	
	/**
	 * Compounding periods per year, always 1, 2, 4 or 12, and set only in frequencyOptions. It
	 * starts at annual, and as a plain field it returns to 1 when the activity is recreated.
	 */
	private int repeating = 1;
	// For favorites function
	private long isFavorite = 0;
	
	// For SharedPreferences
	private String PREF_FILE_NAME = "PrefFile";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		

		super.onCreate(savedInstanceState);

		// For dark theme preferences
		SharedPreferences preferences = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
		// The preference picks one of two layouts. Both must define every view id looked up below,
		// including TextView02 for the frequency label.
		Boolean theme_pref = preferences.getBoolean("dark_theme", false);
		if (theme_pref){
			setContentView(R.layout.compound_dark);
		} else {
			setContentView(R.layout.compound);
		}
				
		
		// Format text for action bar
		SpannableString s = new SpannableString("Finance Wizard");
		s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(),
		Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// Update the action bar title with the TypefaceSpan instance
		android.app.ActionBar actionBar = getActionBar();
		actionBar.setTitle(s);
				
		
		// Initialize strings for individual labels
		curr = preferences.getString("currency_pref", "$");

		first_text = (TextView) findViewById(R.id.Question_text);
		second_text = (TextView) findViewById(R.id.Answer_text);
		third_text = (TextView) findViewById(R.id.upcoming);
		value_text = (TextView) findViewById(R.id.image_text);
		frequency_text = (TextView) findViewById(R.id.TextView02);

		// Label variables
		first_text.setText("Original balance");
		second_text.setText("Rate per period (%)");
		third_text.setText("Number of periods (years)");
		value_text.setText("Compound interest");
		
		// Initialize generic rate image
		placeholder = (TextView) findViewById(R.id.image_placeholder);

		// This is the number of periods.
		third_edit = (EditText) findViewById(R.id.date_text);

		// This is the original balance.
		first_edit = (EditText) findViewById(R.id.question);
		results = (EditText) findViewById(R.id.results);
		second_edit = (EditText) findViewById(R.id.answer_edit);
		tlayout = (TableLayout) findViewById(R.id.TableLayout05);
		
		mDbHelper = new listDB(this);
		mDbHelper.open();

		// Get the record ID
		Bundle extras = getIntent().getExtras();
		// The launching Intent must carry extras. getLong returns 0 when the "id" key is absent,
		// so row 0 would be used.
		mRowId = extras.getLong("id");
		
		// Retrieve favorite status and usage count
		Cursor nCursor = mDbHelper.fetchDeck(mRowId);

		// Values are copied into fields here. Later code uses isFavorite and usenum, not the
		// cursor.
		isFavorite = nCursor.getLong(nCursor
				.getColumnIndexOrThrow("fav"));
		
		usenum = nCursor.getLong(nCursor
				.getColumnIndexOrThrow("used_num"));
		startManagingCursor(nCursor);	
		
		// Receive the most recent usage portion of the db
		// so we can update it.
		usenum = nCursor.getLong(nCursor
				.getColumnIndexOrThrow("used_num"));
		use_name = nCursor.getString(nCursor.getColumnIndexOrThrow("used"));

		// Tapping the frequency label opens the chooser, which also rewrites this label to show
		// the choice.
		frequency_text.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

					frequencyOptions();

			}
		});

		// On click listener for placeholder image
		placeholder.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only fields that are exactly empty are rejected here. Any other text goes
				// straight to parseDouble.
				if ((first_edit.getText().toString().equals("")) || (second_edit.getText().toString().equals("")) || 
						(third_edit.getText().toString().equals(""))) {
					Toast.makeText(compound_interest.this, "One or more required fields is blank", Toast.LENGTH_SHORT)
					.show();
					
				} else {
					try {
					double num1 = Double.parseDouble(first_edit.getText().toString());
					// rate per period
					double num2 = (Double.parseDouble(second_edit.getText()
							.toString())) / 100;
					// number of years
					double num3 = Double.parseDouble(third_edit.getText()
							.toString());
					
					// Divide r by number of periods per year.
					double per = num2 / repeating;
					// Multiply number of years by number of periods per year.
					double yearper = num3 * repeating;
					
					// if annual
					double principal;					
					// When repeating is 1, per equals num2 and yearper equals num3, so both
					// branches give the same value. Continuing the example, 1.005^24 is about
					// 1.12716, which gives 127.16. The result is num1 times the growth factor less
					// one, so it leaves out the starting balance.
					if(repeating==1){
						double apr = (1 + num2);
						double payment = Math.pow(apr, num3);
						principal = payment * num1;
					} else {
						double apr = (1 + per);
						double payment = Math.pow(apr, yearper);
						principal = payment * num1;						
					}
					DecimalFormat df = new DecimalFormat("#,##0.00");
					
					// UPDATE LAST-USED CALCULATOR
					long epoch = System.currentTimeMillis() / 1000;
					
					// usenum is raised before it is stored, so each calculation counts once. epoch
					// is whole seconds since 1970.
					mDbHelper.updateUsed(mRowId,
							"times", epoch, (++usenum) );
					
					// Change display from image to results.
					placeholder.setVisibility(View.GONE);
					// curr is the currency prefix from preferences, "$" by default. An amount
					// shows as "$127.16".
					results.setText(curr + df.format(principal - num1));
					results.setVisibility(View.VISIBLE);
					} catch (NumberFormatException e) {
						Toast.makeText(compound_interest.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT)
						.show();
					}
				}
				// This runs on both paths, so the keyboard also closes when the blank-field toast
				// is shown.
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mDbHelper.close();
	}

	// Initialize options menu
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.card_menu, menu);
		// The menu reference is stored before updateMenuTitles runs, because that method reads it.
		this.menu = menu;
		updateMenuTitles();
		return true;
	}
	

    /**
     * A value of 1 in isFavorite shows the remove label; any other value shows the add label.
     */
    private void updateMenuTitles() {
    	MenuItem favItem = menu.findItem(R.id.menu_fav);
		if (isFavorite == 1) {
			favItem.setTitle("Remove from favorites");
		} else {
			favItem.setTitle("Add to favorites");
		}      
    }
	
	
    /**
     * Choice indexes 0 to 3 map to 1, 2, 4 and 12 periods per year. Each choice also sets the
     * matching label text.
     */
    public void frequencyOptions() {
        final CharSequence[] items = {"Annually", "Semi-annually", "Quarterly", "Monthly"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose...");
        // -1 means no item is preselected, so the dialog doesn't mark the current frequency. Any
        // pick closes the dialog at once.
        builder.setSingleChoiceItems(items,-1 , new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                if(item==0){
                    repeating = 1;
                    frequency_text.setText("Annually (click to change)");
                    dialog.cancel();        
                }               
                if(item==1){
                	repeating = 2;
                    frequency_text.setText("Semi-annually (click to change)");
                    dialog.cancel();                
                }
                if(item==2){
                	repeating = 4;
                    frequency_text.setText("Quarterly (click to change)");
                    dialog.cancel();                
                }
                if(item==3){
                	repeating = 12;
                    frequency_text.setText("Monthly (click to change)");
                    dialog.cancel();                
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
	
    
	/**
	 * Shows the formula as plain text in a dialog. Copy puts exactly the displayed text on the
	 * clipboard.
	 */
	private void showFormula() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("Formula");
		final TextView formula = new TextView(this);
		formula.setPadding(14, 14, 14, 14);
		formula.setTextSize(16);
		StringBuilder b = new StringBuilder();
		  b.append("P").append(" = ").append("Principal");
		  b.append("\n");
		  b.append("r").append(" = ").append("Rate per period");
		  b.append("\n");
		  b.append("n").append(" = ").append("Number of periods");
		  b.append("\n");
		  b.append("C").append(" = ").append("Compound interest");
		  b.append("\n");
		  b.append("------------------------------");
		  b.append("\n");
		  b.append("C").append(" = ").append("P[(1 + r)^n - 1]");
		formula.setText(b.toString());
		alert.setView(formula);

		alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText(
						"Compound interest", formula.getText().toString());
				clipboard.setPrimaryClip(clip);

				Toast.makeText(compound_interest.this, "Copied to clipboard",
						Toast.LENGTH_SHORT).show();
			}
		});

		alert.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				});

		alert.show();
	}

	
	// Determine behavior for options menu
		@Override
		public boolean onMenuItemSelected(int featureId, MenuItem item) {

			final int itemId = item.getItemId();

			if (itemId == R.id.menu_share) {

				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				final String subject = "Compound interest";

				sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);

				// The shared text is three "label: value" lines and then the result, e.g.
				// "Original balance: 1000" through "Calculated value: $127.16". Before any
				// calculation, the last line has an empty value.
				String line1 = first_text.getText().toString()
						+ ": ";
				String fill1 = first_edit.getText().toString() + "\n";
				String line2 = second_text.getText().toString()
						+ ": ";
				String fill2 = second_edit.getText().toString() + "\n";

				String line3 = third_text.getText().toString()
						+ ": ";
				String fill3 = third_edit.getText().toString() + "\n";

				String line4 = "Calculated value: "
						+ results.getText().toString();

				String shareText = line1 + fill1 + line2 + fill2 + line3
						+ fill3 + line4;

				sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
				startActivity(Intent.createChooser(sendIntent, "Share..."));
				return true;

			} else if (itemId == R.id.menu_clear) {
				// Clear resets the inputs and the result only. repeating and the frequency label
				// keep their current choice.
				first_edit.setText("");
				second_edit.setText("");
				third_edit.setText("");
				results.setText("");
				results.setVisibility(View.GONE);
				placeholder.setVisibility(View.VISIBLE);
				return true;

			} else if (itemId == R.id.menu_fav) {

				// Toggle the stored favorite status
				if (isFavorite == 0) {
					// The database is written before the field changes, so isFavorite matches the
					// stored "fav" column once the call returns.
					mDbHelper.updateFav(mRowId,
							1);
					isFavorite = 1;
					Toast.makeText(compound_interest.this, "Added to favorites",
							Toast.LENGTH_SHORT).show();
				} else {
					mDbHelper.updateFav(mRowId,
							0);
					isFavorite = 0;

					Toast.makeText(compound_interest.this,
							"Removed from favorites", Toast.LENGTH_SHORT).show();
				}

				// Update the favorite menu title
				updateMenuTitles();

				return true;

			} else if (itemId == R.id.menu_copy) {

				ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

				String line1 = first_text.getText().toString() + ": ";
				String fill1 = first_edit.getText().toString() + "\n";

				String line2 = second_text.getText().toString() + ": ";
				String fill2 = second_edit.getText().toString() + "\n";

				String line3 = third_text.getText().toString() + ": ";
				String fill3 = third_edit.getText().toString() + "\n";

				String line4 = "Calculated value: "
						+ results.getText().toString();

				String copyText = line1 + fill1 + line2 + fill2 + line3 + fill3
						+ line4;

				ClipData clip = ClipData.newPlainText(
						"Compound interest", copyText);
				clipboard.setPrimaryClip(clip);

				Toast.makeText(compound_interest.this, "Copied to clipboard",
						Toast.LENGTH_SHORT).show();

				return true;

			} else if (itemId == R.id.menu_formula) {

				showFormula();
				return true;

			} else if (itemId == R.id.menu_refresh) {

				// These are the same steps as the placeholder click handler, including the
				// frequency split, and both copies must stay in step.
				if ((first_edit.getText().toString().equals("")) || (second_edit.getText().toString().equals("")) || 
						(third_edit.getText().toString().equals(""))) {
					Toast.makeText(compound_interest.this, "One or more required fields is blank", Toast.LENGTH_SHORT)
					.show();
					
				} else {
					try {
					double num1 = Double.parseDouble(first_edit.getText().toString());
					// rate per period
					double num2 = (Double.parseDouble(second_edit.getText()
							.toString())) / 100;
					// number of years
					double num3 = Double.parseDouble(third_edit.getText()
							.toString());
					
					// Divide r by number of periods per year.
					double per = num2 / repeating;
					// Multiply number of years by number of periods per year.
					double yearper = num3 * repeating;
					
					// if annual
					double principal;					
					if(repeating==1){
						double apr = (1 + num2);
						double payment = Math.pow(apr, num3);
						principal = payment * num1;
					} else {
						double apr = (1 + per);
						double payment = Math.pow(apr, yearper);
						principal = payment * num1;						
					}
					DecimalFormat df = new DecimalFormat("#,##0.00");
					
					// UPDATE LAST-USED CALCULATOR
					long epoch = System.currentTimeMillis() / 1000;
					
					mDbHelper.updateUsed(mRowId,
							"times", epoch, (++usenum) );
					
					// Change display from image to results.
					placeholder.setVisibility(View.GONE);
					results.setText(curr + df.format(principal - num1));
					results.setVisibility(View.VISIBLE);
					} catch (NumberFormatException e) {
						Toast.makeText(compound_interest.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT)
						.show();
					}
				}

				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);

				return true;
			}

			return super.onMenuItemSelected(featureId, item);
		}


}
