/*
 * Shows the products of ShoppingCartCategoryFragment.productsList as text rows with name, price
 * and a featured mark. Row positions match items, so a tap finds its product by position.
 */
package com.prisalor.fragments.shoppingcart;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.prisalor.fragments.CommonListFragment;
import com.prisalor.layout.R;

/**
 * The products of the category opened in the shop: a tap puts one more of a product in the cart.
 */
public class ShoppingCartProductsFragment extends CommonListFragment<Product> {

	@Override
	protected void loadData() {
		items = ShoppingCartCategoryFragment.productsList;
		List<String> rows = new ArrayList<String>();
		for (Product product : items) {
			rows.add(String.format("%s  %.2f%s", product.getProductName(), product.getProductPrice(), product.isFeatured() ? "  (featured)" : ""));
		}
		adapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_list_item_1, rows);
		listView.setAdapter(adapter);
		initListViewListener();
	}

	@Override
	protected void onListItemClick(AdapterView<?> l, View v, int position, long id) {
		Map<String, Integer> checkoutProducts = ShoppingCart.getInstance().getCheckoutProducts();
		String name = items.get(position).getProductName();
		// Counts are keyed by product name, the same key checkout uses for prices: the first tap
		// stores 1 and each later tap adds 1.
		checkoutProducts.put(name, checkoutProducts.containsKey(name) ? checkoutProducts.get(name) + 1 : 1);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.shop_list;
	}
}
