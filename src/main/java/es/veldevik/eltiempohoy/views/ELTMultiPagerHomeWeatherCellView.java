/*
 * Builds a centred vertical column of hour text, glyph text, icon image and value text, all white
 * and in one font. showContent shows either the glyph TextView or the ImageView, depending on
 * whether the weather manager recognises the icon code. Subclasses reuse the protected fields to
 * change the hour text.
 */
package es.veldevik.eltiempohoy.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.veldevik.eltiempohoy.beans.ELTWeatherMoment;
import es.veldevik.eltiempohoy.bootstrap.Constants;
import es.veldevik.eltiempohoy.helpers.BKMFontFactory;
import es.veldevik.eltiempohoy.managers.ELTWeatherManager;

/**
 * A page of the hour strip: the hour, the icon and the value of one weather moment. The icon is a
 * weather-font glyph when its code is one, else the drawable of that name.
 */
public class ELTMultiPagerHomeWeatherCellView extends LinearLayout {

	protected final TextView mHour;
	protected final TextView mIcon;
	protected final ImageView mIconImage;
	protected final TextView mNumber;

	public ELTMultiPagerHomeWeatherCellView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		mHour = addText(14);
		mIcon = addText(24);
		mIconImage = new ImageView(context);
		// A 32 dp square, for example 96 px at density 3.
		int iconSize = (int) (32 * getResources().getDisplayMetrics().density);
		addView(mIconImage, new LayoutParams(iconSize, iconSize));
		mNumber = addText(16);
	}

	private TextView addText(int textSize) {
		TextView text = new TextView(getContext());
		text.setTextColor(Color.WHITE);
		text.setTextSize(textSize);
		text.setGravity(Gravity.CENTER);
		// The font factory caches each typeface by path, so all cells share one Typeface instance.
		text.setTypeface(BKMFontFactory.getInstance(getContext()).getFont(Constants.MDS_FONT_FIRA_SANS_REGULAR));
		addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		return text;
	}

	public void showContent(ELTWeatherMoment moment) {
		mHour.setText(moment.mHour);
		mNumber.setText(moment.mNumber);
		ELTWeatherManager weatherManager = ELTWeatherManager.getInstance();
		// A null code takes the image branch but sets no image.
		boolean glyph = moment.mIcon != null && weatherManager.isWeatherIcon(moment.mIcon);
		mIcon.setVisibility(glyph ? VISIBLE : GONE);
		mIconImage.setVisibility(glyph ? GONE : VISIBLE);
		if (glyph) {
			weatherManager.setWeatherIcon(moment.mIcon, 24, mIcon);
		} else if (moment.mIcon != null) {
			// getIdentifier looks up a drawable whose resource name is the code, and gives 0 when
			// no such drawable exists.
			mIconImage.setImageResource(getResources().getIdentifier(moment.mIcon, "drawable", getContext().getPackageName()));
		}
	}
}
