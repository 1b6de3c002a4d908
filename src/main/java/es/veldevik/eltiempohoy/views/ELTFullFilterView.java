/*
 * Builds one equal-width ImageView per filter in a horizontal row. The selection is shown only by
 * which icon has its white image; a tap selects that index and passes the filter to the listener.
 */
package es.veldevik.eltiempohoy.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import es.veldevik.eltiempohoy.beans.ELTFilterWeather;

/**
 * The filters of a forecast day (temperature, rain, wind, ...), one icon each: the selected one
 * shows its white icon, the others their black one. Tapping one selects it.
 */
public class ELTFullFilterView extends LinearLayout {

	public interface ELTFullFilterViewInterface {
		void notifyFilterSelected(ELTFilterWeather filter);
	}

	private ArrayList<ELTFilterWeather> mFilters = new ArrayList<ELTFilterWeather>();
	private ELTFullFilterViewInterface mListener;

	public ELTFullFilterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setFilters(ArrayList<ELTFilterWeather> filters) {
		mFilters = filters;
		removeAllViews();
		for (int i = 0; i < filters.size(); i++) {
			// Copied to a final local so that each click listener captures its own index.
			final int index = i;
			ImageView icon = new ImageView(getContext());
			icon.setContentDescription(filters.get(i).mFilterName);
			icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					select(index);
					if (mListener != null) {
						mListener.notifyFilterSelected(mFilters.get(index));
					}
				}
			});
			// Zero width with weight 1 splits the row equally; the height is 40 dp, for example
			// 120 px at density 3.
			addView(icon, new LayoutParams(0, (int) (40 * getResources().getDisplayMetrics().density), 1));
		}
		// -1 matches no index, so every icon starts black until setSelectedFirtFilter or a tap.
		select(-1);
	}

	/**
	 * Reads mFilters by child position, so the children and filters must keep the same order and
	 * count, as setFilters builds them.
	 */
	private void select(int selected) {
		for (int i = 0; i < getChildCount(); i++) {
			ELTFilterWeather filter = mFilters.get(i);
			((ImageView) getChildAt(i)).setImageResource(i == selected ? filter.mFilterWhiteIcon : filter.mFilterBlackIcon);
		}
	}

	public void setSelectedFirtFilter() {
		select(0);
	}

	public void setOnNotifyFilterSelected(ELTFullFilterViewInterface listener) {
		mListener = listener;
	}
}
