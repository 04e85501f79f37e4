/*
 * Creates the main-looper handler on first use and returns the same one afterwards, so posted
 * runnables run on the UI thread.
 */
package com.prisalor.api;

import android.os.Handler;
import android.os.Looper;

/**
 * The handler of the UI thread.
 */
public class UIHandler {

	private static Handler handler;

	public static Handler get() {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}
		return handler;
	}
}
