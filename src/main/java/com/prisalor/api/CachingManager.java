/*
 * One shared holder that AppCore fills and clears; NavigationManager reads the settings from it
 * and MessagesService reads the app code.
 */
package com.prisalor.api;

import java.util.List;

import com.prisalor.model.AppSettings;
import com.prisalor.model.Tab;

/**
 * The loaded app's code, tabs and settings.
 */
public class CachingManager {

	private static final CachingManager instance = new CachingManager();

	/**
	 * Goes into the messages request as app_code; it is null after AppCore.clear until it is set
	 * again.
	 */
	private String appCode;
	private List<Tab> tabList;
	private AppSettings appSettings;

	public static CachingManager instance() {
		return instance;
	}

	public String getAppCode() {
		return appCode;
	}

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}

	public void setTabList(List<Tab> tabList) {
		this.tabList = tabList;
	}

	public AppSettings getAppSettings() {
		return appSettings;
	}

	public void setAppSettings(AppSettings appSettings) {
		this.appSettings = appSettings;
	}
}
