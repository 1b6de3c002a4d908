/*
 * Base layout that the app's layouts extend. It wires in ads, navigation tracking and sub-header
 * handling around the screen lifecycle. showAds binds the banner container and asks the ads
 * manager for display ads, keyed by the menu item found for a layout id and params. onStart
 * restores the sub-header on menu screens, reports the menu item's tracking id and resumes
 * tracking. onPause unloads the screen's ads and pauses tracking, so tracking is only active
 * between the two calls.
 */
package es.veldevik.eltiempohoy.layouts;

import android.view.View;
import android.widget.RelativeLayout;

import com.meltenex.bcubeappcore.managers.BKMApplicationManager;
import com.meltenex.bcubeappcore.uimanagers.BKMLayout;
import com.veldevik.ads.AdsManager;

import es.veldevik.eltiempohoy.R;
import es.veldevik.eltiempohoy.beans.ELTAppInfo;
import es.veldevik.eltiempohoy.beans.MenuItem;
import es.veldevik.eltiempohoy.bootstrap.ApplicationManager;
import es.veldevik.eltiempohoy.helpers.MDSMenuHelper;
import es.veldevik.eltiempohoy.screens.ELTMenuScreen;
import es.veldevik.eltiempohoy.screens.ELTScreen;
import es.veldevik.tracking.TrackerManager;

public class ELTLayout extends BKMLayout {

	public void showAds(String layoutId) {
		// Passes null layout params to the two-argument form.
		showAds(layoutId, null);
	}

	public void showAds(String layoutId, String layoutParams) {

		AdsManager adsManager = ((ApplicationManager) ApplicationManager.getInstance()).getAdsManager();
		// With no ads manager nothing happens at all, not even the banner binding.
		if (adsManager != null) {
			// Needs the layout view to exist, so call this once the view is created, as subclasses
			// do from layoutInit.
			adsManager.setBannerView((RelativeLayout) getView().findViewById(R.id.publisherAdView));

			MenuItem menuItem = MDSMenuHelper.getMenuItemForLayoutContentsFromMenu(layoutId, layoutParams, ((ApplicationManager) BKMApplicationManager.getInstance()).getAppInfo().mAppMenuItem);
			// Stays null when no menu item matches or the item has no id, and null is then passed
			// to showDisplayAds.
			String menuItemId = null;
			if (menuItem != null && menuItem.mMenuItemId != null) {
				menuItemId = menuItem.mMenuItemId;
			}

			adsManager.showDisplayAds(menuItemId, getActivity());
		}
	}

	@Override
	protected void layoutInit() {

	}

	@Override
	protected int getResourceId() {
		return 0;
	}

	@Override
	protected void applyStyles(View layoutView) {

	}

	@Override
	public void onStart() {
		super.onStart();
		// Every layout on a menu screen except the home layout sets the sub-header back to
		// visible.
		if (mScreen instanceof ELTMenuScreen) {
			if (!(this instanceof ELTHomeLayout)) {
				((ELTMenuScreen) mScreen).hideSubHeader(false);
			}
		}

		// Tracking de la navegación. Se informa el trackingID en función
		// del Layout en el que estamos, si el elemento de menú lo tiene.
		ELTAppInfo appInfo = ((ApplicationManager) BKMApplicationManager.getInstance()).getAppInfo();
		// Tracking needs both app info and its navigations menu, although the lookup itself
		// searches mAppMenuItem.
		if (appInfo != null && appInfo.getNavigationsMenu() != null) {

			MenuItem menuItem = MDSMenuHelper.getMenuItemForLayoutContentsFromMenu(getLayoutId(), getLayoutParams(), appInfo.mAppMenuItem);
			// A null or empty tracking id skips navigation tracking only.
			if (menuItem != null && menuItem.mMenuTrackingId != null && menuItem.mMenuTrackingId.length() > 0)
				TrackerManager.sharedInstance().trackNavigation(menuItem.mMenuTrackingId);
		}
		// Runs whether or not a navigation was tracked, and pairs with pauseTracking in onPause.
		TrackerManager.sharedInstance().resumeTracking();
	}

	@Override
	protected Object asyncLoad(String layoutParams) {

		return null;
	}

	@Override
	protected void drawLayout(View layoutView, String layoutParams, Object result) {

	}

	@Override
	public void onPause() {
		// Si la screen lleva anuncios se deberán desregistrar de la Activity
		try {
			((ELTScreen) mScreen).rmUnloadAds();
		} catch (Exception e) {
			// A screen that is not an ELTScreen makes the cast throw here. The exception is
			// printed and swallowed so that tracking still pauses and super.onPause still runs.
			e.printStackTrace();
		}
		TrackerManager.sharedInstance().pauseTracking();
		super.onPause();
	}
}
