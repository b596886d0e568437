/*
 * Robolectric tests that drive the calculator screens as a user would. Each test opens a screen
 * from the main list, types into fields by id, taps and uses the options menu. It then checks the
 * result, toasts, clipboard, share intent, and the main list's use and favourite markers. Two
 * resource tables read by table give each calculator's title, inputs and expected result, so a
 * calculator is covered by adding a row. The table-driven tests gather failures into a list and
 * assert once at the end, so one run reports every failing calculator.
 */
package com.veldedex.app.financewizard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Android classes run on the JVM with shadows, so toasts, dialogs, the clipboard and started
 * activities can be inspected directly.
 */
@RunWith(RobolectricTestRunner.class)
public class CalculatorsTest {

	/**
	 * These must match the calculators' toast texts word for word.
	 */
	private static final String BLANK = "One or more required fields is blank";
	private static final String NOT_A_NUMBER = "One or more fields is not a valid number";

	/** Rows of a table such as calculators.tsv: title, typed inputs, result shown. */
	private static List<String[]> table(String name) throws Exception {
		List<String[]> rows = new ArrayList<String[]>();
		BufferedReader in = new BufferedReader(new InputStreamReader(
				CalculatorsTest.class.getResourceAsStream(name), StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			if (!line.startsWith("#")) {
				// Inputs are id=value pairs joined by ";", as in question=1000;answer_edit=5. A
				// literal backslash-n becomes a newline so a multi-line result fits on one row.
				rows.add(line.replace("\\n", "\n").split("\t"));
			}
		}
		return rows;
	}

	private static String clipboard(Activity screen) {
		ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
		// Reads the first item of the current clip, so something must have been copied before this
		// is called.
		return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
	}

	private static void idle() {
		// Runs what is queued on the main looper, such as work after a dialog button click, before
		// its effects are checked.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Each calculator, opened from its row: a blank first field, and then a lone point in it, are
	 * refused with their toasts from Refresh and from a tap on the placeholder; the typed example
	 * gives its result from both. The main screen then counts both uses.
	 */
	@Test
	public void everyCalculatorComputesFromItsRowAndRecordsTheUse() throws Exception {
		MainActivity start = Screens.main().get();
		List<String> wrong = new ArrayList<String>();
		List<String[]> table = table("/calculators.tsv");
		for (String[] row : table) {
			Activity screen = Screens.open(start, row[0]);
			// first is the first id=value pair. The other pairs are typed now, leaving only the
			// first field blank; a row with one input types nothing here.
			String first = row[1].split(";", 2)[0];
			if (row[1].contains(";")) {
				Screens.type(screen, row[1].substring(first.length() + 1));
			}
			ShadowToast.reset();
			// An empty return is taken as no result shown.
			if (!Screens.calculate(screen).isEmpty() || !BLANK.equals(ShadowToast.getTextOfLatestToast())) {
				wrong.add(row[0] + ": no blank-field toast");
			}
			// Keeps the first field's id but types only ".", which Double.parseDouble rejects.
			Screens.type(screen, first.split("=")[0] + "=.");
			ShadowToast.reset();
			shadowOf(screen).clickMenuItem(R.id.menu_refresh);
			// Two toasts since the reset: one from Refresh and one from the placeholder tap.
			if (!Screens.calculate(screen).isEmpty() || ShadowToast.shownToastCount() != 2
					|| !NOT_A_NUMBER.equals(ShadowToast.getTextOfLatestToast())) {
				wrong.add(row[0] + ": a lone point is not refused");
			}
			// Now the full first input, so every field holds the row's example.
			Screens.type(screen, first);
			shadowOf(screen).clickMenuItem(R.id.menu_refresh);
			if (!row[2].equals(Screens.result(screen))) {
				wrong.add(row[0] + ": Refresh shows <" + Screens.result(screen) + ">");
			}
			// The second successful run. The refused attempts recorded nothing, so each calculator
			// ends at exactly two uses.
			String shown = Screens.calculate(screen);
			if (!row[2].equals(shown)) {
				wrong.add(row[0] + ": expected <" + row[2] + "> but was <" + shown + ">");
			}
		}
		assertEquals(String.join("\n", wrong), 0, wrong.size());

		// The main screen opened again tells of each one's use. (Robolectric does not requery the
		// cursors that an activity manages when it restarts, so the list is built anew.)
		MainActivity main = Screens.main().get();
		// A main screen created afresh, so its list shows the uses just stored.
		ListView list = Screens.list(main);
		for (String[] row : table) {
			View shown = Screens.row(list, Screens.position(main, row[0]));
			// Refresh and the placeholder tap each recorded one use.
			assertEquals(row[0], "2 times", Screens.text(shown, R.id.TextView01));
			// The last use is under a minute old, which PrettyDate words as "just now".
			assertEquals(row[0], "just now", Screens.text(shown, R.id.upcoming));
		}
	}

	/**
	 * The card menu of each calculator: Copy and Share carry the result, Formula shows a dialog
	 * whose Copy copies its own text, Clear empties the fields and shows the placeholder again.
	 */
	@Test
	public void everyCalculatorCopiesSharesShowsItsFormulaAndClears() throws Exception {
		MainActivity start = Screens.main().get();
		List<String> wrong = new ArrayList<String>();
		for (String[] row : table("/calculators.tsv")) {
			Activity screen = Screens.open(start, row[0]);
			Screens.type(screen, row[1]);
			String shown = Screens.calculate(screen);
			shadowOf(screen).clickMenuItem(R.id.menu_copy);
			// The clip is the whole summary, so it need only contain the shown result.
			if (!clipboard(screen).contains(shown)) {
				wrong.add(row[0] + ": Copy gives <" + clipboard(screen) + ">");
			}
			shadowOf(screen).clickMenuItem(R.id.menu_share);
			// Share starts a chooser, and the ACTION_SEND intent travels inside it as
			// EXTRA_INTENT.
			Intent chooser = shadowOf(screen).getNextStartedActivity();
			Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			if (!Intent.ACTION_SEND.equals(share.getAction()) || !share.getStringExtra(Intent.EXTRA_TEXT).contains(shown)) {
				wrong.add(row[0] + ": Share gives <" + share.getStringExtra(Intent.EXTRA_TEXT) + ">");
			}
			ShadowAlertDialog.reset();
			shadowOf(screen).clickMenuItem(R.id.menu_formula);
			AlertDialog formula = ShadowAlertDialog.getLatestAlertDialog();
			if (formula == null || !formula.isShowing()) {
				wrong.add(row[0] + ": no Formula dialog");
			} else {
				formula.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
				idle();
				// The formula's Copy must replace the summary copied earlier with formula text,
				// which holds no result.
				if (clipboard(screen).isEmpty() || clipboard(screen).contains(shown)) {
					wrong.add(row[0] + ": Formula copies <" + clipboard(screen) + ">");
				}
			}
			shadowOf(screen).clickMenuItem(R.id.menu_clear);
			if (!Screens.result(screen).isEmpty()) {
				wrong.add(row[0] + ": Clear leaves the result");
			}
			// Each field named in the row must be empty after Clear.
			for (String input : row[1].split(";")) {
				String id = input.split("=")[0];
				if (Screens.field(screen, id).getText().length() > 0) {
					wrong.add(row[0] + ": Clear leaves " + id);
				}
			}
		}
		assertEquals(String.join("\n", wrong), 0, wrong.size());
	}

	@Test
	public void favouriteFromTheMenuShowsOnTheSecondTabWithItsMarker() throws Exception {
		Activity screen = Screens.open(Screens.main().get(), "Future Value");
		Menu menu = new RoboMenu(screen);
		// Calling this with a RoboMenu makes the screen keep that menu, so the test can read the
		// titles it sets.
		screen.onCreateOptionsMenu(menu);
		assertEquals("Add to favorites", menu.findItem(R.id.menu_fav).getTitle());
		shadowOf(screen).clickMenuItem(R.id.menu_fav);
		assertEquals("Remove from favorites", menu.findItem(R.id.menu_fav).getTitle());

		MainActivity main = Screens.main().get();
		// The history marker shows on the favourite's row.
		assertEquals(View.VISIBLE, Screens.row(Screens.list(main), Screens.position(main, "Future Value"))
				.findViewById(R.id.history).getVisibility());
		// Tab 1 lists favourites only, so this calculator should be its sole row.
		main.getActionBar().setSelectedNavigationItem(1);
		ListView favourites = Screens.list(main);
		assertEquals(1, favourites.getAdapter().getCount());
		assertEquals("Future Value", Screens.text(Screens.row(favourites, 0), R.id.TextView012));

		// Removing it again takes it off the second tab.
		screen = Screens.open(main, "Future Value");
		// A new screen reads fav from the row again, so its title already offers removal.
		screen.onCreateOptionsMenu(menu = new RoboMenu(screen));
		assertEquals("Remove from favorites", menu.findItem(R.id.menu_fav).getTitle());
		shadowOf(screen).clickMenuItem(R.id.menu_fav);
		assertEquals("Add to favorites", menu.findItem(R.id.menu_fav).getTitle());
		main = Screens.main().get();
		main.getActionBar().setSelectedNavigationItem(1);
		assertEquals(0, Screens.list(main).getAdapter().getCount());
	}

	@Test
	public void compoundingFrequencyChoiceChangesTheResult() throws Exception {
		Activity screen = Screens.open(Screens.main().get(), "Compound Interest");
		Screens.type(screen, "question=1000;answer_edit=5;date_text=10");
		// Yearly compounding at first: 1000 x 1.05^10 = 1628.89, so the interest is 628.89.
		assertEquals("$628.89", Screens.calculate(screen));
		screen.findViewById(R.id.TextView02).performClick();
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Choose...", shadowOf(choice).getTitle().toString());
		// Item 3 is Monthly, as the label check below confirms.
		shadowOf(choice).clickOnItem(3);
		idle();
		assertEquals("Monthly (click to change)", Screens.text(screen.getWindow().getDecorView(), R.id.TextView02));
		shadowOf(screen).clickMenuItem(R.id.menu_refresh);
		// Monthly: 1000 x (1 + 0.05/12)^120 = 1647.01, so the interest is 647.01.
		assertEquals("$647.01", Screens.result(screen));
	}

	@Test
	public void currencyConverterConvertsToTheChosenCurrency() throws Exception {
		Activity screen = Screens.open(Screens.main().get(), "Currency Converter");
		Spinner from = (Spinner) screen.findViewById(R.id.from_currency);
		Spinner to = (Spinner) screen.findViewById(R.id.to_currency);
		assertEquals("USD", from.getSelectedItem());
		// Position 1 of the code list, which the result and summary below show as EUR.
		to.setSelection(1);
		Screens.type(screen, "question=250");
		ShadowToast.reset();
		assertEquals("", Screens.calculate(screen));
		assertEquals(BLANK, ShadowToast.getTextOfLatestToast());
		Screens.type(screen, "answer_edit=0.9");
		// 250 x 0.9 = 225, with the "to" code appended.
		assertEquals("225.00 EUR", Screens.calculate(screen));
		shadowOf(screen).clickMenuItem(R.id.menu_copy);
		assertEquals("Amount: 250\nExchange rate: 0.9\nFrom: USD\nTo: EUR\nCalculated value: 225.00 EUR",
				clipboard(screen));
	}

	/** At a rate of zero the formulas would divide 0 by 0; each shows its limit instead. */
	@Test
	public void aRateOfZeroGivesTheLimit() throws Exception {
		MainActivity start = Screens.main().get();
		List<String> wrong = new ArrayList<String>();
		for (String[] row : table("/zero_rates.tsv")) {
			Activity screen = Screens.open(start, row[0]);
			Screens.type(screen, row[1]);
			String shown = Screens.calculate(screen);
			// A prefix match, since a result may carry more text after the value.
			if (!shown.startsWith(row[2])) {
				wrong.add(row[0] + ": expected <" + row[2] + "> but was <" + shown + ">");
			}
		}
		assertEquals(String.join("\n", wrong), 0, wrong.size());
	}

	/** A double root keeps Newton's method from converging; the rate it stops at is still in percent. */
	@Test
	public void irrOfADoubleRootIsShownInPercent() throws Exception {
		Activity screen = Screens.open(Screens.main().get(), "Internal Rate of Return (IRR)");
		// With x = 1 + r these flows give 100x squared - 220x + 121 = 0, that is (10x - 11)
		// squared = 0. This is a double root at x = 1.1, so 10%.
		Screens.type(screen, "question=-100;answer_edit=220;date_text=-121");
		assertEquals("10.00%", Screens.calculate(screen));
	}

	/** Black-Scholes away from the money too, where d1 and d2 are negative. */
	@Test
	public void blackScholesPricesCallsOutOfTheMoney() {
		BlackScholes bs = new BlackScholes();
		// ln(80/100) = -0.2231 gives d1 = (-0.2231 + 0.07) / 0.2 = -0.766 and d2 = -0.966, so cnd
		// takes its negative branch; the 1e-5 tolerance is far wider than the fit's error.
		assertEquals(1.8594195728, bs.callPrice(80, 100, 0.05, 0.2, 1), 1e-5);
		assertEquals(0.3120674161, bs.callPrice(100, 150, 0.02, 0.3, 0.5), 1e-5);
	}

	@Test
	public void percentChangeFromLargerToSmallerNamesEachDirectionRightly() throws Exception {
		Activity screen = Screens.open(Screens.main().get(), "Percent change");
		Screens.type(screen, "question=50;answer_edit=40");
		// From 40 up to 50 is 10 on 40, which is 25%; from 50 down to 40 is 10 on 50, which is
		// 20%.
		String expected = "40.0 to 50.0 is a 25.0% increase\n50.0 to 40.0 is a 20.0% decrease";
		assertEquals(expected, Screens.calculate(screen));
		shadowOf(screen).clickMenuItem(R.id.menu_clear);
		Screens.type(screen, "question=50;answer_edit=40");
		shadowOf(screen).clickMenuItem(R.id.menu_refresh);
		// Refresh after Clear and retyping must give the same text as the placeholder tap.
		assertEquals(expected, Screens.result(screen));
	}

	/** Where decimals are written with a comma, the rounded percentages are still read back. */
	@Test
	public void percentChangeWorksWhereDecimalsTakeAComma() throws Exception {
		Locale given = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			Activity screen = Screens.open(Screens.main().get(), "Percent change");
			Screens.type(screen, "question=40;answer_edit=30");
			// 30 to 40 is 10 on 30, which is 33.333%; 40 to 30 is 10 on 40, which is 25%. The text
			// still uses points under the German locale.
			assertEquals("30.0 to 40.0 is a 33.333% increase\n40.0 to 30.0 is a 25.0% decrease", Screens.calculate(screen));
		} finally {
			// Restored so later tests run in the usual locale.
			Locale.setDefault(given);
		}
	}

	@Test
	public void dividendsPerShareRefreshesAfterAChangedInput() throws Exception {
		Activity screen = Screens.open(Screens.main().get(), "Dividends Per Share");
		Screens.type(screen, "question=150000;answer_edit=60000");
		assertEquals("$2.50", Screens.calculate(screen));
		Screens.type(screen, "answer_edit=30000");
		shadowOf(screen).clickMenuItem(R.id.menu_refresh);
		// Refresh parses the fields again, so halving answer_edit doubles the result from 2.50 to
		// 5.00.
		assertEquals("$5.00", Screens.result(screen));
	}
}
