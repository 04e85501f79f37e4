/*
 * Shows the messages for the host's tab id as plain text rows, fetched through
 * MessagesService.getMessages; when they can't be read, the list is empty.
 */
package com.prisalor.fragments.single;

import android.widget.ArrayAdapter;

import com.prisalor.api.MessagesService;
import com.prisalor.fragments.CommonListFragment;
import com.prisalor.layout.R;

/**
 * The messages tab: the tab's messages from the backend.
 */
public class MessagesFragment extends CommonListFragment<String> {

	@Override
	protected void loadData() {
		items = MessagesService.getMessages(getHoldActivity().getTabId());
		adapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_list_item_1, items);
		listView.setAdapter(adapter);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.shop_list;
	}
}
