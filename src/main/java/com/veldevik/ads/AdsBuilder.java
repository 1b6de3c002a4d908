/*
 * Parses a JSON document of ad sections into a map from section key to AdGroup. The JSON is stored
 * by append and read by build. Each top-level key names a section whose "ads" array holds flat
 * objects of string fields, and the adsType field of each object turns it into a DisplayAd or a
 * VideoAd. Sections without a parent id get "default" as their parent, except the section keyed
 * "default". build returns null rather than an empty map when nothing usable is found.
 */
package com.veldevik.ads;

import android.annotation.SuppressLint;

import com.veldevik.ads.model.Ad;
import com.veldevik.ads.model.AdGroup;
import com.veldevik.ads.model.DisplayAd;
import com.veldevik.ads.model.VideoAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class AdsBuilder {
    private String adsInfo = null;
    
    public AdsBuilder() { }

    @SuppressLint("DefaultLocale")
	public HashMap<String, AdGroup> build() throws Exception {

        // No JSON has been appended, so there is nothing to build.
        if(adsInfo == null) { return null; }

        JSONObject jsonObject = null;
        // Unparseable JSON is printed and treated like an empty document, so build returns null
        // instead of throwing.
        try {
            jsonObject = new JSONObject(adsInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(jsonObject == null || jsonObject.length() == 0) { return null; }

        HashMap<String, AdGroup> adSections = new HashMap<String, AdGroup>();
        List<String> keys = toList(jsonObject.keys());

        for (String keyString : keys) {

            JSONObject sectionJSONObject = null;
            try {
                // Top-level values that are not JSON objects are skipped silently.
                sectionJSONObject = jsonObject.getJSONObject(keyString);
            } catch (Exception e) {
            }

            if(sectionJSONObject == null) { continue;}

            AdGroup section = new AdGroup();

            // getJSONArray throws when a section has no "ads" array, and that exception propagates
            // out of build.
            JSONArray adsJSONArray = sectionJSONObject.getJSONArray("ads");

            // The "default" section gets no parent id from this code; every other section falls
            // back to "default", e.g. {"nav_1":{"ads":[]}} gets parent "default".
            if(!keyString.equalsIgnoreCase("default")) {
                if (sectionJSONObject.has("parentNavigationId")) {
                    section.mParentNavigationId = sectionJSONObject.getString("parentNavigationId");
                } else {
                    section.mParentNavigationId = "default";
                }
            }

            // A section with an empty ads array is kept with no ad list, so lookups can follow its
            // parent id instead.
            if(adsJSONArray == null || adsJSONArray.length() == 0) {
                adSections.put(keyString, section);
                continue;
            }

            section.mAds = new ArrayList<>();

            for(int i=0; i<adsJSONArray.length(); i++) {
                HashMap<String, String> adInfo = new HashMap<String, String>();

                JSONObject adJSONObject = adsJSONArray.getJSONObject(i);
                List<String> adKeys = toList(adJSONObject.keys());
                for (String adInfoKeyString : adKeys) {

                    // Each field is read with getString, so numbers and booleans arrive in their
                    // string form.
                    String adInfoValueString = adJSONObject.getString(adInfoKeyString);

                    adInfo.put(adInfoKeyString, adInfoValueString);
                }

                Ad ad = null;
                String adsTypeString = adInfo.get(AdsConstants.AD_TYPE);
                // Ads with a missing or unrecognised adsType are dropped; the match ignores case,
                // so "Google-IMA" still yields a VideoAd.
                if(adsTypeString != null) {
                    if(adsTypeString.equalsIgnoreCase(AdsConstants.DISPLAY_ADS_SERVER)) {
                        ad = new DisplayAd();
                    } else if(adsTypeString.equalsIgnoreCase(AdsConstants.VIDEO_ADS_SERVER)) {
                        ad = new VideoAd();
                    } else {
                        // TODO: Tipo de anuncio no implementado
                        ad = null;
                    }
                }

                if(ad != null) {
                    ad.setAdsInfo(adInfo);
                    section.mAds.add(ad);
                }
            }

            // Solo se incluye la sección si tiene Ads dentro
            if(section.mAds.size() > 0) {
                adSections.put(keyString, section);
            }
        }

        // Callers get null for "nothing usable"; an empty map is never returned.
        if(adSections.size() == 0) { return null; }

        return adSections;
    }

    private <T> List<T> toList(Iterator<T> iterator) {
        if(iterator == null) { return null; }

        List<T> list = new ArrayList<>();
        while (iterator.hasNext()) {
            list.add(iterator.next());
        }
        return list;
    }

    /**
     * Replaces rather than appends, so only the last JSON string passed is built.
     */
    public void append(String json) {
        adsInfo = json;
    }

}
