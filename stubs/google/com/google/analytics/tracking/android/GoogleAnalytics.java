/*
 * Stand-in for Google Analytics v3 (stubs/): hands out trackers that send nothing.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

public class GoogleAnalytics {

	private static GoogleAnalytics instancia;

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instancia == null) instancia = new GoogleAnalytics();
		return instancia;
	}

	public Tracker getTracker(String id) {
		return new Tracker();
	}
}
