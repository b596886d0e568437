package com.veldedex.app.financewizard;

import android.app.ActionBar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app: the real MainActivity under Robolectric, its host here, and prints what its
 * screen shows. Not one of the tests; run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ActionBar bar = activity.getActionBar();
		System.out.println(bar.getTitle());
		for (int i = 0; i < bar.getTabCount(); i++) {
			System.out.println((bar.getSelectedNavigationIndex() == i ? "[" : " ")
					+ bar.getTabAt(i).getText() + (bar.getSelectedNavigationIndex() == i ? "]" : " "));
		}
		ListView list = (ListView) activity.findViewById(R.id.listView01);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			System.out.println(text(row, R.id.TextView012) + " | " + text(row, R.id.TextView01) + " | "
					+ text(row, R.id.upcoming)
					+ (row.findViewById(R.id.history).getVisibility() == View.VISIBLE ? " | ★" : ""));
		}
	}

	private static CharSequence text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText();
	}
}
