/*
 * Lists the labels of the overflow tabs that NavigationManager.updateTabs stores here, and opens a
 * tapped tab through a new NavigationManager on the host activity. The list is static and shared
 * by every instance; clear resets it to empty.
 */
package com.prisalor.fragments.single;

import java.util.ArrayList;
import java.util.List;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.prisalor.api.navigation.NavigationManager;
import com.prisalor.fragments.CommonListFragment;
import com.prisalor.layout.R;
import com.prisalor.model.Tab;

/**
 * The tab bar's More tab: the tabs that did not fit in the bar.
 */
public class MoreFragment extends CommonListFragment<Tab> {

	private static List<Tab> moreTabs = new ArrayList<Tab>();

	public static void clear() {
		moreTabs = new ArrayList<Tab>();
	}

	public static void setMoreTabs(List<Tab> tabs) {
		moreTabs = tabs;
	}

	@Override
	protected void loadData() {
		items = moreTabs;
		List<String> labels = new ArrayList<String>();
		// Labels are built in item order, so a row position indexes the same tab in items.
		for (Tab tab : items) {
			labels.add(tab.getLabel());
		}
		adapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_list_item_1, labels);
		listView.setAdapter(adapter);
		initListViewListener();
	}

	@Override
	protected void onListItemClick(AdapterView<?> l, View v, int position, long id) {
		new NavigationManager(getActivity()).openTab(items.get(position));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.shop_list;
	}
}
