/*
 * Content item bean carrying titles, body variants, media and link URLs, author data, a
 * publication date string, an HTML template map, a duration and related child contents. Every
 * field starts null except mDuration, which starts at 0, and the related-contents list, which
 * starts empty so it can be iterated without a null check.
 */
package es.veldevik.eltiempohoy.beans;

import java.util.ArrayList;
import java.util.HashMap;

public class MDSContent {

	public String mContentLayoutTitle = null;
	public String mContentId = null;
	public String mContentTitle = null;
	public String mContentMainSectionName = null;
	public String mContentSubtitle = null;
	public String mContentBody = null;
	public String mContentStripBody = null;
	public String mContentSummary = null;

	public String mContentType = null;
	public String mContentImageUrl = null;
	public String mContentAuthorImageUrl = null;
	public String mContentAuthor = null;
	public String mContentLinkUrl = null;
	public String mContentShortLinkUrl = null;
	public HashMap<String,Object> mContentHtmlTemplate = null;
	public String mContentAudioUrl = null;
	public String mContentTokenizedUrl = null;
	public String mContentPublishedDate = null;
	public String mContentHightLightData = null;
	public String mContentActionUrl = null;
	public String mContentPhotoDatas = null;
	

	// related contents (childs)
	public ArrayList<MDSRelatedContent> mRelatedContents =  new ArrayList<MDSRelatedContent>();
	
	public int mDuration;
}
