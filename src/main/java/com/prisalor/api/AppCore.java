/*
 * Holds the loaded settings in one shared instance and hands them to CachingManager. Call
 * setAppSettings before init, since init copies whatever is held, null included.
 */
package com.prisalor.api;

import com.prisalor.model.App;
import com.prisalor.model.AppSettings;

public class AppCore {

	private static final AppCore instance = new AppCore();

	private AppSettings appSettings;
	private App newDesignAppInfo;

	public static AppCore getInstance() {
		return instance;
	}

	/** Forgets the last load. */
	public void clear() {
		// Clears both local fields and the cached code, tabs and settings, so screens see nothing
		// until the next load and init.
		appSettings = null;
		newDesignAppInfo = null;
		getCachingManager().setAppCode(null);
		getCachingManager().setTabList(null);
		getCachingManager().setAppSettings(null);
	}

	public CachingManager getCachingManager() {
		return CachingManager.instance();
	}

	public AppSettings getAppSettings() {
		return appSettings;
	}

	public void setAppSettings(AppSettings appSettings) {
		this.appSettings = appSettings;
	}

	/** Hands the loaded settings to the caching manager, where the screens read them. */
	public void init() {
		getCachingManager().setAppSettings(appSettings);
	}

	public void setNewDesignAppInfo(App newDesignAppInfo) {
		this.newDesignAppInfo = newDesignAppInfo;
	}
}
