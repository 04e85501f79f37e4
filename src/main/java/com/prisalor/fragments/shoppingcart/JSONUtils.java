/*
 * Fetches shop data from a backend over HTTP POST and turns the JSON replies into Category,
 * Product and Store objects, registering categories and products in the shared ShoppingCart
 * singleton as it goes. Category parsing must run before product parsing, because the product pass
 * loops over the category names that the category pass stored in the cart's category table and
 * sends one request per category id. Store parsing works on a reply string that was already
 * downloaded. Each method catches its exceptions and prints the stack trace, so a failure yields
 * whatever was gathered up to that point.
 */
package com.prisalor.fragments.shoppingcart;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JSONUtils {

	/**
	 * Fetched once when the class loads, so every parse call fills the same cart tables that the
	 * fragments read.
	 */
	private static ShoppingCart cart = ShoppingCart.getInstance();

	private static final String CATEGORIES = "Catagories";
	private static final String CATEGORY_ID = "catid";
	private static final String CATEGORY_NAME = "catname";

	private static final String PRODUCTS = "Products";
	private static final String PRODUCT_CODE = "product_id";
	private static final String PRODUCT_NAME = "product_name";
	private static final String PRODUCT_PRICE = "product_prize";
	private static final String PRODUCT_IMAGE = "product_image";
	private static final String PRODUCT_DESCRIPTION = "product_Description";
	private static final String RESPONSE = "response";
	private static final String STORE_NAME = "store_name";
	private static final String API_SECRET = "api_secret";
	private static final String API_KEY = "api_key";
	private static final String STORE_DOMAIN = "base_domain";

	private static final String BACKGROUND = "background";
	
	private static final String PAYMENT_GATEWAYS = "PaymentGateways";
	private static final String APPLICATION_ID = "pgateway_applicationID";
	private static final String GATEWAY_USERNAME = "pgateway_username";
	private static final String GATEWAY_PASSWORD = "pgateway_password";
	private static final String GATEWAY_SIGNATURE = "pgateway_signature";
	private static final String MERCHANT_ID = "merchant_id";
	private static final String MERCHANT_KEY = "merchant_key";

	/**
	 * Reads the whole reply body line by line, parses it, and expects an object holding a response
	 * object with a category array. Every entry goes into the returned list, but the cart table
	 * keeps only the first category seen per name. On a network error, a missing key or a
	 * malformed reply, the list built so far is returned, which may be empty.
	 */
	public static List<Category> parseCustomCartCategoryList(String customStoreUrlString) {
		List<Category> categories = new ArrayList<Category>();

		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(customStoreUrlString);
			HttpResponse httpResponse = httpclient.execute(httppost);
			HttpEntity entity = httpResponse.getEntity();
			InputStream inputStream = entity.getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			inputStream.close();

			// A reply whose top-level value is not a JSON object throws ClassCastException here;
			// the generic catch below absorbs it.
			JSONObject jsonObject = (JSONObject) new JSONTokener(sb.toString()).nextValue();
			JSONObject response = jsonObject.getJSONObject(RESPONSE);
			JSONArray categoriesJsonArray = response.getJSONArray(CATEGORIES);

			if (categoriesJsonArray.length() != 0) {

				for (int i = 0; i < categoriesJsonArray.length(); i++) {

					JSONObject jsonObj = categoriesJsonArray.getJSONObject(i);
					Category cat = new Category();
					cat.setCatId(getValue(jsonObj, CATEGORY_ID));
					String catname = getValue(jsonObj, CATEGORY_NAME);
					cat.setCatName(catname);
					categories.add(cat);

					// First one wins: a later category with the same name stays in the returned
					// list but does not replace the table entry that the product pass iterates.
					if (!cart.getCategoryTable().containsKey(catname)) {

						cart.getCategoryTable().put(catname, cat);
					}
				}

			}

		} catch (Exception e) {
			System.out.println("Exception Parsing Custome Type Shopping Cart Categories");
			e.printStackTrace();
		}
		return categories;
	}

	/**
	 * Returns the string form of any value, so a number 12 comes back as "12"; a missing key gives
	 * null, while a JSON null comes back as the text "null".
	 */
	private static String getValue(JSONObject obj, String key) throws JSONException {

		return obj.has(key) ? obj.get(key).toString() : null;

	}

	/**
	 * Sends one request per category name currently in the cart table, using that category's id in
	 * the query. Each product is stored in the cart's product table under its name, so a later
	 * product with the same name overwrites the earlier one. It is also appended to the caller's
	 * map under the category name. An exception ends only the current category; the loop goes on
	 * with the next one.
	 */
	public static void parseCustomCartProductList(String appCode, String tabId, Map<String, List<Product>> categoryProducts) {

		Set<String> catKeys = cart.getCategoryTable().keySet();

		for (String catName : catKeys) {

			String customStoreProductsUrlString = String.format("http://shop-backend.example/iphone/cart_get_product.php?app_code=%s&tab_id=%s&cat_id=%s", appCode, tabId, cart.getCategoryTable().get(catName).getCatId());
			try {
				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost(customStoreProductsUrlString);
				HttpResponse httpResponse = httpclient.execute(httppost);
				HttpEntity entity = httpResponse.getEntity();
				InputStream inputStream = entity.getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
				StringBuilder sb = new StringBuilder();
				String line;

				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
				inputStream.close();

				JSONObject jsonObject = (JSONObject) new JSONTokener(sb.toString()).nextValue();
				JSONObject response = jsonObject.getJSONObject(RESPONSE);
				JSONArray productsJsonArray = response.getJSONArray(PRODUCTS);

				if (productsJsonArray.length() != 0) {

					for (int i = 0; i < productsJsonArray.length(); i++) {
						JSONObject jsonObj = productsJsonArray.getJSONObject(i);

						Product product = new Product();

						product.setProductCode(getValue(jsonObj, PRODUCT_CODE));
						String productName = getValue(jsonObj, PRODUCT_NAME);
						product.setProductName(productName);
						// A missing or non-numeric price throws here (parseFloat of null or of bad
						// text), which drops the rest of this category's products; "12.50" becomes
						// 12.5f.
						product.setProductPrice(Float.parseFloat(getValue(jsonObj, PRODUCT_PRICE)));
						String imageUrl = getValue(jsonObj, PRODUCT_IMAGE);
						// Relative image paths are prefixed with the backend host, so "/img/a.png"
						// becomes the host followed by "/img/a.png"; a missing image key gives
						// null and throws here.
						if (!imageUrl.startsWith("http")) {
							imageUrl = "http://www.shop-backend.example" + imageUrl;
						}
						product.setImageUrl(imageUrl);
						product.setSmallImageUrl(imageUrl);
						product.setProductDescription(getValue(jsonObj, PRODUCT_DESCRIPTION));
						cart.getProductsTable().put(productName, product);

						// Creates the category's list on its first product, so categories with no
						// products never get a key.
						if (categoryProducts.get(catName) == null) {

							ArrayList<Product> catProducts = new ArrayList<Product>();
							categoryProducts.put(catName, catProducts);

						}
						categoryProducts.get(catName).add(product);
					}

				}
			} catch (Exception e) {
				e.printStackTrace();

			}
		}

	}

	/**
	 * Expects a response object holding a store array and a payment gateway array; the first
	 * gateway entry supplies the payment fields for every store. Only JSONException is caught, so
	 * a top-level value that is not an object raises ClassCastException to the caller.
	 */
	public static ArrayList<Store> parseStoreInfoList(String data) {
		ArrayList<Store> storeList = new ArrayList<Store>();

		try {
			JSONObject object = (JSONObject) new JSONTokener(data).nextValue();
			JSONObject response = object.getJSONObject(RESPONSE);
			JSONArray storeJsonArray = response.getJSONArray("Stores");
			// An empty gateway array makes this throw JSONException before the loop, so an empty
			// list is returned even when stores are present.
			JSONObject paypalObject = response.getJSONArray(PAYMENT_GATEWAYS).getJSONObject(0);
			for (int i = 0; i < storeJsonArray.length(); i++) {
				JSONObject jsonObj = storeJsonArray.getJSONObject(i);
				Store storeObj = new Store();
				storeObj.setStoreName(getValue(jsonObj, STORE_NAME));
	
				storeObj.setApiSecret(getValue(jsonObj, API_SECRET));
				storeObj.setApikey(getValue(jsonObj, API_KEY));
				storeObj.setDomain(getValue(jsonObj, STORE_DOMAIN));

				// Read from the top-level object rather than from the store entry, so every store
				// gets the same value; optString yields "" when the key is absent, never null,
				// which the fragment's length check depends on.
				storeObj.setBackgroundURL(object.optString(BACKGROUND));

				// paypal parser
				storeObj.setPaypalApplicationID(getValue(paypalObject, APPLICATION_ID));
				storeObj.setPaypalUsername(getValue(paypalObject, GATEWAY_USERNAME));
				storeObj.setPaypalPassword(getValue(paypalObject, GATEWAY_PASSWORD));
				storeObj.setPaypalSignature(getValue(paypalObject, GATEWAY_SIGNATURE));

				storeObj.setGoogleCheckoutMerchantID(getValue(paypalObject, MERCHANT_ID));
				storeObj.setGoogleCheckoutMerchantKey(getValue(paypalObject, MERCHANT_KEY));

				storeList.add(storeObj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return storeList;
	}

}
