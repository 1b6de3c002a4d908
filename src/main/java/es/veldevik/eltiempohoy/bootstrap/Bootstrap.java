/*
 * Boots the weather app through the framework's bootstrap hooks. onBootStart sets the log and ads
 * flags, configures the trackers, caps favorites and copies the bundled locations database.
 * onLoadAgents registers screen and layout classes under the IDs from Constants, and
 * loadApplicationConfiguration hands the ads URLs to the AdsManager before syncing the locations
 * database. onBootFinish registers for push and then picks the first layout: the version-block
 * layout when the installed versionCode is below the store's mandatory version, else the tutorial
 * if it has not been shown for this version, else startNormalApp. startNormalApp waits for a
 * location result and opens either a pending notification URL or the home layout.
 */
package es.veldevik.eltiempohoy.bootstrap;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.meltenex.bcubeappcore.bkmlog.BKMLog;
import com.meltenex.bcubeappcore.bootstrap.BKMBootstrap;
import com.meltenex.bcubeappcore.gcmv3.BKMGCMV3;
import com.meltenex.bcubeappcore.gcmv3.BKMGCMV3RegistrationMeltenexDataSource;
import com.meltenex.bcubeappcore.managers.BKMAgentManager;
import com.meltenex.bcubeappcore.managers.BKMApplicationManager;
import com.meltenex.bcubeappcore.managers.BKMDataManager;
import com.meltenex.bcubeappcore.managers.BKMLayoutManagerOptions;
import com.veldevik.ads.AdsManager;

import es.veldevik.eltiempohoy.MainActivity;
import es.veldevik.eltiempohoy.beans.ELTAppInfo;
import es.veldevik.eltiempohoy.beans.ELTLocation;
import es.veldevik.eltiempohoy.helpers.ELTTutorialHelper;
import es.veldevik.eltiempohoy.layouts.ELTContentListCityLayout;
import es.veldevik.eltiempohoy.layouts.ELTContentListLayout;
import es.veldevik.eltiempohoy.layouts.ELTHomeLayout;
import es.veldevik.eltiempohoy.layouts.ELTTutorialLayout;
import es.veldevik.eltiempohoy.layouts.MDSContentDetailLayout;
import es.veldevik.eltiempohoy.layouts.MDSSplashLayout;
import es.veldevik.eltiempohoy.layouts.MDSVersionBlockLayout;
import es.veldevik.eltiempohoy.layouts.gallery.MDSGalleryLayout;
import es.veldevik.eltiempohoy.layouts.settings.SettingsLayout;
import es.veldevik.eltiempohoy.layouts.videoplayer.MDSVideoPlayerLayout;
import es.veldevik.eltiempohoy.managers.DataManager;
import es.veldevik.eltiempohoy.managers.DataManagerFake;
import es.veldevik.eltiempohoy.managers.ELTFavoriteLocationManager;
import es.veldevik.eltiempohoy.managers.ELTLocationManagerSQL;
import es.veldevik.eltiempohoy.screens.ELTMenuScreen;
import es.veldevik.eltiempohoy.screens.MDSEmptyScreen;
import es.veldevik.eltiempohoy.screens.MDSGalleryScreen;
import es.veldevik.eltiempohoy.screens.MDSVideoPlayerScreen;
import es.veldevik.eltiempohoy.syncInternational.SyncInternational;
import es.veldevik.eltiempohoy.utils.ELTGeolocation;
import es.veldevik.tracking.AdobeAnalyticsTracker;
import es.veldevik.tracking.BlueKaiTracker;
import es.veldevik.tracking.ComscoreTracker;
import es.veldevik.tracking.TrackerManager;

/**
 * @class Bootstrap
 * @extends BKMBootstrap
 * @description Bootstrapper principal del proyecto. Se encarga de cargar todo el proyecto.
 * Esta clase debe relizar:
 * <p/>
 * - Registrar los agentes
 * - Cargar la configuración de la aplicación
 * - Configurar las clases de tracking
 * - Arrancar el appManager y la aplicación
 * - Configurar el SDK de MelteNex, en concreto, GCM
 */
public class Bootstrap extends BKMBootstrap {
    /**
     * Nothing is shown until ELTGeolocation calls the listener, because all navigation happens
     * inside that callback. The notification check is also deferred until then.
     */
    public static void startNormalApp() {

        final ApplicationManager oApplicationManager = BKMApplicationManager.getInstance();
        // The cast is needed because the pending notification payload lives in MainActivity's
        // mNotificationValues field. If the main screen is any other class, the cast throws
        // ClassCastException.
        final MainActivity wMainActivity = (MainActivity) oApplicationManager.getMainScreen();

        // Obtenemos la geolocalización del dispositivo
        final ELTGeolocation oGeolocalization = new ELTGeolocation(oApplicationManager.getContext());
        oGeolocalization.start();
        oGeolocalization.setOnLocationListener(new ELTGeolocation.GeolocationListener() {

            @Override
            public void locationUpdated(ELTLocation geolocation) {

                // Stays null unless the location result is null, and is then passed as the home
                // layout's parameters.
                String wParameters = null;

                // If the app stars from a notification, check if wMainActivity values exists, remove them and use them when we want to navigate to a new layout
                if (wMainActivity.mNotificationValues != null && wMainActivity.mNotificationValues.length() > 0) {
                    String wNotificationValues = wMainActivity.mNotificationValues;
                    // The field is cleared before navigating so the payload is consumed once. Any
                    // later call of this listener then takes the home branch.
                    wMainActivity.mNotificationValues = null;

                    // Open the first in the stack url
                    ApplicationManager.getInstance().navigate(
                            Constants.MDS_LAYOUT_URL_ID,
                            BKMLayoutManagerOptions.BKMLayoutManagerOptionNone,
                            wNotificationValues
                    );

                } else {

                    // If the location query returns nothing, set an error parameter
                    if (geolocation == null) {

                        // Builds a one-key JSON object whose key and value are both the error
                        // constant, giving {"locationError":"locationError"}. With a real
                        // location, wParameters stays null and the home layout gets no parameters.
                        wParameters = "{\""
                                + Constants.MDS_PARAMS_SERVICES_LOCATION_ERROR
                                + "\":\""
                                + Constants.MDS_PARAMS_SERVICES_LOCATION_ERROR
                                + "\"}";
                    }

                    // Initial layout, for normal start, is the home layout
                    ApplicationManager.getInstance().navigate(
                            Constants.ELT_LAYOUT_HOME_ID,
                            BKMLayoutManagerOptions.BKMLayoutManagerOptionResetScreenStack,
                            wParameters
                    );
                }
            }
        });
    }

    /**
     * Maps each ID from Constants to a class name in the agent manager. Screens use their own
     * canonical class name as the ID, and layouts use numeric string IDs. The navigate() calls in
     * this class depend on these registrations; for example, ELT_LAYOUT_HOME_ID "10" resolves to
     * ELTHomeLayout.
     */
    private void loadCommonAgents(BKMAgentManager oAgentManager) {

        oAgentManager.register(BKMAgentManager.BKM_AGENT_CATEGORY_SCREEN,
                Constants.ELT_SCREEN_MENU,
                ELTMenuScreen.class.getCanonicalName());

        oAgentManager.register(BKMAgentManager.BKM_AGENT_CATEGORY_SCREEN,
                Constants.MDS_SCREEN_GALLERY,
                MDSGalleryScreen.class.getCanonicalName());

        oAgentManager.register(BKMAgentManager.BKM_AGENT_CATEGORY_SCREEN,
                Constants.MDS_SCREEN_VIDEOPLAYER,
                MDSVideoPlayerScreen.class.getCanonicalName());

        oAgentManager.register(BKMAgentManager.BKM_AGENT_CATEGORY_SCREEN,
                Constants.MDS_SCREEN_EMPTY,
                MDSEmptyScreen.class.getCanonicalName());

        //-------------------------------------------------------------------------
        // LAYOUTS
        //-------------------------------------------------------------------------

        oAgentManager.register(BKMAgentManager.BKM_AGENT_CATEGORY_LAYOUT,
                Constants.BKM_SPLASH_LAYOUT,
                MDSSplashLayout.class.getCanonicalName());

        oAgentManager.register(BKMAgentManager.BKM_AGENT_CATEGORY_LAYOUT,
                Constants.MDS_LAYOUT_VERSION_ID,
                MDSVersionBlockLayout.class.getCanonicalName());

        oAgentManager.register(BKMAgentManager.BKM_AGENT_CATEGORY_LAYOUT,
                Constants.ELT_LAYOUT_TUTORIAL,
                ELTTutorialLayout.class.getCanonicalName());

        oAgentManager.register(BKMAgentManager.BKM_AGENT_CATEGORY_LAYOUT,
                Constants.ELT_LAYOUT_HOME_ID,
                ELTHomeLayout.class.getCanonicalName());

        oAgentManager.register(BKMAgentManager.BKM_AGENT_CATEGORY_LAYOUT,
                Constants.ELT_LAYOUT_CONTENT_LIST_ID,
                ELTContentListLayout.class.getCanonicalName());

        oAgentManager.register(BKMAgentManager.BKM_AGENT_CATEGORY_LAYOUT,
                Constants.ELT_LAYOUT_CITY_LIST_ID,
                ELTContentListCityLayout.class.getCanonicalName());

        oAgentManager.register(BKMAgentManager.BKM_AGENT_CATEGORY_LAYOUT,
                Constants.MDS_LAYOUT_CONTENT_DETAIL_ID,
                MDSContentDetailLayout.class.getCanonicalName());

        oAgentManager.register(BKMAgentManager.BKM_AGENT_CATEGORY_LAYOUT,
                Constants.MDS_LAYOUT_GALLERY_ID,
                MDSGalleryLayout.class.getCanonicalName());

        oAgentManager.register(BKMAgentManager.BKM_AGENT_CATEGORY_LAYOUT,
                Constants.MDS_LAYOUT_VIDEOPLAYER_ID,
                MDSVideoPlayerLayout.class.getCanonicalName());

        oAgentManager.register(BKMAgentManager.BKM_AGENT_CATEGORY_LAYOUT,
                Constants.MDS_LAYOUT_SETTINGS,
                SettingsLayout.class.getCanonicalName());

        // Registramos los métodos del DataManager
        DataManager.registerMethodsInAgentManager(oAgentManager);
        // The fake data methods are registered after the real DataManager methods, on the same
        // agent manager. IS_FAKE_ENVIRONMENT_ENABLED is a final false, so this registration does
        // not run as the flag stands.
        if (Constants.IS_FAKE_ENVIRONMENT_ENABLED) DataManagerFake.registerMethodsInAgentManager(oAgentManager);
    }


    private void loadMobileAgents(BKMAgentManager oAgentManager) {

    }

    private void loadTabletAgents(BKMAgentManager oAgentManager) {

    }


    /**
     * Returns true when the installed versionCode is below the mandatory version that app info
     * gives for this store and device type. Example: mandatory "120" with versionCode 118 gives
     * 120 > 118, so true. A null or empty value leaves the minimum at 0, which never blocks.
     */
    private boolean blockVersion(ELTAppInfo appInfo) {

        // Obtenemos el management principal
        ApplicationManager oApplicationManager = ApplicationManager.getInstance();

        // Which of the four app-info fields applies depends on MDS_STORE and on isTablet(). For
        // example, a Google Play phone build reads mMandatoryVersionMobilePlay.
        String wMandatoryVersion = null;
        if (Constants.MDS_STORE == Constants.Stores.STORE_GOOGLE_PLAY) {

            if (oApplicationManager.isTablet()) {

                wMandatoryVersion = appInfo.mMandatoryVersionTabletPlay;

            } else {

                wMandatoryVersion = appInfo.mMandatoryVersionMobilePlay;
            }

        } else if (Constants.MDS_STORE == Constants.Stores.STORE_AMAZON) {

            if (oApplicationManager.isTablet()) {

                wMandatoryVersion = appInfo.mMandatoryVersionTabletAmazon;

            } else {

                wMandatoryVersion = appInfo.mMandatoryVersionMobileAmazon;
            }
        }


        int wMinimumVersion = 0;
        // The mandatory value must be a plain decimal integer string. Integer.parseInt throws
        // NumberFormatException otherwise, and only NameNotFoundException is caught below.
        if (wMandatoryVersion != null && wMandatoryVersion.length() != 0) {
            wMinimumVersion = Integer.parseInt(wMandatoryVersion);
        }

        // If the package lookup fails, currentVersion stays 0, so any positive minimum returns
        // true.
        int currentVersion = 0;
        PackageManager packageManager = ApplicationManager.getInstance().getMainScreen().getPackageManager();
        try {
            // The flag 0 asks for the basic PackageInfo, which already carries versionCode.
            PackageInfo packageInfo = packageManager.getPackageInfo(ApplicationManager.getInstance().getApplicationContext().getApplicationInfo().packageName, 0);
            currentVersion = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // A minimum version of 0 means no version is blocked
        if (wMinimumVersion != 0 && wMinimumVersion > currentVersion) {

            return true;

        } else {
            return false;
        }
    }


    /**
     * Starts from an empty tracker list and adds the Adobe, Comscore and BlueKai trackers.
     * Comscore and BlueKai are shared instances configured from Configuration before they are
     * added. trackAppStart is called only after all three trackers are added.
     */
    private void configureTracking() {

        final ApplicationManager appManager = BKMApplicationManager.getInstance();

        TrackerManager manager = TrackerManager.init(appManager.getContext());
        manager.removeAllTrackers();

        // Add Adobe tracker
        manager.addTracker(new AdobeAnalyticsTracker(appManager.getContext()));

        // Add Comscore tracker
        ComscoreTracker comscoretracker = ComscoreTracker.sharedInstance(appManager.getContext());
        comscoretracker.configure(appManager.getConfiguration().getComscoreC2(),
                appManager.getConfiguration().getComscorePublisherSecret(),
                appManager.getConfiguration().getComscoreAppName());
        manager.addTracker(comscoretracker);

        // Add Bluekai tracker
        BlueKaiTracker bluekaiTracker = BlueKaiTracker.sharedInstance(appManager.getContext());
        bluekaiTracker.configure(appManager.getMainScreen(), appManager.getConfiguration().getBluekaiId(), appManager.getConfiguration().getBluekaiOrigin());
        manager.addTracker(bluekaiTracker);

        // Tracker for app start event
        manager.trackAppStart();
    }

    /**
     * Runs the international locations sync with the application context. It is called at the end
     * of loadApplicationConfiguration, after the ads data has been set.
     */
    private void upgradeDataBase() {

        final Context context = ApplicationManager.getInstance().getContext();

        // Sync DDBB
        SyncInternational syncInternational = new SyncInternational(context);
        syncInternational.sync();
    }
    @Override
    protected void loadApplicationConfiguration() {
        // The super call must come first, because the ads URLs read below come from the data
        // manager, which is filled by that configuration load.
        super.loadApplicationConfiguration();

        // The application configuration is loaded, now we can get ads data from it. Stored it in the AdManager
        final ApplicationManager appManager = ApplicationManager.getInstance();
        final BKMDataManager dataManager = ApplicationManager.getInstance().getDataManager();
        // Both lookups pass null parameters, and each result is cast to String.
        String oAdsUrlBase = (String) dataManager.get(Constants.MDS_SERVICE_ADS_SECTION, null);
        String oAdsUrlBaseLive = (String) dataManager.get(Constants.MDS_SERVICE_ADS_LIVE, null);
        AdsManager adManager = appManager.getAdsManager();

        // The boolean picks which ads slot is filled: false for the section ads URL, true for the
        // live ads URL.
        adManager.setAdsData(oAdsUrlBase, false);
        adManager.setAdsData(oAdsUrlBaseLive, true);

        upgradeDataBase();
    }

    @Override
    public void onBootFinish() {
        super.onBootFinish();

        final ApplicationManager oApplicationManager = ApplicationManager.getInstance();
        final ELTAppInfo appInfo = (ELTAppInfo) ApplicationManager.getInstance().getAppInfo();

        // Without app info neither the version nor the tutorial check can run. Boot therefore ends
        // here with no push registration and no navigation.
        if (appInfo == null) {

            return;
        }

        // Configure GCM
        registerDevice();

        // If a version is blocked
        if (blockVersion(appInfo)) {

            // Resets the layout stack and passes no parameters, so the block layout replaces any
            // open layout and startNormalApp is never reached.
            BKMApplicationManager.getInstance().navigate(
                    Constants.MDS_LAYOUT_VERSION_ID,
                    BKMLayoutManagerOptions.BKMLayoutManagerOptionResetLayoutStack,
                    null);

        } else if (!ELTTutorialHelper.isTutorialDisplayedForThisVersion(oApplicationManager.getContext())) {

            // If the tutorial is not displayed yet in this version
            ApplicationManager.getInstance().navigate(
                    Constants.ELT_LAYOUT_TUTORIAL,
                    BKMLayoutManagerOptions.BKMLayoutManagerOptionResetLayoutStack,
                    ELTTutorialLayout.GoBackOptionReset
            );

        } else {

            // General flow of the application.
            startNormalApp();
        }
    }

    @Override
    public void onLoadAgents() {
        // The framework's own agents are registered by the super call first, then the common app
        // agents, then the tablet or phone set.
        super.onLoadAgents();

        // Add the specific agents
        BKMAgentManager oAgentManager = BKMApplicationManager.getInstance().getAgentManager();

        // Load common agents
        loadCommonAgents(oAgentManager);

        // Load specific agents depending on the type of device (tablet or phone)
        if (((ApplicationManager) ApplicationManager.getInstance()).isTablet()) {

            loadTabletAgents(oAgentManager);

        } else {

            loadMobileAgents(oAgentManager);
        }
    }

    @Override
    public boolean onBootStart() {

        // Passes the log flag and MDS_SERVICE_APP ("getAppInfo") as the app-info service name.
        final ApplicationManager oApplicationManager = ApplicationManager.getInstance();

        oApplicationManager.setConstants(
                Constants.PRINT_LOGS,
                false, // App ads Disabled
                Constants.MDS_SERVICE_APP);

        // Disable logging of some classes
        BKMLog.addClassToForbid("BKMUIImageView");
        BKMLog.addClassToForbid("BKMImageV2");

        // Configure trackers
        configureTracking();

        ELTFavoriteLocationManager.getInstance().setMaximumFavoritesToStore(5, ApplicationManager.getInstance().getContext());


        // Create the DDBB of locations.
        try {

            // Copy from assets to /data/data folder
            ELTLocationManagerSQL oDBManager = new ELTLocationManagerSQL(oApplicationManager.getContext());
            // Any failure while copying is only printed, so boot continues and returns normally.
            oDBManager.copyDataBase(ELTLocationManagerSQL.DB_NAME);

        } catch (Exception ex) {

            ex.printStackTrace();
        }

        return false;
    }

    /**
     * Configura el servicio GCM de Meltenex
     */
    @Override
    public void registerDevice() {

        // The anonymous data source reads each GCM value from this Configuration every time the
        // GCM library asks for it. It is set before gcmConfigure() so that configuration can read
        // from it.
        final Configuration oConfiguration = (Configuration) ApplicationManager.getInstance().getConfiguration();
        BKMGCMV3 oGCMV3 = BKMGCMV3.getInstance();

        // Hay que crear el dataSource para recoger los datos relativos a la API de Meltenex
        oGCMV3.setDataSource(new BKMGCMV3RegistrationMeltenexDataSource() {

            @Override
            public boolean isGCMEnabled() {
                return oConfiguration.isGCMActive();
            }

            @Override
            public String getGCMSenderId() {
                return oConfiguration.getGCMSenderId();
            }

            @Override
            public String getBaseUrl() {
                return oConfiguration.getGCMBaseUrl();
            }

            @Override
            public String getAppKey() {
                return oConfiguration.getGCMAppKey();
            }

            @Override
            public String getSecretKey() {
                return oConfiguration.getGCMSecretKey();
            }

            @Override
            public boolean getIsTablet() {
                return false;
            }

            @Override
            public String getUDID() {
                return null;
            }
        });

        oGCMV3.gcmConfigure();
    }
}
