/*
 * Hosts a swipeable pager of per-location weather cells, plus a social footer whose buttons share
 * the location currently on screen. Each cell loads its own data from a geoname id. init inflates
 * the layout, styles the footer text and registers the share clicks; showContent then builds the
 * adapter and the pager listeners. The adapter records the on-screen page in setPrimaryItem, and
 * the share buttons read it from there. onPageSelected keeps mCurrentPosition in step with the
 * pager, and that index goes out with the full-weather notification that cells raise through
 * showFullWeather.
 */
package es.veldevik.eltiempohoy.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import es.veldevik.eltiempohoy.R;
import es.veldevik.eltiempohoy.bootstrap.ApplicationManager;
import es.veldevik.eltiempohoy.bootstrap.Constants;
import es.veldevik.eltiempohoy.helpers.BKMFontFactory;
import es.veldevik.eltiempohoy.utils.OnSwipeTouchListener;

import java.util.ArrayList;
import java.util.HashMap;

public class ELTHomeWeatherView extends RelativeLayout {

    // View Elements
    private ViewPager mViewPager;
    /**
     * Created in showContent, and the share click handlers dereference it, so showContent must
     * have run before a footer button is tapped.
     */
    private ViewPagerAdapter mPagerAdapter;

    /**
     * Told which page asked for the full weather. showFullWeather calls it directly, so it must be
     * set before any cell's data area is tapped.
     */
    private ELTHomeWeatherInterface mHomeWeahterInterface;
    private Context mContext;
    /**
     * Index of the page last selected or set through setPosition. It starts at 0, matching the
     * pager's first page.
     */
    private int mCurrentPosition = 0;

    public interface ELTHomeWeatherInterface {
        void notifyShowFullWeather(int currentPosition, boolean showFullWeather);
    }

    public void setOnNotifyShowFullWeather(ELTHomeWeatherInterface onNotifyShowFullWeather){
        mHomeWeahterInterface = onNotifyShowFullWeather;
    }

    public ELTHomeWeatherView(Context context) {
        super(context);
        init(context);
    }

    public ELTHomeWeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ELTHomeWeatherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    //region SOCIAL FOOTER
    private void showSocialFooter(){
        TextView textView = (TextView) findViewById(R.id.home_weather_social_text);
        textView.setTypeface(BKMFontFactory.getInstance(getContext()).getFont(Constants.MDS_FONT_FIRA_SANS_LIGHT));
    }

    /**
     * Both handlers fetch the primary cell from the adapter at tap time, so they share the page
     * that is on screen when tapped, not the one shown when the handlers were registered.
     */
    private void registerSocialClicks(){
        // Social Events
        final ApplicationManager appMg = ApplicationManager.getInstance();
        ImageView twitterButton = findViewById(R.id.home_weather_social_twitter_button);
        twitterButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is shared until the cell has received a response carrying both a city
                // name and a current moment; a tap while the cell is still loading does nothing.
                ELTHomeWeatherViewCell cell = (ELTHomeWeatherViewCell) mPagerAdapter.getCurrentItem();
                if(cell!=null){
                    if(cell.mHomeWeather!=null){
                        if(cell.mHomeWeather.mCityName!=null && cell.mHomeWeather.mCurrentMoment!=null){
                            appMg.shareSocialState(cell.mHomeWeather.mCityName,
                                    cell.mHomeWeather.mCurrentMoment.mNumber, Constants.RRSS.RRSS_TWITTER);
                        }
                    }
                }
            }
        });

        ImageView facebookButton = findViewById(R.id.home_weather_social_facebook_button);
        facebookButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same guard as the Twitter button; only the network constant differs.
                ELTHomeWeatherViewCell cell = (ELTHomeWeatherViewCell) mPagerAdapter.getCurrentItem();
                if(cell!=null){
                    if(cell.mHomeWeather!=null){
                        if(cell.mHomeWeather.mCityName!=null && cell.mHomeWeather.mCurrentMoment!=null){
                            appMg.shareSocialState(cell.mHomeWeather.mCityName,
                                    cell.mHomeWeather.mCurrentMoment.mNumber, Constants.RRSS.RRSS_FACEBOOK);
                        }
                    }
                }
            }
        });
    }

    /**
     * Forwards a cell's request together with whatever page index is held at that moment.
     */
    private void showFullWeather(boolean showFullWeather){
        mHomeWeahterInterface.notifyShowFullWeather(mCurrentPosition, showFullWeather);
    }

    //endregion

    public void setPosition(int position){
        // Changes the reported index without moving the pager. Later notifications carry this
        // value until the next page selection overwrites it.
        mCurrentPosition = position;
    }

    /**
     * The list holds geoname ids. A new adapter is created on every call, which drops any cached
     * cells.
     */
    public void showContent(ArrayList<String> locations){
		/*
		 *  ViewPager View
		 */
        mViewPager = (ViewPager) findViewById(R.id.home_weather_view_pager);
        // Scroll and state callbacks below are left empty; only selection updates
        // mCurrentPosition.
        mPagerAdapter = new ViewPagerAdapter(locations);
        mViewPager.setAdapter(mPagerAdapter);
        this.mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The touch listener passes every event to the swipe helper's gesture detector and returns
        // its result. onSwipeTop is overridden with an empty body.
        mViewPager.setOnTouchListener(new OnSwipeTouchListener(getContext()){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }

            @Override
            public void onSwipeTop() {
            }
        });
    }

    //region View Pager Adapter
    private class ViewPagerAdapter extends PagerAdapter {

        private ArrayList<String> mLocations;
        /**
         * Cells are kept by position for the adapter's lifetime, so a page scrolled back into
         * range reuses its loaded cell instead of sending another request.
         */
        private HashMap<Integer,View> cells;
        /**
         * Set by ViewPager through setPrimaryItem to the page currently shown, and null until that
         * first call.
         */
        private View mCurrentView;

        public ViewPagerAdapter(ArrayList<String> aLocations){
            mLocations = aLocations;
            cells = new HashMap<Integer,View>();
        }

        public View getCurrentItem(){
            return mCurrentView;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            mCurrentView = (View) object;
        }

        @Override
        public int getCount() {
            return mLocations.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object){
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Home Weather Cell
            ELTHomeWeatherViewCell cell;

            // A cached cell is reused only when the map holds more entries than the position and
            // contains that key. Example: with positions 0, 1 and 2 cached (size 3), position 2 is
            // reused. With only 0 and 2 cached (size 2), position 2 gets a fresh cell, which
            // replaces the old entry in the map.
            if(!(cells.size() > position && cells.containsKey(position))){
                cell = new ELTHomeWeatherViewCell(container.getContext());
                cell.setOnNotifyShowFullWeather(new ELTHomeWeatherViewCell.ELTHomeWeatherCellInterface() {
                    @Override
                    public void notifyShowFullWeather(boolean aShow) {
                        showFullWeather(aShow);
                    }
                });
                // Starts the cell's asynchronous weather load; the cell shows its progress bar
                // until a response or error arrives.
                cell.showContentWithGeonameId(mLocations.get(position));
                cells.put(position, cell);
            } else {
                cell = (ELTHomeWeatherViewCell)cells.get(position);
            }
            // A cached cell was detached in destroyItem, so adding it again does not give it a
            // second parent.
            container.addView(cell, 0);
            return cell;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; the cell stays in the cache with its loaded data.
            container.removeView((View) object);
        }
    }
    //endregion

    //region INIT
    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.elt_home_weather_view, this, true);
        // Footer styling and click wiring happen here, before any adapter exists.
        this.showSocialFooter();
        this.registerSocialClicks();
    }
    //endregion
}
