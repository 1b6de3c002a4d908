/*
 * Base screen for the app: it extends BKMScreen with empty ad hooks, defaults of 0 for the layout
 * ids and null for the screen id, which subclasses override, and a method that shows an
 * interstitial. The interstitial view is built from a string map, added to fill the interstitial
 * container, and removed when its delegate reports a close or a navigation. A static flag on
 * MDSInterstitialHelper keeps later calls from showing another.
 */
package es.veldevik.eltiempohoy.screens;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.meltenex.bcubeappcore.managers.BKMApplicationManager;
import com.meltenex.bcubeappcore.managers.BKMLayoutManagerOptions;
import com.meltenex.bcubeappcore.uimanagers.BKMScreen;
import com.veldevik.ads.model.Ad;

import es.veldevik.eltiempohoy.R;
import es.veldevik.eltiempohoy.bootstrap.Constants;
import es.veldevik.eltiempohoy.utils.interstitial.MDSInterstitialHelper;
import es.veldevik.eltiempohoy.utils.interstitial.MDSInterstitialView;

import java.util.HashMap;
import java.util.List;

public class ELTScreen extends BKMScreen {

    /**
     * Both ad hooks have empty bodies here; subclasses may override them.
     */
    public void rmUnloadAds(){
    }

    public void rmDispathAds(List<Ad> ads){
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


    }


    /**
     * 0 and null are placeholders; each concrete screen below returns its own layout, container,
     * loading and screen ids.
     */
    @Override
    protected int getResourceId() {
        return 0;
    }

    @Override
    protected int getContainerLayoutId() {
        return 0;
    }

    @Override
    protected int getLoadingId() {
        return 0;
    }

    @Override
    public String getScreenId() {
        return null;
    }

    /**
     * Shows an interstitial view built from the given info.
     * @param interstitialInfo an HashMap containing the information of the interstitial
     */
    public void displayCMSInterstitial(HashMap<String, String> interstitialInfo) {
        // Only one interstitial per app session
        if (!MDSInterstitialHelper.mInterstitialDisplayed && interstitialInfo != null) {
            // The flag is set before the container and view checks, so if either is missing the
            // method returns and later calls will not try again.
            MDSInterstitialHelper.mInterstitialDisplayed = true;
            // the top layer of the interstitial
            ViewGroup interstitialContainer = (ViewGroup) findViewById(R.id.mds_menu_screen_interstitial_container);
            if (interstitialContainer == null) {
                return;
            }
            // Set the interstitial into the interstitial view holder
            MDSInterstitialView interstitialView = MDSInterstitialHelper.getInterstitialViewFromInfo(interstitialInfo, getApplicationContext());
            if (interstitialView == null) {
                return;
            }
            interstitialView.showContent(interstitialInfo);
            // Both callbacks find the container again, remove every view from it and hide it; the
            // navigate callback first opens the URL layout with urlLayout as its params, without
            // resetting the stack.
            interstitialView.setInterstitialDelegate(new MDSInterstitialView.MDSInterstitialViewDelegate() {
                @Override
                public void mdsInterstitialViewNavigateToUrl(MDSInterstitialView interstitialView, String urlLayout) {
                    // navigate to the layout indicated in interstitial
                    BKMApplicationManager.getInstance().navigate(Constants.MDS_LAYOUT_URL_ID, BKMLayoutManagerOptions.BKMLayoutManagerOptionNone, urlLayout);
                    ViewGroup interstitialContainer = (ViewGroup) findViewById(R.id.mds_menu_screen_interstitial_container);
                    interstitialContainer.removeAllViews();
                    interstitialContainer.setVisibility(View.GONE);
                }
                @Override
                public void mdsInterstitialViewClosePressed(MDSInterstitialView interstitialView) {
                    ViewGroup interstitialContainer = (ViewGroup) findViewById(R.id.mds_menu_screen_interstitial_container);
                    interstitialContainer.removeAllViews();
                    interstitialContainer.setVisibility(View.GONE);
                }
            });
            // The container is shown first, then given the interstitial as a child that fills it
            // in both directions.
            interstitialContainer.setVisibility(View.VISIBLE);
            interstitialContainer.addView(interstitialView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
