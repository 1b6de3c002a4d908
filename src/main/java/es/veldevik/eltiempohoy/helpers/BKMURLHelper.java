package es.veldevik.eltiempohoy.helpers;

import android.net.Uri;

import es.veldevik.eltiempohoy.bootstrap.Constants;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.HashMap;

public class BKMURLHelper {
	
	private static String BKMURL_PANEL = "bkm://navigation/panel";
	private static String BKMURL_PANEL_WITH_DATAS = "bkm://navigation/panel?lid=%s&datas=%s";
	private static String BKMURL_PANEL_WITHOUT_DATAS = "bkm://navigation/panel?lid=%s";
	private static String BKMURL_NAVIGATION_VIDEOPLAYER = "bkm://videoplayer/play?contentId=%s";
	private static String BKMURL_NAVIGATION_AUDIOPLAYER = "bkm://audioplayer/play?contentId=%s";
	private static String BKMURL_EXTERNAL_URL = "bkm://navigation/panel?lid=0&datas=%s";
	/**
	 * JSON templates for the datas parameter; callers either URL-encode the result or let
	 * Uri.Builder encode it.
	 */
	private static String CONTENTID_PARAMS = "{\"contentId\":\"%s\"}";
	private static String CONTENTID_AND_TITLE_PARAMS = "{\"contentId\":\"%s\",\"layoutTitle\":\"%s\"}";
	
	/*
	 * Todo lo que va detrás de &datas= se codifica
	 */
	private static String encodeDatas(String origin) {
		String result = origin;
		
		if (result.contains("&datas=")) {
			
			// Encoding the datas part first lets java.net.URI parse links whose JSON holds braces
			// and quotes, which it would otherwise reject.
			String[] items = result.split("&datas=");
			// Spaces go as %20, which getQuery decodes, not as '+', which it keeps.
			result = items[0] + "&datas=" + encodeUrl(items[1]).replace("+", "%20");
		}
		
		return result;
	}
	
	private static String encodeUrl(String origin) {

		try {
			// Every Java platform must support UTF-8, so the unencoded fallback below is not
			// reached in practice; spaces come out as '+'.
			return URLEncoder.encode(origin, "UTF-8");			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return origin;
	}
	
	private static HashMap<String, String> getQueryHashMap(String query) {
		
		HashMap<String, String> result = null;
		
	    if (query != null) {
	    	result = new HashMap<String, String>();
	        for (String param : query.split("&")) {
	        	if (param != null) {
	        		// A parameter without '=' or with a second '=' in it is dropped, and a
	        		// repeated key keeps its last value.
	        		String[] keyval = param.split("=");
	        		if (keyval.length == 2)
	        			result.put(keyval[0], keyval[1]);
	        	}
	        }
	    }
	    
	    return result;
	}
	/*
	 * Podemos recibir:
	 * - contentId
	 * - bkm://navigation/content?cid=...
	 * - bkm://navigation/panel?lid=...&datas=...
	 * - url http o https
	 */
	public static String getBKMUriFromString(String contentIdOrUrl) {

		if (contentIdOrUrl == null || contentIdOrUrl.length() == 0) {
			return null;
		}
		
        // Opción 1, tenemos un content id
		if (MDSContentHelper.isContentId(contentIdOrUrl)) {
			
			// Example: an id X becomes {"contentId":"X"}, encoded to
			// %7B%22contentId%22%3A%22X%22%7D, under the layout that MDSContentHelper picks for
			// its type.
			String contentData = String.format(CONTENTID_PARAMS, contentIdOrUrl);
			String urlEncoded = encodeUrl(contentData);
			
			return String.format(BKMURL_PANEL_WITH_DATAS, MDSContentHelper.getLayoutByContentId(contentIdOrUrl), urlEncoded);

		} 
		
		 
		String result = contentIdOrUrl;
		
		
        // Opción 2, parseamos la uri que recibimos
		result = encodeDatas(result);
        
		URI uri = null;
		try {
			// If parsing fails or the text has no scheme, the encodeDatas output is returned. The
			// same happens for any scheme other than bkm, http or https.
			uri = new URI(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (uri != null && uri.getScheme() != null) {

			String scheme = uri.getScheme();
			String mPath = uri.getPath();

			// getQuery returns decoded text, so datas here is plain JSON again and is encoded once
			// more below.
			HashMap<String, String> params = getQueryHashMap(uri.getQuery());

			// A bkm link without a query is returned as it came.
			if (scheme.equalsIgnoreCase("bkm") && params != null) { //tenemos esquema bkm

				if (mPath.equalsIgnoreCase("/content")) {

					String contentId = params.get("cid");
					String data = String.format(CONTENTID_PARAMS, contentId);
					String urlEncoded = encodeUrl(data);

					result = String.format(BKMURL_PANEL_WITH_DATAS, MDSContentHelper.getLayoutByContentId(contentId), urlEncoded);

				} else if (mPath.equalsIgnoreCase("/panel")) {

					String panelId = params.get("lid");
					String data = params.get("datas");

					// Puede suceder que en algun caso que no tengamos el parametro datas 
					if (data != null) {
						String urlEncoded = encodeUrl(data);							
						result = String.format(BKMURL_PANEL_WITH_DATAS, panelId, urlEncoded);
					} else {
						result = String.format(BKMURL_PANEL_WITHOUT_DATAS, panelId);
					}
				}

			} else if (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https") ) {
				result = String.format(BKMURL_PANEL_WITH_DATAS, Constants.MDS_LAYOUT_URL_ID, encodeUrl(result));
			} 
		}
			
		
		return result;
	}
	
	public static String getBKMUriFromContentIdAndTitle(String contentId, String title) {
    
		if (contentId == null || contentId.length() == 0 || title == null || title.length() == 0)
			return null;

		// Uri.Builder encodes the query values, so the JSON with contentId and layoutTitle needs
		// no manual encoding.
		String result = new Uri.Builder()
		.scheme("bkm")
		.path("//navigation/panel")
		.appendQueryParameter("lid", MDSContentHelper.getLayoutByContentId(contentId))
		.appendQueryParameter("datas", String.format(CONTENTID_AND_TITLE_PARAMS, contentId, title))
		.build()
		.toString();
		
		return result;
	}

	public static String getBKMUriFromLayoutIdWithAdditionalDatas(String layoutId, String additionalDatas) {

		if (layoutId == null || layoutId.length() == 0)
			return null;
        
		String result = null;
		
		try {
			URI uriOrig = new URI(BKMURL_PANEL);

			Uri.Builder builder = new Uri.Builder()
			.scheme(uriOrig.getScheme())
			.path(uriOrig.getPath())
			.authority(uriOrig.getHost());

			builder.appendQueryParameter("lid", layoutId);

			if (additionalDatas != null && additionalDatas.length() > 0)
				builder.appendQueryParameter("datas", additionalDatas);

			result = builder.build().toString();
			
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		
		return result;
	}

	public static String getBKMUriVideoPlayer (String contentId) {

		if (contentId == null || !MDSContentHelper.isContentId((contentId)) )
			return null;
		
		// Only VID and VOD ids get a player link; any other valid content id gives null.
		if (MDSContentHelper.getContentType(contentId).equalsIgnoreCase(MDSContentHelper.CONTENT_TYPE_VID) 
				|| MDSContentHelper.getContentType(contentId).equalsIgnoreCase(MDSContentHelper.CONTENT_TYPE_VOD))  
			return String.format(BKMURL_NAVIGATION_VIDEOPLAYER, contentId);
		
		return null;
		
	}
	
	public static String getBKMUriAudioPlayer (String contentId) {

		if (contentId == null || !MDSContentHelper.isContentId((contentId)) )
			return null;
		
		// Only AUD ids get an audio player link.
		if (MDSContentHelper.getContentType(contentId).equalsIgnoreCase(MDSContentHelper.CONTENT_TYPE_AUD)) 
			return String.format(BKMURL_NAVIGATION_AUDIOPLAYER, contentId);
		
		return null;
		
	}
}
