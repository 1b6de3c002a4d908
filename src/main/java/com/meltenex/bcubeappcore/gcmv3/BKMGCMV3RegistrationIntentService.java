package com.meltenex.bcubeappcore.gcmv3;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

/**
 * An IntentService handles one intent at a time on a worker thread. It fetches the token, passes
 * it to sendRegistrationToServer, subscribes to topics, records the outcome and always broadcasts
 * completion.
 */
public class BKMGCMV3RegistrationIntentService extends IntentService {

	private static final String TAG = "RegIntentService";
	private static final String[] TOPICS = {"global"};

	public BKMGCMV3RegistrationIntentService() {
		super(TAG);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

		// Any exception, including an IOException from getToken or subscribe, lands in the catch
		// and records false.
		try {
			// In the (unlikely) event that multiple refresh operations occur simultaneously,
			// ensure that they are processed sequentially.
			synchronized (TAG) {
				// Initially this call goes out to the network to retrieve the token, subsequent calls
				// are local. The Sender ID comes from the data source.
				InstanceID instanceID = InstanceID.getInstance(this);
				// The sender id comes from the BKMGCMV3 data source. If none is set, the
				// NullPointerException is caught below as a failed attempt.
				String token = instanceID.getToken(BKMGCMV3.getInstance().getDataSource().getGCMSenderId(), GoogleCloudMessaging.INSTANCE_ID_SCOPE,
						null);
				// Reaching the end of this block marks the token as sent, even when
				// sendRegistrationToServer skipped the request or returned before the server
				// replied.
				Log.i(TAG, "GCM Registration Token received");

				// non-GCM
				sendRegistrationToServer(token);

				// Subscribe to topic channels
				subscribeTopics(token);

				// You should store a boolean that indicates whether the generated token has been
				// sent to your server. If the boolean is false, send the token to your server,
				// otherwise your server should have already received the token.
				sharedPreferences.edit().putBoolean(BKMGCMV3QuickStartPreferences.BKM_SENT_TOKEN_TO_SERVER, true).apply();
			}
		} catch (Exception e) {
			// Storing false lets a later attempt tell that the token still has to be sent.
			Log.d(TAG, "[" + BKMGCMV3RegistrationIntentService.class.getName() + "] Failed to complete token refresh", e);
			// If an exception happens while fetching the new token or updating our registration data
			// on a third-party server, this ensures that we'll attempt the update at a later time.
			sharedPreferences.edit().putBoolean(BKMGCMV3QuickStartPreferences.BKM_SENT_TOKEN_TO_SERVER, false).apply();
		}
		// Notify UI that registration has completed.
		Intent registrationComplete = new Intent(BKMGCMV3QuickStartPreferences.BKM_REGISTRATION_COMPLETE);
		// Sent after success and failure alike, so receivers must read BKM_SENT_TOKEN_TO_SERVER to
		// learn the result.
		LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
	}

	/**
	 * Persist registration to bcube app core server.
	 *
	 * Modify this method to associate the user's GCM registration token with any server-side account
	 * maintained by your application.
	 *
	 * @param token The new token.
	 */
	protected void sendRegistrationToServer(String token) {
		// Add custom implementation, as needed.
	}

	/**
	 * Subscribe to any GCM topics of interest, as defined by the TOPICS constant.
	 *
	 * @param token GCM token
	 * @throws IOException if unable to reach the GCM PubSub service
	 */
	protected void subscribeTopics(String token) throws IOException {
		for (String topic : TOPICS) {
			GcmPubSub pubSub = GcmPubSub.getInstance(this);
			// Subscribes to "/topics/global". A failure on any topic skips the remaining ones and
			// fails the whole attempt.
			pubSub.subscribe(token, "/topics/" + topic, null);
		}
	}
}
