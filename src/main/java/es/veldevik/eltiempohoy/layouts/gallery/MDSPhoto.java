/*
 * Holds one gallery item's ids, type, action and image URLs, title and summary.
 */
package es.veldevik.eltiempohoy.layouts.gallery;

public class MDSPhoto {

    public String mContentId = null;
    public String mContentType = null;
    public String mActionUrl = null;

    public String mImageUrl = null;

    public String mTitle;
    public String mSummary;
}
