/*
 * Holds the app-wide flags and identifiers shared by the bootstrap classes and screens. These
 * include the store and build flags that steer version blocking and environment choice, the string
 * IDs used to register and navigate to screens and layouts, the data-manager service names, the
 * request parameter keys and the font paths. It also supplies the notification header text and
 * icon through two BKMConstants overrides. Most values are non-final statics and can be reassigned
 * at runtime; the final ones are compile-time constants.
 */
package es.veldevik.eltiempohoy.bootstrap;

import com.meltenex.bcubeappcore.bootstrap.BKMConstants;

import es.veldevik.eltiempohoy.R;
import es.veldevik.eltiempohoy.screens.ELTMenuScreen;
import es.veldevik.eltiempohoy.screens.MDSEmptyScreen;
import es.veldevik.eltiempohoy.screens.MDSGalleryScreen;
import es.veldevik.eltiempohoy.screens.MDSVideoPlayerScreen;

/**
 * The static fields are read directly as Constants.X, and only the two notification overrides need
 * an instance.
 */
public class Constants extends BKMConstants {
	// ********************************************************
	//
	// STORE
	//
	// ********************************************************
	public enum Stores	{	
		STORE_GOOGLE_PLAY,				// Google Play
		STORE_AMAZON				    // Amazon Apps
	}

    /**
     * Compared with == in Bootstrap.blockVersion to choose between the Play and Amazon
     * mandatory-version fields. Setting it to STORE_AMAZON makes the Amazon fields apply.
     */
    public static Stores MDS_STORE = Stores.STORE_GOOGLE_PLAY;
	
	// *******************************************************
	// BUILD VARIABLE 
	// *******************************************************
    public static boolean IS_RELEASE = true;
    
	// *******************************************************
	// DESARROLLO Y PRUEBAS
	// *******************************************************
    public static boolean PRINT_LOGS = false;

    // Flag used to enable the fake environment
    public static final boolean IS_FAKE_ENVIRONMENT_ENABLED = false;

    // Flag used to enable or disable app tracking
    public static final boolean TRACK_ENABLED = true;

    // Set general disable flag for ads
    public static final boolean APP_ADS_DISABLED = false;

    // Tutorial version. Used to check if its necessary display the tutorial
    public static final String TUTORIAL_VERSION = "1";

    public static final int MDS_VIDEO_CLOSE_AD_DEFAULT_TIME = 5;
    public static final int MDS_VIDEO_TIMEOUT_DEFAULT_TIME = 10;
	
	// ********************************************************
	// RRSS 
	// ********************************************************

    public enum RRSS
    {
        RRSS_TWITTER,
        RRSS_FACEBOOK
    }


	//-------------------------------------------------------------------------
	// Notifications configuration
	//-------------------------------------------------------------------------


	@Override
	public String getNotificationHeaderText() {
		return "El Tiempo Hoy";
	}

	@Override
	public int getNotificationIconResource() {
		return R.drawable.ic_launcher;
	}



    //-------------------------------------------------------------------------
    // Screens names
    //-------------------------------------------------------------------------
    public static String MDS_SCREEN_EMPTY = MDSEmptyScreen.class.getCanonicalName();
    /**
     * Screen IDs are canonical class names, so renaming or moving a screen class also changes its
     * ID. loadCommonAgents registers each screen under that same name.
     */
    public static String ELT_SCREEN_MENU = ELTMenuScreen.class.getCanonicalName();
    public static String MDS_SCREEN_GALLERY = MDSGalleryScreen.class.getCanonicalName();
    public static String MDS_SCREEN_VIDEOPLAYER = MDSVideoPlayerScreen.class.getCanonicalName();




	//-------------------------------------------------------------------------
	// Layout names
	//-------------------------------------------------------------------------

    public static String MDS_LAYOUT_URL_ID = "0";
    /**
     * Layout IDs are numeric strings and each must stay unique, because each one keys a single
     * registered layout. For example, "10" opens ELTHomeLayout and "2" opens MDSVersionBlockLayout
     * in Bootstrap's navigate calls.
     */
    public static String MDS_LAYOUT_VERSION_ID = "2";
    public static String ELT_LAYOUT_TUTORIAL = "5";
    public static String ELT_LAYOUT_HOME_ID = "10";
    public static String ELT_LAYOUT_CONTENT_LIST_ID = "20";
    public static String ELT_LAYOUT_CITY_LIST_ID = "21";
    public static String MDS_LAYOUT_CONTENT_DETAIL_ID = "30";
    public static String MDS_LAYOUT_VIDEOPLAYER_ID = "40";
    public static String MDS_LAYOUT_GALLERY_ID = "41";

    // Layouts extra
    public static String MDS_LAYOUT_SETTINGS = "9000";


	//-----------------------------------------------------------------------------
	// Services names
	//-----------------------------------------------------------------------------
	public static String MDS_SERVICE_APP = "getAppInfo";
    public static String MDS_SERVICE_APPSERVER = "getAppInfoFromServer";
    public static String MDS_SERVICE_CONTENT_DETAIL = "getContentDetail";
    public static String MDS_SERVICE_CONTENT_LIST = "getContentList";
    public static String MDS_SERVICE_CITY_CONTENT_LIST = "getCityContentList";
    public static String MDS_SERVICE_HIGHLIGHTS = "getHomeHighlights";
    public static String MDS_SERVICE_CONTENT_DETAIL_GALLERY = "getContentGalleryDetail";
    public static String MDS_SERVICE_VIDEO_TOKENIZED = "getUrlTokenized";
    /**
     * Service names double as data-manager keys. loadApplicationConfiguration reads the ads URLs
     * with this key and MDS_SERVICE_ADS_LIVE.
     */
    public static String MDS_SERVICE_ADS_SECTION = "getAdsSectionInformation";
    public static String MDS_SERVICE_ADS_LIVE = "getAdsLiveInformation";
    public static String MDS_SERVICE_UPGRATE_INTERNATIONALLOCATIONS = "upgrateInternationalLocations";

	//-----------------------------------------------------------------------------
	// Devices names
	//-----------------------------------------------------------------------------

    public static String MDS_DEVICE_TYPE_MOBILE = "mobile";
    public static String MDS_DEVICE_TYPE_TABLET = "tablet";


	//-----------------------------------------------------------------------------
	// General menu tags
	//-----------------------------------------------------------------------------

    public static String MDS_MENU_TAG_IOS = "ios";
    public static String MDS_MENU_TAG_ANDROID = "android";

	//-----------------------------------------------------------------------------
	// Server Paremeters : Constants for services parameters
	//-----------------------------------------------------------------------------
    public static String MDS_PARAMS_SERVICES_GEONAME_ID = "geonameId";
    /**
     * These are keys of service request parameters, so the strings must match the services
     * character for character, including spellings such as "layoutDatas".
     */
    public static String MDS_PARAMS_SERVICES_GEONAME_NAME = "geonameName";
    public static String MDS_PARAMS_SERVICES_CONTENT_ID = "contentId";
    public static String MDS_PARAMS_SERVICES_LAYOUTDATA = "layoutDatas";
    public static String MDS_PARAMS_SERVICES_PAGE = "page";
    public static String MDS_PARAMS_SERVICES_ITEMS = "items";
    public static String MDS_PARAMS_SERVICES_IMAGE_DIMENSION = "imageDimensions";
    public static String MDS_PARAMS_SERVICES_CONTENT_TYPE = "contentTypes";
    public static String MDS_PARAMS_SERVICES_SECTION_ID = "sectionId";
    public static String MDS_PARAMS_SERVICES_DESCENDANT_SECIONS = "includeDescendantSections";
    public static String MDS_PARAMS_SERVICES_HIGHLIGHTED = "highlight";
    public static String MDS_PARAMS_SERVICES_CLIPPING_LIST = "clippingList";
    public static String MDS_PARAMS_SERVICES_CONTENT_FIELDS = "contentFields";
    public static String MDS_PARAMS_SERVICES_STRIP_FIELDS = "stripFields";
    public static String MDS_PARAMS_SERVICES_LAYOUT_TITLE = "layoutTitle";
    public static String MDS_PARAMS_SERVICES_VIDEO_TYPE = "videoType";
    public static String MDS_PARAMS_SERVICES_VIDEO_TYPE_CONTENT = "content";
    public static String MDS_PARAMS_SERVICES_VIDEO_URL = "tokenUrl";
    public static String MDS_PARAMS_SERVICES_VIDEO_TYPE_LIVE = "live";
    public static String MDS_PARAMS_SERVICES_VIDEO_AD_LIVE = "adLiveId";
    /**
     * Used as both the key and the value of the parameter JSON sent to the home layout when the
     * location result is null.
     */
    public static String MDS_PARAMS_SERVICES_LOCATION_ERROR = "locationError";
    public static String MDS_PARAMS_SERVICES_LAST_DATE = "date";
	//-----------------------------------------------------------------------------
	// FUENTES : Constants de fonts
	//-----------------------------------------------------------------------------

    public static String MDS_FONT_FIRA_SANS_MEDIUM = "fonts/FiraSans-Medium.otf";
    /**
     * These are relative paths that include the file extension. The semi-bold font and both
     * weather icon fonts are .ttf, the others .otf, so a path must change together with the file
     * it names.
     */
    public static String MDS_FONT_FIRA_SANS_LIGHT = "fonts/FiraSans-Light.otf";
    public static String MDS_FONT_FIRA_SANS_REGULAR = "fonts/FiraSans-Regular.otf";
    public static String MDS_FONT_FIRA_SANS_BOLD = "fonts/FiraSans-Bold.otf";
    public static String MDS_FONT_FIRA_SANS_ITALIC = "fonts/FiraSans-Italic.otf";
    public static String MDS_FONT_FIRA_SANS_SEMI_BOLD = "fonts/FiraSans-SemiBold.ttf";
    public static String MDS_FONT_WEATHER_ICONS_CUSTOM = "fonts/WeatherIcons-Custom.ttf";
    public static String MDS_FONT_WEATHER_ICONS_REGULAR = "fonts/WeatherIcons-Regular.ttf";


}
