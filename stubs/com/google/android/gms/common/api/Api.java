/*
 * Stand-in for Google Play services (com.google.android.gms), which needs the Play services app that no
 * machine here has. Only the members the project calls.
 */
package com.google.android.gms.common.api;

/** A Play services API that a client can be built with. */
public final class Api {
    public Api(String name) {
    }
}
