/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is not served: an ad server with
 * nothing to show, so every request ends in "no fill". Only the members the project calls.
 */
package com.google.android.gms.ads.doubleclick;

public final class PublisherAdRequest {
    private PublisherAdRequest() {
    }

    public static final class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public Builder addCustomTargeting(String key, String value) {
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
