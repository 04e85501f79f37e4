/*
 * Checks what the launcher opens for each kind of app: the only tab's screen, the first tab of the
 * old design, the home screen of the new design, or a toast when there is no data.
 */
package com.prisalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.prisalor.activities.HomeScreenActivity;
import com.prisalor.layout.R;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void singleTabOpensItsScreen() throws Exception {
		Screens.launch("single");
		Activity shop = Screens.next().get();
		assertEquals("ShoppingCartViewController", shop.getIntent().getStringExtra("TAB_FRAGMENT"));
		assertEquals("[Shirts | Shoes | Hats] ", Screens.rows(shop));
		// After the only tab, nothing else is started.
		assertNull(Screens.next());
	}

	@Test
	public void oldDesignOpensFirstTabWithTheTabsItHasScreensFor() throws Exception {
		Screens.launch("demo");
		Activity first = Screens.next().get();
		assertEquals("Shop", first.getIntent().getStringExtra("TAB_LABEL"));
		// The first tab starts out selected in its own bar.
		assertEquals("'Shop'* 'News' 'Store' 'Gifts' 'More' ", Screens.describe(first.findViewById(R.id.bottom_navig_conrol_container)));
	}

	@Test
	public void newDesignOpensHomeScreen() throws Exception {
		Screens.launch("newdesign");
		assertEquals(HomeScreenActivity.class, Screens.next().get().getClass());
	}

	@Test
	public void backendDownToasts() throws Exception {
		// StubBackend has no data for this code and answers with an error, so the launcher toasts
		// and opens no screen.
		Screens.launch("nobody");
		assertEquals("Can't connect to the server", ShadowToast.getTextOfLatestToast());
		assertNull(Screens.next());
	}
}
