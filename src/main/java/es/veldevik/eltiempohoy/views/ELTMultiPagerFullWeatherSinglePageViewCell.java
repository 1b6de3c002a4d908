package es.veldevik.eltiempohoy.views;

import android.content.Context;

import es.veldevik.eltiempohoy.beans.ELTWeatherMoment;

/**
 * The only page of a strip with one moment: it also names what the value is.
 */
public class ELTMultiPagerFullWeatherSinglePageViewCell extends ELTMultiPagerHomeWeatherCellView {

	public ELTMultiPagerFullWeatherSinglePageViewCell(Context context) {
		super(context);
	}

	@Override
	public void showContent(ELTWeatherMoment moment) {
		super.showContent(moment);
		if (moment.mDescriptor != null) {
			mHour.setText(moment.mDescriptor);
		}
	}
}
