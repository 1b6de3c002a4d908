package es.veldevik.eltiempohoy;

import android.os.Bundle;

import com.meltenex.bcubeappcore.gcmv3.BKMGCMV3;

import es.veldevik.eltiempohoy.bootstrap.Bootstrap;
import es.veldevik.eltiempohoy.screens.ELTScreen;

/**
 * The launcher: the app's main screen. It boots the app, keeping the target of the notification
 * that started it (its "datas"), which the boot opens instead of home.
 */
public class MainActivity extends ELTScreen {

    public String mNotificationValues;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNotificationValues = getIntent().getStringExtra(BKMGCMV3.NOTIFICATION_VALUES);
        new Bootstrap().start(this);
    }
}
