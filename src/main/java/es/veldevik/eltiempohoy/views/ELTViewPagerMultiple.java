package es.veldevik.eltiempohoy.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that shows its neighbour pages beside the current one, which its owner scales up.
 */
public class ELTViewPagerMultiple extends ViewPager {

	// The current page takes a third of the width; the two beside it show whole.
	private static final int PAGES_SHOWN = 3;

	public ELTViewPagerMultiple(Context context) {
		super(context);
		init();
	}

	public ELTViewPagerMultiple(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setClipToPadding(false);
		setOffscreenPageLimit(PAGES_SHOWN);
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		int side = width / PAGES_SHOWN;
		setPadding(side, 0, side, 0);
		super.onSizeChanged(width, height, oldWidth, oldHeight);
	}

	/** ViewPager counts page positions from the padded edge: the transformer gets them from the centre. */
	@Override
	public void setPageTransformer(boolean reverseDrawingOrder, final PageTransformer transformer) {
		super.setPageTransformer(reverseDrawingOrder, new PageTransformer() {
			@Override
			public void transformPage(View page, float position) {
				transformer.transformPage(page, position - (float) getPaddingLeft() / (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()));
			}
		});
	}

	/** Whether pages away from the centre are drawn smaller. */
	public boolean getScaleAnimation() {
		return true;
	}
}
