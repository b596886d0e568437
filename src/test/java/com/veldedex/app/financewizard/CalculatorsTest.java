package com.veldedex.app.financewizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CalculatorsTest {

	/** Rows of calculators.tsv: title, typed inputs, result shown. */
	private static List<String[]> table() throws Exception {
		List<String[]> rows = new ArrayList<String[]>();
		BufferedReader in = new BufferedReader(new InputStreamReader(
				CalculatorsTest.class.getResourceAsStream("/calculators.tsv"), StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			if (!line.startsWith("#")) {
				rows.add(line.replace("\\n", "\n").split("\t"));
			}
		}
		return rows;
	}

	@Test
	public void everyCalculatorComputesFromItsRowAndRecordsTheUse() throws Exception {
		MainActivity start = Screens.main().get();
		List<String> wrong = new ArrayList<String>();
		List<String[]> table = table();
		for (String[] row : table) {
			Activity screen = Screens.open(start, row[0]);
			Screens.type(screen, row[1]);
			String shown = Screens.calculate(screen);
			boolean right = row[2].startsWith("~")
					? Math.abs(Double.parseDouble(shown) - Double.parseDouble(row[2].substring(1))) < 5e-5
					: shown.equals(row[2]);
			if (!right) {
				wrong.add(row[0] + ": expected <" + row[2] + "> but was <" + shown + ">");
			}
		}
		assertEquals(String.join("\n", wrong), 0, wrong.size());

		// The main screen opened again tells of each one's use. (Robolectric does not requery the
		// cursors that an activity manages when it restarts, so the list is built anew.)
		MainActivity main = Screens.main().get();
		ListView list = Screens.list(main);
		for (String[] row : table) {
			int position = Screens.position(main, row[0]);
			assertEquals(row[0], "1 times", Screens.text(Screens.row(list, position), R.id.TextView01));
			assertEquals(row[0], "just now", Screens.text(Screens.row(list, position), R.id.upcoming));
		}
	}
}
