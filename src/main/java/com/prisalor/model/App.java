/*
 * Wraps a JSON object; getCustomButtonUrl gives null when custom_button_url is absent.
 */
package com.prisalor.model;

import org.json.JSONObject;

/**
 * The new design's data from home.php.
 */
public class App {

	private final JSONObject json;

	public App(JSONObject json) {
		this.json = json;
	}

	public String getCustomButtonUrl() {
		return json.optString("custom_button_url", null);
	}
}
