/*
 * String keys and values shared by the ad parser and the lookup. They cover the field names read
 * from each ad's JSON, the server names that choose DisplayAd or VideoAd, the "all" wildcard
 * accepted for server, OS and device, and the device and OS values a lookup searches with.
 */
package com.veldevik.ads;

public class AdsConstants {
    // ADS KEYS
    public static final String AD_ID = "adid";
    public static final String AD_SERVER = "adserver";
    /**
     * AdsBuilder reads this field from each ad object to choose the Ad subclass.
     */
    public static final String AD_TYPE = "adsType";
    public static final String AD_DEVICE = "device";
    public static final String AD_OS = "so";

    // ADS KEYS ON INNER ITEM
    public static final String DISPLAY_AD_DOMAIN= "domain";
    public static final String DISPLAY_AD_PAGE_NAME = "pageName";
    public static final String DISPLAY_AD_POSITION = "position";
    public static final String DISPLAY_AD_TYPE = "type";
    public static final String VIDEO_AD_DOMAIN = "domain";
    public static final String VIDEO_AD_CATEGORY = "category";
    public static final String VIDEO_AD_POSTROLL = "postroll";
    public static final String VIDEO_AD_PREROLL = "preroll";
    public static final String VIDEO_AD_TAGS = "metadataTags";
    public static final String VIDEO_AD_INSERTION_POINT = "insertionPoint";

    // ALL
    public static final String ALL_SERVERS = "all";
    public static final String ALL_OS = "all";
    public static final String ALL_DEVICES = "all";

    // AD SERVER TYPES
    public static final String DISPLAY_ADS_SERVER = "realmedia";
    public static final String VIDEO_ADS_SERVER = "google-ima";

    // Ads sections constants
    public static final String ADS_PROPAGATION = "propagation";
    /**
     * Only ads with this propagation value are taken from parent sections; an ad with no
     * propagation value is treated as having it.
     */
    public static final String PROPAGATION = "true";
    public static final String ADS_OS = "SO";
    public static final String ADS_DEVICE = "device";

    // DEVICE TYPES
    public static final String TABLET = "tablet";
    public static final String MOBILE = "mobile";

    // OS TYPES
    public static final String ANDROID_OS = "android";
}
