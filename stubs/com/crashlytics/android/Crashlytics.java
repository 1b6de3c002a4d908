/*
 * Stand-in for Crashlytics (Fabric), which is not served. Only the members the project calls.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    public static Crashlytics getInstance() {
        return Fabric.getKit(Crashlytics.class);
    }

    @Override
    public String getVersion() {
        return "2.0-stand-in";
    }
}
