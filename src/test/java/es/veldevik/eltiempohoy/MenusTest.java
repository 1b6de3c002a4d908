/*
 * Tests the two side drawers and holds helpers the other test classes share. find is a depth-first
 * view search used throughout the suite; titles and openSection read and drive drawer lists row by
 * row. star waits for a place's weather cell and hands back its favourite toggle. The left
 * drawer's search is checked for accent-insensitive matches, an empty result, and picking a place
 * that then heads the recent places. The right drawer is checked for the five-favourite cap,
 * deletion after a confirmation, and opening sections, with the logo and the tutorial's close both
 * returning home.
 */
package es.veldevik.eltiempohoy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import es.veldevik.eltiempohoy.beans.ELTLocation;
import es.veldevik.eltiempohoy.bootstrap.ApplicationManager;
import es.veldevik.eltiempohoy.layouts.ELTContentListLayout;
import es.veldevik.eltiempohoy.layouts.ELTHomeLayout;
import es.veldevik.eltiempohoy.layouts.ELTTutorialLayout;
import es.veldevik.eltiempohoy.layouts.settings.SettingsLayout;
import es.veldevik.eltiempohoy.managers.ELTFavoriteLocationManager;
import es.veldevik.eltiempohoy.managers.ELTLocationManagerSQL;
import es.veldevik.eltiempohoy.managers.ELTRecentLocationManager;
import es.veldevik.eltiempohoy.views.ELTHomeWeatherViewCell;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MenusTest {

    /**
     * Pre-order, depth-first: the view itself is tested first, then each child in index order, and
     * the first match is returned, or null if nothing in the tree matches. The predicate sees only
     * views of the requested type, so with view -> true the call returns the first view of that
     * type, which may be the root itself.
     */
    static <T extends View> T find(View view, Class<T> type, Predicate<T> matches) {
        if (type.isInstance(view) && matches.test(type.cast(view))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, matches);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Reads only rows currently laid out, not the whole adapter. Each row holds a normal and an
     * error title view and only shown ones count, so a no-results row yields its error text and an
     * ordinary row its place name.
     */
    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            for (int id : new int[] { R.id.tv_title_search_cell, R.id.tv_error_title_search_cell }) {
                TextView title = list.getChildAt(i).findViewById(id);
                if (title.isShown()) {
                    titles.add(title.getText().toString());
                }
            }
        }
        return titles;
    }

    @Test
    public void typingAPlaceListsItsMatchesAndPickingOneShowsItsWeatherAndKeepsItAmongRecents() throws Exception {
        AppHost host = HomeTest.bootToHomeAt(40.42, -3.70, "Madrid");
        host.top().findViewById(R.id.elt_menu_open_left_button).performClick();
        ViewGroup drawer = host.top().findViewById(R.id.elt_menu_left);
        // The search box is the first focusable TextView in the drawer, and the results list is
        // its first ListView.
        TextView box = find(drawer, TextView.class, view -> view.isFocusable());
        ListView results = find(drawer, ListView.class, view -> true);

        // Each text change runs a new search: malaga without the accent must still find Málaga,
        // and xyz must yield a single no-results row.
        box.setText("malaga");
        host.runUntil("Málaga", () -> titles(results).equals(java.util.Arrays.asList("Málaga")));
        box.setText("Iruña");
        host.runUntil("Iruña", () -> titles(results).equals(java.util.Arrays.asList("Iruña")));
        box.setText("xyz");
        host.runUntil("no results", () -> titles(results).equals(java.util.Arrays.asList("No hay resultados")));
        box.setText("Sevi");
        host.runUntil("Sevilla", () -> titles(results).equals(java.util.Arrays.asList("Sevilla")));
        // Picks the first row, the only one left after typing Sevi.
        results.performItemClick(results.getChildAt(0), 0, 0);

        host.runUntil("home in Sevilla", () -> host.layout() instanceof ELTHomeLayout && host.visibleTexts().contains("Sevilla"));
        // The place just picked, 2510911, must come first among the recent places.
        assertEquals("2510911", ELTRecentLocationManager.getInstance().getRecentLocations(host.application).get(0).getGeonameId());
    }

    private static ToggleButton star(AppHost host, String place) throws InterruptedException {
        // The wait accepts a cell once either the screen's first title view or that cell's own
        // title reads the place; the lookup below matches on the cell's title alone.
        host.runUntil(place + "'s weather", () -> find(host.top().getWindow().getDecorView(), ELTHomeWeatherViewCell.class,
                cell -> place.equals(HomeTest.text(host.top(), R.id.home_weather_cell_title)) || ((TextView) cell.findViewById(R.id.home_weather_cell_title)).getText().toString().equals(place)) != null);
        ELTHomeWeatherViewCell cell = find(host.top().getWindow().getDecorView(), ELTHomeWeatherViewCell.class,
                view -> ((TextView) view.findViewById(R.id.home_weather_cell_title)).getText().toString().equals(place));
        return cell.findViewById(R.id.home_weather_cell_favorite_toggle);
    }

    @Test
    public void theStarKeepsUpToFiveFavouritesWhichTheRightDrawerListsAndDeletesAfterAsking() throws Exception {
        AppHost host = HomeTest.bootToHomeAt(40.42, -3.70, "Madrid");
        // Starring Madrid through its cell makes the first favourite, and the four saved directly
        // bring the total to the cap of five.
        star(host, "Madrid").performClick();
        ELTLocationManagerSQL places = new ELTLocationManagerSQL(host.application);
        for (String id : new String[] { "3128760", "2510911", "2509954", "3128026" }) {
            ELTFavoriteLocationManager.getInstance().saveFavorite(places.getLocationWithId(id), host.application);
        }
        assertEquals(5, ELTFavoriteLocationManager.getInstance().getFavorites(host.application).size());

        ApplicationManager.getInstance().navigate(es.veldevik.eltiempohoy.bootstrap.Constants.ELT_LAYOUT_HOME_ID,
                com.meltenex.bcubeappcore.managers.BKMLayoutManagerOptions.BKMLayoutManagerOptionResetLayoutStack, "{\"geonameId\": \"2643743\"}");
        // London, as a sixth place, must be refused with the maximum-items alert, which leaves the
        // count at five.
        star(host, "Londres").performClick();
        host.runUntil("the maximum alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(host.application.getString(R.string.elt_favorite_dialog_maxitem_alert_message),
                org.robolectric.Shadows.shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(5, ELTFavoriteLocationManager.getInstance().getFavorites(host.application).size());
        // The forecast of the sixth and last place is seen before a place goes.
        ((ELTHomeLayout) host.layout()).openFullWeather(5, false, false);
        ((ELTHomeLayout) host.layout()).closeFullWeather(false);

        host.top().findViewById(R.id.elt_menu_open_right_button).performClick();
        // Group 0 of the right drawer's expandable list holds the favourites.
        ExpandableListView menu = find(host.top().findViewById(R.id.elt_menu_right), ExpandableListView.class, view -> true);
        menu.expandGroup(0);
        host.runUntil("the favourites", () -> host.visibleTexts().containsAll(java.util.Arrays.asList("Madrid", "Barcelona", "Bilbao")));
        // Uses the first delete control found in the expanded list; the test expects it to remove
        // the place with id 3128026.
        View delete = find(menu, View.class, view -> view.getId() == R.id.elt_menu_expandable_child_delete);
        delete.performClick();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Nothing is removed until the dialog's positive button confirms it.
        assertEquals(5, ELTFavoriteLocationManager.getInstance().getFavorites(host.application).size());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The removal is waited for rather than asserted at once after the confirmation.
        host.runUntil("the favourite gone", () -> ELTFavoriteLocationManager.getInstance().getFavorites(host.application).size() == 4);
        for (ELTLocation favourite : ELTFavoriteLocationManager.getInstance().getFavorites(host.application)) {
            assertTrue(!favourite.getGeonameId().equals("3128026"));
        }
    }

    /**
     * Opens the right drawer and taps the first laid-out row whose title matches; rows without a
     * title view are skipped. It fails with an AssertionError when no laid-out row has that name.
     */
    private static void openSection(AppHost host, String name) throws InterruptedException {
        host.top().findViewById(R.id.elt_menu_open_right_button).performClick();
        ExpandableListView menu = find(host.top().findViewById(R.id.elt_menu_right), ExpandableListView.class, view -> true);
        host.runUntil("the menu", () -> menu.getChildCount() > 0);
        for (int i = 0; i < menu.getChildCount(); i++) {
            TextView title = menu.getChildAt(i).findViewById(R.id.elt_menu_expandable_cell_title);
            if (title != null && title.getText().toString().equals(name)) {
                menu.performItemClick(menu.getChildAt(i), i, 0);
                return;
            }
        }
        throw new AssertionError("no section " + name);
    }

    @Test
    public void sectionsOfTheRightDrawerOpenTheirLayoutsAndTheLogoGoesHome() throws Exception {
        AppHost host = HomeTest.bootToHomeAt(40.42, -3.70, "Madrid");

        openSection(host, "Noticias");
        host.runUntil("the news lists", () -> host.layout() instanceof ELTContentListLayout);
        openSection(host, "Configuración");
        host.runUntil("settings", () -> host.layout() instanceof SettingsLayout);
        // The logo leads home from settings.
        host.top().findViewById(R.id.elt_menu_logo).performClick();
        host.runUntil("home", () -> host.layout() instanceof ELTHomeLayout);
        openSection(host, "Tutorial");
        host.runUntil("the tutorial", () -> host.layout() instanceof ELTTutorialLayout);
        // Closing the tutorial also returns home.
        host.top().findViewById(R.id.elt_tutorial_close).performClick();
        host.runUntil("home again", () -> host.layout() instanceof ELTHomeLayout);
    }
}
