/*
 * Keeps one process-wide instance that init() builds from the application context; instance()
 * returns null until init() runs, and later init() calls keep the first instance.
 */
package com.prisalor.storage;

import android.content.Context;

/**
 * The app's storage, made once with the application context.
 */
public class StorageKeeper {

	private static StorageKeeper instance;

	private final Context context;

	private StorageKeeper(Context context) {
		this.context = context;
	}

	public static StorageKeeper instance() {
		return instance;
	}

	public static void init(Context context) {
		if (instance == null) {
			instance = new StorageKeeper(context.getApplicationContext());
		}
	}
}
