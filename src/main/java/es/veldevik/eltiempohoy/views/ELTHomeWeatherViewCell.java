/*
 * Displays the weather for one location: it requests the data by geoname id, then fills in city,
 * temperature, icon, background colour, an hourly strip and a favourite toggle.
 * showContentWithGeonameId shows the spinner and launches the request. The success listener stores
 * the result in mHomeWeather and calls showContent, while the error listener calls
 * showContent(null), which only hides the spinner. The favourite toggle and the tap-to-expand area
 * get their listeners inside showContent, so they react only after data with a current moment has
 * arrived. mHomeWeather is public and is read by the containing pager's share buttons.
 */
package es.veldevik.eltiempohoy.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import es.veldevik.eltiempohoy.R;
import es.veldevik.eltiempohoy.beans.ELTHomeWeather;
import es.veldevik.eltiempohoy.beans.ELTLocation;
import es.veldevik.eltiempohoy.bootstrap.ApplicationManager;
import es.veldevik.eltiempohoy.bootstrap.Constants;
import es.veldevik.eltiempohoy.helpers.BKMFontFactory;
import es.veldevik.eltiempohoy.managers.ELTFavoriteLocationManager;
import es.veldevik.eltiempohoy.managers.ELTLocationManagerSQL;
import es.veldevik.eltiempohoy.managers.ELTWeatherManager;
import es.veldevik.eltiempohoy.requests.ServiceRequest;
import es.veldevik.eltiempohoy.requests.WeatherRequest;
import es.veldevik.tracking.TrackerManager;

import java.util.Arrays;
import java.util.HashMap;

public class ELTHomeWeatherViewCell extends RelativeLayout {

    // View Elements
    private TextView mHomeWeatherCityName;
    private TextView mHomeWeatherIcon;
    private TextView mHomeWeatherTempNumber;
    private TextView mHomeWeatherTempDescription;
    private ToggleButton mHomeWeatherFavToggle;
    private RelativeLayout mHomeWeatherContainer;
    private ProgressBar mHomeWeatherProgressBar;
    private ELTHomeWeatherHoursView mHomeWeatherHours;

    /**
     * Assigned only by a successful response. The favourite listener and the parent pager's share
     * buttons both read it.
     */
    public  ELTHomeWeather mHomeWeather;

    private double downXposition = 0;
    private double downYposition = 0;

    /**
     * Parent listener for taps on the data area. The click handler in showContent calls it
     * directly, so it must be set before that tap.
     */
    private ELTHomeWeatherCellInterface mHomeWeahterCellInterface;

    public interface ELTHomeWeatherCellInterface {
        void notifyShowFullWeather(boolean showFullWeather);
    }

    public void setOnNotifyShowFullWeather(ELTHomeWeatherCellInterface onNotifyShowFullWeather){
        mHomeWeahterCellInterface = onNotifyShowFullWeather;
    }

    public ELTHomeWeatherViewCell(Context context) {
        super(context);
        init(context);
    }

    public ELTHomeWeatherViewCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ELTHomeWeatherViewCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    //region Init
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.elt_home_weather_cell, this, true);
        this.findViews();
        // Runs after findViews because it styles the views found there.
        this.applyStyles();
    }

    private void findViews() {
        // Find Views
        mHomeWeatherContainer = (RelativeLayout) findViewById(R.id.home_weather_cell_container);
        mHomeWeatherCityName = (TextView) findViewById(R.id.home_weather_cell_title);
        mHomeWeatherIcon = (TextView) findViewById(R.id.home_weather_cell_icon);
        mHomeWeatherTempNumber = (TextView) findViewById(R.id.home_weather_cell_number);
        mHomeWeatherTempDescription = (TextView) findViewById(R.id.home_weather_cell_description);
        mHomeWeatherFavToggle = (ToggleButton) findViewById(R.id.home_weather_cell_favorite_toggle);
        mHomeWeatherProgressBar = (ProgressBar) findViewById(R.id.home_weather_cell_progress_bar);
        mHomeWeatherHours = findViewById(R.id.home_weather_cell_hours);
    }

    private void applyStyles(){
        BKMFontFactory bkmfontFactory = BKMFontFactory.getInstance(getContext());
        mHomeWeatherCityName.setTypeface(bkmfontFactory.getFont(Constants.MDS_FONT_FIRA_SANS_MEDIUM));
        mHomeWeatherTempNumber.setTypeface(bkmfontFactory.getFont(Constants.MDS_FONT_FIRA_SANS_REGULAR));
        mHomeWeatherTempDescription.setTypeface(bkmfontFactory.getFont(Constants.MDS_FONT_FIRA_SANS_LIGHT));
    }
    //endregion

    //region Internal Loading
    private void showInternalLoading(boolean show){
        // Guards against a layout without the progress bar.
        if(mHomeWeatherProgressBar!=null){
            int visibility = View.GONE;
            if(show){
                visibility = View.VISIBLE;
            }
            mHomeWeatherProgressBar.setVisibility(visibility);
        }
    }
    //endregion

    public void showContentWithGeonameId(String aId){
        // The spinner goes up before the request so it covers the whole round trip. showContent
        // hides it on success and on error alike.
        showInternalLoading(true);
        launchRequest(aId);
    }

    public void showContent(ELTHomeWeather weather){
        // Hidden first so that even a null or incomplete response ends the loading state.
        showInternalLoading(false);
        if(weather!=null){
            // Without a current moment nothing is updated, and the views keep their previous or
            // initial values.
            if(weather.mCurrentMoment!=null){
                // Background COLOR
                mHomeWeatherContainer.setBackgroundColor(Color.parseColor(weather.mCurrentMoment.mBackgroundColor));
                mHomeWeatherCityName.setText(weather.mCityName);
                // Passes the day's moments and the starting index; the hours pager opens on that
                // index.
                mHomeWeatherHours.showContent(weather.mTempAllDay, weather.mCurrentPosition);
                // Current Moment
                mHomeWeatherTempNumber.setText(weather.mCurrentMoment.mNumber);
                mHomeWeatherTempDescription.setText(weather.mCurrentMoment.mDescriptor);
                ELTWeatherManager.getInstance().setWeatherIcon(weather.mCurrentMoment.mIcon, 67, mHomeWeatherIcon);

                // Favorites
                // Show favorite button
                mHomeWeatherFavToggle.setVisibility(View.VISIBLE);
                // On the first call no listener is attached yet, so restoring the saved state runs
                // no favourite logic.
                mHomeWeatherFavToggle.setChecked(weather.mIsFavorite);

                mHomeWeatherFavToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        final ApplicationManager appMg = ApplicationManager.getInstance();
                        // The location is looked up by the city id in the local SQL store on every
                        // toggle change.
                        ELTLocationManagerSQL locationManager = new ELTLocationManagerSQL(getContext());
                        final ELTLocation favorite = locationManager.getLocationWithId(mHomeWeather.mCityId);
                        // Unchecking asks for confirmation. setCancelable(false) means the dialog
                        // can only be closed with one of its buttons.
                        if(!isChecked){
                            // Dialogs are built on the screen returned by getMenuScreen rather
                            // than on this view's context.
                            AlertDialog.Builder builder = new AlertDialog.Builder(appMg.getMenuScreen());
                            builder.setMessage(appMg.getContext().getResources().getString(R.string.elt_favorite_dialog_delete_message_home))
                                    .setCancelable(false)
                                    .setPositiveButton(appMg.getContext().getResources().getString(R.string.elt_favorite_dialog_delete_ok), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            //delete favorite
                                            ELTFavoriteLocationManager.getInstance().deleteFavorite(favorite, appMg.getContext());
                                            mHomeWeatherFavToggle.setChecked(false);
                                        }
                                    })
                                    .setNegativeButton(appMg.getContext().getResources().getString(R.string.elt_favorite_dialog_delete_cancel), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                            // Re-checking the toggle fires this listener again
                                            // with isChecked true, so the change runs through the
                                            // add branch below.
                                            mHomeWeatherFavToggle.setChecked(true);
                                        }
                                    });
                            AlertDialog alert = builder.create();
                            alert.show();
                        } else {
                            // Checking adds the location only when its geoname id is not stored
                            // yet and the favourites list is not full.
                            boolean existInFavorites = ELTFavoriteLocationManager.getInstance().existsFavoriteId(favorite.getGeonameId(), appMg.getContext());
                            if(!existInFavorites){
                                boolean favoriteFull = ELTFavoriteLocationManager.getInstance().isFull(appMg.getContext());
                                // A full list blocks the add: the alert is shown and the toggle is
                                // set back to unchecked.
                                if(favoriteFull){
                                    AlertDialog.Builder builder = new AlertDialog.Builder(appMg.getMenuScreen());
                                    builder.setMessage(appMg.getContext().getResources().getString(R.string.elt_favorite_dialog_maxitem_alert_message))
                                            .setCancelable(true)
                                            .setPositiveButton(appMg.getContext().getResources().getString(R.string.elt_favorite_dialog_delete_ok), new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.cancel();
                                                }
                                            });
                                    AlertDialog alert = builder.create();
                                    alert.show();
                                    mHomeWeatherFavToggle.setChecked(false);
                                } else {
                                    ELTFavoriteLocationManager.getInstance().saveFavorite(favorite, appMg.getContext());
                                }
                            }
                        }
                    }
                });

                // Show full Weather
                RelativeLayout containerTouch = (RelativeLayout) findViewById(R.id.home_weather_cell_datas);
                // Tapping the data area asks the parent to open the full weather. Each showContent
                // call replaces this click listener.
                containerTouch.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mHomeWeahterCellInterface.notifyShowFullWeather(true);
                    }
                });

                // Records a navigation path of "home" and the city name each time content with a
                // current moment is shown.
                TrackerManager.sharedInstance().trackNavigation(Arrays.asList("home", weather.mCityName));
            }
        }
    }

    private void launchRequest(final String geonameId){
        // The request carries a single query parameter, the geoname id, so the map is sized for
        // one entry.
        HashMap<String, String> queryParams = new HashMap<String, String>(1);
        queryParams.put(Constants.MDS_PARAMS_SERVICES_GEONAME_ID,geonameId);

        WeatherRequest weatherRequest = new WeatherRequest();
        weatherRequest.setContext(getContext());
        weatherRequest.setQueryParams(queryParams);
        weatherRequest.setResponseListener(new ServiceRequest.Listener<ELTHomeWeather>() {
            @Override
            public void onResponse(ELTHomeWeather response) {
                // The response is stored before rendering so that listeners created in
                // showContent, such as the favourite toggle, read this weather.
                mHomeWeather = response;
                showContent(mHomeWeather);
            }
        });
        weatherRequest.setOnErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Rendering null only hides the spinner, and mHomeWeather keeps whatever value it
                // had.
                showContent(null);
            }
        });
        // Both listeners are attached above before the request is launched, so any response finds
        // them in place.
        weatherRequest.launchHomeConnection();
    }
}
