/*
 * Runs one background thread per service instance. Every minute the thread fetches one tab's
 * messages and, when any message is new to this instance, posts a notification that opens the
 * messages screen for that tab. The thread starts on the first start command and is interrupted
 * when the service is destroyed. The messages screen also calls getMessages directly.
 */
package com.prisalor.api;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.prisalor.activities.SingleFragmentActivity;
import com.prisalor.layout.R;

/**
 * Checks the messages tab now and then, and posts a notification when there are messages it has not shown.
 */
public class MessagesService extends Service {

	/**
	 * Pause between checks in milliseconds; 60000 is one minute.
	 */
	private static final long CHECK_PERIOD = 60000;

	/**
	 * Messages already notified, kept only in memory, so a new service instance notifies them
	 * again.
	 */
	private final Set<String> shownMessages = new HashSet<String>();
	private Thread checker;

	/** The tab's messages from the backend; none when it can't be read. */
	public static List<String> getMessages(long tabId) {
		List<String> messages = new ArrayList<String>();
		try {
			// A failed request or bad JSON ends in the catch, which returns whatever was read so
			// far.
			JSONArray array = new JSONArray(AppHttpUtils.executeGetSyncRequest("http://www.appbuilder.example/iphone/messages.php?app_code="
					+ CachingManager.instance().getAppCode() + "&tab_id=" + tabId));
			for (int i = 0; i < array.length(); i++) {
				messages.add(array.getString(i));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return messages;
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
		// Later start commands are ignored, so the thread keeps the tab id and label of the first
		// intent.
		if (checker == null) {
			checker = new Thread() {
				@Override
				public void run() {
					try {
						while (!isInterrupted()) {
							checkMessages(intent.getLongExtra("TAB_UNIQUE_ID", -1), intent.getStringExtra("TAB_LABEL"));
							sleep(CHECK_PERIOD);
						}
					} catch (InterruptedException e) {
						// stopped
					}
				}
			};
			checker.start();
		}
		return START_STICKY;
	}

	private void checkMessages(long tabId, String label) {
		List<String> messages = getMessages(tabId);
		// addAll is true when at least one message is new. The notification then shows the last
		// message in the list, which need not be a new one. Its id is the tab id, so a later
		// notification for the same tab replaces the earlier one.
		if (shownMessages.addAll(messages)) {
			Intent tabIntent = new Intent(this, SingleFragmentActivity.class);
			tabIntent.putExtra("TAB_FRAGMENT", "messagesviewcontroller");
			tabIntent.putExtra("TAB_UNIQUE_ID", tabId);
			tabIntent.putExtra("TAB_LABEL", label);
			Notification notification = new Notification.Builder(this).setSmallIcon(R.drawable.header).setContentTitle(label)
					.setContentText(messages.get(messages.size() - 1)).setAutoCancel(true)
					.setContentIntent(PendingIntent.getActivity(this, 0, tabIntent, PendingIntent.FLAG_IMMUTABLE)).build();
			((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify((int) tabId, notification);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (checker != null) {
			checker.interrupt();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
