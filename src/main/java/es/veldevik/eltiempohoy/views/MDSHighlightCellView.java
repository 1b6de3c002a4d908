/*
 * Inflates the given cell layout into itself and fills its views from a content in showContent, so
 * any layout used here must contain every id read there.
 */
package es.veldevik.eltiempohoy.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import es.veldevik.eltiempohoy.R;
import es.veldevik.eltiempohoy.beans.MDSContent;
import es.veldevik.eltiempohoy.helpers.MDSContentHelper;

/**
 * One highlighted content: its image, type badge, title and highlight line ("Por A · date"),
 * with its author's round picture when it has one.
 */
public class MDSHighlightCellView extends RelativeLayout {

	public MDSHighlightCellView(Context context) {
		// The one-argument constructor uses the highlighted layout.
		this(context, R.layout.elt_highlighted_view_cell);
	}

	/** A cell drawn with a content list cell layout. */
	public MDSHighlightCellView(Context context, int layout) {
		super(context);
		// Attaching to this view makes the layout's root a child of the cell.
		LayoutInflater.from(context).inflate(layout, this, true);
	}

	public void showContent(MDSContent content) {
		((TextView) findViewById(R.id.tv_cell_title_content_list)).setText(content.mContentTitle);
		((TextView) findViewById(R.id.tv_cell_author_content_list)).setText(content.mContentHightLightData);
		((BKMImageView) findViewById(R.id.iv_cell_image_content_list)).setImageUrl(getContext(), content.mContentImageUrl);
		BKMImageView author = findViewById(R.id.iv_cell_image_author_content_list);
		// The author image shows only when there is a URL, and it is drawn as a circle.
		author.setVisibility(content.mContentAuthorImageUrl == null ? GONE : VISIBLE);
		if (content.mContentAuthorImageUrl != null) {
			author.setImageCircleUrl(getContext(), content.mContentAuthorImageUrl);
		}
		ImageView type = findViewById(R.id.iv_cell_image_type_content_list);
		int icon = MDSContentHelper.getContentIdIcon(content.mContentId);
		// An icon of 0 means there is no resource for this content id, so the badge hides.
		type.setVisibility(icon == 0 ? View.GONE : View.VISIBLE);
		if (icon != 0) {
			type.setImageResource(icon);
		}
	}
}
