/*
 * Stand-in for Google Analytics v3 (stubs/): the parameter name of the screen.
 */
package com.google.analytics.tracking.android;

public class Fields {
	public static final String SCREEN_NAME = "&cd";
}
