/*
 * Base activity for the app's screens: it builds a screen from a layout the subclass supplies,
 * applies colors from the cached app settings, attaches the bottom tab navigation bar and offers
 * shared progress-dialog and image-name helpers. onCreate fixes the order: storage, layout,
 * navigation manager, color parsing, HTTP helper and finally the title bar, so the title bar
 * already sees the parsed colors. onResume shows a mailing-list prompt at most once and re-syncs
 * the selected tab from the intent. onStart can send the user back to MainView when the restart
 * flag is set. Subclasses supply getLayoutId and may turn off the title bar or tab menu by
 * overriding hasTitleBar or shouldShowTabMenu.
 */
package com.prisalor.layout.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prisalor.activities.SingleFragmentActivity;
import com.prisalor.api.AppHttpUtils;
import com.prisalor.api.CachingManager;
import com.prisalor.api.HttpUtils;
import com.prisalor.api.MessagesService;
import com.prisalor.api.UIHandler;
import com.prisalor.api.navigation.NavigationManager;
import com.prisalor.constants.AppConstants;
import com.prisalor.layout.R;
import com.prisalor.model.AppSettings;
import com.prisalor.storage.StorageKeeper;
import com.prisalor.utils.StringUtils;
import com.prisalor.utils.ViewUtils;

/**
 * The common part of abstract views.
 */
public abstract class CommonView extends Activity implements AppConstants {

	/** Variables for mailling list */
	private static final long NO_TAB_DEFINED = -1L;
	/**
	 * Name of the private SharedPreferences file that remembers whether the mailing prompt was
	 * already shown.
	 */
	private static final String SETTINGS_ROOT_NAME = "ba.application.settings";
	/**
	 * Boolean key in that file; a missing value reads as true, so the prompt is offered until it
	 * has been shown once.
	 */
	private static final String SHOW_MAILING_DIALOG = "mailing_dialog";

	protected TextView titleTextView;

	/** Colors from settings */
	protected boolean hasColor = false;
	/**
	 * These defaults stay in effect when settings are missing or a settings field is empty.
	 */
	protected int evenRowColor = Color.WHITE;
	protected int oddRowColor = Color.WHITE;
	protected int evenRowTextColor = Color.BLACK;
	protected int oddRowTextColor = Color.BLACK;
	/** Navigation bar */
	protected int navigationBarColor = Color.LTGRAY;
	protected int navigationTextColor = Color.BLACK;
	protected int navigationTextShadowColor = Color.BLACK;
	/** Section bar */
	protected int sectionBarColor = Color.LTGRAY;
	protected int sectionTextColor = Color.BLACK;

	/** Layout management */
	protected ViewGroup rootLayout;
	/**
	 * Looked up lazily by checkNavigationContainer and stays null when the tab menu is disabled.
	 */
	private FrameLayout navigationContainer;

	protected NavigationManager navigManager;

	protected ProgressDialog progressBar;

	/**
	 * When true, the next onStart clears it and restarts the app from MainView.
	 */
	private boolean appShouldBeRestarted = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		// MainView normally initialises storage already; this covers screens created without it,
		// and avoids re-initialising an existing instance.
		if (StorageKeeper.instance() == null) {
			StorageKeeper.init(getApplicationContext());
		}
		rootLayout = (ViewGroup) ViewUtils.loadLayout(this, this.getLayoutId());
		setContentView(rootLayout);
		initNavigationManager();
		initItemColors();
		init();
		// Runs after initItemColors so the title text and shadow use the colors from settings
		// rather than the defaults.
		if (hasTitleBar()) {
			initTitleBar();
		}
	}
	
	protected boolean hasTitleBar() {
		return true;
	}

	private void initTitleBar() {
		// The layout must contain tab_title_container and tab_title_text when hasTitleBar returns
		// true, or this dereferences null.
		ViewGroup titleBarRoot = findViewById(R.id.tab_title_container);
		titleBarRoot.setBackgroundDrawable(getTitleBg());
		titleTextView = titleBarRoot.findViewById(R.id.tab_title_text);
		titleTextView.setTextColor(navigationTextColor);
		// The label comes from the launching intent's "TAB_LABEL" extra and is null when that
		// extra is absent.
		titleTextView.setText(getIntent().getStringExtra("TAB_LABEL"));
		titleTextView.setShadowLayer(1.2f, 1.2f, 1.2f, navigationTextShadowColor);
		titleTextView.setBackgroundResource(R.drawable.header);
	}
	
	/**
	 * Vertical gradient from the navigation bar color at the bottom to white at the top, with
	 * square corners; subclasses may override it.
	 */
	protected GradientDrawable getTitleBg() {
		GradientDrawable gradientBg = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] {
                navigationBarColor, Color.WHITE });
		gradientBg.setCornerRadius(0f);
		return gradientBg;
	}
	
	/**
	 * Initialize view's colors
	 */
	private void initItemColors() {
		// Each setting is a hex string without '#', so it is prefixed before parsing; for example
		// "FF0000" becomes "#FF0000", which is opaque red. Empty fields keep their defaults.
		final AppSettings appSettings = cacher().getAppSettings();
		if (appSettings != null) {
			try {
				if (StringUtils.isNotEmpty(appSettings.getEvenRowColor())) {
					evenRowColor = Color.parseColor("#" + appSettings.getEvenRowColor());
				}
				if (StringUtils.isNotEmpty(appSettings.getOddRowColor())) {
					oddRowColor = Color.parseColor("#" + appSettings.getOddRowColor());
					hasColor = true;
				}
				if (StringUtils.isNotEmpty(appSettings.getEvenRowTextColor())) {
					evenRowTextColor = Color.parseColor("#" + appSettings.getEvenRowTextColor());
				}
				if (StringUtils.isNotEmpty(appSettings.getOddRowTextColor())) {
					oddRowTextColor = Color.parseColor("#" + appSettings.getOddRowTextColor());
				}
				if (StringUtils.isNotEmpty(appSettings.getNavigBarColor())) {
					navigationBarColor = Color.parseColor("#" + appSettings.getNavigBarColor());
				}
				if (StringUtils.isNotEmpty(appSettings.getNavigBarTextColor())) {
					navigationTextColor = Color.parseColor("#" + appSettings.getNavigBarTextColor());
				}
				if (StringUtils.isNotEmpty(appSettings.getNavigBarTextShadowColor())) {
					navigationTextShadowColor = Color.parseColor("#" + appSettings.getNavigBarTextShadowColor());
				}
				if (StringUtils.isNotEmpty(appSettings.getSectionBarColor())) {
					sectionBarColor = Color.parseColor("#" + appSettings.getSectionBarColor());
				}
				if (StringUtils.isNotEmpty(appSettings.getSectionBarTextColor())) {
					sectionTextColor = Color.parseColor("#" + appSettings.getSectionBarTextColor());
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
				hasColor = false;
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				hasColor = false;
			}
		}
	}
	
	/**
	 * Shows the mailing list prompt once, if the app settings ask for it.
	 */
	private void showMailingListPrompt() {
		SharedPreferences sp = getSharedPreferences(SETTINGS_ROOT_NAME, MODE_PRIVATE);
		// All three conditions must hold: the flag is not yet cleared, the settings are loaded and
		// the settings ask for the prompt.
		if (sp.getBoolean(SHOW_MAILING_DIALOG, true) 
				&& cacher().getAppSettings() != null 
				&& cacher().getAppSettings().isMailingListPrompt()) {
			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(CommonView.this);
			alertBuilder.setTitle(R.string.mailing_list);
			alertBuilder.setMessage(R.string.mailing_list_question);
			alertBuilder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(getApplicationContext(), SingleFragmentActivity.class);
					intent.putExtra("TAB_LABEL", getIntent().getStringExtra("TAB_LABEL"));
					startActivity(intent);
					// After opening the single-fragment screen with the same tab label, the tab
					// bar is moved to the tab id stored in the app settings.
					navigManager.setTabSelection(cacher().getAppSettings().getTabId());
					if (dialog != null) {
						dialog.dismiss();
					}					
				}
			});
			
			alertBuilder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (dialog != null) {
						dialog.dismiss();
					}
				}
			});
			AlertDialog dialog = alertBuilder.create();
			dialog.show();
			// The flag is written as soon as the dialog is shown, whatever the user answers, so
			// the prompt appears at most once; commit writes synchronously.
			sp.edit().putBoolean(SHOW_MAILING_DIALOG, false).commit();
		}
	}

	private void init() {
		// Creates the HTTP helper only when none exists, for example when this screen starts
		// without MainView having run; UIHandler.get() is called first, in the same order MainView
		// uses.
		if(AppHttpUtils.http() == null) {
			UIHandler.get();
			AppHttpUtils.setHttp(new HttpUtils());
		}		
	}

	public long getTabId() {
		final Intent intent = getIntent();
		long tabId = NO_TAB_DEFINED;
		if (intent != null) {
			tabId = intent.getLongExtra("TAB_UNIQUE_ID", NO_TAB_DEFINED);
		}
		return tabId;
	}

	@Override
	protected void onStart () {
		super.onStart();
		
		// The flag is cleared before restarting so that a later onStart does not loop back to
		// MainView again.
		if (appShouldBeRestarted) {
			appShouldBeRestarted = false;
			Intent goToMainView = new Intent(getApplicationContext(), MainView.class);
			startActivity(goToMainView);
			finish();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Called on every resume, but the preference flag limits the dialog to a single showing.
		showMailingListPrompt();
		if (shouldShowTabMenu()) {
			// The tab views are refreshed only when tabs exist.
			if (NavigationManager.getTabs().size() > 0) {
				navigManager.updateTabs();
			}
			// Without a tab id in the intent, the current selection is reapplied; otherwise the
			// intent's tab is selected.
			if (getTabId() == NO_TAB_DEFINED) {
				navigManager.setTabSelection(navigManager.getCurrentTabSelection()); // we stay on this tab
			} else {
				navigManager.setTabSelection(getTabId());
			} 
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The messages service is stopped only when this finishing activity is the last one in its
		// task, so moving back through the stack keeps it running.
		if (isFinishing() && isTaskRoot()) {
			stopService(new Intent(getApplicationContext(), MessagesService.class));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	protected boolean shouldShowTabMenu() {
		return true;
	}

	private void initNavigationManager() {
		// The manager is always created because onResume and the mailing dialog use it; the
		// container is only attached and shown when the tab menu is enabled.
		navigManager = new NavigationManager(this);
		if (shouldShowTabMenu()) {
			checkNavigationContainer();
			navigationContainer.setVisibility(View.VISIBLE);
		}
	}	

	protected abstract int getLayoutId();
	
	protected CachingManager cacher() {
		return CachingManager.instance();
	}

	public void showProgressBar() {
		try {
			// Each call replaces the previous dialog reference. Failures, such as the window being
			// unavailable, are only logged, and the dialog can be dismissed with Back.
			progressBar = ProgressDialog.show(this, "", getResources().getString(R.string.loading));
			progressBar.setCancelable(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void stopProgressBar() {
		try {
			// Safe to call when nothing is showing; IllegalArgumentException from dismiss is
			// logged and ignored.
			if(progressBar != null && progressBar.isShowing()) {
				progressBar.dismiss();
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * No-op hook that subclasses may override.
	 */
	protected void setButtonStyle(Button button) {
	}

	protected String correctImageName(String imageName) {
		final String newName =  imageName.replace('-', '_').replace('@', '_');
		return newName.contains("icon") ? newName
		.replace(".png", "").toLowerCase() : "icon_" + newName.replace(".png", "").toLowerCase();
	}
	
	/******************* Navigation actions **********/
	private void checkNavigationContainer() {
		if (navigationContainer == null) {
			// Runs only once: the container is found, filled by the navigation manager and hidden;
			// initNavigationManager then makes it visible.
			navigationContainer = rootLayout.findViewById(R.id.bottom_navig_conrol_container);
			navigManager.addLayoutTo(navigationContainer);
			navigationContainer.setVisibility(View.GONE);
		}
	}
}
