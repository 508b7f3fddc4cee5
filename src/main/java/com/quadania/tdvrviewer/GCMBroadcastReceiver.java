/*
 * Turns each incoming Google Cloud Messaging broadcast into a system notification that opens
 * MainActivity when tapped. onReceive stores the context in mContext, classifies the intent with
 * getMessageType and builds the text, then sendNotification posts it. sendNotification relies on
 * mContext being set first. Every notification uses the same ID, so a new one replaces the one
 * already shown.
 */
package com.quadania.tdvrviewer;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GCMBroadcastReceiver extends BroadcastReceiver {
	public static final int NOTIFICATION_ID = 1;
	private NotificationManager mNotifcationManager;
	NotificationCompat.Builder builder;
	Context mContext;

	@Override
	public void onReceive(Context context, Intent intent) {
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
		mContext = context;
		String messageType = gcm.getMessageType(intent);
		if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
			sendNotification("Send Error: " + intent.getExtras().toString());
		} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
				.equals(messageType)) {
			sendNotification("Deleted Message on server: "
					+ intent.getExtras().toString());
		} else {
			// For any other message type, the text comes from the string form of the intent's
			// "message" extra.
			sendNotification(intent.getExtras().get("message").toString());
		}
		setResultCode(Activity.RESULT_OK);
	}

	private void sendNotification(String msg) {
		mNotifcationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0,
				new Intent(mContext, MainActivity.class), 0);
		// The vibration pattern alternates off and on times in milliseconds: wait 1000, vibrate
		// 500, wait 1000, vibrate 500.
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				mContext)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle("TDVRViewer Notification")
				.setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
				.setSound(
						RingtoneManager
								.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
				.setVibrate(new long[] { 1000, 500, 1000, 500 })
				.setContentText(msg);

		mBuilder.setContentIntent(contentIntent);
		mNotifcationManager.notify(NOTIFICATION_ID, mBuilder.build());
	}
}
