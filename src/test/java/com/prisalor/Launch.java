/*
 * Runs the app for the code given in the app system property, demo by default. It prints every
 * screen it reaches, then the latest toast, so the flow can be checked by reading the output.
 */
package com.prisalor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;

import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app for -Dapp=CODE against the stand-ins and prints what each screen it reaches shows.
 * Not a test: it asserts nothing, and `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void run() throws Exception {
		Screens.launch(System.getProperty("app", "demo"));
		// Each next() builds the activity that the previous screen started, so the loop follows
		// the chain of launches until a screen starts none.
		for (ActivityController<Activity> screen = Screens.next(); screen != null; screen = Screens.next()) {
			// Gives background loading three seconds before the screen's views are described.
			Screens.settle(3000);
			System.out.println(screen.get().getClass().getSimpleName() + ": " + Screens.describe(screen.get().getWindow().getDecorView()));
		}
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
	}
}
