/*
 * Shows a swipeable ViewPager of six tutorial images with a row of dot indicators and a close
 * button. layoutInit builds the dots, highlights the first one, attaches the pager adapter and
 * keeps the highlighted dot in step with the selected page. Closing marks the tutorial as viewed.
 * It then either restarts the normal app start, when the layout params are "Reset", or navigates
 * back.
 */
package es.veldevik.eltiempohoy.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.meltenex.bcubeappcore.managers.BKMApplicationManager;
import com.meltenex.bcubeappcore.managers.BKMLayoutManagerGoBackOptions;

import es.veldevik.eltiempohoy.R;
import es.veldevik.eltiempohoy.bootstrap.Bootstrap;
import es.veldevik.eltiempohoy.bootstrap.Constants;
import es.veldevik.eltiempohoy.helpers.ELTTutorialHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ELTTutorialLayout extends ELTLayout {

	/**
	 * The array order is the page order, and its length drives both the adapter page count and the
	 * dot count, so adding an image adds a page and a dot together.
	 */
	private static final int[] mTutorialImages = { R.drawable.c_tutorial_image_1, R.drawable.c_tutorial_image_2, R.drawable.c_tutorial_image_3,
			R.drawable.c_tutorial_image_4, R.drawable.c_tutorial_image_5, R.drawable.c_tutorial_image_6 };

	/**
	 * Built by addDots in image order and indexed by selectDot, so it must exist before any
	 * selectDot call.
	 */
	private List<ImageView> dots;

	/**
	 * Compared case-insensitively with the layout params, so "reset" also triggers the restart.
	 */
	public static final String GoBackOptionReset = "Reset";

    @Override
    protected int getResourceId() {
        return R.layout.elt_tutorial_layout;
    }

    @Override
    public List<String> getAvailableScreen() {
        return Arrays.asList(Constants.MDS_SCREEN_EMPTY);
    }

	@Override
	protected void layoutInit() {
		super.layoutInit();
		// addDots must come before selectDot(0) because selectDot reads the dots list. Dot 0 is
		// highlighted because the pager starts on page 0.
		addDots();
		selectDot(0);

		ViewPager mPager = (ViewPager) getView().findViewById(R.id.elt_tutorial_view_pager);
		ViewPagerAdapter adapter = new ViewPagerAdapter(mTutorialImages);
		mPager.setAdapter(adapter);

		mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {

				// Only page selection matters here; the scroll callbacks are left empty.
				selectDot(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		ImageView mClose = (ImageView) getView().findViewById(R.id.elt_tutorial_close);
		mClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

                // The tutorial is marked as viewed before either exit path runs.
                ELTTutorialHelper.markTutorialViewed(getContext());
                // Layout params "Reset" (any case) start the normal app, while anything else goes
                // back with no extra option.
                if (getLayoutParams().equalsIgnoreCase(GoBackOptionReset)) {
                    Bootstrap.startNormalApp();
                } else {
                    BKMApplicationManager.getInstance().navigateGoBack(BKMLayoutManagerGoBackOptions.BKMLayoutManagerOptionGoBackNone);
                }
			}
		});
	}

	/**
	 * Creates one TutorialCell per image. The cell itself is the page key object, so
	 * isViewFromObject is a plain identity check.
	 */
	private class ViewPagerAdapter extends PagerAdapter {

		private int[] mImages;

		public ViewPagerAdapter(int[] mImages) {
			this.mImages = mImages;
		}

		@Override
		public int getCount() {
			return mImages.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {
			return view == o;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			TutorialCell cell = new TutorialCell(container.getContext());
			cell.setTutorialImage(mImages[position]);
			container.addView(cell, 0);

			// This same cell is later handed to destroyItem as the object to remove.
			return cell;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	private void addDots() {

		// Starting from a new list and clearing the container means repeated calls never duplicate
		// dots.
		dots = new ArrayList<ImageView>();
		LinearLayout mDots = (LinearLayout) getView().findViewById(R.id.elt_tutorial_dots);
		mDots.removeAllViews();

		for (int i = 0; i < mTutorialImages.length; i++) {
			final ImageView dot = new ImageView(getContext());
			dot.setImageResource(R.drawable.c_tutorial_dot_not_selected);
			// Sizes and margins are in pixels, so each dot takes 30x30 plus 10 on every side,
			// 50x50 in total.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(30, 30);
			params.setMargins(10, 10, 10, 10);
			mDots.addView(dot, params);
			dots.add(dot);
		}
	}

	/**
	 * Example: index 2 sets dot 2 to the selected image and dots 0, 1, 3, 4 and 5 to not selected;
	 * an index outside 0 to 5 leaves every dot unselected.
	 */
	private void selectDot(int index) {

		for (int i = 0; i < mTutorialImages.length; i++) {

			int drawable = (i == index) ? R.drawable.c_tutorial_dot_selected : R.drawable.c_tutorial_dot_not_selected;
			dots.get(i).setImageResource(drawable);
		}
	}

	/**
	 * Page view whose three constructors all go through init to inflate the cell content.
	 */
	private class TutorialCell extends RelativeLayout {

		private Context mContext = null;

		/**
		 * Constructor para celdas creadas desde código.
		 * 
		 * @param context
		 */
		public TutorialCell(Context context) {
			super(context);
			init(context);
		}

		/**
		 * Constructor para celdas infladas desde XML.
		 * 
		 * @param context
		 * @param attrs
		 */
		public TutorialCell(Context context, AttributeSet attrs) {
			super(context, attrs);
			init(context);
		}

		/**
		 * Constructor con estilo.
		 * 
		 * @param context
		 * @param attrs
		 * @param defStyle
		 */
		public TutorialCell(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			init(context);
		}

		/**
		 * Inicializaciones comunes para los diferentes constructores
		 * 
		 * @param context
		 */
		private void init(Context context) {

			mContext = context;
			LayoutInflater inflater = LayoutInflater.from(mContext);
			// attachToRoot is true, so the inflated views become children of this cell and
			// setTutorialImage can find the image by id.
			inflater.inflate(R.layout.elt_tutorial_cell, this, true);
		}

		public void setTutorialImage(int imgResId) {
			// Searches the children inflated in init, so it only works after construction.
			ImageView mImage = (ImageView) findViewById(R.id.elt_tutorial_cell_image);
			mImage.setImageResource(imgResId);
		}
	}
}
