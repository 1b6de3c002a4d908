/*
 * Base for typed network requests. Callers set query parameters, a Context, configuration and
 * response or error listeners before launching. It provides helpers for URL building and request
 * signing; the launch and stop methods do nothing here and are filled in by subclasses such as
 * WeatherRequest.
 */
package es.veldevik.eltiempohoy.requests;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Response;
import com.meltenex.bcubeappcore.agents.BKMDataManagerHelper;

import es.veldevik.eltiempohoy.bootstrap.Configuration;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ServiceRequest<T> {

    // MEMBERS
    protected Map<String, String> mQueryParams = null;
    protected Context mContext = null;
    protected Configuration configuration = null;

    // LISTENERS
    protected Listener<T> mResponseListener = null;
    protected Response.ErrorListener mErrorListener = null;

    public void launchConnection(){
    }

    public void launchConnectionOffline(){
    }

    public void stopConnection(){
    }

    /**
     * The path is appended already encoded and used verbatim, while each query key and value is
     * encoded by Uri.Builder. Parameters appear in the map's iteration order.
     */
    protected String getUrl(String scheme, String baseUrl, String path, Map<String, String> queryParameters){

        Uri.Builder uriBuilder = new Uri.Builder();

        uriBuilder.scheme(scheme)
                .authority(baseUrl)
                .appendEncodedPath(path);

        // Queries
        if (queryParameters != null){
            Set<String> keys = queryParameters.keySet();
            Iterator<String> keysIt = keys.iterator();
            while (keysIt.hasNext()){
                String key = keysIt.next();
                String param = queryParameters.get(key);
                uriBuilder.appendQueryParameter(key, param);
            }
        }

        String url = uriBuilder.toString();
        return url;
    }

    protected Configuration getConfig(){
        if (configuration == null){
            // Falls back to a new Configuration on each call without storing it.
            return new Configuration();
        }
        return configuration;
    }

    /**
     * Delegates to BKMDataManagerHelper, passing the strings in the caller's order.
     */
    protected String getSign(List<String> replaceables){
        BKMDataManagerHelper helper = new BKMDataManagerHelper();
        String signature = helper.getSign(replaceables);
        return signature;
    }

    public void setQueryParams(Map<String, String> queryParams){
        this.mQueryParams = queryParams;
    }

    /**
     * Receives the parsed result, which a subclass may pass as null.
     */
    public interface Listener<T> {
        public void onResponse(T o);
    }

    public void setResponseListener(Listener<T> responseListener){
        mResponseListener = responseListener;
    }

    public void setOnErrorListener(Response.ErrorListener errorListener){
        mErrorListener = errorListener;
    }

    public void setContext(Context context){
        mContext = context;
    }

    /**
     * No default headers; the result is null, not an empty map.
     */
    protected Map<String, String> getDefaultHeaders(){
        Map<String, String> headers = null;
        return headers;
    }

}
