/*
 * Inflates mds_splash_layout on the empty screen type, and otherwise relies only on the base
 * layout's start and pause handling.
 */
package es.veldevik.eltiempohoy.layouts;

import es.veldevik.eltiempohoy.R;
import es.veldevik.eltiempohoy.bootstrap.Constants;

import java.util.Arrays;
import java.util.List;

public class MDSSplashLayout extends ELTLayout {

	@Override
	protected int getResourceId() {
		return R.layout.mds_splash_layout;
	}

	@Override
	public List<String> getAvailableScreen() {
        return Arrays.asList(Constants.MDS_SCREEN_EMPTY);
	}

}
