/*
 * Checks that the messages service outlives the launcher, raises a single notification for new
 * messages that opens the messages tab, and is stopped once the first tab screen is destroyed.
 */
package com.prisalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import com.prisalor.api.MessagesService;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	@Test
	public void serviceNotifiesOnceOfNewMessagesAndOpensTheTab() throws Exception {
		// Destroying the launcher must not stop the service it started.
		Screens.launch("demo").destroy();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());
		// The recorded start intent is reused, so the service is built exactly as the launcher
		// asked for it.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// Two start commands, with ids 1 and 2, stand for two polls; the single notification
		// asserted below shows the second poll does not repeat it.
		ServiceController<MessagesService> service = Robolectric.buildService(MessagesService.class, started).create().startCommand(0, 1);
		service.startCommand(0, 2);
		// Lets work the service posts to the main looper run.
		Screens.settle(500);
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(manager).size());
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("News", notification.extras.getString(Notification.EXTRA_TITLE));
		// getSavedIntent gives the intent inside the notification's PendingIntent.
		Intent tab = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals("messagesviewcontroller 2", tab.getStringExtra("TAB_FRAGMENT") + " " + tab.getLongExtra("TAB_UNIQUE_ID", 0));
		ActivityController<Activity> first = Screens.next();
		// The service must stop only when this first tab screen is finished and destroyed, which
		// is checked by comparing components.
		first.get().finish();
		first.destroy();
		assertEquals(started.getComponent(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent());
		// Destroyed here so the service does not carry over into later work in this JVM.
		service.destroy();
	}
}
