/*
 * Gson-mapped navigation menu entry with dates, order, target, domain, images, tracking id, child
 * entries and an optional blocking message.
 */
package es.veldevik.eltiempohoy.beans;

import com.meltenex.bcubeappcore.beans.BKMMenuItem;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MenuItem extends BKMMenuItem {

	@SerializedName("creationDate")
	public int mCreationDate = 0;

	@SerializedName("modificationDate")
	public int mModificationDate = 0;

	@SerializedName("urlTarget")
	public String mUrlTarget = null;

	@SerializedName("order")
	public int mOrder = 0;

	@SerializedName("separator")
	public int mSeparator = 0;

	@SerializedName("domainId")
	public int mDomainId = 0;
	
	

	// navigation item info
	@SerializedName("mdsMicrositeMobileMessage")
	public String mMessage = null;

	@SerializedName("mdsMicrositeMobileMessageCheck")
	public Boolean mShowMessage = false;

	@SerializedName("mdsMicrositeNavigationMenuList")
	public int mNavigationMenuList = 0;

	@SerializedName("navigationChilds")
	public ArrayList<MenuItem> mMenuChilds = null;

	@SerializedName("mdsMicrositeMobileImage1")
	public String mMenuItemImageUrl = null;
	
	@SerializedName("mdsMicrositeMobileImage2")
	public String mMenuItemSelectedImageUrl = null;
	
	@SerializedName("mdsMicrositeTracking")
	public String mMenuTrackingId = null;
	
	/**
	 * This field has no SerializedName annotation, so Gson maps it under its own Java name.
	 */
	public String mMenuActionUrl = null;
	
	
	@Override
	public boolean isActive(){
		// The inherited active flag is a string. Only the exact, case-sensitive text "true" counts
		// as active, and null counts as inactive.
		if (mActive==null)
			return false;
		return mActive.equals("true");
	}
	
		
	
	public boolean isBlockWithMessage(){
		// An entry blocks only when the message is non-empty and its show flag is set; a message
		// alone does not block.
		return (mMessage!=null  && mMessage.length()>0 && mShowMessage );
	}
}
