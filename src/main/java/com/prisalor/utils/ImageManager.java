/*
 * Holds two pieces of static state shared by the whole process: a map from URL to the Drawable
 * downloaded from it, and the single CustomButtonData for the home screen's custom button. An
 * image must be put in with downloadImageToCache before getImage can return it. getImage never
 * downloads on its own. clear() drops both the images and the button data.
 */
package com.prisalor.utils;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

/**
 * The images downloaded by URL and the custom button of the home screen.
 */
public class ImageManager {

	private static final Map<String, Drawable> cache = new HashMap<String, Drawable>();
	private static CustomButtonData customButtonData;

	public static void clear() {
		cache.clear();
		customButtonData = null;
	}

	public static void downloadImageToCache(String url) {
		try {
			// Reads the whole stream on the calling thread. When the download throws, nothing is
			// stored and the trace is only printed, so getImage(url) then returns null, just as
			// for a URL never downloaded.
			cache.put(url, Drawable.createFromStream(new URL(url).openStream(), url));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static Drawable getImage(String url) {
		return cache.get(url);
	}

	public static CustomButtonData getCustomButtonData() {
		return customButtonData;
	}

	public static void setCustomButtonData(CustomButtonData data) {
		customButtonData = data;
	}

	public static class CustomButtonData {

		private Drawable customButtonDrawable;
		/**
		 * Holds a colour value, not a resource id, and starts as black until a setter changes it.
		 */
		private int textColorId = Color.BLACK;
		private int drawableResourceId;
		private String customButtonUrl;

		public Drawable getCustomButtonDrawable() {
			return customButtonDrawable;
		}

		public void setCustomButtonDrawable(Drawable customButtonDrawable) {
			this.customButtonDrawable = customButtonDrawable;
		}

		public int getTextColorId() {
			return textColorId;
		}

		public void setTextColorId(int textColorId) {
			this.textColorId = textColorId;
		}

		public int getDrawableResourceId() {
			return drawableResourceId;
		}

		public void setDrawableResourceId(int drawableResourceId) {
			this.drawableResourceId = drawableResourceId;
		}

		public String getCustomButtonUrl() {
			return customButtonUrl;
		}

		public void setCustomButtonUrl(String customButtonUrl) {
			this.customButtonUrl = customButtonUrl;
		}
	}
}
