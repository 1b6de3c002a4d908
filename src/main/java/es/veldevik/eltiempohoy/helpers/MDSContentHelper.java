/*
 * Maps a content id's type code, read through the inherited getContentType, to a navigation layout
 * id, a gallery flag and a list icon resource. BKMURLHelper uses getLayoutByContentId to choose
 * the lid of content links. The icon methods return 0 when no icon applies.
 */
package es.veldevik.eltiempohoy.helpers;

import com.meltenex.bcubeappcore.helpers.BKMContentHelper;

import es.veldevik.eltiempohoy.R;
import es.veldevik.eltiempohoy.bootstrap.Constants;

public class MDSContentHelper extends BKMContentHelper {
	/**
	 * These type codes are compared with the result of getContentType. The layout and icon methods
	 * ignore case, but isGalleryFromContentType needs an exact match.
	 */
	public static String CONTENT_TYPE_SMS = "SMS";
	public static String CONTENT_TYPE_PGL = "PGL";
	public static String CONTENT_TYPE_ART = "ART";
	public static String CONTENT_TYPE_PGV = "PGV";
	public static String CONTENT_TYPE_PBL = "PBL";
	public static String CONTENT_TYPE_PBP = "PBP";
	public static String CONTENT_TYPE_POS = "POS";
	public static String CONTENT_TYPE_NWS = "NWS";
	public static String CONTENT_TYPE_VID = "VID";
	public static String CONTENT_TYPE_VGL = "VGL";
	public static String CONTENT_TYPE_VOD = "VOD";
	public static String CONTENT_TYPE_AUD = "AUD";


    public static String getClassNameByContentId(String contentId) {
    
        String contentType = MDSContentHelper.getContentType(contentId);
    
        if (contentType == null)
            return null;
    
        if (!contentType.equalsIgnoreCase(MDSContentHelper.CONTENT_TYPE_NWS)
                && !contentType.equalsIgnoreCase(MDSContentHelper.CONTENT_TYPE_POS)
                && !contentType.equalsIgnoreCase(MDSContentHelper.CONTENT_TYPE_VID)
                && !contentType.equalsIgnoreCase(MDSContentHelper.CONTENT_TYPE_AUD)) {
            isGalleryFromContentId(contentId);
        }
    
        return null;
    }

	public static String getLayoutByContentId (String contentId) {

		String contentType = MDSContentHelper.getContentType(contentId);

		if (contentType == null)
			return null;

		// NWS, POS, ART, VID and AUD go to the detail layout and the gallery types go to the
		// gallery layout. Anything else, such as SMS or VOD, falls back to detail, and only a null
		// type gives null.
		if (contentType.equalsIgnoreCase(MDSContentHelper.CONTENT_TYPE_NWS)) {
			return Constants.MDS_LAYOUT_CONTENT_DETAIL_ID;
		} else if (contentType.equalsIgnoreCase(MDSContentHelper.CONTENT_TYPE_POS)) {
			return Constants.MDS_LAYOUT_CONTENT_DETAIL_ID;
		} else if (contentType.equalsIgnoreCase(MDSContentHelper.CONTENT_TYPE_ART)) {
			return Constants.MDS_LAYOUT_CONTENT_DETAIL_ID;
		} else if (contentType.equalsIgnoreCase(MDSContentHelper.CONTENT_TYPE_VID)) {
			return Constants.MDS_LAYOUT_CONTENT_DETAIL_ID;
		} else if (contentType.equalsIgnoreCase(MDSContentHelper.CONTENT_TYPE_AUD)) {
			return Constants.MDS_LAYOUT_CONTENT_DETAIL_ID;
		} else if (isGalleryFromContentId(contentId)) {
			return Constants.MDS_LAYOUT_GALLERY_ID;
		}

		return Constants.MDS_LAYOUT_CONTENT_DETAIL_ID;
	}
    
    public static boolean isGalleryFromContentId(String contentId) {
    
        boolean isGallery = false;
    
        // A null or empty id is never a gallery and is not passed to getContentType.
        if (contentId != null && contentId.length() != 0) {
    
            String contentType = MDSContentHelper.getContentType(contentId);
            isGallery = isGalleryFromContentType(contentType);
        }
    
        return isGallery;
    }
    
    public static boolean isGalleryFromContentType(String contentType) {
        boolean isGallery = false;
    
        if (contentType != null && contentType.length() != 0) {
            // PBL, PBP, PGL, VGL and PGV count as galleries, compared case-sensitively, so "pgl"
            // is not one; null or empty is never a gallery.
            if (contentType.equals(MDSContentHelper.CONTENT_TYPE_PBL) || contentType.equals(MDSContentHelper.CONTENT_TYPE_PBP) || contentType.equals(MDSContentHelper.CONTENT_TYPE_PGL) || contentType.equals(MDSContentHelper.CONTENT_TYPE_VGL) || contentType.equals(MDSContentHelper.CONTENT_TYPE_PGV))
                isGallery = true;
        }
        return isGallery;
    }

	public static int getContentIdIcon(String contentId) {    
		int result = 0;

		// Null or empty ids give 0 without looking up a type.
		if (contentId != null && contentId.length() != 0) {

			String contentType = MDSContentHelper.getContentType(contentId); 		

			result = MDSContentHelper.getContentTypeIcon(contentType);
		}

		return result;
	}


	public static int getContentTypeIcon(String contentType) {
		int result = 0;

		if (contentType != null && contentType.length() != 0) {

			// VGL is checked before the gallery test, so it gets the play icon rather than the
			// image icon. For example, PGL gives the image icon and SMS gives 0.
			if (contentType.equalsIgnoreCase(MDSContentHelper.CONTENT_TYPE_VID) || contentType.equalsIgnoreCase(MDSContentHelper.CONTENT_TYPE_VGL)) {
				result = R.drawable.c_content_list_icon_play;
			} else if (contentType.equalsIgnoreCase(MDSContentHelper.CONTENT_TYPE_AUD)) {
				result = R.drawable.c_content_list_icon_podcast;
			} else if (MDSContentHelper.isGalleryFromContentType(contentType)){
				result = R.drawable.c_content_list_icon_image;
			}
		}

		return result;
	}
}
