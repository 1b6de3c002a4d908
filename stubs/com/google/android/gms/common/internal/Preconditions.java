/*
 * Stand-in for Google Play services (com.google.android.gms), which needs the Play services app that no
 * machine here has. Only the members the project calls.
 */
package com.google.android.gms.common.internal;

public final class Preconditions {
    private Preconditions() {
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }
}
