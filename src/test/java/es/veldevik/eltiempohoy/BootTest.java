/*
 * Boots the whole app under Robolectric through AppHost and follows it from launch to its screens.
 * The cases are the tutorial on a first run, the version block, and home at the device's place.
 * They also cover navigation to lists, details, settings and outside pages, the forced app info
 * download, the timed cleaning of the content cache, and a boot that gets no app info. Each step
 * waits with runUntil for a layout or a text, so the app's threads and looper run in between.
 */
package es.veldevik.eltiempohoy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.meltenex.bcubeappcore.bkmcache.BKMCacheFactory;

import es.veldevik.eltiempohoy.bootstrap.ApplicationManager;
import es.veldevik.eltiempohoy.layouts.ELTContentListLayout;
import es.veldevik.eltiempohoy.layouts.ELTHomeLayout;
import es.veldevik.eltiempohoy.layouts.ELTTutorialLayout;
import es.veldevik.eltiempohoy.layouts.MDSContentDetailLayout;
import es.veldevik.eltiempohoy.layouts.MDSVersionBlockLayout;
import es.veldevik.eltiempohoy.layouts.settings.SettingsLayout;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BootTest {

    private static ApplicationManager app() {
        return ApplicationManager.getInstance();
    }

    /**
     * Places the device in Madrid and marks the tutorial as seen, so the launch goes straight to
     * home, which counts as ready once it shows the text Madrid.
     */
    private static AppHost bootToHome() throws Exception {
        AppHost host = new AppHost().at(40.42, -3.70).tutorialSeen().launch(null);
        return host.runUntil("home", () -> host.layout() instanceof ELTHomeLayout && host.visibleTexts().contains("Madrid"));
    }

    @Test
    public void firstRunShowsTheTutorialWhoseCloseButtonOpensHomeAtTheNearestPlace() throws Exception {
        // Without tutorialSeen the first launch shows the tutorial instead of home.
        AppHost host = new AppHost().at(40.42, -3.70).launch(null);
        host.runUntil("the tutorial", () -> host.layout() instanceof ELTTutorialLayout);

        host.top().findViewById(R.id.elt_tutorial_close).performClick();

        host.runUntil("home in Madrid", () -> host.layout() instanceof ELTHomeLayout && host.visibleTexts().contains("Madrid"));
    }

    @Test
    public void aMandatoryVersionAboveTheAppsBlocksItWithAButtonToTheStore() throws Exception {
        AppHost host = new AppHost().at(40.42, -3.70);
        PackageInfo installed = host.application.getPackageManager().getPackageInfo(host.application.getPackageName(), 0);
        // Version code 0 puts the installed app below the mandatory version the server sends, so
        // the boot stops at the block layout and its dialog.
        installed.versionCode = 0;
        shadowOf(host.application.getPackageManager()).installPackage(installed);
        host.launch(null).runUntil("the version block", () -> host.layout() instanceof MDSVersionBlockLayout && ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The positive button leaves the app; AppHost records the intent in external instead of
        // starting a screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.runUntil("the store", () -> !host.external.isEmpty());

        assertEquals("http://portal.int.forecast-portal.example/files/web/tienda.html", host.external.get(0).getDataString());
    }

    @Test
    public void navigateOpensPanelsNavigationItemsContentsInsideAndWebPagesOutside() throws Exception {
        AppHost host = bootToHome();

        app().navigate("bkm://navigation/nav?navid=1002951");
        host.runUntil("the news lists", () -> host.layout() instanceof ELTContentListLayout);
        app().navigate("bkm://navigation/content?cid=MDSNWS20261216_0001");
        host.runUntil("the news detail", () -> host.layout() instanceof MDSContentDetailLayout);
        app().navigate("bkm://navigation/panel?lid=9000");
        host.runUntil("settings", () -> host.layout() instanceof SettingsLayout);
        app().navigate("https://portal.int.forecast-portal.example/files/web/privacidad.html");
        host.runUntil("the browser", () -> !host.external.isEmpty());

        assertEquals(Intent.ACTION_VIEW, host.external.get(0).getAction());
        assertEquals("https://portal.int.forecast-portal.example/files/web/privacidad.html", host.external.get(0).getDataString());
    }

    @Test
    public void forcingTheAppInfoDownloadAsksTheServerAgain() throws Exception {
        bootToHome();
        Object cached = app().getAppInfo();
        java.util.HashMap<String, String> force = new java.util.HashMap<>();
        force.put(es.veldevik.eltiempohoy.managers.DataManager.CONTENT_PARAM_FORCE_DOWNLOAD, "true");

        Object downloaded = app().getDataManager().get(es.veldevik.eltiempohoy.bootstrap.Constants.MDS_SERVICE_APPSERVER, force);
        // An object different from the cached app info shows that a new download was parsed, not
        // the cached one returned.
        assertTrue(downloaded != null && downloaded != cached);
    }

    @Test
    public void navigationCleansTheContentCacheOnlyOnceMaxCacheSecondsHavePassed() throws Exception {
        AppHost host = bootToHome();
        int cachedAtBoot = BKMCacheFactory.getContentCache(host.application).getNumItems();
        // The last clean time is private, so it is set by reflection, in seconds like now.
        Field lastClean = ApplicationManager.class.getDeclaredField("lastTimeCleanCaches");
        lastClean.setAccessible(true);
        int now = (int) (System.currentTimeMillis() / 1000);

        // With 500 seconds since the last clean, navigating leaves the cache as it was.
        lastClean.setInt(app(), now - 500);
        app().navigate("bkm://navigation/panel?lid=9000");
        host.runUntil("settings", () -> host.layout() instanceof SettingsLayout);
        assertEquals(cachedAtBoot, BKMCacheFactory.getContentCache(host.application).getNumItems());

        // With 601 seconds, navigating cleans the cache before home loads again.
        lastClean.setInt(app(), now - 601);
        app().navigate("bkm://navigation/nav?navid=1002931");
        host.runUntil("home", () -> host.layout() instanceof ELTHomeLayout);
        // Only what home loads again (its highlights) is cached after the clean.
        assertTrue(BKMCacheFactory.getContentCache(host.application).getNumItems() < cachedAtBoot);
    }

    @Test
    public void withoutAppInfoTheBootStaysOnTheSplash() throws Exception {
        AppHost host = new AppHost().at(40.42, -3.70).tutorialSeen();
        // PRE replaces the DEV environment that AppHost saved, and the app gets no app info there,
        // as the assertions below check.
        new es.veldevik.eltiempohoy.layouts.settings.CMSEnvironments().saveEnvironment(es.veldevik.eltiempohoy.layouts.settings.CMSEnvironments.Environment.PRE);
        host.launch(null).runUntil("the splash", () -> host.layout() != null);
        // After a second of wall time, one more round of runUntil runs whatever the boot posted or
        // started meanwhile, before the splash is checked.
        Thread.sleep(1000);
        host.runUntil("the boot to end", () -> true);

        assertTrue(host.layout() instanceof es.veldevik.eltiempohoy.layouts.MDSSplashLayout);
        assertNull(app().getAppInfo());
    }
}
