/*
 * Feeds the gallery ViewPager with one inflated cell per photo. The constructor at once starts a
 * PhotoPageAsyncTask for the content id; until its result arrives galleryPage is null and getCount
 * returns 0. On success the task stores the page, notifies the pager and hands the page totals to
 * the OnUpdateAdapterData listener. Each cell loads its image URL, shows a spinner while loading
 * and a play button for video items, and reports taps through OnAdapterNotifications. Pager
 * methods use 0-based positions, while getPhotoForIndex takes the 1-based index of the layout's
 * counter.
 */
package es.veldevik.eltiempohoy.layouts.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.meltenex.bcubeappcore.bkmimage.BKMUIImageView;
import com.meltenex.bcubeappcore.bkmlog.BKMLog;
import com.meltenex.bcubeappcore.managers.BKMDataManager;

import es.veldevik.eltiempohoy.R;
import es.veldevik.eltiempohoy.beans.MDSContent;
import es.veldevik.eltiempohoy.bootstrap.ApplicationManager;
import es.veldevik.eltiempohoy.bootstrap.Constants;
import es.veldevik.eltiempohoy.helpers.MDSContentHelper;

import java.util.HashMap;

public class MDSGalleryPagerAdapter extends PagerAdapter {

    private Context context = null;
    private MDSContent galleryContent = null;
    /**
     * Null until the background load succeeds; then replaced by the loaded page.
     */
    private MDSGalleryPage galleryPage = null;

    private OnUpdateAdapterData updateListener = null;
    private OnAdapterNotifications notificationsListener = null;

    public MDSGalleryPagerAdapter(Context context, MDSContent content) {
        super();
        this.context = context;
        this.galleryContent = content;
        loadPage(this.galleryContent.mContentId);
    }

    public void setOnUpdateAdapterData(OnUpdateAdapterData updateListener) {

        this.updateListener = updateListener;
    }

    public void setOnAdapterNotifications(OnAdapterNotifications notificationsListener) {

        this.notificationsListener = notificationsListener;
    }

    private void loadPage(String content_id) {

        // A null id starts no load, leaving the adapter empty.
        if (content_id == null) {
            return;
        }
        // Only page "1" is requested.
        new PhotoPageAsyncTask(galleryContent, "1").execute(content_id);
    }

    /**
     * Takes a 0-based pager position; any failure, including an out-of-range index or a page not
     * yet loaded, yields null.
     */
    private MDSPhoto getContentForIndex(int index) {
        try {
            MDSPhoto lPhoto = galleryPage.mPageContents.get(index);
            return lPhoto;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Takes a 1-based index: index 1 maps to element 0, and 0 or anything above the list size
     * returns null, e.g. with 12 photos index 13 gives null.
     */
    public MDSPhoto getPhotoForIndex(int index) {
        if (index - 1 < 0 || index - 1 >= galleryPage.mPageContents.size()) {
            return null;
        }
        // primero obtenemos un objeto photo para sacar la info
        MDSPhoto lPhoto = null;
        try {
            lPhoto = galleryPage.mPageContents.get(index - 1);
        } catch (Exception e) {
            BKMLog.logE("PHOTO GALLERY EXCEPTION - " + e.getMessage());
            lPhoto = null;
        }
        return lPhoto;
    }

    @Override
    public int getCount() {

        // Reporting zero while loading keeps the pager empty until notifyDataSetChanged.
        if (galleryPage == null || galleryPage.mPageContents == null) {
            return 0;
        }
        return galleryPage.mPageContents.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the cell view itself as the page key, so an identity comparison
        // suffices.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater lInflater = null;
        ApplicationManager lAM = ApplicationManager.getInstance();
        lInflater = (LayoutInflater) lAM.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; it is attached by container.addView below.
        View itemView = lInflater.inflate(R.layout.mds_gallery_cell, null);

        // primero obtenemos un objeto photo para sacar la info
        final MDSPhoto lPhoto = getContentForIndex(position);
        // A cell with no photo or no image URL is still added and clickable, just without image
        // loading, spinner handling or play button setup.
        if (lPhoto != null && lPhoto.mImageUrl != null) {
            final RelativeLayout loadingContainer = (RelativeLayout) itemView.findViewById(R.id.mds_gallery_cell_loading_container);
            BKMUIImageView photoImage = (BKMUIImageView) itemView.findViewById(R.id.mds_gallery_cell_image);
            photoImage.setUIImageViewListener(new BKMUIImageView.UIImageViewListener() {
                @Override
                public void onImageStartLoad(String url) {
                    loadingContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onImageError(String url) {
                }

                @Override
                public void onImageEndLoad(String url) {
                }

                @Override
                public void onImageDownloaded(String url, Bitmap bitmap, boolean fromCache) {
                    // The spinner hides only once a bitmap arrives, whether from cache or network.
                    loadingContainer.setVisibility(View.GONE);
                }
            });
            photoImage.setImageUrl(context, lPhoto.mImageUrl);
            // Solo en el caso de que sea video ponemos el botón
            ImageView playButton = itemView.findViewById(R.id.mds_gallery_cell_play_button);
            if (playButton != null && lPhoto.mContentId != null) {
                // The play button appears only for ids recognised as content ids whose type is
                // VID; other items hide it.
                if (MDSContentHelper.isContentId(lPhoto.mContentId) && MDSContentHelper.getContentType(lPhoto.mContentId).equals(MDSContentHelper.CONTENT_TYPE_VID)) {
                    playButton.setVisibility(View.VISIBLE);
                } else {
                    playButton.setVisibility(View.GONE);
                }
            }
        }
        container.addView(itemView);

        // capturamos el evento clic
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (notificationsListener != null) {
                    // lPhoto may be null for cells without data; the listener receives it as it
                    // is.
                    notificationsListener.clickOnCell(lPhoto);
                }
            }
        });
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((RelativeLayout) object);
    }

    public interface OnUpdateAdapterData {

        /**
         * Receives the loaded page with its item total, page total and item count, all as strings.
         */
        void currentData(MDSGalleryPage gallerypage, String totalitems, String totalpages, String items);
    }


    public interface OnAdapterNotifications {

        void clickOnCell(MDSPhoto photo);
    }

    /**
     * Loads one gallery page off the main thread and installs it in the adapter in onPostExecute
     * on the main thread.
     */
    public class PhotoPageAsyncTask extends AsyncTask<String, Void, MDSGalleryPage> {

        MDSContent galleryDetail = null;
        String page = "1";

        public PhotoPageAsyncTask(MDSContent detail, String thepage) {
            super();
            galleryDetail = detail;
            page = thepage;
        }

        @Override
        protected MDSGalleryPage doInBackground(String... contentIds) {
            BKMDataManager lDataManager = ApplicationManager.getInstance().getDataManager();
            String content_id = contentIds[0];
            HashMap<String, String> lRequestParams = new HashMap<>();
            lRequestParams.put(Constants.MDS_PARAMS_SERVICES_CLIPPING_LIST, "mobile");
            // The request values are constants: page 1, the title field, the "mobile" clipping
            // list and up to 50 items.
            lRequestParams.put(Constants.MDS_PARAMS_SERVICES_PAGE, "1");
            lRequestParams.put(Constants.MDS_PARAMS_SERVICES_CONTENT_FIELDS, "title");
            lRequestParams.put(Constants.MDS_PARAMS_SERVICES_ITEMS, "50");
            lRequestParams.put(Constants.MDS_PARAMS_SERVICES_CONTENT_ID, content_id);
            // The data manager's result is cast to MDSGalleryPage, so the gallery service must
            // return that type or null.
            MDSGalleryPage lPage = (MDSGalleryPage) lDataManager.get(Constants.MDS_SERVICE_CONTENT_DETAIL_GALLERY, lRequestParams);
            return lPage;
        }

        @Override
        protected void onPostExecute(MDSGalleryPage remotePage) {
            // A null result keeps the previous page (or none) and skips the listener, so the
            // layout's counter stays blank.
            if (remotePage != null) {
                galleryPage = remotePage;
                // galleryPage is assigned before notifying and before the listener runs, so the
                // layout's getPhotoForIndex lookup inside the callback already sees the new
                // photos.
                notifyDataSetChanged();
                // avisamos al listener con los datos de la página
                if (updateListener != null) {
                    updateListener.currentData(galleryPage, galleryPage.mTotalItems, galleryPage.mTotalPages, galleryPage.mItems);
                }
            }
            super.onPostExecute(remotePage);
        }
    }

}
