package com.veldevik.ads.model;

public class VideoAd extends Ad {

    /**
     * Valid only when adsInfo has adsType "google-ima" (any letter case) and category, domain,
     * metadataTags and insertionPoint are all non-null.
     */
    @Override
    public boolean isValidAd() {
        boolean ret = false;

        if( adsInfo != null ) {
            String adsType = adsInfo.get("adsType");
            if( adsType != null && adsType.equalsIgnoreCase("google-ima")) {
                if (getCategory() != null && getDomain() != null && getMetadataTags() != null && getInsertionPoint() != null) {
                    ret = true;
                }
            }
        }
        return ret;
    }

    public String getDomain() {
        return get("domain");
    }

    public String getCategory() {
        return get("category");
    }

    public String getMetadataTags() {
        return get("metadataTags");
    }

    public String getInsertionPoint() {
        return get("insertionPoint");
    }
}
