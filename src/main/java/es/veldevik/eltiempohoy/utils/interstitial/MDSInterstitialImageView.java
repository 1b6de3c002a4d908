/*
 * Shows an image interstitial. mountViews adds a click handler that sends the link to the
 * delegate, and drawContent loads the image URL into the layout's image view. Both read the same
 * params map, which showContent stores between the two calls.
 */
package es.veldevik.eltiempohoy.utils.interstitial;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.meltenex.bcubeappcore.bkmimage.BKMUIImageView;

import es.veldevik.eltiempohoy.R;

import java.util.HashMap;

public class MDSInterstitialImageView extends MDSInterstitialView {
	
	/*** PRIVATE ***/
	// Properties
	private HashMap<String, String> mInterstitialDatas;
	
	/*** OVERRIDEN METHODS ***/
	// MDSInterstitialView methods
	@Override
	protected void mountViews() {
		super.mountViews();
		
		BKMUIImageView imageView = (BKMUIImageView) findViewById(R.id.mds_interstitial_image);
		// The handler reads mInterstitialDatas at click time, so it sees the params stored after
		// mountViews returns; it does nothing until both the delegate and the data are set.
		imageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if ((mInterstitialDelegate != null) && (mInterstitialDatas != null)) {
					// If the link key is missing, the delegate receives a null URL.
					String url = mInterstitialDatas.get(MDSInterstitialConstants.kMDSInterstitialInterstitialImageLinkkey);
					mInterstitialDelegate.mdsInterstitialViewNavigateToUrl(MDSInterstitialImageView.this, url);
				}
			}

		});
	}
	
	// Auxiliary methods
	private void drawContent(HashMap<String, String> params) {
		if (params == null) {
			return;
		}
		
		String urlString = null;
		
		// A missing image key leaves urlString null, and setImageUrl then receives null.
		String url = params.get(MDSInterstitialConstants.kMDSInterstitialInterstitialImageUrlkey);
		if (url != null) {
			urlString = url;
		}
		
		BKMUIImageView imageView = (BKMUIImageView) findViewById(R.id.mds_interstitial_image);
		imageView.setImageUrl(this.getContext(), urlString);
	}
	
	/*** OVERRIDEN METHODS ***/
	// MDSInterstitialView methods
	@Override
	public void showContent(HashMap<String, String> params) {
		this.mountViews();
		this.mInterstitialDatas = params;
		this.drawContent(this.mInterstitialDatas);
	}
	
	/*** PUBLIC METHODS ***/
	// Init methods
	public MDSInterstitialImageView(Context context) {
		super(context);
	}
	
	public MDSInterstitialImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MDSInterstitialImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
