/*
 * Fetches weather predictions for one geoname id from a fixed service path and turns the JSON text
 * into an ELTHomeWeather. Callers set query parameters, which must hold the geoname id, plus
 * context and listeners, then call launchHomeConnection or launchFullConnection. Both go through
 * launchConnection and differ only in the Builder passed: ELTPredictionBuilder with a favourite
 * flag, or ELTPredictionsAllDaysBuilder. The parsed result, or null when parsing fails, goes to
 * the response listener, and Volley errors go to the error listener.
 */
package es.veldevik.eltiempohoy.requests;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.meltenex.bcubeappcore.bkmlog.BKMLog;
import com.meltenex.bcubeappcore.managers.BKMDataManager;

import es.veldevik.eltiempohoy.beans.ELTHomeWeather;
import es.veldevik.eltiempohoy.bootstrap.Configuration;
import es.veldevik.eltiempohoy.bootstrap.Constants;
import es.veldevik.eltiempohoy.builders.BKMBaseBuilder;
import es.veldevik.eltiempohoy.builders.ELTPredictionBuilder;
import es.veldevik.eltiempohoy.builders.ELTPredictionsAllDaysBuilder;
import es.veldevik.eltiempohoy.helpers.MDSDateHelper;
import es.veldevik.eltiempohoy.managers.ELTFavoriteLocationManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeatherRequest extends ServiceRequest<ELTHomeWeather>{

    /**
     * Encoded path appended to the configured scheme and base URL.
     */
    private static final String PATH_WEATHER_INFORMATION = "mdswebservice/weather/predictions.json";

    public void launchHomeConnection(){

        // The builder runs inside the Volley response callback, so the hour and favourite status
        // are taken when the response arrives.
        launchConnection(new Builder() {

            @Override
            public ELTHomeWeather build(String response) {

                String currentHour = MDSDateHelper.getCurrentHourDevice();
                ELTFavoriteLocationManager favoritesManager = ELTFavoriteLocationManager.getInstance();
                // Needs mContext to have been set through setContext.
                boolean favorite = favoritesManager.existsFavoriteId(getGeonameId(mQueryParams), mContext);

                return buildHomeObject(response, currentHour, favorite);
            }

        });

    }

    public void launchFullConnection(){

        launchConnection(new Builder() {

            @Override
            public ELTHomeWeather build(String response) {

                String currentHour = MDSDateHelper.getCurrentHourDevice();
                return buildFullObject(response, currentHour);
            }

        });

    }

    /**
     * Only the geoname id is taken from mQueryParams; the query actually sent is rebuilt from the
     * id, app id and signature, so any other caller parameters are dropped.
     */
    private void launchConnection(final Builder builder){

        // Without a geoname id nothing is sent and the error listener receives a null error.
        if(!checkParams()){
            if (mErrorListener != null){
                mErrorListener.onErrorResponse(null);
            }
            return;
        }

        Configuration config = getConfig();

        String geonameId = getGeonameId(mQueryParams);
        List<String> signatureStrings = new ArrayList<String>();
        signatureStrings.add(config.getAppId());
        signatureStrings.add(config.getSecretKey());
        // The signature covers the app id then the secret key, in that order.
        String signature = getSign(signatureStrings);

        Map<String, String> queryParams = new HashMap<String, String>();
        queryParams.put(Constants.MDS_PARAMS_SERVICES_GEONAME_ID, geonameId);
        queryParams.put(BKMDataManager.BKM_DM_PARAM_APP_ID, config.getAppId());
        queryParams.put(BKMDataManager.BKM_DM_PARAM_SIGNATURE, signature);

        String url = getUrl(config.getScheme(), config.getBaseUrl(), PATH_WEATHER_INFORMATION, queryParams);
        BKMLog.logD("URL WEATHER INFO: " + url);

        // With only a URL given, StringRequest sends a GET.
        StringRequest request = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // build may return null when the builder throws, and that null is still
                        // delivered to the listener.
                        ELTHomeWeather weather = builder.build(response);
                        if (mResponseListener != null){
                            mResponseListener.onResponse(weather);
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (mErrorListener != null){
                            mErrorListener.onErrorResponse(error);
                        }

                    }
                });

        // 12.5 s timeout, one retry and a backoff multiplier of 1.0, so at most two attempts with
        // the same timeout each.
        request.setRetryPolicy(new DefaultRetryPolicy(12500, 1, 1.0f));
        // getRequestQueue is null until VolleySingleton.initializeVolley has run, so that must
        // happen before any launch.
        VolleySingleton.getVolleyLoader().getRequestQueue().add(request);
    }

    private boolean checkParams(){
        if (getGeonameId(mQueryParams) == null){
            return false;
        }
        return true;
    }

    /**
     * Null for a null map or a missing key; a key mapped to null also yields null and fails
     * checkParams.
     */
    private String getGeonameId(Map<String, String> queryParams){
        if (queryParams != null && queryParams.containsKey(Constants.MDS_PARAMS_SERVICES_GEONAME_ID)){
            return queryParams.get(Constants.MDS_PARAMS_SERVICES_GEONAME_ID);
        }
        return null;
    }

    /**
     * Feeds the JSON, device hour and favourite flag to the builder; any exception is printed and
     * null returned.
     */
    private ELTHomeWeather buildHomeObject(String response, String hour, boolean favoriteLocation){

        ELTPredictionBuilder builder = new ELTPredictionBuilder(Constants.DEVICE_TYPE_MOBILE);
        builder.append(BKMBaseBuilder.DATA_JSON, response);
        builder.append(ELTPredictionBuilder.HOUR, hour);
        builder.append(ELTPredictionBuilder.FAVORITE, favoriteLocation);

        ELTHomeWeather weather = null;

        try{
            weather = (ELTHomeWeather) builder.build();
        }catch (Exception e){
            e.printStackTrace();
        }

        return weather;
    }

    private ELTHomeWeather buildFullObject(String response, String hour){

        ELTPredictionsAllDaysBuilder builder = new ELTPredictionsAllDaysBuilder(Constants.DEVICE_TYPE_MOBILE);
        builder.append(BKMBaseBuilder.DATA_JSON, response);
        builder.append(ELTPredictionsAllDaysBuilder.HOUR, hour);

        ELTHomeWeather weather = null;

        try{
            weather = (ELTHomeWeather) builder.build();
        }catch (Exception e){
            e.printStackTrace();
        }

        return weather;
    }

    /**
     * Parsing strategy chosen by each launch method and applied to the raw response text.
     */
    interface Builder{
        public ELTHomeWeather build(String response);
    }

}
