/*
 * Entry point for the app. JSON ad data goes into an AdsProvider, which answers per-navigation
 * lookups for video and display ads. showDisplayAds hands the display ads found to a
 * DisplayAdsPresenter, which loads them one after another as banners or interstitials.
 */
package com.veldevik.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.veldevik.ads.model.DisplayAd;
import com.veldevik.ads.model.VideoAd;

import java.util.List;

public class AdsManager {

    private AdsProvider adsProvider;
    private DisplayAdsPresenter displayAdsPresenter;

    /**
     * displayAdMaxDelayInMillis becomes the presenter's offset, the delay after which a shown
     * banner is destroyed.
     */
    public AdsManager(int displayAdMaxDelayInMillis, boolean isTablet, boolean debugMode) {
        this.adsProvider = new AdsProvider(isTablet);
        this.displayAdsPresenter = new DisplayAdsPresenter(displayAdMaxDelayInMillis,  debugMode);
    }

    public void setOffset(int value) {
        displayAdsPresenter.setOffset(value);
    }

    public void setBannerView(RelativeLayout view) {
        displayAdsPresenter.setBannerContainer(view);
    }

    public void setAdsData(String jsonObject, boolean isPropagation) {
        adsProvider.setAdsData(jsonObject, isPropagation);
    }

    public List<VideoAd> getVideoAds(String navigationId, boolean excludePropagation) {
        return adsProvider.getVideoAds(navigationId, excludePropagation);
    }

    public List<DisplayAd> getDisplayAds(String navigationId) {
        return adsProvider.getDisplayAds(navigationId);
    }

    public void showDisplayAds(String navigationId, Activity activity) {
        List<DisplayAd> ads = getDisplayAds(navigationId);
        // Nothing is shown when the section has no valid display ads; getDisplayAds returns an
        // empty list rather than null.
        if (!ads.isEmpty())
            displayAdsPresenter.showAds(ads, activity);
    }

}
