package es.veldevik.eltiempohoy.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import es.veldevik.eltiempohoy.R;
import es.veldevik.eltiempohoy.beans.ELTFilterWeather;
import es.veldevik.eltiempohoy.beans.ELTWeatherMoment;

/**
 * Custom view showing the weather moments of a day in a multiple view pager
 */
public class ELTFullWeatherHoursView extends RelativeLayout {
	
	/**
	 * Pass this as pPosition to showContent to keep the pager's current page. Any other value is
	 * used directly as the page index.
	 */
	public static final int KEEP_SCROLL_POSITION = -1;
	
	// Viewpager
	private ELTViewPagerMultiple mViewPagerMultiple;
	
	// List of all 24 hours
	private ELTFilterWeather mFilterWeather;
	
	// Interface for return the center visible element
	private ELTViewPagerMultipleInterface mELTViewPagerMultipleInterface;

	/**
	 * Constructor
	 * 
	 * @param context
	 */
	public ELTFullWeatherHoursView(Context context) {
		super(context);
		init(context);
	}
	
	/**
	 * Set Interface for return element in the center of the cell
	 * @param pELTViewPagerMultipleInterface
	 */
	public void setELTViewPagerMultipleInterface (ELTViewPagerMultipleInterface pELTViewPagerMultipleInterface) {
		mELTViewPagerMultipleInterface = pELTViewPagerMultipleInterface;
	}

	public ELTFullWeatherHoursView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ELTFullWeatherHoursView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	/**
	 * Populate list
	 * @param pFilterWeather
	 * @param pPosition
	 * @param pTitle
	 */
	public void showContent(ELTFilterWeather pFilterWeather, int pPosition, TextView pTitle) {
		
		mFilterWeather = pFilterWeather;
		
		// Keep the old scroll position
		if (pPosition == KEEP_SCROLL_POSITION)
			pPosition = mViewPagerMultiple.getCurrentItem();
						
		mViewPagerMultiple.setAdapter(new MultiplePagerAdapter(pFilterWeather));
		// The position is set after the new adapter so it indexes the new moments.
		mViewPagerMultiple.setCurrentItem(pPosition);
		
		// Get selected text for put in the title
		String longDescription = "";
		// A position past the end falls back to the last moment. With 4 moments and position 10,
		// moment 3 is shown. An empty list leaves the title as "".
		if (pFilterWeather.mDatasAllDay.size() > pPosition)
			longDescription = pFilterWeather.mDatasAllDay.get(pPosition).mDescriptor;
		else if (pFilterWeather.mDatasAllDay.size() > 0)
			longDescription = pFilterWeather.mDatasAllDay.get(pFilterWeather.mDatasAllDay.size() - 1).mDescriptor;

		// A null descriptor only clears the text. The title's visibility is left as it was.
		if (longDescription != null) {
			pTitle.setVisibility(View.VISIBLE);
			pTitle.setText(longDescription);
		} else
			pTitle.setText("");
		
	}

	/**
	 * Init view, we inflate the xml
	 * 
	 * @param context
	 */
	private void init(final Context context) {

		LayoutInflater.from(context).inflate(
				R.layout.elt_multiple_pager_layout_full_weather, this,
				true);

		findViews();

	}
	
	/**
	 * Set references to inxml elements
	 */
	private void findViews() {
		
		mViewPagerMultiple = (ELTViewPagerMultiple)findViewById(R.id.multiple_pager_full);
		
		// If the layout has no pager, no page listener or transformer is attached.
		if (mViewPagerMultiple == null)
			return;
		
		mViewPagerMultiple.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			
			@Override
			public void onPageSelected(int pPosition) {

				super.onPageSelected(pPosition);
				
				// The moment is read from the list last given to showContent, so selections always
				// index the current data.
				if (mELTViewPagerMultipleInterface != null)
					mELTViewPagerMultipleInterface.getCenterMomentFull(mFilterWeather.mDatasAllDay.get(pPosition), pPosition);
			}

		});

		// scaling animation on swipe
		mViewPagerMultiple.setPageTransformer(false, new ViewPager.PageTransformer() {
			
			@Override
			public void transformPage(View page, float position) {
				// Maps the page offset to 0..1. Centered (0) gives 1, a neighbour (±1) gives 0,
				// and ±0.5 gives 0.5.
				final float normalizedposition = Math.abs(Math
						.abs(position) - 1);
				
				if (mViewPagerMultiple.getScaleAnimation()) {					
					page.setScaleX(cascadeFunction(normalizedposition));
					page.setScaleY(cascadeFunction(normalizedposition));
				} else {
					page.setScaleX(constantFunction());
					page.setScaleY(constantFunction());
				}
				
			}
		});
		
	}
	
	/**
	 * Maps 0..1 to a scale of 0.5..1. For example, 0.5 gives 0.75.
	 */
	private float cascadeFunction(float normalizedposition) {
		return normalizedposition / 2 + 0.5f;
	}
	
	private float constantFunction() {
		return 1f;
	}
	
	
	/**
	 * Pager adapter for manage multiview pager
	 *
	 */
	private class MultiplePagerAdapter extends PagerAdapter {

		private ELTFilterWeather mFilterWeather;
		
		/**
		 *  Get filter weather object with a list with moments
		 * @param pFilterWeather
		 */
		public MultiplePagerAdapter(ELTFilterWeather pFilterWeather) {
			mFilterWeather = pFilterWeather;
		}

		@Override
		public int getCount() {
			// Hours count
			return mFilterWeather.mDatasAllDay.size();
		}

		@Override
		public Object instantiateItem(ViewGroup pContainer, final int pPosition) {

			// A single moment uses its own single page cell
			if (mFilterWeather.mDatasAllDay.size() == 1) {

				ELTMultiPagerFullWeatherSinglePageViewCell c = new ELTMultiPagerFullWeatherSinglePageViewCell(pContainer.getContext());
				c.showContent(mFilterWeather.mDatasAllDay.get(pPosition));						
				
				pContainer.addView(c, 0);
				
				return c;

			} else {

				// create a new pager object
				ELTMultiPagerFullWeatherViewCell c = new ELTMultiPagerFullWeatherViewCell(pContainer.getContext());
				// The segment type is true only when there are exactly four moments.
				c.setSegmentType((mFilterWeather.mDatasAllDay.size() == 4));
				c.showContent(mFilterWeather.mDatasAllDay.get(pPosition));
																
				// ... and add it to the pager
				pContainer.addView(c, 0);

				return c;

			}

		}

		@Override
		public void destroyItem(ViewGroup pContainer, int pPosition,
				Object pObject) {

			View v = (View) pObject;
			pContainer.removeView(v);
		}

		@Override
		public boolean isViewFromObject(View pView, Object pObject) {
			// Each page object is its own view, so an identity check is enough.
			return pView == pObject;
		}

	}
	
	public interface ELTViewPagerMultipleInterface {
		public void getCenterMomentFull (ELTWeatherMoment pELTWeatherMoment, int pPosition);
	}

}
