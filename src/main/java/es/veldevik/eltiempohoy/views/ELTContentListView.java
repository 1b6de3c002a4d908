/*
 * Shows a paged list of content items in a RecyclerView. showContent turns a parameter string into
 * the request map, builds a BKMPageLoader whose data source fetches each page through the
 * application's data manager, and then attaches an adapter that reads counts and items from that
 * loader. When a non-null page arrives, the delegate refreshes the adapter and hides the progress
 * bar. The adapter adds one trailing footer or empty row, can give row 0 a highlighted layout, and
 * tapping a cell navigates to its action URL.
 */
package es.veldevik.eltiempohoy.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.veldevik.eltiempohoy.R;
import es.veldevik.eltiempohoy.beans.BKMPage;
import es.veldevik.eltiempohoy.beans.ELTAppInfo;
import es.veldevik.eltiempohoy.beans.MDSContent;
import es.veldevik.eltiempohoy.beans.MDSContentPage;
import es.veldevik.eltiempohoy.beans.MenuItem;
import es.veldevik.eltiempohoy.bootstrap.ApplicationManager;
import es.veldevik.eltiempohoy.bootstrap.Constants;
import es.veldevik.eltiempohoy.helpers.BKMFontFactory;
import es.veldevik.eltiempohoy.helpers.MDSContentHelper;
import es.veldevik.eltiempohoy.helpers.MDSMenuHelper;
import es.veldevik.eltiempohoy.utils.BKMGsonUtils;
import es.veldevik.eltiempohoy.utils.BKMPageLoader;

import java.util.HashMap;

public class ELTContentListView extends RelativeLayout {

    private RecyclerView mRecyclerView;
    /**
     * Set only by showContent, when the highlighted parameter reads "true" in any case. It selects
     * the highlighted layout for row 0 and allows author pictures on every bound cell.
     */
    private boolean mHighlightedCell = false;

    private BKMPageLoader mPageLoader;
    /**
     * Request parameters for every page fetch; asyncTaskPageListContainer writes paging and field
     * keys into this same map.
     */
    private HashMap<String, String> mParams;
    private String mTitle;
    /**
     * Must be set before any cell is tapped, because onClick reads its navigation fields.
     */
    private MenuItem mMenuItem;

    public ELTContentListView(Context context) {
        super(context);
        init(context);
    }

    public ELTContentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ELTContentListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * The loader must exist before registerRecyclerView runs, because the adapter keeps the loader
     * it is given. Example: a highlighted value of "TRUE" sets mHighlightedCell; a missing key
     * leaves it as it was.
     */
    public void showContent(String params){
        mParams = BKMGsonUtils.fromStringToHashMap(params);
        if(mParams != null && mParams.containsKey(Constants.MDS_PARAMS_SERVICES_HIGHLIGHTED) && mParams.get(Constants.MDS_PARAMS_SERVICES_HIGHLIGHTED).equalsIgnoreCase("true")){
            this.mHighlightedCell = true;
        }
        initializePageLoader();
        registerRecyclerView(getContext());
    }


    public void setMenuItem(MenuItem menuItem){
        this.mMenuItem = menuItem;
    }

    public void setTitle(String title){
        this.mTitle = title;
    }

    /**
     * Every constructor runs this, so the layout is inflated and the recycler view is found before
     * showContent is called.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.elt_content_list_view, this,
                true);
        findViews();
    }

    private void findViews() {
        mRecyclerView = this.findViewById(R.id.rv_recycler_view);
    }


    /**
     * Looks the progress bar up on each call; GONE, unlike INVISIBLE, frees its space in the
     * layout.
     */
    private void showInternalLoading(boolean show){
        ProgressBar pb = (ProgressBar) this.findViewById(R.id.pb_loading);
        if(show){
            pb.setVisibility(View.VISIBLE);
        }else{
            pb.setVisibility(View.GONE);
        }
    }


    /**
     * Serves as the loader's data source for one page. It uses the city list service when the
     * parameters carry a geoname id, otherwise the general content list, and returns the data
     * manager's result cast to MDSContentPage.
     */
    private BKMPage asyncTaskPageListContainer(int pageIndex) {
        String restTask = Constants.MDS_SERVICE_CONTENT_LIST;
        if (mParams.containsKey(Constants.MDS_PARAMS_SERVICES_GEONAME_ID)) {
            restTask = Constants.MDS_SERVICE_CITY_CONTENT_LIST;
        }

        // Pagination
        HashMap<String, String> services = mParams;
        // The page the loader asks for, so a new loader starts again at 1.
        services.put(Constants.MDS_PARAMS_SERVICES_PAGE, "" + pageIndex);
        // services is the same object as mParams, so the page number and these fixed keys stay in
        // mParams, and each fetch overwrites them.
        services.put(Constants.MDS_PARAMS_SERVICES_IMAGE_DIMENSION, "small,square,big");
        services.put(Constants.MDS_PARAMS_SERVICES_CONTENT_FIELDS,"signatureAuthorName");

        if(mTitle != null){
            services.put(Constants.MDS_PARAMS_SERVICES_LAYOUT_TITLE, mTitle);
        }

        return (MDSContentPage) ApplicationManager.getInstance().getDataManager().get(restTask, services);
    }

    private void initializePageLoader() {

        showInternalLoading(true);

        mPageLoader = new BKMPageLoader();
        // The loader requests pages by index, and each request rebuilds the parameters through
        // asyncTaskPageListContainer.
        mPageLoader.setPageDataSource(new BKMPageLoader.BKMPageLoaderDataSource() {
            @Override
            public BKMPage getPage(BKMPageLoader pageLoader, int pageIndex) {
                return asyncTaskPageListContainer(pageIndex);
            }
        });

        BKMPageLoader.BKMPageLoaderDelegate simpleDelegate = new BKMPageLoader
                .BKMPageLoaderDelegate() {

            @Override
            public void startLoadPage(BKMPageLoader pageLoader, int page, boolean
                    cancel) {

            }

            @Override
            public void endLoadPage(BKMPageLoader pageLoader, int page, boolean
                    cancel, BKMPage container) {

                // A null page leaves the adapter unchanged and the spinner visible.
                if (container == null) {
                    return;
                }
                // Refresh adapter
                AdapterListCity adapterListCity = (AdapterListCity) mRecyclerView.getAdapter();
                // notifyDataSetChanged makes the adapter re-read getItemCount and the view types
                // from the loader's new counts.
                adapterListCity.notifyDataSetChanged();

                showInternalLoading(false);
            }


            @Override
            public void allPagesLoaded(BKMPageLoader pageLoader) {
            }
        };

        mPageLoader.addPageLoaderDelegate(simpleDelegate);
        mPageLoader.setAutomaticallyLoad(true);
        mPageLoader.start();

    }


    /**
     * setHasFixedSize(true) lets the RecyclerView avoid resizing itself on adapter changes; the
     * LinearLayoutManager lays rows out vertically by default.
     */
    private void registerRecyclerView(final Context context) {

        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        AdapterListCity adapterListCity = new AdapterListCity(mPageLoader);

        mRecyclerView.setAdapter(adapterListCity);
    }




    /**
     * Holder for both content layouts, types 0 and 3. findViewById returns null where a layout
     * lacks a view, which the checks on the summary, author and type views allow for.
     */
    public class ViewHolderCellLayout extends RecyclerView.ViewHolder implements View.OnClickListener {

        public BKMImageView mCellImageView;
        public BKMImageView mCellAuthorImageView;
        public ImageView mCellTypeImageView;
        public TextView mCellTitleTextView;
        public TextView mCellDateTextView;
        public TextView mCellSummaryTextView;
        public MDSContent mItem;

        public ViewHolderCellLayout(View itemView) {
            super(itemView);
            mCellImageView = (BKMImageView) itemView.findViewById(R.id.iv_cell_image_content_list);
            mCellTypeImageView = (ImageView) itemView.findViewById(R.id.iv_cell_image_type_content_list);
            mCellTitleTextView = (TextView) itemView.findViewById(R.id.tv_cell_title_content_list);
            mCellDateTextView = (TextView) itemView.findViewById(R.id.tv_cell_author_content_list);
            mCellSummaryTextView = (TextView) itemView.findViewById(R.id.tv_cell_summary_content_list);
            mCellAuthorImageView = (BKMImageView) itemView.findViewById(R.id.iv_cell_image_author_content_list);
            itemView.setOnClickListener(this);
            applyStylesHolder();
        }

        private void applyStylesHolder() {
            BKMFontFactory fFactory = BKMFontFactory.getInstance(ApplicationManager.getInstance().getContext());
            mCellTitleTextView.setTypeface(fFactory.getFont(Constants.MDS_FONT_FIRA_SANS_REGULAR));
            mCellDateTextView.setTypeface(fFactory.getFont(Constants.MDS_FONT_FIRA_SANS_LIGHT));
            if(mCellSummaryTextView != null){
                mCellSummaryTextView.setTypeface(fFactory.getFont(Constants.MDS_FONT_FIRA_SANS_LIGHT));
            }
        }

        /**
         * Looks up a menu item from the stored navigation panel and data against the app menu,
         * then navigates to the bound item's action URL; mMenuItem and mItem must both be set.
         */
        @Override
        public void onClick(View v) {
            ELTAppInfo appInfoRaw = (ELTAppInfo) ApplicationManager.getInstance().getAppInfo();
            MDSMenuHelper.getMenuItemForLayoutContentsFromMenu(mMenuItem.mNavigationPanelId, mMenuItem.mNavigationDatas, appInfoRaw.mAppMenuItem);
            ((ApplicationManager) ApplicationManager.getInstance()).navigate(mItem.mContentActionUrl);

        }

        public void setItem(MDSContent item) {
            this.mItem = item;
        }

    }

    public class ViewHolderCityFooter extends RecyclerView.ViewHolder {

        public ViewHolderCityFooter(View itemView) {
            super(itemView);
        }
    }

    private class AdapterListCity extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private BKMPageLoader mPageLoader;


        public AdapterListCity(BKMPageLoader _pageLoader) {

            this.mPageLoader = _pageLoader;
        }


        /**
         * The checks run in order, so the end rows take precedence over the highlighted first row.
         * Example: with getNumberOfItems 10 and getTotalItems 25 there are 11 rows; positions 0 to
         * 9 are cells and position 10 is footer type 1. With 25 and 25, position 25 matches the
         * total first and gets type 2. With 0 and 0, the only row is type 2.
         */
        @Override
        public int getItemViewType(int position) {

            if (mPageLoader.getTotalItems() == position) {
                return 2;
            } else if (mPageLoader.getNumberOfItems() == position) {
                return 1;
            }
            else if (position==0 && mHighlightedCell){
                return 3;
            }else {
                return 0;
            }
        }


        /**
         * The extra row's position equals getNumberOfItems, which makes getItemViewType return
         * type 1 or 2 for it.
         */
        @Override
        public int getItemCount() {
            //Adicionamos 1 para añadir el footer con progressBar al final
            return mPageLoader.getNumberOfItems() + 1;
        }

        /**
         * Types 3 and 0 share the cell holder with different layouts, and types 1 and 2 share the
         * footer holder; any other type returns null, which getItemViewType never produces.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            switch (viewType) {

                case 3:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.elt_highlighted_view_cell, parent, false);
                    ViewHolderCellLayout vhLayout = new ViewHolderCellLayout(view);
                    return vhLayout;

                case 2:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.elt_content_list_view_empty, parent, false);
                    ViewHolderCityFooter vhFooter = new ViewHolderCityFooter(view);
                    return vhFooter;

                case 1:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.elt_content_list_view_footer, parent, false);
                    ViewHolderCityFooter vhFooter2 = new ViewHolderCityFooter(view);
                    return vhFooter2;

                case 0:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.elt_content_list_view_cell, parent, false);
                    ViewHolderCellLayout vhCellLayout = new ViewHolderCellLayout(view);
                    return vhCellLayout;

                default:
                    return null;
            }


        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // Footer holders bind nothing, and an item is loaded only when its position is below
            // getTotalItems.
            if (holder instanceof ViewHolderCellLayout) {

                MDSContent item;
                if (mPageLoader.getTotalItems() > position) {
                    item = (MDSContent) mPageLoader.loadItemAtIndex(position);

                    ViewHolderCellLayout vhCell = (ViewHolderCellLayout) holder;

                    vhCell.setItem(item);

                    vhCell.mCellTitleTextView.setText(item.mContentTitle);

                    if(vhCell.mCellSummaryTextView != null){
                        vhCell.mCellSummaryTextView.setText(item.mContentSummary);
                    }

                    // Only row 0 of a highlighted list shows the highlight text in the date field;
                    // every other row shows the published date.
                    if (mHighlightedCell && position==0){
                        vhCell.mCellDateTextView.setText(item.mContentHightLightData);
                    }
                    else{
                        vhCell.mCellDateTextView.setText(item.mContentPublishedDate);
                    }

                    vhCell.mCellImageView.setImageUrl(ApplicationManager.getInstance().getContext(), item.mContentImageUrl);

                    // When highlighting is on, any row whose layout has the author view and whose
                    // item has an author URL shows the picture, not only row 0.
                    if(mHighlightedCell && vhCell.mCellAuthorImageView != null && item.mContentAuthorImageUrl != null){
                        vhCell.mCellAuthorImageView.setVisibility(View.VISIBLE);
                        vhCell.mCellAuthorImageView.setImageCircleUrl(getContext(), item.mContentAuthorImageUrl);
                    } else if (vhCell.mCellAuthorImageView != null) {
                        // A recycled row drops the previous item's author picture.
                        vhCell.mCellAuthorImageView.setVisibility(View.GONE);
                    }


                    // Icon type
                    int iconTypeId = MDSContentHelper.getContentIdIcon(item.mContentId);
                    // A result of 0 from getContentIdIcon means there is no icon, so the view is
                    // hidden; otherwise it is shown again, in case the recycled row had hidden it.
                    if (vhCell.mCellTypeImageView != null) {
                        if (iconTypeId != 0) {
                            vhCell.mCellTypeImageView.setVisibility(View.VISIBLE);
                            vhCell.mCellTypeImageView.setImageResource(iconTypeId);
                        }else {
                            vhCell.mCellTypeImageView.setVisibility(View.GONE);
                        }
                    }

                }
            }
        }
    }


}
