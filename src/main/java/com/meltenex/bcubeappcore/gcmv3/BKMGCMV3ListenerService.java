/*
 * Receives GCM downstream messages and turns each into a system notification. onMessageReceived
 * logs the sender and message text, then sendNotification copies the message, action and datas
 * values from the bundle into a MainActivity intent and shows a notification that opens it when
 * tapped.
 */
package com.meltenex.bcubeappcore.gcmv3;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;
import com.veldevik.ads.R;

import es.veldevik.eltiempohoy.MainActivity;

public class BKMGCMV3ListenerService extends GcmListenerService {

	private static final String TAG = "MyGcmListenerService";
	/**
	 * Shared counter across all messages; each notification takes the current value and then
	 * increments it, so successive notifications get ids 1, 2, 3 and stack rather than replace
	 * each other.
	 */
	public static int NOTIFICATION_ID = 1;

	@Override
	public void onMessageReceived(String from, Bundle data) {
		String message = data.getString(BKMGCMV3.NOTIFICATION_MESSAGE);

		Log.d(TAG, "From: " + from);
		Log.d(TAG, "Message: " + message);

		sendNotification(data);
	}

	// Create and show a simple notification containing the received GCM message.
	protected void sendNotification(Bundle data) {
		Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		// Set the data
		String message = data.getString(BKMGCMV3.NOTIFICATION_MESSAGE);
		String action = data.getString(BKMGCMV3.NOTIFICATION_ACTION);
		String datas = data.getString(BKMGCMV3.NOTIFICATION_VALUES);

		// Set the click event
		Intent notificationIntent = new Intent(this, MainActivity.class);
		// set intent so it does not start a new activity
		notificationIntent.setAction(Intent.ACTION_ATTACH_DATA);
		// CLEAR_TOP finishes any activities above an existing MainActivity instead of starting
		// another above them.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		notificationIntent.putExtra(BKMGCMV3.NOTIFICATION_ACTION, action);
		notificationIntent.putExtra(BKMGCMV3.NOTIFICATION_VALUES, datas);
		// Added before notify increments the counter, so this extra equals the id of the
		// notification being shown.
		notificationIntent.putExtra(BKMGCMV3.NOTIFICATION_ID, NOTIFICATION_ID);
		// The request code is the same constant every time and FLAG_CANCEL_CURRENT is set, so each
		// new pending intent replaces any earlier one with that code.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, BKMGCMV3.NOTIFICATION_DATAS, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

		// Set the notification
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this).setSmallIcon(es.veldevik.eltiempohoy.R.drawable.ic_launcher)
		.setContentTitle(getString(R.string.app_name))
		.setContentText(message)
		.setAutoCancel(true)
		.setSound(soundUri)
		.setContentIntent(pendingIntent)
		.setStyle(new NotificationCompat.BigTextStyle().bigText(message));

		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.notify(NOTIFICATION_ID++ /* ID of notification */, mBuilder.build());
	}
}
