package com.veldedex.app.financewizard;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;

import java.util.Arrays;

/**
 * Settings: the dark theme and the currency symbol. Each change is stored at once in "PrefFile",
 * under the keys every screen reads: "dark_theme" picks the _dark layouts and "currency_pref" is
 * put before results.
 */
public class QuickPrefsActivity extends Activity {

	private String PREF_FILE_NAME = "PrefFile";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preference);
		final SharedPreferences settings = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);

		CheckBox dark_theme = (CheckBox) findViewById(R.id.dark_theme);
		dark_theme.setChecked(settings.getBoolean("dark_theme", false));
		dark_theme.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				settings.edit().putBoolean("dark_theme", isChecked).commit();
			}
		});

		// The choice shows the names of the array currency; the symbol stored is the entry of
		// currencyValues at the same position.
		final String[] symbols = getResources().getStringArray(R.array.currencyValues);
		Spinner currency = (Spinner) findViewById(R.id.currency_pref);
		int stored = Arrays.asList(symbols).indexOf(settings.getString("currency_pref", "$"));
		currency.setSelection(Math.max(stored, 0));
		currency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				settings.edit().putString("currency_pref", symbols[position]).commit();
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
}
