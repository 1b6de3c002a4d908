package com.meltenex.bcubeappcore.agents;

import android.content.Context;

import com.meltenex.bcubeappcore.bkmcache.BKMCache;
import com.meltenex.bcubeappcore.bkmcache.BKMCacheFactory;
import com.meltenex.bcubeappcore.bkmhttp.BKMConnection;
import com.meltenex.bcubeappcore.bkmhttp.BKMRequestBuilder;
import com.meltenex.bcubeappcore.bkmhttp.BKMRequestHandler;
import com.meltenex.bcubeappcore.bkmlog.BKMLog;
import com.meltenex.bcubeappcore.managers.BKMApplicationManager;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;

/**
 * What the data services share: request signatures, and GET requests whose answers can come
 * from, and go to, the content cache.
 */
public class BKMDataManagerHelper {

	/** Lowercase hex SHA-1 of the materials joined in their order. */
	public String getSign(List<String> materials) {
		StringBuilder joined = new StringBuilder();
		for (String material : materials) {
			joined.append(material);
		}
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(joined.toString().getBytes("UTF-8"));
			return String.format("%040x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public String launchUrl(String url, boolean fromCache, boolean toCache) {
		return launchUrl(url, null, fromCache, toCache);
	}

	/**
	 * GETs the URL on the calling thread and returns the body, or null when it fails.
	 *
	 * @param fromCache answer from the content cache when it holds the URL
	 * @param toCache keep the answer in the content cache, for its default TTL
	 */
	public String launchUrl(String url, HashMap<String, Object> headers, boolean fromCache, boolean toCache) {
		Context context = BKMApplicationManager.getInstance().getContext();
		BKMCache cache = BKMCacheFactory.getContentCache(context);
		if (fromCache) {
			String cached = cache.getItemStringWithId(url);
			if (cached != null) {
				return cached;
			}
		}
		try {
			BKMRequestHandler handler = new BKMConnection(context).sendSYNCRequest(new BKMRequestBuilder().buildGetBaseRequestWithPath(url, null, headers), new BKMRequestHandler(context));
			if (handler.getStatusCode() != 200) {
				BKMLog.logE(url + " answered " + handler.getStatusCode());
				return null;
			}
			String body = handler.responseDataInputStream().getTextContent();
			if (toCache) {
				cache.addItemWithString(body, url, cache.getDefaultTTL());
			}
			return body;
		} catch (Exception e) {
			BKMLog.logE(url + " failed: " + e);
			return null;
		}
	}
}
