/*
 * Reads product exports from a URL as XML and fills the shared cart's category and product tables,
 * reusing entries by name so the same objects recur across calls. The category parse also fills a
 * caller's map from category name to products and an optional cache list, and sets a static flag
 * when the limit cut off categories. Any failure is printed and ends the parse early, keeping what
 * was gathered.
 */
package com.prisalor.fragments.shoppingcart;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads a Volusion store's product export: one Products element a product, with its category.
 */
public class XMLUtils {

	/**
	 * Reset to false at each category parse; set to true when the limit leaves out at least one
	 * category.
	 */
	public static boolean volusionStorelistHaveMoreData;

	/**
	 * @return the first categories of the export, at most limit; with a cache list, every category also goes there
	 */
	public static List<Category> parseVolusionStoreCategoryList(String url, Map<String, List<Product>> categoryProducts, int limit, List<Category> cache) {
		ShoppingCart cart = ShoppingCart.getInstance();
		List<Category> categories = new ArrayList<Category>();
		volusionStorelistHaveMoreData = false;
		try {
			NodeList nodes = readProducts(url);
			for (int i = 0; i < nodes.getLength(); i++) {
				Element node = (Element) nodes.item(i);
				String catName = text(node, "CategoryName");
				Category category = cart.getCategoryTable().get(catName);
				if (category == null) {
					category = new Category();
					category.setCatId(text(node, "CategoryID"));
					category.setCatName(catName);
				}
				// contains works by identity, which holds because each category came from the
				// table or is put into it. Example with limit 2 and categories A, B, C in order: A
				// and B are returned, the flag turns true, and rows of C skip by continue and add
				// no products.
				if (!categories.contains(category)) {
					if (categories.size() >= limit) {
						volusionStorelistHaveMoreData = true;
						continue;
					}
					categories.add(category);
					cart.getCategoryTable().put(catName, category);
					if (cache != null && !cache.contains(category)) {
						cache.add(category);
					}
				}
				String productName = text(node, "ProductName");
				Product product = cart.getProductsTable().get(productName);
				if (product == null) {
					product = new Product();
					product.setProductCode(text(node, "ProductCode"));
					product.setProductName(productName);
					// A missing tag or a price that is not a number throws and ends the whole
					// parse.
					product.setProductPrice(Float.parseFloat(text(node, "ProductPrice")));
					cart.getProductsTable().put(productName, product);
				}
				if (categoryProducts.get(catName) == null) {
					categoryProducts.put(catName, new ArrayList<Product>());
				}
				if (!categoryProducts.get(catName).contains(product)) {
					categoryProducts.get(catName).add(product);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return categories;
	}

	/** Flags the products of the featured export. */
	public static void updateFeaturedProductsProperties(String url) {
		try {
			NodeList nodes = readProducts(url);
			for (int i = 0; i < nodes.getLength(); i++) {
				Product product = ShoppingCart.getInstance().getProductsTable().get(text((Element) nodes.item(i), "ProductName"));
				if (product != null) {
					// Only products already in the table are flagged; unknown names are ignored.
					product.setFeatured(true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static NodeList readProducts(String url) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new URL(url).openStream()).getElementsByTagName("Products");
	}

	private static String text(Element element, String tag) {
		// Takes the text of the first matching descendant.
		return element.getElementsByTagName(tag).item(0).getTextContent();
	}
}
