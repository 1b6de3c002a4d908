/*
 * App configuration that extends the shared app info with the main navigation menu, named
 * navigation lists and the home highlight interval. The two public getters look up fixed keys
 * ("menu" and "contentList") in the navigation map.
 */
package es.veldevik.eltiempohoy.beans;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

public class ELTAppInfo extends MDSAppInfo  {
	
	// main app navigation (mobileNavigationDatas)
	@SerializedName("mobileNavigationDatas")
	public MenuItem mAppMenuItem = null;

	// microsite view pager navigation menus
	public static String kNavigationMenu = "menu";
	public static String kNavigationListContent = "contentList";
	public HashMap<String, ArrayList<MenuItem>> mNavigations;
	
	@SerializedName("timeToChangeAppHighlight")
	public String mTimeHighlightHome  = null;
	
	/**
	 *  return navigation list for specified id
	 *  @param id Navigation id
	 */
	private ArrayList<MenuItem> getNavigationListForId(String id) {
		// A null or empty id yields null without touching the map; a key absent from the map also
		// yields null.
		if (id != null && id.length() > 0 ) 
			return mNavigations.get(id);
		return null;
	}
	public ArrayList<MenuItem> getNavigationsMenu(){
		return getNavigationListForId(kNavigationMenu);
	}
	public ArrayList<MenuItem> getContentListMenu(){
		return getNavigationListForId(kNavigationListContent);
	}
}
