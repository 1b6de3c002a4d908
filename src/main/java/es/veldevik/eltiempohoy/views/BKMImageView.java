/*
 * Loads images from URLs into this ImageView through Picasso, optionally adding CircleTransform, a
 * placeholder shown while loading and an error drawable shown if the load fails. Every method
 * builds the same request chain, adds its optional steps, and targets this view.
 */
package es.veldevik.eltiempohoy.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import es.veldevik.eltiempohoy.utils.CircleTransform;

public class BKMImageView extends ImageView {


    public BKMImageView(Context context) {
        super(context);
    }

    public BKMImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BKMImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Picasso loads asynchronously, and a newer request aimed at this view replaces an earlier
     * one, so a rebound row shows the last URL set.
     */
    public void setImageCircleUrl(Context context, String url){
        Picasso.with(context).load(url).transform(new CircleTransform()).into(this);

    }

    public void setImageUrl(Context context, String url){
        Picasso.with(context).load(url)
                .into(this);
    }

    public void setImageCircleUrl(Context context, String url, int drawable){
        Picasso.with(context).load(url).transform(new CircleTransform()).placeholder(drawable).into(this);
    }

    public void setImageUrl(Context context, String url, int drawable){
        Picasso.with(context).load(url)
                .placeholder(drawable)
                .into(this);
    }

    public void setImageCircleUrl(Context context, String url, int placeholder, int errorDrawable){
        Picasso.with(context).load(url).transform(new CircleTransform()).placeholder(placeholder).error(errorDrawable).into(this);
    }

    public void setImageUrl(Context context, String url, int placeholder, int errorDrawable){
        Picasso.with(context).load(url)
                .placeholder(placeholder)
                .error(errorDrawable)
                .into(this);
    }

}
