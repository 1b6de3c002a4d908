package com.meltenex.bcubeappcore.helpers;

import android.net.Uri;

import com.meltenex.bcubeappcore.managers.BKMLayoutManagerOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * Class that offers multiple helper methods related with navigation data inside pages in order to simplify the navigation
 * between navigations of content
 */
public class BKMNavigationHelper {
	private static String NAVIGATION_HOST = "navigation";
	private static String NAVIGATION_SCHEME = "bkm://"+ NAVIGATION_HOST;
	
	private static String NAVIGATION_NAV = "nav";
	private static String NAVIGATION_DETAIL = "content";
	private static String NAVIGATION_PANEL = "panel";

	/**
	 * Each path keeps its trailing '?', so the id parameter can be appended straight after it as
	 * the first query pair.
	 */
	private static String NAVIGATION_NAV_PATH = "/"+ NAVIGATION_NAV +"?";
	private static String NAVIGATION_DETAIL_PATH = "/"+ NAVIGATION_DETAIL +"?";
	private static String NAVIGATION_PANEL_PATH = "/"+ NAVIGATION_PANEL +"?";

	
	private static String NAVIGATION_NAV_ID = "navid";
	private static String NAVIGATION_CONTENT_ID = "cid";
	private static String NAVIGATION_PANEL_ID = "lid";
	private static String NAVIGATION_AMPERSAND = "&";
	private static String NAVIGATION_PARAMS = "datas";
	private static String NAVIGATION_EQUALS = "=";
	private static String NAVIGATION_LAYOUT_MANAGER_OPTION = "layoutOption";
	
	
	/**
	 * Returns the query tail that follows the id, always starting with '&'. layoutOption must not
	 * be null, because its toString() is written as the value. params is added as datas only when
	 * it is non-empty. Values are appended unencoded, so a '&', '=' or '#' inside them changes how
	 * Uri later splits the query.
	 */
	private static String getExtraParms(BKMLayoutManagerOptions layoutOption,
			String params) {
		StringBuilder builder = new StringBuilder();
		// layout option
		builder.append(NAVIGATION_AMPERSAND);
		builder.append(NAVIGATION_LAYOUT_MANAGER_OPTION);
		builder.append(NAVIGATION_EQUALS);
		builder.append(layoutOption.toString());
		// params
		if (params != null && params.length() > 0) {
			builder.append(NAVIGATION_AMPERSAND);
			builder.append(NAVIGATION_PARAMS);
			builder.append(NAVIGATION_EQUALS);
			builder.append(params);
		}
		return builder.toString();

	}
	
	public static String getNavigationUrlForNavId(String navId,BKMLayoutManagerOptions layoutOption,String params) {
		if (navId == null || navId.length() == 0) {
			return null;
		}
		StringBuilder builder = new StringBuilder();
		builder.append (NAVIGATION_SCHEME);
		builder.append (NAVIGATION_NAV_PATH);
		builder.append(NAVIGATION_NAV_ID);
		builder.append(NAVIGATION_EQUALS);
		builder.append (navId);
		builder.append(getExtraParms(layoutOption, params));
		return builder.toString();
	}
	
	/**
	 * Same pattern as the nav builder, but under the panel path and with the id sent as lid.
	 */
	public static String getNavigationUrlForLayoutId(String navId,BKMLayoutManagerOptions layoutOption,String params) {
		if (navId == null || navId.length() == 0) {
			return null;
		}
		StringBuilder builder = new StringBuilder();
		builder.append (NAVIGATION_SCHEME);
		builder.append (NAVIGATION_PANEL_PATH);
		builder.append (NAVIGATION_PANEL_ID);
		builder.append(NAVIGATION_EQUALS);
		builder.append (navId);
		builder.append(getExtraParms(layoutOption, params));
		return builder.toString();
	}
	
	public static String getNavigationUrlForContentId(String contentId,BKMLayoutManagerOptions layoutOption,String params) {
		if (contentId == null || contentId.length() == 0) {
			return null;
		}
		StringBuilder builder = new StringBuilder();
		builder.append (NAVIGATION_SCHEME);
		builder.append (NAVIGATION_DETAIL_PATH);
		builder.append (NAVIGATION_CONTENT_ID);
		builder.append(NAVIGATION_EQUALS);
		builder.append (contentId);
		builder.append(getExtraParms(layoutOption, params));
		return builder.toString();
	}
	
	public static BKMLayoutManagerOptions getBKMLayoutOptionsFromUrl (String url) {
		BKMLayoutManagerOptions option = BKMLayoutManagerOptions.BKMLayoutManagerOptionNone;
		// The substring check skips parsing for URLs that cannot hold the parameter. Matching is
		// case-insensitive, and any value other than the two reset options falls back to None.
		if (url != null && url.contains(NAVIGATION_LAYOUT_MANAGER_OPTION )) {
			Uri uri = Uri.parse(url);
			if (uri != null) {
				String params =uri.getQueryParameter(NAVIGATION_LAYOUT_MANAGER_OPTION);
				if (params == null) {
					// the name appears in the url but not as a query parameter
					return option;
				}
				if (params.equalsIgnoreCase(BKMLayoutManagerOptions.BKMLayoutManagerOptionResetLayoutStack.toString())) {
					option = BKMLayoutManagerOptions.BKMLayoutManagerOptionResetLayoutStack;
				}
				else if (params.equalsIgnoreCase(BKMLayoutManagerOptions.BKMLayoutManagerOptionResetScreenStack.toString())) {
					option = BKMLayoutManagerOptions.BKMLayoutManagerOptionResetScreenStack;
				}
			}
		}
		return option;
	}
	
	/**
	 * Returns the decoded value of the named query parameter. It returns null when either argument
	 * is null or the parameter is absent.
	 */
	public static String getParamWithName(String url,String paramName) {
		String resultado = null;
		if (url != null && paramName != null) {
			Uri uri = Uri.parse(url);
			if (uri != null) {
				resultado = uri.getQueryParameter(paramName);
			}
		}
		return resultado;
	}
	
	
	public static boolean isThePathWithName (String url,String pathName) {
		boolean hostCorrect = false;
		if (url != null) {
			Uri uri = Uri.parse(url);
			if (uri != null) {
				hostCorrect = uri.getPath().equalsIgnoreCase("/"+pathName);
			}
		}
		return hostCorrect;
	}

	public static boolean isTheHostWithName (String url,String hostName) {
		boolean hostCorrect = false;
		if (url != null) {
			Uri uri = Uri.parse(url);
			if (uri != null) {
				hostCorrect = uri.getHost().equalsIgnoreCase(hostName);
			}
		}
		return hostCorrect;
	}

	
	
	/**
	 * Parses a JSON object into a string map, the reverse of fromHashMapToString below.
	 */
	public static HashMap<String, String> fromStringToHashMap(String strParams) {
		Gson gson = new Gson();
		Type type = new TypeToken<HashMap<String, String>>(){}.getType();
		return gson.fromJson(strParams, type);
	}
	
	public static String fromHashMapToString(HashMap<String, String> params) {
		Gson gson = new Gson();
		return gson.toJson(params);
	}
}
