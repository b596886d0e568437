/*
 * Computes the internal rate of return for up to twelve cash flows typed into edit fields and
 * shows it as a percentage. onCreate picks a light or dark layout from shared preferences, binds
 * the views and opens listDB to read the favorite flag and usage count of the record whose row id
 * arrives in the launching intent. Tapping the placeholder or the refresh menu item parses the
 * fields, runs getIRR (a Newton-Raphson solver), shows the formatted result and writes an
 * incremented usage count back to the database. The other menu items copy, share, clear, toggle
 * the favorite flag or show the formula, and the database helper stays open until onDestroy.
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

public class irr extends Activity {	
	ArrayList<Long> myArr = new ArrayList<Long>();
	private Menu menu;

	private listDB mDbHelper;
	/**
	 * Row id taken from the "id" intent extra; every database update in this activity targets this
	 * row.
	 */
	private long mRowId;
	/**
	 * Cached copy of the row's "fav" column, where 1 means favorite and 0 means not; it drives the
	 * menu title and the toggle direction.
	 */
	private long isFavorite = 0;
	/**
	 * In-memory usage count loaded from "used_num"; it is pre-incremented before each database
	 * write, so the stored value is always the new count.
	 */
	private long usenum;
	private String use_name;
	String curr;
	private TextView date_view;
	static final int DATE_DIALOG_ID = 0;
	static final int TIME_DIALOG_ID = 1;
	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;
	/**
	 * Shared preferences file that supplies both the dark_theme flag and the currency symbol.
	 */
	private String PREF_FILE_NAME = "PrefFile";
	private EditText first_edit;
	private EditText second_edit;
	private EditText four_edit;
	private EditText five_edit;
	private EditText six_edit;
	private EditText seven_edit;
	private EditText eight_edit;
	private EditText nine_edit;
	private EditText ten_edit;
	private EditText eleven_edit;
	private EditText twelve_edit;
	private EditText third_edit;
	private EditText results;
	private TextView value_text;
	private TextView placeholder;
	private TextView undo_button;
	private TextView first_text;
	private TextView second_text;
	private TextView third_text;
	private TableLayout tlayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout must be chosen before any findViewById call, because every later lookup
		// resolves ids in whichever layout was inflated.
		SharedPreferences settings = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
		Boolean theme_pref = settings.getBoolean("dark_theme", false);
		if (theme_pref) {
			setContentView(R.layout.irr_dark);
		} else {
			setContentView(R.layout.irr);
		}
		
		// Applies the BebasNeue typeface span over the full title text, from 0 to its length,
		// before setting it on the action bar.
		final SpannableString s = new SpannableString("Finance Wizard");
		s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ActionBar actionBar = getActionBar();
		actionBar.setTitle(s);

		curr = settings.getString("currency_pref", "$");

		first_text = (TextView) findViewById(R.id.Question_text);
		second_text = (TextView) findViewById(R.id.Answer_text);
		third_text = (TextView) findViewById(R.id.upcoming);
		value_text = (TextView) findViewById(R.id.image_text);
		value_text.setText("IRR");
		placeholder = (TextView) findViewById(R.id.image_placeholder);
		// Despite its id, third_edit supplies the third cash flow, flows[2], and is one of the
		// three required fields.
		third_edit = (EditText) findViewById(R.id.date_text);
		first_edit = (EditText) findViewById(R.id.question);
		// The remaining fields map to flows[3] through flows[11] in the order four_edit to
		// twelve_edit, not in the numeric order of their ids, so EditText01 is flows[3] and
		// EditText03 is flows[11].
		four_edit = (EditText) findViewById(R.id.EditText01);
		five_edit = (EditText) findViewById(R.id.EditText02);
		six_edit = (EditText) findViewById(R.id.EditText09);
		seven_edit = (EditText) findViewById(R.id.EditText08);
		eight_edit = (EditText) findViewById(R.id.EditText07);
		nine_edit = (EditText) findViewById(R.id.EditText06);
		ten_edit = (EditText) findViewById(R.id.EditText05);
		eleven_edit = (EditText) findViewById(R.id.EditText04);
		twelve_edit = (EditText) findViewById(R.id.EditText03);
		results = (EditText) findViewById(R.id.results);
		second_edit = (EditText) findViewById(R.id.answer_edit);
		tlayout = (TableLayout) findViewById(R.id.TableLayout05);

		// The helper is opened once here and must stay open for the click and menu handlers;
		// onDestroy closes it.
		mDbHelper = new listDB(this);
		mDbHelper.open();

		// The activity needs an "id" extra; getExtras returns null when the intent has no extras,
		// and getLong returns 0 if only the key is missing.
		Bundle extras = getIntent().getExtras();
		mRowId = extras.getLong("id");
		// fav, used_num and used are read once into fields, so later changes reach the database
		// only through updateFav and updateUsed.
		Cursor nCursor = mDbHelper.fetchDeck(mRowId);
		isFavorite = (Long.valueOf(nCursor.getLong(nCursor
				.getColumnIndexOrThrow("fav"))));
		usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
		// Hands the cursor's lifecycle to the activity so it is deactivated and closed along with
		// it.
		startManagingCursor(nCursor);
		
		usenum = (Long.valueOf(nCursor.getLong(nCursor
				.getColumnIndexOrThrow("used_num"))));
		use_name = (nCursor.getString(nCursor
				.getColumnIndexOrThrow("used")));
		
		placeholder.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { 
				// Only the first three fields are mandatory; any later blank field counts as a
				// zero cash flow, which adds nothing to the NPV.
				if (first_edit.getText().toString().equals("") || second_edit.getText().toString().equals("")
						|| third_edit.getText().toString().equals("")) {
					Toast toast = Toast.makeText(irr.this,
							"One or more required fields is blank",
							Toast.LENGTH_SHORT);
					toast.show();
				} else {
					double cash_flow1 = 0;
					double cash_flow2 = 0;
					double cash_flow3 = 0;
					double cash_flow4 = 0;
					double cash_flow5 = 0;
					double cash_flow6 = 0;
					double cash_flow7 = 0;
					double cash_flow8 = 0;
					double cash_flow9 = 0;
					double cash_flow10 = 0;
					double cash_flow11 = 0;
					double cash_flow12 = 0;
					// A NumberFormatException from any field skips the computation, the usage
					// update and the result display, leaving the previous result on screen.
					try {
					if (!first_edit.getText().toString().equals("")) {
						cash_flow1 = Double.parseDouble(first_edit.getText()
								.toString());
					}
					if (!second_edit.getText().toString().equals("")) {
						cash_flow2 = Double.parseDouble(second_edit.getText()
								.toString());
					}
					if (!third_edit.getText().toString().equals("")) {
						cash_flow3 = Double.parseDouble(third_edit.getText()
								.toString());
					}
					if (!four_edit.getText().toString().equals("")) {
						cash_flow4 = Double.parseDouble(four_edit.getText()
								.toString());
					}
					if (!five_edit.getText().toString().equals("")) {
						cash_flow5 = Double.parseDouble(five_edit.getText()
								.toString());
					}
					if (!six_edit.getText().toString().equals("")) {
						cash_flow6 = Double.parseDouble(six_edit.getText()
								.toString());
					}
					if (!seven_edit.getText().toString().equals("")) {
						cash_flow7 = Double.parseDouble(seven_edit.getText()
								.toString());
					}
					if (!eight_edit.getText().toString().equals("")) {
						cash_flow8 = Double.parseDouble(eight_edit.getText()
								.toString());
					}
					if (!nine_edit.getText().toString().equals("")) {
						cash_flow9 = Double.parseDouble(nine_edit.getText()
								.toString());
					}
					if (!ten_edit.getText().toString().equals("")) {
						cash_flow10 = Double.parseDouble(ten_edit.getText()
								.toString());
					}
					if (!eleven_edit.getText().toString().equals("")) {
						cash_flow11 = Double.parseDouble(eleven_edit.getText()
								.toString());
					}
					if (!twelve_edit.getText().toString().equals("")) {
						cash_flow12 = Double.parseDouble(twelve_edit.getText()
								.toString());
					}

					// Index equals period number, so flows[0] is undiscounted and flows[i] is
					// divided by (1 + r)^i inside getIRR.
					double[] flows = new double[12];
					flows[0] = cash_flow1;
					flows[1] = cash_flow2;
					flows[2] = cash_flow3;
					flows[3] = cash_flow4;
					flows[4] = cash_flow5;
					flows[5] = cash_flow6;
					flows[6] = cash_flow7;
					flows[7] = cash_flow8;
					flows[8] = cash_flow9;
					flows[9] = cash_flow10;
					flows[10] = cash_flow11;
					flows[11] = cash_flow12;

					double value = getIRR(flows);
					// Two decimals with grouping, e.g. 1234.5 becomes "1,234.50", and a rate of 10
					// is shown as "10.00%".
					DecimalFormat df = new DecimalFormat("#,##0.00");

					// Stored in seconds since the epoch, not milliseconds.
					long date = System.currentTimeMillis() / 1000L;
					mDbHelper.updateUsed(mRowId, "times", date, (++usenum));

					placeholder.setVisibility(View.GONE);
					results.setText(df.format(value) + "%");
					results.setVisibility(View.VISIBLE);
					} catch (NumberFormatException e) {
						Toast.makeText(irr.this, "One or more fields is not a valid number",
								Toast.LENGTH_SHORT).show();
					}
				}
				// Runs after both the validation branch and the compute branch, so the keyboard is
				// dismissed whatever the outcome.
				final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
			}
		});
	}
	
	
	/**
	 * Solves NPV(r) = 0 by Newton-Raphson and returns the rate as a percentage per period. Example
	 * with flows -100 and 110 (the rest zero): at r = 0.1, x1 = 1.1, fx1 = -100 + 110/1.1 = 0 and
	 * fx2 = -110/1.21 ≈ -90.91, so x2 = 0.1, the step is 0, the loop breaks and 10.0 is returned.
	 * If every flow after the first is zero, fx2 is 0 and the division gives a non-finite result.
	 */
	public static double getIRR(double[] cashFlows) {
	    final double EXCEL_EPSILON = 1e-7;
	    // Starting guess of 10% per period; inputs with several sign changes can converge to a
	    // different root depending on this guess.
	    double r = .1;
	     
	    double x1 = 0.0;
	    double x2 = 0.0;
	    double fx1 = 0.0;
	    double fx2 = 0.0;
	    double epsilon = 0.0;

	    // Newton-Raphson iteration on the NPV; without convergence the
	    // last rate is returned in percent
	    int iterations = 0;
	    while (true) {
	        // Allows 20 Newton steps (iterations 0 to 19); on the 21st check it returns the latest
	        // estimate times 100 without the convergence test.
	        if (iterations++ >= 20) {
	            return r * 100;
	        }
	        // fx1 is the NPV at rate r, with the first flow at exponent 0.
	        x1 = 1+r;  	// fx1 = NPV(cashFlow, x1);
	        fx1 = 0.0;
	        for (int i=0; i<cashFlows.length; i++)
	            fx1 += cashFlows[i] / Math.pow(x1, i);

	        fx2 = 0.0;
	        // fx2 is the derivative of the NPV with respect to r: each term F_i(1+r)^-i
	        // contributes -i·F_i/(1+r)^(i+1).
	        for (int i=0; i<cashFlows.length; i++)
	            fx2 += -i * cashFlows[i] / (Math.pow(x1, i) * x1);

	        // Newton step: move r by the NPV divided by its slope.
	        x2 = r - fx1 / fx2;
	         
	        epsilon = Math.abs(x2 - r);
	        // Stops when successive estimates differ by at most 1e-7, i.e. 0.00001 percentage
	        // points.
	        if (epsilon <= EXCEL_EPSILON) {
	            break;
	        }
	        r = x2;
	    }

	    // After the break, r holds the previous estimate and x2 the newer one; an exact zero r
	    // with a negligible x2 returns exactly 0, otherwise x2 is scaled to percent.
	    if ((r == 0.0) && (Math.abs(x2) <= EXCEL_EPSILON)) {
	        r = 0.0;
	    } else {
	        r = x2 * 100;
	    }
	    return r;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the open call in onCreate.
		mDbHelper.close();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.card_menu, menu);
		// Kept in a field because updateMenuTitles needs it; it must be set before that call.
		this.menu = menu;
		updateMenuTitles();
		return true;
	}

	private void updateMenuTitles() {
		menu.findItem(R.id.menu_copy);
		MenuItem menuFavorite = menu.findItem(R.id.menu_fav);
		// Only the value 1 selects the remove title; any other value shows the add title.
		if (isFavorite == 1) {
			menuFavorite.setTitle("Remove from favorites");
		} else {
			menuFavorite.setTitle("Add to favorites");
		}
	}
	
	/**
	 * Shows the present-worth formula in a dialog whose Copy button places the dialog's text on
	 * the clipboard.
	 */
	private void showFormula() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle("Formula");

        final TextView formula = new TextView(this);
        formula.setPadding(14, 14, 14, 14);
        formula.setTextSize(16);
        formula.setText("IRR = Internal rate of return" + "\n"
				+ "PW = Present worth" + "\n"
				+ "F = Cash flow" + "\n"
				+ "T = time" + "\n"
				+ "------------------------------" + "\n"
				+ "PW(irr) = F0 / (1 + irr)^0 + F1 / (1 + irr)^1 + F2 /(1 + irr)^2 + .... + Fn /(1 + irr)^n");
        alert.setView(formula);
		
		alert.setPositiveButton("Copy",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
						ClipboardManager clipboard = (ClipboardManager) 
						getSystemService(Context.CLIPBOARD_SERVICE); 
						// Copies the same text the dialog shows, including the legend lines, under
						// the label "IRR".
						ClipData clip = ClipData.newPlainText("IRR", formula.getText().toString()); 
						clipboard.setPrimaryClip(clip);
						Toast.makeText(irr.this,
								"Copied to clipboard", Toast.LENGTH_SHORT)
								.show();
					}
				});
		alert.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
						//Cancelled
					}
				});

        alert.show();
	}

	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		// Copies whatever the result field currently holds, so before any calculation the clip is
		// just the "Calculated value: " prefix.
		case R.id.menu_copy:
			ClipboardManager clipboard = (ClipboardManager) 
			getSystemService(Context.CLIPBOARD_SERVICE); 
			String full = "Calculated value: " + results.getText().toString();
			ClipData clip = ClipData.newPlainText("IRR", full + ""); 
			clipboard.setPrimaryClip(clip);
			Toast.makeText(irr.this,
					"Copied to clipboard", Toast.LENGTH_SHORT)
					.show();
			return true;
		// Writes the new flag to the database first, then updates the cached field and the menu
		// title so all three agree.
		case R.id.menu_fav:
			if (isFavorite == 0) {
				mDbHelper.updateFav(mRowId, 1);
				isFavorite = 1;
				Toast.makeText(irr.this,
						"Added to favorites", Toast.LENGTH_SHORT)
						.show();
			} else {
				mDbHelper.updateFav(mRowId, 0);
				isFavorite = 0;
				Toast.makeText(irr.this,
						"Removed from favorites", Toast.LENGTH_SHORT)
						.show();
			}
			updateMenuTitles();
			return true;
		case R.id.menu_formula:
			showFormula();
			return true;
		// Empties every input and the result, then shows the placeholder again so tapping it
		// recomputes.
		case R.id.menu_clear:
			first_edit.setText("");
			second_edit.setText("");
			third_edit.setText("");
			four_edit.setText("");
			five_edit.setText("");
			six_edit.setText("");
			seven_edit.setText("");
			eight_edit.setText("");
			nine_edit.setText("");
			ten_edit.setText("");
			eleven_edit.setText("");
			twelve_edit.setText("");
			results.setText("");
			results.setVisibility(View.GONE);
			placeholder.setVisibility(View.VISIBLE);
			return true;
		// Repeats the placeholder click logic step for step, including the usage update; a change
		// to one path must be made in the other as well.
		case R.id.menu_refresh:
			if (first_edit.getText().toString().equals("") || second_edit.getText().toString().equals("")
					|| third_edit.getText().toString().equals("")) {
				Toast toast = Toast.makeText(irr.this,
						"One or more required fields is blank",
						Toast.LENGTH_SHORT);
				toast.show();
			} else {
				double cash_flow1 = 0;
				double cash_flow2 = 0;
				double cash_flow3 = 0;
				double cash_flow4 = 0;
				double cash_flow5 = 0;
				double cash_flow6 = 0;
				double cash_flow7 = 0;
				double cash_flow8 = 0;
				double cash_flow9 = 0;
				double cash_flow10 = 0;
				double cash_flow11 = 0;
				double cash_flow12 = 0;
				try {
				if (!first_edit.getText().toString().equals("")) {
					cash_flow1 = Double.parseDouble(first_edit.getText()
							.toString());
				}
				if (!second_edit.getText().toString().equals("")) {
					cash_flow2 = Double.parseDouble(second_edit.getText()
							.toString());
				}
				if (!third_edit.getText().toString().equals("")) {
					cash_flow3 = Double.parseDouble(third_edit.getText()
							.toString());
				}
				if (!four_edit.getText().toString().equals("")) {
					cash_flow4 = Double.parseDouble(four_edit.getText()
							.toString());
				}
				if (!five_edit.getText().toString().equals("")) {
					cash_flow5 = Double.parseDouble(five_edit.getText()
							.toString());
				}
				if (!six_edit.getText().toString().equals("")) {
					cash_flow6 = Double.parseDouble(six_edit.getText()
							.toString());
				}
				if (!seven_edit.getText().toString().equals("")) {
					cash_flow7 = Double.parseDouble(seven_edit.getText()
							.toString());
				}
				if (!eight_edit.getText().toString().equals("")) {
					cash_flow8 = Double.parseDouble(eight_edit.getText()
							.toString());
				}
				if (!nine_edit.getText().toString().equals("")) {
					cash_flow9 = Double.parseDouble(nine_edit.getText()
							.toString());
				}
				if (!ten_edit.getText().toString().equals("")) {
					cash_flow10 = Double.parseDouble(ten_edit.getText()
							.toString());
				}
				if (!eleven_edit.getText().toString().equals("")) {
					cash_flow11 = Double.parseDouble(eleven_edit.getText()
							.toString());
				}
				if (!twelve_edit.getText().toString().equals("")) {
					cash_flow12 = Double.parseDouble(twelve_edit.getText()
							.toString());
				}

				double[] flows = new double[12];
				flows[0] = cash_flow1;
				flows[1] = cash_flow2;
				flows[2] = cash_flow3;
				flows[3] = cash_flow4;
				flows[4] = cash_flow5;
				flows[5] = cash_flow6;
				flows[6] = cash_flow7;
				flows[7] = cash_flow8;
				flows[8] = cash_flow9;
				flows[9] = cash_flow10;
				flows[10] = cash_flow11;
				flows[11] = cash_flow12;

				double value = getIRR(flows);
				DecimalFormat df = new DecimalFormat("#,##0.00");

				long timestamp = System.currentTimeMillis() / 1000L;
				mDbHelper.updateUsed(mRowId, "times", timestamp, (++usenum));

				placeholder.setVisibility(View.GONE);
				results.setText(df.format(value) + "%");
				results.setVisibility(View.VISIBLE);
				} catch (NumberFormatException e) {
					Toast.makeText(irr.this, "One or more fields is not a valid number",
							Toast.LENGTH_SHORT).show();
				}
			}
			final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
			return true;
		case R.id.menu_share:
			// Sends the same "Calculated value" text as the copy action through the system share
			// chooser, with "IRR" as the subject.
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "IRR");
			String full2= "Calculated value: " + results.getText().toString();
			intent.putExtra(android.content.Intent.EXTRA_TEXT, full2 + "");

			startActivity(Intent.createChooser(intent, "Share..."));
			return true;
		}
		// Items not handled above go to the default handling.
		return super.onMenuItemSelected(featureId, item);
	} 
}
