/*
 * Converts between physical pixels and density-independent pixels using the display density from
 * the context's resources.
 */
package es.veldevik.eltiempohoy.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen sizes in density-independent pixels.
 */
public class BKMScreenUtils {

	public static float getScreenWidthDimensionsInDIP(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// On a 1080-pixel-wide screen with density 3.0 this gives 360 dp.
		return metrics.widthPixels / metrics.density;
	}

	public static int convertDIPToPixels(Context context, float dip) {
		return Math.round(dip * context.getResources().getDisplayMetrics().density);
	}
}
