/*
 * Builds ACTION_VIEW intents that open the Twitter and Facebook web share pages, alongside the
 * chooser-based sharing inherited from MDSShare.
 */
package es.veldevik.eltiempohoy.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import es.veldevik.eltiempohoy.R;

public class ELTShare extends MDSShare implements BKMShareInterface {

	public ELTShare(Context context) {
		super(context);
	}

	public Intent getIntentTwitterState(String message, String url) {
		// The message and URL are joined with a space and fill the string resource's format
		// placeholder; the Facebook method below does the same with the u parameter.
		Uri tweetUri = Uri.parse(String.format("https://twitter.com/intent/tweet?text=%s",
				String.format(this.mContext
						.getString(R.string.elt_home_weather_footer_twitter_share),
						message + " " + url)));
		return new Intent(Intent.ACTION_VIEW, tweetUri);
	}

	public Intent getIntentFacebookState(String message, String url) {
		Uri tweetUri = Uri
				.parse("https://www.facebook.com/sharer/sharer.php?u="
						+ String.format(
								this.mContext
										.getString(R.string.elt_home_weather_footer_facebook_share),
								message + " " + url));
		return new Intent(Intent.ACTION_VIEW, tweetUri);
	}

}
