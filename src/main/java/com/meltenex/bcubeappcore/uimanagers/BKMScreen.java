package com.meltenex.bcubeappcore.uimanagers;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.meltenex.bcubeappcore.managers.BKMApplicationManager;
import com.meltenex.bcubeappcore.managers.BKMLayoutManagerOptions;

/**
 * A screen (Activity) that shows layouts in its container view, one at a time, keeping the
 * ones it replaced on its back stack. Its content is getResourceId() (none when 0), with a
 * loading view getLoadingId().
 */
public abstract class BKMScreen extends FragmentActivity {

	protected BKMLayout currentLayoutFragment;

	protected abstract int getResourceId();

	protected abstract int getContainerLayoutId();

	protected abstract int getLoadingId();

	public abstract String getScreenId();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getResourceId() != 0) {
			setContentView(getResourceId());
		}
		BKMApplicationManager.getInstance().getLayoutManager().onScreenCreated(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		BKMApplicationManager.getInstance().getLayoutManager().onScreenResumed(this);
	}

	@Override
	protected void onDestroy() {
		BKMApplicationManager.getInstance().getLayoutManager().onScreenDestroyed(this);
		super.onDestroy();
	}

	/**
	 * Shows the layout in the container: on top of the current one (None), or as the only one
	 * (the reset options).
	 */
	public void showLayout(BKMLayout layout, BKMLayoutManagerOptions option) {
		layout.mScreen = this;
		FragmentManager fragmentManager = getSupportFragmentManager();
		boolean stack = option == BKMLayoutManagerOptions.BKMLayoutManagerOptionNone && currentLayoutFragment != null;
		if (!stack) {
			fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
		FragmentTransaction transaction = fragmentManager.beginTransaction().replace(getContainerLayoutId(), layout);
		if (stack) {
			transaction.addToBackStack(layout.getLayoutId());
		}
		transaction.commitAllowingStateLoss();
		fragmentManager.executePendingTransactions();
		currentLayoutFragment = layout;
	}

	protected int getNumberFragmentsInBackStack() {
		return getSupportFragmentManager().getBackStackEntryCount();
	}

	public void showLoading(boolean show) {
		View loading = getLoadingId() == 0 ? null : findViewById(getLoadingId());
		if (loading != null) {
			loading.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	/** Back by one layout; with none stacked, the screen closes. */
	public void goBackSingleLayout() {
		if (getNumberFragmentsInBackStack() > 0) {
			getSupportFragmentManager().popBackStackImmediate();
			currentLayoutFragment = (BKMLayout) getSupportFragmentManager().findFragmentById(getContainerLayoutId());
		} else {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		goBackSingleLayout();
	}
}
