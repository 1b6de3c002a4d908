/*
 * Builds the home list of per-day weather cells from the days of an ELTHomeWeather, with at most
 * one cell expanded at a time. The lastCellOpen index is shared by getView, the header click
 * listener and the setters, and it decides which row shows its detail box. getView inflates a
 * fresh layout for every row and fills a ContentHolder with its views. It then sets fonts and
 * header values, and calls openDatas to show or hide the details and pick the background color.
 * Finally it attaches the click and hour-change listeners. A header click updates the index,
 * rebuilds all rows and scrolls the list to the clicked row.
 */
package es.veldevik.eltiempohoy.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltenex.bcubeappcore.managers.BKMApplicationManager;

import es.veldevik.eltiempohoy.R;
import es.veldevik.eltiempohoy.beans.ELTFilterWeather;
import es.veldevik.eltiempohoy.beans.ELTFullWeather;
import es.veldevik.eltiempohoy.beans.ELTHomeWeather;
import es.veldevik.eltiempohoy.beans.ELTWeatherMoment;
import es.veldevik.eltiempohoy.bootstrap.ApplicationManager;
import es.veldevik.eltiempohoy.bootstrap.Constants;
import es.veldevik.eltiempohoy.helpers.BKMFontFactory;
import es.veldevik.eltiempohoy.managers.ELTWeatherManager;
import es.veldevik.eltiempohoy.views.ELTFullFilterView;
import es.veldevik.eltiempohoy.views.ELTFullWeatherHoursView;

import me.grantland.widget.AutofitTextView;

public class ExpandableCellAdapterToHome extends BaseAdapter {

	/**
	 * Source of the rows; a null object, null day list or empty day list yields zero rows.
	 */
	private ELTHomeWeather mHomeWeather = null;
	private int mResourceId = 0;	
	/**
	 * Position of the expanded row, or -1 when none is open; a single index is what keeps at most
	 * one row open.
	 */
	private int lastCellOpen = -1;
	
	public ExpandableCellAdapterToHome(ELTHomeWeather theFullWeather, int resourceId) {
		mHomeWeather = theFullWeather;
		mResourceId = resourceId; 
	}

	/**
	 * Passing false does nothing, so it never collapses a row that is already open.
	 */
	public void setFirstCellExpanded(boolean expanded){
		if (expanded){this.lastCellOpen = 0;}
	}
	
	public int getCellExpanded(){
		return lastCellOpen;
	}
	
	/**
	 * No range check: -1 or any value that matches no position leaves every row collapsed.
	 */
	public void setLastCellOpen(int lastCellOpen) {
		this.lastCellOpen = lastCellOpen;
	}


	@Override
	public int getCount() {
		// Counts rows only when the day list exists and is non-empty, and returns 0 otherwise.
		if (mHomeWeather != null && mHomeWeather.mDays != null && mHomeWeather.mDays.size() > 0) {
			return mHomeWeather.mDays.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int theIndex) {
		// Only the null and empty cases are guarded; the index itself is not range-checked, so
		// callers pass positions below getCount().
		if (mHomeWeather != null && mHomeWeather.mDays != null
			&& mHomeWeather.mDays.size() > 0) {
			return mHomeWeather.mDays.get(theIndex);
		} else {
			return null;
		}
	}

	/**
	 * Uses the regular font for the city name, UV, dawn and afternoon texts and the light font for
	 * the temperature and descriptor. The header icon text keeps its layout font.
	 */
	private void applyStyles(final ContentHolder holder) {

		BKMFontFactory fontFactory = BKMFontFactory.getInstance(ApplicationManager.getInstance().getContext());

		holder.headCityName.setTypeface(fontFactory.getFont(Constants.MDS_FONT_FIRA_SANS_REGULAR));
		holder.headTempNumber.setTypeface(fontFactory.getFont(Constants.MDS_FONT_FIRA_SANS_LIGHT));
		holder.datasDescriptor.setTypeface(fontFactory.getFont(Constants.MDS_FONT_FIRA_SANS_LIGHT));
		holder.datasUv.setTypeface(fontFactory.getFont(Constants.MDS_FONT_FIRA_SANS_REGULAR));
		holder.datasDawn.setTypeface(fontFactory.getFont(Constants.MDS_FONT_FIRA_SANS_REGULAR));
		holder.datasAfternoon.setTypeface(fontFactory.getFont(Constants.MDS_FONT_FIRA_SANS_REGULAR));
	}

	/**
	 * withOpen picks VISIBLE with the minus image or GONE with the plus image. The header color
	 * comes from the current moment for row 0 and from the max-temperature color for other rows.
	 * If that color is null, the inflated background stays. An open row then fills its detail
	 * fields and loads the hours view.
	 */
	private void openDatas(boolean withOpen, int position, final ContentHolder holder, ELTFullWeather dataWeather) {
		/* Define head image and datas visibility */
		int visibiliy = View.GONE;
		int headImage = R.drawable.c_home_fullweather_plus;
		if (withOpen) {
			visibiliy = View.VISIBLE;
			headImage = R.drawable.c_home_fullweather_min;
		}

		/* Set datas visibility and head image */
		holder.datasBox.setVisibility(visibiliy);
		holder.headMoreInfoImage.setImageResource(headImage);
		/* Header background color */
		if (position == 0) {
			// The first row is today, so its color follows the current moment rather than the
			// day's maximum.
			holder.container.setBackgroundColor(Color
					.parseColor(dataWeather.mCurrentMoment.mBackgroundColor));
		} else {
			/* Other days use the max temperature background color */
			if (dataWeather.mBackgroundMaxTemp != null) {
				holder.container.setBackgroundColor(Color
						.parseColor(dataWeather.mBackgroundMaxTemp));
			}
		}

		// Only an open row touches the filters, so a collapsed row never needs mFilters to be
		// filled.
		if (withOpen) {

			/* Adjust datas in the nested cell */
			holder.datasUv.setText(dataWeather.mUv);
			holder.datasDawn.setText(dataWeather.mDawnTime);
			holder.datasAfternoon.setText(dataWeather.mAfternoonTime);
			holder.datasFilterView.setFilters(dataWeather.mFilters);
			// The first filter is selected before the listener below is attached; the first hour
			// load is done explicitly further down instead.
			holder.datasFilterView.setSelectedFirtFilter();

			// Init positiones
			final int mCurrentPosition = dataWeather.mCurrentPosition;
			// A later filter pick reloads the hours but keeps the current scroll position, not
			// mCurrentPosition.
			holder.datasFilterView
					.setOnNotifyFilterSelected(new ELTFullFilterView.ELTFullFilterViewInterface() {

				@Override
				public void notifyFilterSelected(ELTFilterWeather filter) {
					// Only the first filter load on opening gets mCurrentPosition. Later filter
					// picks keep the scroll position.
					holder.datasHours.showContent(filter, ELTFullWeatherHoursView.KEEP_SCROLL_POSITION,
							holder.datasDescriptor);
				}
			});

			// Needs mFilters to have at least one entry, since get(0) is read here and again for
			// the color.
			holder.datasHours.showContent(dataWeather.mFilters.get(0),
					mCurrentPosition, holder.datasDescriptor);
			// Runs after the position-based color above, so an open row ends up colored by the
			// hour at mCurrentPosition.
			holder.container.setBackgroundColor(Color
					.parseColor(dataWeather.mFilters.get(0).mDatasAllDay
							.get(mCurrentPosition).mBackgroundColor));
			
			
		}

	}

	/**
	 * theView is never reused: every call inflates a new layout and builds a new holder, so no
	 * state carries over from recycled rows.
	 */
	@Override
	public View getView(final int position, View theView, final ViewGroup parent) {

		/* Get the inflater */
		LayoutInflater inflater = (LayoutInflater) BKMApplicationManager
				.getInstance().getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		/* Load the standard layout from application manager */
		final View view = inflater.inflate(mResourceId, parent, false);
		/* Prepare the content holder with UI elements */
		final ContentHolder finalHolder = new ContentHolder();
		/* Container object */
		finalHolder.container = (RelativeLayout) view
				.findViewById(R.id.elt_full_weather_cell_container);
		/* Header object */
		finalHolder.headBox = (RelativeLayout) view
				.findViewById(R.id.elt_full_weather_cell_header);
		finalHolder.headCityName = (TextView) view
				.findViewById(R.id.elt_full_weather_cell_header_title);
		finalHolder.headTempNumber = (AutofitTextView) view
				.findViewById(R.id.elt_full_weather_cell_header_temp);
		finalHolder.headTempIcon = (TextView) view
				.findViewById(R.id.elt_full_weather_cell_header_icon);
		finalHolder.headMoreInfoImage = (ImageView) view
				.findViewById(R.id.elt_full_weather_cell_header_more_info);
		/* Data box object */
		finalHolder.datasBox = (RelativeLayout) view
				.findViewById(R.id.elt_full_weather_cell_datas);
		finalHolder.datasFilterView = (ELTFullFilterView) view
				.findViewById(R.id.elt_full_weather_cell_filter_view);
		finalHolder.datasDescriptor = (TextView)view
				.findViewById(R.id.elt_full_weather_cell_datas_descriptor);
		finalHolder.datasUv = (TextView) view
				.findViewById(R.id.elt_full_weather_cell_datas_uv);
		finalHolder.datasDawn = (TextView) view
				.findViewById(R.id.elt_full_weather_cell_datas_dawn);
		finalHolder.datasAfternoon = (TextView) view
				.findViewById(R.id.elt_full_weather_cell_datas_afternoon);
		finalHolder.datasHours = (ELTFullWeatherHoursView) view
				.findViewById(R.id.elt_full_weather_cell_tohour);

		/* Apply styles */
		applyStyles(finalHolder);

		/* Prepare the holder with the set */
		view.setTag(finalHolder);

		/* Get the item day info */
		final ELTFullWeather dataWeather = (ELTFullWeather) getItem(position);
		// A null day still returns the styled but empty layout, with no listeners attached.
		if (dataWeather == null) {
			return view;
		}
		/* Send the data to the cell and showit */
		finalHolder.headCityName.setText(dataWeather.mHeaderDay);
		finalHolder.headTempNumber.setText(dataWeather.mHeaderTemp);
		// Row 0 takes its icon from the current moment and other rows from the day's header icon;
		// 36 is passed to setWeatherIcon unchanged.
		if (position == 0) {
			ELTWeatherManager.getInstance().setWeatherIcon(dataWeather.mCurrentMoment.mIcon, 36,
					finalHolder.headTempIcon);
		}
		else
		{
			ELTWeatherManager.getInstance().setWeatherIcon(dataWeather.mHeaderIcon, 36,
					finalHolder.headTempIcon);
		}
		
		// A row is expanded exactly when its position equals lastCellOpen.
		openDatas(lastCellOpen == position ? true : false, position, finalHolder, dataWeather);

		// parent must be a ListView, or the cast in this handler fails; the list scrolls the row
		// to the top with offset 0 over 250 ms.
		finalHolder.headBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clicking the open row closes it (-1). Clicking another row opens that row, and
				// the previous one closes because only one index is kept.
				if (lastCellOpen == position) {
					lastCellOpen = -1;
				} else {
					lastCellOpen = position;
				}				
				/* Refresh the list with the new open cell */
				notifyDataSetChanged();
				
				((ListView)parent).smoothScrollToPositionFromTop(position, 0, 250);
			}
		});

		/* Add the interface for refresh center item change */
		finalHolder.datasHours
				.setELTViewPagerMultipleInterface(new ELTFullWeatherHoursView.ELTViewPagerMultipleInterface() {

					// Called by the hours view when the centred moment changes; it recolors the
					// row and updates the descriptor text.
					@Override
					public void getCenterMomentFull(ELTWeatherMoment moment,
							int datePosition) {

						// If the moment or its color is null, the current background stays.
						if (moment != null && moment.mBackgroundColor != null) {
							finalHolder.container.setBackgroundColor(Color
									.parseColor(moment.mBackgroundColor));
						}

						/* Check if should hide or not after the filter */
						if (moment != null && moment.mDescriptor != null) {
							finalHolder.datasDescriptor
									.setVisibility(View.VISIBLE);
							finalHolder.datasDescriptor
									.setText(moment.mDescriptor);

						} else {
							// INVISIBLE keeps the descriptor's space, so the layout does not shift
							// when a moment has no descriptor.
							finalHolder.datasDescriptor
									.setVisibility(View.INVISIBLE);
						}
					}
				});

		/* Return the full view to be able to show */
		return view;
	}

	/**
	 * Every row reports the same id.
	 */
	@Override
	public long getItemId(int theIndex) {
		return 0;
	}

	// ***********************************************************************************

	/**
	 * Holder that manage the cell UI
	 */
	private class ContentHolder {
		/* Container object */
		private RelativeLayout container = null;
		/* Header object */
		private RelativeLayout headBox = null;
		private TextView headCityName = null;
		private AutofitTextView headTempNumber = null;
		private TextView headTempIcon = null;
		private ImageView headMoreInfoImage = null;
		/* Data box object */
		private RelativeLayout datasBox = null;
		private ELTFullFilterView datasFilterView = null;
		private TextView datasDescriptor = null;
		private TextView datasUv = null;
		private TextView datasDawn = null;
		private TextView datasAfternoon = null;
		private ELTFullWeatherHoursView datasHours = null;
	}
}
