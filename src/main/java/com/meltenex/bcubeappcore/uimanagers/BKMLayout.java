package com.meltenex.bcubeappcore.uimanagers;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A layout (Fragment) shown in a BKMScreen. Each time its view is created it applies its styles,
 * runs layoutInit, then showContent with its params; showContent by default loads with
 * asyncLoad on a worker thread and then draws with drawLayout on the UI thread.
 */
public abstract class BKMLayout extends Fragment {

	private static final ExecutorService sLoader = Executors.newCachedThreadPool();

	protected BKMScreen mScreen;
	private String mLayoutId;
	private String mLayoutParams;

	protected abstract int getResourceId();

	protected abstract void layoutInit();

	protected abstract void applyStyles(View layoutView);

	protected abstract Object asyncLoad(String layoutParams);

	protected abstract void drawLayout(View layoutView, String layoutParams, Object result);

	/** The ids of the screens this layout can be shown in. */
	public List<String> getAvailableScreen() {
		return Collections.emptyList();
	}

	public String getLayoutId() {
		return mLayoutId;
	}

	public void setLayoutId(String layoutId) {
		mLayoutId = layoutId;
	}

	public String getLayoutParams() {
		return mLayoutParams;
	}

	public void setLayoutParams(String layoutParams) {
		mLayoutParams = layoutParams;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof BKMScreen) {
			mScreen = (BKMScreen) context;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(getResourceId(), container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		applyStyles(view);
		layoutInit();
		showContent(getLayoutParams());
	}

	public void showContent(final String layoutParams) {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		sLoader.execute(new Runnable() {
			public void run() {
				final Object result = asyncLoad(layoutParams);
				mainHandler.post(new Runnable() {
					public void run() {
						if (isAdded()) {
							drawLayout(getView(), layoutParams, result);
						}
					}
				});
			}
		});
	}
}
