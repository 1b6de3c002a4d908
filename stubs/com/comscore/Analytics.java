/*
 * Stand-in for the comScore Analytics SDK, which is not served. Only the members the project calls; it
 * logs each measurement it would send.
 */
package com.comscore;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class Analytics {
    private static final String TAG = "comScore";
    private static String publisher;

    private Analytics() {
    }

    public static String getVersion() {
        return "5.0-stand-in";
    }

    public static void start(Context context, String c2, String publisherSecret, String appName) {
        publisher = c2 + "/" + appName;
        Log.i(TAG, "start " + publisher);
    }

    public static void notifyViewEvent(Map<String, String> labels) {
        Log.i(TAG, publisher + " view " + labels);
    }

    public static void notifyEnterForeground() {
        Log.i(TAG, publisher + " foreground");
    }

    public static void notifyExitForeground() {
        Log.i(TAG, publisher + " background");
    }
}
