/*
 * Forecast for one day: header texts, the current moment and a list of filters, each holding its
 * own hourly moments.
 */
package es.veldevik.eltiempohoy.beans;

import java.util.ArrayList;

public class ELTFullWeather {

	public String mHeaderDay;
	public String mHeaderTemp;
	public String mHeaderIcon;
	public String mBackgroundMaxTemp;
	public String mDawnTime;
	public String mAfternoonTime;
	public String mUv;

	// Vista del tiempo en datos actuales
	public ELTWeatherMoment mCurrentMoment = null;
	
	public int mCurrentPosition;
	public String mDayType;
	public ArrayList<ELTFilterWeather> mFilters;
	
	public ArrayList<ELTWeatherMoment> getDatasAllDayWithFilterId(String filterId) {
		for (ELTFilterWeather filter:mFilters) {
			// Filter names match case-insensitively and the first match wins; with no match the
			// method returns null.
			if (filter.mFilterName.equalsIgnoreCase(filterId))
				return filter.mDatasAllDay;
		}
		return null;

	}
	
}
