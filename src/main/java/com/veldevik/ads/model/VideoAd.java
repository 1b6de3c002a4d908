/*
 * Represents a video ad whose fields are read by key through the inherited get, and accepts it
 * only when its type entry names the video ad server and all four video fields are present.
 */
package com.veldevik.ads.model;

import com.veldevik.ads.AdsConstants;

public class VideoAd extends Ad {

    @Override
    public boolean isValidAd() {
        boolean ret = false;

        if( adsInfo != null ) {
            String adsType = adsInfo.get(AdsConstants.AD_TYPE);
            // The match ignores letter case, and a missing type entry leaves the ad invalid.
            if( adsType != null && adsType.equalsIgnoreCase(AdsConstants.VIDEO_ADS_SERVER)) {
                if (getCategory() != null && getDomain() != null && getMetadataTags() != null && getInsertionPoint() != null) {
                    ret = true;
                }
            }
        }
        return ret;
    }

    public String getDomain() {
        return get(AdsConstants.VIDEO_AD_DOMAIN);
    }

    public String getCategory() {
        return get(AdsConstants.VIDEO_AD_CATEGORY);
    }

    public String getMetadataTags() {
        return get(AdsConstants.VIDEO_AD_TAGS);
    }

    public String getInsertionPoint() {
        return get(AdsConstants.VIDEO_AD_INSERTION_POINT);
    }
}
