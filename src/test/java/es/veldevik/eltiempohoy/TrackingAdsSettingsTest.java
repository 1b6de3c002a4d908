package es.veldevik.eltiempohoy;

import static es.veldevik.eltiempohoy.MenusTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.meltenex.bcubeappcore.managers.BKMLayoutManagerOptions;

import es.veldevik.eltiempohoy.bootstrap.ApplicationManager;
import es.veldevik.eltiempohoy.bootstrap.Constants;
import es.veldevik.eltiempohoy.layouts.ELTContentListLayout;
import es.veldevik.eltiempohoy.layouts.ELTHomeLayout;
import es.veldevik.eltiempohoy.layouts.MDSContentDetailLayout;
import es.veldevik.eltiempohoy.layouts.settings.CMSEnvironments;
import es.veldevik.eltiempohoy.layouts.settings.SettingsLayout;
import es.veldevik.eltiempohoy.utils.interstitial.MDSInterstitialHelper;
import es.veldevik.tracking.AdobeAnalyticsTracker;
import es.veldevik.tracking.BlueKaiTracker;
import es.veldevik.tracking.ComscoreTracker;
import es.veldevik.tracking.TrackerManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrackingAdsSettingsTest {

    private static ApplicationManager app() {
        return ApplicationManager.getInstance();
    }

    /**
     * Opens the settings panel by its lid and waits until it is the current layout; returning the
     * host lets a test wrap the boot call in one expression.
     */
    private static AppHost settings(AppHost host) throws InterruptedException {
        app().navigate("bkm://navigation/panel?lid=9000");
        return host.runUntil("settings", () -> host.layout() instanceof SettingsLayout);
    }

    @Test
    public void theBootSetsUpTheThreeTrackersInOrderAndNavigationAndPausesReachThem() throws Exception {
        AppHost host = HomeTest.bootToHomeAt(40.42, -3.70, "Madrid");
        // The tracker list is private, so it is read by reflection; the expected order is Adobe
        // Analytics, then comScore, then BlueKai, matched by exact class.
        Field trackers = TrackerManager.class.getDeclaredField("mTrackers");
        trackers.setAccessible(true);
        List<Class<?>> kinds = new ArrayList<>();
        for (Object tracker : (List<?>) trackers.get(TrackerManager.sharedInstance())) {
            kinds.add(tracker.getClass());
        }
        assertEquals(Arrays.asList(AdobeAnalyticsTracker.class, ComscoreTracker.class, BlueKaiTracker.class), kinds);

        RecordingTracker recorder = new RecordingTracker();
        TrackerManager.sharedInstance().addTracker(recorder);
        // Navigation id 1002951 opens the news lists; the recorder must hear exactly pause, the
        // navigation path [noticias], then resume, and nothing else.
        app().navigate("bkm://navigation/nav?navid=1002951");
        host.runUntil("the news lists", () -> host.layout() instanceof ELTContentListLayout);

        assertEquals(Arrays.asList("pause", "navigation:[noticias]", "resume"), recorder.calls);
    }

    @Test
    public void turningThePolicySwitchOffStopsTrackingAndTheChoiceIsKept() throws Exception {
        AppHost host = settings(HomeTest.bootToHomeAt(40.42, -3.70, "Madrid"));
        RecordingTracker recorder = new RecordingTracker();
        TrackerManager.sharedInstance().addTracker(recorder);
        SwitchCompat policy = host.top().findViewById(R.id.settings_policy_switch);
        // The policy switch starts on after a fresh boot.
        assertTrue(policy.isChecked());

        // Once it is switched off, the same news navigation must reach no tracker callback at all,
        // and TrackerManager.init must report the opt-in preference as false, so the choice is
        // kept.
        policy.performClick();
        app().navigate("bkm://navigation/nav?navid=1002951");
        host.runUntil("the news lists", () -> host.layout() instanceof ELTContentListLayout);

        assertEquals(Arrays.asList(), recorder.calls);
        assertEquals(false, TrackerManager.init(host.application).getOptInPreference());
    }

    @Test
    public void settingsLinkThePolicyAndInANonReleaseBuildSaveTheEnvironmentShowTheVersionAndLibraries() throws Exception {
        AppHost host = settings(HomeTest.bootToHomeAt(40.42, -3.70, "Madrid"));
        assertTrue(host.visibleTexts().contains("1.0 (1)"));

        host.top().findViewById(R.id.settings_policy_link).performClick();
        ((Spinner) host.top().findViewById(R.id.env_spinner)).setSelection(1);
        host.top().findViewById(R.id.libraries_button).performClick();
        // The libraries list opens as a dialog fragment tagged "dialog"; the wait ends once the
        // activity's fragment manager holds it.
        host.runUntil("the libraries", () -> ((FragmentActivity) host.top()).getSupportFragmentManager().findFragmentByTag("dialog") != null);

        // The policy link leaves the app: the first external intent the host recorded must carry
        // the privacy page URL.
        assertEquals("http://portal.int.forecast-portal.example/files/web/privacidad.html", host.external.get(0).getDataString());
        assertEquals(CMSEnvironments.Environment.PRE, new CMSEnvironments().getDefaultEnvironment());
        Dialog libraries = ((DialogFragment) ((FragmentActivity) host.top()).getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
        // MenusTest.find searches the dialog's view tree for a TextView that matches the
        // predicate; the Adobe Analytics library must be listed.
        assertTrue(find(libraries.getWindow().getDecorView(), android.widget.TextView.class,
                text -> text.getText().toString().contains("ADOBE ANALYTICS")) != null);
    }

    @Test
    public void theSectionsBannerIsRequestedAndNoFillLeavesTheLayoutAsItWas() throws Exception {
        AppHost host = HomeTest.bootToHomeAt(40.42, -3.70, "Madrid");
        // The banner slot must hold exactly one PublisherAdView that stays GONE, because no ad
        // fills it, while home still shows Madrid.
        ViewGroup slot = host.top().findViewById(R.id.publisherAdView);

        assertEquals(1, slot.getChildCount());
        assertTrue(slot.getChildAt(0) instanceof PublisherAdView);
        assertEquals(View.GONE, slot.getChildAt(0).getVisibility());
        assertTrue(host.visibleTexts().contains("Madrid"));
    }

    @Test
    public void theAppInfosInterstitialCoversHomeOncePerRunClosesAndOpensItsUrl() throws Exception {
        AppHost host = HomeTest.bootToHomeAt(40.42, -3.70, "Madrid");
        // The interstitial covers home right after boot; closing it hides it, and resetting the
        // stack to home in the same run must not show it again.
        ViewGroup cover = host.top().findViewById(R.id.mds_menu_screen_interstitial_container);
        assertEquals(View.VISIBLE, cover.getVisibility());
        cover.findViewById(R.id.mds_interstitial_close_button).performClick();
        assertEquals(View.GONE, cover.getVisibility());
        app().navigate(Constants.ELT_LAYOUT_HOME_ID, BKMLayoutManagerOptions.BKMLayoutManagerOptionResetLayoutStack, null);
        host.runUntil("home", () -> host.layout() instanceof ELTHomeLayout);
        assertEquals(View.GONE, cover.getVisibility());

        // As on the next run of the app.
        MDSInterstitialHelper.mInterstitialDisplayed = false;
        // With the flag cleared, returning home shows the interstitial again; tapping its image
        // must open its content detail and leave the cover hidden.
        app().navigate(Constants.ELT_LAYOUT_HOME_ID, BKMLayoutManagerOptions.BKMLayoutManagerOptionResetLayoutStack, null);
        host.runUntil("the interstitial", () -> cover.getVisibility() == View.VISIBLE);
        cover.findViewById(R.id.mds_interstitial_image).performClick();
        host.runUntil("its content", () -> host.layout() instanceof MDSContentDetailLayout);
        assertEquals(View.GONE, cover.getVisibility());
    }
}
