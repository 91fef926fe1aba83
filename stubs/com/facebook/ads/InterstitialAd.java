/*
 * Stand-in for Facebook Audience Network's InterstitialAd, which is not to be had here.
 * No ad network is reachable, so no load ever fills: the ad stays not loaded, and a listener
 * attached to it hears a no-fill error, posted to the main thread as the SDK does. Only a test's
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

    public void loadAd() {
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

    public class InterstitialLoadAdConfigBuilder {

        public InterstitialLoadAdConfigBuilder withAdListener(InterstitialAdListener adListener) {
            listener = adListener;
            return this;
        }
    }
}
