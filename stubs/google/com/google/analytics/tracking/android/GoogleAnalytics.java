/*
 * Stand-in for Google Analytics v3 (stubs/): hands out one Tracker per tracking id.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class GoogleAnalytics {

	private static GoogleAnalytics instancia;
	private final Map<String, Tracker> trackers = new HashMap<String, Tracker>();

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instancia == null) instancia = new GoogleAnalytics();
		return instancia;
	}

	public synchronized Tracker getTracker(String id) {
		if (!trackers.containsKey(id)) trackers.put(id, new Tracker());
		return trackers.get(id);
	}
}
