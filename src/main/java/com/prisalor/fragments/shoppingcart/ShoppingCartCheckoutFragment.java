/*
 * Lists one row per cart line with the product name, count and unit price, then a total row.
 * Prices come from the cart's products table by name.
 */
package com.prisalor.fragments.shoppingcart;

import java.util.Map;

import android.widget.ArrayAdapter;

import com.prisalor.fragments.CommonListFragment;
import com.prisalor.layout.R;

/**
 * The cart's lines (name, count, price) and the total.
 */
public class ShoppingCartCheckoutFragment extends CommonListFragment<String> {

	@Override
	protected void loadData() {
		ShoppingCart cart = ShoppingCart.getInstance();
		float total = 0;
		for (Map.Entry<String, Integer> line : cart.getCheckoutProducts().entrySet()) {
			float price = cart.getProductsTable().get(line.getKey()).getProductPrice();
			items.add(String.format("%s  x%d  %.2f", line.getKey(), line.getValue(), price));
			// Example: a unit price of 2.50 with a count of 3 adds 7.50 to the total.
			total += price * line.getValue();
		}
		items.add(String.format("Total  %.2f", total));
		adapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_list_item_1, items);
		listView.setAdapter(adapter);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.shop_list;
	}
}
