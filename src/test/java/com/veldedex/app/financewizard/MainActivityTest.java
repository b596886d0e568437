/*
 * Drives the main screen under Robolectric against the app's calculator database. The first tab
 * lists 152 calculators in ascending name order, and uses and favourites recorded through listDB
 * show on their rows. The tabs and the pager follow each other, and tapping a row or a support
 * choice starts the expected intent. Tests that need data write it through listDB before building
 * MainActivity with Screens.main, so the list it loads already holds the change.
 */
package com.veldedex.app.financewizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** The row ids of the calculators, by name, as the app's database holds them. */
	private static Map<String, Long> ids() {
		// Column 0 of fetchDecks(1) is taken as the row id, the same value a tapped row passes as
		// its "id" extra.
		Map<String, Long> ids = new HashMap<String, Long>();
		listDB db = new listDB(RuntimeEnvironment.getApplication()).open();
		Cursor rows = db.fetchDecks(1);
		while (rows.moveToNext()) {
			ids.put(rows.getString(rows.getColumnIndexOrThrow("name")), rows.getLong(0));
		}
		// Both are closed before returning; only the filled map is kept.
		rows.close();
		db.close();
		return ids;
	}

	private static listDB db() {
		return new listDB(RuntimeEnvironment.getApplication()).open();
	}

	@Test
	public void firstTabListsEveryCalculatorByNameUnused() {
		MainActivity main = Screens.main().get();
		assertEquals("Finance Wizard", main.getActionBar().getTitle().toString());
		ListView list = Screens.list(main);
		assertEquals(152, list.getAdapter().getCount());
		// A positive height and child count show that the list was laid out, not just given an
		// adapter.
		assertTrue("rows on screen", list.getHeight() > 0 && list.getChildCount() > 0);
		String previous = "";
		for (int i = 0; i < 152; i++) {
			View row = Screens.row(list, i);
			String name = Screens.text(row, R.id.TextView012);
			// The strict compareTo check requires case-sensitive ascending order, so a duplicate
			// name would also fail.
			assertTrue(previous + " before " + name, previous.compareTo(name) < 0);
			assertEquals("0 times", Screens.text(row, R.id.TextView01));
			assertEquals("Never used", Screens.text(row, R.id.upcoming));
			// The history view is the favourite marker, hidden because a fresh database has no
			// favourites.
			assertEquals(View.INVISIBLE, row.findViewById(R.id.history).getVisibility());
			previous = name;
		}
	}

	@Test
	public void recordedUseShowsItsCountAndHowLongAgo() {
		// Unix seconds: 3*3600+60 = 10860 s ago stays above the 3-hour boundary even if the clock
		// moves during the test, and below 4 hours.
		long threeHoursAgo = System.currentTimeMillis() / 1000 - 3 * 3600 - 60;
		// Written before the activity is built so the loaded row shows it.
		db().updateUsed(ids().get("Future Value"), "times", threeHoursAgo, 5);
		MainActivity main = Screens.main().get();
		View row = Screens.row(Screens.list(main), Screens.position(main, "Future Value"));
		assertEquals("5 times", Screens.text(row, R.id.TextView01));
		assertEquals("3 hours ago", Screens.text(row, R.id.upcoming));
	}

	@Test
	public void prettyDateTellsHowLongAgo() {
		long now = System.currentTimeMillis();
		// The pairs show truncation to whole units: 59 s is "just now", 3599 s is still 59
		// minutes, 86399 s is still 23 hours.
		assertEquals("just now", new PrettyDate(new Date(now - 59 * 1000)).toString());
		assertEquals("1 minute ago", new PrettyDate(new Date(now - 60 * 1000)).toString());
		assertEquals("59 minutes ago", new PrettyDate(new Date(now - 3599 * 1000)).toString());
		assertEquals("1 hour ago", new PrettyDate(new Date(now - 3600 * 1000)).toString());
		assertEquals("23 hours ago", new PrettyDate(new Date(now - (24 * 3600 - 1) * 1000L)).toString());
		assertEquals("1 day ago", new PrettyDate(new Date(now - 24 * 3600 * 1000L)).toString());
		// The L suffix keeps the product in long: 40*24*3600*1000 = 3,456,000,000 would overflow
		// int.
		assertEquals("40 days ago", new PrettyDate(new Date(now - 40 * 24 * 3600 * 1000L)).toString());
	}

	@Test
	public void secondTabListsOnlyFavouritesWithTheirMarker() {
		Map<String, Long> ids = ids();
		db().updateFav(ids.get("Mortgage Calculator"), 1);
		db().updateFav(ids.get("Black-Scholes"), 1);
		MainActivity main = Screens.main().get();
		ListView all = Screens.list(main);
		// Favourites are also marked on the all tab, not only listed on the second.
		for (int i = 0; i < all.getAdapter().getCount(); i++) {
			View row = Screens.row(all, i);
			String name = Screens.text(row, R.id.TextView012);
			boolean favourite = name.equals("Mortgage Calculator") || name.equals("Black-Scholes");
			assertEquals(name, favourite ? View.VISIBLE : View.INVISIBLE, row.findViewById(R.id.history).getVisibility());
		}

		// Selecting tab 1 moves the pager, so Screens.list then finds the favourites page.
		main.getActionBar().setSelectedNavigationItem(1);
		ListView favourites = Screens.list(main);
		assertEquals(2, favourites.getAdapter().getCount());
		String[] names = new String[2];
		for (int i = 0; i < 2; i++) {
			View row = Screens.row(favourites, i);
			names[i] = Screens.text(row, R.id.TextView012);
			assertEquals(View.VISIBLE, row.findViewById(R.id.history).getVisibility());
		}
		// Sorted so the check doesn't depend on the order the tab lists them.
		Arrays.sort(names);
		assertEquals("[Black-Scholes, Mortgage Calculator]", Arrays.toString(names));
	}

	@Test
	public void tabsAndPagesStayInStep() {
		MainActivity main = Screens.main().get();
		// Both directions are checked: tab selection moves the pager and paging moves the selected
		// tab.
		assertEquals(2, main.getActionBar().getTabCount());
		assertEquals("ALL", main.getActionBar().getTabAt(0).getText());
		assertEquals("FAVORITES", main.getActionBar().getTabAt(1).getText());
		main.getActionBar().setSelectedNavigationItem(1);
		assertEquals(1, main.mViewPager.getCurrentItem());
		main.mViewPager.setCurrentItem(0);
		assertEquals(0, main.getActionBar().getSelectedNavigationIndex());
	}

	@Test
	public void tappingARowStartsItsCalculatorWithTheRowId() {
		MainActivity main = Screens.main().get();
		Intent started = Screens.tap(main, "Future Value");
		assertEquals(future_value.class.getName(), started.getComponent().getClassName());
		// The cast unboxes the Long so the call resolves to assertEquals(long, long) instead of
		// being ambiguous with the Object overload.
		assertEquals((long) ids().get("Future Value"), started.getLongExtra("id", -1));
	}

	@Test
	public void supportOffersEmailAndTwitter() {
		MainActivity main = Screens.main().get();
		shadowOf(main).clickMenuItem(R.id.action_support);
		AlertDialog support = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("[E-mail, Twitter]", Arrays.toString(shadowOf(support).getItems()));
		// Item 0 starts a chooser wrapping an ACTION_SEND with one recipient.
		shadowOf(support).clickOnItem(0);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals("Finance Wizard", email.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(1, email.getStringArrayExtra(Intent.EXTRA_EMAIL).length);

		// A new dialog is opened for item 1, which starts a view intent on a web address.
		shadowOf(main).clickMenuItem(R.id.action_support);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent twitter = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, twitter.getAction());
		assertEquals(Uri.parse("http://twitter.com/#!/calc_app_support"), twitter.getData());
	}
}
