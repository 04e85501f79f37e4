/*
 * Chooses the screen to host from the intent's TAB_FRAGMENT extra and adds it to
 * fragment_container. When the intent has no such extra, it first fills the extras from the tab
 * whose id matches navigManager's current selection.
 */
package com.prisalor.activities;

import android.app.Fragment;
import android.os.Bundle;

import com.prisalor.api.AppFragmentManager;
import com.prisalor.api.navigation.NavigationManager;
import com.prisalor.layout.R;
import com.prisalor.layout.views.CommonView;
import com.prisalor.model.Tab;

/**
 * Shows the screen of its intent's TAB_FRAGMENT, or else of the selected tab.
 */
public class SingleFragmentActivity extends CommonView {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!getIntent().hasExtra("TAB_FRAGMENT")) {
			// The loop does not stop at a match, so with duplicate ids the last matching tab wins;
			// with no match the extra stays absent and no fragment is added.
			for (Tab tab : NavigationManager.getTabs()) {
				if (tab.getId() == navigManager.getCurrentTabSelection()) {
					getIntent().putExtra("TAB_FRAGMENT", tab.getViewController()).putExtra("TAB_UNIQUE_ID", tab.getId());
				}
			}
		}
		Fragment fragment = AppFragmentManager.getFragmentByController(getIntent());
		if (fragment != null) {
			getFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.single_fragment;
	}
}
