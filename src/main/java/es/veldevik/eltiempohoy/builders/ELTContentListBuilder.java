/*
 * Builds one page of a content list from a JSON string and options given through append: the data
 * key, an image mode, a highlight mode and an optional title. build reads the page counters, then
 * maps each entry of pageContents to a content item with an action URI, a byline-and-date line and
 * an image URL chosen by selectImage. The first item of page 1 can take the big image when
 * highlight mode is on; the rest use the configured image mode.
 */
package es.veldevik.eltiempohoy.builders;

import es.veldevik.eltiempohoy.beans.MDSContent;
import es.veldevik.eltiempohoy.beans.MDSContentPage;
import es.veldevik.eltiempohoy.helpers.BKMURLHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ELTContentListBuilder extends ELTBaseBuilder {

	public static final String TITLE = "title";
	// -------------------------------------------------------------------------------------------------
	// Private Data
	// -------------------------------------------------------------------------------------------------
	private String mJsonData = null;
	private String mTitle = null;
	private String mBuilderHighlightImageMode = null;
	private String mBuilderDataImageMode = null;

	public ELTContentListBuilder(String pDeviceType) {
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

		MDSContentPage mPageRoot = new MDSContentPage();
		String result = getString(mJsonObject, "page");
		// Missing counters default to "0", so the later page check compares against a non-null
		// value.
		mPageRoot.mPage = result == null ? "0" : result;
		result = getString(mJsonObject, "totalPages");
		mPageRoot.mTotalPages = result == null ? "0" : result;
		result = getString(mJsonObject, "totalItems");
		mPageRoot.mTotalItems = result == null ? "0" : result;
		
		// Absent pageContents returns the counters with a null item list.
		if (mJsonObject.isNull("pageContents") == true) {
			mPageRoot.mItems = null;
			return mPageRoot;
		}

		JSONArray mBodyContentRoot = mJsonObject.getJSONArray("pageContents");
		ArrayList<MDSContent> mListAllItems = new ArrayList<MDSContent>();

		for (int i = 0; i < mBodyContentRoot.length(); i++) {
			JSONObject mTmpObject = mBodyContentRoot.getJSONObject(i);
			MDSContent mTmpContent = new MDSContent();
			mTmpContent.mContentId = getString(mTmpObject, "contentId");
			mTmpContent.mContentType = getString(mTmpObject, "contentType");
			mTmpContent.mContentPublishedDate = formatDate(mTmpObject, "publishedDate");// Formateo la fecha
			mTmpContent.mContentTitle = getString(mTmpObject, "title"); 
			mTmpContent.mContentSummary = getString(mTmpObject, "stripSummary");

			// The action URI includes the title when one was appended; items without an id get no
			// action URI.
			if (mTmpContent.mContentId != null) {
				if (mTitle == null) {
					mTmpContent.mContentActionUrl = BKMURLHelper.getBKMUriFromString(mTmpContent.mContentId);
				} else {
					mTmpContent.mContentActionUrl = BKMURLHelper.getBKMUriFromContentIdAndTitle(mTmpContent.mContentId, mTitle);
				}

			}

			mTmpContent.mContentAuthor = getString(mTmpObject, "signatureAuthorName");

			// An empty author is treated as none, so it cannot produce a bare "Por" prefix.
			if (mTmpContent.mContentAuthor != null 
					&& mTmpContent.mContentAuthor.equals("") == true) {
				mTmpContent.mContentAuthor = null;
			}

			// Example: author X and date D give "Por X · D"; a date alone gives just D; with
			// neither, the highlight data stays unset.
			if (mTmpContent.mContentAuthor == null 
					&& mTmpContent.mContentPublishedDate != null) {
				mTmpContent.mContentHightLightData = mTmpContent.mContentPublishedDate;
			} else if (mTmpContent.mContentAuthor != null 
					&& mTmpContent.mContentPublishedDate == null) {
				mTmpContent.mContentHightLightData = "Por " + mTmpContent.mContentAuthor;
			} else if (mTmpContent.mContentAuthor != null 
					&& mTmpContent.mContentPublishedDate != null) {
				mTmpContent.mContentHightLightData = "Por " + mTmpContent.mContentAuthor + " · "+ mTmpContent.mContentPublishedDate;
			}

			// Items without mobileImages are still listed, with no image.
			if (mTmpObject.isNull("mobileImages") == true) {
				mTmpContent.mContentImageUrl = null;
				mListAllItems.add(mTmpContent);
			} else {
                
				JSONObject mImagesRoot = mTmpObject.getJSONObject("mobileImages");
				
				if (mImagesRoot==null) {
					mTmpContent.mContentImageUrl = null;
				} else {
					
					// Highlight applies only to the first entry of page "1" with highlight mode
					// on; every other entry uses the image mode from append.
					if (i == 0 && mBuilderHighlightImageMode != null && mPageRoot.mPage.equals("1") == true && mBuilderHighlightImageMode.equals(ELTBaseBuilder.HIGHLIGHTED_MODE_ON)) {
						mTmpContent.mContentImageUrl = selectImage(mImagesRoot, ELTBaseBuilder.IMAGE_HIGHLIGHT); 						
					} else {
						mTmpContent.mContentImageUrl = selectImage(mImagesRoot, mBuilderDataImageMode); 					 
					} 
				}
		
				mListAllItems.add(mTmpContent);

			}

		}

		mPageRoot.mItems = mListAllItems;

		return mPageRoot;
	}

	@Override
	public void append(String appKey, Object object) {
		// The key selects which field stores the value; unknown keys are ignored, and values are
		// cast to String.
		if (appKey.equals(BKMBaseBuilder.DATA_JSON)) {
			this.mJsonData = (String) object;
		} else {
			if (appKey.equals(IMAGE_MODE_TYPE)) {
				this.mBuilderDataImageMode = (String) object;
			} else {
				if (appKey.equals(HIGHLIGHTED_DATA_MODE_TYPE)) {
					this.mBuilderHighlightImageMode = (String) object;
				} else {
					if (appKey.equals(TITLE)) {
						this.mTitle = (String) object;
					}
				}

			}

		}
	}

	/**
	 * Maps the mode to the small, big or square image, and an unrecognised mode gives null. The
	 * mode must be non-null, since equals is called on it.
	 */
	private String selectImage(JSONObject pAspectHighImagesJsonObject, String pModeType) {

		if (pModeType.equals(ELTBaseBuilder.IMAGE_NORMAL))
			return getImageNormal(pAspectHighImagesJsonObject);

		if (pModeType.equals(ELTBaseBuilder.IMAGE_HIGHLIGHT))
			return getImageHighlight(pAspectHighImagesJsonObject);

		if (pModeType.equals(ELTBaseBuilder.IMAGE_ROUNDED))
			return getImageRounded(pAspectHighImagesJsonObject);

		return null;

	}

	/**
	 * A missing small object or url yields null through the caught exception.
	 */
	private String getImageNormal(JSONObject pImagesJSONObject) {
		String mUrl = null;
		try {
			JSONObject mSmallImageJSON = pImagesJSONObject.getJSONObject("small");
			mUrl = mSmallImageJSON.getString("url");
		} catch (JSONException e) {
			if (printStackTraceEnable)
				e.printStackTrace();
		}
		return mUrl;

	}

	/**
	 * Same lookup as getImageNormal, using the big image.
	 */
	private String getImageHighlight(JSONObject pImagesJSONObject) {
		String mUrl = null;
		try {
			JSONObject mBigImageJSON = pImagesJSONObject.getJSONObject("big");
			mUrl = mBigImageJSON.getString("url");
		} catch (JSONException e) {
			if (printStackTraceEnable)
				e.printStackTrace();
		}
		return mUrl;

	}

	/**
	 * Same lookup as getImageNormal, using the square image.
	 */
	private String getImageRounded(JSONObject pImagesJSONObject) {
		String mUrl = null;
		try {
			JSONObject mAuthorImageJSON = pImagesJSONObject.getJSONObject("square");
			mUrl = mAuthorImageJSON.getString("url");
		} catch (JSONException e) {
			if (printStackTraceEnable)
				e.printStackTrace();
		}
		return mUrl;

	}
}
