/*
 * Reads each setting from the JSON on every call: a missing string key gives the empty string and
 * a missing boolean gives false. tabId is not read from the JSON but held apart, and stays -1
 * until setTabId.
 */
package com.prisalor.model;

import org.json.JSONObject;

/**
 * The settings from settings.php.
 */
public class AppSettings {

	private final JSONObject json;
	private long tabId = -1;

	public AppSettings(JSONObject json) {
		this.json = json;
	}

	public String getEvenRowColor() {
		return json.optString("even_row_color");
	}

	public String getOddRowColor() {
		return json.optString("odd_row_color");
	}

	public String getEvenRowTextColor() {
		return json.optString("even_row_text_color");
	}

	public String getOddRowTextColor() {
		return json.optString("odd_row_text_color");
	}

	public String getNavigBarColor() {
		return json.optString("navigation_bar_color");
	}

	public String getNavigBarTextColor() {
		return json.optString("navigation_text_color");
	}

	public String getNavigBarTextShadowColor() {
		return json.optString("navigation_text_shadow_color");
	}

	public String getSectionBarColor() {
		return json.optString("section_bar_color");
	}

	public String getSectionBarTextColor() {
		return json.optString("section_text_color");
	}

	public boolean isMailingListPrompt() {
		return json.optBoolean("mailing_list_prompt");
	}

	public boolean isUseNewDesign() {
		return json.optBoolean("use_new_design");
	}

	public String getTabSrc() {
		// NavigationManager loads the tab bar background by this name.
		return json.optString("tab_src");
	}

	public String getTabIcon() {
		// NavigationManager puts this value in front of a tab's image name to name the tab's icon.
		return json.optString("tab_icon");
	}

	public long getTabId() {
		return tabId;
	}

	public void setTabId(long tabId) {
		this.tabId = tabId;
	}
}
