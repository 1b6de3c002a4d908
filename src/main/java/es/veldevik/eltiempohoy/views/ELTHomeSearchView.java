/*
 * Drives the home search panel: typing in the search box swaps the weather icons for a results
 * list and, for each non-empty edit, queries the local location database on a background task
 * whose result refills the list adapter. Moving the panel up or down changes the main container's
 * gravity and reports the direction to an optional listener. The hide-keyboard button and the
 * search icon both return the panel to its idle look by hiding the results. Picking a result hides
 * the keyboard, saves the location as recent and navigates home with its geoname id, resetting the
 * layout stack. init has to run first, since every handler uses the views it looks up.
 */
package es.veldevik.eltiempohoy.views;

import android.content.Context;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltenex.bcubeappcore.managers.BKMLayoutManagerOptions;

import es.veldevik.eltiempohoy.R;
import es.veldevik.eltiempohoy.adapters.ELTHomeSearchListAdapter;
import es.veldevik.eltiempohoy.beans.ELTLocation;
import es.veldevik.eltiempohoy.bootstrap.ApplicationManager;
import es.veldevik.eltiempohoy.bootstrap.Constants;
import es.veldevik.eltiempohoy.helpers.BKMFontFactory;
import es.veldevik.eltiempohoy.managers.ELTLocationManagerSQL;
import es.veldevik.eltiempohoy.managers.ELTRecentLocationManager;

import java.util.ArrayList;

/**
 * Custom view for show the search view for search state
 */
public class ELTHomeSearchView extends RelativeLayout {
	
	//Constants
	private static final int SEARCH_ICON = 0;
	private static final int DELETE_ICON = 1;
	/**
	 * Direction values accepted by moveHomeSearchView and passed to the listener; any other value
	 * changes no gravity but is still reported.
	 */
	public static final int UP = 0;
	public static final int DOWN = 1;

	// Private class variables
	private ELTSearchBoxView mHomeSearchBox;
	/**
	 * Container whose gravity places the panel: TOP when moved up, CENTER when moved down.
	 */
	private RelativeLayout mHomeSearchView;
	private RelativeLayout mWeatherIconsContainer;
	private RelativeLayout mContainerSearchIcon;
	private View mDividerListViewFirstItem;
	private ListView mSearchQueryResultsListView;
	private ELTHomeSearchListAdapter mHomeSearchListAdapter;
	private ImageView mSearchBoxIcon;
	private View mDividerListViewBackground;
	/**
	 * Kept for the background query, which builds its SQL manager from it.
	 */
	private Context mContext; 

	/**
	 * Optional; while null, panel moves are not reported to anyone.
	 */
	private OnHomeSearchViewMovedUpListener mOnHomeSearchViewMovedUpListener;

	// Public class variables

	public interface OnHomeSearchViewMovedUpListener {
		public void onHomeSearchViewMovedUp(int direction);
	}

	// Methods to register callbacks

	/**
	 * 
	 * @param pOnHomeSearchViewMovedUpListener
	 */
	public void setOnHomeSearchViewMovedUpListener(OnHomeSearchViewMovedUpListener pOnHomeSearchViewMovedUpListener) {
		mOnHomeSearchViewMovedUpListener = pOnHomeSearchViewMovedUpListener;
	}

	/**
	 * Constructor
	 * @param context
	 */
	public ELTHomeSearchView(Context context) {
		super(context);
		init(context);
	}

	public ELTHomeSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ELTHomeSearchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * 
	 */
	public void getFocus() {
		mHomeSearchBox.requestFocus();
	}

	/**
	 * 
	 * @param direction
	 */
	public void moveHomeSearchView(int direction) {
		// Moving up only raises the panel; moving down also closes the keyboard.
		if (direction == UP) {
			mHomeSearchView.setGravity(Gravity.TOP);
		} else if (direction == DOWN) {
			mHomeSearchView.setGravity(Gravity.CENTER);
			hideKeyboard();
		}
		if (mOnHomeSearchViewMovedUpListener != null)
			mOnHomeSearchViewMovedUpListener.onHomeSearchViewMovedUp(direction);
	}
	
	/**
	 * 
	 * @param visibility
	 */
	public void setVisibleSearches (boolean visibility) {
		
		// The results list and its two dividers always share one visibility and the weather icons
		// take the opposite one, so only one of the two areas shows at a time.
		if (visibility) {
			mSearchQueryResultsListView.setVisibility(View.VISIBLE);
			mDividerListViewFirstItem.setVisibility(View.VISIBLE);
			mDividerListViewBackground.setVisibility(View.VISIBLE);
			mWeatherIconsContainer.setVisibility(View.GONE);
		} else {
			mDividerListViewFirstItem.setVisibility(View.GONE);
			mDividerListViewBackground.setVisibility(View.GONE);
			mSearchQueryResultsListView.setVisibility(View.GONE);
			mWeatherIconsContainer.setVisibility(View.VISIBLE);
		}
		
		mSearchQueryResultsListView.invalidate();
		mWeatherIconsContainer.invalidate();
		mDividerListViewFirstItem.invalidate();
	}

	/**
	 * Init view, we inflate the xml
	 * @param context
	 */
	private void init(final Context context) {
		
		// Order matters: the views must be found before styles, listeners and the adapter are
		// applied, because those steps use the fields that findViews sets.
		mContext = context;
		
		LayoutInflater.from(context).inflate(
				R.layout.elt_home_search_layout, this,
				true);

		findViews();
		applyStyles();
		registerClickEventInHomeSearchBox();
		registerClickEventOnHideKeyboardButton();
		registerClickEventOnSearchIcon();

		// The adapter is created once; each query result is handed to it instead of replacing it.
		mHomeSearchListAdapter = new ELTHomeSearchListAdapter(context, R.layout.elt_home_search_view_cell);
		mSearchQueryResultsListView.setAdapter(mHomeSearchListAdapter);

		mSearchQueryResultsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				hideKeyboard();

				// Selected location
				ELTLocation l = (ELTLocation)mHomeSearchListAdapter.getItem(position);
				
				// Save location in db	
				ELTRecentLocationManager.getInstance().saveRecentLocation(l, getContext());
				
				// Navigate to home with the selected geoname id as Json params
				ApplicationManager.getInstance().navigate(Constants.ELT_LAYOUT_HOME_ID, BKMLayoutManagerOptions.BKMLayoutManagerOptionResetLayoutStack, "{\"" + Constants.MDS_PARAMS_SERVICES_GEONAME_ID + "\":\"" + l.getGeonameId() + "\"}");
			}
		});
	}

	private void lookingForLocationsOccurrences() {
		// The pattern is trimmed, so "  Madrid " searches for "Madrid" and a box holding only
		// spaces queries with an empty pattern.
		String pPattern = mHomeSearchBox.getText().toString().trim();
		new LocationManagerDBOperations().execute(pPattern);
	}

	private void applyStyles(){

		BKMFontFactory pBKMFontFactory = BKMFontFactory.getInstance(getContext());

		//Applying style to the tv_title_home
		((TextView) findViewById(R.id.tv_title_home)).setTypeface(pBKMFontFactory.getFont(Constants.MDS_FONT_FIRA_SANS_REGULAR));

		// The title uses the regular face and the search box the light one, both from the shared
		// font factory.
		mHomeSearchBox.setTypeface(pBKMFontFactory.getFont(Constants.MDS_FONT_FIRA_SANS_LIGHT));

	}

	private void findViews() {
		mHomeSearchBox = (ELTSearchBoxView) findViewById(R.id.et_search_box_menu_search);
		mHomeSearchView = (RelativeLayout) findViewById(R.id.rl_container_main);
		mDividerListViewFirstItem = findViewById(R.id.v_divider_list_view_first_item);
		mSearchQueryResultsListView =(ListView) findViewById(R.id.lv_search_query_results);
		mWeatherIconsContainer = (RelativeLayout) findViewById(R.id.rl_container_weather_icons);
		mSearchBoxIcon = (ImageView)findViewById(R.id.iv_home_search_icon);
		mDividerListViewBackground = findViewById(R.id.v_divider_list_view_background);
		mContainerSearchIcon = (RelativeLayout) findViewById(R.id.rl_container_search_icon);
	}

	private void registerClickEventInHomeSearchBox() {

		// Tapping the box always raises the panel and notifies the listener with UP.
		mHomeSearchBox.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//si se vacia text (pulsando borrar el icono, pulsar aqui no afectará a la lista)
				moveHomeSearchView(UP);
				if (mHomeSearchBox.getText().length() != 0) {
					setVisibleSearches(true);
				}
			}
		});

		TextWatcher listenerSearchText = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// An empty box is handled as cleared, as setText("") from the search icon does. Any
				// other edit shows the results and starts a query.
				if (s.length() == 0) {
					setVisibleSearches(false);
					setSearchIcon(SEARCH_ICON);
				} else {
					setSearchIcon(DELETE_ICON);
					setVisibleSearches(true);
					// Each non-empty change starts its own background query, so typing "Mad" runs
					// three queries, for "M", "Ma" and "Mad".
					lookingForLocationsOccurrences();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		};
		mHomeSearchBox.addTextChangedListener(listenerSearchText);

	}
	private void registerClickEventOnHideKeyboardButton() {
		// Unlike moveHomeSearchView(DOWN), this path does not call hideKeyboard, and it hides the
		// results before centering the panel and reporting DOWN.
		mHomeSearchBox.setonKeyBoardHideButtonPressedListener(new ELTSearchBoxView.onKeyBoardHideButtonPressedListener() {
			@Override
			public void onKeyBoardHideButtonPressed() {
				//If pressed the keyboard back button the home searh view go down completely
				setVisibleSearches(false);
				mHomeSearchView.setGravity(Gravity.CENTER);
				if(mOnHomeSearchViewMovedUpListener != null)
					mOnHomeSearchViewMovedUpListener.onHomeSearchViewMovedUp(DOWN);
			}
		});
	}

	/**
	 * Event click on search icon (search and delete)
	 */
	private void registerClickEventOnSearchIcon() {
		mContainerSearchIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mSearchQueryResultsListView.getVisibility() == View.VISIBLE){
					setVisibleSearches(false);
				}
				setSearchIcon(SEARCH_ICON);
				// setText("") also fires the text watcher's empty branch, which hides the results
				// and shows the search icon as well.
				mHomeSearchBox.setText("");
			}
		});
	}

	/**
	 * This method set the icon of the search box view
	 * @param pSearchType One of the two options SEARCH_ICON or DELETE_ICON
	 */
	private void setSearchIcon(int pSearchType){
		// Any value other than the two icon constants leaves the image unchanged.
		if(pSearchType==SEARCH_ICON){
			mSearchBoxIcon.setImageResource(R.drawable.c_home_search_icon_search);
		}else if(pSearchType==DELETE_ICON){
			mSearchBoxIcon.setImageResource(R.drawable.c_home_search_icon_delete);
		}
	}

	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager)getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// Uses this view's window token, so the keyboard is closed for whichever field holds focus
		// in the same window.
		imm.hideSoftInputFromWindow(getWindowToken(), 0);
	}
	
	/**
	 * Runs the pattern query off the main thread and hands the list to the adapter in
	 * onPostExecute on the main thread.
	 */
	private class LocationManagerDBOperations extends AsyncTask<String, Void, ArrayList<ELTLocation>> {

		@Override
		protected ArrayList<ELTLocation> doInBackground(String... params) {
			// A new SQL manager is built for every query.
			ELTLocationManagerSQL pELTLocationManagerSQL = new ELTLocationManagerSQL(mContext);
			return pELTLocationManagerSQL.getLocationsWithPattern(params[0]);
		}

		@Override
		protected void onPostExecute(ArrayList<ELTLocation> result) {
			// A null result leaves the list showing whatever the previous query supplied.
			if(result!=null){
				mHomeSearchListAdapter.supplyCellsContent(result);
			}
		}

	}

}
