/*
 * Holds shop state for the whole process: category and product lookup tables keyed by name, an
 * integer per checkout key, the selected store, and per-category product lists. The getters hand
 * out the live maps, so callers such as the parsers and fragments change them in place.
 */
package com.prisalor.fragments.shoppingcart;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class ShoppingCart {

	private static ShoppingCart instance;

	private Store store;

	private ShoppingCart() {}

	/**
	 * Hashtable rejects null keys and values, so putting a category or product whose name parsed
	 * as null throws NullPointerException.
	 */
	private Map<String, Category> categoryTable = new Hashtable<String, Category>();
	private Map<String, Product> productsTable = new Hashtable<String, Product>();

	private Map<String, Integer> checkoutProducts = new Hashtable<String, Integer>();

	private Map<String, List<Product>> categoryProductsTbl = new Hashtable<String,List<Product>>();
	
	/**
	 * Created on the first call and shared afterwards, so state survives between fragments until
	 * the process ends.
	 */
	public static ShoppingCart getInstance() {

		if (instance == null) {
			
			instance = new ShoppingCart();
		}

		return instance;

	}

	public Map<String, Category> getCategoryTable() {
		return categoryTable;
	}

	public Map<String, Product> getProductsTable() {
		return productsTable;
	}

	public void setProductsTable(Hashtable<String, Product> productsTable) {
		this.productsTable = productsTable;
	}

	public Map<String, Integer> getCheckoutProducts() {
		return checkoutProducts;
	}

	public void setCheckoutProducts(Hashtable<String, Integer> checkoutProducts) {
		this.checkoutProducts = checkoutProducts;
	}

	public Store getStore() {
		return store;
	}

	public void setStore(Store store) {
		this.store = store;
	}

	public Map<String, List<Product>> getCategoryProductsTbl() {
		return categoryProductsTbl;
	}

	
}
