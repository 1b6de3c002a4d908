/*
 * String keys into each interstitial's map. The device value selects the entry, the interstitial
 * type picks the layout, and the image, link and HTML keys supply what the chosen view shows.
 */
package es.veldevik.eltiempohoy.utils.interstitial;

public class MDSInterstitialConstants {
	
	/*** Interstitial keys ***/
	// Device key
	public static final String kMDSInterstitialDevicekey = "device";
	
	// Type key
	public static final String kMDSInterstitialContentTypekey = "contentType";
	
	// Type key
	public static final String kMDSInterstitialInterstitialTypekey = "interstitialType";
	
	// Image keys
	public static final String kMDSInterstitialInterstitialImageUrlkey = "interstitialImage";
	public static final String kMDSInterstitialInterstitialImageLinkkey = "interstitialUrl";
	
	// HTML key
	public static final String kMDSInterstitialInterstitialHtmlkey = "interstitialHtml";
	
}
