package com.meltenex.bcubeappcore.beans;

import com.google.gson.annotations.SerializedName;

/**
 * A menu entry: its name, id, whether it is active, and the layout (with its data) it opens.
 */
public class BKMMenuItem {
	public String mMenuName;
	public String mActive;
	public String mMenuItemId;
	@SerializedName("navigationPanelId")
	public String mNavigationPanelId;
	@SerializedName("navigationDatas")
	public String mNavigationDatas;

	public boolean isActive() {
		return "true".equals(mActive);
	}
}
