/*
 * Page of content items that exposes its item list and the inherited page number and totals
 * through the base page getters.
 */
package es.veldevik.eltiempohoy.beans;

import java.util.ArrayList;

public class MDSContentPage extends BKMPage {

	public ArrayList<MDSContent> mItems = null;
	
		
	public MDSContentPage(){
		mItems = new ArrayList<MDSContent> ();
	}
	
	@Override
	public ArrayList<?> getContents() {
			return mItems;
	}

	@Override
	public String getPageNumber() {
		return mPage;
	}

	@Override
	public String getTotalItems() {
		return mTotalItems;
	}

	@Override
	public String getTotalPages() {
		return mTotalPages;
	}

	@Override
	public String getItemsPerPage() {
		// Items per page is a fixed "1", whatever the list size.
		return "1";
	}
	
}
