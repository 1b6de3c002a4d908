package es.veldevik.eltiempohoy.helpers;

import android.net.Uri;

import com.meltenex.bcubeappcore.agents.BKMDataManagerHelper;
import com.meltenex.bcubeappcore.managers.BKMDataManager;

import es.veldevik.eltiempohoy.bootstrap.Constants;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Esta clase se trata de un helper para todo tipo de utilidades de urls donde se extienden todos aquellos metodos del BKMURLHelper y se pueden
 * implementan todas aquellas utilidades de urls construidas facilmente apartir de multidata:
 * <p>
 * <ul>
 * <li>Construir url para consumir el servicio de secciones</li>
 * <li>Construir url para consumir el servicio de listado de contenidos ultimos</li>
 * <li>Construir url para consumir el servicio de contenido detallado</li>
 * <li>Construir url para consumir el servicio de galeria detallado</li>
 * <li>Construir url para consumir el servicio de las ubicaciones</li>
 * </ul>
 */
public class MDSURLHelper extends BKMURLHelper {

    /**
     * URLs directas
     * ---------------
     * Se define la URL a llamar directamente
     */
    private static final String PATH_APP_INFO = "/mdswebservice/app.json";
    /**
     * The literal "last" signed in getContentListUrl matches the file name in this path.
     */
    private static final String PATH_CONTENT_LIST = "/mdswebservice/content/search/last.json";
    /**
     * Its signature uses only appId and appKey, so the geoname id and page sent with it are not
     * signed.
     */
    private static final String PATH_CONTENT_LIST_CITY = "/mdswebservice/weather/location_search.json";
    /**
     * %s is filled with the content id, and path() keeps its "/" characters, so "a/b/c" becomes
     * "/mdswebservice/content/a/b/c.json".
     */
    private static final String PATH_DETAIL_CONTENT = "/mdswebservice/content/%s.json";
    /**
     * Filled the same way as PATH_DETAIL_CONTENT, so slashes in the id become path segments.
     */
    private static final String PATH_DETAIL_GALLERY = "/mdswebservice/gallery/%s.json";
    private static final String PATH_HIGHLIGHTS = "/mdswebservice/weather/highlights.json";
    private static final String PATH_UPGRADE_INTERNATIONAL_LOCATIONS = "/mdswebservice/weather/upgrade_international_locations.json";

    /**
     * MDS BKMURLHelper
     * -------------------
     * Helper de URL para los distintos servicios de la App de Multidata:
     * <p>
     * - getAppInfoUrl Para obtener info de la app y las secciones
     * - getContentListUrl Para obtener una lista de contenidos
     * - getContentUrl Para obtener un contenido en concreto
     */

    private static String BKMURL_NAVIGATION_VIDEOPLAYER = "bkm://videoplayer/play?contentId=%s";

    // Helper para generar las firmas de multidata
    private static final BKMDataManagerHelper dmh = new BKMDataManagerHelper();

    /**
     * @param scheme URL scheme ("http" o "https")
     * @param host   URL host
     * @param appId  ID de seguridad de la app
     * @param appKey Key de seguridad de la app
     * @return URL con la consulta correspondiente
     */
    public static String getAppInfoUrl(String scheme, String host, String appId, String appKey) {

        // Obtenemos la firma para multidata con la clave principal
        final String signature = dmh.getSign(Arrays.asList(appId, appKey));

        // Construimos la Uri con el Builder
        return (new Uri.Builder())
                .scheme(scheme)
                .authority(host)
                .path(PATH_APP_INFO)
                .appendQueryParameter(BKMDataManager.BKM_DM_PARAM_SIGNATURE, signature)
                .appendQueryParameter(BKMDataManager.BKM_DM_PARAM_APP_ID, appId).build().toString();
    }

    /**
     * @param scheme     URL scheme ("http" o "https")
     * @param host       URL host
     * @param appId      ID de seguridad de la app
     * @param appKey     Key de seguridad de la app
     * @param parameters Diccionario con los parametros necesarios para completar la consulta:
     * @return URL con la consulta correspondiente
     */
    public static String getContentListUrl(String scheme, String host, String appId, String appKey, HashMap<String, String> parameters) {

        // Generamos la lista de datos de seguridad para generar un firma
        final List<String> signMaterials = Arrays.asList("last", appId, appKey);

        // Obtenemos la firma para multidata
        final String signature = dmh.getSign(signMaterials);

        // Construimos la Uri con el Builder
        final Uri.Builder builder = (new Uri.Builder())
                .scheme(scheme)
                .authority(host)
                .path(PATH_CONTENT_LIST);

        // Anadir parametros necesarios para la consulta
        builder.appendQueryParameter(BKMDataManager.BKM_DM_PARAM_SIGNATURE, signature);
        // Only the values in signMaterials feed the signature; the query parameters added after
        // this one are not part of it.
        builder.appendQueryParameter(BKMDataManager.BKM_DM_PARAM_APP_ID, appId);
        // parameters must not be null. A missing key gives null, which is handed on as is.
        builder.appendQueryParameter(Constants.MDS_PARAMS_SERVICES_PAGE, parameters.get(Constants.MDS_PARAMS_SERVICES_PAGE));
        builder.appendQueryParameter(Constants.MDS_PARAMS_SERVICES_CONTENT_TYPE, parameters.get(Constants.MDS_PARAMS_SERVICES_CONTENT_TYPE));
        builder.appendQueryParameter(Constants.MDS_PARAMS_SERVICES_SECTION_ID, parameters.get(Constants.MDS_PARAMS_SERVICES_SECTION_ID));
        builder.appendQueryParameter(Constants.MDS_PARAMS_SERVICES_DESCENDANT_SECIONS, parameters.get(Constants.MDS_PARAMS_SERVICES_DESCENDANT_SECIONS));
        builder.appendQueryParameter(Constants.MDS_PARAMS_SERVICES_CONTENT_FIELDS, parameters.get(Constants.MDS_PARAMS_SERVICES_CONTENT_FIELDS));
        builder.appendQueryParameter(Constants.MDS_PARAMS_SERVICES_STRIP_FIELDS, parameters.get(Constants.MDS_PARAMS_SERVICES_STRIP_FIELDS));
        builder.appendQueryParameter(Constants.MDS_PARAMS_SERVICES_IMAGE_DIMENSION, parameters.get(Constants.MDS_PARAMS_SERVICES_IMAGE_DIMENSION));

        return builder.build().toString();
    }

    /**
     * @param scheme     URL scheme ("http" o "https")
     * @param host       URL host
     * @param appId      ID de seguridad de la app
     * @param appKey     Key de seguridad de la app
     * @param parameters Diccionario con los parametros necesarios para completar la consulta:
     * @return URL con la consulta correspondiente
     */
    public static String getCityContentListUrl(String scheme, String host, String appId, String appKey, Map<String, String> parameters) {

        // Generamos la lista de datos de seguridad para generar un firma
        final List<String> signMaterials = Arrays.asList(appId, appKey);

        // Obtenemos la firma para multidata
        final String signature = dmh.getSign(signMaterials);

        // Construimos la Uri con el Builder
        final Uri.Builder builder = (new Uri.Builder())
                .scheme(scheme)
                .authority(host)
                .path(PATH_CONTENT_LIST_CITY);

        // Anadir parametros necesarios para la consulta
        builder.appendQueryParameter(BKMDataManager.BKM_DM_PARAM_SIGNATURE, signature);
        builder.appendQueryParameter(BKMDataManager.BKM_DM_PARAM_APP_ID, appId);
        // Null for a missing key, passed on as is, as in getContentListUrl.
        builder.appendQueryParameter(Constants.MDS_PARAMS_SERVICES_GEONAME_ID, parameters.get(Constants.MDS_PARAMS_SERVICES_GEONAME_ID));
        builder.appendQueryParameter(Constants.MDS_PARAMS_SERVICES_PAGE, parameters.get(Constants.MDS_PARAMS_SERVICES_PAGE));
        // Page size is fixed at 20, whatever parameters holds.
        builder.appendQueryParameter(Constants.MDS_PARAMS_SERVICES_ITEMS, "20"); // HARCODED PARA APLICACION
        builder.appendQueryParameter(Constants.MDS_PARAMS_SERVICES_CONTENT_TYPE, parameters.get(Constants.MDS_PARAMS_SERVICES_CONTENT_TYPE));
        builder.appendQueryParameter(Constants.MDS_PARAMS_SERVICES_IMAGE_DIMENSION, parameters.get(Constants.MDS_PARAMS_SERVICES_IMAGE_DIMENSION));

        return builder.build().toString();
    }

    /**
     * @param scheme    URL scheme ("http" o "https")
     * @param host      URL host
     * @param appId     ID de seguridad de la app
     * @param appKey    Key de seguridad de la app
     * @param contentId Id del contenido detallado a consultar (Al estilo -> "MIF20080903/20080903/00577483")
     * @return URL con la consulta correspondiente
     */
    public static String getContentUrl(String scheme, String host, String appId, String appKey, String contentId) {

        // Generamos la lista de datos de seguridad para generar un firma
        final List<String> signMaterials = Arrays.asList(contentId, appId, appKey);

        // Obtenemos la firma para multidata
        final String signature = dmh.getSign(signMaterials);

        // Consultamos el contenido
        final String contentPath = String.format(PATH_DETAIL_CONTENT, contentId);

        // Construimos la Uri con el Builder
        return (new Uri.Builder())
                .scheme(scheme)
                .authority(host)
                .path(contentPath)
                .appendQueryParameter(BKMDataManager.BKM_DM_PARAM_SIGNATURE, signature)
                .appendQueryParameter(BKMDataManager.BKM_DM_PARAM_APP_ID, appId)
                .appendQueryParameter(Constants.MDS_PARAMS_SERVICES_STRIP_FIELDS, "body").build().toString();
    }

    /**
     * @param scheme    URL scheme ("http" o "https")
     * @param host      URL host
     * @param appId     ID de seguridad de la app
     * @param appKey    Key de seguridad de la app
     * @param contentId Id del contenido detallado a consultar (Al estilo -> "MIF20080903/20080903/00577483")
     * @param page      Paginación de la galeria
     * @return URL con la consulta correspondiente, o null si el id no es valido
     */
    public static String getGalleryUrl(String scheme, String host, String appId, String appKey, String contentId, String page) {

        // Checked before any signing; an id rejected by isContentId gives null.
        if (!MDSContentHelper.isContentId(contentId)) {
            return null;
        }

        // Obtenemos la firma para multidata
        final String signature = dmh.getSign(Arrays.asList(appId, appKey));

        // Consultamos el contenido
        final String contentPath = String.format(PATH_DETAIL_GALLERY, contentId);

        // Construimos la Uri con el Builder
        final Uri.Builder uriBuilder = (new Uri.Builder())
                .scheme(scheme)
                .authority(host)
                .path(contentPath);

        // Unlike getContentUrl, the content id is not part of the signed list here.
        uriBuilder.appendQueryParameter(BKMDataManager.BKM_DM_PARAM_SIGNATURE, signature);
        uriBuilder.appendQueryParameter(BKMDataManager.BKM_DM_PARAM_APP_ID, appId);
        // Fixed values: one clipping, 50 items per page and the title field only, so page is the
        // only input that varies.
        uriBuilder.appendQueryParameter(Constants.MDS_PARAMS_SERVICES_CLIPPING_LIST, "clippingId0");
        uriBuilder.appendQueryParameter(Constants.MDS_PARAMS_SERVICES_PAGE, page);
        uriBuilder.appendQueryParameter(Constants.MDS_PARAMS_SERVICES_ITEMS, "50");
        uriBuilder.appendQueryParameter(Constants.MDS_PARAMS_SERVICES_CONTENT_FIELDS, "title");

        return uriBuilder.build().toString();
    }


    /**
     * @param scheme URL scheme ("http" o "https")
     * @param host   URL host
     * @param appId  ID de seguridad de la app
     * @param appKey Key de seguridad de la app
     * @return URL con la consulta correspondiente
     */
    public static String getHomeHighlightsUrl(String scheme, String host, String appId, String appKey) {

        // Obtenemos la firma para multidata con la clave principal
        final String signature = dmh.getSign(Arrays.asList(appId, appKey));

        // Construimos la Uri con el Builder
        return (new Uri.Builder())
                .scheme(scheme)
                .authority(host)
                .path(PATH_HIGHLIGHTS)
                .appendQueryParameter(BKMDataManager.BKM_DM_PARAM_SIGNATURE, signature)
                .appendQueryParameter(BKMDataManager.BKM_DM_PARAM_APP_ID, appId).build().toString();
    }

    /**
     * Metodo para obtener la url de upgrate international location
     *
     * @param scheme   URL scheme ("http" o "https")
     * @param host     URL host
     * @param appId    ID de seguridad de la app
     * @param appKey   Key de seguridad de la app
     * @param lastDate Fecha de la ultima actualizacion de las ubicaciones
     * @return URL con la consulta correspondiente
     */
    public static String getUpgrateInternationalLocationsUrl(String scheme, String host, String appId, String appKey, String lastDate) {

        // Generamos la lista de datos de seguridad para generar un firma
        final List<String> signMaterials = Arrays.asList(appId, appKey, lastDate);

        // Obtenemos la firma para multi
        final String signature = dmh.getSign(signMaterials);

        // Construimos la Uri con el Builder
        return (new Uri.Builder())
                .scheme(scheme)
                .authority(host)
                .path(PATH_UPGRADE_INTERNATIONAL_LOCATIONS)
                .appendQueryParameter(BKMDataManager.BKM_DM_PARAM_SIGNATURE, signature)
                .appendQueryParameter(BKMDataManager.BKM_DM_PARAM_APP_ID, appId)
                .appendQueryParameter(Constants.MDS_PARAMS_SERVICES_LAST_DATE, lastDate).build().toString();
    }

    /**
     * Metodo para parsear la url del video en directo
     *
     * @param content Texto que viene de la llamada HTTP
     * @return URL del video, o null si no se puede obtener
     *
     */
    public static String getVideoUrlLive(String content) {
        // Null or empty input gives null without parsing.
        if (content == null || content.length() <= 0) {
            return null;
        }

        // Strips the call wrapper, e.g. videoTokenizer({"liveUrl":"x"}); becomes {"liveUrl":"x"}.
        // replace removes every occurrence, so the same text inside the JSON body is removed too.
        content = content.replace("videoTokenizer(", "").replace(");", "");

        try {
            final JSONObject json = new JSONObject(content);
            // tokenizedUrl wins when both keys are present. If neither key is present, the method
            // falls through to null.
            if (json.has("tokenizedUrl")) {
                return json.getString("tokenizedUrl");
            } else if (json.has("liveUrl")) {
                return json.getString("liveUrl");
            }
        } catch (JSONException e) {
            // Malformed JSON gives null instead of propagating the exception.
            return null;
        }

        return null;
    }

    /**
     * Both ads paths are signed with appId and appKey only.
     */
    private static String PATH_MDS_SECTIONADS = "/mdswebservice/mobileads.json";
    private static String PATH_MDS_LIVEADS = "/mdswebservice/mobileads-live.json";


    /**
     * Same signature and query parameters as getAppInfoUrl; only the path differs.
     */
    public static String getAdsSection(String scheme, String host, String appId, String appKey) {

        // Generamos la lista de datos de seguridad para generar un firma
        final List<String> signMaterials = Arrays.asList(appId, appKey);

        // Obtenemos la firma para multidata
        final String signature = dmh.getSign(signMaterials);

        // Construimos la Uri con el Builder
        final Uri.Builder builder = (new Uri.Builder())
                .scheme(scheme)
                .authority(host)
                .path(PATH_MDS_SECTIONADS);

        // Anadir parametros necesarios para la consulta
        builder.appendQueryParameter(BKMDataManager.BKM_DM_PARAM_SIGNATURE, signature);
        builder.appendQueryParameter(BKMDataManager.BKM_DM_PARAM_APP_ID, appId);

        return builder.build().toString();
    }

    /**
     * Same as getAdsSection, but for the live ads path.
     */
    public static String getAdsLive(String scheme, String host, String appId, String appKey) {

        // Generamos la lista de datos de seguridad para generar un firma
        final List<String> signMaterials = Arrays.asList(appId, appKey);

        // Obtenemos la firma para multidata
        final String signature = dmh.getSign(signMaterials);

        // Construimos la Uri con el Builder
        final Uri.Builder builder = (new Uri.Builder())
                .scheme(scheme)
                .authority(host)
                .path(PATH_MDS_LIVEADS);

        // Anadir parametros necesarios para la consulta
        builder.appendQueryParameter(BKMDataManager.BKM_DM_PARAM_SIGNATURE, signature);
        builder.appendQueryParameter(BKMDataManager.BKM_DM_PARAM_APP_ID, appId);

        return builder.build().toString();
    }
}
