/*
 * Full-screen video player screen: it removes the title bar and sets the fullscreen window flag,
 * then supplies its own layout and screen id and the shared container and loading ids like the
 * other screens.
 */
package es.veldevik.eltiempohoy.screens;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import es.veldevik.eltiempohoy.R;
import es.veldevik.eltiempohoy.bootstrap.Constants;

public class MDSVideoPlayerScreen extends ELTScreen {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both window settings come before super.onCreate, because Android requires
        // requestWindowFeature to be called before the content view is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
    }

    @Override
    public String getScreenId() {
        return Constants.MDS_SCREEN_VIDEOPLAYER;
    }

    @Override
    protected int getResourceId() {
        return R.layout.mds_videoplayer_screen;
    }

    @Override
    protected int getContainerLayoutId() {
        return R.id.bkm_screen_main_container;
    }

    @Override
    protected int getLoadingId() {
        return R.id.bkm_screen_loading_view;
    }

}
