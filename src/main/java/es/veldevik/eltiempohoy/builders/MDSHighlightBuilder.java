/*
 * Parses a page JSON string, appended under BKMBaseBuilder.DATA_JSON, into an MDSContentPage of
 * highlight items. append stores the string and build reads it, so append must come first. Each
 * entry of the pageContents array becomes one MDSContent with a bkm panel link and a byline built
 * from its author and date.
 */
package es.veldevik.eltiempohoy.builders;

import es.veldevik.eltiempohoy.beans.MDSContent;
import es.veldevik.eltiempohoy.beans.MDSContentPage;
import es.veldevik.eltiempohoy.helpers.BKMURLHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MDSHighlightBuilder extends ELTBaseBuilder {
	
	private String mJsonData = null;
	
	public MDSHighlightBuilder(String contextBuilder) {
		super(contextBuilder);
	}

	
	@Override
	public Object build() throws Exception {
		
		MDSContentPage result = new MDSContentPage();
		
		JSONObject jobj;
		JSONArray jobjData;
		
		// A null string raises NullPointerException and malformed text raises JSONException, and
		// both give null. Missing keys further down are not caught here, so build ends with a
		// JSONException.
		try {
			jobj = new JSONObject(mJsonData);
		}catch (JSONException e) {
			return null;
		} catch (NullPointerException e1) {
			return null;
		}
		
		jobjData = jobj.getJSONArray("pageContents");
		ArrayList<MDSContent> resultItems = new ArrayList<MDSContent>();		

		for (int i = 0; i < jobjData.length(); i++) {
			JSONObject objModule = jobjData.getJSONObject(i);
			
			MDSContent elContent = new MDSContent();
			
			// contentId, contentType, title, summary and both image objects are required;
			// signatureAuthorName is optional.
			elContent.mContentId = objModule.getString("contentId");
			elContent.mContentType = objModule.getString("contentType");
			elContent.mContentTitle = objModule.getString("title");
			elContent.mContentSummary = objModule.getString("summary");
			elContent.mContentPublishedDate = this.formatDate(objModule, "publishedDate");
			elContent.mContentAuthor = objModule.has("signatureAuthorName") ?  objModule.getString("signatureAuthorName") : null;
			elContent.mContentImageUrl = objModule.getJSONObject("mobileImage").getString("url");
			elContent.mContentAuthorImageUrl = objModule.getJSONObject("mobileImageSquare").getString("url");
			elContent.mContentActionUrl = BKMURLHelper.getBKMUriFromContentIdAndTitle(elContent.mContentId, "Top");
			
	        // Author only gives "Por <author>", date only gives the date, both give "Por <author>
	        // · <date>", and with neither the field is left unset.
	        if (elContent.mContentAuthor == null && elContent.mContentPublishedDate != null)
	        	elContent.mContentHightLightData = elContent.mContentPublishedDate;
	        else if (elContent.mContentAuthor != null && elContent.mContentPublishedDate == null)       
	        	elContent.mContentHightLightData = "Por " + elContent.mContentAuthor;
	        else if (elContent.mContentAuthor != null && elContent.mContentPublishedDate != null)        
	        	elContent.mContentHightLightData = String.format("Por %s · %s", elContent.mContentAuthor, elContent.mContentPublishedDate);
	
	        resultItems.add(elContent);
		}
		result.mItems = resultItems;
		// The whole array is one page: three entries give mTotalItems "3", and mPage is fixed at
		// "1".
		result.mTotalItems = "" + resultItems.size();
		result.mPage = "1";		
	
		return result;
	}

	@Override
	public void append(String key, Object obj) {
		// The key is matched ignoring case, and any other key is ignored.
		if (key.equalsIgnoreCase(BKMBaseBuilder.DATA_JSON)) {
			mJsonData = (String) obj;
		}
	}
	
}
