/*
 * Shows one search result: the city name plus an optional province and country line, or an error
 * line in their place. The child views are looked up in onFinishInflate, so the fields stay null
 * until the cell has been inflated from XML. showContent checks each view for null before using
 * it, while showError, hideIcon, applyCellBlackColor and applyCellStyle use them directly.
 */
package es.veldevik.eltiempohoy.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import es.veldevik.eltiempohoy.R;
import es.veldevik.eltiempohoy.beans.ELTLocation;
import es.veldevik.eltiempohoy.bootstrap.Constants;
import es.veldevik.eltiempohoy.helpers.BKMFontFactory;

/**
 * Custom view for show a location cell in the search results list
 */
public class ELTHomeSearchViewCell extends RelativeLayout {
	
	// Private class variables
	private ImageView icon;
	private TextView title;
	private TextView secondTitle;
	private TextView errorTitle;

	/**
	 * Constructor
	 * @param context
	 */
	public ELTHomeSearchViewCell(Context context) {
		super(context);
	}

	public ELTHomeSearchViewCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ELTHomeSearchViewCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 
	 * @param locationName
	 */
	public void showContent(ELTLocation locationName) {

		// Resetting icon and error visibility first returns a cell that showError switched to the
		// error state back to the normal layout.
		if (icon != null)
			icon.setVisibility(View.VISIBLE);

		if (errorTitle != null)
			errorTitle.setVisibility(View.GONE);

		if (title != null) {
			title.setVisibility(View.VISIBLE);
			title.setText(locationName.getCityName());
			applyCellStyle(title);
		}

		if (secondTitle != null) {
			secondTitle.setVisibility(View.VISIBLE);
			String provinceName = locationName.getProvinceAndCountryName();

			// Without a province and country the second line is hidden, so the city name stands
			// alone.
			if (provinceName != null) {
				secondTitle.setText(provinceName);
				applyCellStyle(secondTitle);
			} else
				secondTitle.setVisibility(View.GONE);
		}

	}

	public void showError () {
		icon.setVisibility(View.GONE);
		title.setVisibility(View.GONE);
		secondTitle.setVisibility(View.GONE);
		errorTitle.setVisibility(View.VISIBLE);
	}

	public void hideIcon (boolean hide) {
		if (hide)
			icon.setVisibility(View.GONE);
		else 
			icon.setVisibility(View.VISIBLE);
	}

	/**
	 * 
	 */
	public void applyCellBlackColor(){
		// Only the city line turns black; the second and error lines keep their colors.
		title.setTextColor(Color.BLACK);
	}

	/**
	 * This method apply the three styles
	 */
	private void applyCellStyle(TextView pView){
		// Each call sets the given view to regular, then always sets the second line to light and
		// the error line to semi-bold. showContent calls it for title and then for secondTitle,
		// yet secondTitle still ends light because the second line's assignment runs after the
		// given view's.
		BKMFontFactory pBKMFontFactory = BKMFontFactory.getInstance(getContext());
		pView.setTypeface(pBKMFontFactory.getFont(Constants.MDS_FONT_FIRA_SANS_REGULAR));
		secondTitle.setTypeface(pBKMFontFactory.getFont(Constants.MDS_FONT_FIRA_SANS_LIGHT));
		errorTitle.setTypeface(pBKMFontFactory.getFont(Constants.MDS_FONT_FIRA_SANS_SEMI_BOLD));
	}

	@Override
	protected void onFinishInflate() {
		// The children exist only once inflation has finished, which is why they are looked up
		// here and not in the constructors.
		super.onFinishInflate();
		// Find views
		title = (TextView) findViewById(R.id.tv_title_search_cell);
		secondTitle = (TextView) findViewById(R.id.tv_second_title_search_cell);
		errorTitle = (TextView) findViewById(R.id.tv_error_title_search_cell);
		icon = (ImageView) findViewById(R.id.iv_arrow_icon_menu_search);
	}

}
