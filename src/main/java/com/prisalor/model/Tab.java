/*
 * Reads a tab's fields from its JSON on every call; the id is 0 when absent and the strings are
 * null.
 */
package com.prisalor.model;

import org.json.JSONObject;

/**
 * A tab from tabs.php.
 */
public class Tab {

	private final JSONObject json;
	/**
	 * 0 means no bundled resource, so the tab bar loads the icon by name.
	 */
	private int imageId;

	public Tab(JSONObject json) {
		this.json = json;
	}

	public long getId() {
		return json.optLong("id");
	}

	public String getLabel() {
		return json.optString("label", null);
	}

	public String getImage() {
		return json.optString("image", null);
	}

	public String getViewController() {
		return json.optString("controller", null);
	}

	public int getImageId() {
		return imageId;
	}

	public void setImageId(int imageId) {
		this.imageId = imageId;
	}
}
