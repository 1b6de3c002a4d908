/*
 * Lays out the place name, stretched by weight, beside a fixed "Noticias de la zona" link in a
 * horizontal bar. showContent stores the geoname id and name that the link hands to its click
 * callback.
 */
package es.veldevik.eltiempohoy.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.veldevik.eltiempohoy.R;
import es.veldevik.eltiempohoy.bootstrap.Constants;
import es.veldevik.eltiempohoy.helpers.BKMFontFactory;

/**
 * The bar under the header: the place being shown and a link to its news.
 */
public class ELTSubHeaderView extends LinearLayout {

	public interface OnClickInfoRelated {
		void onClick(String geonameId, String geonameName);
	}

	private final TextView mName;
	private OnClickInfoRelated mOnClickInfoRelated;
	private String mGeonameId;
	private String mGeonameName;

	public ELTSubHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(getResources().getColor(R.color.elt_background_sub_header));
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		// Vertical padding is half the horizontal: 12 dp at the sides, 6 dp at the top and bottom.
		setPadding(padding, padding / 2, padding, padding / 2);
		mName = new TextView(context);
		mName.setTextColor(Color.WHITE);
		mName.setTextSize(16);
		mName.setTypeface(BKMFontFactory.getInstance(context).getFont(Constants.MDS_FONT_FIRA_SANS_MEDIUM));
		// Zero width with weight 1 lets the name take all the space the link leaves.
		addView(mName, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		TextView news = new TextView(context);
		news.setText("Noticias de la zona");
		news.setTextColor(getResources().getColor(R.color.elt_text_highlight_title));
		news.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mOnClickInfoRelated != null) {
					// Passes the values from the last showContent call, or nulls if it was never
					// called.
					mOnClickInfoRelated.onClick(mGeonameId, mGeonameName);
				}
			}
		});
		addView(news);
	}

	public void setOnClickInfoRelated(OnClickInfoRelated onClickInfoRelated) {
		mOnClickInfoRelated = onClickInfoRelated;
	}

	public void showContent(String geonameId, String geonameName) {
		// Stored so the link's listener reads the place being shown at the moment of the tap.
		mGeonameId = geonameId;
		mGeonameName = geonameName;
		mName.setText(geonameName);
	}
}
