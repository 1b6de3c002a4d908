/*
 * Builds a share chooser that offers one explicit ACTION_SEND intent per app accepting plain text,
 * each with text shaped by its package. Mail apps get a subject plus the title and URL, the
 * Twitter app gets a length-capped tweet, and others get an attribution suffix. The static
 * builders take the title, URL and app name read in getIntentToShare.
 */
package es.veldevik.eltiempohoy.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;

import es.veldevik.eltiempohoy.R;

import java.util.ArrayList;
import java.util.List;

public class MDSShare extends BKMShare implements BKMShareInterface {

    /**
     * Characters budgeted for the link whatever its real length, so the length check never
     * measures the URL.
     */
    private static final int TWITTER_URL_LENGTH = 23;

    private static final int MAX_TWEET_SPACE = 140;

    public MDSShare(final Context context) {
        super(context);
    }

    @Override
    public Intent getIntentToShare(final BKMShareObject shareObject) {
        String appname = this.mContext.getResources().getString(R.string.app_name);
        String text = shareObject.getText();
        String url = shareObject.getUrl();
        List<Intent> targetedShareIntents = new ArrayList<Intent>();
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        // Lists every activity that can receive a text/plain ACTION_SEND; if there are none, the
        // chooser below gets an empty initial-intent array.
        List<ResolveInfo> resInfo = this.mContext.getPackageManager().queryIntentActivities(share,
                0);
        if (!resInfo.isEmpty()) {
            for (ResolveInfo info : resInfo) {
                String packageName = info.activityInfo.packageName;
                Intent targetedShare = new Intent(android.content.Intent.ACTION_SEND);
                targetedShare.setType("text/plain");
                targetedShare.setComponent(new ComponentName(packageName, info.activityInfo.name));
                // Matching is by substring, so any package name containing one of these fragments
                // takes the mail branch, with the app name as subject and "title url" as body.
                if (packageName.contains("android.gm") || packageName.contains("android.email")
                        || packageName.contains("android.apps.inbox")) {
                    targetedShare
                            .putExtra(android.content.Intent.EXTRA_SUBJECT, appname);
                    targetedShare.putExtra(android.content.Intent.EXTRA_TEXT,
                            generateMailShareText(text, url));
                } else if (packageName.contains("com.twitter")) {
                    targetedShare.putExtra(android.content.Intent.EXTRA_TEXT,
                            generateTwitterShareText(text, url, appname));
                } else {
                    targetedShare.putExtra(android.content.Intent.EXTRA_TEXT,
                            generateGenericShareText(text, url, appname));
                }
                targetedShare.setPackage(packageName);
                targetedShareIntents.add(targetedShare);
            }
        }
        Intent chooserIntent = new Intent();
        chooserIntent.setAction(android.content.Intent.ACTION_VIEW);
        chooserIntent.setType("text/plain");

        // The chooser wraps a text/plain ACTION_VIEW intent that has no data; the per-app share
        // intents reach the dialog through EXTRA_INITIAL_INTENTS.
        chooserIntent = Intent.createChooser(chooserIntent, this.mContext.getResources()
                .getString(R.string.bkm_dialog_shared_title));
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                targetedShareIntents.toArray(new Parcelable[] {}));
        return chooserIntent;
    }

    private static String generateMailShareText(String title, String url) {
        String r = title + " " + url;
        return r;
    }

    private static String generateTwitterShareText(String title, String url, String appname) {
        String r = "";
        String aux = " | Vía app " + appname + " ";
        int available = MAX_TWEET_SPACE;
        // With an 8-character app name, aux is 20 characters, so only titles over 97 characters
        // are trimmed before composing.
        if ((title.length() + aux.length() + TWITTER_URL_LENGTH) > available) {
            String newTitle = trimTitle(title, aux, url);
            r = composeTweet(newTitle, aux, url);
        } else {
            r = composeTweet(title, aux, url);
        }
        return r;
    }

    private static String trimTitle(String title, String via, String url) {
        // Leaves room for "...": with via at 20 characters this is 140 - (3 + 20 + 23) = 94, so a
        // 120-character title becomes its first 94 characters plus "...". Trimming only runs when
        // the title exceeds 117 minus the via length, so the substring end stays inside the title.
        int finalTitleChar = MAX_TWEET_SPACE - (3 + via.length() + TWITTER_URL_LENGTH);
        // Happens only when via alone reaches 114 characters; the URL then replaces the title,
        // giving url, via, url.
        if (finalTitleChar <= 0)
            return url;
        String fixedTitle = title.substring(0, finalTitleChar) + "...";
        return fixedTitle;
    }

    private static String composeTweet(String title, String via, String url) {
        return title + via + url;
    }

    private static String generateGenericShareText(String title, String url, String appname) {
        String r = "";
        String aux = " | Vía app " + appname;
        r = title + " " + url + aux;
        return r;
    }
}
