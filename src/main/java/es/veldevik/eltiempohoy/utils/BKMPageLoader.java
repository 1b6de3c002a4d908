package es.veldevik.eltiempohoy.utils;

import android.os.AsyncTask;

import es.veldevik.eltiempohoy.beans.BKMPage;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Class BKMPageLoader.
 * <p/>
 * Loader of page and notify when is loaded a page and the status of the
 * loading. Can launch the load of the next or previous pages automatically
 */
public class BKMPageLoader {

    /**
     * Data sources
     */
    private BKMPageLoaderDataSource datasource;

    /**
     * Item size of this loader
     */
    private int pageSize;

    /**
     * Total items on this data set
     */
    private int totalItems;

    /**
     * Pror return for not found element in the index or get element
     */
    public final int NotFound = Integer.MIN_VALUE;

    /**
     * Determine if the page is started. Using when loader with 0 items and step
     * afterward
     */
    private boolean isStarted = false;

    /**
     * All items downloads in this page loader
     */
    private ArrayList<Object> items = new ArrayList<>();

    /**
     * Id of the request in the pages
     */
    private ArrayList<String> pageInRequest = new ArrayList<>();

    /**
     * Definition of delegates of this object
     */
    private ArrayList<BKMPageLoaderDelegate> delegates = new ArrayList<>();

    /**
     * Set a flag with the when loading is automatic or manual
     */
    private boolean automaticallyLoad = false;

    /**
     * Version identification of an asynctask. Clean the process moment of
     * ascynctask are finish when change the pager loader.
     */
    private int versionCode = 0;

    /**
     * Version code.Content of the page currently loaded
     */
    private LinkedHashMap<String, BKMPage> pagesLoaded = new LinkedHashMap<>();

    /**
     * Starts at the extremes so the first page to load sets both the minimum and the maximum.
     */
    private int minIndexLoaded = Integer.MAX_VALUE;

    private int maxIndexLoaded = Integer.MIN_VALUE;

    /**
     * Constructor of BKMPageLoader
     */
    public BKMPageLoader() {
    }

    /*
     * *************************************************************************
	 * Private Methods Area
	 * *************************************************************************
	 */

    /**
     * Load the data in the other thread
     */
    private class PageAsyncTask extends AsyncTask<Void, Void, BKMPage> {

        /**
         * Version code
         */
        private int currentVersionCode;

        /**
         * Page sync
         */
        private int page;

        /**
         * Constructor of PageAsyncTask
         *
         * @param versionCode asynctask
         * @param page        of the task
         */
        private PageAsyncTask(int versionCode, int page) {
            super();
            currentVersionCode = versionCode;
            this.page = page;
        }

        /*
         * (non-Javadoc)
		 *
		 * @see android.os.AsyncTask#doInBackground(Params[])
		 */
        @Override
        protected BKMPage doInBackground(Void... params) {

            // Tasks capture versionCode when created. cleanPageLoader increments it, so tasks
            // started before a reset return without touching the new state.
            if (currentVersionCode != versionCode) {
                return null;
            }

            // Runs on the background thread. The data source may return null.
            return datasource.getPage(BKMPageLoader.this, page);
        }

        /**
         * Control the cancel of the task
         */
        @Override
        protected void onPreExecute() {
            if (currentVersionCode != versionCode) {
                return;
            }
            // isPreviewP is true when the page is not above the lowest loaded page, meaning it
            // will be prepended. Before any load the minimum is Integer.MAX_VALUE, so the first
            // page also reports true.
            notifyStartPage(page, Math.min(minIndexLoaded, page) == page);
            super.onPreExecute();
        }

        /**
         * Return the data of the task, check the version code and modify the
         * items loaded
         */
        @Override
        protected void onPostExecute(BKMPage page) {
            if (currentVersionCode != versionCode) {
                return;
            }

            // A null page is taken out of pageInRequest, so a later load asks for it again.
            if (page == null) {
                pageInRequest.remove("" + this.page);
                return;
            }

            if (page != null) {
                pagesLoaded.put("" + this.page, page);
            }

            minIndexLoaded = Math.min(minIndexLoaded, this.page);
            maxIndexLoaded = Math.max(maxIndexLoaded, this.page);

            pageInRequest.remove("" + this.page);

            // Page size and total are read from the first page that loads only. Integer.parseInt
            // throws if the server sends non-numeric values.
            if (page != null && pagesLoaded.size() == 1) {
                totalItems = Integer.parseInt(page.getTotalItems());
                pageSize = Integer.parseInt(page.getItemsPerPage());
            }

            // The lowest page so far goes in front of the existing items. Any other page is
            // appended; loadPageForItemIndex asks only for the page next to those already held, so
            // items stay in page order.
            if (this.page == minIndexLoaded) {
                ArrayList<Object> tmpItems = items;
                items = new ArrayList<>(page.getContents());
                items.addAll(tmpItems);
            } else {
                items.addAll(page.getContents());
            }
            notifyEndPage(this.page, (minIndexLoaded == this.page), page);

            // This fires again for every later page once the total is reached.
            if (Integer.parseInt(page.getTotalItems()) == 0
                    || items.size() >= Integer.parseInt(page.getTotalItems())) {
                notifyAllPageLoaded();
            }
            super.onPostExecute(page);
        }
    }

    /**
     * @param item indexItem of the item
     * @return page that belong the item
     */
    private int getPageForIndex(int item) {
        // The page size is unknown until the first page loads.
        if (pageSize == 0) {
            return NotFound;
        }
        // Pages are numbered from 1. With pageSize 20, index 45 gives 45 / 20 + 1 = 3.
        return (item / pageSize) + 1;
    }

    private boolean areYouFinishTheJob() {
        return items.size() >= totalItems;
    }

    /**
     * Method for verify if have to load pages added in one occasion
     *
     * @param item indexItem of the item
     */
    private void checkForLoadPages(int item) {

        // If is manual load don't check
        if (!automaticallyLoad) {
            return;
        }

        if (areYouFinishTheJob()) {
            return;
        }

        // get the page which contains the object of the index
        int page = getPageForIndex(item);

        // check if all the data was loaded
        if (pageSize == 0 || totalItems == 0 || totalItems == items.size()
                || page == NotFound) {
            return;
        }

        // 3 is the threadshold forward , to launch the next page.
        if (item > items.size() - 3 && item < totalItems) {
            // With 40 items held, reading index 38 or 39 requests the page after the highest one
            // loaded.
            loadPage(maxIndexLoaded + 1);
        }

        // 3 is the threadshold backward , to launch the prev page.
        if (item < 3 && minIndexLoaded > 1) {
            // Reading any of the first three items requests the page before the lowest one loaded,
            // unless that is already page 1.
            loadPage(minIndexLoaded - 1);
        }
    }

    /**
     * Method to load a page of this item
     *
     * @param indexItem of the item
     */
    private void loadPageForItemIndex(int indexItem) {
        // get the page which contains the object of the index
        int page = getPageForIndex(indexItem);

        // Pages are loaded in order: a page beyond the next one waits until those before it are in.
        if (page != NotFound) {
            loadPage(Math.min(page, maxIndexLoaded + 1));
        }
    }

    /**
     * Notify the listener that the page was started to load
     *
     * @param page       page to notify
     * @param isPreviewP when this page is loading the prefix of the current pages
     */
    private void notifyStartPage(int page, boolean isPreviewP) {
        // Delegates are called from onPreExecute and onPostExecute, which run on the main thread.
        synchronized (this) {
            for (BKMPageLoaderDelegate delegate : delegates) {
                delegate.startLoadPage(BKMPageLoader.this, page, isPreviewP);
            }
        }
    }

    /**
     * Notify the listener that the page was finish to load
     *
     * @param page       page to notify
     * @param isPreviewP when this page is preview of the current pages
     * @param bkmPage    contains de information of the page
     */
    private void notifyEndPage(int page, boolean isPreviewP, BKMPage bkmPage) {
        synchronized (this) {
            for (BKMPageLoaderDelegate delegate : delegates) {
                delegate.endLoadPage(BKMPageLoader.this, page, isPreviewP, bkmPage);
            }
        }
    }

    /**
     * Notification when all the pages of this loader pager was loaded
     */
    private void notifyAllPageLoaded() {
        synchronized (this) {
            for (BKMPageLoaderDelegate delegate : delegates) {
                delegate.allPagesLoaded(BKMPageLoader.this);
            }
        }
    }

    /*
         * *************************************************************************
	     * Public Methods Area
	     * *************************************************************************
	     */

    /**
     * Method to set a datasource
     *
     * @param dataSource of the pagerLoader
     */
    public void setPageDataSource(BKMPageLoaderDataSource dataSource) {
        datasource = dataSource;
    }

    /**
     * Method to add a delegate for the pageLoader
     *
     * @param delegate put in the array
     */
    public void addPageLoaderDelegate(BKMPageLoaderDelegate delegate) {
        delegates.add(delegate);
    }

    /**
     * Method to remove the delegate
     *
     * @param delegate to be remove of the array
     */
    public void removePageLoaderDelegate(BKMPageLoaderDelegate delegate) {
        delegates.remove(delegate);
    }

    /**
     * Method to load all the page in next and before
     *
     * @param automaticallyLoad when is automatic or manual
     */
    public void setAutomaticallyLoad(boolean automaticallyLoad) {
        this.automaticallyLoad = automaticallyLoad;
    }

    /**
     * By default start loading the first page.
     */
    public void start() {
        startWithPage(1);
    }

    /**
     * Put as start page in the loader pager
     *
     * @param page on the pager
     */
    public void startWithPage(int page) {
        // Only the first call after construction or cleanPageLoader starts loading.
        if (isStarted) {
            return;
        }
        isStarted = true;
        loadPage(page);
    }

    /**
     * Launch the asyncronous task to retrieve the page
     *
     * @param page page to download
     */
    public void loadPage(int page) {
        // NotFound and values below 1 are mapped to page 1.
        if (page == NotFound || page <= 0) {
            page = 1;
        }

        // check if the page is load in this moment.
        if (pageInRequest.contains("" + page)) {
            return;
        }

        // check if the page has been loaded before .
        if (pagesLoaded.containsKey("" + page)) {
            return;
        }

        // A page is requested only when it is neither in flight nor already loaded.
        pageInRequest.add("" + page);
        new PageAsyncTask(versionCode, page).execute();
    }

    /**
     * Method for get the item in the index.If the value of the item is loaded
     * return not null object. And update the items.Method call is get and the
     * load of the items
     *
     * @param item indexOf the item
     * @return Object load in the index position of null.
     */
    public Object loadItemAtIndex(int item) {
        // Returns null while the item is not loaded yet and starts loading its page instead.
        Object existe = null;

        // check if is loaded
        if (item < items.size()) {
            existe = items.get(item);
            checkForLoadPages(item);
            return existe;
        }

        // get the page which contains the object of the index
        loadPageForItemIndex(item);
        return null;

    }

    /**
     * Method to return all the items loaded in the pager Loader
     *
     * @return array of the items loaded
     */
    public ArrayList<Object> getItemsLoaded() {
        // Returns a copy, so callers cannot change the loader's list.
        if (items == null) {
            return null;
        }

        ArrayList<Object> copy = new ArrayList<Object>();
        copy.addAll(items);
        return copy;
    }

    /**
     * Method return the number of objects loaded in this pager
     *
     * @return count of size of the object in the items
     */
    public int getNumberOfItems() {
        return items.size();
    }

    /**
     * Method return the total items to load
     *
     * @return all the items in the loader pager
     */
    public int getTotalItems() {
        return totalItems;
    }

    /**
     * Method that give the index for the page
     *
     * @return on the loader pager
     */
    public int getPageOfItemAtIndex(int itemIndex) {
        // Unlike getPageForIndex, this gives page 1 rather than NotFound while the page size is
        // unknown.
        if (pageSize <= 0) {
            return 1;
        }

        int page = itemIndex / pageSize;
        return page + 1;
    }

    /**
     * Method to get the size of the page
     *
     * @return int is the page size
     */
    public int getPageSize() {
        return pageSize;
    }

    /**
     * Method that give the index for a object in the items
     *
     * @param object to find
     * @return Index of a object
     */
    public int getIndexForObject(Object object) {

        int item = NotFound;

        // Find object
        for (int i = 0; i < items.size(); i++) {
            // Returns the first match by equals(), or NotFound.
            if (items.get(i).equals(object)) {
                item = i;
                break;
            }
        }

        return item;
    }

    /**
     * Delegates, data source and the automatic-load flag are kept. Everything loaded is discarded,
     * and start() can be called again.
     */
    public void cleanPageLoader() {
        versionCode++;
        items.clear();
        pageInRequest.clear();
        pagesLoaded.clear();
        pageSize = 0;
        totalItems = 0;
        isStarted = false;
        minIndexLoaded = Integer.MAX_VALUE;
        maxIndexLoaded = Integer.MIN_VALUE;
    }

    /*
     * *************************************************************************
	 * Other Classes
	 * *************************************************************************
	 */

    /**
     * Interface for notified the looad of the different item in the pager
     * loader
     */
    public interface BKMPageLoaderDelegate {

        /**
         * Called on the main thread.
         */
        public void startLoadPage(BKMPageLoader pageLoader, int page, boolean isPreviewP);

        public void endLoadPage(BKMPageLoader pageLoader, int page, boolean isPreviewP,
                                BKMPage bkmPage);

        public void allPagesLoaded(BKMPageLoader pageLoader);

    }

    /**
     * Interface for request data source for the pager loader
     */
    public interface BKMPageLoaderDataSource {

        /**
         * Called on a background thread. Return null when the page cannot be obtained.
         */
        public BKMPage getPage(BKMPageLoader pageLoader, int page);

    }

}
