/*
 * Shows the items of an MDSContentPage as highlight cells in a ViewPager and makes the pager wrap
 * around. When scrolling settles on the first page it jumps without animation to the
 * second-to-last page, and from the last page it jumps to the second. A tap on a cell navigates to
 * the content list layout and passes the cell's position in a JSON string.
 */
package es.veldevik.eltiempohoy.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.meltenex.bcubeappcore.managers.BKMLayoutManagerOptions;

import es.veldevik.eltiempohoy.beans.MDSContentPage;
import es.veldevik.eltiempohoy.bootstrap.ApplicationManager;
import es.veldevik.eltiempohoy.bootstrap.Constants;
import es.veldevik.eltiempohoy.views.MDSHighlightCellView;

public class MDSHighlightCircularPagerAdapter extends PagerAdapter {

	/**
	 * Written by onPageSelected and read only once the scroll settles, so the jump uses the page
	 * the user ended on.
	 */
	private int currentPage;
	private MDSContentPage mContentPage;

	public MDSHighlightCircularPagerAdapter(final ViewPager pager, MDSContentPage theContentPage) {
		this.mContentPage = theContentPage;
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
				// Only once the scroll has settled.
				if (state != ViewPager.SCROLL_STATE_IDLE) {
					return;
				}
				/* Wrap around: the first and last pages jump to the opposite end */
				if (currentPage == 0) {
					// For example, with 5 items, page 0 jumps to page 3 and page 4 jumps to page
					// 1; animation is off so the jump is not visible.
					pager.setCurrentItem(getCount() - 2, false);
				} else if (currentPage == getCount() - 1) {
					pager.setCurrentItem(1, false);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				currentPage = position;
			}
		});
	}

	@Override
	public int getCount() {
		return mContentPage.mItems.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		MDSHighlightCellView cellView = new MDSHighlightCellView(container.getContext());

		cellView.showContent(mContentPage.mItems.get(position));
		// Adds the cell at child index 0; destroyItem removes it again by reference.
		container.addView(cellView, 0);
		
		cellView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The position sent is the raw adapter index, which includes the two end pages.
				ApplicationManager.getInstance().navigate(Constants.ELT_LAYOUT_CONTENT_LIST_ID, BKMLayoutManagerOptions.BKMLayoutManagerOptionNone, 
						"{\"type\":\"top\", \"position\":\""+position+"\"}");
				
			}
		});
		
		return cellView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == ((View) object);
	}
}
