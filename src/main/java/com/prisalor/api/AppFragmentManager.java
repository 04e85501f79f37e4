/*
 * Maps a controller name from an intent to a new fragment instance, with a fresh instance on every
 * call.
 */
package com.prisalor.api;

import android.app.Fragment;
import android.content.Intent;

import com.prisalor.fragments.shoppingcart.ShoppingCartCategoryFragment;
import com.prisalor.fragments.shoppingcart.ShoppingCartCheckoutFragment;
import com.prisalor.fragments.shoppingcart.ShoppingCartProductsFragment;
import com.prisalor.fragments.single.MessagesFragment;
import com.prisalor.fragments.single.MoreFragment;

public class AppFragmentManager {

	/**
	 * @return the screen for the intent's TAB_FRAGMENT, or null when the app has none
	 */
	public static Fragment getFragmentByController(Intent intent) {
		final String controller = intent.getStringExtra("TAB_FRAGMENT");
		// Matching ignores case, so MORE and More both give a MoreFragment; a missing extra is
		// null, which equalsIgnoreCase never matches, so it falls through to null.
		if ("ShoppingCartViewController".equalsIgnoreCase(controller)) {
			return new ShoppingCartCategoryFragment();
		} else if ("SHOPPPING_CART_PRODUCTS".equalsIgnoreCase(controller)) {
			return new ShoppingCartProductsFragment();
		} else if ("SHOPPING_CART_CHECKOUT".equalsIgnoreCase(controller)) {
			return new ShoppingCartCheckoutFragment();
		} else if ("messagesviewcontroller".equalsIgnoreCase(controller)) {
			return new MessagesFragment();
		} else if ("more".equalsIgnoreCase(controller)) {
			return new MoreFragment();
		}
		// Callers must check for null; SingleFragmentActivity then adds nothing.
		return null;
	}
}
