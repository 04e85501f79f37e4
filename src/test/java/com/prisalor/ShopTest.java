/*
 * Checks the shop screens against StubBackend's data: category lists and backgrounds, the paged
 * Volusion load, the search filter, pull to refresh, adding products, the cart counter, checkout
 * totals, and the empty-cart toast.
 */
package com.prisalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.prisalor.fragments.shoppingcart.ShoppingCart;
import com.prisalor.layout.R;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

	private static Activity openShop(String appCode) throws Exception {
		Screens.launch(appCode);
		// The first screen the app opens is expected to be the shop.
		return Screens.next().get();
	}

	private static void type(Activity shop, String text) throws Exception {
		((EditText) shop.findViewById(R.id.shop_category_search_box)).setText(text);
		// Gives the filter time to apply before rows are read.
		Screens.settle(200);
	}

	@Test
	public void myCartLoadsCategoriesAndBackground() throws Exception {
		Activity shop = openShop("single");
		assertEquals("[Shirts | Shoes | Hats] ", Screens.rows(shop));
		assertNotNull(shop.findViewById(android.R.id.list).getBackground());
		// The loading dialog was shown and dismissed by the time the categories are listed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void myCartWithoutBackgroundOrTabImageOpens() throws Exception {
		// The gifts app's shop has neither a background nor a tab image, and it must still list
		// its categories.
		assertEquals("[Kites] ", Screens.rows(openShop("gifts")));
	}

	@Test
	public void volusionShowsFirst25ThenTheRestOnceEach() throws Exception {
		Screens.launch("newdesign");
		// The tab buttons are tagged with the tab id as a Long, so 3L picks the tab whose id is 3.
		Screens.next().get().findViewById(R.id.bottom_navig_conrol_container).findViewWithTag(3L).performClick();
		Activity shop = Screens.next().get();
		// Only the first 25 rows are listed before background loading goes on.
		assertEquals(25, ((ListView) shop.findViewById(android.R.id.list)).getCount());
		Screens.settle(3000);
		assertTrue(Screens.rows(shop).endsWith("| Wraps | Scarves] "));
		// After loading, 27 rows remain, so the rest were added once each with no repeats.
		assertEquals(27, ((ListView) shop.findViewById(android.R.id.list)).getCount());
		ShoppingCart cart = ShoppingCart.getInstance();
		// The featured flags come from the featured products export, and a product outside it
		// stays unflagged.
		assertTrue(cart.getProductsTable().get("Tote").isFeatured() && cart.getProductsTable().get("Stole").isFeatured());
		assertFalse(cart.getProductsTable().get("Scarf").isFeatured());
		// assertSame shows that a product listed in two categories is a single shared object.
		assertSame(cart.getCategoryProductsTbl().get("Bags").get(1), cart.getCategoryProductsTbl().get("Scarves").get(0));
	}

	@Test
	public void filterKeepsMatchingNamesAndTapOpensFilteredRow() throws Exception {
		Activity shop = openShop("single");
		// "HA" matches Hats regardless of case.
		type(shop, "HA");
		assertEquals("[Hats] ", Screens.rows(shop));
		((ListView) shop.findViewById(android.R.id.list)).performItemClick(null, 0, 0);
		// Row 0 of the filtered list opens Hats, not Shirts, which is row 0 of the full list.
		Activity products = Screens.next().get();
		assertEquals("Hats", products.getIntent().getStringExtra("TAB_LABEL"));
		assertEquals("[Cap  8.00] ", Screens.rows(products));
		// Clearing the filter brings back every category in order.
		type(shop, "");
		assertEquals("[Shirts | Shoes | Hats] ", Screens.rows(shop));
	}

	@Test
	public void pullAtTopRefreshesAndEnds() throws Exception {
		Activity shop = openShop("single");
		for (int pull = 0; pull < 2; pull++) {
			// Filtering to nothing first makes the full list after the pull a visible proof that
			// the reload happened.
			type(shop, "x");
			assertEquals("[] ", Screens.rows(shop));
			long now = SystemClock.uptimeMillis();
			// Going down at y 10 and lifting at y 400 is a 390-pixel pull, past the 100 needed.
			shop.findViewById(android.R.id.list).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 10, 0));
			shop.findViewById(android.R.id.list).dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, 50, 400, 0));
			// The second pass only refreshes if onRefreshComplete cleared the flag after the
			// first.
			Screens.settle(2500);
			assertEquals("[Shirts | Shoes | Hats] ", Screens.rows(shop));
		}
	}

	@Test
	public void productsGoIntoCartAndCheckout() throws Exception {
		Screens.launch("single");
		ActivityController<Activity> shop = Screens.next();
		((ListView) shop.get().findViewById(android.R.id.list)).performItemClick(null, 0, 0);
		Activity products = Screens.next().get();
		assertEquals("[Red shirt  12.50 | Blue shirt  14.00] ", Screens.rows(products));
		// Taps Blue shirt twice, then Red shirt once.
		for (int position : new int[] { 1, 1, 0 }) {
			((ListView) products.findViewById(android.R.id.list)).performItemClick(null, position, 0);
		}
		// Pausing and resuming the shop makes it read the cart again for its counter.
		shop.pause().resume();
		TextView counter = (TextView) shop.get().findViewById(R.id.cart_counter_text);
		// The counter is 2, the number of different products, not the 3 taps.
		assertEquals("2", counter.getText().toString());
		counter.performClick();
		String checkout = Screens.rows(Screens.next().get());
		// 2 × 14.00 + 12.50 gives 40.50; the rows are passed as the message so a failure shows
		// them.
		assertTrue(checkout, checkout.contains("Blue shirt  x2  14.00") && checkout.contains("Red shirt  x1  12.50") && checkout.endsWith("| Total  40.50] "));
	}

	@Test
	public void emptyCartToastsAndOpensNothing() throws Exception {
		// The shop starts with an empty cart, so tapping the cart image only shows a toast.
		openShop("single").findViewById(R.id.cart_image).performClick();
		assertEquals("Your cart is Empty", ShadowToast.getTextOfLatestToast());
		// No checkout screen was started.
		assertNull(Screens.next());
	}
}
