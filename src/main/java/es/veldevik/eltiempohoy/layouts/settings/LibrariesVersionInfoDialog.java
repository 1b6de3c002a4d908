/*
 * Shows a dialog that lists the version of each bundled analytics and tracking SDK and of the
 * installed Play services package, one per line, as a label, a tab and the version.
 */
package es.veldevik.eltiempohoy.layouts.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.adobe.mobile.Config;
import com.adobe.primetime.va.simple.MediaHeartbeat;
import com.bluekai.sdk.BlueKai;
import com.comscore.Analytics;
import com.crashlytics.android.Crashlytics;

public class LibrariesVersionInfoDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle("LIBRERIAS:")
                .setMessage(getTexto())
                .create();
    }

    /**
     * Lines are appended in order. If the Play services package is not installed, the catch keeps
     * the five lines already built and only that last line is missing. Exceptions other than
     * NameNotFoundException are not caught here.
     */
    private String getTexto() {
        String texto = "";
        try {

            texto = "ADOBE ANALYTICS: \t" + Config.getVersion() + "\n";
            texto += "HEARTBEAT: \t" + MediaHeartbeat.version() + "\n";
            texto += "COMSCORE: \t" + Analytics.getVersion() + "\n";
            texto += "BLUEKAI: \t" + BlueKai.getInstance().getAppVersion() + "\n";
            texto += "CRASHLYTICS: \t" + Crashlytics.getInstance().getVersion() + "\n";
            texto += "PLAY SERVICES: \t" + getContext().getPackageManager().getPackageInfo("com.google.android.gms", 0).versionName + "\n";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return texto;
    }
}
