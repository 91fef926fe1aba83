/*
 * Stand-in for Google Mobile Ads' InterstitialAd, which is not to be had here.
 * No ad network is reachable, so no load ever fills: the ad stays not loaded, and its listener
 * hears a no-fill failure, posted to the main thread as the SDK does. Only a test's own call
 * (markLoaded) makes an ad loaded; show() of a loaded ad tells its listener that it opened, and
 * closing it comes only from a test's call (closeForTest).
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && !loaded) {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (listener != null) {
            listener.onAdOpened();
        }
    }

    /** For tests only: the ad as if the network had filled it. */
    public void markLoaded() {
        loaded = true;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    /** For tests only: the user closes the opened ad. */
    public void closeForTest() {
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
