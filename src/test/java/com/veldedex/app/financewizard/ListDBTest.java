package com.veldedex.app.financewizard;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ListDBTest {

	/**
	 * A file left at an older version holds the calculators of that version, one a favourite that
	 * was used; opened through listDB it gains the later calculators, once each, and keeps both.
	 */
	@Test
	public void upgradeAddsLaterCalculatorsAndKeepsFavouritesAndCounts() {
		Context context = RuntimeEnvironment.getApplication();
		// version -> how many calculators it had: onCreate inserts in release order.
		int[][] versions = { { 14, 142 }, { 1, 72 } };
		for (int[] version : versions) {
			context.deleteDatabase("finance_wizard");
			new listDB(context).open().close();
			SQLiteDatabase old = context.openOrCreateDatabase("finance_wizard", 0, null);
			old.execSQL("delete from status where _id > ?", new Object[] { version[1] });
			old.execSQL("update status set fav = 1, used_num = 3, ts = 1400000000 where name = ?",
					new Object[] { "Future Value" });
			old.setVersion(version[0]);
			old.close();

			listDB db = new listDB(context).open();
			Cursor all = db.fetchDecks(1);
			assertEquals(152, all.getCount());
			Cursor names = context.openOrCreateDatabase("finance_wizard", 0, null)
					.rawQuery("select count(distinct name) from status", null);
			names.moveToFirst();
			assertEquals(152, names.getInt(0));
			Cursor favourites = db.fetchDecks(2);
			assertEquals(1, favourites.getCount());
			favourites.moveToFirst();
			assertEquals("Future Value", favourites.getString(favourites.getColumnIndexOrThrow("name")));
			assertEquals(3, favourites.getLong(favourites.getColumnIndexOrThrow("used_num")));
			db.close();
		}
	}
}
