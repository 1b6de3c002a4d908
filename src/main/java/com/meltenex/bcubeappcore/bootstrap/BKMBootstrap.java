package com.meltenex.bcubeappcore.bootstrap;

import android.os.Handler;
import android.os.Looper;

import com.meltenex.bcubeappcore.managers.BKMApplicationManager;
import com.meltenex.bcubeappcore.managers.BKMLayoutManagerOptions;
import com.meltenex.bcubeappcore.uimanagers.BKMScreen;

/**
 * The boot: onBootStart, onLoadAgents, the splash layout, loadApplicationConfiguration on a
 * worker thread (by default it downloads the app info), then onBootFinish on the UI thread.
 */
public abstract class BKMBootstrap {

	/** Boots the app from its main screen. */
	public void start(BKMScreen mainScreen) {
		final BKMApplicationManager applicationManager = BKMApplicationManager.getInstance();
		applicationManager.setMainScreen(mainScreen);
		onBootStart();
		onLoadAgents();
		applicationManager.navigate(BKMConstants.BKM_SPLASH_LAYOUT, BKMLayoutManagerOptions.BKMLayoutManagerOptionResetLayoutStack, null);
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				loadApplicationConfiguration();
				mainHandler.post(new Runnable() {
					public void run() {
						onBootFinish();
					}
				});
			}
		}, "BKMBootstrap").start();
	}

	public abstract boolean onBootStart();

	public void onLoadAgents() {
	}

	protected void loadApplicationConfiguration() {
		BKMApplicationManager applicationManager = BKMApplicationManager.getInstance();
		applicationManager.getDataManager().get(applicationManager.getAppInfoService() + "FromServer", null);
	}

	public void onBootFinish() {
	}

	public abstract void registerDevice();
}
