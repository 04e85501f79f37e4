/*
 * Base for list screens. onCreateView inflates the subclass layout without a parent, finds the
 * list in initViews and then calls loadData, so listView and root are ready inside loadData.
 * Subclasses that want taps call initListViewListener, which forwards item clicks to
 * onListItemClick.
 */
package com.prisalor.fragments;

import java.util.ArrayList;
import java.util.List;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.prisalor.activities.SingleFragmentActivity;
import com.prisalor.api.CachingManager;

/**
 * A screen with a list: its layout holds the list as android.R.id.list.
 */
public abstract class CommonListFragment<T> extends Fragment {

	protected ViewGroup root;
	/**
	 * Starts empty; subclasses may replace it with their own list.
	 */
	protected List<T> items = new ArrayList<T>();
	protected BaseAdapter adapter;
	protected ListView listView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = (ViewGroup) inflater.inflate(getLayoutId(), null);
		initViews(root);
		loadData();
		return root;
	}

	protected void initViews(ViewGroup root) {
		listView = root.findViewById(android.R.id.list);
	}

	protected abstract void loadData();

	protected abstract int getLayoutId();

	/**
	 * Does nothing unless overridden.
	 */
	protected void onListItemClick(AdapterView<?> l, View v, int position, long id) {
	}

	protected void initListViewListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onListItemClick(parent, view, position, id);
			}
		});
	}

	protected SingleFragmentActivity getHoldActivity() {
		// Assumes the host is SingleFragmentActivity; any other host makes this cast throw
		// ClassCastException.
		return (SingleFragmentActivity) getActivity();
	}

	protected CachingManager cacher() {
		return CachingManager.instance();
	}

	protected Context getApplicationContext() {
		return getActivity().getApplicationContext();
	}

	protected T getWrappedItem(T item, List<T> list) {
		// Returns the item unchanged and ignores the list.
		return item;
	}
}
