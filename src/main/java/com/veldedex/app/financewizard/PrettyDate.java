package com.veldedex.app.financewizard;

import java.util.Date;

/**
 * Tells how long ago a date was, as the list shows a calculator's last use: "just now" under a
 * minute, then whole minutes, hours or days ago.
 */
public class PrettyDate {

	private final Date date;

	public PrettyDate(Date date) {
		this.date = date;
	}

	@Override
	public String toString() {
		long seconds = (System.currentTimeMillis() - date.getTime()) / 1000;
		if (seconds < 60) {
			return "just now";
		}
		long minutes = seconds / 60;
		if (minutes < 60) {
			return ago(minutes, "minute");
		}
		long hours = minutes / 60;
		if (hours < 24) {
			return ago(hours, "hour");
		}
		return ago(hours / 24, "day");
	}

	private static String ago(long count, String unit) {
		return count + " " + unit + (count == 1 ? "" : "s") + " ago";
	}
}
