/*
 * Builds a single content detail model from the JSON string given under the data key, with an
 * optional title that overrides the layout heading. build parses the JSON and copies scalar fields
 * through the lenient readers, then takes one of two paths. Video or audio with a readable
 * mobileImage becomes its own single related entry and returns early, while anything else collects
 * related entries from mobileRelatedItems. Each related entry gets a player URL from
 * generateActionURL before the content is rendered through the Mustache helper.
 */
package es.veldevik.eltiempohoy.builders;

import es.veldevik.eltiempohoy.beans.MDSContent;
import es.veldevik.eltiempohoy.beans.MDSRelatedContent;
import es.veldevik.eltiempohoy.helpers.BKMURLHelper;
import es.veldevik.eltiempohoy.helpers.ELTTextFilterHelper;
import es.veldevik.eltiempohoy.helpers.MDSContentHelper;
import es.veldevik.eltiempohoy.helpers.MDSMustacheHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ELTContentDetailBuilder extends ELTBaseBuilder {

	public static final String TITLE = "title";
	// -------------------------------------------------------------------------------------------------
	// Private Data
	// -------------------------------------------------------------------------------------------------
	private String mJsonData = null;
	private String mTitle;

	public ELTContentDetailBuilder(String pDeviceType) {
		super(pDeviceType);
	}

	@Override
	public Object build() throws Exception {

		if (mJsonData == null)
			return null;

		JSONObject mJsonObject = null;

		try {
			mJsonObject = new JSONObject(mJsonData);
		} catch (JSONException e) {
			if (printStackTraceEnable)
				e.printStackTrace(); 
			return null;
		} catch (NullPointerException e) {
			if (printStackTraceEnable)
				e.printStackTrace(); 
			return null;
		}

		MDSContent mContent = new MDSContent();

		String mtmpBody = getString(mJsonObject, "body");
		// The body is cleaned only when present: the object tag marker is removed first, and the
		// image fix then runs on the already filtered text.
		if (mtmpBody != null) {
			mContent.mContentBody = 
			ELTTextFilterHelper.deleteOccurrencesWithTag(mtmpBody, "[[OBJECT]]");
			mContent.mContentBody = ELTTextFilterHelper.fixBodyImages(mContent.mContentBody);
		}

		mContent.mContentTitle = getString(mJsonObject, "title");
		mContent.mContentMainSectionName = getString(mJsonObject, "mainSectionName");
		mContent.mContentId = getString(mJsonObject, "contentId");
		mContent.mContentSummary = getString(mJsonObject, "summary");
		mContent.mContentStripBody = getString(mJsonObject, "stripBody");
		mContent.mContentType = getString(mJsonObject, "contentType");
		mContent.mContentSubtitle = getString(mJsonObject, "subtitle");
		mContent.mContentAudioUrl = getString(mJsonObject, "audioUrl"); 
		
		mContent.mContentLinkUrl = getString(mJsonObject, "contentUrl");
		mContent.mContentShortLinkUrl = getString(mJsonObject, "shortUrl");
		mContent.mContentAuthor = getString(mJsonObject, "signatureAuthorName");
		mContent.mContentAuthorImageUrl = getString(mJsonObject, "authorImageUrl");
		mContent.mContentPublishedDate = formatDate(mJsonObject, "publishedDate");
		mContent.mContentTokenizedUrl = getString(mJsonObject, "tokenizerUrl");
		
		// A missing or non-numeric duration falls back to 0.
		try {
			mContent.mDuration = mJsonObject.getInt("duration");
		} catch (JSONException e) {
			mContent.mDuration = 0;
		}
		
			try {
				// A missing mobileImage throws here; the catch clears the image URL and control
				// falls through to the related items path, even for video or audio.
				JSONObject mImage = mJsonObject.getJSONObject("mobileImage");
				mContent.mContentImageUrl = getString(mImage, "url");
				// Video and audio take this path: the item itself becomes the only related entry,
				// so its player link points at this content, and the return skips
				// mobileRelatedItems.
				if (mContent.mContentType != null && (mContent.mContentType.equals(MDSContentHelper.CONTENT_TYPE_VID) || mContent.mContentType.equals(MDSContentHelper.CONTENT_TYPE_AUD))) {
					
					ArrayList<MDSRelatedContent> mListRelatedContent = new ArrayList<MDSRelatedContent>();
					MDSRelatedContent mRelated = new MDSRelatedContent();
					mRelated.mContentId = mContent.mContentId;
					mRelated.mContentType = mContent.mContentType;
					mRelated.mContentImageUrl = mContent.mContentImageUrl;
					mRelated.mContentActionUrl = null;
					generateActionURL(mRelated);
					mListRelatedContent.add(mRelated);
					mContent.mRelatedContents= mListRelatedContent;
					mContent.mContentHtmlTemplate = MDSMustacheHelper.getDataFromContent(mContent);
					mContent.mContentLayoutTitle = "Videos";
					
					if (mTitle!=null && mTitle.length()>0) {
						mContent.mContentLayoutTitle = mTitle;
					}
					
					return mContent;
				}
			} catch (Exception e2) {
				mContent.mContentImageUrl = null;
				if (printStackTraceEnable)
					e2.printStackTrace();
			}
  
			try {
				// Any failure while reading the array or one of its entries leaves
				// mRelatedContents null rather than a partial list.
				JSONArray mRelated = mJsonObject.getJSONArray("mobileRelatedItems");
				ArrayList<MDSRelatedContent> mListRelatedContent = new ArrayList<MDSRelatedContent>();

				for (int i = 0; i < mRelated.length(); i++) {
					MDSRelatedContent mtmpRelated = new MDSRelatedContent();
					JSONObject mRelatedObject = mRelated.getJSONObject(i);
					mtmpRelated.mContentId = getString(mRelatedObject, "contentId");
					mtmpRelated.mContentType = getString(mRelatedObject, "contentType");
					// For audio content every related entry is rewritten to the main item's id and
					// type, so each one plays the same audio; otherwise an entry typed VOD is
					// relabelled VID.
					if ("AUD".equals(mContent.mContentType)) {
						mtmpRelated.mContentType = mContent.mContentType;
						mtmpRelated.mContentId = mContent.mContentId;
					} else {
						if ("VOD".equals(mtmpRelated.mContentType))
							mtmpRelated.mContentType = "VID";
					}

					// Related entries take their image from a top-level url field of the entry,
					// not from a nested image object.
					mtmpRelated.mContentImageUrl = getString(mRelatedObject, "url");
					mtmpRelated.mContentActionUrl = null;
					generateActionURL(mtmpRelated);
					mListRelatedContent.add(mtmpRelated);
				}

				mContent.mRelatedContents = mListRelatedContent;
			} catch (Exception e) {
				mContent.mRelatedContents = null;
				if (printStackTraceEnable)
					e.printStackTrace();
			}

			// The template is built from the content as it stands after both the image step and
			// the related step.
			mContent.mContentHtmlTemplate = MDSMustacheHelper.getDataFromContent(mContent);

		// Default heading for non-media content and for media without an image.
		mContent.mContentLayoutTitle = "Noticias";
		
		
		
		if (mTitle!=null && mTitle.length()>0) {
			mContent.mContentLayoutTitle = mTitle;
		}
		
		
		return mContent;
	}

	// -------------------------------------------------------------------------------------------------
	// Private Methods
	// -------------------------------------------------------------------------------------------------
	private void generateActionURL(MDSRelatedContent mtmpRelated) {
		// Sets a player URI only for the audio or video types; other types keep the null action
		// URL set by the caller, and a helper failure also leaves it null.
		if (mtmpRelated.mContentType.equals(MDSContentHelper.CONTENT_TYPE_AUD)) {
			try {
				mtmpRelated.mContentActionUrl = BKMURLHelper.getBKMUriAudioPlayer(mtmpRelated.mContentId);
			} catch (Exception e) {
				mtmpRelated.mContentActionUrl = null;
				if (printStackTraceEnable)
					e.printStackTrace();
			}
		}
		if (mtmpRelated.mContentType.equals(MDSContentHelper.CONTENT_TYPE_VID)) {
			try {
				mtmpRelated.mContentActionUrl = BKMURLHelper.getBKMUriVideoPlayer(mtmpRelated.mContentId);
			} catch (Exception e) {
				mtmpRelated.mContentActionUrl = null;
				if (printStackTraceEnable)
					e.printStackTrace();
			}
		}
	}

	@Override
	public void append(String appKey, Object object) {

		// The title key stores the heading override, and other keys are ignored. Values are cast
		// to String, so a non-string object throws ClassCastException.
		if (appKey.equals(BKMBaseBuilder.DATA_JSON)) {
			this.mJsonData = (String) object;
		} else {
			if (appKey.equals(TITLE)) {
				this.mTitle = (String) object;
			}
		}
	}
}
