/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is not served: an ad server with
 * nothing to show, so every request ends in "no fill". Only the members the project calls.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    /** Answers a request as the ad server does when it has nothing to show. */
    public static void answerNoFill(AdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
            }
        });
    }
}
