/*
 * Shows a swipeable image gallery for one content item, with a header (title, position counter)
 * and a footer (author, date, item title, share). layoutInit reads the content id from the layout
 * params and wires the back and share buttons. asyncLoad fetches the content detail, and
 * drawLayout builds a MDSGalleryPagerAdapter from it; the adapter loads the photo page itself and
 * reports the total back through a listener. Page changes and that callback both feed
 * drawCurrentPhotoIndex, which keeps the 1-based counter and footer title in step. Tapping a cell
 * toggles header and footer with a fade unless the content is a video gallery, and opens video
 * items.
 */
package es.veldevik.eltiempohoy.layouts.gallery;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.meltenex.bcubeappcore.managers.BKMApplicationManager;
import com.meltenex.bcubeappcore.managers.BKMLayoutManagerGoBackOptions;

import es.veldevik.eltiempohoy.R;
import es.veldevik.eltiempohoy.beans.MDSContent;
import es.veldevik.eltiempohoy.bootstrap.ApplicationManager;
import es.veldevik.eltiempohoy.bootstrap.Constants;
import es.veldevik.eltiempohoy.helpers.BKMFontFactory;
import es.veldevik.eltiempohoy.helpers.MDSContentHelper;
import es.veldevik.eltiempohoy.layouts.ELTLayout;
import es.veldevik.eltiempohoy.utils.BKMGsonUtils;
import es.veldevik.eltiempohoy.utils.BKMShareObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class MDSGalleryLayout extends ELTLayout {

    /**
     * Content id taken from the layout params in layoutInit; stays null if those params can't be
     * parsed into a map.
     */
    public String mContentId = null;

    private ViewPager mViewPager = null;
    private MDSGalleryPagerAdapter mPagerAdapter = null;

    private MDSContent mContent = null;

    /**
     * Total item count parsed from the adapter's page callback; 0 until that page arrives.
     */
    private int mTotalPhotos = 0;
    /**
     * 1-based position of the visible page: onPageSelected stores position + 1 and the delayed
     * setCurrentItem in drawLayout subtracts 1 again, so a redraw returns to the last viewed item.
     */
    private int mCurrentIndex = 1;

    /**
     * Target visibility of header and footer; showMetadata sets it as soon as a fade starts, so a
     * tap during a fade reverses from the latest target, not from what is on screen.
     */
    boolean mMetaInfoDisplayed = true;

    /**
     * Set for video galleries (content type VGL); showMetadata then returns at once, so header and
     * footer are never hidden.
     */
    boolean mBlockMetadata = false;

    @Override
    public List<String> getAvailableScreen() {
        return Arrays.asList(Constants.MDS_SCREEN_GALLERY);
    }

    @Override
    protected void layoutInit() {
        showAds(this.getLayoutId(), this.getLayoutParams());
        // obtenemos el content_id para pintar el gallery
        HashMap<String, String> lDataObject = BKMGsonUtils.fromStringToHashMap(this.getLayoutParams());
        // Without parsable params there is no content id, so neither button gets wired.
        if (lDataObject == null) {
            return;
        }
        mContentId = lDataObject.get(Constants.MDS_PARAMS_SERVICES_CONTENT_ID);
        // en las galerías de vídeo no se muestran los metadatos
        String lContentType = MDSContentHelper.getContentType(mContentId);
        // The type is derived from the id alone, before any detail has loaded.
        mBlockMetadata = lContentType.equals(MDSContentHelper.CONTENT_TYPE_VGL);

        View lView = getView();
        if (lView == null) {
            return;
        }

        mViewPager = lView.findViewById(R.id.mds_gallery_view_pager);

        // Capturamos el evento
        ImageView lBackButton = lView.findViewById(R.id.mds_gallery_header_goback_button);
        lBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplicationManager lApplicationManager = ApplicationManager.getInstance();
                // Navigates back by one layout.
                lApplicationManager.navigateGoBack(BKMLayoutManagerGoBackOptions.BKMLayoutManagerOptionGoBackSingleLayout);
            }
        });
        // Capturamos el evento
        ImageView lShareButton = lView.findViewById(R.id.mds_gallery_footer_share_button);
        lShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mContent is set only in drawLayout, so a tap before the detail has loaded does
                // nothing.
                if (mContent != null) {
                    BKMShareObject lShareObject = new BKMShareObject(mContent.mContentTitle, mContent.mContentLinkUrl);
                    ApplicationManager lApplicationManager = ApplicationManager.getInstance();
                    lApplicationManager.share(lShareObject);
                }
            }
        });
    }

    @Override
    protected void applyStyles(View fragmentView) {
        TextView lTitleTextView = (TextView) fragmentView.findViewById(R.id.mds_gallery_header_title);
        TextView lCountTextView = (TextView) fragmentView.findViewById(R.id.mds_gallery_header_count);
        TextView lAuthorTextView = (TextView) fragmentView.findViewById(R.id.mds_gallery_footer_author);
        TextView lNameTextView = (TextView) fragmentView.findViewById(R.id.mds_gallery_footer_name);
        BKMFontFactory lFontFactory = BKMFontFactory.getInstance(getContext());
        lTitleTextView.setTypeface(lFontFactory.getFont(Constants.MDS_FONT_FIRA_SANS_REGULAR));
        lCountTextView.setTypeface(lFontFactory.getFont(Constants.MDS_FONT_FIRA_SANS_REGULAR));
        lAuthorTextView.setTypeface(lFontFactory.getFont(Constants.MDS_FONT_FIRA_SANS_LIGHT));
        lNameTextView.setTypeface(lFontFactory.getFont(Constants.MDS_FONT_FIRA_SANS_LIGHT));
    }

    @Override
    protected Object asyncLoad(String layoutData) {
        // A null layoutData yields null, which drawLayout treats as nothing to draw.
        if (layoutData == null) {
            return null;
        }

        HashMap<String, String> lServiceParams = BKMGsonUtils.fromStringToHashMap(layoutData);
        ApplicationManager lAM = ApplicationManager.getInstance();
        // The layout data, parsed into a map, is sent unchanged as the detail request's
        // parameters; drawLayout expects the result to be an MDSContent.
        Object lObject = lAM.getDataManager().get(Constants.MDS_SERVICE_CONTENT_DETAIL, lServiceParams);
        return lObject;
    }

    @Override
    protected void drawLayout(View instanceView, String layoutData, Object object) {
        if (instanceView == null || object == null) {
            return;
        }

        mContent = (MDSContent) object;

        // Creamos y asignamos el adaptador
        ApplicationManager lAM = ApplicationManager.getInstance();
        // The adapter starts loading its first page in the constructor; since that result is
        // delivered through onPostExecute on the main thread, where this method updates views, the
        // listeners set below are in place before it arrives.
        mPagerAdapter = new MDSGalleryPagerAdapter(lAM.getMainScreen(), mContent);
        mPagerAdapter.setOnUpdateAdapterData(new MDSGalleryPagerAdapter.OnUpdateAdapterData() {
            @Override
            public void currentData(MDSGalleryPage gallerypage, String totalitems, String totalpages, String items) {
                // Actualizamos el numero de las fotos
                mTotalPhotos = Integer.parseInt(totalitems);
                // Once the page arrives the counter shows the stored position against the new
                // total, for example "1 / 12" on first load; totalitems must be a decimal integer
                // string.
                drawCurrentPhotoIndex(mCurrentIndex, mTotalPhotos);
            }
        });
        mPagerAdapter.setOnAdapterNotifications(new MDSGalleryPagerAdapter.OnAdapterNotifications() {
            @Override
            public void clickOnCell(MDSPhoto photo) {
                // Each tap flips header and footer visibility; video items additionally navigate
                // to their action URL.
                showMetadata(!mMetaInfoDisplayed, true);
                // The type here comes from the photo's mContentType field, while the adapter's
                // play button is decided from the photo's content id.
                if (MDSContentHelper.CONTENT_TYPE_VID.equals(photo.mContentType)) {
                    ApplicationManager lAMNavigation = BKMApplicationManager.getInstance();
                    lAMNavigation.navigate(photo.mActionUrl);
                }
            }
        });
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // ViewPager positions are 0-based and the counter is 1-based, so position 4 shows
                // as "5 / 12".
                mCurrentIndex = position + 1;
                drawCurrentPhotoIndex(mCurrentIndex, mTotalPhotos);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Hacemos un delay al scroll
        mViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Restores the stored position after 100 ms without animation; mCurrentIndex
                // starts at 1, so a first draw stays on item 0.
                mViewPager.setCurrentItem(mCurrentIndex - 1, false);
            }
        }, 100);
        // Actualizamos los campos
        TextView lTitle = instanceView.findViewById(R.id.mds_gallery_header_title);
        TextView lCount = instanceView.findViewById(R.id.mds_gallery_header_count);
        // The footer ids are crossed: footer_name is cleared here and later receives each item's
        // title, while footer_author gets the content author and date.
        TextView lAuthorTextView = instanceView.findViewById(R.id.mds_gallery_footer_name); // ON PURPOSE, SWITCHED
        TextView lNameTextView = instanceView.findViewById(R.id.mds_gallery_footer_author); // ON PURPOSE, SWITCHED
        // The counter stays empty until the adapter reports its total.
        lCount.setText("");
        lAuthorTextView.setText("");
        lTitle.setText(mContent.mContentTitle);
        // Shown as author, a middle dot, then the published date, e.g. "Name · date".
        lNameTextView.setText(mContent.mContentAuthor + " · " + mContent.mContentPublishedDate);
    }

    /**
     * Fades header and footer in or out; a zero duration is used when not animated. Areas fading in
     * are made VISIBLE first, as a GONE view runs no animation; a fading-out area stays VISIBLE
     * until the fade finishes. Both areas share one animation instance.
     */
    private void showMetadata(final boolean showup, boolean animated) {
        // When blocked, mMetaInfoDisplayed is left unchanged as well.
        if (mBlockMetadata) {
            return;
        }
        final RelativeLayout headerContainer = getView().findViewById(R.id.mds_gallery_header_area);
        final RelativeLayout footerContainer = getView().findViewById(R.id.mds_gallery_footer_area);

        AlphaAnimation lAnimation;
        if (showup) {
            lAnimation = new AlphaAnimation(0.0f, 1.0f);
        } else {
            lAnimation = new AlphaAnimation(1.0f, 0.0f);
        }
        lAnimation.setRepeatCount(0);
        // Even with 0 ms the end callback still runs, so the final visibility is applied the same
        // way in both cases.
        lAnimation.setDuration(animated ? 250 : 0);
        lAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (showup) {
                    headerContainer.setVisibility(View.VISIBLE);
                    footerContainer.setVisibility(View.VISIBLE);
                } else {
                    headerContainer.setVisibility(View.GONE);
                    footerContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        if (showup) {
            headerContainer.setVisibility(View.VISIBLE);
            footerContainer.setVisibility(View.VISIBLE);
        }
        headerContainer.startAnimation(lAnimation);
        footerContainer.startAnimation(lAnimation);
        mMetaInfoDisplayed = showup;
    }

    /**
     * index is 1-based, matching mCurrentIndex and getPhotoForIndex; total is printed as given.
     */
    private void drawCurrentPhotoIndex(int index, int total) {
        View lView = getView();
        if (lView == null) {
            return;
        }
        TextView lTitle = (TextView) lView.findViewById(R.id.mds_gallery_header_count);
        TextView lAuthor = (TextView) lView.findViewById(R.id.mds_gallery_footer_name);

        if (lTitle != null) {
            // fill in the text data
            lTitle.setText("" + index + " / " + total);
        }

        // primero obtenemos un objeto photo para sacar la info
        MDSPhoto lPhoto = mPagerAdapter.getPhotoForIndex(index);
        // With no title, or an index outside the list, the footer keeps its previous text instead
        // of being cleared.
        if (lPhoto != null && lAuthor != null && lPhoto.mTitle != null) {
            // fill in the text data
            lAuthor.setText(lPhoto.mTitle);
        }
    }

    @Override
    public int getResourceId() {
        return R.layout.mds_gallery_layout;
    }
}
