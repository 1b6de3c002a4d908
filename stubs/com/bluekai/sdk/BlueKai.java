/*
 * Stand-in for the BlueKai SDK, which is not served. Only the members the project calls; it logs each
 * set of phints it would send.
 */
package com.bluekai.sdk;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.Map;

public final class BlueKai {
    private static BlueKai instance;

    private final String siteId;
    private final String origin;
    private final String appVersion;

    private BlueKai(String siteId, String origin, String appVersion) {
        this.siteId = siteId;
        this.origin = origin;
        this.appVersion = appVersion;
    }

    public static synchronized BlueKai getInstance(Activity activity, String siteId, String origin) {
        String appVersion = null;
        try {
            appVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("BlueKai", e);
        }
        instance = new BlueKai(siteId, origin, appVersion);
        return instance;
    }

    public static synchronized BlueKai getInstance() {
        return instance;
    }

    public String getAppVersion() {
        return appVersion;
    }

    /**
     * Only logs the site id, origin and phints; the BlueKai SDK sends the phints to its servers.
     */
    public void put(Map<String, String> phints) {
        Log.i("BlueKai", siteId + " from " + origin + ": " + phints);
    }
}
