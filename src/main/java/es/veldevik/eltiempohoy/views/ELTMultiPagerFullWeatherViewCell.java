package es.veldevik.eltiempohoy.views;

import android.content.Context;

/**
 * A page of a forecast day's strip. Day segments ("Por la mañana", ...) are longer than hours,
 * so they get smaller text.
 */
public class ELTMultiPagerFullWeatherViewCell extends ELTMultiPagerHomeWeatherCellView {

	public ELTMultiPagerFullWeatherViewCell(Context context) {
		super(context);
	}

	public void setSegmentType(boolean segments) {
		mHour.setTextSize(segments ? 11 : 14);
	}
}
