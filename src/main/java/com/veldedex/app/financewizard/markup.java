/*
 * Computes a markup percentage from a selling price and a total cost, inside an activity tied to
 * one listDB row chosen by the "id" intent extra. onCreate loads the themed layout, relabels the
 * generic field views, reads the row's favorite flag and use count, and turns the placeholder view
 * into the calculate trigger. The options menu repeats that calculation under refresh and adds
 * clear, copy, share, formula and a favorite toggle, all reading the same EditTexts and results
 * view. Each successful calculation writes a timestamp and a raised use count back through
 * mDbHelper, which is opened in onCreate and closed in onDestroy.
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

public class markup extends Activity {

	private listDB mDbHelper;
	private EditText results;
	private TableLayout tlayout;
	ArrayList<Long> myArr = new ArrayList<Long>();
	private TextView first_text, second_text, third_text;
	private TextView value_text, placeholder,undo_button;
	private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;
    private EditText first_edit,second_edit,third_edit;
    /**
     * Row key read once in onCreate; every later updateUsed and updateFav call writes to this row.
     */
    private long mRowId;
    private TextView date_view;
    static final int DATE_DIALOG_ID = 0;
    static final int TIME_DIALOG_ID = 1;
    private Menu menu;
    /**
     * Use count loaded from the row's "used_num" column and pre-incremented before each write, so
     * this field and the stored value stay equal; for example 4 becomes 5 on the next calculation.
     */
    private long usenum;
    private String use_name;
    String curr;
    /**
     * Mirror of the row's "fav" column; updateMenuTitles treats only 1 as a favorite, and the
     * toggle writes 1 only when this is 0.
     */
    private long isFavorite = 0;
	/**
	 * Name of the private SharedPreferences file that supplies the theme flag and the currency
	 * symbol.
	 */
	private String PREF_FILE_NAME = "PrefFile";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The dark_theme flag picks one of two layouts, and both must
		// declare the same view ids because every findViewById below runs against whichever one
		// was loaded.
		SharedPreferences mPrefs = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
	 	Boolean theme_pref = mPrefs.getBoolean("dark_theme", false);
		if (theme_pref){
			setContentView(R.layout.two_dark);
		}
		else{
			setContentView(R.layout.two);
		}
		SpannableString s = new SpannableString("Finance Wizard");
	    s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(),
	            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

	    // Update the action bar title with the TypefaceSpan instance
	    ActionBar actionBar = getActionBar();
	    actionBar.setTitle(s);
	    // Falls back to "$" when no currency_pref has been saved.
	    curr = mPrefs.getString("currency_pref", "$");
		
	
        
        first_text = (TextView) findViewById(R.id.Question_text);
        second_text = (TextView) findViewById(R.id.Answer_text);
        third_text = (TextView) findViewById(R.id.upcoming);
        value_text = (TextView) findViewById(R.id.image_text);
        
        // The layout's label views are generic, so their texts are set here; copy and share read
        // these labels back to build their output.
        first_text.setText("Selling price");
        second_text.setText("Total cost");
        third_text.setText("Number of periods");
        value_text.setText("Markup percentage");
 
		placeholder =(TextView) findViewById(R.id.image_placeholder);
		third_edit = (EditText) findViewById(R.id.date_text);
        
        first_edit = (EditText) findViewById(R.id.question);
        results    = (EditText) findViewById(R.id.results);
        second_edit    = (EditText) findViewById(R.id.answer_edit);
        tlayout = (TableLayout) findViewById(R.id.TableLayout05); 
        mDbHelper = new listDB(this);
        mDbHelper.open();
               
        // The launching intent must carry extras; a missing "id" key gives 0 from Bundle.getLong,
        // and a missing extras bundle makes getExtras return null so this call throws.
        mRowId = getIntent().getExtras().getLong("id");
        // The cursor is read at once for the three columns kept in fields, then passed to
        // startManagingCursor so the activity handles its lifecycle.
        Cursor nCursor = mDbHelper.fetchDeck(mRowId);
		isFavorite = nCursor.getLong(nCursor
                .getColumnIndexOrThrow("fav"));
		usenum = nCursor.getLong(nCursor
                .getColumnIndexOrThrow("used_num"));
		startManagingCursor(nCursor);
        
        usenum = nCursor.getLong(nCursor
                .getColumnIndexOrThrow("used_num"));
		use_name = nCursor.getString(nCursor
                .getColumnIndexOrThrow("used"));
				
		// The placeholder view acts as the calculate button: a successful calculation hides it and
		// shows the result in its place, and menu_clear brings it back.
		placeholder.setOnClickListener(new View.OnClickListener() {
	           @Override
	           public void onClick(View v) {

	        	   // Only blank fields are rejected here. Text that Double.parseDouble cannot read
	        	   // is caught below.
	        	   if (!first_edit.getText().toString().equals("") && ! second_edit.getText().toString().equals("")) try {
	        		   // The two parsed values feed the markup formula below: selling 150 and cost
	        		   // 100 give ((150 - 100) / 100) * 100 = 50. A cost of 0 does not throw in
	        		   // double arithmetic, so no toast appears and the quotient is infinite or
	        		   // NaN.
	        		   double svalue = Double.parseDouble(first_edit.getText().toString());
	        		   double evalue = Double.parseDouble(second_edit.getText().toString());
	        		   //===forumula=== 
	        		   double increase = ((svalue - evalue)/evalue) *100;
	        		   //===end forumula=== 
	        		  
	        		    DecimalFormat df = new DecimalFormat("#,##0.00");
	        		   
	        			// Converts milliseconds to whole seconds. usenum is raised at each
	        			// calculation, so every use is counted.
	        			long unixtime = System.currentTimeMillis() / 1000L;
	        			mDbHelper.updateUsed(mRowId, "times", unixtime, ++usenum);
	        			placeholder.setVisibility(View.GONE);
	        			// "#,##0.00" groups thousands and keeps two decimals, so 1234.5 shows as
	        			// "1,234.50%" and 50 as "50.00%".
	        			results.setText(df.format(increase) + "%");
	        			results.setVisibility(View.VISIBLE);
	        		  
	        			
	        			
	        		   
	        	   } catch (NumberFormatException e) {
	        		   Toast.makeText(markup.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
	        	   }else{
	        		   Toast toast;
	        			CharSequence text = "One or more required fields is blank";
	        			int duration = Toast.LENGTH_SHORT;
	        			toast = Toast.makeText(markup.this, text, duration);
	        			toast.show();
	        	   }
	        	 //hide keyboard
	           	InputMethodManager imm = (InputMethodManager)getSystemService(
	        	      Context.INPUT_METHOD_SERVICE);
	        	  
	           	// Runs after every outcome, success or either toast, so the keyboard closes even
	           	// when input is rejected.
	           	imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
	           }
	       });
        
	}

	/**
	 * Rounds by formatting with "#.###", which keeps at most three fraction digits, and parsing
	 * the text back: 2.34567 becomes "2.346" and then 2.346.
	 */
	public double roundTwoDecimals(double d) {
    	DecimalFormat twoDForm = new DecimalFormat("#.###");
    	return Double.valueOf(twoDForm.format(d));
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the open() call in onCreate.
		mDbHelper.close();
	}

	 @Override
	 public boolean onCreateOptionsMenu(Menu mnu) {
		   MenuInflater inflater = getMenuInflater();
		   inflater.inflate(R.menu.card_menu, mnu);
		   // The menu is kept so updateMenuTitles can relabel the favorite item after a later
		   // toggle.
		   this.menu = mnu;
		   this.updateMenuTitles();
		   return true;
	 }
	 
	 /**
	  * Relies on menu having been set by onCreateOptionsMenu; the title shows the remove wording
	  * only when isFavorite is exactly 1.
	  */
	 private void updateMenuTitles() {
		    
		    MenuItem menuFavorite = menu.findItem(R.id.menu_fav);
		    if (isFavorite == 1) {
		        menuFavorite.setTitle("Remove from favorites");
		    } else {
		        menuFavorite.setTitle("Add to favorites");
		    }
		}
	 
	/**
	 * Shows the formula as plain text in a dialog; Copy puts exactly that text on the clipboard,
	 * and Cancel only dismisses the dialog.
	 */
	private void showFormula() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Formula");

		
		final TextView formula = new TextView(this);
		formula.setPadding(14, 14, 14, 14);
		formula.setTextSize(16);
		
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append("Markup percentage = (Selling price - Total cost) / Total cost");
		
	    formula.setText(sBuilder.toString());
		alert.setView(formula);

		alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
		    
		    // Gets a handle to the clipboard service.
            ClipboardManager clipboard = (ClipboardManager)
                    getSystemService(Context.CLIPBOARD_SERVICE);
            
            // Creates a new text clip to put on the clipboard
            ClipData clip = ClipData.newPlainText("Markup", formula.getText().toString());
            
            // Set the clipboard's primary clip.
            clipboard.setPrimaryClip(clip);
            Toast toast;
			CharSequence text = "Copied to clipboard";
			int duration = Toast.LENGTH_SHORT;
			toast = Toast.makeText(markup.this, text, duration);
			toast.show();
		}});

		alert.setNegativeButton("Cancel",
		  new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int whichButton) {
		    }
		  });

		alert.show();
	}
	 
	 @Override
	  public boolean onMenuItemSelected(int featureId, MenuItem item) {
		  boolean handled = false;
		 
		  Intent intent;
		  long unixtime;
		  switch (item.getItemId()) {
		  
		  
		  // Returns the screen to its starting state: all three inputs and the result are emptied
		  // and the placeholder is shown again, ready for a new calculation.
		  case R.id.menu_clear:
		   first_edit.setText("");
		   second_edit.setText("");
		   third_edit.setText("");
		   results.setText("");
		   results.setVisibility(View.GONE);
		   placeholder.setVisibility(View.VISIBLE);
		   handled = true;
		   break;
		   
		  // For inputs 150 and 100 after a calculation the clip reads "Selling price: 150\nTotal
		  // cost: 100\nCalculated value: 50.00%"; before any calculation the value part is empty.
		  case R.id.menu_copy:
			// Gets a handle to the clipboard service.
	            ClipboardManager clipboard = (ClipboardManager)
	                    getSystemService(Context.CLIPBOARD_SERVICE);
	            
	            // Creates a new text clip to put on the clipboard
	            StringBuilder sBuilder = new StringBuilder();
	            String q = first_text.getText().toString() + ": ";
	            sBuilder.append(q);
	            String a = first_edit.getText().toString() + "\n";
	            sBuilder.append(a);
	            String q1_2= second_text.getText().toString() + ": ";
	            sBuilder.append(q1_2);
	            String a1_2 = second_edit.getText().toString() + "\n";;
	            sBuilder.append(a1_2);
	            String q2 = "Calculated value: ";
	            sBuilder.append(q2);
	            String a2 = results.getText().toString();
	            sBuilder.append(a2);
	            ClipData clip = ClipData.newPlainText("Markup", sBuilder.toString());
	            
	            // Set the clipboard's primary clip.
	            clipboard.setPrimaryClip(clip);
	            Toast toast;
				CharSequence text = "Copied to clipboard";
				int duration = Toast.LENGTH_SHORT;
				toast = Toast.makeText(this, text, duration);
				toast.show();			  
		   handled = true;
		   break;
		   
		  case R.id.menu_formula:
			   this.showFormula();
			   handled = true;
			   break;
		   
		  // Builds the same label and value text as menu_copy and hands it to a chooser for
		  // ACTION_SEND, so any app that takes plain text can receive it.
		  case R.id.menu_share:
		   intent = new Intent(android.content.Intent.ACTION_SEND);
		   intent.setType("text/plain");
		   intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Markup");
		   StringBuilder sBuilder1 = new StringBuilder();
           q = first_text.getText().toString() + ": ";
           sBuilder1.append(q);
           a = first_edit.getText().toString() + "\n";
           sBuilder1.append(a);
           q1_2= second_text.getText().toString() + ": ";
           sBuilder1.append(q1_2);
           a1_2 = second_edit.getText().toString() + "\n";;
           sBuilder1.append(a1_2);
           q2 = "Calculated value: ";
           sBuilder1.append(q2);
           a2 = results.getText().toString();
           sBuilder1.append(a2);
		   intent.putExtra(android.content.Intent.EXTRA_TEXT, sBuilder1.toString());
		   startActivity(Intent.createChooser(intent, "Share..."));
		   handled = true;
		   break;
		   
		  // Flips the stored favorite flag, updates the mirror field, and relabels the menu item
		  // so its next title matches the new state.
		  case R.id.menu_fav:
			  	unixtime = System.currentTimeMillis() / 1000L;
			    
	            if (isFavorite ==0){
	            	mDbHelper.updateFav(mRowId, 1);
	            	isFavorite = 1;
	            	Toast toast1;
	    			CharSequence text1 = "Added to favorites";
	    			int duration1 = Toast.LENGTH_SHORT;
	    			toast1 = Toast.makeText(this, text1, duration1);
	    			toast1.show();
	            }else{
	            	mDbHelper.updateFav(mRowId, 0);
	            	isFavorite = 0;
	            	Toast toast1;
	    			CharSequence text1 = "Removed from favorites";
	    			int duration1 = Toast.LENGTH_SHORT;
	    			toast1 = Toast.makeText(this, text1, duration1);
	    			toast1.show();
	            }
	            
	            updateMenuTitles(); 
		   handled = true;
		   break;
		   
		  // Repeats the placeholder click logic step for step, including the use-count write, so a
		  // change to the formula or the checks must be made in both places.
		  case R.id.menu_refresh:
			  
			
		if (!first_edit.getText().toString().equals("") && ! second_edit.getText().toString().equals("")) try {
	        		   double svalue = Double.parseDouble(first_edit.getText().toString());
	        		   double evalue = Double.parseDouble(second_edit.getText().toString());
	        		   //===forumula=== 
	        		   double increase = ((svalue - evalue)/evalue) *100;
	        		   //===end forumula=== 
	        		  
	        		    DecimalFormat df = new DecimalFormat("#,##0.00");
	        		   
	        			 unixtime = System.currentTimeMillis() / 1000L;
	        			mDbHelper.updateUsed(mRowId, "times", unixtime, ++usenum);
	        			
	        		 
	        			placeholder.setVisibility(View.GONE); 
	        			results.setText(df.format(increase) + "%");
	        			 results.setVisibility(View.VISIBLE);      
	        		  
	        			
	        			
	        		   
	        	   } catch (NumberFormatException e) {
	        		   Toast.makeText(markup.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
	        	   }else{
	        		   Toast toast1;
	        			CharSequence text1 = "One or more required fields is blank";
	        			int duration1 = Toast.LENGTH_SHORT;
	        			toast1 = Toast.makeText(markup.this, text1, duration1);
	        			toast1.show();
	        	   }
		 //hide keyboard
           	InputMethodManager imm = (InputMethodManager)getSystemService(
        	      Context.INPUT_METHOD_SERVICE);
        	  
           	imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
			   
		   handled = true;
		   break;
		   
		  default:
		   // Ids not handled above go to the framework, which returns its own result.
		   handled = super.onMenuItemSelected(featureId, item);
		  }
		 
		  return handled;
		 }


}
