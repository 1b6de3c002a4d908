/*
 * Shows a horizontal pager of weather moments for one day, scales each page by its distance from
 * the centre, and reports whichever moment becomes selected. init inflates the layout, then
 * findViews attaches a page-change listener and a page transformer to the pager. showContent then
 * installs a fresh adapter over the given list and jumps to a starting page. The outer mMoments
 * and the adapter's list hold the same list reference, so the selection callback and the pages
 * index the same data. The callback is optional and does nothing until a listener is set.
 */
package es.veldevik.eltiempohoy.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import es.veldevik.eltiempohoy.R;
import es.veldevik.eltiempohoy.beans.ELTWeatherMoment;

import java.util.ArrayList;

public class ELTHomeWeatherHoursView extends RelativeLayout {

    private ELTViewPagerMultiple mViewPagerMultiple;
    /**
     * Receives the moment at each newly selected page. It may stay null, in which case selections
     * are ignored.
     */
    private ELTHomeWeatherHoursViewInterface mELTHomeWeatherHoursViewInterface;
    /**
     * Kept so the page-change listener can map a selected index back to its moment. It is assigned
     * in showContent, before the adapter that produces selections exists.
     */
    private ArrayList<ELTWeatherMoment> mMoments;

    public void setELTHomeWeatherHoursViewInterface(ELTHomeWeatherHoursViewInterface eltHomeWeatherHoursViewInterface){
        mELTHomeWeatherHoursViewInterface = eltHomeWeatherHoursViewInterface;
    }

    public ELTHomeWeatherHoursView(Context context) {
        super(context);
        init(context);
    }

    public ELTHomeWeatherHoursView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ELTHomeWeatherHoursView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public interface ELTHomeWeatherHoursViewInterface{
        void getCenterMomentHomeWeather(ELTWeatherMoment moment);
    }

    /**
     * The adapter is set before the position so the pager has items to select. ViewPager clamps a
     * position outside 0..size-1 into that range, and a change of page reaches the listener above.
     */
    public void showContent(ArrayList<ELTWeatherMoment> moments, int position){
        mMoments = moments;
        mViewPagerMultiple.setAdapter(new MultiplePagerAdapter(moments));
        mViewPagerMultiple.setCurrentItem(position);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.elt_multiple_pager_layout, this, true);
        this.findViews();
    }

    private void findViews() {
        // Find Views
        mViewPagerMultiple = (ELTViewPagerMultiple) findViewById(R.id.multiple_pager);
        // If the layout has no view with this id, the pager gets neither the listener nor the
        // transformer.
        if (mViewPagerMultiple == null) {
            return;
        }
        this.mViewPagerMultiple.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
               if(mELTHomeWeatherHoursViewInterface!=null){
                   mELTHomeWeatherHoursViewInterface.getCenterMomentHomeWeather(mMoments.get(position));
               }
            }
        });
        // With false, pages are drawn in normal child order. The transformer runs for each visible
        // page on every scroll step.
        this.mViewPagerMultiple.setPageTransformer(false, new ViewPager.PageTransformer() {
            public void transformPage(View view, float position) {
                float normalView = (float) 1.0;
                float newPos = 0;
                // Distance from being one page away, down to 0 at a page or more. Examples: position
                // 0 (centred) gives 1, position ±1 or beyond gives 0, and ±0.5 gives 0.5.
                newPos = Math.max(0, normalView - Math.abs(position));
                // The pager's own flag decides between distance-based scaling and full size.
                if (mViewPagerMultiple.getScaleAnimation()) {
                    view.setScaleX(cascadeFunction(newPos));
                    view.setScaleY(cascadeFunction(newPos));

                } else {
                    view.setScaleX(constantFunction());
                    view.setScaleY(constantFunction());
                }
            }
        });
    }

    /**
     * Maps newPos from 0..1 onto 0.5..1. A centred page (1) is drawn at full size, a page one or
     * more away (0) at half size, and a page half a page away (0.5) at 0.75.
     */
    private float cascadeFunction(float newPos){
        return (float) ((0.5 * newPos) + 0.5);
    }

    /**
     * Keeps every page at full size when scaling is off.
     */
    private float constantFunction(){
        return (float) (1.0);
    }

    /**
     * Builds one cell per moment when ViewPager asks for it and removes it when ViewPager discards
     * it; no cells are cached between calls.
     */
    private class MultiplePagerAdapter extends PagerAdapter {

        private ArrayList<ELTWeatherMoment> mMoments;
        public MultiplePagerAdapter(ArrayList<ELTWeatherMoment> momentsList) {
            this.mMoments = momentsList;
        }

        @Override
        public int getCount() {
            return mMoments.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the cell itself as the key object, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            ELTMultiPagerHomeWeatherCellView cell = new ELTMultiPagerHomeWeatherCellView(container.getContext());
            cell.showContent(mMoments.get(position));
            // destroyItem later removes this same cell object from the container.
            container.addView(cell, 0);
            return cell;
        }

        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object) {
            container.removeView((View) object);
        }
    }
}
