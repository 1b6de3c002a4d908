/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is not served: an ad server with
 * nothing to show, so every request ends in "no fill". Only the members the project calls.
 */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

/** A banner slot that stays empty (GONE). */
public class PublisherAdView extends View {
    private AdListener adListener;

    public PublisherAdView(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public void setAdSizes(AdSize... adSizes) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(PublisherAdRequest request) {
        AdRequest.answerNoFill(adListener);
    }

    public void destroy() {
        adListener = null;
    }
}
