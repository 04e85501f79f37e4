/*
 * A shop product. It keeps identity equality, and the cart's products table, keyed by name, hands
 * out one shared instance per name, so a product listed under two categories is the same object in
 * both.
 */
package com.prisalor.fragments.shoppingcart;

public class Product {

	private String productCode;
	private String productName;
	private float productPrice;
	private String imageUrl;
	private String smallImageUrl;
	private String productDescription;
	/**
	 * False until XMLUtils.updateFeaturedProductsProperties finds the product in a featured
	 * export; nothing shown clears it.
	 */
	private boolean featured;

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public float getProductPrice() {
		return productPrice;
	}

	public void setProductPrice(float productPrice) {
		this.productPrice = productPrice;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setSmallImageUrl(String smallImageUrl) {
		this.smallImageUrl = smallImageUrl;
	}

	public void setProductDescription(String productDescription) {
		this.productDescription = productDescription;
	}

	public boolean isFeatured() {
		return featured;
	}

	public void setFeatured(boolean featured) {
		this.featured = featured;
	}
}
