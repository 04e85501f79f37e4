/*
 * Launcher activity that resets global state, downloads the app's tab list and settings, and
 * routes to the first screen. onCreate clears the shared singletons, reinitialises the HTTP,
 * storage and memory helpers, then loadApp sends an asynchronous tabs request. The callback parses
 * the tabs, fetches the settings synchronously, predownloads images and keeps only the tabs that
 * can be displayed; it may start the messages service. It then opens a single tab, the old-design
 * tab bar or the new-design home screen, and finishes itself. On error it only shows a toast and
 * stays open.
 */
package com.prisalor.layout.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.prisalor.activities.HomeScreenActivity;
import com.prisalor.activities.SingleFragmentActivity;
import com.prisalor.android.Base64;
import com.prisalor.api.AppCore;
import com.prisalor.api.AppFragmentManager;
import com.prisalor.api.AppHttpUtils;
import com.prisalor.api.AsyncCallback;
import com.prisalor.api.CachingManager;
import com.prisalor.api.HttpUtils;
import com.prisalor.api.MessagesService;
import com.prisalor.api.UIHandler;
import com.prisalor.api.navigation.NavigationManager;
import com.prisalor.constants.AppConstants;
import com.prisalor.fragments.single.MoreFragment;
import com.prisalor.layout.R;
import com.prisalor.model.App;
import com.prisalor.model.AppSettings;
import com.prisalor.model.CommonDataItem;
import com.prisalor.model.Tab;
import com.prisalor.storage.StorageKeeper;
import com.prisalor.utils.ImageManager;
import com.prisalor.utils.ImageUtils;
import com.prisalor.utils.JsonParserUtils;
import com.prisalor.utils.MemoryUtils;
import com.prisalor.utils.StringUtils;
import com.prisalor.utils.ViewUtils;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

public class MainView extends Activity implements AppConstants {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		// State is cleared before it is rebuilt, so a relaunch does not reuse tabs, fragments or
		// core data from an earlier run.
		clearOldState();
		initNewState();
		loadApp();
	}
	
	private void clearOldState() {
		AppCore.getInstance().clear();
		NavigationManager.clear();
		MoreFragment.clear();
	}

	/**
	 * Unlike CommonView.init, this always replaces the HTTP helper and reinitialises storage.
	 */
	private void initNewState() {
		UIHandler.get();
		AppHttpUtils.setHttp(new HttpUtils());
		StorageKeeper.init(getApplicationContext());
		//should be initialised in a view beginning
		MemoryUtils.setContext(getApplicationContext());
	}

	private void loadApp() {
		// The string resource's code name is the fallback app code when no "APPCODE" extra is
		// given, and it also gates the messages-service skip below.
		final String fromDeveloper = getString(R.string.code_name);
			
		final Bundle extras = getIntent().getExtras();
		final String appCode = ViewUtils.getExtraKey(extras, "APPCODE", fromDeveloper);
		
		final CachingManager cacher = AppCore.getInstance().getCachingManager();
		cacher.setAppCode(appCode);
		
		AsyncCallback<String> callback = new AsyncCallback<String>() {
			
			@Override
			public void onResult(String result) {
				List<Tab> tabList = JsonParserUtils.parseTabs(result);
				
				cacher.setTabList(tabList);
				
				// The settings are fetched with a blocking request inside the callback; everything
				// after it depends on them being set.
				String settingsData = AppHttpUtils.executeGetSyncRequest("http://www.appbuilder.example/iphone/settings.php?version=4&app_code=" + appCode);
				AppCore.getInstance().setAppSettings(JsonParserUtils.parseAppSettings(settingsData));
				
				// Predownloading reads the settings for image URLs, so it has to run after
				// setAppSettings.
				doImagesPredownload(tabList);
				
				final AppSettings appSettings = AppCore.getInstance().getAppSettings();
				
				AppCore.getInstance().init();
				
				boolean launchedMessageService = false;
				List<Tab> tabsToDisplay = new ArrayList<Tab>();
				for (Tab tab : tabList) {
					// A tab is kept only if it has a non-blank image or label and a fragment can
					// be resolved for its view controller.
					if ((tab.getImage() != null && tab.getImage().trim().length() != 0) || 
							tab.getLabel() != null && tab.getLabel().trim().length() != 0) {
	
						// This intent only serves as a probe for getFragmentByController and is
						// never started.
						final Intent checkingIntent = new Intent();
						checkingIntent.putExtra("TAB_FRAGMENT", tab.getViewController());
						if (AppFragmentManager.getFragmentByController(checkingIntent) != null) {
							// Only the first messages tab starts the service. For the two listed
							// developer code names, continue drops the tab entirely, so it is
							// neither serviced nor displayed.
							if ("messagesviewcontroller".equalsIgnoreCase(tab.getViewController()) && !launchedMessageService) {
								if ("prisalor".equalsIgnoreCase(fromDeveloper) 
										|| "previewapp11".equalsIgnoreCase(fromDeveloper)) {
									continue;
								}
								appSettings.setTabId(tab.getId());	
								Intent serviceIntent = new Intent(getApplicationContext(), MessagesService.class);
								serviceIntent.putExtra("TAB_UNIQUE_ID", tab.getId());
								serviceIntent.putExtra("TAB_LABEL", tab.getLabel());
								startService(serviceIntent);
								launchedMessageService = true;
							}
							
							// A tab without an image gets resource id 0; otherwise the resource is
							// looked up by the corrected name, so "news.png" is looked up as
							// "icon_news".
							int imageId = (tab.getImage() == null) ? 0 : ViewUtils.getImageResourceIdByName(getApplicationContext(), correctImageName(tab.getImage()));
							tab.setImageId(imageId);
							tabsToDisplay.add(tab);
						}
					}
				}
				
				final boolean isOldDesign = !appSettings.isUseNewDesign();
				NavigationManager.setIsOldDesign(isOldDesign);
				NavigationManager.setTabsItems(tabsToDisplay);
				
				// With no displayable tabs nothing is started, and the activity just finishes
				// below.
				if (!tabsToDisplay.isEmpty()) {
					Intent firstScreenIntent = new Intent(getApplicationContext(), SingleFragmentActivity.class);
					
					if (tabsToDisplay.size() == 1) {
						// A single tab bypasses both designs: the old-design flag is forced off
						// and the tab opens directly, with its id passed as a string.
						NavigationManager.setIsOldDesign(false);
						firstScreenIntent.putExtra("TAB_FRAGMENT", tabsToDisplay.get(0).getViewController());
						firstScreenIntent.putExtra("TAB_SPECIAL_ID", String.valueOf(tabsToDisplay.get(0).getId()));
						MainView.this.startActivity(firstScreenIntent);
					} else {
						if (isOldDesign) {
							NavigationManager navigManager = new NavigationManager(MainView.this);
							navigManager.updateTabs();
							navigManager.openFirstTab();
						} else {
							// The new design needs the home data, fetched synchronously and stored
							// before the home screen starts.
							String newDesignHomeData = AppHttpUtils.executeGetSyncRequest("http://appbuilder.example/iphone/home.php?device=iphone&version=4&app_code=" + appCode);
							App newDesignAppInfo = JsonParserUtils.parseNewDesignData(newDesignHomeData);
							AppCore.getInstance().setNewDesignAppInfo(newDesignAppInfo);
							Intent homeScreenIntent = new Intent(getApplicationContext(), HomeScreenActivity.class);
							MainView.this.startActivity(homeScreenIntent);
						}
					}
				}
				
				// Reached on every path of onResult, so this launcher never stays on the back
				// stack after a successful load.
				MainView.this.finish();
			}
			
			@Override
			public void onError(String message, Throwable throwable) {
				// On failure nothing is routed and the activity stays open with only this toast.
				Toast.makeText(MainView.this.getApplicationContext(), R.string.server_connection_failure, Toast.LENGTH_LONG).show();
			}
		};
		// Falls back to the developer code name when no app code was resolved.
		AppHttpUtils.executeGetRequest("http://www.appbuilder.example/iphone/tabs.php?version=4&app_code=" + ((appCode != null) ? appCode : fromDeveloper), callback);
	}
	
	/**
	 * After closing the application the messages service
	 * has to be stopped; once the app's screens are open, the last of them stops it
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// An empty tab list means no screen took over, for example after a failed request, so this
		// activity stops the service itself.
		if (NavigationManager.getTabs().isEmpty()) {
			stopService(new Intent(getApplicationContext(), MessagesService.class));
		}
	}

	private void doImagesPredownload(List<Tab> tabs) {
		// The image cache is cleared first, so only the current tab background, icons and custom
		// button remain cached.
		ImageManager.clear();
		doTabBgPredownloading();
		doIconsPredownloading(tabs);
		downloadCustomButton();
	}

	private void doTabBgPredownloading() {
		final AppSettings settings = AppCore.getInstance().getAppSettings();
		final String url = settings.getTabSrc();
		ImageManager.downloadImageToCache(url);
	}

	private void doIconsPredownloading(List<Tab> tabs) {
		for (Tab tab : tabs) {
			// The icon URL is the settings' icon base joined directly to the tab's image name.
			final String imageUrl = AppCore.getInstance().getAppSettings().getTabIcon() + tab.getImage();
			ImageManager.downloadImageToCache(imageUrl);
		}
	}
	
	private void downloadCustomButton() {
		final String appCode = AppCore.getInstance().getCachingManager().getAppCode();
		final String customButtonData = AppHttpUtils.executeGetSyncRequest("http://www.appbuilder.example/iphone/qr_reader.php?app_code=" + appCode);
		final CommonDataItem data = JsonParserUtils.parseCommonData(customButtonData);
		// The structured parse is tried first; only when it yields nothing is the field treated as
		// a Base64 image.
		ImageManager.CustomButtonData buttonData = ImageUtils.defineDrawableStructure(data.getCustomButton());
		if (buttonData == null) {
			buttonData = new ImageManager.CustomButtonData();
			
			Drawable buttonDrawable = null;
			try {
				if (StringUtils.isNotEmpty(data.getCustomButton())) {
					// default decoding flags
					byte [] decodedImage = Base64.decode(data.getCustomButton(), 0);
					// Any decoding or stream failure leaves the drawable null, which selects the
					// gray fallback below.
					buttonDrawable = Drawable.createFromStream(new ByteArrayInputStream(decodedImage), null);	
				}
			} catch (Exception e) {
				//doesn't matter
			}
			
			if (buttonDrawable != null) {
				buttonData.setCustomButtonDrawable(buttonDrawable);
			} else {
				// fall back to the gray button and take the custom button url from the new design home info
				buttonData.setTextColorId(Color.BLACK);
				buttonData.setDrawableResourceId(R.drawable.button_gray_src);
				// The fallback fetches the home data synchronously and copies its custom button
				// URL when one is present.
				final String homeData = AppHttpUtils.executeGetSyncRequest("http://appbuilder.example/iphone/home.php?device=iphone&version=4&app_code=" + appCode);
				App homeDataInfo = JsonParserUtils.parseNewDesignData(homeData);
				if (homeDataInfo.getCustomButtonUrl() != null) {
					buttonData.setCustomButtonUrl(homeDataInfo.getCustomButtonUrl());
				}
			}
		}
		// Some button data is always stored: parsed, decoded, or the gray fallback.
		ImageManager.setCustomButtonData(buttonData);
	}

	private String correctImageName(String imageName) {
		// Same rule as CommonView's helper; for example, "my-icon.png" becomes "my_icon", while
		// "star.png" becomes "icon_star".
		final String newName =  imageName.replace('-', '_').replace('@', '_');
		return newName.contains("icon") ? newName
		.replace(".png", "").toLowerCase() : "icon_" + newName.replace(".png", "").toLowerCase();
	}

}
