/*
 * Gallery screen that supplies only its screen id, its layout and the shared container and loading
 * ids to ELTScreen and BKMScreen.
 */
package es.veldevik.eltiempohoy.screens;

import es.veldevik.eltiempohoy.R;
import es.veldevik.eltiempohoy.bootstrap.Constants;

public class MDSGalleryScreen extends ELTScreen {
    @Override
    public String getScreenId() {
        return Constants.MDS_SCREEN_GALLERY;
    }

    @Override
    protected int getContainerLayoutId() {
        return R.id.bkm_screen_main_container;
    }

    @Override
    protected int getLoadingId() {
        return R.id.bkm_screen_loading_view;
    }

    @Override
    protected int getResourceId() {
        return R.layout.mds_gallery_screen;
    }
}
