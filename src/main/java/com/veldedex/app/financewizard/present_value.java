/*
 * Discounts a future value to the present as FV / (1 + r)^n, with r from a percent field and n
 * from a period-count field, and shows the result after the saved currency symbol. onCreate picks
 * the layout from the theme setting, opens listDB and reads the row named by the Intent's "id"
 * extra, keeping its favorite flag and use count in fields. Tapping the placeholder and the
 * refresh menu item run the same computation, and each success stores an incremented use count.
 * The menu also clears, shares, copies, toggles the favorite and shows the formula; onDestroy
 * closes the helper.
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

public class present_value extends Activity {
		
		/**
		 * Opened in onCreate and closed in onDestroy; the favorite toggle and every successful
		 * calculation write through it.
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
		 * Currency symbol from "currency_pref", defaulting to "$", prefixed to every displayed
		 * result.
		 */
		String curr;
		
		/**
		 * Assigned in onCreateOptionsMenu; updateMenuTitles reads it and so depends on the menu
		 * already existing.
		 */
		private Menu menu;
		
		
		ArrayList<Long> myArr = new ArrayList<Long>();
		
		
		/**
		 * Copy of the row's "fav" column, kept at 0 or 1 by the toggle; anything other than 1 is
		 * treated as not a favorite.
		 */
		private long isFavorite = 0;
		/**
		 * Starts at the stored "used_num" and is incremented before each successful calculation is
		 * saved: read as 0, the first result stores 1.
		 */
		private long usenum;
		
		private int mYear;
		private int mMonth;
		private int mDay;
	    private int mHour;
	    private int mMinute;
	    private String use_name;
	    
	    /**
	     * Row id from the launching Intent; every fetch and update in this activity uses it.
	     */
	    private long mRowId;
	    
	    static final int DATE_DIALOG_ID = 0;
	    static final int TIME_DIALOG_ID = 1;
		
		
		/**
		 * Order matters: the layout is set before the view lookups, the database row is read next,
		 * and the click listener attached last relies on both.
		 */
		@Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        // The layout has to be chosen before any findViewById call, since the lookups read
	        // whichever layout was set.
	        SharedPreferences settings = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);	    		
    	 	Boolean theme_pref = settings.getBoolean("dark_theme", false);
    		if(theme_pref == true){
	            setContentView(R.layout.three_dark);
    		}else{
    	        setContentView(R.layout.three);
    		}
    		
    		
     	  	// The "BebasNeue" TypefaceSpan covers the whole string and becomes the action bar
     	  	// title.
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
	        
	        // Overwrites the shared layout's labels for this calculator; share and copy reuse them
	        // as prefixes.
	        first_text.setText("Future value");
	        second_text.setText("Rate per period (%)");
	        third_text.setText("Number of periods (years)");
	        value_text.setText("Present value");
	       
	       //create a placeholder(TextView) and have the button created to hide and become visible and vice versa
       		placeholder = (TextView)findViewById(R.id.image_placeholder);
       		third_edit = (EditText)findViewById(R.id.date_text);
    		
    		first_edit = (EditText)findViewById(R.id.question);
    		results = (EditText)findViewById(R.id.results);
    		second_edit = (EditText)findViewById(R.id.answer_edit);
    		
    		tlayout = (TableLayout)findViewById(R.id.TableLayout05);
    		
			
	    	// Must be open before fetchDeck and stays open until onDestroy so later handlers can
	    	// write.
	    	mDbHelper = new listDB(this);
			mDbHelper.open();
			
			// Throws when the Intent has no extras at all; extras without "id" give 0.
			mRowId = getIntent().getExtras().getLong("id");
			
			Cursor note = mDbHelper.fetchDeck(mRowId);
			isFavorite = note.getLong(note.getColumnIndexOrThrow("fav"));
			usenum = note.getLong(note.getColumnIndexOrThrow("used_num"));
			// Lets the activity manage the cursor's lifecycle; the needed values were already
			// copied out.
			startManagingCursor(note);
			
			usenum = note.getLong(note.getColumnIndexOrThrow("used_num"));
			use_name = note.getString(note.getColumnIndexOrThrow("used"));
    		
    		//create the onClickListener for the "perform calculation" button
    		placeholder.setOnClickListener(new View.OnClickListener(){
	            // All three fields must be non-empty. A success raises and stores the use count,
	            // hides the placeholder and shows the result; a parse failure only shows a toast.
	            // The keyboard is hidden either way.
	            public void onClick(View v){
	            	if((!first_edit.getText().toString().equals(""))&&(!second_edit.getText().toString().equals(""))&&(!third_edit.getText().toString().equals(""))){
	            	
		            	try {
		            	String pv_string = first_edit.getText().toString();
		            	// Text that is not a number, such as "-" or ".", is caught below.
		            	Double pv_num = Double.parseDouble(pv_string);
		            	
		            	String r_input = second_edit.getText().toString();
		            	Double r = Double.parseDouble(r_input);
		            	// Percent to fraction: 5 becomes 0.05.
		            	r = r/100;
		            	
		            	String n_string = third_edit.getText().toString();
		            	// Parsed as a double, so a fractional period count such as 0.5 is accepted
		            	// and raises (1 + r) to that power.
		            	Double n = Double.parseDouble(n_string);
						// With future value 1000, rate 5 and 2 periods: 1000 / 1.05^2 = 1000 /
						// 1.1025 ≈ 907.03. A rate of 0 makes the divisor 1, so the result equals
						// the future value.
						double q = pv_num/Math.pow(((1+r)), n);
						
						
		            	//create decimal formatting
		            	DecimalFormat money = new DecimalFormat("#,##0.00");
		            	
		            	//Gather current time(seconds) and update used_num
		        		long now = System.currentTimeMillis()/1000;
		        		// Incremented first so the field and the stored "used_num" match after the
		        		// write; no write happens when parsing fails.
		        		mDbHelper.updateUsed(mRowId, "times", now, ++usenum);
		        					            	
		            	//Make TextView dissapear and EditText appear and fill in results
		            	placeholder.setVisibility(View.GONE);
		            	
		            	
		            	// Two decimals with grouping, rounded half-even by DecimalFormat's
		            	// default: 907.029... becomes "907.03", shown as "$907.03" with the
		            	// default symbol.
		            	String answer = money.format(q);
		            	
		            	results.setText(curr + answer);
		            	results.setVisibility(View.VISIBLE);		   
						
		            	} catch (NumberFormatException e) {
		            		// Spaces-only input passes the blank check, since it is not "", but
		            		// parseDouble trims it to nothing and throws, landing here.
		            		Toast.makeText(present_value.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
		            	}
	            		}else{
	            		Toast.makeText(present_value.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
	            	}            
		            
		            //hide the keyboard
	
					InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);	
					// Closes the keyboard through the first field's window token, whatever field
					// was focused.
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
	      // The menu reference is stored before updateMenuTitles runs so the favorite title
	      // reflects the loaded flag.
	      MenuInflater inflater = getMenuInflater();
	      inflater.inflate(R.menu.card_menu, amenu);
	      
	      //assign menu
	      menu = amenu;
	      updateMenuTitles();
	      
	      return true;
	  }

	  /**
	   * Only isFavorite equal to 1 gives "Remove from favorites"; any other value gives "Add to
	   * favorites".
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
       * Displays the formula legend in a dialog; "Copy" puts the dialog text on the clipboard
       * labelled "Present value", "Cancel" does nothing beyond closing.
       */
      private void showFormula() {
      	AlertDialog.Builder alert = new AlertDialog.Builder(this);

      	alert.setTitle("Formula");
      	
      	// Final so the Copy listener can read it later.
      	final TextView formula = new TextView(this);
      	formula.setPadding(14, 14, 14, 14);
      	formula.setTextSize(16);
      	StringBuilder f_temp = new StringBuilder();
		// The legend's C1 is the value typed in the first field, r the percent field divided by
		// 100, and n the third field.
		f_temp.append("C1 = Cash flow at period 1");f_temp.append("\n");
		f_temp.append("r = Rate of return");f_temp.append("\n");
		f_temp.append("n = Number of periods");f_temp.append("\n");
		f_temp.append("------------------------------");f_temp.append("\n");
		f_temp.append("PV = C1/(1 + r)^n");
      	formula.setText(f_temp.toString());
      	alert.setView(formula);
    	 
      	alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
      	public void onClick(DialogInterface dialog, int whichButton) {	

        	ClipboardManager clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE); 
        	ClipData clip = ClipData.newPlainText("Present value",formula.getText().toString());
        	clipboard.setPrimaryClip(clip);
        	
        	Toast.makeText(present_value.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();	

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
	   * Each card_menu item is handled here and returns true; unknown ids fall to the superclass
	   * and its result is returned.
	   */
	  @Override
	  public boolean onMenuItemSelected(int featureId, MenuItem item) {
	      boolean result = true;

	      switch (item.getItemId()) { 
	      // Empties all three inputs and the result, then restores the placeholder so a new
	      // calculation can be started by tapping it.
	      case R.id.menu_clear: //full card clear
						
					first_edit.setText("");
					second_edit.setText("");
					third_edit.setText("");
					results.setText("");
					
					results.setVisibility(View.GONE);
					placeholder.setVisibility(View.VISIBLE);
					break;
				
	      case R.id.menu_share:
	    	   // Shares the three labelled inputs and the current result as plain text; before any
	    	   // calculation the result line is left empty.
	    	   Intent share = new Intent(android.content.Intent.ACTION_SEND);
	    	   share.setType("text/plain");
	    	   share.putExtra(android.content.Intent.EXTRA_SUBJECT, "Present value");
			   StringBuilder message_build = new StringBuilder();
			   message_build.append(first_text.getText().toString()).append(": ");
			   message_build.append(first_edit.getText().toString()).append("\n");
			   message_build.append(second_text.getText().toString()).append(": ");
			   message_build.append(second_edit.getText().toString()).append("\n");
			   message_build.append(third_text.getText().toString()).append(": ");
			   message_build.append(third_edit.getText().toString()).append("\n");
			   message_build.append("Calculated value: ");
			   message_build.append(results.getText().toString());
	    	   share.putExtra(android.content.Intent.EXTRA_TEXT, message_build.toString());
	    	   startActivity(Intent.createChooser(share, "Share..."));
	    	   break;
			  
	      case R.id.menu_fav: // Favorite and save to database
	    	  	// The database is updated before the field, and the title refresh below makes the
	    	  	// next tap undo this choice.
	    	  	if (isFavorite == 0) {
	    		  mDbHelper.updateFav(mRowId, 1);
	    		  isFavorite = 1; // trap the new value
	    		  Toast.makeText(present_value.this, "Added to favorites", Toast.LENGTH_SHORT).show();
	    	  	} else {
	    		  mDbHelper.updateFav(mRowId, 0);
	    		  isFavorite = 0; // trap the new value
	    		  Toast.makeText(present_value.this, "Removed from favorites", Toast.LENGTH_SHORT).show();
	    	  	}
	    	  // Update the favorite menu title
				updateMenuTitles();
	    	  break;
	      case R.id.menu_copy: // Copy to clipboard
	   	     // Same text as the share item, placed on the clipboard instead.
	   	     StringBuilder copy_build = new StringBuilder();
	   	     copy_build.append(first_text.getText().toString()).append(": ");
	   	     copy_build.append(first_edit.getText().toString()).append("\n");
	   	     copy_build.append(second_text.getText().toString()).append(": ");
	   	     copy_build.append(second_edit.getText().toString()).append("\n");
	   	     copy_build.append(third_text.getText().toString()).append(": ");
	   	     copy_build.append(third_edit.getText().toString()).append("\n");
	   	     copy_build.append("Calculated value: ");
	   	     copy_build.append(results.getText().toString());

	   		 ClipboardManager clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE); 
	   		 ClipData clip = ClipData.newPlainText("Present value",copy_build.toString());
	   		 clipboard.setPrimaryClip(clip);
	   	  	
	   	     Toast.makeText(present_value.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
	   	     
	    	 break;
	      case R.id.menu_refresh: // recalculate
	    	  // Mirrors the placeholder's click logic, use-count write included, so both paths
	    	  // must be changed together.
	    	  if((!first_edit.getText().toString().equals(""))&&(!second_edit.getText().toString().equals(""))&&(!third_edit.getText().toString().equals(""))){
	            	
	            	try {
	            	String pv_string = first_edit.getText().toString();
	            	Double pv_num = Double.parseDouble(pv_string);
	            	
	            	String r_input = second_edit.getText().toString();
	            	Double r = Double.parseDouble(r_input);
	            	r = r/100;
	            	
	            	String n_string = third_edit.getText().toString();
	            	Double n = Double.parseDouble(n_string);
	            	// Same formula as the click path: 1000 at 5% over 2 periods gives 907.03.
	            	double q = pv_num/Math.pow(((1+r)), n);
	            			            	
	            	//create decimal formatting
	            	DecimalFormat money = new DecimalFormat("#,##0.00");
	            	
	            	//Gather current time(seconds) and update used_num
	        		long update_time = System.currentTimeMillis()/1000;
	        		mDbHelper.updateUsed(mRowId, "times", update_time, ++usenum);
	        					            	
	            	//Make TextView dissapear and EditText appear and fill in results
	            	placeholder.setVisibility(View.GONE);
	            	
	            	
	            	String answer = money.format(q);
	            	
	            	results.setText(curr + answer);
	            	results.setVisibility(View.VISIBLE);		   
					
	            	} catch (NumberFormatException e) {
	            		Toast.makeText(present_value.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
	            	}
            	}else{
            		Toast.makeText(present_value.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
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
