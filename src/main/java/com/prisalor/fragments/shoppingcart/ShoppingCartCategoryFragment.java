/*
 * Shows shop categories in a pull-to-refresh list with a search box and a cart badge. On first
 * load, when the cart has no categories, it downloads store info asynchronously and, depending on
 * the first store's name, either parses an XML feed in pages or fetches JSON categories and
 * products. Later loads rebuild the list from the cart's category table with no network request.
 * The background ParseTask fills categoryItemsCache, and RefreshTask merges that cache into items
 * and rebinds the adapter. Tapping a category passes its products to the next screen through the
 * static productsList field.
 */
package com.prisalor.fragments.shoppingcart;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prisalor.activities.SingleFragmentActivity;
import com.prisalor.api.AppHttpUtils;
import com.prisalor.api.AsyncCallback;
import com.prisalor.fragments.CommonListFragment;
import com.prisalor.layout.R;
import com.prisalor.widgets.PullToRefreshListView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ShoppingCartCategoryFragment extends CommonListFragment<Category> implements View.OnClickListener, PullToRefreshListView.OnRefreshListener {

	/**
	 * Points at the cart's own map, so products parsed here persist in the singleton and are
	 * reused on later visits.
	 */
	private Map<String, List<Product>> categoryProducts;
	/**
	 * Static handoff read by the products screen; it is set just before that activity starts.
	 */
	public static List<Product> productsList;
	private String volusionStoreUrlString;

	private ShoppingCart cart;
	private EditText filterText;
	/**
	 * Chooses whether click positions index the adapter's original list or its filtered list.
	 */
	private boolean isListFiltered;

	private List<Store> stores;
	private Store currentStore;

	/**
	 * Filled by the full background parse and merged into items by RefreshTask.
	 */
	private List<Category> categoryItemsCache;
	
	/**
	 * Size of the first page parsed in the callback; the rest is fetched by ParseTask with no
	 * limit.
	 */
	private int RESULT_LIMIT = 25;

	private ParseTask parseTask;

	/**
	 * Set to true when ParseTask starts its background work and back to false in onPostExecute, so
	 * fetchMoreResult does not start a second parse meanwhile.
	 */
	private boolean updateListThreadRunning;
	private String tabId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		root = (ViewGroup) inflater.inflate(getLayoutId(), null);
		
	    initViews(root);
	    
		TextView cartCounterTextView = root.findViewById(R.id.cart_counter_text);
		cartCounterTextView.setOnClickListener(this);
		ImageView cartImage = root.findViewById(R.id.cart_image);
		cartImage.setOnClickListener(this);

		// Must be assigned before loadData, which reads the category table and the cart's product
		// map.
		cart = ShoppingCart.getInstance();

		filterText = root.findViewById(R.id.shop_category_search_box);
		categoryProducts = cart.getCategoryProductsTbl();
		categoryItemsCache=new ArrayList<Category>();
		loadData();



		return root;
	}
	
	@Override
	protected void loadData() {
		// The tab id comes from the launching intent and goes into every backend URL built below.
		tabId = getHoldActivity().getIntent().getStringExtra("TAB_SPECIAL_ID");
		
		AsyncCallback<String>  storeCategoryParserCallback = new AsyncCallback<String>() {
		
			@Override
			public void onResult(String result) {
				stores = JSONUtils.parseStoreInfoList(result);
				if (stores.size() > 0) {
					currentStore = stores.get(0);
					cart.setStore(currentStore);

					if (currentStore.getStoreName().equalsIgnoreCase("Volusion")) {
						volusionStoreUrlString=String.format("https://%s/net/WebService.aspx?Login=%s&EncryptedPassword=%s&EDI_Name=Generic/all_Products", currentStore.getDomain(), currentStore.getApikey(), currentStore.getApiSecret());
						// Only the first RESULT_LIMIT categories are parsed here, with no cache;
						// fetchMoreResult then loads the remainder in the background.
						items=XMLUtils.parseVolusionStoreCategoryList(volusionStoreUrlString,categoryProducts,RESULT_LIMIT,null);

						plugListView();
						getHoldActivity().stopProgressBar();
						fetchMoreResult();
					}

					else if (currentStore.getStoreName().equalsIgnoreCase("MyCart")) {
						// The URL is "" when the reply lacked it, so no download is tried; a
						// downloaded drawable is stored on the store and reused on later loads.
						if (currentStore.getBackgroundURL().length() != 0) {

							try {
								if (cart.getStore().getBackgroundURL().length() != 0) {
									if (currentStore.getBackgroundDrawable() == null) {
										URL url = new URL(currentStore.getBackgroundURL());
										// Any failure while fetching or decoding the image is
										// caught below and the list keeps its default background.
										Drawable d = Drawable.createFromStream((InputStream) url.getContent(), "src");

										currentStore.setBackgroundDrawable(d);
										listView.setBackgroundDrawable(d);
									}

									else {
										listView.setBackgroundDrawable(currentStore.getBackgroundDrawable());
									}
								}

							}
							catch (Exception e) {
								e.printStackTrace();
							}
						}
						String customStoreCategoriesUrlString = String.format("http://shop-backend.example/iphone/cart_get_category.php?app_code=%s&tab_id=%s", cacher().getAppCode(), tabId);
						// Categories must be fetched first because the product parse loops over
						// the categories this call registers in the cart.
						items = JSONUtils.parseCustomCartCategoryList(customStoreCategoriesUrlString);
						JSONUtils.parseCustomCartProductList(cacher().getAppCode(), tabId, categoryProducts);
						plugListView();
						
						((PullToRefreshListView) listView).removeUpdateFooter();	

						getHoldActivity().stopProgressBar();
					}

				}
			}
		};
		
		
		
		// An empty table means nothing has loaded yet in this process; otherwise the cached
		// categories are shown, in the Hashtable's iteration order rather than the server's.
		if (cart.getCategoryTable().isEmpty()) {
			getHoldActivity().showProgressBar();
			AppHttpUtils.executeGetRequest("https://shop-backend.example/iphone/cart_get_stores.php?app_code="+cacher().getAppCode()+"&tab_id=" + tabId, storeCategoryParserCallback);
		}

		else {
			Collection<Category> categories = cart.getCategoryTable().values();
			items=new ArrayList<Category>();
			Iterator<Category> iterator=categories.iterator();
			while (iterator.hasNext()) {
				items.add(iterator.next());
			}
			plugListView();
			((PullToRefreshListView) listView).removeUpdateFooter();
		}

	}

	private void updateVolusionFeaturedProductsProperties() {
		if (currentStore.getStoreName().equalsIgnoreCase("Volusion")) {
			String urlString = String.format("https://%s/net/WebService.aspx?Login=%s&EncryptedPassword=%s&EDI_Name=Generic/featured_Products", currentStore.getDomain(), currentStore.getApikey(), currentStore.getApiSecret());
			XMLUtils.updateFeaturedProductsProperties(urlString);
		}

	}

	@Override
	protected void onListItemClick(AdapterView<?> l, View v, int position, long id) {

	    String catName;
	    if (!isListFiltered) {
	      // The adapter positions refer to the filtered list while search text is present, so the
	      // same row index can map to different categories.
	      catName = ((ShoppingCartCategoryAdapter) adapter).getOriginalItems().get(position).getCatName();
	    } else {
	      catName = ((ShoppingCartCategoryAdapter) adapter).getFilteredItems().get(position).getCatName();
	    }
	      
		Intent intent = new Intent(getApplicationContext(), SingleFragmentActivity.class);
		intent.putExtra("TAB_UNIQUE_ID", getHoldActivity().getTabId());
		intent.putExtra("TAB_LABEL", catName);
		intent.putExtra("TAB_FRAGMENT", "SHOPPPING_CART_PRODUCTS");

		// A category with no product list, for example one whose product request failed, opens
		// nothing.
		List<Product> productsList = categoryProducts.get(catName);
		if (productsList != null) {
			ShoppingCartCategoryFragment.productsList = productsList;
			startActivity(intent);
		}

		
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.shop_category_list;
	}

	/**
	 * Wraps each item through getWrappedItem, then builds the adapter and listeners on the first
	 * call or replaces the adapter's contents and cloned copy on later calls. An empty item list
	 * leaves the current adapter untouched.
	 */
	private void plugListView() {
		if (!items.isEmpty()) {
			List<Category> categoriesList = new ArrayList<Category>();
			for (Category item : items) {
				categoriesList.add(getWrappedItem(item, categoriesList));
			}
			if (adapter == null) {
				adapter = new ShoppingCartCategoryAdapter(getApplicationContext(), categoriesList);
				listView.setAdapter(adapter);
				listView.setTextFilterEnabled(true);
				initListViewListener();
			    ((PullToRefreshListView) listView).setOnRefreshListener(this);
				listView.requestFocus();
			} else {
			  ((ShoppingCartCategoryAdapter) adapter).clear();
			  for (Category cat : categoriesList) {
			    ((ShoppingCartCategoryAdapter) adapter).add(cat);
			  }
			  ((ShoppingCartCategoryAdapter) adapter).notifyDataSetChanged();
			  ((ShoppingCartCategoryAdapter) adapter).cloneItems(categoriesList);
			}
		}
      initSearchFilter();
	}
	
	private void initSearchFilter() {
      filterText.addTextChangedListener(filterTextWatcher);
	}

	private TextWatcher filterTextWatcher = new TextWatcher() {

      public void afterTextChanged(Editable s) {
      }

      public void beforeTextChanged(CharSequence s, int start, int count,
          int after) {
      }

      // Empty text marks the list as unfiltered, so clicks go back to using positions in the
      // original list.
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        ((Filterable) adapter).getFilter().filter(s);
        adapter.notifyDataSetChanged();
        if (s == null || s.length() == 0) {
          isListFiltered = false;
        } else {
          isListFiltered = true;
        }
      }

    };
	    
	@Override
	public void onResume() {
		super.onResume();
		TextView tv = getHoldActivity().findViewById(R.id.cart_counter_text);
		// The badge counts distinct keys in the checkout map; clearing the search text also resets
		// isListFiltered through the watcher.
		tv.setText(String.valueOf(cart.getCheckoutProducts().size()));
		filterText.setText("");
	}

	public void onClick(View v) {

		int clickedId = v.getId();

		if (clickedId == R.id.cart_image) {
			showCheckOutActivity();
		}
		else if (clickedId == R.id.cart_counter_text) {
			
			showCheckOutActivity();

		}
	}

	private void showCheckOutActivity() {
		// Checkout opens only when the map has at least one entry; otherwise a short message is
		// shown.
		if (cart.getCheckoutProducts().size() > 0) {
			Intent intent = new Intent(getApplicationContext(), SingleFragmentActivity.class);
			intent.putExtra("TAB_UNIQUE_ID", getHoldActivity().getTabId());
			intent.putExtra("TAB_LABEL", "Checkout");
			intent.putExtra("TAB_FRAGMENT", "SHOPPING_CART_CHECKOUT");
			startActivity(intent);
		}

		else
			Toast.makeText(getHoldActivity(), "Your cart is Empty", Toast.LENGTH_SHORT).show();
	}

	private void fetchMoreResult() {
		// Starts ParseTask only when XMLUtils reports more data, no parse is running, and the
		// store takes the XML branch.
		if (XMLUtils.volusionStorelistHaveMoreData && !updateListThreadRunning && currentStore.getStoreName().equalsIgnoreCase("Volusion")) {
			parseTask = new ParseTask();
			parseTask.execute("");
		}
	}

	@Override
	public void onRefresh() {
		new RefreshTask().execute("");
	}
	
	/**
	 * Sleeps about two seconds off the main thread, then on the main thread adds cached categories
	 * not already in items, clears the search, and rebinds the list.
	 */
	private class RefreshTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				
			}
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			for (int i=0;i<categoryItemsCache.size();i++){
				// Matching uses contains, so a category already in items is only skipped when
				// equals treats the two objects as equal.
				if (!items.contains(categoryItemsCache.get(i)))
					items.add(categoryItemsCache.get(i));
			}
			filterText.setText("");
		    adapter.notifyDataSetChanged();
		    // Selects the second-to-last row, so with 10 rows the list moves to index 8.
		    listView.setSelection(adapter.getCount() - 2);
			plugListView();
			((PullToRefreshListView) listView).onRefreshComplete();
		}
	}

	private class ParseTask extends AsyncTask<String, Void, List<Category>> {

		@Override
		protected List<Category> doInBackground(String... urls) {

			updateListThreadRunning = true;
			System.out.println("parse thread started");
			// Integer.MAX_VALUE removes the page limit, and passing categoryItemsCache makes the
			// parser collect categories there for RefreshTask.
			return XMLUtils.parseVolusionStoreCategoryList(volusionStoreUrlString, categoryProducts,Integer.MAX_VALUE,categoryItemsCache);
		}

		@Override
		protected void onPostExecute(final List<Category> resultItems) {
			// Clears the running flag, updates the featured product data, then starts a
			// RefreshTask so the cached categories appear in the list.
			updateListThreadRunning = false;
			updateVolusionFeaturedProductsProperties();
			new RefreshTask().execute("");
			((PullToRefreshListView) listView).removeUpdateFooter();

		}

	}
}
