/*
 * Gson-mapped app configuration holding per-store and per-device mandatory update data, an ad
 * block list, a cache lifetime, interstitial settings and a policies URL. The ad block list
 * arrives as one comma-separated string. getAdBlackList splits it, and each isXBlocked check
 * searches the result for "all" or a format-specific token.
 */
package es.veldevik.eltiempohoy.beans;

import com.meltenex.bcubeappcore.beans.BKMAppInfo;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MDSAppInfo extends BKMAppInfo  {
	
	// mandatory update info
	@SerializedName("mandatoryversion_mobile_play")
	public String mMandatoryVersionMobilePlay = null;
	@SerializedName("mandatoryversion_tablet_play")
	public String mMandatoryVersionTabletPlay = null;
	@SerializedName("mandatorymsg_mobile_play")
	public String mMandatoryMsgMobilePlay  = null;
	@SerializedName("mandatorymsg_tablet_play")
	public String mMandatoryMsgTabletPlay  = null;
	@SerializedName("mandatoryurl_mobile_play")
	public String mMandatoryUrlMobilePlay  = null;
	@SerializedName("mandatoryurl_tablet_play")
	public String mMandatoryUrlTabletPlay  = null;

	@SerializedName("mandatoryversion_mobile_amazon")
	public String mMandatoryVersionMobileAmazon = null;
	@SerializedName("mandatoryversion_tablet_amazon")
	public String mMandatoryVersionTabletAmazon = null;
	@SerializedName("mandatorymsg_mobile_amazon")
	public String mMandatoryMsgMobileAmazon  = null;
	@SerializedName("mandatorymsg_tablet_amazon")
	public String mMandatoryMsgTabletAmazon  = null;
	@SerializedName("mandatoryurl_mobile_amazon")
	public String mMandatoryUrlMobileAmazon  = null;
	@SerializedName("mandatoryurl_tablet_amazon")
	public String mMandatoryUrlTabletAmazon  = null;
	
	/**
	 * Comma-separated tokens read by getAdBlackList. The checks below look only for "all",
	 * "banner", "android_banner", "roll" and "android_roll".
	 */
	@SerializedName("yoc")
	public String mAdBlackList  = null;
	
	/**
	 * The application manager's cache cleaning reads this as whole seconds. It falls back to 300
	 * when the value is below 300 or can't be parsed.
	 */
	@SerializedName("maxCache")
	public String maxCache  = null;
	
	@SerializedName("interstitials")
	public List<HashMap<String, String>>	mInterstitials= null;

    @SerializedName("policiesUrl")
    public String policiesUrl = "";
	
	public List <String > getAdBlackList(){
		List <String > list = new ArrayList <String >();
		if( mAdBlackList == null )
			return list;
		// Tokens are not trimmed, so "all, banner" yields "all" and " banner", and only "all"
		// matches the checks below.
		String[] spl = mAdBlackList.split(",");
		for( int i = 0 ; i < spl.length ; i++ ){
			list.add(spl[i]);
		}
		return list;
	}
	
	public boolean isBannerBlocked(){
		List <String > list = getAdBlackList();
		return( list.contains("all") ||  list.contains("banner") || list.contains("android_banner"));
	}
	
	public boolean isRollsBlocked(){
		List <String > list = getAdBlackList();
		return( list.contains("all") ||  list.contains("roll") || list.contains("android_roll"));
	}
	
}
