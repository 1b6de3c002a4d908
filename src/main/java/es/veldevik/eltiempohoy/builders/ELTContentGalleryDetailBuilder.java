/*
 * Builds one page of a photo gallery from a JSON string passed under the data key. build reads the
 * page counters, then turns each entry of pageContents into a photo. Each photo carries a title,
 * ids and summary, the first clipping as its image and, for video entries, a player action URL.
 */
package es.veldevik.eltiempohoy.builders;

import es.veldevik.eltiempohoy.helpers.MDSContentHelper;
import es.veldevik.eltiempohoy.helpers.MDSURLHelper;
import es.veldevik.eltiempohoy.layouts.gallery.MDSGalleryPage;
import es.veldevik.eltiempohoy.layouts.gallery.MDSPhoto;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ELTContentGalleryDetailBuilder extends ELTBaseBuilder {

	// -------------------------------------------------------------------------------------------------
	// Private Data
	// -------------------------------------------------------------------------------------------------
	private String mJsonData;

	public ELTContentGalleryDetailBuilder(String pDeviceType) {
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

		MDSGalleryPage mPageRoot = new MDSGalleryPage();
		// Counters are kept as strings and are null when absent or JSON null.
		mPageRoot.mItems = getString(mJsonObject, "page");
		mPageRoot.mTotalPages = getString(mJsonObject, "totalPages");
		mPageRoot.mTotalItems = getString(mJsonObject, "totalItems");

		// With no pageContents the page returns with its counters but no photo list.
		if (mJsonObject.isNull("pageContents") == true) {
			mPageRoot.mItems = null;
			return mPageRoot;
		}

		JSONArray mBodyContentRoot = mJsonObject.getJSONArray("pageContents");
		ArrayList<MDSPhoto> mListAllItems = new ArrayList<MDSPhoto>();

		for (int i = 0; i < mBodyContentRoot.length(); i++) {
			// A non-object entry throws JSONException, which propagates out of build because only
			// the initial parse is guarded.
			JSONObject mGalleryPage = mBodyContentRoot.getJSONObject(i);
			MDSPhoto mTmpPhoto = new MDSPhoto();

			// Obtengo el titulo
			mTmpPhoto.mTitle = getString(mGalleryPage, "title");
			mTmpPhoto.mContentId = getString(mGalleryPage, "contentId");
			mTmpPhoto.mContentType = getString(mGalleryPage, "contentType");
			mTmpPhoto.mSummary = getString(mGalleryPage, "summary");

			// An entry without clippings is still listed, with no image and no action URL, even
			// when it is a video.
			if (mGalleryPage.isNull("clippings") == true) {
				mTmpPhoto.mImageUrl = null;
				mListAllItems.add(mTmpPhoto);
				continue;
			}

			// Only the first clipping is used; an empty array leaves the image null through the
			// catch.
			JSONArray mBodyClippings = mGalleryPage.getJSONArray("clippings");
			try {
				mTmpPhoto.mImageUrl = mBodyClippings.getString(0);
			} catch (Exception e) {
				mTmpPhoto.mImageUrl = null;
			}
			

			// The type comparison ignores case. Only video items get a player action URL; an item
			// without a type gets none.
			if (MDSContentHelper.CONTENT_TYPE_VID.equalsIgnoreCase(mTmpPhoto.mContentType)) {
				mTmpPhoto.mActionUrl = MDSURLHelper.getBKMUriVideoPlayer(mTmpPhoto.mContentId);
			}

			mListAllItems.add(mTmpPhoto);
		}

		mPageRoot.mPageContents = mListAllItems;
		return mPageRoot;
	}

	@Override
	public void append(String appKey, Object object) {
		if (appKey.equals(BKMBaseBuilder.DATA_JSON)) {
			this.mJsonData = (String) object;
		}
	}

}
