package com.meltenex.bcubeappcore.helpers;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Content ids: a three-letter prefix, the three-letter content type, the date and a number,
 * as in MDSNWS20150129_0159.
 */
public class BKMContentHelper {

	private static final Pattern CONTENT_ID = Pattern.compile("^[A-Z]{3}([A-Z]{3})\\d{8}_\\d+$");

	public static boolean isContentId(String contentId) {
		return contentId != null && CONTENT_ID.matcher(contentId).matches();
	}

	/** The content type ("NWS", "VID", ...), or null when the id is not a content id. */
	public static String getContentType(String contentId) {
		if (contentId == null) {
			return null;
		}
		Matcher matcher = CONTENT_ID.matcher(contentId);
		return matcher.matches() ? matcher.group(1) : null;
	}
}
