/*
 * Loads the image for a URL in steps. On the calling thread it records the URL, clears the current
 * image and reports the start to the listener. On a shared worker pool it then reads the image
 * cache, where images are stored as Base64 text because BKMCache holds strings. When the cache
 * lacks the URL, it downloads the image with a blocking GET and caches it. The bytes are decoded
 * into a Bitmap on the worker, and the result is posted to the main looper, where showResult
 * ignores results for URLs that are no longer current.
 */
package com.meltenex.bcubeappcore.bkmimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Base64;
import android.widget.ImageView;

import com.meltenex.bcubeappcore.bkmcache.BKMCache;
import com.meltenex.bcubeappcore.bkmcache.BKMCacheFactory;
import com.meltenex.bcubeappcore.bkmhttp.BKMConnection;
import com.meltenex.bcubeappcore.bkmhttp.BKMRequestBuilder;
import com.meltenex.bcubeappcore.bkmhttp.BKMRequestHandler;
import com.meltenex.bcubeappcore.bkmlog.BKMLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * An ImageView that shows the image at a URL, from the image cache when it holds it, else
 * downloaded (and then kept in the cache). Its listener hears the start, then either the
 * downloaded image or the error, then the end.
 */
public class BKMUIImageView extends ImageView {

	public interface UIImageViewListener {
		void onImageStartLoad(String url);
		void onImageError(String url);
		void onImageEndLoad(String url);
		void onImageDownloaded(String url, Bitmap bitmap, boolean fromCache);
	}

	/**
	 * The pool is static and shared by every instance, so at most two loads run at once and the
	 * others wait in its queue.
	 */
	private static final ExecutorService sLoader = Executors.newFixedThreadPool(2);

	private UIImageViewListener mListener;
	// The URL asked for last; an earlier load that ends later is not shown.
	private String mUrl;

	public BKMUIImageView(Context context) { super(context); }
	public BKMUIImageView(Context context, AttributeSet attrs) { super(context, attrs); }

	public void setUIImageViewListener(UIImageViewListener listener) {
		mListener = listener;
	}

	public void setImageUrl(final Context context, final String url) {
		mUrl = url;
		// Clearing first means the previous picture is not shown while the new URL loads.
		setImageDrawable(null);
		if (mListener != null) {
			mListener.onImageStartLoad(url);
		}
		// A null URL needs no background work: showResult reports an error and the end at once,
		// and it skips the stale check because the URL passed is null.
		if (url == null) {
			showResult(null, null, false);
			return;
		}
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		sLoader.execute(new Runnable() {
			public void run() {
				final BKMCache cache = BKMCacheFactory.getImageCache(context);
				boolean cached = true;
				byte[] data = null;
				try {
					String stored = cache.getItemStringWithId(url);
					if (stored != null) {
						data = Base64.decode(stored, Base64.DEFAULT);
					} else {
						// cached stays true only when the cache held the URL, and it is set to
						// false before any network call.
						cached = false;
						BKMRequestHandler handler = new BKMConnection(context).sendSYNCRequest(new BKMRequestBuilder().buildGetBaseRequestWithPath(url), new BKMRequestHandler(context));
						// Any other status leaves data null, which shows up as onImageError.
						if (handler.getStatusCode() == 200) {
							data = handler.responseDataInputStream().getContent();
							// The Base64 text is about four thirds the size of the raw bytes, and
							// that larger size is what counts against the cache limits.
							cache.addItemWithString(Base64.encodeToString(data, Base64.DEFAULT), url, cache.getDefaultTTL());
						}
					}
				} catch (Exception e) {
					BKMLog.logE("Image " + url + " not loaded: " + e);
				}
				// decodeByteArray gives null for bytes that are not an image, so such a download
				// is reported as an error. Decoding here keeps that work off the main thread.
				final Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
				final boolean fromCache = cached;
				mainHandler.post(new Runnable() {
					public void run() {
						showResult(url, bitmap, fromCache);
					}
				});
			}
		});
	}

	private void showResult(String url, Bitmap bitmap, boolean fromCache) {
		// For example, after setImageUrl(A) and then setImageUrl(B), a late result for A arrives
		// while mUrl is B, so it is dropped and the listener hears neither a result nor the end
		// for A.
		if (url != null && !url.equals(mUrl)) {
			return;
		}
		// On failure the view keeps the empty drawable set when the load started.
		if (bitmap != null) {
			setImageBitmap(bitmap);
		}
		if (mListener != null) {
			if (bitmap != null) {
				mListener.onImageDownloaded(url, bitmap, fromCache);
			} else {
				mListener.onImageError(url);
			}
			mListener.onImageEndLoad(url);
		}
	}
}
