/*
 * Supplies configuration values to the framework and to Bootstrap. The content server URL and
 * scheme come from CMSEnvironments: production when Constants.IS_RELEASE is true, the default
 * environment otherwise. The push server URL is built from those two values. The remaining getters
 * return fixed values for image compression, app credentials, and the BlueKai, Comscore and GCM
 * settings read by configureTracking and registerDevice.
 */
package es.veldevik.eltiempohoy.bootstrap;

import com.meltenex.bcubeappcore.bootstrap.BKMConfiguration;
import com.meltenex.bcubeappcore.bootstrap.BKMConstants;

import es.veldevik.eltiempohoy.layouts.settings.CMSEnvironments;

/**
 * Class Configuration
 * Unidad soporte para la obtención de todos los datos de configuración de la aplicación,
 * tales como los datos de Bluekai, Comscore y GCM
 */
public class Configuration extends BKMConfiguration {

    @Override
    public String getBaseUrl() {

        // getScheme repeats this same branch, so the URL and the scheme always come from the same
        // environment choice.
        if (Constants.IS_RELEASE) {

            return CMSEnvironments.getEnviroment(CMSEnvironments.PROD).getUrl();

        } else {

            return new CMSEnvironments().getDefaultEnvironment().getUrl();
        }
    }

    /**
     * The result is joined with "://" and getBaseUrl() in getGCMBaseUrl, so the scheme must not
     * itself contain the separator.
     */
    public String getScheme(){
        if (Constants.IS_RELEASE) {

            return CMSEnvironments.getEnviroment(CMSEnvironments.PROD).getScheme();

        } else {

            return new CMSEnvironments().getDefaultEnvironment().getScheme();
        }
    }

    @Override
    public int getImageCompression() {
        return BKMConstants.IMAGE_COMPRESSION_NONE;
    }

    @Override
    public String getSecretKey() {
        return "YOUR_SECRET_KEY";
    }

    @Override
    public String getAppId() {
        return "YOUR_APP_ID";
    }

    //-------------------------------------------------------------------------------------
    // Bluekai configuration
    //-------------------------------------------------------------------------------------

    public String getBluekaiId() {
        return "YOUR_BLUEKAI_ID";
    }

    public String getBluekaiOrigin() {
        return "eltiempohoy.app";
    }

    //-------------------------------------------------------------------------------------
    // Comscore configuration
    //-------------------------------------------------------------------------------------
    public String getComscorePublisherSecret() {
        return "YOUR_COMSCORE_PUBLISHER_SECRET";
    }

    public String getComscoreAppName() {
        return "El tiempo hoy";
    }

    public String getComscoreC2() {
        return "YOUR_COMSCORE_C2";
    }

    //-------------------------------------------------------------------------------------
    // GCM configuration
    //-------------------------------------------------------------------------------------
    public String getGCMBaseUrl() {
        // Push registration always uses the same server as the content services.
        return getScheme() + "://" + getBaseUrl();
    }

    public String getGCMAppKey() {
        return "YOUR_GCM_APP_KEY";
    }

    public String getGCMSecretKey() {
        return "YOUR_GCM_SECRET_KEY";
    }

    public String getGCMSenderId() {
        return "YOUR_GCM_SENDER_ID";
    }

    public boolean isGCMActive() {
        // Returned as-is by isGCMEnabled in Bootstrap's GCM data source.
        return true;
    }

}
