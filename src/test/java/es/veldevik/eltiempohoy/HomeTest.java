/*
 * Tests the home screen's weather cell and the forecast it opens. bootToHomeAt, also called by
 * ContentTest, MenusTest and PushTest, builds an AppHost at given coordinates with the tutorial
 * marked seen and launches it. It then waits until home shows the place, so those tests start from
 * a loaded home. The tests cover the temperature colouring and hour strip, the dialog shown
 * without a location, and the forecast days that expand and filter. They also cover places with
 * incomplete or absent weather and the forecast's link to local news.
 */
package es.veldevik.eltiempohoy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.meltenex.bcubeappcore.managers.BKMLayoutManagerOptions;

import es.veldevik.eltiempohoy.bootstrap.ApplicationManager;
import es.veldevik.eltiempohoy.bootstrap.Constants;
import es.veldevik.eltiempohoy.helpers.ELTWeatherHelper;
import es.veldevik.eltiempohoy.layouts.ELTContentListCityLayout;
import es.veldevik.eltiempohoy.layouts.ELTHomeLayout;
import es.veldevik.eltiempohoy.views.ELTFullFilterView;
import es.veldevik.eltiempohoy.views.ELTHomeWeatherViewCell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    static AppHost bootToHomeAt(double latitude, double longitude, String place) throws Exception {
        AppHost host = new AppHost().at(latitude, longitude).tutorialSeen().launch(null);
        // Waits for both the home layout and the place name, so callers get a home whose weather
        // cell already shows that place.
        return host.runUntil("home at " + place, () -> host.layout() instanceof ELTHomeLayout && host.visibleTexts().contains(place));
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsTheNearestPlacesWeatherColouredByItsTemperatureWithTheHourStrip() throws Exception {
        AppHost host = bootToHomeAt(37.39, -5.98, "Sevilla");
        Activity screen = host.top();

        String number = text(screen, R.id.home_weather_cell_number);
        // The shown temperature is an optional minus sign, digits and a degree sign; for example
        // -3° parses to -3 once the degree sign is stripped.
        assertTrue(number, number.matches("-?\\d+°"));
        int temperature = Integer.parseInt(number.replace("°", ""));
        // The container's background must be exactly the colour the helper picks for that integer
        // temperature.
        assertEquals(android.graphics.Color.parseColor(ELTWeatherHelper.getBackgroundColorWithTemperature(temperature)),
                ((ColorDrawable) screen.findViewById(R.id.home_weather_cell_container).getBackground()).getColor());
        assertTrue(text(screen, R.id.home_weather_cell_description).length() > 0);
        // The icon is a single character of text rather than an image.
        assertEquals(1, text(screen, R.id.home_weather_cell_icon).length());
        ViewPager strip = screen.findViewById(R.id.multiple_pager);
        // The hour strip has one page per hour, 24 in all.
        assertEquals(24, strip.getAdapter().getCount());
        // Each page's scale by its distance from the centre, in pages: the centred hour whole, its neighbours at half.
        java.util.Map<Integer, Float> scales = new java.util.HashMap<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            View page = strip.getChildAt(i);
            // Integer division turns each page's offset from the scrolled position into a page
            // index: with pages 300 px wide, scrollX 3000 and no padding, a page at left 3000 maps
            // to 0 and one at 3300 to 1, while pages to the left map to negative keys.
            scales.put((page.getLeft() - strip.getScrollX() - strip.getPaddingLeft()) / page.getWidth(), page.getScaleX());
        }
        assertEquals(1f, scales.get(0), 0.001f);
        assertEquals(0.5f, scales.get(1), 0.001f);
    }

    @Test
    public void withoutALocationTheLocationNotFoundDialogShows() throws Exception {
        // Launches with no coordinates instead of using bootToHomeAt, because home never shows a
        // place here.
        AppHost host = new AppHost().at(null, null).tutorialSeen().launch(null);
        host.runUntil("the dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The dialog is identified by its title, and the app stays on the home layout behind it.
        assertEquals(host.application.getString(R.string.dialog_location_not_found_title), org.robolectric.Shadows.shadowOf(dialog).getTitle());
        assertTrue(host.layout() instanceof ELTHomeLayout);
    }

    @Test
    public void tappingTheWeatherOpensTheForecastDaysThatExpandAndFilterTheirValues() throws Exception {
        AppHost host = bootToHomeAt(40.42, -3.70, "Madrid");
        Activity screen = host.top();
        // Tapping the weather data opens the forecast list; the wait needs it shown, with an
        // adapter, holding five days.
        screen.findViewById(R.id.home_weather_cell_datas).performClick();
        ListView days = screen.findViewById(R.id.full_weather_list);
        host.runUntil("the forecast", () -> days.isShown() && days.getAdapter() != null && days.getAdapter().getCount() == 5);
        // Row 1 is the next day, titled Mañana.
        assertEquals("Mañana", ((TextView) days.getChildAt(1).findViewById(R.id.elt_full_weather_cell_header_title)).getText().toString());

        // Tapping a day's header expands it; its data view becomes shown only after that.
        days.getChildAt(1).findViewById(R.id.elt_full_weather_cell_header).performClick();
        host.runUntil("the day expanded", () -> days.getChildAt(1).findViewById(R.id.elt_full_weather_cell_datas).isShown());
        View day = days.getChildAt(1);
        ViewGroup hours = day.findViewById(R.id.multiple_pager_full);
        assertTrue(host.visibleTexts().contains("Por la mañana"));
        ((ELTFullFilterView) day.findViewById(R.id.elt_full_weather_cell_filter_view)).getChildAt(2).performClick();
        host.runUntil("the humidity values", () -> host.visibleTexts().stream().anyMatch(t -> t.endsWith("%")));
        // The expanded day's hour pager has four pages.
        assertEquals(4, ((ViewPager) hours).getAdapter().getCount());
    }

    private static ELTHomeWeatherViewCell cellOf(AppHost host, String geonameId) {
        // Matches on the cell's city id field rather than its title, and skips cells whose weather
        // is not set yet.
        return MenusTest.find(host.top().getWindow().getDecorView(), ELTHomeWeatherViewCell.class,
                cell -> cell.mHomeWeather != null && geonameId.equals(cell.mHomeWeather.mCityId));
    }

    @Test
    public void placesWithIncompleteWeatherShowWhatTheyHaveAndAForecastTheServerLacksEndsItsLoading() throws Exception {
        // Málaga's hours have a temperature with decimals and one without temperature.
        AppHost host = bootToHomeAt(36.72, -4.42, "Málaga");
        // Zaragoza's weather has its name and no hours.
        ApplicationManager.getInstance().navigate(Constants.ELT_LAYOUT_HOME_ID, BKMLayoutManagerOptions.BKMLayoutManagerOptionResetLayoutStack, "{\"geonameId\": \"3104324\"}");
        host.runUntil("Zaragoza's weather", () -> cellOf(host, "3104324") != null);
        host.top().findViewById(R.id.home_weather_social_twitter_button).performClick();
        // With no hours, Zaragoza's weather gives nothing to share, so after the tap the host must
        // have recorded no outgoing intent.
        host.runUntil("the click", () -> true);
        assertTrue(host.external.isEmpty());

        // The server has no weather for Bilbao.
        ApplicationManager.getInstance().navigate(Constants.ELT_LAYOUT_HOME_ID, BKMLayoutManagerOptions.BKMLayoutManagerOptionResetLayoutStack, "{\"geonameId\": \"3128026\"}");
        // Bilbao's name cannot be waited for, since the server has no weather for it; the Zaragoza
        // cell going away shows that the new home has replaced the old one.
        host.runUntil("home at Bilbao", () -> host.layout() instanceof ELTHomeLayout && cellOf(host, "3104324") == null);
        ((ELTHomeLayout) host.layout()).openFullWeather(0, false, false);
        // The list being shown with the progress hidden means a forecast request that returns
        // nothing still ends its loading.
        host.runUntil("the forecast's loading to end", () -> host.top().findViewById(R.id.full_weather_list).isShown());
        assertTrue(!host.top().findViewById(R.id.full_weather_progress).isShown());
    }

    @Test
    public void theSubHeaderOfTheForecastOpensThePlacesNews() throws Exception {
        AppHost host = bootToHomeAt(40.42, -3.70, "Madrid");
        // Opening the forecast shows a sub-header naming the place and carrying its news link.
        host.top().findViewById(R.id.home_weather_cell_datas).performClick();
        host.runUntil("the sub-header of Madrid", () -> host.top().findViewById(R.id.elt_menu_sub_header_view).isShown()
                && MenusTest.find(host.top().findViewById(R.id.elt_menu_sub_header_view), TextView.class, name -> name.getText().toString().equals("Madrid")) != null);

        MenusTest.find(host.top().findViewById(R.id.elt_menu_sub_header_view), TextView.class,
                link -> link.getText().toString().equals("Noticias de la zona")).performClick();

        // The place's news list must contain the Madrid item and leave out the other item that is
        // checked next.
        host.runUntil("Madrid's news", () -> host.layout() instanceof ELTContentListCityLayout
                && host.visibleTexts().contains("Tormentas en el centro peninsular"));
        assertTrue(!host.visibleTexts().contains("Ola de calor en el sur"));
    }

}
