/*
 * Reference to a related content: id, type, action URL and image URL.
 */
package es.veldevik.eltiempohoy.beans;

public class MDSRelatedContent {

	public String mContentId = null;
	public String mContentType = null;
	public String mContentActionUrl = null;
	public String mContentImageUrl = null;
	

}
