/*
 * Changes the dark-theme box and the currency spinner on QuickPrefsActivity and follows them
 * through. They are stored in the "PrefFile" preferences, read back when the settings open again,
 * and applied by a newly built MainActivity and the Future Value calculator opened from its row.
 * The new main screen is built only after the change is stored.
 */
package com.veldedex.app.financewizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private static int background(Activity screen) {
		// The first child of the content view is the screen's own layout root; its background must
		// be a ColorDrawable for the cast.
		View root = ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		return ((ColorDrawable) root.getBackground()).getColor();
	}

	@Test
	public void darkThemeAndCurrencyReachTheOtherScreens() throws Exception {
		MainActivity main = Screens.main().get();
		shadowOf(main).clickMenuItem(R.id.action_settings);
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(QuickPrefsActivity.class.getName(), started.getComponent().getClassName());
		Activity settings = Robolectric.buildActivity(QuickPrefsActivity.class, started).setup().get();
		CheckBox dark = (CheckBox) settings.findViewById(R.id.dark_theme);
		Spinner currency = (Spinner) settings.findViewById(R.id.currency_pref);
		assertFalse(dark.isChecked());
		assertEquals("Dollar ($)", currency.getSelectedItem());

		dark.performClick();
		// Position 2 is the pound entry, stored as "£".
		currency.setSelection(2);
		// Idling the main looper runs the spinner's posted selection callback before the
		// preferences are read.
		shadowOf(Looper.getMainLooper()).idle();
		SharedPreferences stored = main.getSharedPreferences("PrefFile", 0);
		assertTrue(stored.getBoolean("dark_theme", false));
		assertEquals("£", stored.getString("currency_pref", "$"));

		// Opened again, the settings start from what was stored.
		settings = Robolectric.buildActivity(QuickPrefsActivity.class).setup().get();
		assertTrue(((CheckBox) settings.findViewById(R.id.dark_theme)).isChecked());
		assertEquals("Pound (£)", ((Spinner) settings.findViewById(R.id.currency_pref)).getSelectedItem());

		// Read first so the new screens' backgrounds can be compared with it.
		int dark_background = main.getResources().getColor(R.color.dark_background, null);
		main = Screens.main().get();
		View row = Screens.row(Screens.list(main), 0);
		assertEquals(dark_background, ((ColorDrawable) row.getBackground()).getColor());
		Activity screen = Screens.open(main, "Future Value");
		assertEquals(dark_background, background(screen));
		Screens.type(screen, "question=1000;answer_edit=5;date_text=10");
		// 1000 at 5% over 10 periods is 1000 × 1.05^10 ≈ 1628.89, shown with the pound sign chosen
		// above.
		assertEquals("£1,628.89", Screens.calculate(screen));
	}
}
