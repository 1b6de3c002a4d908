/*
 * Stand-in for Google Play services (com.google.android.gms), which needs the Play services app that no
 * machine here has. Only the members the project calls.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

/** Topic subscriptions of this install's token, kept in memory. */
public class GcmPubSub {
    private static final Set<String> SUBSCRIPTIONS = new HashSet<>();

    public static GcmPubSub getInstance(Context context) {
        return new GcmPubSub();
    }

    public void subscribe(String registrationToken, String topic, Bundle extras) {
        synchronized (SUBSCRIPTIONS) {
            SUBSCRIPTIONS.add(registrationToken + topic);
        }
    }
}
