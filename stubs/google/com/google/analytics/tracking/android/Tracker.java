/*
 * Stand-in for Google Analytics v3 (stubs/): a tracker that accepts fields and hits and sends
 * nothing over the network.
 */
package com.google.analytics.tracking.android;

import java.util.Map;

public class Tracker {

	public void set(String clave, String valor) {
	}

	public void send(Map<String, String> parametros) {
	}
}
