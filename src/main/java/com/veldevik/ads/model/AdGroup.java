package com.veldevik.ads.model;

import java.util.ArrayList;

/**
 * A section of the ads configuration: its ads, and the section to look in when it has none.
 */
public class AdGroup {
    public String mParentNavigationId;
    public ArrayList<Ad> mAds;
}
