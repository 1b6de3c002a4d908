package com.meltenex.bcubeappcore.gcmv3;

import android.content.Context;
import android.content.Intent;

import com.meltenex.bcubeappcore.bkmlog.BKMLog;
import com.meltenex.bcubeappcore.managers.BKMApplicationManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

/**
 * Lazily created singleton that starts GCM registration. The data source set here is read later by
 * the registration services.
 */
public class BKMGCMV3 {
	
	/**
	 * Used as the PendingIntent request code for notification taps in BKMGCMV3ListenerService.
	 */
	public static final int NOTIFICATION_DATAS = 345;
	public static final String NOTIFICATION_VALUES  = "datas";
	public static final String NOTIFICATION_ACTION  = "action";
	public static final String NOTIFICATION_ID  = "notification_id";
	public static final String NOTIFICATION_MESSAGE  = "message";
	
	private static BKMGCMV3 stBKMGCMV3 = null;
	private BKMGCMV3RegistrationMeltenexDataSource mDatasource = null;
	private static final int BKM_PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	
	public void setDataSource(BKMGCMV3RegistrationMeltenexDataSource datasource){
		mDatasource = datasource;
	}
	
	public BKMGCMV3RegistrationMeltenexDataSource getDataSource(){
		return mDatasource;
	}
	
	/**
	 * Call this method to enable and initialize the GCM service
	 * @return boolean Returns false if the GCM service is not enabled or some error occurrs.
	 */
	public boolean gcmConfigure(){
		Context context = BKMApplicationManager.getInstance().getContext();
		
		// Checks if the device supports google play
		if (!checkPlayServices(context)) {
			BKMLog.logD("Device not support google play services");
			return false;
		}
				
		// If the current application has a data source, then check that the GCM service is enable
		if(getDataSource() != null && !getDataSource().isGCMEnabled()){
			BKMLog.logD("Datasource not set or isGCMEnabled is false");
			return false;
		}
				
		// Registration runs in an IntentService worker thread, not on the caller's thread.
		Intent intent = new Intent(context, BKMGCMV3RegistrationMeltenexIntentService.class);
		context.startService(intent);
		
		return true;
	}
	
	/**
	 * Check the device to make sure it has the Google Play Services APK.
	 * @param context
	 * @return boolean true if the device supports google play services.
	 */
	public boolean checkPlayServices(Context context) {

		// Any result other than SUCCESS, including ones the user could resolve, counts as
		// unsupported. No resolution dialog is shown.
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
		if(resultCode != ConnectionResult.SUCCESS) {
			return false;
		}
		return true;

	}
	
	/**
	 * Returns the shared instance.
	 * @return BKMGCMV3 Unique and shared instance.
	 */
	public static BKMGCMV3 getInstance() {
		if (stBKMGCMV3 == null) {
			stBKMGCMV3 = new BKMGCMV3();
		}
		
		return stBKMGCMV3;
	}
}
