/*
 * Values a preferred share as a perpetuity: the dividend from the first field is divided by the
 * discount rate from the second field, entered as a percent, and the result is shown after the
 * saved currency symbol. onCreate picks the light or dark layout, opens the listDB helper and
 * loads the row whose id arrives in the launching Intent, keeping its favorite flag and use count
 * in fields. The calculate view and the refresh menu item run the same computation, and each
 * success writes a raised use count back to that row. The options menu also clears, shares,
 * copies, toggles the favorite or shows the formula, and onDestroy closes the helper.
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

public class pref_stock extends Activity {
		
		/**
		 * Opened in onCreate and closed in onDestroy; every favorite and use-count write goes
		 * through it, so it must not be used after onDestroy.
		 */
		private listDB mDbHelper;
		private String PREF_FILE_NAME = "PrefFile";
			
		private EditText first_edit;
		private EditText second_edit;
		private EditText third_edit;
		private EditText results;
		
		private TextView first_text;
		private TextView second_text;
		private TextView third_text;
		private TextView date_view;
		
		private TextView value_text;
		private TextView placeholder;
		private TextView undo_button;
		private TableLayout tlayout;
		
		/**
		 * Currency symbol from the "currency_pref" setting, "$" when unset, placed directly before
		 * each formatted result with no space.
		 */
		String curr;
		
		/**
		 * Set only in onCreateOptionsMenu; updateMenuTitles dereferences it, so that method must
		 * not run before the menu has been created.
		 */
		private Menu menu;
		
		
		ArrayList<Long> myArr = new ArrayList<Long>();
		
		
		/**
		 * Mirrors the row's "fav" column; the menu toggle keeps it at 0 or 1, and only the value 1
		 * is shown as a favorite.
		 */
		private long isFavorite = 0;
		/**
		 * Use count loaded from "used_num" and raised by one before each successful calculation is
		 * written, so a row read with 4 stores 5 on the first calculation and 6 on the next.
		 */
		private long usenum;
		
		private int mYear;
		private int mMonth;
		private int mDay;
	    private int mHour;
	    private int mMinute;
	    private String use_name;
	    
	    /**
	     * Id of the listDB row this card stands for, taken from the "id" extra; every read and
	     * update here targets it.
	     */
	    private long mRowId;
	    
	    static final int DATE_DIALOG_ID = 0;
	    static final int TIME_DIALOG_ID = 1;
		
		
		/**
		 * The order of steps matters: the layout is set first, then views are looked up in it,
		 * then the database row is read, and only then is the listener that uses all three
		 * attached.
		 */
		@Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        // The theme flag and the currency symbol both come from this private preferences file;
	        // the layout has to be set before the findViewById calls below, which read from
	        // whichever layout was chosen.
	        SharedPreferences settings = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);	    		
    	 	Boolean theme_pref = settings.getBoolean("dark_theme", false);
    		if(theme_pref == true){
	            setContentView(R.layout.two_dark);
    		}else{
    	        setContentView(R.layout.two);
    		}
    		
    		
     	  	// The TypefaceSpan built with "BebasNeue" spans the whole title, from 0 to
     	  	// Title.length(), and the styled string becomes the action bar title.
     	  	SpannableString Title = new SpannableString("Finance Wizard");
        	Title.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, Title.length(),
        	          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        	
        	ActionBar actionBar = getActionBar();
        	actionBar.setTitle(Title);
        	
        	curr = settings.getString("currency_pref","$");
    		
	       	
	        first_text = (TextView)findViewById(R.id.Question_text);
	        second_text = (TextView)findViewById(R.id.Answer_text);
	        third_text = (TextView)findViewById(R.id.upcoming);
	        value_text = (TextView)findViewById(R.id.image_text);
	        
	        // These labels overwrite the layout's text, so the same view ids can serve different
	        // calculators; the share and copy texts later reuse them as line prefixes.
	        first_text.setText("Dividend per period");
	        second_text.setText("Discount rate (per period)");
	        third_text.setText("Number of periods");
	        value_text.setText("Preferred stock");
	       
	       //create a placeholder(TextView) and have the button created to hide and become visible and vice versa
       		placeholder = (TextView)findViewById(R.id.image_placeholder);
       		third_edit = (EditText)findViewById(R.id.date_text);
    		
    		first_edit = (EditText)findViewById(R.id.question);
    		results = (EditText)findViewById(R.id.results);
    		second_edit = (EditText)findViewById(R.id.answer_edit);
    		
    		tlayout = (TableLayout)findViewById(R.id.TableLayout05);
    		
			
	    	// The helper must be open before fetchDeck runs, and it stays open for the activity's
	    	// lifetime so the click and menu handlers can write to it.
	    	mDbHelper = new listDB(this);
			mDbHelper.open();
			
			// The launching Intent must carry extras, since getExtras() returns null otherwise and
			// this line throws; when extras exist but lack "id", getLong yields 0.
			mRowId = getIntent().getExtras().getLong("id");
			
			Cursor note = mDbHelper.fetchDeck(mRowId);
			isFavorite = note.getLong(note.getColumnIndexOrThrow("fav"));
			usenum = note.getLong(note.getColumnIndexOrThrow("used_num"));
			// Hands the cursor's lifecycle to the activity; the values needed later have been
			// copied into fields.
			startManagingCursor(note);
			
			usenum = note.getLong(note.getColumnIndexOrThrow("used_num"));
			use_name = note.getString(note.getColumnIndexOrThrow("used"));
    		
    		//create the onClickListener for the "perform calculation" button
    		placeholder.setOnClickListener(new View.OnClickListener(){
	            // Proceeds only when the dividend and rate fields are non-empty. On success it
	            // stores the raised use count, hides the placeholder and shows the formatted
	            // result; a parse failure shows a toast and leaves the display as it was. The
	            // keyboard is hidden in every case.
	            public void onClick(View v){
	            	if((!first_edit.getText().toString().equals(""))&&(!second_edit.getText().toString().equals(""))){
	            	
		            	try {
		            	String pv_string = first_edit.getText().toString();
		            	// Text that is not a number, such as a lone ".", is caught below.
		            	Double pv_num = Double.parseDouble(pv_string);
		            	
		            	String r_input = second_edit.getText().toString();
		            	Double r = Double.parseDouble(r_input);
		            	// The rate is typed as a percent, so an entry of 8 becomes 0.08.
		            	r = r/100;

		            	
		            	// With dividend 5 and rate 8: 5 / 0.08 = 62.5.
		            	double q = pv_num/r;
		            			            	
		            	//create decimal formatting
		            	DecimalFormat money = new DecimalFormat("#,##0.00");
		            	
		            	//Gather current time(seconds) and update used_num
		        		long now = System.currentTimeMillis()/1000;
		        		// The pre-increment updates the in-memory count before the write, so field
		        		// and column stay equal after each success; a parse failure above skips
		        		// this write entirely.
		        		mDbHelper.updateUsed(mRowId, "times", now, ++usenum);
		        					            	
		            	//Make TextView dissapear and EditText appear and fill in results
		            	placeholder.setVisibility(View.GONE);
		            	
		            	
		            	// The pattern gives two decimals and comma grouping: 62.5 becomes "62.50"
		            	// and 1234567.891 becomes "1,234,567.89"; with the default symbol the
		            	// field shows "$62.50".
		            	String answer = money.format(q);
		            	
		            	results.setText(curr+ answer);
		            	results.setVisibility(View.VISIBLE);		   
						
		            	} catch (NumberFormatException e) {
		            		// Double.parseDouble trims surrounding spaces, so a field holding only
		            		// spaces passes the blank check above but ends up here.
		            		Toast.makeText(pref_stock.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
		            	}
	            		}else{
	            		Toast.makeText(pref_stock.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
	            	}            
		            
		            //hide the keyboard
	
					InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);	
					// Uses the first field's window token, so the keyboard closes whichever field
					// had focus.
					imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);	

	            }
	            
	        });	
	    
		
		
	 }

	  @Override
	  protected void onDestroy() {
	      super.onDestroy();
	      mDbHelper.close();
	  }

	 //initialize the menu
	  @Override
	  public boolean onCreateOptionsMenu(Menu amenu) {
	      // Inflates card_menu and stores the menu before updateMenuTitles needs it; returning
	      // true lets the menu be shown.
	      MenuInflater inflater = getMenuInflater();
	      inflater.inflate(R.menu.card_menu, amenu);
	      
	      //assign menu
	      menu = amenu;
	      updateMenuTitles();
	      
	      return true;
	  }

	  /**
	   * Titles the favorite item from isFavorite: 1 gives "Remove from favorites", any other value
	   * "Add to favorites".
	   */
	  private void updateMenuTitles() {
		    menu.findItem(R.id.menu_copy);

		    MenuItem favoriteItem = menu.findItem(R.id.menu_fav);
		    if (isFavorite == 1) {
		    	favoriteItem.setTitle("Remove from favorites");
		    } else {
		    	favoriteItem.setTitle("Add to favorites");
		    }
		}
      
      /**
       * Shows the formula as text in a padded TextView inside a dialog; "Copy" puts that same text
       * on the clipboard under the "Preferred stock" label, and "Cancel" only closes the dialog.
       */
      private void showFormula() {
      	AlertDialog.Builder alert = new AlertDialog.Builder(this);

      	alert.setTitle("Formula");
      	
      	// Final so the Copy listener can read its text when the button is pressed.
      	final TextView formula = new TextView(this);
      	formula.setPadding(14, 14, 14, 14);
      	formula.setTextSize(16);
      	StringBuilder f_temp = new StringBuilder();
      	f_temp.append("Dividend");
      	f_temp.append(" / ");
      	f_temp.append("Discount rate");
      	formula.setText(f_temp.toString());
      	alert.setView(formula);
    	 
      	alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
      	public void onClick(DialogInterface dialog, int whichButton) {	

        	ClipboardManager clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE); 
        	ClipData clip = ClipData.newPlainText("Preferred stock",formula.getText().toString());
        	clipboard.setPrimaryClip(clip);
        	
        	Toast.makeText(pref_stock.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();	

      }
      	});  
    	 
      	alert.setNegativeButton("Cancel",
         	new DialogInterface.OnClickListener() {
           	public void onClick(DialogInterface dialog, int whichButton) {
             
           	}
         	});	 
         	alert.show();
         	
        }
	  /**
	   * Handles each card_menu item and returns true for it; any other id goes to the superclass,
	   * whose answer is returned.
	   */
	  @Override
	  public boolean onMenuItemSelected(int featureId, MenuItem item) {
	      boolean result = true;

	      switch (item.getItemId()) { 
	      // Empties every input and the result, then swaps the result back out for the placeholder
	      // so it can be tapped to calculate again.
	      case R.id.menu_clear: //full card clear
						
					first_edit.setText("");
					second_edit.setText("");
					third_edit.setText("");
					results.setText("");
					
					results.setVisibility(View.GONE);
					placeholder.setVisibility(View.VISIBLE);
					break;
				
	      case R.id.menu_share:
	    	   // Sends each label with its input, then the current result, as plain text through a
	    	   // chooser; with nothing calculated yet the last line ends after "Calculated value:
	    	   // ".
	    	   Intent share = new Intent(android.content.Intent.ACTION_SEND);
	    	   share.setType("text/plain");
	    	   share.putExtra(android.content.Intent.EXTRA_SUBJECT, "Preferred stock");
			   StringBuilder message_build = new StringBuilder();
			   message_build.append(first_text.getText().toString()).append(": ");
			   message_build.append(first_edit.getText().toString()).append("\n");
			   message_build.append(second_text.getText().toString()).append(": ");
			   message_build.append(second_edit.getText().toString()).append("\n");
			   message_build.append("Calculated value: ");
			   message_build.append(results.getText().toString());
	    	   share.putExtra(android.content.Intent.EXTRA_TEXT, message_build.toString());
	    	   startActivity(Intent.createChooser(share, "Share..."));
	    	   break;
			  
	      case R.id.menu_fav: // Favorite and save to database
	    	  	// The database is updated before the field, and the retitle below makes the next
	    	  	// tap take the other branch.
	    	  	if (isFavorite == 0) {
	    		  mDbHelper.updateFav(mRowId, 1);
	    		  isFavorite = 1; // trap the new value
	    		  Toast.makeText(pref_stock.this, "Added to favorites", Toast.LENGTH_SHORT).show();
	    	  	} else {
	    		  mDbHelper.updateFav(mRowId, 0);
	    		  isFavorite = 0; // trap the new value
	    		  Toast.makeText(pref_stock.this, "Removed from favorites", Toast.LENGTH_SHORT).show();
	    	  	}
	    	  // Update the favorite menu title
				updateMenuTitles();
	    	  break;
	      case R.id.menu_copy: // Copy to clipboard
	   	     // Builds the same text as the share item and places it on the clipboard.
	   	     StringBuilder copy_build = new StringBuilder();
	   	     copy_build.append(first_text.getText().toString()).append(": ");
	   	     copy_build.append(first_edit.getText().toString()).append("\n");
	   	     copy_build.append(second_text.getText().toString()).append(": ");
	   	     copy_build.append(second_edit.getText().toString()).append("\n");
	   	     copy_build.append("Calculated value: ");
	   	     copy_build.append(results.getText().toString());

	   		 ClipboardManager clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE); 
	   		 ClipData clip = ClipData.newPlainText("Preferred stock",copy_build.toString());
	   		 clipboard.setPrimaryClip(clip);
	   	  	
	   	     Toast.makeText(pref_stock.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
	    	 break;
	      case R.id.menu_refresh: // recalculate
	    	  // Repeats the calculate view's logic, use-count write included, so a change to one
	    	  // path needs the same change in the other.
	    	  if((!first_edit.getText().toString().equals(""))&&(!second_edit.getText().toString().equals(""))){
	            	
	            	try {
	            	String pv_string = first_edit.getText().toString();
	            	Double pv_num = Double.parseDouble(pv_string);
	            	
	            	String r_input = second_edit.getText().toString();
	            	Double r = Double.parseDouble(r_input);
	            	r = r/100;

	            	
	            	double q = pv_num/r;
	            			            	
	            	//create decimal formatting
	            	DecimalFormat money = new DecimalFormat("#,##0.00");
	            	
	            	//Gather current time(seconds) and update used_num
	        		long update_time = System.currentTimeMillis()/1000;
	        		mDbHelper.updateUsed(mRowId, "times", update_time, ++usenum);
	        					            	
	            	//Make TextView dissapear and EditText appear and fill in results
	            	placeholder.setVisibility(View.GONE);
	            	
	            	
	            	String answer = money.format(q);
	            	
	            	results.setText(curr+ answer);
	            	results.setVisibility(View.VISIBLE);		   
					
	            	} catch (NumberFormatException e) {
	            		Toast.makeText(pref_stock.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
	            	}
            		}else{
            		Toast.makeText(pref_stock.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
            	}
	    	  InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);	
		      imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
	    	  break;
	      case R.id.menu_formula:
	    	  showFormula();
	    	  break;
	      
	      default:
	          result = super.onMenuItemSelected(featureId, item);
	          break;
	      }

	      return result;
	  }
}
