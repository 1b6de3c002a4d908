package es.veldevik.eltiempohoy.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import es.veldevik.eltiempohoy.R;
import es.veldevik.eltiempohoy.adapters.ExpandableCellAdapterToHome;
import es.veldevik.eltiempohoy.beans.ELTHomeWeather;
import es.veldevik.eltiempohoy.bootstrap.Constants;
import es.veldevik.eltiempohoy.requests.ServiceRequest;
import es.veldevik.eltiempohoy.requests.WeatherRequest;

import java.util.HashMap;

/**
 * Custom view showing the full weather list with expandable cells
 */
public class ELTFullWeatherView extends RelativeLayout {
	
	// Private class variables
	ExpandableCellAdapterToHome expandableCellAdapter;
	private ListView mListView;
	private OnNotifyShowSubHeaderGeonameName mNotifyShowSubHeaderGeonameName;
	private boolean mFirstCellExpanded = false;
	// When we sorted with left menu the list is recreated, so we will keep scroll position to put it in the same place
	private int lastCellExpanded = 0, lastYPosition = 0, lastIndex = 0;

	// Public class variables
	public interface OnNotifyShowSubHeaderGeonameName {
		/**
		 * 
		 * @param pLocationID
		 * @param pLocationName
		 */
		public void notifyShowSubHeaderGeonameName(String pLocationID, String pLocationName);
	}

	/**
	 * Constructor
	 * 
	 * @param context
	 */
	public ELTFullWeatherView(Context context) {
		super(context);
		init(context);
	}

	public ELTFullWeatherView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ELTFullWeatherView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * 
	 * @param pOnNotifyShowSubHeaderGeonameName
	 */
	public void setOnNotifyShowSubHeaderGeonameName(OnNotifyShowSubHeaderGeonameName pOnNotifyShowSubHeaderGeonameName) {
		mNotifyShowSubHeaderGeonameName = pOnNotifyShowSubHeaderGeonameName;
	};

	/**
	 * 
	 * @param pShowProgress
	 */
	public void showInternalLoading(boolean pShowProgress) {
		int progressVisibility = pShowProgress == true ? View.VISIBLE : View.GONE;
		int listVisibility = pShowProgress == true ? View.GONE : View.VISIBLE;
		RelativeLayout progressLayout = (RelativeLayout) findViewById(R.id.full_weather_progress);
		progressLayout.setVisibility(progressVisibility);
		mListView.setVisibility(listVisibility);
	}
	
	/**
	 * If first cell must be expanded we put true
	 * @param pFirstCellExpanded
	 */
	public void setFirstCellExpanded(boolean pFirstCellExpanded) {
		mFirstCellExpanded = pFirstCellExpanded;
	}

	/**
	 * Request
	 * 
	 * @param pLocationID
	 */
	public void showContent(String pLocationID) {
		// The request's success and error callbacks both end in showContent(ELTHomeWeather).
		showInternalLoading(true);
		launchRequest(pLocationID);
	}

	/**
	 * Show the list with the day and 24 hours cells
	 * 
	 * @param pFullWeather
	 */
	public void showContent(ELTHomeWeather pFullWeather) {
		// A null weather, as sent by the error callback, ends the loading with an empty list.
		showInternalLoading(false);
		if (pFullWeather != null) {

			if (mNotifyShowSubHeaderGeonameName != null) {
				mNotifyShowSubHeaderGeonameName.notifyShowSubHeaderGeonameName(pFullWeather.mCityId,
						pFullWeather.mCityName);
			}
			// A new adapter is built on every call. Saved expansion and scroll state are
			// re-applied to it below.
			expandableCellAdapter = new ExpandableCellAdapterToHome(pFullWeather, R.layout.elt_full_weather_cell);
			// This must be set before the adapter is attached.
			expandableCellAdapter.setFirstCellExpanded(mFirstCellExpanded);
			mListView.setAdapter(expandableCellAdapter);
			// The open cell and the scroll position are restored only after the list has the new
			// adapter.
			expandableCellAdapter.setLastCellOpen(lastCellExpanded);
			mListView.setSelectionFromTop(lastIndex, lastYPosition);
		} else {
			mListView.setAdapter(null);
		}
	}
	
	/**
	 * Method for get cell which expanded, if it is -1 there is not any cell expanded
	 * @return Return last cell expanded
	 */
	public int getLastCellExpanded() {
		// The adapter exists only after the first non-null content. Before that, this call has no
		// adapter to read.
		return expandableCellAdapter.getCellExpanded();
	}
	/**
	 * We set last cell expanded
	 * @param pLastCellExpanded
	 */
	public void setLastCellExpanded (int pLastCellExpanded) {
		lastCellExpanded = pLastCellExpanded;
	}
	
	/**
	 * Method for return last item list open
	 * @return Return index list
	 */
	public int getIndexList() {
		return mListView.getFirstVisiblePosition();
	}
	
	/**
	 * We set index list
	 * @param pIndexList
	 */
	public void setIndexList(int pIndexList) {
		lastIndex = pIndexList;
	}
	
	/**
	 * Return last Y scroll list position
	 * @return int pLastYPosition
	 */
	public int getScrollListYPosition() {
		
		// get position
		lastIndex = getIndexList();
		View v = mListView.getChildAt(0);
		// The offset of the first child below the list padding is negative when the child is
		// partly scrolled off. A top of -30 with 10 padding gives -40. An empty list gives 0.
		lastYPosition = (v == null) ? 0 : (v.getTop() - mListView.getPaddingTop());
		
		return lastYPosition;
	}
	
	public void setScrollListYPosition (int pLastYPosition) {
		lastYPosition = pLastYPosition;
	}

	/**
	 * Init view, we inflate the xml
	 * 
	 * @param context
	 */
	private void init(final Context context) {
		LayoutInflater.from(context).inflate(R.layout.elt_full_weather_view, this, true);

		mListView = (ListView) findViewById(R.id.full_weather_list);
	}

	/**
	 * Init request to download full weather data
	 * 
	 * @param pLocationID
	 */
	private void launchRequest(final String pLocationID) {
		// Capacity is 1 because only the geoname id is sent.
		HashMap<String, String> queryParams = new HashMap<String, String>(1);
		queryParams.put(Constants.MDS_PARAMS_SERVICES_GEONAME_ID, pLocationID);

		WeatherRequest pDownloadFullWeatherRequest = new WeatherRequest();
		pDownloadFullWeatherRequest.setContext(getContext());
		pDownloadFullWeatherRequest.setQueryParams(queryParams);

		// Result listener
		pDownloadFullWeatherRequest.setResponseListener(new ServiceRequest.Listener<ELTHomeWeather>() {
			/**
			 * Loading of sub header completed and ready to populate the list
			 */
			public void onResponse(ELTHomeWeather dataSubHeader) {
				showContent(dataSubHeader);
			}
		});

		// Error listener
		pDownloadFullWeatherRequest.setOnErrorListener(new Response.ErrorListener() {
			/**
			 * A problem has happened so we finished the loading and we have an
			 * empty list
			 */
			public void onErrorResponse(VolleyError error) {
				showContent((ELTHomeWeather) null);
			}
		});

		// Launch connection service
		pDownloadFullWeatherRequest.launchFullConnection();
	}

}
