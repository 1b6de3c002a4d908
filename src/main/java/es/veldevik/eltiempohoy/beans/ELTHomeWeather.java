/*
 * City weather for the home view: city id and name, favourite flag, per-day forecasts, hourly
 * temperatures, the current moment and an international flag behind accessors.
 */
package es.veldevik.eltiempohoy.beans;

import java.util.ArrayList;

public class ELTHomeWeather {

	public String mCityId;
	public String mCityName;
	public boolean mIsFavorite;
	public int mCurrentPosition;
	public ArrayList<ELTFullWeather> mDays;
	public ArrayList<ELTWeatherMoment> mTempAllDay;
	public ELTWeatherMoment mCurrentMoment;
	
	private  boolean international;

	public boolean isInternational() {
		return international;
	}

	public void setInternational(boolean international) {
		this.international = international;
	}
	

}
