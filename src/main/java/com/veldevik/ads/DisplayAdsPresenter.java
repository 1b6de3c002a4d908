/*
 * Shows a list of display ads one at a time, using Google Mobile Ads publisher banners and
 * interstitials. showAds takes the list, removes any banner still in place and starts the chain.
 * showNextDisplayAd pops the first ad, and each ad's listener moves on to the next one when it
 * closes or fails to load. A delayed runnable destroys a banner after offset milliseconds.
 * Requests carry custom targeting from the ad and, in debug mode, the hashed ANDROID_ID as a test
 * device.
 */
package com.veldevik.ads;

import android.app.Activity;
import android.os.Handler;
import android.provider.Settings;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.veldevik.ads.model.DisplayAd;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

class DisplayAdsPresenter {

    /**
     * Milliseconds before the scheduled banner destroy, set by the constructor and by setOffset.
     */
    private int offset;
    /**
     * Ads still waiting in the current chain; showNextDisplayAd removes from the head, so the list
     * passed to showAds is consumed.
     */
    private List<DisplayAd> displayAds;
    private Activity activity;
    private PublisherAdView publisherAdView;
    private RelativeLayout bannerContainer;
    private PublisherInterstitialAd interstitialAd;
    private boolean debugMode;
    private String deviceId;
    private Handler handler;
    private Runnable runnable;

    public DisplayAdsPresenter(int offset, boolean debugMode) {
        this.displayAds = new ArrayList<>();
        this.offset = offset;
        this.debugMode = debugMode;
        // A Handler created without arguments posts to the constructing thread's looper, so the
        // presenter must be built on a thread that has one, normally the main thread.
        this.handler = new Handler();
        this.runnable = new Runnable() {
            @Override
            public void run() {
                if (publisherAdView != null) {
                    publisherAdView.destroy();
                }
            }
        };
    }

    public void showAds(List<DisplayAd> ads, Activity context) {
        if (ads == null || ads.isEmpty() || context == null) {
            return;
        }

        // Cancelling the pending destroy and destroying the current banner ends the previous
        // chain's banner before the new chain starts.
        handler.removeCallbacks(runnable);
        if (publisherAdView != null) {
            publisherAdView.destroy();
        }

        this.displayAds = ads;
        this.activity = context;
        // buildRequest registers this uppercase MD5 hex of ANDROID_ID as a test device when
        // debugMode is on.
        this.deviceId = 
             md5(Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));

        showNextDisplayAd();
    }

    private void showNextDisplayAd() {
        // An empty list ends the chain. An ad of any other type is not shown and nothing calls
        // back, so it also ends the chain and leaves later ads unshown.
        if (!displayAds.isEmpty()) {
            DisplayAd displayAd  = displayAds.remove(0);
            if (displayAd.getType() == DisplayAd.Type.INTERSTITIAL) {
               showInterstitial(displayAd);
            } else if (displayAd.getType() == DisplayAd.Type.BANNER) {
                showBanner(displayAd);
            }
        }
    }

    private void showBanner(DisplayAd ad) {
        // Without a container from setBannerContainer, the ad is skipped and the chain stops here.
        if (bannerContainer != null) {
            publisherAdView = new PublisherAdView(activity.getApplicationContext());
            publisherAdView.setAdSizes(AdSize.BANNER);
            publisherAdView.setAdUnitId(ad.getPageName());
            bannerContainer.addView(publisherAdView);

            // A banner moves to the next ad only when it is closed or fails to load; a banner that
            // loads stays until the destroy runnable runs.
            publisherAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // This posts a destroy offset ms after loading, in addition to the one posted
                    // when the request was sent.
                    handler.postDelayed(runnable, offset);
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    showNextDisplayAd();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    showNextDisplayAd();
                }

            });
          
            publisherAdView.loadAd(buildRequest(ad));
            handler.postDelayed(runnable, offset);
        }
    }

    private void showInterstitial(DisplayAd ad) {
        interstitialAd = new PublisherInterstitialAd(activity);
        interstitialAd.setAdUnitId(ad.getPageName());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The interstitial is shown as soon as it loads, and closing it moves to the next
                // ad.
                interstitialAd.show();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                showNextDisplayAd();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                showNextDisplayAd();
            }

        });
        
        interstitialAd.loadAd(buildRequest(ad));
    }

    @NonNull
    private PublisherAdRequest buildRequest(DisplayAd ad) {
        return new PublisherAdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                                               .addTestDevice((debugMode) ? deviceId : "")
                                               .addCustomTargeting(ad.getTargetKey(), ad.getTargetValue())
                                               .build();
    }

    private String md5(String s) {
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                digest.update(s.getBytes());
                byte messageDigest[] = digest.digest();
                StringBuilder hexString = new StringBuilder();
                for (byte aMessageDigest : messageDigest) {
                    // Setting bit 8 keeps leading zeros; the two low hex digits are taken
                    hexString.append(Integer.toHexString((0xFF & aMessageDigest) | 0x100).substring(1, 3));
                }
                // The 16 digest bytes give 32 hex characters, upper-cased.
                return hexString.toString().toUpperCase();
            } catch (NoSuchAlgorithmException ignored) {
            }
            
        // Reached only when MD5 is unavailable.
        return null;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setBannerContainer(RelativeLayout bannerContainer) {
        this.bannerContainer = bannerContainer;
    }
}
