package es.veldevik.eltiempohoy.builders;

import com.google.gson.Gson;

import es.veldevik.eltiempohoy.beans.ELTAppInfo;
import es.veldevik.eltiempohoy.beans.MenuItem;
import es.veldevik.eltiempohoy.bootstrap.Constants;
import es.veldevik.eltiempohoy.helpers.MDSMenuHelper;
import es.veldevik.eltiempohoy.helpers.MDSURLHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Builds an ELTAppInfo from the JSON stored under the BKMBaseBuilder.DATA_JSON key. The menu children are
 * filtered for Android and for the device type, and the navigation and content-list maps are
 * derived from them.
 */
public class MDSAppInfoBuilder extends ELTBaseBuilder {

	private String _dataJSON = "";
			
	public MDSAppInfoBuilder(String contextBuild) {
		super(contextBuild);
	}
	
	// Items shown in the navigation menu (1 = menu, 3 = menu and content list)
	private ArrayList<MenuItem> getNavigationMenu(MenuItem appMenuItem) {
		
		ArrayList<MenuItem> result = new ArrayList<MenuItem>();
		
		if (appMenuItem != null && appMenuItem.mMenuChilds != null) {
			for (MenuItem mi : appMenuItem.mMenuChilds) {
				if (mi.mNavigationMenuList == 1
						|| mi.mNavigationMenuList == 3) {
					result.add(mi);
				}
			}
		}
		
		return result;
	}

	// Items shown in the content list (2 = content list, 3 = menu and content list)
	private ArrayList<MenuItem> getContentListMenu(MenuItem appMenuItem) {
		
		ArrayList<MenuItem> result = new ArrayList<MenuItem>();
		
		if (appMenuItem != null && appMenuItem.mMenuChilds != null) {
			for (MenuItem mi : appMenuItem.mMenuChilds) {
				if (mi.mNavigationMenuList == 2
						|| mi.mNavigationMenuList == 3) {
					result.add(mi);
				}
			}
		}
		
		return result;
	}

  /**
   * Keeps active children whose title is marked for Android and for this device type. Each kept
   * item is changed in place: its action URL is set and its name is replaced by the display title.
   */
  private ArrayList<MenuItem> getMenuItems(ELTAppInfo info) {
		// discriminación por tipo de dispositivo (tablet / mobile)
		ArrayList<MenuItem> menuAppItems = new ArrayList<MenuItem>();
		
		if (info == null 
				|| info.mAppMenuItem == null
				|| info.mAppMenuItem.mMenuChilds == null
				|| info.mAppMenuItem.mMenuChilds.size() <= 0)
			return menuAppItems;

		for (MenuItem mi : info.mAppMenuItem.mMenuChilds) {
			
			if (!mi.isActive())
				continue;

			// Se quitan del menú los ítems cuyo título no es de Android
			if (!MDSMenuHelper.isAndroidTitle(mi.mMenuName))
				continue;
			
			mi.mMenuActionUrl = MDSURLHelper.getBKMUriFromLayoutIdWithAdditionalDatas(mi.mNavigationPanelId, mi.mNavigationDatas);

			// Any device type other than mobile takes the tablet filter.
			if (getDeviceType().equalsIgnoreCase(Constants.DEVICE_TYPE_MOBILE)) {
				if (MDSMenuHelper.isMobileTitle(mi.mMenuName)) {
					mi.mMenuName = MDSMenuHelper.getAppMenuTitle(mi.mMenuName);
					menuAppItems.add(mi);
				}
			} else {
				if (MDSMenuHelper.isTabletTitle(mi.mMenuName)) {
					mi.mMenuName = MDSMenuHelper.getAppMenuTitle(mi.mMenuName);
					menuAppItems.add(mi);
				}
			}
		}

		return menuAppItems;

	}

	@Override
	public ELTAppInfo build() throws Exception {
		// Empty, null or malformed JSON gives no app info.
		ELTAppInfo result = null;

		if (this._dataJSON == null)
			return null;
		
		try {
			Gson gson = new Gson();
			result = gson.fromJson(_dataJSON, ELTAppInfo.class);
				
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (result == null)
			return null;
		
    if (result.mAppMenuItem != null
        && result.mAppMenuItem.mMenuChilds != null) {

        // Sobrescribimos la lista de childs con nuestra lista de childs filtrados
        result.mAppMenuItem.mMenuChilds = this.getMenuItems(result);
    }

		// Añadimos elemento de settings 
		if (result.mAppMenuItem != null && result.mAppMenuItem.mMenuChilds != null && !Constants.IS_RELEASE) {

			MenuItem mi = new MenuItem();
			mi.mMenuName = "Configuración";
			mi.mActive = "true";
			mi.mMenuItemId = "9999";
			mi.mNavigationMenuList = 1;
			mi.mNavigationPanelId = Constants.MDS_LAYOUT_SETTINGS;
			mi.mMenuActionUrl = MDSURLHelper.getBKMUriFromLayoutIdWithAdditionalDatas(mi.mNavigationPanelId, mi.mNavigationDatas);
			
			result.mAppMenuItem.mMenuChilds.add(mi);
		}
		
		// An item with list type 3 appears in both maps.
		result.mNavigations = new HashMap<>();
		result.mNavigations.put(ELTAppInfo.kNavigationMenu, this.getNavigationMenu(result.mAppMenuItem ));
		result.mNavigations.put(ELTAppInfo.kNavigationListContent, this.getContentListMenu(result.mAppMenuItem ));

    //nos guardamos el json con la respuesta
    result.mJsonBean = _dataJSON;
		
		return result;
	}

	@Override
	public void append(String key, Object obj) {
		if (key.equals(BKMBaseBuilder.DATA_JSON)) {
			_dataJSON = (String) obj;
		}
	}

}
