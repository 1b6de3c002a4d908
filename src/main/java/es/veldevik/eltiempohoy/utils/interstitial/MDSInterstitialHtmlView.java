/*
 * Shows an interstitial whose content is an HTML string in a WebView. It reuses the base class's
 * close-button wiring and hands each link the page tries to open to the delegate instead of
 * loading it.
 */
package es.veldevik.eltiempohoy.utils.interstitial;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import es.veldevik.eltiempohoy.R;

import java.util.HashMap;

public class MDSInterstitialHtmlView extends MDSInterstitialView {
	
	/*** PRIVATE ***/
	// Properties
	private HashMap<String, String> mInterstitialDatas;
	
	/*** PRIVATE ***/
	// Auxiliary methods
	private void drawContent(HashMap<String, String> params) {
		if (params == null) {
			return;
		}
		
		WebView webView = (WebView) findViewById(R.id.mds_interstitial_webview);
		if (webView == null) {
			return;
		}
		
		webView.setWebViewClient(new WebViewClient() {
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (mInterstitialDelegate != null) {
					mInterstitialDelegate.mdsInterstitialViewNavigateToUrl(MDSInterstitialHtmlView.this, url);
				}
				
				return true;
			}
			
		});
		
		String htmlString = params.get(MDSInterstitialConstants.kMDSInterstitialInterstitialHtmlkey);
		// Null base and history URLs load the markup as a standalone page, read as UTF-8 HTML.
		webView.loadDataWithBaseURL(null, htmlString, "text/html", "UTF-8", null);
	}
	
	/*** OVERRIDEN METHODS ***/
	// MDSInterstitialView methods
	@Override
	public void showContent(HashMap<String, String> params) {
		// The close listener is attached first; drawContent then returns early for null params or
		// a layout without the WebView.
		this.mountViews();
		this.mInterstitialDatas = params;
		this.drawContent(this.mInterstitialDatas);
	}
	
	/*** PUBLIC METHODS ***/
	// Init methods
	public MDSInterstitialHtmlView(Context context) {
		super(context);
	}
	
	public MDSInterstitialHtmlView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MDSInterstitialHtmlView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
