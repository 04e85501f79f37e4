/*
 * A static holder for a Context. getContext returns null until setContext is called, so ImageUtils
 * lookups need it set first.
 */
package com.prisalor.utils;

import android.content.Context;

/**
 * Keeps the application context for the utils.
 */
public class MemoryUtils {

	private static Context context;

	public static Context getContext() {
		return context;
	}

	public static void setContext(Context appContext) {
		context = appContext;
	}
}
