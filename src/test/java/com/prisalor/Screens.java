/*
 * The test driver shared by all test classes. launch starts StubBackend, empties the shopping cart
 * singleton and sets up the launcher. next builds the activity most recently recorded as started.
 * settle lets the main looper run while background threads work. describe and rows turn a view
 * tree into a string for assertions. State lives in Robolectric's application and in singletons,
 * so every test begins with launch before calling next.
 */
package com.prisalor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.StubBackend;

import com.prisalor.fragments.shoppingcart.ShoppingCart;
import com.prisalor.layout.views.MainView;

/** Drives the app as Android would: the stand-in servers, the launcher and each screen it starts. */
public class Screens {

	/** Starts MainView as Android starts the launcher, on a new process's empty cart. */
	public static ActivityController<MainView> launch(String appCode) throws Exception {
		// Only the first call in the JVM binds ports 80 and 443; later calls return at once.
		StubBackend.start();
		// The cart is a process-wide singleton, so its tables are cleared to give each test the
		// empty cart a fresh process would have.
		ShoppingCart cart = ShoppingCart.getInstance();
		cart.getCategoryTable().clear();
		cart.getProductsTable().clear();
		cart.getCheckoutProducts().clear();
		cart.getCategoryProductsTbl().clear();
		// setup() takes the activity through create, start and resume.
		ActivityController<MainView> main = Robolectric.buildActivity(MainView.class, new Intent().putExtra("APPCODE", appCode)).setup();
		// Gives the launcher time to fetch its data and start the first screen.
		settle(1000);
		return main;
	}

	/** The activity started last, created and resumed; null when none was started. */
	@SuppressWarnings("unchecked")
	public static ActivityController<Activity> next() throws Exception {
		// A short settle first lets queued UI work record the start.
		settle(50);
		// Robolectric records started activities instead of running them; this takes one record
		// off and gives null once none is left.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null) {
			return null;
		}
		// The class comes from the intent's component, so only explicit intents can be followed.
		ActivityController<Activity> screen = Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
		settle(500);
		return screen;
	}

	/** Runs the UI thread while background work goes on. */
	public static void settle(long millis) throws InterruptedException {
		// Idles, then sleeps 20 ms between rounds, so background threads get real time and
		// whatever they post is run; settle(50) idles about three times.
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	public static String rows(Activity screen) {
		return describe(screen.findViewById(android.R.id.list));
	}

	/** What a screen shows: its texts (* when selected) and its lists' rows. */
	public static String describe(View view) {
		if (view instanceof AdapterView) {
			Adapter adapter = ((AdapterView<?>) view).getAdapter();
			StringBuilder rows = new StringBuilder("[");
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				// Each row is shown through its item's toString; an empty list or one without an
				// adapter gives "[] ".
				rows.append(i == 0 ? "" : " | ").append(adapter.getItem(i));
			}
			return rows + "] ";
		} else if (view instanceof TextView) {
			return "'" + ((TextView) view).getText() + (view.isSelected() ? "'* " : "' ");
		}
		StringBuilder texts = new StringBuilder();
		// Recurses into groups in child order; a view that is neither a group, a list nor a text
		// gives an empty string.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts.append(describe(((ViewGroup) view).getChildAt(i)));
		}
		return texts.toString();
	}
}
