package com.meltenex.bcubeappcore.managers;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.meltenex.bcubeappcore.beans.BKMAppInfo;
import com.meltenex.bcubeappcore.bkmlog.BKMLog;
import com.meltenex.bcubeappcore.bootstrap.BKMConfiguration;
import com.meltenex.bcubeappcore.bootstrap.BKMConstants;
import com.meltenex.bcubeappcore.uimanagers.BKMScreen;

/**
 * The application: it holds the managers (agents, data, layouts), the main screen that started
 * the boot, and the name of the app info service. Every navigation goes through navigate, which
 * the app may override.
 */
public abstract class BKMApplicationManager extends Application {

	private static BKMApplicationManager sInstance;

	private BKMAgentManager mAgentManager;
	private BKMDataManager mDataManager;
	private BKMLayoutManager mLayoutManager;
	private BKMScreen mMainScreen;
	private String mAppInfoService;

	@SuppressWarnings("unchecked")
	public static <T extends BKMApplicationManager> T getInstance() {
		return (T) sInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;
		mAgentManager = new BKMAgentManager();
		mDataManager = new BKMDataManager();
		mLayoutManager = new BKMLayoutManager();
	}

	public abstract BKMConstants getConstants();

	public abstract BKMConfiguration getConfiguration();

	public Context getContext() {
		return getApplicationContext();
	}

	public BKMAgentManager getAgentManager() {
		return mAgentManager;
	}

	public BKMDataManager getDataManager() {
		return mDataManager;
	}

	public BKMLayoutManager getLayoutManager() {
		return mLayoutManager;
	}

	public BKMScreen getMainScreen() {
		return mMainScreen;
	}

	public void setMainScreen(BKMScreen mainScreen) {
		mMainScreen = mainScreen;
	}

	/**
	 * @param printLogs whether BKMLog prints
	 * @param adsEnabled whether the framework shows ads of its own; it has none to show
	 * @param appInfoService the data service that gives the app info; the boot downloads it
	 *                       through the service of the same name ending in "FromServer"
	 */
	public void setConstants(boolean printLogs, boolean adsEnabled, String appInfoService) {
		BKMLog.setPrintLogs(printLogs);
		mAppInfoService = appInfoService;
	}

	public String getAppInfoService() {
		return mAppInfoService;
	}

	public BKMAppInfo getAppInfo() {
		return (BKMAppInfo) getDataManager().get(mAppInfoService, null);
	}

	public boolean navigate(String layoutId, BKMLayoutManagerOptions layoutManagerOption, String data) {
		return getLayoutManager().navigate(layoutId, layoutManagerOption, data);
	}

	public void navigateGoBack(BKMLayoutManagerGoBackOptions goBackOption) {
		getLayoutManager().goBack(goBackOption);
	}

	/** Opens the URL outside the app, in the browser. */
	public void openExternalUrl(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getContext().startActivity(intent);
	}
}
