/*
 * Tests push messaging under Robolectric against the test server. One test boots to home and polls
 * the server's device list until an entry carries this install's token, then checks the app id and
 * device id registered. Another starts the instance-id listener service directly and waits for the
 * registration to record its result in shared preferences. The last delivers a message before any
 * screen exists and follows the notification's tap intent into the content detail.
 */
package es.veldevik.eltiempohoy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meltenex.bcubeappcore.gcmv3.BKMGCMV3InstanceIDListenerService;
import com.meltenex.bcubeappcore.gcmv3.BKMGCMV3ListenerService;
import com.meltenex.bcubeappcore.gcmv3.BKMGCMV3QuickStartPreferences;
import com.meltenex.bcubeappcore.utils.bkmstreams.BKMInputStream;

import es.veldevik.eltiempohoy.layouts.MDSContentDetailLayout;

import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Fetches the server's list of registered devices and parses it as a JSON array; each call
     * reads it afresh, so polling sees new registrations.
     */
    private static JsonArray registeredDevices() throws Exception {
        String devices = new BKMInputStream(new URL("http://portal.int.forecast-portal.example/bbtmobilenotification/devices.json").openStream()).getTextContent();
        return new JsonParser().parse(devices).getAsJsonArray();
    }

    @Test
    public void afterTheBootTheDeviceRegistersWithThePushApiWhichChecksItsSignature() throws Exception {
        AppHost host = HomeTest.bootToHomeAt(40.42, -3.70, "Madrid");
        // The token is this install's: the registration must carry it.
        String token = com.google.android.gms.iid.InstanceID.getInstance(host.application).getToken("YOUR_GCM_SENDER_ID", "GCM", null);
        // A one-element array lets the lambda below store the match, since a lambda can capture
        // only effectively final locals.
        JsonObject[] device = new JsonObject[1];

        host.runUntil("the registration", () -> {
            try {
                // Scans every entry; if the token appears more than once, the last match is kept.
                for (com.google.gson.JsonElement registered : registeredDevices()) {
                    if (registered.getAsJsonObject().get("token").getAsString().equals(token)) {
                        device[0] = registered.getAsJsonObject();
                    }
                }
                return device[0] != null;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // The registration must carry the configured app key and this device's id.
        assertEquals("YOUR_GCM_APP_KEY", device[0].get("appId").getAsString());
        assertEquals("356938035643809", device[0].get("openUDID").getAsString());
    }

    @Test
    public void aTokenRefreshStartsTheRegistration() throws Exception {
        AppHost host = new AppHost();
        host.application.startService(new Intent("com.google.android.gms.iid.InstanceID").setClass(host.application, BKMGCMV3InstanceIDListenerService.class));
        // Only the registration service records whether the token reached the server.
        host.runUntil("the registration service", () -> android.preference.PreferenceManager.getDefaultSharedPreferences(host.application)
                .contains(BKMGCMV3QuickStartPreferences.BKM_SENT_TOKEN_TO_SERVER));
    }

    @Test
    public void aMessageShowsANotificationWhoseTapOpensItsTargetAfterTheBoot() throws Exception {
        // The host is set up but not launched, so the message arrives while the app has no screen.
        AppHost host = new AppHost().at(40.42, -3.70).tutorialSeen();
        Bundle message = new Bundle();
        message.putString("message", "Aviso por tormentas en Madrid");
        message.putString("action", "open");
        message.putString("datas", "bkm://navigation/content?cid=MDSNWS20261216_0001");
        // The service is built and created by Robolectric, and the notification is read right
        // after delivery with no wait.
        Robolectric.buildService(BKMGCMV3ListenerService.class).create().get().onMessageReceived("push", message);

        NotificationManager notifications = (NotificationManager) host.application.getSystemService(Context.NOTIFICATION_SERVICE);
        // Index 0 is the first notification posted.
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(host.application.getString(R.string.app_name), shadowOf(notification).getContentTitle());
        assertEquals("Aviso por tormentas en Madrid", shadowOf(notification).getContentText());
        assertEquals(R.drawable.ic_launcher, notification.getSmallIcon().getResId());

        // The intent saved in the notification's PendingIntent becomes the host's launch intent,
        // which must boot the app into the content the message's datas route names.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        host.launch(tap).runUntil("the notified content", () -> host.layout() instanceof MDSContentDetailLayout);
        // The last screen the host recorded must still be held.
        assertTrue(host.screens.get(host.screens.size() - 1).get() != null);
    }
}
