/*
 * Picks the interstitial meant for Android phones from a list of string maps, then inflates a view
 * chosen by that map's type key.
 */
package es.veldevik.eltiempohoy.utils.interstitial;

import android.content.Context;
import android.view.LayoutInflater;

import es.veldevik.eltiempohoy.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class MDSInterstitialHelper {
	
	public static boolean mInterstitialDisplayed = false;
	
	public static HashMap<String, String> getInterstitialForCurrentDeviceFromList(List<HashMap<String, String>> interstitialList) {
		
		if (interstitialList != null) {
			Iterator<HashMap<String, String>> iter = interstitialList.iterator();
			while (iter.hasNext()) {
				HashMap<String, String> interstitialInfo = iter.next();
				String deviceInfo = interstitialInfo.get(MDSInterstitialConstants.kMDSInterstitialDevicekey);
				// Returns the first map whose device value equals movilAndroid, ignoring case; a
				// null list, an empty list or no match gives null.
				if ((deviceInfo != null) && (deviceInfo.equalsIgnoreCase("movilAndroid"))) {
					return interstitialInfo;
				}
			}
		}
		
		return null;
	}
	
	public static MDSInterstitialView getInterstitialViewFromInfo(HashMap<String, String> interstitialInfo, Context context) {
		if ((interstitialInfo == null) || (context == null)) {
			return null;
		}
		
		int layout = -1;
		String interstitialType = interstitialInfo.get(MDSInterstitialConstants.kMDSInterstitialInterstitialTypekey);
		
		// IMA selects the image layout and HTML selects the HTML layout, ignoring case; any other
		// value leaves layout at -1, so the method returns null.
		if (interstitialType.equalsIgnoreCase("IMA")) {
			layout = R.layout.mds_interstitial_image_view;
		} else if (interstitialType.equalsIgnoreCase("HTML")) {
			layout = R.layout.mds_interstitial_html_view;
		}
		
		if (layout == -1) {
			return null;
		} else {
			// The cast requires the layout's root to be an MDSInterstitialView subclass; inflating
			// with no parent leaves it unattached.
			return (MDSInterstitialView)LayoutInflater.from(context).inflate(layout, null);
		}
	}

}
