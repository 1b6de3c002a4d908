package es.veldevik.eltiempohoy;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.meltenex.bcubeappcore.uimanagers.BKMLayout;

import es.veldevik.eltiempohoy.bootstrap.Constants;
import es.veldevik.eltiempohoy.helpers.ELTTutorialHelper;
import es.veldevik.eltiempohoy.layouts.settings.CMSEnvironments;
import es.veldevik.eltiempohoy.utils.ELTGeolocation;
import es.veldevik.eltiempohoy.utils.interstitial.MDSInterstitialHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.ContentServer;

/**
 * What the device does for the app under Robolectric: it starts the stand-in server, points the
 * app at it (a non-release build on the DEV environment), sets the device's location, launches
 * MainActivity, and keeps the screens the app starts and finishes running until a condition holds.
 */
public class AppHost {

    public final Application application = RuntimeEnvironment.getApplication();
    /** The screens open, the top one last. */
    public final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    /** What the app opened outside itself (browser, share, store). */
    public final List<Intent> external = new ArrayList<>();

    public AppHost() throws Exception {
        ContentServer.ensureStarted();
        // What the app keeps in statics starts empty in a new process.
        ELTGeolocation.currentLocation = null;
        MDSInterstitialHelper.mInterstitialDisplayed = false;
        if (System.getProperty("log") != null) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
        }
        Constants.IS_RELEASE = false;
        new CMSEnvironments().saveEnvironment(CMSEnvironments.Environment.DEV);
        // Every device has ids; Robolectric's has none until set.
        android.provider.Settings.Secure.putString(application.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        shadowOf((android.telephony.TelephonyManager) application.getSystemService(android.content.Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.POST_NOTIFICATIONS);
    }

    /** The device is at this place (or nowhere, for null). */
    public AppHost at(Double latitude, Double longitude) {
        LocationManager manager = (LocationManager) application.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = null;
        if (latitude != null) {
            location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            location.setTime(System.currentTimeMillis());
        }
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        return this;
    }

    public AppHost tutorialSeen() {
        ELTTutorialHelper.markTutorialViewed(application);
        return this;
    }

    /** Launches the app as the launcher does, or as a notification with this intent does. */
    public AppHost launch(Intent intent) {
        start(intent == null ? new Intent(application, MainActivity.class) : intent);
        return this;
    }

    public Activity top() {
        return screens.get(screens.size() - 1).get();
    }

    /** The layout shown by the top screen, or null. */
    public BKMLayout layout() {
        if (screens.isEmpty() || !(top() instanceof FragmentActivity)) {
            return null;
        }
        Fragment layout = ((FragmentActivity) top()).getSupportFragmentManager().findFragmentById(R.id.bkm_screen_main_container);
        return layout instanceof BKMLayout ? (BKMLayout) layout : null;
    }

    private void start(Intent intent) {
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (ActivityController<? extends Activity> screen : screens) {
                screen.pause().stop().destroy();
            }
            screens.clear();
        } else if (!screens.isEmpty()) {
            screens.get(screens.size() - 1).pause().stop();
        }
        try {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            screens.add(Robolectric.buildActivity(screen, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs a service the app started, as the system would. */
    private static void run(Intent intent) {
        try {
            Class<?> service = Class.forName(intent.getComponent().getClassName());
            if (IntentService.class.isAssignableFrom(service)) {
                Robolectric.buildIntentService(service.asSubclass(IntentService.class), intent).create().handleIntent().destroy();
            } else {
                Robolectric.buildService(service.asSubclass(Service.class), intent).create().startCommand(0, 1).destroy();
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the app (UI thread, its threads, the screens it opens and closes) until done, or fails. */
    public AppHost runUntil(String what, BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 40000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            // Robolectric hands back the newest first; the app started them oldest first.
            List<Intent> started = new ArrayList<>();
            for (Intent next; (next = shadowOf(application).getNextStartedActivity()) != null; ) {
                started.add(0, next);
            }
            for (Intent next : started) {
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(application.getPackageName())) {
                    start(next);
                } else {
                    external.add(next);
                }
            }
            if (!started.isEmpty()) {
                continue;
            }
            Intent service = shadowOf(application).getNextStartedService();
            if (service != null) {
                run(service);
                continue;
            }
            if (!screens.isEmpty() && top().isFinishing()) {
                screens.remove(screens.size() - 1).pause().stop().destroy();
                if (!screens.isEmpty()) {
                    screens.get(screens.size() - 1).restart().resume();
                }
                continue;
            }
            if (done.getAsBoolean()) {
                return this;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what + "; on screen: " + visibleTexts());
            }
            Thread.sleep(20);
        }
    }

    /** The texts shown on the top screen, in view order. */
    public List<String> visibleTexts() {
        List<String> texts = new ArrayList<>();
        if (!screens.isEmpty()) {
            collect(top().getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Draws the top screen into a PNG file. */
    public File screenshot(File file) throws Exception {
        View root = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
