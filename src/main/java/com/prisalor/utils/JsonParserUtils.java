/*
 * Turns backend response strings into model objects. parseTabs builds one Tab for each element of
 * a JSON array. The three object parsers all go through parseObject, which falls back to an empty
 * JSONObject, so each model constructor always gets an object even when the text cannot be parsed.
 */
package com.prisalor.utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.prisalor.model.App;
import com.prisalor.model.AppSettings;
import com.prisalor.model.CommonDataItem;
import com.prisalor.model.Tab;

/**
 * Parses the backend's answers: bad or missing data gives an empty list or object, never null.
 */
public class JsonParserUtils {

	public static List<Tab> parseTabs(String data) {
		List<Tab> tabs = new ArrayList<Tab>();
		try {
			JSONArray array = new JSONArray(data);
			for (int i = 0; i < array.length(); i++) {
				// A failure stops the loop but keeps the tabs already added, so a bad third
				// element leaves a list of two tabs.
				tabs.add(new Tab(array.getJSONObject(i)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tabs;
	}

	public static AppSettings parseAppSettings(String data) {
		return new AppSettings(parseObject(data));
	}

	public static App parseNewDesignData(String data) {
		return new App(parseObject(data));
	}

	public static CommonDataItem parseCommonData(String data) {
		return new CommonDataItem(parseObject(data));
	}

	private static JSONObject parseObject(String data) {
		try {
			return new JSONObject(data);
		} catch (Exception e) {
			e.printStackTrace();
			// Malformed input ends here, and the models are then built from an object with no
			// keys.
			return new JSONObject();
		}
	}
}
