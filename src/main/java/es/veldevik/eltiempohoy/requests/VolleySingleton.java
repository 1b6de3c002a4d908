/*
 * One process-wide holder of a Volley RequestQueue, a separate ImageLoader queue and a
 * CookieManager installed as the default cookie handler. getVolleyLoader creates the instance and
 * the cookie manager on first use. initializeVolley must then run with a Context before
 * getRequestQueue or getImageLoader return non-null. Both queues use their own DiskBasedCache
 * pointing at the same images subdirectory of the app cache directory.
 */
package es.veldevik.eltiempohoy.requests;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Network;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;

import java.io.File;
import java.net.CookieHandler;
import java.net.CookieManager;

public class VolleySingleton {

    private static VolleySingleton sInstance;
    private ImageLoader mImageLoader;
    private RequestQueue mRequestQueue;
    private CookieManager cookieManager;

    private final static String kCacheImagesSubLocation = "/images";
    /**
     * 45 MiB, that is 47,185,920 bytes, of disk cache for each DiskBasedCache.
     */
    private final static int kCacheImagesSize = 45 * 1024 * 1024;

    /**
     * Builds and starts a dedicated queue for images, plus an in-memory LruCache capped at 60
     * bitmaps; sizeOf is not overridden, so each entry counts as one.
     */
    private void initializeImageLoader(Context context){
        String cacheDirPath = context.getCacheDir().getAbsolutePath().concat(kCacheImagesSubLocation);
        File cacheDir = new File(cacheDirPath);
        DiskBasedCache cache = new DiskBasedCache(cacheDir, kCacheImagesSize);
        Network netWork = new BasicNetwork(new HurlStack());
        RequestQueue queue = new RequestQueue(cache, netWork);
        queue.start();

        ImageLoader.ImageCache cache2 = new ImageLoader.ImageCache() {

            private final LruCache<String, Bitmap>
                    mCache
                    = new LruCache<String, Bitmap>(60);


            public void putBitmap(String url, Bitmap bitmap) {
                mCache.put(url, bitmap);
            }

            public Bitmap getBitmap(String url) {
                return mCache.get(url);
            }

        };

        mImageLoader = new ImageLoader(queue, cache2);
    }

    /**
     * General request queue, using the same directory and size as the image queue.
     */
    private void initializeRequestQueue(Context context){
        String cacheDirPath = context.getCacheDir().getAbsolutePath().concat(kCacheImagesSubLocation);
        File cacheDir = new File(cacheDirPath);
        DiskBasedCache cache = new DiskBasedCache(cacheDir, kCacheImagesSize);
        Network netWork = new BasicNetwork(new HurlStack());
        mRequestQueue = new RequestQueue(cache, netWork);
        mRequestQueue.start();
    }

    public ImageLoader getImageLoader(){
        return this.mImageLoader;
    }

    public RequestQueue getRequestQueue(){
        return this.mRequestQueue;
    }


    ///////////////////////////////////////////////////
    /// cookie
    ///////////////////////////////////////////////////

    public CookieManager getCookieManager() {
        // Reads through sInstance, so getVolleyLoader must have been called first.
        return sInstance.cookieManager;
    }

    ///////////////////////////////////////////////////
    /// initialize
    ///////////////////////////////////////////////////
    public void initializeVolley(Context context){
        // A null context returns early, and the queues stay unset.
        if (context == null){
            return;
        }
        // Calling this again creates and starts new queues and replaces the earlier references.
        sInstance.initializeImageLoader(context);
        sInstance.initializeRequestQueue(context);
    }

    ///////////////////////////////////////////////////
    /// instance
    ///////////////////////////////////////////////////
    public static synchronized VolleySingleton getVolleyLoader() {
        if (sInstance == null) {
            sInstance = new VolleySingleton();

            /** COOKIE */
            sInstance.cookieManager = new CookieManager();
            // Installed as the process-wide default, so HttpURLConnection, which HurlStack uses,
            // stores and sends cookies through this manager.
            CookieHandler.setDefault(sInstance.cookieManager);

        }
        return sInstance;
    }

}
