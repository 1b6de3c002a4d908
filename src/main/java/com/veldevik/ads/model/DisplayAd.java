package com.veldevik.ads.model;

import com.veldevik.ads.AdsConstants;

/**
 * A display ad ("realmedia"): a banner or interstitial for an ad unit (its page name), targeted
 * by its position.
 */
public class DisplayAd extends Ad {

    public enum Type {
        INTERSTITIAL, BANNER
    }

    /**
     * Valid only when adsType is "realmedia" (any letter case) and the page name, position and a
     * known type are all there.
     */
    @Override
    public boolean isValidAd() {
        return AdsConstants.DISPLAY_ADS_SERVER.equalsIgnoreCase(getAdsType())
                && getPageName() != null && getTargetValue() != null && getType() != null;
    }

    public String getPageName() {
        return get(AdsConstants.DISPLAY_AD_PAGE_NAME);
    }

    /** "interstitial" or "banner" (any letter case), else null. */
    public Type getType() {
        String type = get(AdsConstants.DISPLAY_AD_TYPE);
        for (Type value : Type.values()) {
            if (value.name().equalsIgnoreCase(type)) {
                return value;
            }
        }
        return null;
    }

    public String getTargetKey() {
        return AdsConstants.DISPLAY_AD_POSITION;
    }

    public String getTargetValue() {
        return get(AdsConstants.DISPLAY_AD_POSITION);
    }
}
