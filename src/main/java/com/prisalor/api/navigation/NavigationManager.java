/*
 * Builds and drives the bottom tab bar. The tab list, the design flag and the selected tab id are
 * static and shared by every instance. Each instance owns its activity and the bar it adds with
 * addLayoutTo, which must come before updateTabs. updateTabs rebuilds the buttons from the tabs
 * and the cached settings, hands any overflow to MoreFragment and reapplies the saved selection;
 * openTab starts SingleFragmentActivity with the tab's extras.
 */
package com.prisalor.api.navigation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.prisalor.activities.SingleFragmentActivity;
import com.prisalor.api.CachingManager;
import com.prisalor.fragments.single.MoreFragment;
import com.prisalor.layout.R;
import com.prisalor.model.AppSettings;
import com.prisalor.model.Tab;
import com.prisalor.utils.ImageManager;

/**
 * The bottom tab bar: one button a tab, at most five; with more tabs, the fifth is More.
 */
public class NavigationManager {

	private static final int MAX_BUTTONS = 5;
	/**
	 * Id -2 with controller more gives a bar button that opens a MoreFragment through
	 * AppFragmentManager.
	 */
	private static final JSONObject MORE_TAB = new JSONObject();

	static {
		try {
			MORE_TAB.put("id", -2).put("label", "More").put("controller", "more");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private static List<Tab> tabs = new ArrayList<Tab>();
	private static boolean isOldDesign = true;
	/**
	 * -1 means no tab is selected.
	 */
	private static long currentTabSelection = -1;

	private final Activity activity;
	private LinearLayout tabBar;

	public NavigationManager(Activity activity) {
		this.activity = activity;
	}

	public static List<Tab> getTabs() {
		return tabs;
	}

	public static void setTabsItems(List<Tab> tabsItems) {
		tabs = tabsItems;
	}

	public static void setIsOldDesign(boolean oldDesign) {
		isOldDesign = oldDesign;
	}

	public static void clear() {
		tabs = new ArrayList<Tab>();
		currentTabSelection = -1;
	}

	public void addLayoutTo(FrameLayout container) {
		tabBar = new LinearLayout(activity);
		container.addView(tabBar);
	}

	public void updateTabs() {
		if (tabBar == null) {
			return;
		}
		tabBar.removeAllViews();
		final AppSettings settings = CachingManager.instance().getAppSettings();
		// Needs the cached settings to be set, as do the tab icons below.
		tabBar.setBackgroundDrawable(ImageManager.getImage(settings.getTabSrc()));
		List<Tab> barTabs = tabs;
		// Example with 7 tabs: the bar shows tabs 0 to 3 plus More, and More lists tabs 4 to 6
		// through a subList view of the same list. With exactly 5 tabs all five show and More
		// never appears.
		if (tabs.size() > MAX_BUTTONS) {
			MoreFragment.setMoreTabs(tabs.subList(MAX_BUTTONS - 1, tabs.size()));
			barTabs = new ArrayList<Tab>(tabs.subList(0, MAX_BUTTONS - 1));
			barTabs.add(new Tab(MORE_TAB));
		}
		for (final Tab tab : barTabs) {
			Button button = new Button(activity);
			button.setText(tab.getLabel());
			button.setBackgroundResource(R.drawable.tab_button);
			// A nonzero imageId loads a bundled resource; otherwise the image is named by the
			// settings' tab_icon value followed by the tab's image.
			Drawable icon = (tab.getImageId() != 0) ? activity.getResources().getDrawable(tab.getImageId())
					: ImageManager.getImage(settings.getTabIcon() + tab.getImage());
			button.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
			// The tag holds the id as a Long, which setTabSelection compares against.
			button.setTag(tab.getId());
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					openTab(tab);
				}
			});
			tabBar.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		// Reapplies the shared selection to the fresh buttons.
		setTabSelection(currentTabSelection);
	}

	public void setTabSelection(long tabId) {
		currentTabSelection = tabId;
		for (int i = 0; tabBar != null && i < tabBar.getChildCount(); i++) {
			tabBar.getChildAt(i).setSelected(Long.valueOf(tabId).equals(tabBar.getChildAt(i).getTag()));
		}
	}

	public long getCurrentTabSelection() {
		return currentTabSelection;
	}

	public void openFirstTab() {
		openTab(tabs.get(0));
	}

	public void openTab(Tab tab) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("TAB_FRAGMENT", tab.getViewController());
		intent.putExtra("TAB_UNIQUE_ID", tab.getId());
		intent.putExtra("TAB_SPECIAL_ID", String.valueOf(tab.getId()));
		intent.putExtra("TAB_LABEL", tab.getLabel());
		activity.startActivity(intent);
	}
}
