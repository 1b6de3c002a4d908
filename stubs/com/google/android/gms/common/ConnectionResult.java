/*
 * Stand-in for Google Play services (com.google.android.gms), which needs the Play services app that no
 * machine here has. Only the members the project calls.
 */
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
