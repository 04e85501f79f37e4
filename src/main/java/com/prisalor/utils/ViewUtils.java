/*
 * Small view and resource helpers used by activities.
 */
package com.prisalor.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

public class ViewUtils {

	public static View loadLayout(Activity activity, int layoutId) {
		// With a null parent, the layout root's layout_ attributes are not applied until the view
		// is added to a parent.
		return activity.getLayoutInflater().inflate(layoutId, null);
	}

	/**
	 * @return the bundle's string under the key, or the default when it has none
	 */
	public static String getExtraKey(Bundle bundle, String key, String defaultValue) {
		// A key that is present with a null or non-string value gives null, not the default.
		return (bundle != null && bundle.containsKey(key)) ? bundle.getString(key) : defaultValue;
	}

	/**
	 * @return the id of the app's drawable of that name, or 0
	 */
	public static int getImageResourceIdByName(Context context, String name) {
		// getIdentifier returns 0 when this package has no drawable of that name, and ImageUtils
		// reads 0 as none.
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}
}
