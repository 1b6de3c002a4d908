package es.veldevik.eltiempohoy;

import es.veldevik.eltiempohoy.bootstrap.ApplicationManager;
import es.veldevik.eltiempohoy.layouts.MDSSplashLayout;

import com.meltenex.bcubeappcore.uimanagers.BKMLayout;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see the README): boots the app on a device at -Dlat/-Dlon (in Madrid by default),
 * runs it to its first screen, prints what it shows and draws it to target/screen.png; with -Duri it
 * then opens that bkm:// URI and does the same. -Dtutorial=seen skips the first-run tutorial.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost host = new AppHost().at(Double.valueOf(System.getProperty("lat", "40.42")), Double.valueOf(System.getProperty("lon", "-3.70")));
        if ("seen".equals(System.getProperty("tutorial"))) {
            host.tutorialSeen();
        }
        host.launch(null).runUntil("the first screen", () -> shown(host));
        show(host, new File("target/screen.png"));
        String uri = System.getProperty("uri");
        if (uri != null && !uri.isEmpty()) {
            BKMLayout before = host.layout();
            ((ApplicationManager) ApplicationManager.getInstance()).navigate(uri);
            host.runUntil(uri, () -> shown(host) && host.layout() != before);
            show(host, new File("target/screen-uri.png"));
        }
    }

    private static boolean shown(AppHost host) {
        BKMLayout layout = host.layout();
        return layout != null && !(layout instanceof MDSSplashLayout) && layout.getView() != null;
    }

    private static void show(AppHost host, File png) throws Exception {
        Thread.sleep(1500);
        host.runUntil("the screen to settle", () -> true);
        System.out.println("SCREEN " + host.top().getClass().getSimpleName() + " " + host.layout().getClass().getSimpleName());
        for (String text : host.visibleTexts()) {
            System.out.println("  " + text);
        }
        System.out.println("PNG " + host.screenshot(png).getAbsolutePath());
    }
}
