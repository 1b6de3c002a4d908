/*
 * Application subclass that sets up crash reporting, the Volley loader and the ads manager, and
 * routes the app's navigation. navigate(uri, options) opens http and https addresses externally.
 * It turns content ids and the videoplayer and navigation hosts into a layout id plus a data
 * string, and resets to the home layout when nothing resolves. Each route ends in
 * navigate(layoutId, options, data). That method frees memory, periodically cleans the content
 * cache, opens URL layouts itself and hands everything else to the framework layout manager. A
 * static list logs visited layout ids.
 */
package es.veldevik.eltiempohoy.bootstrap;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.multidex.MultiDex;

import com.meltenex.bcubeappcore.bkmcache.BKMCacheFactory;
import com.meltenex.bcubeappcore.bkmlog.BKMLog;
import com.meltenex.bcubeappcore.helpers.BKMNavigationHelper;
import com.meltenex.bcubeappcore.managers.BKMApplicationManager;
import com.meltenex.bcubeappcore.managers.BKMLayoutManagerOptions;
import com.meltenex.bcubeappcore.uimanagers.BKMScreen;
import com.crashlytics.android.Crashlytics;
import com.veldevik.ads.AdsManager;

import es.veldevik.eltiempohoy.beans.ELTAppInfo;
import es.veldevik.eltiempohoy.beans.MenuItem;
import es.veldevik.eltiempohoy.helpers.MDSContentHelper;
import es.veldevik.eltiempohoy.requests.VolleySingleton;
import es.veldevik.eltiempohoy.utils.BKMShare;
import es.veldevik.eltiempohoy.utils.BKMShareObject;
import es.veldevik.eltiempohoy.utils.ELTShare;
import es.veldevik.eltiempohoy.utils.MDSShare;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ApplicationManager extends BKMApplicationManager {

    // Navigation logs
    private static List<String> _stackTrackNavigation = null;
    // navigation custom path schemes, domains and parameters
    private String HOST_VIDEO_PLAYER = "videoplayer";
    private String HOST_NAVIGATION = "navigation";
    private String HOST_APPLICASTER = "applicaster";

    private String PATH_CONTENT = "content";
    private String PATH_PANEL = "panel";
    private String PATH_NAV = "nav";

    /**
     * Query parameter names: contentId is read for the videoplayer host and is the key of built
     * data strings; cid is read for navigation/content, navid for navigation/nav, and lid and
     * datas for navigation/panel.
     */
    private String PARAM_CONTENT_ID = "contentId";
    private String PARAM_C_ID = "cid";
    private String PARAM_NAV_ID = "navid";
    private String PARAM_PANEL_ID = "lid";
    private String PARAM_DATAS = "datas";

    /**
     * Static, so the menu screen set through any instance is shared across the process; it stays
     * null until setMenuScreen is called.
     */
    private static BKMScreen stMenuScreen = null;

    /**
     * Created lazily by their getters, so each is built once on first use.
     */
    private Constants mCosntants = null;
    private Configuration mConfiguration = null;

    private AdsManager adsManager;

    /**
     * MultiDex.install must run after super.attachBaseContext, once the base context exists, so
     * that classes in secondary dex files can load.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    // Cleaning Caches
    private int lastTimeCleanCaches = -1;

    /**
     * Cleans the content cache when more than the configured number of seconds has passed since
     * the last clean, tracked in lastTimeCleanCaches, which is -1 before the first call. Example
     * with the default 300: a first call at second 1000 only records 1000. A call at 1250 logs 50
     * seconds remaining. A call at 1301 cleans and records 1301.
     */
    private void cleanCaches() {

        // Calculate time for cache freeing from MASTER configuration
        ELTAppInfo eltAppInfo = ((ELTAppInfo) getInstance().getAppInfo());
        int minimalTimeCacheCleaning = 300;
        try {
            // maxCache is read as seconds. Null or non-numeric text throws, and the exception is
            // swallowed, leaving the 300 default. Values under 300, such as "60", are raised to
            // 300.
            minimalTimeCacheCleaning = Integer.parseInt(eltAppInfo.maxCache);
        } catch (Exception e) {
        }
        // to avoid wrong parameter incoming lets check if its in a rational limits
        if (minimalTimeCacheCleaning < 300) minimalTimeCacheCleaning = 300; // 5 minutes


        long timeNow = Calendar.getInstance().getTimeInMillis();
        // Wall-clock milliseconds truncated to whole seconds and narrowed to int, the same unit as
        // maxCache.
        int second = (int) TimeUnit.MILLISECONDS.toSeconds(timeNow);
        // if App is freshly launched
        if (lastTimeCleanCaches == -1) {
            // updating vital parameter
            lastTimeCleanCaches = second;
            // no deleting cache
            BKMLog.logD("FIRST NAVIGATION");
            return;
        }
        // is now the time to clean caches
        if ((second - lastTimeCleanCaches) > minimalTimeCacheCleaning) {
            // freeing cache
            BKMCacheFactory.getContentCache(getMainScreen()).clean();
            lastTimeCleanCaches = second;
            BKMLog.logD("CLEANING CACHE");
        } else {
            BKMLog.logD("TIME TO CLEAN CACHES ... " + (minimalTimeCacheCleaning - (second - lastTimeCleanCaches)));
        }
    }

    @Override
    public Constants getConstants() {
        if (mCosntants == null)
            mCosntants = new Constants();
        return mCosntants;
    }

    @Override
    public Configuration getConfiguration() {
        if (mConfiguration == null)
            mConfiguration = new Configuration();
        return mConfiguration;
    }

    public void setMenuScreen(BKMScreen menuScreen) {
        stMenuScreen = menuScreen;
    }

    public BKMScreen getMenuScreen() {
        return stMenuScreen;
    }

    @Override
    public ELTAppInfo getAppInfo() {
        // Returns whatever the data manager holds under the app service key, cast to ELTAppInfo.
        // cleanCaches and the nav route below dereference it directly.
        return (ELTAppInfo) getDataManager().get(Constants.MDS_SERVICE_APP, null);
    }

    /**
     * Navigation method
     *
     * @param layoutId The id of the layout
     * @return true if navigate correctly
     */
    @Override
    public boolean navigate(String layoutId, BKMLayoutManagerOptions layoutManagerOption, String data) {
        // System Garbage Collector tip, we need to free memory for performance reasons
        System.gc();

        // Order matters. A null id returns false before any cache check. cleanCaches runs for
        // every non-null id, URL layouts included. The URL layout is handled before the empty-id
        // check.
        if (layoutId == null) return false;


        cleanCaches();

        // catching web command
        if (layoutId.equalsIgnoreCase(Constants.MDS_LAYOUT_URL_ID)) {
            // external web
            openUrl(data, layoutManagerOption);
            // The URL layout always reports success, whatever openUrl did with the data.
            return true;

        }

        // if we dont have layout id then we dont navigate
        if (layoutId != null && layoutId.length() == 0) {
            return false;
        }

        // Forward call to layout manager
        return BKMApplicationManager.getInstance().getLayoutManager().navigate(layoutId, layoutManagerOption, data);
    }

    public boolean navigate(String uri) {
        return navigate(uri, BKMLayoutManagerOptions.BKMLayoutManagerOptionNone);
    }

    /**
     * Navigation method adapted to custom url
     *
     * @param uri     The url with the format host:parameter
     * @param options options
     */
    public boolean navigate(String uri, BKMLayoutManagerOptions options) {
        // A null URI returns false at once. result is never set to true, so every other URI that
        // no branch returns from ends in a reset navigation to home and a false result.
        if (uri == null) return false;

        boolean result = false;
        // checking the content address
        Uri uriURI = null;
        // A parse failure is printed and leaves uriURI null, which sends the string on to the
        // non-web branches.
        try {
            uriURI = Uri.parse(uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An http or https address opens in the external browser. Execution then continues to the
        // home fallback below, so the app also resets to home.
        if (uriURI != null && uriURI.getScheme() != null && (uriURI.getScheme().equalsIgnoreCase("http") || uriURI.getScheme().equalsIgnoreCase("https"))) {
            // launching external microsite web
            openExternalUrl(uri);
        } else {
            // if we are looking at the special case of content
            if (MDSContentHelper.isContentId(uri)) {
                // The whole URI string is taken as the content id, and the helper chooses the
                // layout for it.
                String contentLayoutId = MDSContentHelper.getLayoutByContentId(uri);

                // parse parameters
                HashMap<String, String> parameters = new HashMap<String, String>();
                parameters.put(PARAM_CONTENT_ID, uri);
                // Serializes the one-entry map (contentId to the id) through the navigation helper
                // into the data string the layout receives.
                String parametersString = BKMNavigationHelper.fromHashMapToString(parameters);

                // invoke navigation
                return navigate(contentLayoutId, options, parametersString);
            }
            // if it is a video player uri
            else if (BKMNavigationHelper.isTheHostWithName(uri, HOST_VIDEO_PLAYER)) {
                // getting params from uri
                String contentId = BKMNavigationHelper.getParamWithName(uri, PARAM_CONTENT_ID);
                // Builds a two-field JSON object string: contentId from the query parameter, and
                // the video type key set to the content video type.
                String datas = String.format("{\"contentId\":\"%s\", \"%s\":\"%s\"}", contentId, Constants.MDS_PARAMS_SERVICES_VIDEO_TYPE, Constants.MDS_PARAMS_SERVICES_VIDEO_TYPE_CONTENT);

                return navigate(Constants.MDS_LAYOUT_VIDEOPLAYER_ID, options, datas);

            } else if (BKMNavigationHelper.isTheHostWithName(uri, HOST_NAVIGATION)) {

                // nav resolves a menu item by id, panel passes a layout id and data straight
                // through, and content maps cid to its layout. Any other path falls through to
                // home.
                if (BKMNavigationHelper.isThePathWithName(uri, PATH_NAV)) {
                    // get menu item to navigate, we assume microsite menu datas is setted
                    ArrayList<MenuItem> menu = ((ELTAppInfo) BKMApplicationManager.getInstance().getAppInfo()).getNavigationsMenu();

                    // navid is compared by exact equality with each menu item id. The first match
                    // navigates to that item's panel with its data, and no match falls through to
                    // home.
                    for (int i = 0; i < menu.size(); i++) {
                        String navId = BKMNavigationHelper.getParamWithName(uri, PARAM_NAV_ID);
                        String menuId = menu.get(i).mMenuItemId;
                        if (menuId != null && menuId.equals(navId)) {
                            MenuItem menuItem = menu.get(i);
                            return navigate(menuItem.mNavigationPanelId, options, menuItem.mNavigationDatas);
                        }
                    }
                } else if (BKMNavigationHelper.isThePathWithName(uri, PATH_PANEL)) {
                    //bkm://navigation/panel?lid=10100&datas=bla bla
                    String layoutId = BKMNavigationHelper.getParamWithName(uri, PARAM_PANEL_ID);
                    String layoutDatas = BKMNavigationHelper.getParamWithName(uri, PARAM_DATAS);
                    return navigate(layoutId, options, layoutDatas);

                } // if trying to open a content
                else if (BKMNavigationHelper.isThePathWithName(uri, PATH_CONTENT)) {
                    //  bkm://navigation/content?cid=xxxxx
                    String contentId = BKMNavigationHelper.getParamWithName(uri, PARAM_C_ID);

                    // parse parameters
                    HashMap<String, String> parameters = new HashMap<String, String>();
                    parameters.put(PARAM_CONTENT_ID, contentId);
                    String parametersString = BKMNavigationHelper.fromHashMapToString(parameters);

                    // Unlike the bare content-id branch, the id comes from the cid parameter, and
                    // the layout is chosen from that id.
                    String contentLayoutId = MDSContentHelper.getLayoutByContentId(contentId);

                    // invoke navigation
                    return navigate(contentLayoutId, options, parametersString);
                }
            } else if (BKMNavigationHelper.isTheHostWithName(uri, HOST_APPLICASTER)) {
                // applicaster uris are not handled here
            }
            else {
                // catching some exception, like content that is not Article, not VideoPlayer, and not related content...like price
                BKMLog.logD("Navigation unrecognized scheme");
            }
        }
        // if no internal navigation has been launched, then we navigate to HOME
        if (result == false) {
            // Home is opened with the reset-stack option and no data, and the result of this call
            // is discarded.
            navigate(Constants.ELT_LAYOUT_HOME_ID, BKMLayoutManagerOptions.BKMLayoutManagerOptionResetLayoutStack, null);
        }

        return result;
    }

    /**
     * A null share object is ignored; otherwise the share helper builds the intent and the main
     * screen starts it.
     */
    public void share(BKMShareObject shareObject) {
        if (shareObject != null) {
            BKMShare shareContent = new MDSShare(getContext());
            Intent i = shareContent.getIntentToShare(shareObject);
            getMainScreen().startActivity(i);
        }
    }

    /**
     * Share on Social network, synopsis, user state
     */
    public void shareSocialState(String messageFormated, String shareSite, Constants.RRSS typeSocial) {
        // Nothing happens unless both message and site are given. Twitter gets its own intent, and
        // every other network type is treated as Facebook. A null intent from the helper starts
        // nothing.
        if (messageFormated != null && shareSite != null) {
            Intent intentSocialState = null;
            ELTShare myShareHelper = new ELTShare(getContext());
            if (typeSocial.equals(Constants.RRSS.RRSS_TWITTER)) {
                intentSocialState = myShareHelper.getIntentTwitterState(messageFormated, shareSite);
            } else {
                intentSocialState = myShareHelper.getIntentFacebookState(messageFormated, shareSite);
            }
            if (intentSocialState != null) {
                getMainScreen().startActivity(intentSocialState);
            }
        }
    }


    public void openUrl(String url) {

        openUrl(url, BKMLayoutManagerOptions.BKMLayoutManagerOptionNone);
    }


    public void openUrl(String url, BKMLayoutManagerOptions options) {

        try {
            // Web schemes open externally, the bkm scheme goes through URI routing with the given
            // options, and any other scheme does nothing. A URL without a scheme makes getScheme()
            // return null, and the resulting exception is caught and printed.
            Uri uri = Uri.parse(url);

            // opening url depending if its a custom internal navigation url (bkm://)
            if (uri.getScheme().equalsIgnoreCase("http") || uri.getScheme().equalsIgnoreCase("https")) {
                // launching web browser
                openExternalUrl(url);

                // opening url depending if its a custom internal navigation url (bkm://)
            } else if (uri.getScheme().equalsIgnoreCase("bkm")) {
                navigate(url, options);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public boolean isTablet() {
        // The size bits of screenLayout are masked out and compared with the large and xlarge size
        // classes. Either one counts as a tablet; normal and small do not.
        boolean xlarge = ((getContext().getResources().getConfiguration().screenLayout & android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK) == android.content.res.Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((getContext().getResources().getConfiguration().screenLayout & android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK) == android.content.res.Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    /***
     * ===== NAVIGATION LOGS =====
     ***/
    private static void initializeStackNavigation() {
        // Lazily creates the shared static log list. Every log method calls this first, so none of
        // them sees a null list.
        if (_stackTrackNavigation == null)
            _stackTrackNavigation = new ArrayList<String>();
    }

    public static void cleanStackTrackNavigation() {
        initializeStackNavigation();
        _stackTrackNavigation.clear();
    }

    public static void addToStackTrackNavigation(String layoutId) {
        initializeStackNavigation();
        _stackTrackNavigation.add(layoutId);
    }

    public static void removeLastStackTrackNavigation() {
        initializeStackNavigation();
        if (_stackTrackNavigation.size() > 0)
            _stackTrackNavigation.remove(_stackTrackNavigation.size() - 1);
    }

    public static List<String> getStackTrackNavigation() {
        initializeStackNavigation();
        // Returns the live list itself, so the caller's changes alter the shared log.
        return _stackTrackNavigation;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Crash reporting is registered, and the Volley loader is initialized with this
        // application, right after super.onCreate.
        Fabric.with(this, new Crashlytics());
        VolleySingleton.getVolleyLoader().initializeVolley(this);

        // The ads manager is built once here, with the tablet flag taken from the screen
        // configuration at creation time.
        adsManager = new AdsManager(5000, isTablet(), false);

    }

    public AdsManager getAdsManager() {
        return adsManager;
    }
}
