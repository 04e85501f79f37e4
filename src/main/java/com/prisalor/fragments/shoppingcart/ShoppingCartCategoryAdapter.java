/*
 * Shows categories by their toString, which is the name. Its filter works against a snapshot taken
 * in cloneItems, so cloneItems must be called again when the full list changes.
 */
package com.prisalor.fragments.shoppingcart;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

/**
 * The category list: its filter keeps the categories whose name holds the typed text.
 */
public class ShoppingCartCategoryAdapter extends ArrayAdapter<Category> {

	private List<Category> originalItems;

	public ShoppingCartCategoryAdapter(Context context, List<Category> items) {
		super(context, android.R.layout.simple_list_item_1, items);
		cloneItems(items);
	}

	public void cloneItems(List<Category> items) {
		originalItems = new ArrayList<Category>(items);
	}

	public List<Category> getOriginalItems() {
		return originalItems;
	}

	public List<Category> getFilteredItems() {
		List<Category> shown = new ArrayList<Category>();
		// Reads the rows shown now, after any filtering.
		for (int i = 0; i < getCount(); i++) {
			shown.add(getItem(i));
		}
		return shown;
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				return new FilterResults();
			}

			/** Filters on the UI thread, against the items as they are when the results come. */
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				final String text = String.valueOf(constraint).toLowerCase();
				// Turning off notify stops clear and each add from redrawing; a single
				// notifyDataSetChanged follows the loop.
				setNotifyOnChange(false);
				clear();
				for (Category category : originalItems) {
					// A case-insensitive substring match: typing sho keeps Shoes and Workshop.
					if (category.getCatName().toLowerCase().contains(text)) {
						add(category);
					}
				}
				notifyDataSetChanged();
			}
		};
	}
}
