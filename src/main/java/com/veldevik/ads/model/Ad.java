package com.veldevik.ads.model;

import com.veldevik.ads.AdsConstants;

import java.util.HashMap;

/**
 * An ad of the ads configuration: its values as read from the JSON, all strings.
 */
public abstract class Ad {

    protected HashMap<String, String> adsInfo;

    public void setAdsInfo(HashMap<String, String> adsInfo) {
        this.adsInfo = adsInfo;
    }

    protected String get(String key) {
        return adsInfo == null ? null : adsInfo.get(key);
    }

    public abstract boolean isValidAd();

    public String getAdsType() {
        return get(AdsConstants.AD_TYPE);
    }

    public String getAdsSO() {
        return get(AdsConstants.ADS_OS);
    }

    public String getAdsDevice() {
        return get(AdsConstants.ADS_DEVICE);
    }

    public String getAdsPropagation() {
        return get(AdsConstants.ADS_PROPAGATION);
    }
}
