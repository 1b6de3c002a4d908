package es.veldevik.eltiempohoy.helpers;

import es.veldevik.eltiempohoy.beans.MenuItem;
import es.veldevik.eltiempohoy.bootstrap.ApplicationManager;
import es.veldevik.eltiempohoy.bootstrap.Constants;

import java.util.ArrayList;

/**
 * Esta clase se trata de un helper para todo tipo de utilidades en cuanto a menu:
 * <p>
 * <ul>
 * <li>Guarda la ultima seccion multidata obtenida</li>
 * </ul>
 */
public class MDSMenuHelper {

    /**
     * Ultima seccion multidata que se ha obtenido
     */
    private static MenuItem lastSection;

    /**
     * Obtiene si el elemento de menú es para Android
     *
     * @param menuTitle Titulo del menu o sección
     * @return true o false
     */
    public static boolean isAndroidTitle(String menuTitle) {

        // A null title throws. Tags are separated by "#", and split drops trailing empty pieces.
        final String[] mdsMenuKeywords = menuTitle.split("#");

        boolean isOnly = false;

        int numberOfAndroidTags = 0, numberOfiOSTags = 0;

        for (int i = 0; i < mdsMenuKeywords.length; i++) {
            // Each piece is trimmed and lowercased before comparing, so surrounding spaces and
            // case in the title are ignored.
            if (mdsMenuKeywords[i].toLowerCase().trim().equals(Constants.MDS_MENU_TAG_ANDROID.toLowerCase())) {
                numberOfAndroidTags++;
            }

            if (mdsMenuKeywords[i].toLowerCase().trim().equals(Constants.MDS_MENU_TAG_IOS.toLowerCase())) {
                numberOfiOSTags++;
            }
        }

        // Shown on Android when tagged for Android, or when it carries no platform tag at all;
        // only an item tagged for iOS and not for Android is excluded. Only counts above zero
        // matter, so repeated tags change nothing.
        if (numberOfAndroidTags > 0 || (numberOfAndroidTags == 0 && numberOfiOSTags == 0)) isOnly = true;

        return (isOnly);
    }

    /**
     * Obtiene si el elemento de menú es para Mobile
     *
     * @param menuTitle Titulo del menu o sección
     * @return true o false
     */
    public static Boolean isMobileTitle(String menuTitle) {

        final String[] mdsMenuKeywords = menuTitle.split("#");

        boolean isOnly = false;

        int numberOfMobileTags = 0, numberOfITabletTags = 0;

        for (int i = 0; i < mdsMenuKeywords.length; i++) {
            if (mdsMenuKeywords[i].toLowerCase().trim().equals(Constants.MDS_DEVICE_TYPE_MOBILE.toLowerCase())) {
                numberOfMobileTags++;
            }

            if (mdsMenuKeywords[i].toLowerCase().trim().equals(Constants.MDS_DEVICE_TYPE_TABLET.toLowerCase())) {
                numberOfITabletTags++;
            }
        }

        // Same rule for the mobile tag: true if tagged mobile, or if tagged for neither device
        // type.
        if (numberOfMobileTags > 0 || (numberOfMobileTags == 0 && numberOfITabletTags == 0)) isOnly = true;

        return (isOnly);
    }

    /**
     * Obtiene si el elemento de menú es para tablet
     *
     * @param menuTitle Titulo del menu o sección
     * @return true o false
     */
    public static Boolean isTabletTitle(String menuTitle) {

        final String[] mdsMenuKeywords = menuTitle.split("#");

        boolean isOnly = false;

        int numberOfMobileTags = 0, numberOfITabletTags = 0;

        for (int i = 0; i < mdsMenuKeywords.length; i++) {
            if (mdsMenuKeywords[i].toLowerCase().trim().equals(Constants.MDS_DEVICE_TYPE_MOBILE.toLowerCase())) {
                numberOfMobileTags++;
            }

            if (mdsMenuKeywords[i].toLowerCase().trim().equals(Constants.MDS_DEVICE_TYPE_TABLET.toLowerCase())) {
                numberOfITabletTags++;
            }
        }

        // Mirror of isMobileTitle: an item with no device tag counts as both mobile and tablet.
        if (numberOfITabletTags > 0 || (numberOfITabletTags == 0 && numberOfMobileTags == 0)) isOnly = true;

        return (isOnly);
    }

    /**
     * Metodo para obtener el título de menú que aparecerá
     *
     * @param menuTitle título del menú de navegación
     * @return título del menú
     */
    public static String getAppMenuTitle(String menuTitle) {

        final String[] mdsMenuKeywords = menuTitle.split("#");

        final StringBuilder menuTitleBuilder = new StringBuilder();

        for (int i = 0; i < mdsMenuKeywords.length; i++) {

            // Platform and device tags are dropped; the other pieces are kept untrimmed and in
            // order, e.g. "Radar#mobile#android" gives "Radar".
            if (!mdsMenuKeywords[i].toLowerCase().trim().equals(Constants.MDS_DEVICE_TYPE_MOBILE.toLowerCase()) &&
                    !mdsMenuKeywords[i].toLowerCase().trim().equals(Constants.MDS_DEVICE_TYPE_TABLET.toLowerCase()) &&
                    !mdsMenuKeywords[i].toLowerCase().trim().equals(Constants.MDS_MENU_TAG_IOS.toLowerCase()) &&
                    !mdsMenuKeywords[i].toLowerCase().trim().equals(Constants.MDS_MENU_TAG_ANDROID.toLowerCase())) {

                // The separator goes before every kept piece except the first one kept.
                if (menuTitleBuilder.length() > 0) menuTitleBuilder.append("#");
                menuTitleBuilder.append(mdsMenuKeywords[i]);
            }
        }

        return (menuTitleBuilder.substring(0));
    }

    /**
     * Método para obtener el item de menú de primer o segundo nivel en función de los "navigationPanelId"
     *
     * @param navigationPanelId "navigationPanelId" identificador del panel a mostrar
     * @param navigationDatas   "navigationDatas" identificadores diferenciadores del panel a mostrar (depende del identificador del layout)
     * @param rootMenu          menú del que descendiendo hasta primer nivel montar
     * @return item del menú encontrado o null
     */
    public static MenuItem getMenuItemForLayoutContentsFromMenu(String navigationPanelId, String navigationDatas, MenuItem rootMenu) {
        // Device type comes from the application singleton, which must be an ApplicationManager.
        return getMenuItemForLayoutContentsFromMenu(navigationPanelId, navigationDatas, !((ApplicationManager) ApplicationManager.getInstance()).isTablet(), rootMenu);
    }

    /**
     * Método para obtener el item de menú de primer o segundo nivel en función de los "navigationPanelId".
     *
     * @param navigationPanelId "navigationPanelId" identificador del panel a mostrar
     * @param navigationDatas   "navigationDatas" identificadores diferenciadores del panel a mostrar (depende del identificador del layout)
     * @param isMobile          true si el dispositivo es un móvil, false si es una tablet
     * @param rootMenu          menú del que descendiendo hasta primer nivel montar
     * @return item del menú encontrado o null
     */
    public static MenuItem getMenuItemForLayoutContentsFromMenu(String navigationPanelId, String navigationDatas, boolean isMobile, MenuItem rootMenu) {

        // On this early return lastSection keeps its previous value.
        if (navigationPanelId == null || rootMenu == null) {
            return null;
        }

        final ArrayList<MenuItem> menuToCheck = new ArrayList<>();

        // Only the root's children and grandchildren are searched, each parent just before its own
        // children, so the first match in that order wins. A null child list on the root throws.
        for (MenuItem menuItemLevelOne : rootMenu.mMenuChilds) {

            menuToCheck.add(menuItemLevelOne);

            if (menuItemLevelOne.mMenuChilds != null) {
                menuToCheck.addAll(menuItemLevelOne.mMenuChilds);
            }
        }

        for (MenuItem menuItemLevelOne : menuToCheck) {

            // An item for both devices passes either term.
            final boolean isMobileBySection = (isMobile && isMobileTitle(menuItemLevelOne.mMenuName)) || (!isMobile && isTabletTitle(menuItemLevelOne.mMenuName));

            if (isAndroidTitle(menuItemLevelOne.mMenuName) && isMobileBySection) {

                // An item with a null panel id never matches.
                if (navigationPanelId.equalsIgnoreCase(menuItemLevelOne.mNavigationPanelId)) {

                    // Datas match when both are null or empty in any mix, or when equal ignoring
                    // case; otherwise the search goes on to the next item.
                    if (!(navigationDatas == null && menuItemLevelOne.mNavigationDatas == null) &&
                            !(navigationDatas == null && menuItemLevelOne.mNavigationDatas.length() == 0) &&
                            !(navigationDatas != null && navigationDatas.length() == 0 && menuItemLevelOne.mNavigationDatas == null) &&
                            !(navigationDatas != null && navigationDatas.equalsIgnoreCase(menuItemLevelOne.mNavigationDatas))) {
                        continue;
                    }

                    // Stored in a static field shared by all callers, for the fallback below.
                    lastSection = menuItemLevelOne;

                    return (menuItemLevelOne);
                }
            }
        }

        return null;
    }

    /**
     * Llamamos al otro metodo o devolvemos la última sección obtenida si no se encuentra
     *
     * @param navigationPanelId "navigationPanelId" identificador del panel a mostrar
     * @param navigationDatas   "navigationDatas" identificadores diferenciadores del panel a mostrar (depende del identificador del layout)
     * @param rootMenu          menú del que descendiendo e identificar el layout
     * @return item del menú encontrado o la última sección si no encuentra el primero
     */
    public static MenuItem getMenuItemForLayoutContentsFromMenuOrLastSection(String navigationPanelId, String navigationDatas, MenuItem rootMenu) {

        // The fallback is null if nothing has ever matched, and it may come from a call with other
        // arguments.
        final MenuItem menuItem = getMenuItemForLayoutContentsFromMenu(navigationPanelId, navigationDatas, rootMenu);

        return ((menuItem == null) ? lastSection : menuItem);
    }
}
