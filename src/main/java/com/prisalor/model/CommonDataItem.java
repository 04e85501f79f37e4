/*
 * Wraps a JSON object; getCustomButton gives null, not an empty string, when the key is absent.
 */
package com.prisalor.model;

import org.json.JSONObject;

/**
 * The data from qr_reader.php.
 */
public class CommonDataItem {

	private final JSONObject json;

	public CommonDataItem(JSONObject json) {
		this.json = json;
	}

	/** The custom button: a drawable's name or a Base64 image. */
	public String getCustomButton() {
		return json.optString("custom_button", null);
	}
}
