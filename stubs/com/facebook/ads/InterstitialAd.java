/*
 * Stand-in for Facebook Audience Network's InterstitialAd, which is not to be had here.
 * A listener reaches the ad only through the config handed to loadAd, as in the SDK. No ad network
 * is reachable, so no load ever fills: an ad not loaded stays so, and its listener hears a no-fill
 * error, posted to the main thread as the SDK does; an ad already loaded stays loaded. Only a test's
 * own call (markLoaded) makes an ad loaded; show() of a loaded ad tells its listener that it is
 * displayed, and dismissing it comes only from a test's call (dismissForTest).
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;
    private boolean loaded;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
    }

    public InterstitialLoadAdConfigBuilder buildLoadAdConfig() {
        return new InterstitialLoadAdConfigBuilder();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        listener = config.listener;
        loadAd();
    }

    public void loadAd() {
        if (loaded) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && !destroyed && !loaded) {
                    listener.onError(InterstitialAd.this, new AdError(AdError.NO_FILL_ERROR_CODE));
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded && !destroyed;
    }

    public boolean show() {
        if (!isAdLoaded()) {
            return false;
        }
        loaded = false;
        if (listener != null) {
            listener.onInterstitialDisplayed(this);
        }
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    /** For tests only: the ad as if the network had filled it. */
    public void markLoaded() {
        loaded = true;
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    /** For tests only: the user closes the displayed ad. */
    public void dismissForTest() {
        if (listener != null) {
            listener.onInterstitialDismissed(this);
        }
    }

    public static class InterstitialLoadAdConfig {
        private InterstitialAdListener listener;
    }

    public class InterstitialLoadAdConfigBuilder {

        private final InterstitialLoadAdConfig config = new InterstitialLoadAdConfig();

        public InterstitialLoadAdConfigBuilder withAdListener(InterstitialAdListener adListener) {
            config.listener = adListener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return config;
        }
    }
}
