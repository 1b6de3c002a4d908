/*
 * Stores parsed ad sections and answers lookups for the ads matching a navigation id, server,
 * device and OS. setAdsData builds a section map from JSON and files it under "live" or "section",
 * and each lookup picks one of those maps to search. A search finds the group by its
 * "nav_"-prefixed or plain id and keeps the ads whose fields match. When nothing matches, it walks
 * up parent ids, accepting only propagating ads from ancestors. If the whole chain yields nothing,
 * the search repeats from the id "default".
 */
package com.veldevik.ads;

import com.veldevik.ads.model.Ad;
import com.veldevik.ads.model.AdGroup;
import com.veldevik.ads.model.DisplayAd;
import com.veldevik.ads.model.VideoAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

class AdsProvider {
    private final String DEFAULT_PREFFIX = "nav_";
    private final String SECTION_KEY = "section"; // Default
    private final String LIVE_KEY = "live";
    private final String DEFAULT_VALUE = "default";
    /**
     * Keyed by "live" or "section"; each value maps section keys to the groups AdsBuilder
     * produced.
     */
    private HashMap<String, HashMap<String, AdGroup>> ads;
    boolean isTablet;

    public AdsProvider(boolean isTablet) {
        this.ads = new HashMap<>();
        this.isTablet = isTablet;
    }

    public void setIsTablet(boolean isTablet) {
        this.isTablet = isTablet;
    }

    public List<DisplayAd> getDisplayAds(String navigationId) {
        // Unlike getVideoAds, a null navigationId is not mapped to "default" here, so it yields an
        // empty list; display ads are always looked up in the "section" map.
        List<Ad> ads = getAds(navigationId, AdsConstants.DISPLAY_ADS_SERVER,false);
        List<DisplayAd> displayAds = new ArrayList<>();
        
        for (Ad ad : ads) {
            // Filters again by class and validity, since the search matched only string fields.
            if (ad instanceof DisplayAd && ad.isValidAd())
                displayAds.add((DisplayAd) ad);
        }
        
        return displayAds;
    }
    
    public List<VideoAd> getVideoAds(String navigationId, boolean excludePropagation) {
        String realNavId = navigationId == null ? DEFAULT_VALUE : navigationId;

        List<Ad> ads = getAds(realNavId, AdsConstants.VIDEO_ADS_SERVER, excludePropagation);
        List<VideoAd> videoAds = new ArrayList<>();
        
        for (Ad ad : ads) {
            if (ad instanceof VideoAd && ad.isValidAd())
               videoAds.add((VideoAd) ad);
        }
        
        return videoAds;
    }
    
    private List<Ad> getAds(String adId, String adServer, boolean excludePropagation) {
        ArrayList<Ad> results = new ArrayList<Ad>();

        if(adId == null) {
            return results;
        }

        HashMap<String, String> searchData = new HashMap<String, String>();

        searchData.put(AdsConstants.AD_ID, adId);
        searchData.put(AdsConstants.AD_SERVER, adServer);
        // The device value comes from the tablet flag, so ads targeted only at the other form
        // factor are filtered out.
        searchData.put(AdsConstants.AD_DEVICE, isTablet ? AdsConstants.TABLET : AdsConstants.MOBILE);
        searchData.put(AdsConstants.AD_OS, AdsConstants.ANDROID_OS);

        List<Ad> creatives = getCreatives(searchData, excludePropagation);
        
        // Example: if "nav_5" and its parents give no ads, the lookup reruns with id "default",
        // and that second result, possibly empty, is returned as is.
        if(creatives != null && creatives.size() > 0) { return creatives; }

        // Si no hay creativos para una sección determinada, obtenemos los creativos "almacenados" por defecto.
        searchData.put(AdsConstants.AD_ID, "default");
        creatives = getCreatives(searchData, excludePropagation);

        return creatives;
    }

    private List<Ad> getCreatives(HashMap<String, String> searchData, boolean excludePropagation) {
        ArrayList<Ad> results = new ArrayList<Ad>();

        if(searchData == null || !searchData.containsKey(AdsConstants.AD_ID) || !searchData.containsKey(AdsConstants.AD_DEVICE) || !searchData.containsKey(AdsConstants.AD_SERVER)) {
            return results;
        }

        String adsKey;
        // excludePropagation selects the "live" map, otherwise the "section" map, the same key
        // choice setAdsData uses when storing.
        if (excludePropagation)
            adsKey = LIVE_KEY;
        else
            adsKey = SECTION_KEY;
        
        HashMap<String, AdGroup> adsForKey = ads.get(adsKey);

        if(adsForKey == null || adsForKey.size() == 0) {
            return results;
        }

        // The first level is searched with treeSearch true, so the requested section's own ads
        // count whatever their propagation value.
        return getCreatives(searchData, adsForKey, true);
    }
    
    /**
     * Searches one section map, starting at searchData's id. Recursive calls into parent groups
     * pass treeSearch false, where only ads whose propagation is "true" or absent are kept.
     * searchData is changed in place: its id is overwritten with each parent id visited, so
     * callers see the last visited id afterwards.
     */
    private List<Ad> getCreatives(HashMap<String, String> searchData, HashMap<String, AdGroup> source, boolean treeSearch) {
        ArrayList<Ad> results = new ArrayList<Ad>();

        if(searchData == null || source == null || source.size() == 0) {
            return results;
        }

        String id = searchData.get(AdsConstants.AD_ID);
        String server = searchData.get(AdsConstants.AD_SERVER);
        String os = searchData.get(AdsConstants.AD_OS);

        if(os == null) {
            os = AdsConstants.ANDROID_OS; // Default os
        }

        String device = searchData.get(AdsConstants.AD_DEVICE);

        if(id == null || server == null) {
            return results;
        }

        AdGroup ads = getCreativesForId(source, id);

        // An unknown id ends the search with nothing; parents are followed only from groups that
        // exist.
        if (ads == null) { return results; }
        
        // A group built from an empty ads array has no list, so its parent is searched instead.
        if(ads.mAds == null) {
            if (ads.mParentNavigationId != null) { // no hemos encontrado en el árbol y hay que buscar en el padre
                searchData.put(AdsConstants.AD_ID, ads.mParentNavigationId);
                return getCreatives(searchData, source, false);
            } else {
                return results;
            }
        }

        Iterator<Ad> iterator = ads.mAds.iterator();

        while (iterator.hasNext()) {
            Ad ad = iterator.next();

            if(!ad.isValidAd()) { continue; }

            // Server, OS and device must each equal the ad's field ignoring case, or the ad's
            // field must be "all"; a request for "tablet" keeps ads marked "tablet" or "all" and
            // drops "mobile".
            if(!isValidFieldForAd(server, ad.getAdsType(), AdsConstants.ALL_SERVERS)) { continue; }
            if(!isValidFieldForAd(os, ad.getAdsSO(), AdsConstants.ALL_OS)) { continue; }
            if(!isValidFieldForAd(device, ad.getAdsDevice(), AdsConstants.ALL_DEVICES)) { continue; }

            String propagation = ad.getAdsPropagation();
            if (propagation == null)
                propagation = AdsConstants.PROPAGATION;
            
            if (treeSearch || propagation.equalsIgnoreCase(AdsConstants.PROPAGATION))
                results.add(ad);
        }

        // Si no hemos encontrado ad's en este árbol del json (this.ads) pero tenemos ad padre, hacemos busqueda recursiva con los datos del padre.
        if(results.size() == 0 && ads.mParentNavigationId != null) {
            searchData.put(AdsConstants.AD_ID, ads.mParentNavigationId);
            return getCreatives(searchData, source, false);
        }

        return results;
    }

    private AdGroup getCreativesForId(HashMap<String, AdGroup> creatives, String navigationId) {
        // The "nav_"-prefixed key wins: for id "12" the group "nav_12" is used even when "12" also
        // exists.
        AdGroup results = creatives.get(DEFAULT_PREFFIX + navigationId);

        if(results == null) {
            results = creatives.get(navigationId);
        }

        return results;
    }

    private boolean isValidFieldForAd(String check, String match, String matchAll) {
        // A missing ad field never matches, even against a null request; "all" is checked before
        // the requested value.
        if(match == null) { return false; }

        if(match.equalsIgnoreCase(matchAll)) { return true; }

        if(check == null) { return false; }

        if(check.equalsIgnoreCase(match)) {
            return true;
        }

        return false;
    }

    /**
     * isPropagation stores under "live", otherwise under "section", matching the map that lookups
     * read through excludePropagation.
     */
    public void setAdsData(String jsonObject, boolean isPropagation) {
        
        String key;
        if (isPropagation)
            key = LIVE_KEY;
        else
            key = SECTION_KEY;
        
        buildAdsInfoWithDataInSection(jsonObject, key);
    }

    private void buildAdsInfoWithDataInSection(String jsonObject, String key) {
        if(jsonObject == null || key == null) { return; }

        AdsBuilder adsBuilder = new AdsBuilder();
        adsBuilder.append(jsonObject);
        
        HashMap<String, AdGroup> adsInfo = null;
        try {
            adsInfo = adsBuilder.build();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A failed or empty build keeps whatever was stored earlier under this key; a successful
        // build replaces that whole map.
        if (adsInfo == null) { return; }

        ads.put(key, adsInfo);
    }
    
}
