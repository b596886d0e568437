/*
 * Computes simple interest (principal times the yearly percent rate times years) on a calculator
 * screen opened for one list row. onCreate picks the light or dark layout and reads the currency
 * symbol from the shared settings. It also labels the shared three-field layout and loads the
 * row's favourite flag and use count through listDB. calculate checks and parses the fields,
 * records the use and shows the interest. The options menu reruns it, toggles the favourite,
 * clears, shows the formula, and copies or shares the summary. listDB stays open from onCreate
 * until onDestroy.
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
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;

/**
 * Calculator screen for the simple interest on a principal over a number of years. Tapping the
 * placeholder and choosing the refresh menu item run the same calculation.
 */
public class simple_interest extends Activity {

	/**
	 * mRowId is the list row this screen serves. usenum and isFavorite mirror its used_num and fav
	 * columns, so updates need no new query.
	 */
	private long mRowId, usenum, isFavorite = 0;
	private Menu menu;
	/**
	 * curr holds the currency symbol put before each result.
	 */
	private String PREF_FILE_NAME = "PrefFile", curr;
	private TextView first_text, second_text, third_text, placeholder, value_text;
	private EditText first_edit, second_edit, third_edit, results;
	private listDB mDbHelper;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		SharedPreferences settings = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
		Boolean theme_pref = settings.getBoolean("dark_theme", false);
		if (theme_pref) {
			setContentView(R.layout.three_dark);
		} else {
			setContentView(R.layout.three);
		}
		SpannableString s = new SpannableString("Finance Wizard");
		s.setSpan(new TypefaceSpan(this, "BebasNeue"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ActionBar actionBar = getActionBar();
		actionBar.setTitle(s);
		// Read once here, so a symbol changed in settings shows only after this screen is created
		// again; "$" is used when none was saved.
		curr = settings.getString("currency_pref", "$");
		first_text = (TextView) findViewById(R.id.Question_text);
		second_text = (TextView) findViewById(R.id.Answer_text);
		third_text = (TextView) findViewById(R.id.upcoming);
		value_text = (TextView) findViewById(R.id.image_text);
		// Labels for the shared layout; summary reads them back for Copy and Share.
		first_text.setText("Principal");
		second_text.setText("Rate per year (%)");
		third_text.setText("Time (years)");
		value_text.setText("Interest");
		placeholder = (TextView) findViewById(R.id.image_placeholder);
		first_edit = (EditText) findViewById(R.id.question);
		second_edit = (EditText) findViewById(R.id.answer_edit);
		third_edit = (EditText) findViewById(R.id.date_text);
		results = (EditText) findViewById(R.id.results);

		//Initialize database
		mDbHelper = new listDB(this);
		mDbHelper.open();
		// The launching intent must carry the list row id under "id".
		mRowId = getIntent().getExtras().getLong("id");
		Cursor nCursor = mDbHelper.fetchDeck(mRowId);
		// getColumnIndexOrThrow throws if the fav or used_num column is absent.
		isFavorite = nCursor.getLong(nCursor.getColumnIndexOrThrow("fav"));
		usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
		startManagingCursor(nCursor);

		placeholder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				calculate();
			}
		});
	}

	/**
	 * Shared by the placeholder and the refresh menu item: I = P x r/100 x t, shown with the
	 * currency symbol, and the use recorded on the list.
	 */
	private void calculate() {
		// All three fields must be non-empty. A field of only spaces passes this check, but
		// Double.parseDouble then rejects it and the catch below shows the other toast.
		if (first_edit.getText().toString().equals("") || second_edit.getText().toString().equals("") || third_edit.getText().toString().equals("")) {
			Toast.makeText(simple_interest.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
		} else {
			try {
			//Get user input
			double principal = Double.parseDouble(first_edit.getText().toString());
			// The rate is typed in percent, so 5 becomes 0.05. With a principal of 1000 over 10
			// years the interest is 1000 x 0.05 x 10 = 500, shown as "$500.00".
			double rate = Double.parseDouble(second_edit.getText().toString()) / 100;
			// Years may be fractional: 1.5 years of 1000 at 5% gives 75.
			double years = Double.parseDouble(third_edit.getText().toString());

			//Calculate
			double result = principal * rate * years;

			//Update database
			DecimalFormat formatter = new DecimalFormat("#,##0.00");
			// Reached only when all three parses succeed, so refused input never counts as a use;
			// the time is in seconds since the epoch.
			long used = System.currentTimeMillis() / 1000;
			// Pre-increment so the stored used_num and this field stay equal after each run.
			mDbHelper.updateUsed(mRowId, "times", used, ++usenum);

			//Show results
			placeholder.setVisibility(View.GONE);
			// Symbol first, then the amount grouped by thousands with two decimals, rounded
			// half-even as DecimalFormat does by default.
			results.setText(curr + formatter.format(result));
			results.setVisibility(View.VISIBLE);
			} catch (NumberFormatException e) {
				// Text that is not a number, such as a lone ".", lands here; the earlier result
				// stays on screen.
				Toast.makeText(simple_interest.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
			}
		}

		//Close the keyboard
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Runs on every path, refused input included.
		imm.hideSoftInputFromWindow(first_edit.getWindowToken(), 0);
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
		// Stored so updateMenuTitles can reach the favourite item; until this runs menu is null.
		this.menu = menu;
		updateMenuTitles();
		return true;
	}

	private void updateMenuTitles() {
		MenuItem fav_item = menu.findItem(R.id.menu_fav);
		// The title names what the next tap does.
		if (isFavorite == 1) {
			fav_item.setTitle("Remove from favorites");
		} else {
			fav_item.setTitle("Add to favorites");
		}
	}

	private void showFormula() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Formula");
		final TextView formula = new TextView(this);
		formula.setPadding(14, 14, 14, 14);
		formula.setTextSize(16);
		StringBuilder builder = new StringBuilder();
		builder.append("P = Principal");
		builder.append("\n");
		// The dialog's r is a fraction per year; calculate gets it by dividing the typed percent
		// by 100.
		builder.append("r = Rate per year");
		builder.append("\n");
		builder.append("t = Time in years");
		builder.append("\n");
		builder.append("------------------------------");
		builder.append("\n");
		builder.append("I = P x r x t");
		formula.setText(builder.toString());
		alert.setView(formula);

		alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				// Copies the formula itself, not the inputs or the result.
				ClipData clip = ClipData.newPlainText("Simple interest", formula.getText().toString());
				clipboard.setPrimaryClip(clip);
				Toast.makeText(simple_interest.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
			}
		});

		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Canceled.
			}
		});

		alert.show();
	}

	/** The labels and values as typed, then the result: the text of Copy and Share. */
	private String summary() {
		// Inputs appear as typed, and the result keeps its symbol and formatting.
		return first_text.getText().toString() + ": " + first_edit.getText().toString() + "\n"
				+ second_text.getText().toString() + ": " + second_edit.getText().toString() + "\n"
				+ third_text.getText().toString() + ": " + third_edit.getText().toString() + "\n"
				+ "Calculated value: " + results.getText().toString();
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_refresh:
			calculate();
			return true;
		case R.id.menu_copy:
			ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("Simple interest", summary());
			clipboard.setPrimaryClip(clip);
			Toast.makeText(this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
			return true;
		case R.id.menu_fav:
			if (isFavorite == 0) {
				// The row is written before the field changes, then the title is updated so the
				// next tap reverses this one.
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
		case R.id.menu_clear:
			// Empties all three fields and the result, then brings back the placeholder that
			// starts a calculation.
			first_edit.setText("");
			second_edit.setText("");
			third_edit.setText("");
			results.setText("");
			results.setVisibility(View.GONE);
			placeholder.setVisibility(View.VISIBLE);
			return true;
		case R.id.menu_formula:
			showFormula();
			return true;
		case R.id.menu_share:
			// A plain-text ACTION_SEND wrapped in a chooser, so the user picks the receiving app.
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, "Simple interest");
			intent.putExtra(Intent.EXTRA_TEXT, summary());
			startActivity(Intent.createChooser(intent, "Share..."));
			return true;
		}
		// Items not handled above fall through to Activity.
		return super.onMenuItemSelected(featureId, item);
	}
}
