/*
 * Computes a maturity value A = P * (1 + r/200)^n from a principal, a rate percentage and a count
 * of half years, inside an activity tied to one listDB row chosen by the "id" intent extra.
 * onCreate picks the themed layout, relabels the generic field views, loads the row's favorite
 * flag and use count, and makes the placeholder view the calculate trigger. The options menu
 * reruns the same calculation under refresh and offers clear, copy, share, formula and a favorite
 * toggle over the same three inputs and results view. Each successful calculation stores a seconds
 * timestamp and a raised use count through mDbHelper, which is opened in onCreate and closed in
 * onDestroy.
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

public class maturity_value extends Activity {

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
     * Key of the stored row, read once in onCreate and used by every updateUsed and updateFav
     * call.
     */
    private long mRowId;
    private TextView date_view;
    static final int DATE_DIALOG_ID = 0;
    static final int TIME_DIALOG_ID = 1;
    private Menu menu;
    /**
     * Use count from the row's "used_num" column; it is pre-incremented before each write, so the
     * field always holds the value last stored, e.g. 7 goes in as 8.
     */
    private long usenum;
    private String use_name;
    /**
     * Currency symbol from preferences, put in front of each formatted result; "$" when none is
     * saved.
     */
    String curr;
    /**
     * Mirror of the row's "fav" column; only 1 is shown as a favorite, and the toggle stores 1
     * only when this is 0.
     */
    private long isFavorite = 0;
	/**
	 * Private preferences file read for the theme flag and the currency symbol.
	 */
	private String PREF_FILE_NAME = "PrefFile";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// three and three_dark must declare the same view ids, since every
		// lookup below runs against whichever layout was loaded.
		SharedPreferences mPrefs = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
	 	Boolean theme_pref = mPrefs.getBoolean("dark_theme", false);
		if (theme_pref){
			setContentView(R.layout.three_dark);
		}
		else{
			setContentView(R.layout.three);  
		}
		SpannableString s = new SpannableString("Finance Wizard");
	    s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(),
	            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

	    // Update the action bar title with the TypefaceSpan instance
	    ActionBar actionBar = getActionBar();
	    actionBar.setTitle(s);
	    curr = mPrefs.getString("currency_pref", "$");
		
	
        
        first_text = (TextView) findViewById(R.id.Question_text);
        second_text = (TextView) findViewById(R.id.Answer_text);
        third_text = (TextView) findViewById(R.id.upcoming);
        value_text = (TextView) findViewById(R.id.image_text);
        
        // The shared layout uses generic labels, so these texts set the meaning of each field;
        // copy and share read them back for their output.
        first_text.setText("Principal Amount");
        second_text.setText("Rate of Interest");
        third_text.setText("Number of half years");
        value_text.setText("Maturity Value");
 
		placeholder =(TextView) findViewById(R.id.image_placeholder);
		third_edit = (EditText) findViewById(R.id.date_text);
        
        first_edit = (EditText) findViewById(R.id.question);
        results    = (EditText) findViewById(R.id.results);
        second_edit    = (EditText) findViewById(R.id.answer_edit);
        tlayout = (TableLayout) findViewById(R.id.TableLayout05); 
        mDbHelper = new listDB(this);
        mDbHelper.open();
               
        // Needs extras on the launching intent; Bundle.getLong returns 0 when "id" is absent, and
        // with no extras at all getExtras returns null and this line throws.
        mRowId = getIntent().getExtras().getLong("id");
        // The columns are read straight from the returned cursor, which is then left to the
        // activity through startManagingCursor.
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
				
		// The placeholder doubles as the calculate button: a successful result hides it and shows
		// the results view, and menu_clear restores it.
		placeholder.setOnClickListener(new View.OnClickListener() {
	           @Override
	           public void onClick(View v) {

	        	   // All three fields must be non-blank. Text that is not a number is caught
	        	   // below.
	        	   if (!first_edit.getText().toString().equals("") && ! second_edit.getText().toString().equals("")
	        			   			&& ! third_edit.getText().toString().equals("")) try {
	        		   double num1 = Double.parseDouble(first_edit.getText().toString());
					   // Dividing by 200 turns the rate percentage into a fraction per half year:
					   // 10 becomes 0.05. With P 1000 and n 2 the formula gives 1000 * 1.05^2 =
					   // 1102.5.
					   double num2 = Double.parseDouble(second_edit.getText().toString()) /200;
					   // Math.pow accepts any double exponent, so fractional or negative counts
					   // are computed as given, and 0 half years return the principal unchanged.
					   double num3 = Double.parseDouble(third_edit.getText().toString() );
					   
					   //===forumula=== 
					   double monthlyPayment = num1 * Math.pow(1+num2,num3);
					   
					   //===end forumula=== 
					   
					   DecimalFormat df = new DecimalFormat("#,##0.00");
	        		   // Two decimals with grouping: 1102.5 becomes "1,102.50", which the results
	        		   // view shows as "$1,102.50" with the default symbol.
	        		   String formattedOut = df.format(monthlyPayment);
	        			// Converts milliseconds to seconds. usenum is raised at each calculation, so
	        			// repeated calculations on one visit are all counted.
	        			long unixtime = System.currentTimeMillis() / 1000L;
	        			mDbHelper.updateUsed(mRowId, "times", unixtime, ++usenum);
	        			
	        			
	        			placeholder.setVisibility(View.GONE); 
	        			 results.setText(curr + formattedOut);
	        			 results.setVisibility(View.VISIBLE);   				   
	        			 
	        			 
	        		   
	        	   } catch (NumberFormatException e) {
	        		   Toast.makeText(maturity_value.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
	        	   }else{
	        		   Toast toast;
	        			CharSequence text = "One or more required fields is blank";
	        			int duration = Toast.LENGTH_SHORT;
	        			toast = Toast.makeText(maturity_value.this, text, duration);
	        			toast.show();
	        	   }
	        	 //hide keyboard
	           	InputMethodManager imm = (InputMethodManager)getSystemService(
	        	      Context.INPUT_METHOD_SERVICE);
	        	  
	           	// Runs whether the calculation succeeded or a toast was shown, so the keyboard
	           	// always closes after a tap.
	           	imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
	           }
	       });
        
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
		   // Kept so updateMenuTitles can relabel the favorite item again after each toggle.
		   this.menu = mnu;
		   this.updateMenuTitles();
		   return true;
	 }
	 
	 private void updateMenuTitles() {
		    
		    // Needs menu to have been set by onCreateOptionsMenu; the remove wording appears only
		    // when isFavorite equals 1.
		    MenuItem menuFavorite = menu.findItem(R.id.menu_fav);
		    if (isFavorite == 1) {
		        menuFavorite.setTitle("Remove from favorites");
		    } else {
		        menuFavorite.setTitle("Add to favorites");
		    }
		}
	 
	/**
	 * Displays the formula text in a dialog; Copy places that same text on the clipboard under the
	 * label "Maturity value", and Cancel does nothing beyond closing.
	 */
	private void showFormula() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Formula");

		
		final TextView formula = new TextView(this);
		formula.setPadding(14, 14, 14, 14);
		formula.setTextSize(16);
		
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append("A = ( P * (1+(r/200))n )");
		
	    formula.setText(sBuilder.toString());
		alert.setView(formula);

		alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
		    
		    // Gets a handle to the clipboard service.
            ClipboardManager clipboard = (ClipboardManager)
                    getSystemService(Context.CLIPBOARD_SERVICE);
            
            // Creates a new text clip to put on the clipboard
            ClipData clip = ClipData.newPlainText("Maturity value", formula.getText().toString());
            
            // Set the clipboard's primary clip.
            clipboard.setPrimaryClip(clip);
            Toast toast;
			CharSequence text = "Copied to clipboard";
			int duration = Toast.LENGTH_SHORT;
			toast = Toast.makeText(maturity_value.this, text, duration);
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
		  
		  
		  // Empties all three inputs and the result and shows the placeholder again, returning the
		  // screen to how onCreate left it.
		  case R.id.menu_clear:
		   first_edit.setText("");
		   second_edit.setText("");
		   third_edit.setText("");
		   results.setText("");
		   results.setVisibility(View.GONE);
		   placeholder.setVisibility(View.VISIBLE);
		   handled = true;
		   break;
		   
		  // For 1000, 10 and 2 after a calculation the clip reads "Principal Amount: 1000\nRate of
		  // Interest: 10\nNumber of half years: 2\nCalculated value: $1,102.50"; with no
		  // calculation yet the value part is empty.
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
	            String a1_2 = second_edit.getText().toString() + "\n";
	            sBuilder.append(a1_2);
	            String q1_3= third_text.getText().toString() + ": ";
	            sBuilder.append(q1_3);
	            String a1_3 = third_edit.getText().toString() + "\n";
	            sBuilder.append(a1_3);
	            String q2 = "Calculated value: ";
	            sBuilder.append(q2);
	            String a2 = results.getText().toString();
	            sBuilder.append(a2);
	            ClipData clip = ClipData.newPlainText("Maturity value", sBuilder.toString());
	            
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
		   
		  // Sends the same label and value text as menu_copy through an ACTION_SEND chooser, with
		  // "Maturity value" as the subject.
		  case R.id.menu_share:
		   intent = new Intent(android.content.Intent.ACTION_SEND);
		   intent.setType("text/plain");
		   intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Maturity value");
		   StringBuilder sBuilder1 = new StringBuilder();
           q = first_text.getText().toString() + ": ";
           sBuilder1.append(q);
           a = first_edit.getText().toString() + "\n";
           sBuilder1.append(a);
           q1_2= second_text.getText().toString() + ": ";
           sBuilder1.append(q1_2);
           a1_2 = second_edit.getText().toString() + "\n";
           sBuilder1.append(a1_2);
           q1_3= third_text.getText().toString() + ": ";
           sBuilder1.append(q1_3);
           a1_3 = third_edit.getText().toString() + "\n";
           sBuilder1.append(a1_3);
           q2 = "Calculated value: ";
           sBuilder1.append(q2);
           a2 = results.getText().toString();
           sBuilder1.append(a2);
		   intent.putExtra(android.content.Intent.EXTRA_TEXT, sBuilder1.toString());
		   startActivity(Intent.createChooser(intent, "Share..."));
		   handled = true;
		   break;
		   
		  // Writes the opposite flag to the row, updates isFavorite to match, and then relabels
		  // the menu item; any value other than 0 is treated as set and cleared to 0.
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
		   
		  // Same steps as the placeholder click, including the three blank checks, the /200 rate
		  // and the use-count write, so both copies must change together.
		  case R.id.menu_refresh:
			  
			
		if (!first_edit.getText().toString().equals("") && ! second_edit.getText().toString().equals("")
	    			   			&& ! third_edit.getText().toString().equals("")) try {
	        		   double num1 = Double.parseDouble(first_edit.getText().toString());
					   double num2 = Double.parseDouble(second_edit.getText().toString()) /200;
					   double num3 = Double.parseDouble(third_edit.getText().toString() );
					   
					   //===forumula=== 
					   double monthlyPayment = num1 * Math.pow(1+num2,num3);
					   //===end forumula=== 
					   DecimalFormat df = new DecimalFormat("#,##0.00");
	        		   String formattedOut = df.format(monthlyPayment);
	        			 unixtime = System.currentTimeMillis() / 1000L;
	        			mDbHelper.updateUsed(mRowId, "times", unixtime, ++usenum);
	        			
	        		 
	        			placeholder.setVisibility(View.GONE); 
	        			results.setText(curr + formattedOut);
	        			 results.setVisibility(View.VISIBLE);      
	        		  
	        			
	        			
	        		   
	        	   } catch (NumberFormatException e) {
	        		   Toast.makeText(maturity_value.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
	        	   }else{
	        		   Toast toast1;
	        			CharSequence text1 = "One or more required fields is blank";
	        			int duration1 = Toast.LENGTH_SHORT;
	        			toast1 = Toast.makeText(maturity_value.this, text1, duration1);
	        			toast1.show();
	        	   }
		 //hide keyboard
           	InputMethodManager imm = (InputMethodManager)getSystemService(
        	      Context.INPUT_METHOD_SERVICE);
        	  
           	imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
			   
		   handled = true;
		   break;
		   
		  default:
		   // Item ids not listed above are passed to the framework, whose result is returned.
		   handled = super.onMenuItemSelected(featureId, item);
		  }
		 
		  return handled;
		 }


}
