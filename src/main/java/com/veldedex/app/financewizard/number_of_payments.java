/*
 * Computes how many payments pay off a loan from a present value, a rate in percent and a payment
 * per period, and records each calculation in the app database. onCreate picks a light or dark
 * layout from preferences, labels the layout's three input rows and loads this calculator's
 * favorite flag and use counter from the listDB row whose id arrives in the launching intent. The
 * same calculation runs from a tap on the placeholder and from the refresh menu item. Each success
 * shows a two-decimal result and writes a new use count and time. The menu also clears inputs,
 * toggles the favorite, shows the formula, and copies or shares the inputs with the result.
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

public class number_of_payments extends Activity
{

	ArrayList<Long> myArr = new ArrayList<>();
	private TextView placeholder;
	private TextView first_text;
	private TextView second_text;
	private TextView third_text;
	private TextView value_text;
	private EditText first_edit;
	private EditText second_edit;
	private EditText third_edit;
	private EditText results;
	private TextView undo_button;

	/**
	 * Currency symbol from the preferences, "$" when no "currency_pref" entry exists.
	 */
	String curr;
	private TextView date_view;
	static final int DATE_DIALOG_ID = 0;
	static final int TIME_DIALOG_ID = 1;
	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;
	private Menu menu;
	/**
	 * Row key read from the intent extra "id"; every fetchDeck, updateUsed and updateFav call in
	 * this activity targets this row.
	 */
	private long mRowId;
	/**
	 * Opened in onCreate before the row is fetched and closed in onDestroy, so it is usable for
	 * the whole lifetime of the activity.
	 */
	private listDB mDbHelper;

	/**
	 * In-memory copy of the row's "fav" column, kept as 0 or 1; the favorite menu item flips it
	 * and updateMenuTitles reads it to pick the item's title.
	 */
	private long isFavorite = 0;
	/**
	 * Copy of the row's "used_num" column; it is pre-incremented before each updateUsed so memory
	 * and database hold the same count after every successful calculation.
	 */
	private long usenum;
	private String use_name;
	private String PREF_FILE_NAME = "PrefFile";
	private TableLayout tlayout;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// The "dark_theme" flag defaults to false, so the light layout is used until the
		// preference is set.
		SharedPreferences myPrefs = this.getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
		Boolean theme_pref = myPrefs.getBoolean("dark_theme", false);
		if(theme_pref == true){
			setContentView(R.layout.three_dark);
		}
		else{
			setContentView(R.layout.three);
		}
		
		// The span covers the whole title string, from index 0 to its length, so every character
		// of the action bar title gets the custom typeface.
		SpannableString s = new SpannableString("Finance Wizard");
		s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Update the action bar title with the TypefaceSpan instance
		ActionBar actionBar = getActionBar();
		actionBar.setTitle(s);


		curr = myPrefs.getString("currency_pref", "$");

		// The layout holds generic rows; the labels set below give them their meaning here:
		// first_edit is present value, second_edit the rate in percent, third_edit the payment.
		first_text = (TextView)findViewById(R.id.Question_text);
		second_text = (TextView)findViewById(R.id.Answer_text);
		third_text = (TextView)findViewById(R.id.upcoming);
		value_text = (TextView)findViewById(R.id.image_text);

		first_text.setText("Present value");
		second_text.setText("Rate (%)");
		third_text.setText("Payment");
		value_text.setText("Number of payments");

		placeholder = (TextView)findViewById(R.id.image_placeholder);
		third_edit = (EditText)findViewById(R.id.date_text);
		first_edit = (EditText)findViewById(R.id.question);
		results = (EditText)findViewById(R.id.results);
		second_edit = (EditText)findViewById(R.id.answer_edit);

		tlayout = (TableLayout) findViewById(R.id.TableLayout05);


		mDbHelper = new listDB(this);
		mDbHelper.open();
		// getLong returns 0 when the extras carry no "id" key, so the launching intent must supply
		// the row id for the lookups below to hit the right row.
		mRowId = getIntent().getExtras().getLong("id");
		Cursor nCursor = mDbHelper.fetchDeck(mRowId);
		isFavorite = nCursor.getLong(nCursor.getColumnIndexOrThrow("fav"));
		usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
		// Hands the cursor to the activity so it is deactivated and closed along with the
		// activity's lifecycle.
		startManagingCursor(nCursor);
		usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
		use_name = nCursor.getString(nCursor.getColumnIndexOrThrow("used"));

		placeholder.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View view)
			{
				// Only blank fields are rejected here; text that is not a number is caught below.
				if(first_edit.getText().toString().equals("") || second_edit.getText().toString().equals("") || third_edit.getText().toString().equals("")){
				Toast.makeText(number_of_payments.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
				}
				else try{
					double num1 = Double.parseDouble(first_edit.getText().toString());
					// The rate is typed as a percent and divided by 100, so an entry of 5 becomes
					// 0.05 per period.
					double num2 = Double.parseDouble(second_edit.getText().toString())/100;
					// A payment of 0 throws nothing: double division yields infinity or NaN, which
					// goes through the formatter like any other result.
					double num3 = Double.parseDouble(third_edit.getText().toString());

					//N = -log(1-PV x R/P)/log(1+R)
					double result = num2 == 0 ? num1/num3 : - Math.log(1 - num1 * num2/num3) / Math.log(1 + num2);
					// With PV 1000, rate 1 and payment 100: 1 - 1000*0.01/100 = 0.9, and
					// -ln(0.9)/ln(1.01) ≈ 10.59. If PV*R/P reaches 1, the payment never covers the
					// interest and the log yields infinity or NaN, which is formatted and shown. A
					// rate of 0 uses the limit PV/P.
					DecimalFormat formatter = new DecimalFormat("#,##0.00");

					// Seconds since the epoch, passed with the new count so the row records when
					// the calculator was last used.
					long now = System.currentTimeMillis() / 1000;
					// Reached only after all three fields parse; a failed parse jumps to the
					// catch, so neither the counter nor the database changes.
					mDbHelper.updateUsed(mRowId,"times", now, ++usenum);

					// Once hidden, the placeholder can no longer be tapped; the refresh menu item
					// recalculates, and the clear item makes the placeholder visible again.
					placeholder.setVisibility(View.GONE);
					results.setText(formatter.format(result));
					results.setVisibility(View.VISIBLE);

				}
				catch (NumberFormatException e) {
					Toast.makeText(number_of_payments.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
				}

				// Runs after the blank check, the success and the parse failure alike, so the
				// keyboard is dismissed whatever the outcome.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
			}});

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		mDbHelper.close();
	}

	/**
	 * The menu is kept in a field because updateMenuTitles looks the favorite item up in it; that
	 * method needs this callback to have run first.
	 */
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater menuInflater = getMenuInflater();

		menuInflater.inflate(R.menu.card_menu, menu);
		this.menu = menu;
		updateMenuTitles();

		return true;
	}
	/**
	 * Any value other than 1 counts as not a favorite and shows the add title.
	 */
	private void updateMenuTitles()
	{
		MenuItem favMenu = menu.findItem(R.id.menu_fav);
		if(isFavorite == 1)
		{
			favMenu.setTitle("Remove from favorites");
		}
		else
		{
			favMenu.setTitle("Add to favorites");
		}
	}

	/**
	 * Shows the formula as a plain text view in a dialog; Copy puts exactly that text on the
	 * clipboard, and Cancel just closes the dialog.
	 */
	private void showFormula(){
		
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		
		alert.setTitle("Formula");
		
		final TextView formula = new TextView(this);
		formula.setPadding(14, 14, 14, 14);
		formula.setTextSize(16);
		//N = -log(1-PV x R/P)/log(1+R)
		StringBuilder builder = new StringBuilder();
		builder.append("R = Rate");
		builder.append("\n");
		builder.append("A = Principle");
		builder.append("\n");
		builder.append("P = Payment");
		builder.append("\n");
		builder.append("------------------------------");
		builder.append("\n");
		// A stands for the first field (present value), R for the rate as a fraction and P for the
		// payment, matching the calculation in the click handler.
		builder.append("N = -log(1-A x R/P))/log(1+R)");

		formula.setText(builder.toString());
		
		alert.setView(formula);
		
		alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int whichButton) {
				final ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
				ClipData clip = ClipData.newPlainText("Number of payments", formula.getText().toString());
				clipboard.setPrimaryClip(clip); 

				Toast.makeText(number_of_payments.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
			}
		});

		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
		{
			public void  onClick(DialogInterface dialog, int whichButton) 
			{
				// Canceled.
			}
		});

		alert.show();
		
		
	}

	/**
	 * Returns true for every item handled below; unknown ids are passed to the superclass, whose
	 * answer is returned instead.
	 */
	@Override
	public boolean onMenuItemSelected(int featrueId, MenuItem item)
	{
		boolean processed = true;
		switch(item.getItemId()){

		// Restores the starting screen: empty inputs, hidden result and a visible placeholder, so
		// a tap can calculate again.
		case R.id.menu_clear:
			first_edit.setText("");
			second_edit.setText("");
			third_edit.setText("");
			results.setText("");
			results.setVisibility(View.GONE);
			placeholder.setVisibility(View.VISIBLE);
			break;
		case R.id.menu_fav: 

			// The database is written first, then the in-memory flag and the menu title, so all
			// three agree after either branch.
			if(isFavorite == 0)
			{
				mDbHelper.updateFav(mRowId,1);
				isFavorite = 1;
				Toast.makeText(number_of_payments.this, "Added to favorites", Toast.LENGTH_SHORT).show();
			}
			else
			{
				mDbHelper.updateFav(mRowId,0);
				isFavorite = 0;
				Toast.makeText(number_of_payments.this, "Removed from favorites", Toast.LENGTH_SHORT).show();
			}
			updateMenuTitles();

			break;
			
			case R.id.menu_formula:
				showFormula();

				break;
				
		// Repeats the placeholder tap handler step for step, including the use count update; a
		// change to the formula or checks has to be made in both places.
		case R.id.menu_refresh:
			if(first_edit.getText().toString().equals("") || second_edit.getText().toString().equals("") || third_edit.getText().toString().equals("")){
			Toast.makeText(number_of_payments.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
			}
			else try{
				double num1 = Double.parseDouble(first_edit.getText().toString());
				double num2 = Double.parseDouble(second_edit.getText().toString())/100;
				double num3 = Double.parseDouble(third_edit.getText().toString());

				//N = -log(1-PV x R/P)/log(1+R)
				double result = num2 == 0 ? num1/num3 : - Math.log(1 - num1 * num2/num3) / Math.log(1 + num2);
				DecimalFormat formatter = new DecimalFormat("#,##0.00");

				long nowi = System.currentTimeMillis() / 1000;
				// Same pre-increment as in the tap handler, so each successful refresh also counts
				// as one use.
				mDbHelper.updateUsed(mRowId,"times", nowi, ++usenum);

				placeholder.setVisibility(View.GONE);
				results.setText(formatter.format(result));
				results.setVisibility(View.VISIBLE);

			}
			catch (NumberFormatException e) {
				Toast.makeText(number_of_payments.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
			}

			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
			break;
		// Builds one "label: value" line per input plus the result, for example "Present value:
		// 1000", "Rate (%): 1", "Payment: 100", "Calculated value: 10.59"; the result part is
		// empty if nothing has been calculated yet.
		case R.id.menu_copy:
			ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			String one = first_text.getText().toString() + ": ";
			String two = first_edit.getText().toString() + "\n";
			String three = second_text.getText().toString() + ": ";
			String four = second_edit.getText().toString() + "\n";
			String five = third_text.getText().toString() + ": ";
			String six = third_edit.getText().toString() + "\n";
			String seven= "Calculated value: " +results.getText().toString();


			String copy_text = one + two + three +four + five +six + seven; 



			ClipData clip = ClipData.newPlainText("Number of payments", copy_text); 
			clipboard.setPrimaryClip(clip); 

			Toast.makeText(this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
			
			break;
			
		// Sends the same text as the copy item through a plain-text send intent, with the
		// calculator's name as the subject, and lets the user pick the target app from a chooser.
		case R.id.menu_share:
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			String shareBody = "";
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Number of payments");
			String one_a = first_text.getText().toString() + ": ";
			String two_a = first_edit.getText().toString() + "\n";
			String three_a = second_text.getText().toString() + ": ";
			String four_a = second_edit.getText().toString() + "\n";
			String five_a = third_text.getText().toString() + ": ";
			String six_a = third_edit.getText().toString() + "\n";
			String seven_a= "Calculated value: " +results.getText().toString();


			String copy_text_a = one_a + two_a + three_a +four_a + five_a +six_a + seven_a;

			shareBody = copy_text_a; 

			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
			startActivity(Intent.createChooser(sharingIntent, "Share..."));

			break;

		default:
			processed = super.onMenuItemSelected(featrueId, item);
		}

		return processed;
	}
}
