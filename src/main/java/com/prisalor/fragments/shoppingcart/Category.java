/*
 * A shop category. It keeps Object's identity equality, so XMLUtils reuses one instance per name
 * from the cart's category table for contains checks to work.
 */
package com.prisalor.fragments.shoppingcart;

public class Category {

	private String catId;
	private String catName;

	public String getCatId() {
		return catId;
	}

	public void setCatId(String catId) {
		this.catId = catId;
	}

	public String getCatName() {
		return catName;
	}

	public void setCatName(String catName) {
		this.catName = catName;
	}

	/** What the category list shows. */
	@Override
	public String toString() {
		return catName;
	}
}
