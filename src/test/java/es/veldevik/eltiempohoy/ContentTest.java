/*
 * Drives the app through Robolectric from a booted home screen into its content screens. It covers
 * a sectioned news list that pages, the highlight carousel and its top list, a templated article
 * detail with audio and share links, a photo gallery, and sharing the current weather. Each test
 * boots to home with HomeTest.bootToHomeAt and reaches a screen through the ApplicationManager
 * navigator or by taps. It then polls AppHost.runUntil with a condition on the current layout or
 * the visible texts. View lookups use MenusTest.find.
 */
package es.veldevik.eltiempohoy;

import static es.veldevik.eltiempohoy.MenusTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import es.veldevik.eltiempohoy.bootstrap.ApplicationManager;
import es.veldevik.eltiempohoy.layouts.ELTContentListLayout;
import es.veldevik.eltiempohoy.layouts.ELTHomeLayout;
import es.veldevik.eltiempohoy.layouts.MDSContentDetailLayout;
import es.veldevik.eltiempohoy.layouts.gallery.MDSGalleryLayout;
import es.veldevik.eltiempohoy.views.ELTContentTopListView;
import es.veldevik.eltiempohoy.views.MDSAudioPlayerView;
import es.veldevik.eltiempohoy.views.MDSHighlightCellView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ContentTest {

    /**
     * Only used to name the audio file the shadow media player is told about, so that the player
     * can prepare the source the detail page's audio link plays.
     */
    private static final String HOST = "http://portal.int.forecast-portal.example";

    private static ApplicationManager app() {
        return ApplicationManager.getInstance();
    }

    private static AppHost open(AppHost host, String uri, Class<?> layout) throws InterruptedException {
        app().navigate(uri);
        return host.runUntil(uri, () -> layout.isInstance(host.layout()));
    }

    @Test
    public void aSectionOpensItsTabsWhoseListPagesAsTheUserScrollsToItsEnd() throws Exception {
        AppHost host = open(HomeTest.bootToHomeAt(40.42, -3.70, "Madrid"), "bkm://navigation/nav?navid=1002951", ELTContentListLayout.class);
        ViewPager tabs = host.top().findViewById(R.id.vp_viewPager);
        assertEquals(4, tabs.getAdapter().getCount());
        // Four tabs, and the pager starts on the second one (index 1), not the first.
        assertEquals(1, tabs.getCurrentItem());
        host.runUntil("the first page", () -> host.visibleTexts().contains("La primavera llega con temperaturas suaves"));
        // Picks the RecyclerView inside the pager whose subtree holds the first news title, so the
        // checks below read the list of the tab in view rather than a neighbouring page the pager
        // keeps.
        RecyclerView list = find(tabs, RecyclerView.class, view -> find(view, TextView.class,
                title -> title.getText().toString().equals("La primavera llega con temperaturas suaves")) != null);
        // The section asks for a highlighted first cell: the big one, with its "Por ..." line.
        assertTrue(host.visibleTexts().contains("Por Ana Pérez · 16.12.26"));

        // Scrolls to the last row at most ten times, stopping early once the last news title
        // shows; reaching the end of the list is what asks for the next page.
        for (int i = 0; i < 10 && !host.visibleTexts().contains("Heladas en el interior"); i++) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            // The always-true condition and the pause give the next page time to arrive before the
            // loop tests the text again.
            host.runUntil("a page more", () -> true);
            Thread.sleep(300);
        }
        // The end row is waited for separately, because the last news item can show before it
        // does.
        host.runUntil("the end of the list", () -> host.visibleTexts().contains("No hay más contenidos"));
        // 11 news and the end row.
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void theHomeCarouselAndTheTopTabShowTheHighlightsThatOpenWhenTapped() throws Exception {
        AppHost host = HomeTest.bootToHomeAt(40.42, -3.70, "Madrid");
        // The first ViewPager under the bottom highlight view is the carousel; its adapter is set
        // later, hence the wait on the next line.
        ViewPager carousel = find(host.top().findViewById(R.id.elt_highlight_bottom_view), ViewPager.class, view -> true);
        host.runUntil("the carousel", () -> carousel.getAdapter() != null);
        // The 4 highlights, with the last before and the first after.
        assertEquals(6, carousel.getAdapter().getCount());
        // Finds the carousel cell for the second highlight by its title, among the pages the
        // carousel has laid out.
        MDSHighlightCellView second = find(carousel, MDSHighlightCellView.class,
                cell -> ((TextView) cell.findViewById(R.id.tv_cell_title_content_list)).getText().toString().equals("Vídeo: así será la tormenta"));
        second.performClick();

        // View::isShown restricts the search to a top-list view actually on screen, and the layout
        // must already be a content list.
        host.runUntil("the top list", () -> host.layout() instanceof ELTContentListLayout && find(host.top().getWindow().getDecorView(), ELTContentTopListView.class, View::isShown) != null);
        ELTContentTopListView top = find(host.top().getWindow().getDecorView(), ELTContentTopListView.class, View::isShown);
        RecyclerView list = top.findViewById(R.id.rv_recycler_view);
        // The top list holds the four highlights themselves, without the carousel's wrap-around
        // copies.
        host.runUntil("the highlights", () -> list.getAdapter().getItemCount() == 4);
        // Rows exist only once the list has laid out children, so this wait comes before searching
        // them.
        host.runUntil("the tapped one", () -> list.getChildCount() > 0);
        View tapped = find(list, MDSHighlightCellView.class,
                cell -> ((TextView) cell.findViewById(R.id.tv_cell_title_content_list)).getText().toString().equals("Vídeo: así será la tormenta"));
        tapped.performClick();
        host.runUntil("its detail", () -> host.layout() instanceof MDSContentDetailLayout);
    }

    @Test
    public void aContentDetailIsRenderedFromTheTemplateAndItsAudioAndShareLinksWork() throws Exception {
        AppHost host = open(HomeTest.bootToHomeAt(40.42, -3.70, "Madrid"), "bkm://navigation/content?cid=MDSNWS20261216_0001", MDSContentDetailLayout.class);
        WebView page = host.top().findViewById(R.id.elt_content_detail_view_webview);
        // The shadow records the last loadDataWithBaseURL call, so a non-null record means the
        // filled template has reached the WebView.
        host.runUntil("the page", () -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        // The loading shown while the page loads goes once it has finished.
        View loading = host.top().findViewById(R.id.bkm_screen_loading_view);
        assertTrue(loading.isShown());
        // The shadow WebView does not load pages itself, so the test calls the client's
        // onPageFinished to end the loading.
        shadowOf(page).getWebViewClient().onPageFinished(page, null);
        assertTrue(!loading.isShown());
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<h1>Tormentas en el centro peninsular</h1>"));
        assertTrue(html.contains("La Agencia de Meteorología recomienda"));
        assertTrue(html.contains("href=\"bkm://videoplayer/play?contentId=MDSVID20261216_0001"));
        assertTrue(html.contains("href=\"bkm://audioplayer") && html.contains("href=\"bkm://share/android"));

        // Registers the audio file with Robolectric's media player shadow as 2000 ms long with no
        // preparation delay; without this entry the shadow player has no media info for that
        // source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(HOST + "/files/media/audio.wav"), new ShadowMediaPlayer.MediaInfo(2000, 0));
        // Calling shouldOverrideUrlLoading acts as a tap on the page's audio link; the player view
        // must then show and report that it is playing.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "bkm://audioplayer/play");
        MDSAudioPlayerView audio = host.top().findViewById(R.id.mds_content_detail_audioplayer);
        host.runUntil("the audio playing", () -> audio.isShown() && host.visibleTexts().contains("Reproduciendo"));

        // The share link ends in a chooser intent that leaves the app, which the host collects in
        // external.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "bkm://share/android");
        host.runUntil("the share chooser", () -> !host.external.isEmpty());
        assertEquals(Intent.ACTION_CHOOSER, host.external.get(0).getAction());
    }

    @Test
    public void aGalleryShowsItsPhotosWithCaptionAndCountPagesSharesAndGoesBack() throws Exception {
        AppHost host = open(HomeTest.bootToHomeAt(40.42, -3.70, "Madrid"), "bkm://navigation/content?cid=MDSPGL20261216_0001", MDSGalleryLayout.class);
        host.runUntil("the first photo", () -> host.visibleTexts().containsAll(java.util.Arrays.asList("1 / 3", "Cúmulos sobre la sierra", "Las nubes más espectaculares")));

        ((ViewPager) host.top().findViewById(R.id.mds_gallery_view_pager)).setCurrentItem(1);
        // Moving the pager to index 1 must update the counter to 2 / 3 and change the caption.
        host.runUntil("the second photo", () -> host.visibleTexts().containsAll(java.util.Arrays.asList("2 / 3", "Mar de nubes")));
        host.top().findViewById(R.id.mds_gallery_footer_share_button).performClick();
        host.runUntil("the share chooser", () -> !host.external.isEmpty());
        assertEquals(Intent.ACTION_CHOOSER, host.external.get(0).getAction());

        // The gallery was opened from home, so its back button returns there.
        host.top().findViewById(R.id.mds_gallery_header_goback_button).performClick();
        host.runUntil("home again", () -> host.layout() instanceof ELTHomeLayout);
    }

    @Test
    public void theWeatherIsSharedToTwitterAndFacebookWithThePlaceAndTemperature() throws Exception {
        AppHost host = HomeTest.bootToHomeAt(40.42, -3.70, "Madrid");
        // Reads the shown temperature first, since both share texts must carry exactly that
        // string.
        String temperature = HomeTest.text(host.top(), R.id.home_weather_cell_number);

        host.top().findViewById(R.id.home_weather_social_twitter_button).performClick();
        host.top().findViewById(R.id.home_weather_social_facebook_button).performClick();
        // Both taps are waited for together; the checks below rely on the intents arriving in tap
        // order, Twitter at index 0 and Facebook at 1.
        host.runUntil("both", () -> host.external.size() == 2);

        Uri twitter = host.external.get(0).getData();
        assertEquals("twitter.com", twitter.getHost());
        // With Madrid showing 18°, for example, the Twitter text must read Ahora en Madrid 18°.
        assertEquals("Ahora en Madrid " + temperature, twitter.getQueryParameter("text"));
        // Facebook gets the sharer endpoint, with the place and temperature at the end of its data
        // string.
        assertTrue(host.external.get(1).getDataString().startsWith("https://www.facebook.com/sharer/sharer.php?u="));
        assertTrue(host.external.get(1).getDataString().endsWith("Madrid " + temperature));
    }
}
