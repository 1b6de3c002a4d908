package es.veldevik.eltiempohoy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import es.veldevik.eltiempohoy.beans.ELTAppInfo;
import es.veldevik.eltiempohoy.beans.ELTWeatherMoment;
import es.veldevik.eltiempohoy.beans.MenuItem;
import es.veldevik.eltiempohoy.bootstrap.Constants;
import es.veldevik.eltiempohoy.builders.BKMBaseBuilder;
import es.veldevik.eltiempohoy.builders.MDSAppInfoBuilder;
import es.veldevik.eltiempohoy.helpers.BKMURLHelper;
import es.veldevik.eltiempohoy.helpers.ELTWeatherHelper;
import es.veldevik.eltiempohoy.helpers.MDSDateHelper;
import es.veldevik.eltiempohoy.helpers.MDSMenuHelper;

import java.util.ArrayList;
import java.util.Arrays;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules of the helpers and builders that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void aLinkWithoutQueryStaysAsItCameAndSpacesInItsDatasStaySpaces() {
        assertEquals("bkm://navigation/panel", BKMURLHelper.getBKMUriFromString("bkm://navigation/panel"));
        // With a query, the datas parameter must survive decoding with its space intact: "Las
        // Palmas" comes back as "Las Palmas", with no plus sign or percent escape.
        String link = BKMURLHelper.getBKMUriFromString("bkm://navigation/panel?lid=21&datas={\"geonameName\":\"Las Palmas\"}");
        assertEquals("{\"geonameName\":\"Las Palmas\"}", Uri.parse(link).getQueryParameter("datas"));
    }

    /**
     * Builds a bare menu item from a name and a navigation panel id, leaving every other field at
     * its default.
     */
    private static MenuItem item(String name, String panelId) {
        MenuItem item = new MenuItem();
        item.mMenuName = name;
        item.mNavigationPanelId = panelId;
        return item;
    }

    @Test
    public void aMenuItemForOneDeviceIsNotFoundOnTheOther() {
        MenuItem root = item("root", null);
        // The "#tablet" suffix marks the only child for one kind of device; the same panel id "7"
        // must give null with true and the very same instance with false.
        root.mMenuChilds = new ArrayList<>(Arrays.asList(item("Radar#tablet", "7")));

        assertNull(MDSMenuHelper.getMenuItemForLayoutContentsFromMenu("7", null, true, root));
        assertSame(root.mMenuChilds.get(0), MDSMenuHelper.getMenuItemForLayoutContentsFromMenu("7", null, false, root));
    }

    private static ELTWeatherMoment segment(String id) {
        ELTWeatherMoment moment = new ELTWeatherMoment();
        moment.mMomentId = id;
        return moment;
    }

    @Test
    public void theNightSegmentHoldsOnlyTheHoursBeforeSix() {
        // Segments are listed out of id order, so the results show selection by moment id rather
        // than by position: hour "09" gives segment "0", while hour "05", before six, gives the
        // night segment "3".
        ArrayList<ELTWeatherMoment> day = new ArrayList<>(Arrays.asList(segment("3"), segment("0"), segment("1"), segment("2")));

        assertEquals("0", ELTWeatherHelper.getCurrentMoment("09", day, ELTWeatherHelper.segmentMomentType).mMomentId);
        assertEquals("3", ELTWeatherHelper.getCurrentMoment("05", day, ELTWeatherHelper.segmentMomentType).mMomentId);
    }

    @Test
    public void aDateIsReadInCETWhateverTheDevicesZone() {
        DateTimeZone deviceZone = DateTimeZone.getDefault();
        DateTimeZone.setDefault(DateTimeZone.forID("America/New_York"));
        try {
            // 12:00 on 18 December in CET, UTC+1 in winter, is 11:00 UTC, and the helper returns
            // seconds; the default zone is moved to New York so that a reading in the device's
            // zone would differ, and the finally block restores it for later tests.
            assertEquals(new DateTime(2026, 12, 18, 11, 0, DateTimeZone.UTC).getMillis() / 1000,
                    MDSDateHelper.convertInTimestampCET("2026", "12", "18", "12", "0"));
        } finally {
            DateTimeZone.setDefault(deviceZone);
        }
    }

    private static ELTAppInfo appInfo(String json) throws Exception {
        MDSAppInfoBuilder builder = new MDSAppInfoBuilder(Constants.DEVICE_TYPE_MOBILE);
        builder.append(BKMBaseBuilder.DATA_JSON, json);
        return builder.build();
    }

    @Test
    public void anEmptyAppInfoIsNoneAndOneWithoutSectionsHasNoMenus() throws Exception {
        // Empty JSON must build no app info at all, while an empty mobileNavigationDatas object
        // builds one whose navigation menu list is empty rather than null.
        assertNull(appInfo(""));
        assertTrue(appInfo("{\"mobileNavigationDatas\": {}}").getNavigationsMenu().isEmpty());
    }
}
