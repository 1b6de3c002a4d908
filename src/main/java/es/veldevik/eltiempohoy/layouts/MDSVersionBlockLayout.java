/*
 * Shows a dialog that cannot be cancelled. It carries the mandatory-version message from app info,
 * picked by store (Google Play or Amazon) and by device type (tablet or mobile). Its single button
 * navigates to the URL layout with the matching URL. No other content is drawn, and nothing is
 * loaded asynchronously.
 */
package es.veldevik.eltiempohoy.layouts;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.meltenex.bcubeappcore.managers.BKMLayoutManagerOptions;

import es.veldevik.eltiempohoy.R;
import es.veldevik.eltiempohoy.beans.ELTAppInfo;
import es.veldevik.eltiempohoy.bootstrap.ApplicationManager;
import es.veldevik.eltiempohoy.bootstrap.Constants;

import java.util.Arrays;
import java.util.List;

public class MDSVersionBlockLayout extends ELTLayout {

	/**
	 * Set in drawLayout; sUrl has to be a field because the button click handler reads it later.
	 */
	String sVersion = null;
	String sMsg = null;
	String sUrl = null;
	
    @Override
    protected int getResourceId() {
        return R.layout.mds_versionblock_layout;
    }

    @Override
    public List<String> getAvailableScreen() {

        return Arrays.asList(Constants.MDS_SCREEN_EMPTY);
    }

	@Override
	protected void layoutInit() {

	}

	@Override
	protected Object asyncLoad(String paramsString) {
		
		return null;
	}

	@Override
	protected void drawLayout(View view, String paramsString, Object result) {
		
		ELTAppInfo appInfo = (ELTAppInfo) ApplicationManager.getInstance().getAppInfo();
		// Without app info no values are chosen and no dialog appears.
		if (appInfo == null) {
			return;
		}
		
		ApplicationManager application = ApplicationManager.getInstance();
		if (Constants.MDS_STORE == Constants.Stores.STORE_GOOGLE_PLAY) {
			
			// Example: a tablet build for Google Play takes the TabletPlay version, message and
			// URL; a phone takes the MobilePlay ones.
			sVersion = (application.isTablet()) ? appInfo.mMandatoryVersionTabletPlay : appInfo.mMandatoryVersionMobilePlay;
			sMsg = (application.isTablet()) ? appInfo.mMandatoryMsgTabletPlay : appInfo.mMandatoryMsgMobilePlay;
			sUrl = (application.isTablet()) ? appInfo.mMandatoryUrlTabletPlay : appInfo.mMandatoryUrlMobilePlay;
		} else if (Constants.MDS_STORE == Constants.Stores.STORE_AMAZON) {
			
			sVersion = (application.isTablet()) ? appInfo.mMandatoryVersionTabletAmazon : appInfo.mMandatoryVersionMobileAmazon;
			sMsg = (application.isTablet()) ? appInfo.mMandatoryMsgTabletAmazon : appInfo.mMandatoryMsgMobileAmazon;
			sUrl = (application.isTablet()) ? appInfo.mMandatoryUrlTabletAmazon : appInfo.mMandatoryUrlMobileAmazon;			
		}
		
		// The screen is needed as the dialog context; without it the values are chosen but nothing
		// is shown.
		if (mScreen == null) {
			return;
		}
		
		// Mostramos mensaje!!!
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mScreen);
		// If the store matched neither branch, all three values stay null.
		dialogBuilder.setMessage(sMsg)
				.setTitle(R.string.mds_versionblock_alert)
				.setCancelable(false)
				.setPositiveButton(R.string.mds_versionblock_go_store, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialogInterface, int which) {

						// Passes sUrl as the params of the URL layout, with no layout manager
						// option.
						ApplicationManager.getInstance().navigate(Constants.MDS_LAYOUT_URL_ID,
								BKMLayoutManagerOptions.BKMLayoutManagerOptionNone, sUrl);
					}
				});

		AlertDialog dialog = dialogBuilder.create();
		dialog.show();
	}

	@Override
	protected void applyStyles(View layoutView) {
		
	}
}
