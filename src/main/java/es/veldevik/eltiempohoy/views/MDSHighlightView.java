package es.veldevik.eltiempohoy.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import es.veldevik.eltiempohoy.adapters.MDSHighlightCircularPagerAdapter;
import es.veldevik.eltiempohoy.beans.ELTAppInfo;
import es.veldevik.eltiempohoy.beans.MDSContent;
import es.veldevik.eltiempohoy.beans.MDSContentPage;
import es.veldevik.eltiempohoy.bootstrap.ApplicationManager;
import es.veldevik.eltiempohoy.bootstrap.Constants;

/**
 * The carousel of highlighted contents under the home weather. It goes round: its pages are the
 * highlights with the last one before and the first one after, and it moves on by itself every
 * "timeToChangeAppHighlight" seconds of the app info.
 */
public class MDSHighlightView extends FrameLayout {

	private final ViewPager mPager;
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private final Runnable mAdvance = new Runnable() {
		public void run() {
			mPager.setCurrentItem(mPager.getCurrentItem() + 1, true);
			scheduleAdvance();
		}
	};
	// Each showContent counts; an older load that ends later is dropped.
	private int mLoads;

	public MDSHighlightView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPager = new ViewPager(context);
		mPager.setId(generateViewId());
		addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void showContent() {
		final int load = ++mLoads;
		mMainHandler.removeCallbacks(mAdvance);
		new Thread(new Runnable() {
			public void run() {
				final MDSContentPage page = (MDSContentPage) ApplicationManager.getInstance().getDataManager().get(Constants.MDS_SERVICE_HIGHLIGHTS, null);
				mMainHandler.post(new Runnable() {
					public void run() {
						if (load == mLoads) {
							show(page);
						}
					}
				});
			}
		}).start();
	}

	private void show(MDSContentPage page) {
		if (page == null || page.mItems == null || page.mItems.isEmpty()) {
			setVisibility(GONE);
			return;
		}
		setVisibility(VISIBLE);
		MDSContentPage circular = new MDSContentPage();
		circular.mItems = new ArrayList<MDSContent>();
		circular.mItems.add(page.mItems.get(page.mItems.size() - 1));
		circular.mItems.addAll(page.mItems);
		circular.mItems.add(page.mItems.get(0));
		mPager.setAdapter(new MDSHighlightCircularPagerAdapter(mPager, circular));
		mPager.setCurrentItem(1, false);
		scheduleAdvance();
	}

	private void scheduleAdvance() {
		ELTAppInfo appInfo = (ELTAppInfo) ApplicationManager.getInstance().getAppInfo();
		try {
			mMainHandler.postDelayed(mAdvance, Integer.parseInt(appInfo.mTimeHighlightHome) * 1000L);
		} catch (Exception noPeriod) {
			// Without a period the carousel only moves when swiped.
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		mMainHandler.removeCallbacks(mAdvance);
		super.onDetachedFromWindow();
	}
}
