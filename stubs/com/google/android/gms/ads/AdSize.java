/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is not served: an ad server with
 * nothing to show, so every request ends in "no fill". Only the members the project calls.
 */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
