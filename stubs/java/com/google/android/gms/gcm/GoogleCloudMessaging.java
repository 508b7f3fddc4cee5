/*
 * Stand-in for Google Play services' GoogleCloudMessaging, which no registry here serves. It
 * holds only the members that the app calls. No push server can be reached: register() makes a
 * registration id for this app and sender on the phone, send() only logs the upstream message, and
 * getMessageType() reads the type that a delivered intent carries.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
	public static final String MESSAGE_TYPE_MESSAGE = "gcm";
	public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
	public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

	private final Context context;

	private GoogleCloudMessaging(Context context) {
		this.context = context;
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context.getApplicationContext());
	}

	public String register(String... senderIds) throws IOException {
		if (senderIds == null || senderIds.length == 0) {
			throw new IOException("MISSING_SENDER");
		}
		return context.getPackageName() + ":" + String.join(",", senderIds) + ":" + UUID.randomUUID();
	}

	public void send(String to, String msgId, Bundle data) throws IOException {
		if (to == null || msgId == null) {
			throw new IOException("INVALID_PARAMETERS");
		}
		Log.i("GCM", "upstream message " + msgId + " to " + to + ": " + data);
	}

	public String getMessageType(Intent intent) {
		String type = intent.getStringExtra("message_type");
		return type != null ? type : MESSAGE_TYPE_MESSAGE;
	}
}
