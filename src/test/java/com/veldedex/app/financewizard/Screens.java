package com.veldedex.app.financewizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Drives the app as a user does: the main list, a calculator opened from its row, its fields. */
final class Screens {

	private Screens() {
	}

	static ActivityController<MainActivity> main() {
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	/** The list of the page the pager shows. */
	static ListView list(MainActivity main) {
		View page = main.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":" + main.mViewPager.getCurrentItem()).getView();
		return (ListView) page.findViewById(R.id.listView01);
	}

	/** The row of the current list that shows this name, or -1. */
	static int position(MainActivity main, String name) {
		ListView list = list(main);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (text(row(list, i), R.id.TextView012).equals(name)) {
				return i;
			}
		}
		return -1;
	}

	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** Taps the row that shows this name and returns the intent that the tap started. */
	static Intent tap(MainActivity main, String name) {
		ListView list = list(main);
		int position = position(main, name);
		ListAdapter adapter = list.getAdapter();
		list.performItemClick(row(list, position), position, adapter.getItemId(position));
		Intent started = shadowOf(main).getNextStartedActivity();
		assertNotNull(name + " started nothing", started);
		return started;
	}

	/** Opens the calculator of this name from its row on the main list. */
	static Activity open(MainActivity main, String name) throws ClassNotFoundException {
		Intent started = tap(main, name);
		Class<? extends Activity> type = Class.forName(started.getComponent().getClassName())
				.asSubclass(Activity.class);
		return Robolectric.buildActivity(type, started).setup().get();
	}

	/** Types "id=text;id=text" into the fields of those ids. */
	static void type(Activity screen, String inputs) {
		for (String input : inputs.split(";")) {
			String[] field = input.split("=", 2);
			field(screen, field[0]).setText(field[1]);
		}
	}

	/** The field of this id name. */
	static EditText field(Activity screen, String id) {
		return (EditText) screen.findViewById(screen.getResources().getIdentifier(id, "id", screen.getPackageName()));
	}

	/** Taps the placeholder and returns the result shown. */
	static String calculate(Activity screen) {
		screen.findViewById(R.id.image_placeholder).performClick();
		return result(screen);
	}

	/** The result shown, or "" while the placeholder shows instead. */
	static String result(Activity screen) {
		View results = screen.findViewById(R.id.results);
		if (results.getVisibility() != View.VISIBLE) {
			assertEquals(View.VISIBLE, screen.findViewById(R.id.image_placeholder).getVisibility());
			return "";
		}
		return text(results, R.id.results);
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
