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

/**
 * Activity for straight-line depreciation: cost minus salvage value, spread evenly over the useful
 * life. It works on one stored calculator row whose id arrives in the launching intent.
 */
public class straight_line extends Activity {
	private EditText first_edit, second_edit, third_edit, results;
	private String use_name;
	private long usenum;
	private listDB mDbHelper;
	private TextView placeholder, undo_button, first_text, second_text, third_text, value_text;
	String curr;
	private long mRowId;
	private Menu menu;
	ArrayList<Long> myArr = new ArrayList<Long>();
	private long isFavorite = 0;
	private TableLayout tlayout;
	private int mYear;
	private int mMonth;
	private int mDay,mHour,mMinute;
	private TextView date_view;
	private String PREF_FILE_NAME = "PrefFile";
    static final int DATE_DIALOG_ID = 0;
    static final int TIME_DIALOG_ID = 1;
	

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dark theme flag picks one of two layouts, and both must
        // define the same view ids used below.
        SharedPreferences settings = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
		Boolean theme_pref = settings.getBoolean("dark_theme", false);
		if(theme_pref){
			setContentView(R.layout.three_dark);
		}
		else{
			setContentView(R.layout.three);
		}
        
        //Applies the custom typeface to the title bar
    	String title = "Finance Wizard";
        SpannableString s = new SpannableString(title);
        // The span covers the whole title, from index 0 to its length.
        s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // Update the action bar's title
        ActionBar actionBar = getActionBar();
        actionBar.setTitle(s); 
        
        // This currency symbol is put in front of every result, and is "$" when the user never
        // picked one.
        curr = settings.getString("currency_pref", "$");
        
        //sets values for all the top text boxes to be used in the copy/send share functions
        first_text = (TextView)findViewById(R.id.Question_text);
        second_text = (TextView)findViewById(R.id.Answer_text);
        third_text = (TextView) findViewById(R.id.upcoming);
        value_text = (TextView) findViewById (R.id.image_text);
    	// Copy and share put these labels in front of each value, so changing them changes that
    	// output too.
    	first_text.setText("Initial cost of asset");
    	second_text.setText("Salvage Value of the Asset");
    	third_text.setText("Useful life (years)");
    	value_text.setText("Depreciation for any period");
        
    	placeholder = (TextView)findViewById(R.id.image_placeholder);
        third_edit = (EditText)findViewById(R.id.date_text);
        first_edit = (EditText)findViewById(R.id.question);
        results = (EditText)findViewById(R.id.results);
        second_edit = (EditText)findViewById(R.id.answer_edit);
        tlayout = (TableLayout)findViewById(R.id.TableLayout05);
        mDbHelper = new listDB(this);
        mDbHelper.open();
        
        //gets the passed ID
        Bundle extras = getIntent().getExtras(); 
        // The launching intent must carry an "id" extra. Bundle.getLong gives 0 when the key is
        // absent.
        mRowId = extras.getLong("id");
        
        //Gets the database values for the ID
        Cursor nCursor = mDbHelper.fetchDeck(mRowId);
        // The favorite state is held as 1 or 0 and drives both the menu title and the toggle.
        isFavorite = nCursor.getLong(nCursor.getColumnIndexOrThrow("fav"));
        usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
        // Hands the cursor to the activity, so it is managed with the activity's lifecycle.
        startManagingCursor(nCursor);
        usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
        use_name = nCursor.getString(nCursor.getColumnIndexOrThrow("used"));
       
    	
        //Code to run when the placeholder image at the bottom clicked
        placeholder.setOnClickListener(new View.OnClickListener() {
    		   public void onClick(View v) {
    			   //executes if the required fields are NOT blank
    			   if(!first_edit.getText().toString().equals("")&&!second_edit.getText().toString().equals("")&&!third_edit.getText().toString().equals("")){
    					try {
    					double num1 = Double.parseDouble((first_edit.getText().toString()));//get the Initial cost of asset and converts to a double
    					double num2 = Double.parseDouble((second_edit.getText().toString()));//get the Salvage Value of the Asset and converts to a double
    					double num3 = Double.parseDouble((third_edit.getText().toString()));//get the Useful life (years) and converts to a double
    					// Example: cost 10000, salvage 1000 and a life of 9 years give 9000 / 9 =
    					// 1000, shown as "$1,000.00". A life of 0 gives an infinite double, or NaN
    					// when cost equals salvage, rather than an exception. A salvage above cost
    					// gives a negative amount.
    					double yearly_payment = (num1-num2)/num3;
    					// Two decimals with thousands grouping, so 1234.5 formats as "1,234.50".
    					DecimalFormat df = new DecimalFormat("#,##0.00");
    					
    					//get the current time
						long curr_time_seconds = System.currentTimeMillis()/1000;
    					// Stores the use time in whole Unix seconds, together with the use count raised
    					// by one.
    					mDbHelper.updateUsed(mRowId, "times", curr_time_seconds, ++usenum);
    			    	placeholder.setVisibility(View.GONE);//hide the placeholder image
    			    	results.setText(curr+df.format(yearly_payment));//sets the results value to the formatted result
    			    	results.setVisibility(View.VISIBLE);//shows the results box
    					} catch (NumberFormatException e) {
    						Toast.makeText(straight_line.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
    					}
    			   }
    			   else//executes if any of the required fields are blank
    				   Toast.makeText(straight_line.this,"One or more required fields is blank",Toast.LENGTH_SHORT).show();
    			   // The keyboard is hidden whether or not the calculation ran.
    			   InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);//save the keyboard object
    			   imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);//hide the keyboard
    		   }
    	   });
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDbHelper.close();
    }

    /*
     * Function that inflates the menu
     * (non-Javadoc)
     * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
     */
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.card_menu, menu);
        // The menu is kept so updateMenuTitles can reach the favorite item later. That method
        // needs this field set first.
        this.menu = menu;
        updateMenuTitles();
        return true;
    }
    
    /*
     * Function that updates the menu items
     * for example favorite/unfavorite
     */
    private void updateMenuTitles() {
        MenuItem refItem = menu.findItem(R.id.menu_fav);
        // The title names the action the item will perform next, based on the current state.
        if (isFavorite==1)
        	refItem.setTitle("Remove from favorites");
        else
        	refItem.setTitle("Add to favorites");
    }
    
    /*
     * function that shows the formula used for calculating the results
     */
    private void showFormula(){
    	//Builds the AlertDialog box
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Formula");//sets the title for the dialog box
		//######Begin Get and Set values
		final TextView formula = new TextView(this);
		// Padding is in pixels, and the text size is in scaled pixels.
		formula.setPadding(14, 14, 14, 14);
		formula.setTextSize(16);
		//set the formula text
		StringBuilder textBuilder = new StringBuilder();
		textBuilder.append("Depreciation for any period = (Initial cost of asset-Salvage value)/Useful Years");
		formula.setText(textBuilder.toString());
		//######End Get and Set items
		alert.setView(formula);//adds the textview to the dialog
		alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
			    //copies the data to the clipboard and toasts a success message
			 	ClipboardManager clipboard = (ClipboardManager)
			 	getSystemService(Context.CLIPBOARD_SERVICE);
			 	// Copies the formula text shown in the dialog as a plain text clip.
			 	ClipData clip = ClipData.newPlainText("Asset depreciation - straight line",formula.getText().toString());// create a new text clip to put on the clipboard
			 	clipboard.setPrimaryClip(clip);
			 	Toast.makeText(straight_line.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
			  }
			});
		// Cancel only closes the dialog.
		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			  public void onClick(DialogInterface dialog, int whichButton) {
			    // Canceled.
			  }
			});
		alert.show();//displays the dialog box
    }

    /*
     * Handles clicks from the selected menu item
     * (non-Javadoc)
     * @see android.app.Activity#onMenuItemSelected(int, android.view.MenuItem)
     */
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {
        // Puts the screen back to its starting state: fields empty, result hidden, placeholder
        // shown.
        case R.id.menu_clear:
        	first_edit.setText("");//sets the value of this edittext
        	second_edit.setText("");//sets the value of this edittext
        	third_edit.setText("");//sets the value of this edittext
        	results.setText("");
        	results.setVisibility(View.GONE);
        	placeholder.setVisibility(View.VISIBLE);
            return true;
            
        case R.id.menu_fav:
        	

			//If it is not a favorite then it will become one
			// and if it is a favorite already it won't be yet
			//also will shown a toast saying if its a favorite or not(depending on the opposite which ever it was before)
			//will handle these as well by updating the menu title
        	if(isFavorite==0){
        		// The database is written before the field and the menu title, so the title shows
        		// the state just stored.
        		mDbHelper.updateFav(mRowId, 1);
        		isFavorite =1;
        		Toast.makeText(straight_line.this, "Added to favorites", Toast.LENGTH_SHORT).show();
        	}else{
        		mDbHelper.updateFav(mRowId, 0);
        		isFavorite =0;
        		Toast.makeText(straight_line.this, "Removed from favorites", Toast.LENGTH_SHORT).show();
        	}
        	updateMenuTitles();
        	return true;
            
        case R.id.menu_copy:
        	
        	//Copies the very long text string to the clip board and Toasts a success message
         	ClipboardManager clipboard = (ClipboardManager)
         	getSystemService(Context.CLIPBOARD_SERVICE);
         	// Builds one "label: value" line per input plus the result, e.g. "Initial cost of
         	// asset: 10000" through "Calculated value: $1,000.00". A blank field shows nothing
         	// after its colon.
         	String put_clipboard = first_text.getText().toString()+": "+first_edit.getText().toString()+"\n"+second_text.getText().toString()+": "+second_edit.getText().toString()+"\n"+third_text.getText().toString()+": "+third_edit.getText().toString()+"\n"+"Calculated value: "+results.getText().toString();
         	ClipData clip = ClipData.newPlainText("Asset depreciation - straight line",put_clipboard);// create a new text clip to put on the clipboard
         	clipboard.setPrimaryClip(clip);
         	Toast.makeText(straight_line.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
        	return true;
            
        case R.id.menu_formula:
        	
        	showFormula();//shows the formula for the calculation
        	return true;
            
        case R.id.menu_share:
        	//starts a new intent that will share the value
        	Intent intent = new Intent(Intent.ACTION_SEND);
        	intent.setType("text/plain");
        	String subject = "Asset depreciation - straight line";
        	intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        	String put_share = first_text.getText().toString()+": "+first_edit.getText().toString()+"\n"+second_text.getText().toString()+": "+second_edit.getText().toString()+"\n"+third_text.getText().toString()+": "+third_edit.getText().toString()+"\n"+"Calculated value: "+results.getText().toString();
        	intent.putExtra(Intent.EXTRA_TEXT, put_share);
        	// The chooser is shown every time, instead of sending straight to a default app.
        	startActivity(Intent.createChooser(intent, "Share..."));
        	return true;
            
        case R.id.menu_refresh:
        	//recalculates the value if the required fields are NOT blank
        	//will behave the same as clicking the placeholder
        	if(!first_edit.getText().toString().equals("")&&!second_edit.getText().toString().equals("")&&!third_edit.getText().toString().equals("")){
				try {
				double num1 = Double.parseDouble((first_edit.getText().toString()));//get the Initial cost of asset and converts to a double
				double num2 = Double.parseDouble((second_edit.getText().toString()));//get the Salvage Value of the Asset
				double num3 = Double.parseDouble((third_edit.getText().toString()));//get the Useful life (years) and converts to a double

				double yearly_payment = (num1-num2)/num3;

				DecimalFormat df = new DecimalFormat("#,##0.00");
				
				//get the current time
				long curr_time_seconds = System.currentTimeMillis()/1000;
				mDbHelper.updateUsed(mRowId, "times", curr_time_seconds, ++usenum);
		    	placeholder.setVisibility(View.GONE);
		    	//set the value in the results page
		    	results.setText(curr+df.format(yearly_payment));
		    	results.setVisibility(View.VISIBLE);
				} catch (NumberFormatException e) {
					Toast.makeText(straight_line.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
				}
			}
			else
				Toast.makeText(straight_line.this,"One or more required fields is blank",Toast.LENGTH_SHORT).show();
			
        	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        	imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
            return true;
            
        }

        // Ids not handled above fall through to the default handling.
        return super.onMenuItemSelected(featureId, item);
    }
    
}
