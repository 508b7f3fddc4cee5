/*
 * Robolectric tests cover push registration, which starts when the list screen opens, and the
 * receiver that turns push broadcasts into a notification. The first test routes AsyncTasks to a
 * PausedExecutorService so it can count the tasks each list start queues. It then reads the stored
 * id, app version and expiry from the "MainActivity" preferences file. push() sends an ordered
 * RECEIVE broadcast and returns the text of the notification posted under
 * GCMBroadcastReceiver.NOTIFICATION_ID.
 */
package com.quadania.tdvrviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Push registration at start, and push messages turned into notifications. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void startRegistersOnceAndKeepsTheIdUntilItExpires() {
		PausedExecutorService background = new PausedExecutorService();
		// Queued tasks wait until runAll(), which returns how many tasks it ran.
		ShadowPausedAsyncTask.overrideExecutor(background);
		SharedPreferences prefs = app.getSharedPreferences("MainActivity", Context.MODE_PRIVATE);

		Ui.list();
		// The first start queues exactly one registration task, and Ui.idle then lets its result
		// reach the main thread.
		assertEquals(1, background.runAll());
		Ui.idle();
		String id = prefs.getString("registration_id", "");
		assertTrue(id, id.startsWith("com.quadania.tdvrviewer:YOUR_GCM_SENDER_ID:"));
		assertEquals(1, prefs.getInt("appVersion", 0));
		// A week is 7 × 24 × 3600 × 1000 = 604,800,000 ms; the stored expiry must be within one
		// minute of now plus a week.
		long week = 7L * 24 * 3600 * 1000;
		long expiry = prefs.getLong("onServerExpirationonTimeMs", 0);
		assertTrue(Math.abs(expiry - System.currentTimeMillis() - week) < 60000);

		Ui.list();
		// With a stored id that has not expired, a second start queues nothing and MainActivity
		// hands out the stored id.
		assertEquals(0, background.runAll());
		assertEquals(id, MainActivity.get_param_gcm_regID());

		// Moving the expiry 1 ms into the past forces the next start to register again and store a
		// different id.
		prefs.edit().putLong("onServerExpirationonTimeMs", System.currentTimeMillis() - 1).commit();
		Ui.list();
		assertEquals(1, background.runAll());
		assertNotEquals(id, prefs.getString("registration_id", ""));
	}

	private String push(String type, String message) {
		// The category must be the app's package for the broadcast to reach the receiver. When
		// type is null, message_type is left out, so the message counts as an ordinary one.
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName());
		if (type != null) {
			intent.putExtra("message_type", type);
		}
		intent.putExtra("message", message);
		app.sendOrderedBroadcast(intent, null);
		Ui.idle();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(GCMBroadcastReceiver.NOTIFICATION_ID);
		assertEquals("TDVRViewer Notification", n.extras.getString(Notification.EXTRA_TITLE));
		return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}

	@Test
	public void aPushMessagePostsTheNotificationThatOpensTheList() throws Exception {
		// An ordinary message becomes the notification text as it is, while the send_error and
		// deleted_messages types show a prefix followed by a dump of the extras bundle.
		assertEquals("Motion on CH05", push(null, "Motion on CH05"));
		assertTrue(push("send_error", "x").startsWith("Send Error: Bundle["));
		assertTrue(push("deleted_messages", "x").startsWith("Deleted Message on server: Bundle["));

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Sending the notification's content intent opens the list screen.
		shadowOf(nm).getNotification(GCMBroadcastReceiver.NOTIFICATION_ID).contentIntent.send();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
	}
}
