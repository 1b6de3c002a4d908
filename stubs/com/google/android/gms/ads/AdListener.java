/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is not served: an ad server with
 * nothing to show, so every request ends in "no fill". Only the members the project calls.
 */
package com.google.android.gms.ads;

public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
