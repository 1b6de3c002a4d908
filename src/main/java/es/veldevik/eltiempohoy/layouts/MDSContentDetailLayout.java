package es.veldevik.eltiempohoy.layouts;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltenex.bcubeappcore.managers.BKMApplicationManager;
import com.meltenex.bcubeappcore.managers.BKMDataManager;
import com.meltenex.bcubeappcore.managers.BKMLayoutManagerGoBackOptions;
import com.samskivert.mustache.Mustache;
import com.samskivert.mustache.Template;

import es.veldevik.eltiempohoy.R;
import es.veldevik.eltiempohoy.beans.MDSContent;
import es.veldevik.eltiempohoy.bootstrap.ApplicationManager;
import es.veldevik.eltiempohoy.bootstrap.Constants;
import es.veldevik.eltiempohoy.utils.BKMGsonUtils;
import es.veldevik.eltiempohoy.utils.BKMResourceUtils;
import es.veldevik.eltiempohoy.utils.BKMShareObject;
import es.veldevik.eltiempohoy.views.MDSAudioPlayerView;
import es.veldevik.tracking.TrackerManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class MDSContentDetailLayout extends ELTLayout {

	/**
	 * Found in layoutInit and used by mountWebView, so layoutInit must run before drawLayout.
	 */
	private WebView mWebView;
	/**
	 * Once set, asyncLoad returns at once, so the content is fetched only until a non-null result
	 * is stored.
	 */
	private MDSContent mContent;

    private MDSAudioPlayerView mAudioPlayerView;

    @Override
    protected int getResourceId() {
        return R.layout.elt_content_detail_layout;
    }

    @Override
    public List<String> getAvailableScreen() {

        return Arrays.asList(Constants.ELT_SCREEN_MENU);
    }

	protected void mountWebView() {

		initWebView();
		String webViewTemplate = null;
		try {
			// If reading the template fails, the exception is printed and no HTML is loaded, but
			// the tracking below still runs.
			webViewTemplate = BKMResourceUtils.getResourceFromFileName(getContext(), "html_resources/template_elt.mustache");
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (webViewTemplate != null) {

			Mustache.Compiler compiler = Mustache.compiler();
			// With escaping off, values are inserted as raw HTML, so content markup renders
			// instead of showing as escaped text.
			compiler = compiler.escapeHTML(false);

			Template tmpl = compiler.compile(webViewTemplate);
			// Template tags are resolved against the content's mContentHtmlTemplate object.
			String htmlString = tmpl.execute(mContent.mContentHtmlTemplate);

			// The base URL is the bundled html_resources asset folder, so relative references in
			// the template resolve to app assets.
			mWebView.loadDataWithBaseURL("file:///android_asset/html_resources/", htmlString, "text/html", "UTF-8", null);
		}

		// Tracking del contenido en el que entra el usuario (título y enlace).
		HashMap<String, String> params = new HashMap<String, String>() {

			{
				put("__bk_t", mContent.mContentTitle);
				put("__bk_l", mContent.mContentLinkUrl);
			}
		};

		TrackerManager.sharedInstance().trackAction(params);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {

		// A transparent background lets the layout behind show through the page.
		mWebView.setBackgroundColor(Color.TRANSPARENT);
		mWebView.setVisibility(View.VISIBLE);
		mWebView.setLongClickable(false);
		WebSettings webSettings = mWebView.getSettings();
		// JavaScript is enabled so that scripts in the template can run.
		webSettings.setJavaScriptEnabled(true);
		// Tratamos las llamadas de la webview con un webviewclient custom.
		WebViewClient customWebViewClient = new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {

				// Turns off the loading indicator that drawLayout turned on.
				mScreen.showLoading(false);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Every path returns true, so the WebView never loads a pressed URL itself.
				if (url != null) {

					Uri uri = Uri.parse(url);
					if (uri.getScheme().equalsIgnoreCase("bkm")) {

						if (uri.getHost().equalsIgnoreCase("audioplayer")) {
							// A direct audio URL is preferred; without one the player is given the
							// content id.
							if (mContent != null && mContent.mContentAudioUrl != null) {
                                mAudioPlayerView.setUrl(mContent.mContentAudioUrl, mScreen);
							} else {
                                mAudioPlayerView.setContentId(mContent.mContentId, mScreen);
							}

							return true;
						} else if (uri.getHost().equalsIgnoreCase("share")) {
							// Shares the title with the short link, then records a share action
							// with the title and main section name.
							BKMShareObject shareObject = new BKMShareObject(mContent.mContentTitle, mContent.mContentShortLinkUrl);
							((ApplicationManager) ApplicationManager.getInstance()).share(shareObject);

							HashMap<String, String> params = new HashMap<String, String>() {
								{
									put("Action", "share");
									put("Title", mContent.mContentTitle);
									put("Category", mContent.mContentMainSectionName);
								}
							};

							TrackerManager.sharedInstance().trackAction(params);
							return true;
						}
					}
					((ApplicationManager) BKMApplicationManager.getInstance()).navigate(url);
				}
				return true;
			}
		};

		mWebView.setWebViewClient(customWebViewClient);
		mWebView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Consumimos el long click para que no se pueda seleccionar el texto.
				return true;
			}
		});
	}

	@Override
	protected void layoutInit() {
		// Ads come first, using this layout's id and params for the menu lookup.
		showAds(getLayoutId(), getLayoutParams());
		mWebView = (WebView) getView().findViewById(R.id.elt_content_detail_view_webview);
        mAudioPlayerView = (MDSAudioPlayerView) getView().findViewById(R.id.mds_content_detail_audioplayer);

		// The whole header acts as the back button.
		final RelativeLayout back = (RelativeLayout) getView().findViewById(R.id.elt_content_detail_header);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ApplicationManager.getInstance().navigateGoBack(BKMLayoutManagerGoBackOptions.BKMLayoutManagerOptionGoBackNone);
			}
		});
	}

	@Override
	protected Object asyncLoad(String paramsString) {

		if (mContent != null) {
			return null;
		}

		String contentId = null;
		String layoutTitle = null;

		if (paramsString != null) {

			// When a params string is given it is parsed to a map, and the content id and layout
			// title are taken from it if present; otherwise they stay null.
			HashMap<String, String> params = BKMGsonUtils.fromStringToHashMap(paramsString);
			contentId = (params != null && params.containsKey(Constants.MDS_PARAMS_SERVICES_CONTENT_ID)) ? params.get(Constants.MDS_PARAMS_SERVICES_CONTENT_ID) : null;
			layoutTitle = (params != null && params.containsKey(Constants.MDS_PARAMS_SERVICES_LAYOUT_TITLE)) ? params.get(Constants.MDS_PARAMS_SERVICES_LAYOUT_TITLE) : null;
		}

		BKMDataManager dataManager = ApplicationManager.getInstance().getDataManager();
		HashMap<String, String> serviceParams = new HashMap<String, String>();
		// All three values go to the content detail service, null ones included, since HashMap
		// accepts null values.
		serviceParams.put(Constants.MDS_PARAMS_SERVICES_LAYOUTDATA, paramsString);
		serviceParams.put(Constants.MDS_PARAMS_SERVICES_CONTENT_ID, contentId);
		serviceParams.put(Constants.MDS_PARAMS_SERVICES_LAYOUT_TITLE, layoutTitle);
		// The result is kept in the field rather than returned, and drawLayout reads mContent.
		mContent = (MDSContent) dataManager.get(Constants.MDS_SERVICE_CONTENT_DETAIL, serviceParams);
		return null;
	}

	@Override
	protected void drawLayout(View layoutView, String paramsString, Object result) {
		super.drawLayout(layoutView, paramsString, result);

		// Turned on before the page loads and turned off by onPageFinished or onDestroy.
		mScreen.showLoading(true);
		TextView title = (TextView) layoutView.findViewById(R.id.elt_content_detail_title);
		// The title is set only when the view exists and the content has a layout title.
		if (mContent != null && title != null && mContent.mContentLayoutTitle != null) {

			title.setText(mContent.mContentLayoutTitle);
		}

		// Configuramos el webView del layout
		mountWebView();
	}

	@Override
	protected void applyStyles(View layoutView) {

	}

	@Override
	public void onDestroy() {

		// Stops the indicator from staying on if the layout goes away before the page finishes.
		if (mScreen != null) {
			mScreen.showLoading(false);
		}

		super.onDestroy();
	}
}
