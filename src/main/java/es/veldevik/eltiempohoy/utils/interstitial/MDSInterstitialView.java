/*
 * Base view for interstitials inflated from the layouts MDSInterstitialHelper chooses. It wires an
 * optional close button and forwards close and link events to a delegate. Subclasses override
 * showContent to draw from a params map and call mountViews themselves.
 */
package es.veldevik.eltiempohoy.utils.interstitial;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import es.veldevik.eltiempohoy.R;

import java.util.HashMap;

/**
 * View for showing an interstitial
 */
public class MDSInterstitialView extends RelativeLayout {
	
	/*** PROTECTED ***/
	// Properties
	protected MDSInterstitialViewDelegate mInterstitialDelegate = null;
	
	/*** PROTECTED ***/
	// View setup
	protected void mountViews() {
		// 1. Get views
		View closeButton = findViewById(R.id.mds_interstitial_close_button);
		
		// 2. Set listeners
		if (closeButton != null) {
			// Runs only when a subclass calls mountViews; without that call the close button has
			// no listener.
			closeButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					if (mInterstitialDelegate != null) {
						mInterstitialDelegate.mdsInterstitialViewClosePressed(MDSInterstitialView.this);
					}
				}
				
			});
		}
	}
	
	/*** PROTECTED ***/
	// Auxiliary methods
	protected void closeInterstitial() {
		// Gives subclasses the same close path as the button; it does nothing without a delegate.
		if (mInterstitialDelegate != null) {
			mInterstitialDelegate.mdsInterstitialViewClosePressed(MDSInterstitialView.this);
		}
	}
	
	/*** PUBLIC METHODS ***/
	// Init methods
	public MDSInterstitialView(Context context) {
		super(context);
	}
	
	public MDSInterstitialView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MDSInterstitialView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	// Setter methods
	public void setInterstitialDelegate(MDSInterstitialViewDelegate delegate) {
		// Listeners read this field when an event occurs, so a delegate set after showContent
		// still receives events, and null turns them off.
		this.mInterstitialDelegate = delegate;
	}
	
	// Public methods
	public void showContent(HashMap<String, String> params) {
		// To be overriden
	}
	
	/*** DELEGATES ***/
	public interface MDSInterstitialViewDelegate {
		public void mdsInterstitialViewClosePressed(MDSInterstitialView view);
		public void mdsInterstitialViewNavigateToUrl(MDSInterstitialView view, String url);
	}
}
