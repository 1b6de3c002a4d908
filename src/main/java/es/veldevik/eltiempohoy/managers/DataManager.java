/*
 * Fetches app info and content from a remote content service and turns the raw responses into
 * beans. Most public methods follow one path: read keys from the params map, build a URL with
 * MDSURLHelper from the scheme, base URL, app id and secret read in the constructor, download it
 * with BKMDataManagerHelper, then give the text to a builder. They return the built result, or
 * null when a required param is missing or the build throws. App info is cached in a static field
 * shared by every instance. The static register method lists the service names under the agent
 * manager's data category.
 */
package es.veldevik.eltiempohoy.managers;

import com.meltenex.bcubeappcore.agents.BKMDataManagerHelper;
import com.meltenex.bcubeappcore.beans.BKMAppInfo;
import com.meltenex.bcubeappcore.bkmlog.BKMLog;
import com.meltenex.bcubeappcore.managers.BKMAgentManager;

import es.veldevik.eltiempohoy.beans.ELTAppInfo;
import es.veldevik.eltiempohoy.beans.MDSContent;
import es.veldevik.eltiempohoy.beans.MDSContentPage;
import es.veldevik.eltiempohoy.bootstrap.ApplicationManager;
import es.veldevik.eltiempohoy.bootstrap.Configuration;
import es.veldevik.eltiempohoy.bootstrap.Constants;
import es.veldevik.eltiempohoy.builders.BKMBaseBuilder;
import es.veldevik.eltiempohoy.builders.ELTBaseBuilder;
import es.veldevik.eltiempohoy.builders.ELTContentDetailBuilder;
import es.veldevik.eltiempohoy.builders.ELTContentGalleryDetailBuilder;
import es.veldevik.eltiempohoy.builders.ELTContentListBuilder;
import es.veldevik.eltiempohoy.builders.MDSAppInfoBuilder;
import es.veldevik.eltiempohoy.builders.MDSHighlightBuilder;
import es.veldevik.eltiempohoy.helpers.MDSContentHelper;
import es.veldevik.eltiempohoy.helpers.MDSURLHelper;
import es.veldevik.eltiempohoy.layouts.gallery.MDSGalleryPage;

import java.util.HashMap;

public class DataManager {
    /**
     * This is a params key, and getAppInfoFromServer downloads whenever the map holds any value
     * under it.
     */
    public static String CONTENT_PARAM_FORCE_DOWNLOAD = "forceDownload";
    private String appId;
    private String secret;
    private String baseUrl;
    private String scheme;
    private String deviceType;
    /**
     * Static, so the cache is shared by all instances. getAppInfoFromServer writes it and
     * getAppInfo reads it.
     */
    private static ELTAppInfo stAppInfo;
    private BKMDataManagerHelper mDataHelper = null;

    public DataManager() {
        Configuration oConfig = new Configuration();
        // Save helper for download data
        mDataHelper = new BKMDataManagerHelper();

        // Save params
        ApplicationManager manager = ApplicationManager.getInstance();
        this.scheme = oConfig.getScheme();
        this.baseUrl = oConfig.getBaseUrl();
        this.appId = oConfig.getAppId();
        this.secret = oConfig.getSecretKey();
        // deviceType reaches only the app info builder; the content builders below always receive
        // MDS_DEVICE_TYPE_MOBILE, tablet or not.
        this.deviceType = (manager.isTablet() ? Constants.DEVICE_TYPE_TABLET : Constants.DEVICE_TYPE_MOBILE);
    }

    /**
     * Ignores params and makes no request. It returns whatever getAppInfoFromServer last stored,
     * which is null before the first successful download and after a failed one.
     */
    public BKMAppInfo getAppInfo(HashMap<String, String> params) {
        return stAppInfo;
    }

    public ELTAppInfo getAppInfoFromServer(HashMap<String, String> params) {
        boolean downloadFromServer = true;

        // Params without forceDownload make this return the cached info without a request. That
        // cached info can be null. Null params, or any value under forceDownload, download it.
        if (params != null && params.get(CONTENT_PARAM_FORCE_DOWNLOAD) == null) {
            downloadFromServer = false;
        }
        if (downloadFromServer) {
            // The cache is cleared before the download, so a build that throws leaves null rather
            // than the previous info.
            stAppInfo = null;
        } else {
            return stAppInfo;
        }

        String url = MDSURLHelper.getAppInfoUrl(this.scheme, this.baseUrl, this.appId, this.secret);
        String stringData = mDataHelper.launchUrl(url, false, false);

        MDSAppInfoBuilder oBuider = new MDSAppInfoBuilder(this.deviceType);
        oBuider.append(BKMBaseBuilder.DATA_JSON, stringData);
        try {
            stAppInfo = oBuider.build();
            return stAppInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public MDSContentPage getContentList(HashMap<String, String> params) {
        // Null params return null before any request is made.
        if (params == null) {
            return null;
        }

        String p_page = params.get(Constants.MDS_PARAMS_SERVICES_PAGE);
        String p_IMAGE_DIMENSION = params.get(Constants.MDS_PARAMS_SERVICES_IMAGE_DIMENSION);
        String p_CONTENT_TYPE = params.get(Constants.MDS_PARAMS_SERVICES_CONTENT_TYPE);
        String p_SECTIONID = params.get(Constants.MDS_PARAMS_SERVICES_SECTION_ID);
        String p_DESCENDANTSECTIONS = params.get(Constants.MDS_PARAMS_SERVICES_DESCENDANT_SECIONS);
        String p_highlighted = params.get(Constants.MDS_PARAMS_SERVICES_HIGHLIGHTED);
        String p_contentFields = params.get(Constants.MDS_PARAMS_SERVICES_CONTENT_FIELDS);
        String p_LayoutTitle = params.get(Constants.MDS_PARAMS_SERVICES_LAYOUT_TITLE);

        // Only non-empty values are copied into the request. For example, page "" is dropped and
        // page "2" is sent. The highlighted flag and the layout title are used locally and never
        // sent.
        HashMap<String, String> singleParams = new HashMap<String, String>();
        if (p_page != null && !p_page.equals("")) {
            singleParams.put(Constants.MDS_PARAMS_SERVICES_PAGE, p_page);
        }
        if (p_SECTIONID != null && !p_SECTIONID.equals("")) {
            singleParams.put(Constants.MDS_PARAMS_SERVICES_SECTION_ID, p_SECTIONID);
        }

        if (p_DESCENDANTSECTIONS != null && !p_DESCENDANTSECTIONS.equals("")) {
            singleParams.put(Constants.MDS_PARAMS_SERVICES_DESCENDANT_SECIONS, p_DESCENDANTSECTIONS);
        }

        if (p_CONTENT_TYPE != null && !p_CONTENT_TYPE.equals("")) {
            singleParams.put(Constants.MDS_PARAMS_SERVICES_CONTENT_TYPE, p_CONTENT_TYPE);
        }

        if (p_IMAGE_DIMENSION != null && !p_IMAGE_DIMENSION.equals("")) {
            singleParams.put(Constants.MDS_PARAMS_SERVICES_IMAGE_DIMENSION, p_IMAGE_DIMENSION);
        }

        //contentFields Param
        if (p_contentFields != null && !p_contentFields.equals("")) {
            // Any non-empty value selects this fixed pair, and the caller's own text is never
            // sent. For example, "x" becomes "signatureAuthorName,summary".
            singleParams.put(Constants.MDS_PARAMS_SERVICES_CONTENT_FIELDS, "signatureAuthorName,summary");
        } else {
            singleParams.put(Constants.MDS_PARAMS_SERVICES_CONTENT_FIELDS, "summary");
        }

        //stripFields Params
        singleParams.put(Constants.MDS_PARAMS_SERVICES_STRIP_FIELDS, "summary");

        String url = MDSURLHelper.getContentListUrl(this.scheme, this.baseUrl, this.appId, this.secret, singleParams);
        String stringData = mDataHelper.launchUrl(url, true, true);

        ELTContentListBuilder oBuider = new ELTContentListBuilder(Constants.MDS_DEVICE_TYPE_MOBILE);
        oBuider.append(BKMBaseBuilder.DATA_JSON, stringData);
        // Only the exact string "true" turns highlight mode on, so "TRUE" or "1" leave it off.
        if (isHighlighted(p_highlighted)) {
            oBuider.append(ELTBaseBuilder.HIGHLIGHTED_DATA_MODE_TYPE, ELTBaseBuilder.HIGHLIGHTED_MODE_ON);
        } else {
            oBuider.append(ELTBaseBuilder.HIGHLIGHTED_DATA_MODE_TYPE, ELTBaseBuilder.HIGHLIGHTED_MODE_OFF);
        }

        // The title is appended only when present, unlike the city and detail methods, which
        // append it even when null.
        if (p_LayoutTitle != null) {
            // FORZAMOS TITULO
            oBuider.append(ELTContentListBuilder.TITLE, p_LayoutTitle);
        }
        oBuider.append(ELTBaseBuilder.IMAGE_MODE_TYPE, ELTBaseBuilder.IMAGE_NORMAL);
        MDSContentPage mdsContentPage;
        try {
            mdsContentPage = (MDSContentPage) oBuider.build();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // When highlighted and the page has items, only the first item is enriched. The extra
        // getContentDetail call sends just the content id, so that detail request carries no
        // layout title.
        if (isHighlighted(p_highlighted) && mdsContentPage != null && mdsContentPage.mItems.size() > 0) {
            final MDSContent content = mdsContentPage.mItems.get(0);
            String contentType = MDSContentHelper.getContentType(content.mContentId);
            if (contentType.equalsIgnoreCase(MDSContentHelper.CONTENT_TYPE_POS)) {
                MDSContent contentDetail = getContentDetail(new HashMap<String, String>() {{
                    put(Constants.MDS_PARAMS_SERVICES_CONTENT_ID, content.mContentId);
                }});
                if (contentDetail != null) {
                    content.mContentAuthorImageUrl = contentDetail.mContentAuthorImageUrl;
                    // The item's summary takes the detail's stripped body. If the detail request
                    // fails, the item keeps what the list builder gave it.
                    content.mContentSummary = contentDetail.mContentStripBody;
                }
            }

        }
        return mdsContentPage;
    }

    /**
     * Null and any string other than exactly "true" give false.
     */
    private boolean isHighlighted(String highlighted) {
        return highlighted != null && highlighted.equals("true");
    }

    public MDSContentPage getCityContentList(HashMap<String, String> params) {
        if (params == null) {
            return null;
        }

        String p_LayoutTitle = params.get(Constants.MDS_PARAMS_SERVICES_LAYOUT_TITLE);
        // This writes into the caller's map and overwrites any content type it held. The whole map
        // then goes to the URL helper, unlike getContentList, which sends a filtered copy.
        params.put(Constants.MDS_PARAMS_SERVICES_CONTENT_TYPE, "NWS,PGL,VID,POS");

        String url = MDSURLHelper.getCityContentListUrl(this.scheme, this.baseUrl, this.appId, this.secret, params);
        String stringData = mDataHelper.launchUrl(url, true, true);

        ELTContentListBuilder oBuider = new ELTContentListBuilder(Constants.MDS_DEVICE_TYPE_MOBILE);
        oBuider.append(BKMBaseBuilder.DATA_JSON, stringData);

        oBuider.append(ELTBaseBuilder.HIGHLIGHTED_DATA_MODE_TYPE, ELTBaseBuilder.HIGHLIGHTED_MODE_OFF);
        oBuider.append(ELTBaseBuilder.IMAGE_MODE_TYPE, ELTBaseBuilder.IMAGE_NORMAL);
        // FORZAMOS TITULO
        oBuider.append(ELTContentListBuilder.TITLE, p_LayoutTitle);
        try {
            return (MDSContentPage) oBuider.build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public MDSContent getContentDetail(HashMap<String, String> params) {
        if (params == null) {
            return null;
        }

        String p_Id = params.get(Constants.MDS_PARAMS_SERVICES_CONTENT_ID);
        String p_LayoutTitle = params.get(Constants.MDS_PARAMS_SERVICES_LAYOUT_TITLE);

        // A missing content id returns null without a request.
        if (p_Id == null) {
            return null;
        }

        String url = MDSURLHelper.getContentUrl(this.scheme, this.baseUrl, this.appId, this.secret, p_Id);
        String stringData = mDataHelper.launchUrl(url, true, true);

        ELTContentDetailBuilder oBuider = new ELTContentDetailBuilder(Constants.MDS_DEVICE_TYPE_MOBILE);
        oBuider.append(BKMBaseBuilder.DATA_JSON, stringData);
        oBuider.append(ELTBaseBuilder.HIGHLIGHTED_DATA_MODE_TYPE, ELTBaseBuilder.HIGHLIGHTED_MODE_OFF);
        // FORZAMOS TITULO
        oBuider.append(ELTContentDetailBuilder.TITLE, p_LayoutTitle);

        try {
            return (MDSContent) oBuider.build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public MDSGalleryPage getContentGalleryDetail(HashMap<String, String> params) {
        if (params == null) {
            return null;
        }

        String p_Id = params.get(Constants.MDS_PARAMS_SERVICES_CONTENT_ID);
        // The page may be null and goes to the URL helper as is.
        String p_Page = params.get(Constants.MDS_PARAMS_SERVICES_PAGE);

        if (p_Id == null)
            return null;

        String url = MDSURLHelper.getGalleryUrl(this.scheme, this.baseUrl, this.appId, this.secret, p_Id, p_Page);
        String stringData = mDataHelper.launchUrl(url, true, true);

        ELTContentGalleryDetailBuilder oBuider = new ELTContentGalleryDetailBuilder(Constants.MDS_DEVICE_TYPE_MOBILE);
        oBuider.append(BKMBaseBuilder.DATA_JSON, stringData);
        oBuider.append(ELTBaseBuilder.HIGHLIGHTED_DATA_MODE_TYPE, ELTBaseBuilder.HIGHLIGHTED_MODE_OFF);
        try {
            return (MDSGalleryPage) oBuider.build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public MDSContentPage getHomeHighlights(HashMap<String, String> params) {
        // Params are optional here. With null params the request is still made, with highlight
        // mode off.
        String p_highlted = null;
        if (params != null) {
            p_highlted = params.get(Constants.MDS_PARAMS_SERVICES_HIGHLIGHTED);
        }

        String url = MDSURLHelper.getHomeHighlightsUrl(this.scheme, this.baseUrl, this.appId, this.secret);
        String stringData = mDataHelper.launchUrl(url, true, true);

        MDSHighlightBuilder oBuider = new MDSHighlightBuilder(Constants.MDS_DEVICE_TYPE_MOBILE);
        oBuider.append(BKMBaseBuilder.DATA_JSON, stringData);
        // Exact "true" only, the same test as isHighlighted.
        if (p_highlted != null && p_highlted.equals("true"))
            oBuider.append(ELTBaseBuilder.HIGHLIGHTED_DATA_MODE_TYPE, ELTBaseBuilder.HIGHLIGHTED_MODE_ON);
        else
            oBuider.append(ELTBaseBuilder.HIGHLIGHTED_DATA_MODE_TYPE, ELTBaseBuilder.HIGHLIGHTED_MODE_OFF);

        oBuider.append(ELTBaseBuilder.IMAGE_MODE_TYPE, ELTBaseBuilder.IMAGE_NORMAL);
        try {
            return (MDSContentPage) oBuider.build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // for upgrate internationalLocations
    public String upgrateInternationalLocations(HashMap<String, String> params) {
        if (params == null) {
            return null;
        }

        // A missing last-date value returns null without a request.
        String p_LastDate = params.get(Constants.MDS_PARAMS_SERVICES_LAST_DATE);

        if (p_LastDate == null)
            return null;

        String url = MDSURLHelper.getUpgrateInternationalLocationsUrl(this.scheme, this.baseUrl, this.appId, this.secret, p_LastDate);
        String stringData = mDataHelper.launchUrl(url, true, true);

        // The raw response text is returned and no builder parses it.
        return stringData;
    }

    // Get tokenized Url
    public String getUrlTokenized(HashMap<String, String> params) {
        if (params == null) {
            return null;
        }

        // Without this key the method returns null. With it, the key's value is fetched and the
        // URL parsed from the response replaces it as the result.
        String tokenizedUrlApi = params.get(Constants.MDS_PARAMS_SERVICES_VIDEO_URL);

        if (tokenizedUrlApi != null) {
            HashMap<String, Object> headerData = new HashMap<String, Object>();
            headerData.put("User-Agent", "iPhone/iPad");
            // This overload takes a header map. The request sends a fixed User-Agent and uses the
            // false/false flags, as the app info download does.
            String stringData = mDataHelper.launchUrl(tokenizedUrlApi, headerData, false, false);
            tokenizedUrlApi = MDSURLHelper.getVideoUrlLive(stringData);
        }

        return tokenizedUrlApi;
    }

    /**
     * Method that returns the videoUrl for a corresponding content.
     */
    private String getVideoUrlForContent(HashMap<String, String> params) {

        // Returns null when params are null, the content id is missing, or the detail build fails.
        MDSContent mdsContent = getContentDetail(params);

        if (mdsContent != null) {
            return mdsContent.mContentTokenizedUrl;
        }

        return null;
    }

    // get information about adssection
    public String getAdsSectionInformation(HashMap<String, String> params) {
        // Params are ignored by both ads methods, which return the raw response text. Only this
        // one logs its URL.
        String url = MDSURLHelper.getAdsSection(this.scheme, this.baseUrl, this.appId, this.secret);
        BKMLog.logD("GET ADS-SECTION URL: " + url);
        String stringData = mDataHelper.launchUrl(url, true, true);

        return stringData;
    }

    // get information about adslive
    public String getAdsLiveInformation(HashMap<String, String> params) {

        String url = MDSURLHelper.getAdsLive(this.scheme, this.baseUrl, this.appId, this.secret);
        String stringData = mDataHelper.launchUrl(url, true, true);

        return stringData;
    }

    /**
     * Registers the data methods of this class in the agent manager, keyed by service name.
     */
    public static void registerMethodsInAgentManager(BKMAgentManager manager) {
        // Each target is the canonical class name, "#", and the service constant, e.g.
        // "es.veldevik.eltiempohoy.managers.DataManager#" followed by the MDS_SERVICE_APP value.
        manager.register(BKMAgentManager.BKM_AGENT_CATEGORY_DATAMANAGER, Constants.MDS_SERVICE_APP, DataManager.class.getCanonicalName() + "#" + Constants.MDS_SERVICE_APP);
        // Each call registers one service name as the key under the data manager category. There
        // are eleven registrations, all built the same way.
        manager.register(BKMAgentManager.BKM_AGENT_CATEGORY_DATAMANAGER, Constants.MDS_SERVICE_APPSERVER, DataManager.class.getCanonicalName() + "#" + Constants.MDS_SERVICE_APPSERVER);
        manager.register(BKMAgentManager.BKM_AGENT_CATEGORY_DATAMANAGER, Constants.MDS_SERVICE_CONTENT_LIST, DataManager.class.getCanonicalName() + "#" + Constants.MDS_SERVICE_CONTENT_LIST);

        manager.register(BKMAgentManager.BKM_AGENT_CATEGORY_DATAMANAGER, Constants.MDS_SERVICE_CITY_CONTENT_LIST, DataManager.class.getCanonicalName() + "#" + Constants.MDS_SERVICE_CITY_CONTENT_LIST);

        manager.register(BKMAgentManager.BKM_AGENT_CATEGORY_DATAMANAGER, Constants.MDS_SERVICE_CONTENT_DETAIL, DataManager.class.getCanonicalName() + "#" + Constants.MDS_SERVICE_CONTENT_DETAIL);
        manager.register(BKMAgentManager.BKM_AGENT_CATEGORY_DATAMANAGER, Constants.MDS_SERVICE_VIDEO_TOKENIZED, DataManager.class.getCanonicalName() + "#" + Constants.MDS_SERVICE_VIDEO_TOKENIZED);
        manager.register(BKMAgentManager.BKM_AGENT_CATEGORY_DATAMANAGER, Constants.MDS_SERVICE_HIGHLIGHTS, DataManager.class.getCanonicalName() + "#" + Constants.MDS_SERVICE_HIGHLIGHTS);
        manager.register(BKMAgentManager.BKM_AGENT_CATEGORY_DATAMANAGER, Constants.MDS_SERVICE_CONTENT_DETAIL_GALLERY, DataManager.class.getCanonicalName() + "#" + Constants.MDS_SERVICE_CONTENT_DETAIL_GALLERY);
        manager.register(BKMAgentManager.BKM_AGENT_CATEGORY_DATAMANAGER, Constants.MDS_SERVICE_ADS_SECTION, DataManager.class.getCanonicalName() + "#" + Constants.MDS_SERVICE_ADS_SECTION);
        manager.register(BKMAgentManager.BKM_AGENT_CATEGORY_DATAMANAGER, Constants.MDS_SERVICE_ADS_LIVE, DataManager.class.getCanonicalName() + "#" + Constants.MDS_SERVICE_ADS_LIVE);

        manager.register(BKMAgentManager.BKM_AGENT_CATEGORY_DATAMANAGER, Constants.MDS_SERVICE_UPGRATE_INTERNATIONALLOCATIONS, DataManager.class.getCanonicalName() + "#" + Constants.MDS_SERVICE_UPGRATE_INTERNATIONALLOCATIONS);
    }
}
