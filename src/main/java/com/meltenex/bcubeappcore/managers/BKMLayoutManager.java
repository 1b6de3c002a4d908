package com.meltenex.bcubeappcore.managers;

import android.content.Context;
import android.content.Intent;

import com.meltenex.bcubeappcore.bkmlog.BKMLog;
import com.meltenex.bcubeappcore.uimanagers.BKMLayout;
import com.meltenex.bcubeappcore.uimanagers.BKMScreen;

import java.util.HashMap;
import java.util.List;

/**
 * Shows layouts: a layout id gives its registered layout class, and the layout names the screens
 * it can live in. When the current screen is one of them the layout goes into it; otherwise the
 * first of them is started, and it shows the layout once created.
 */
public class BKMLayoutManager {

	private static final String EXTRA_PENDING_LAYOUT = "BKMLayoutManager.pendingLayout";

	private BKMScreen mCurrentScreen;
	// The layouts of the screens started and not created yet, by the key their intent carries.
	private final HashMap<Integer, BKMLayout> mPendingLayouts = new HashMap<Integer, BKMLayout>();
	private int mPendingKeys;

	public boolean navigate(String layoutId, BKMLayoutManagerOptions option, String data) {
		BKMAgentManager agents = BKMApplicationManager.getInstance().getAgentManager();
		String layoutClass = agents.get(BKMAgentManager.BKM_AGENT_CATEGORY_LAYOUT, layoutId);
		if (layoutClass == null) {
			BKMLog.logE("No layout " + layoutId);
			return false;
		}
		BKMLayout layout;
		try {
			layout = (BKMLayout) Class.forName(layoutClass).newInstance();
		} catch (Exception e) {
			BKMLog.logE("Layout " + layoutId + " not created: " + e);
			return false;
		}
		layout.setLayoutId(layoutId);
		// A layout always has params; a navigation without data gives it an empty string.
		layout.setLayoutParams(data == null ? "" : data);

		List<String> screens = layout.getAvailableScreen();
		if (screens.isEmpty()) {
			return false;
		}
		if (mCurrentScreen != null && !mCurrentScreen.isFinishing() && screens.contains(mCurrentScreen.getScreenId())
				&& option != BKMLayoutManagerOptions.BKMLayoutManagerOptionResetScreenStack) {
			mCurrentScreen.showLayout(layout, option);
			return true;
		}
		String screenClass = agents.get(BKMAgentManager.BKM_AGENT_CATEGORY_SCREEN, screens.get(0));
		if (screenClass == null) {
			return false;
		}
		Context context = mCurrentScreen != null ? mCurrentScreen : BKMApplicationManager.getInstance().getContext();
		Intent intent = new Intent();
		intent.setClassName(context, screenClass);
		if (option == BKMLayoutManagerOptions.BKMLayoutManagerOptionResetScreenStack) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		} else if (mCurrentScreen == null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		intent.putExtra(EXTRA_PENDING_LAYOUT, ++mPendingKeys);
		mPendingLayouts.put(mPendingKeys, layout);
		context.startActivity(intent);
		return true;
	}

	public void goBack(BKMLayoutManagerGoBackOptions option) {
		if (mCurrentScreen == null) {
			return;
		}
		if (option == BKMLayoutManagerGoBackOptions.BKMLayoutManagerOptionGoBackSingleLayout) {
			mCurrentScreen.goBackSingleLayout();
		} else {
			mCurrentScreen.onBackPressed();
		}
	}

	/** A screen was created: it shows the layout that started it. */
	public void onScreenCreated(BKMScreen screen) {
		mCurrentScreen = screen;
		BKMLayout layout = mPendingLayouts.remove(screen.getIntent().getIntExtra(EXTRA_PENDING_LAYOUT, 0));
		if (layout != null) {
			screen.showLayout(layout, BKMLayoutManagerOptions.BKMLayoutManagerOptionResetLayoutStack);
		}
	}

	public void onScreenResumed(BKMScreen screen) {
		mCurrentScreen = screen;
	}

	public void onScreenDestroyed(BKMScreen screen) {
		if (mCurrentScreen == screen) {
			mCurrentScreen = null;
		}
	}
}
