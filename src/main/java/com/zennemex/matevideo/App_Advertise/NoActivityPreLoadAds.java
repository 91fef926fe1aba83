/*
 * Shows whichever full-screen interstitial ad is ready, from the Facebook Audience Network or
 * Google AdMob, using the two ad objects kept in static fields of Splash_Act_Data that both
 * methods read and replace. One method tries the Facebook ad first and the other tries AdMob
 * first. Each attaches a listener that forwards the network's callbacks to the caller's
 * OnIntertistialAdsListner, and can turn to the other network when its ad is ready. After an ad
 * closes, that network's ad is loaded again. When neither is ready, a new Facebook ad is loaded so
 * a later call can find one. Any exception, such as a static ad field still being null, is
 * reported as onAllEmpty.
 */
package com.zennemex.matevideo.App_Advertise;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.zennemex.matevideo.R;
import com.zennemex.matevideo.Splash_Act_Data;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

/**
 * Shows the pre-loaded interstitial ads, falling back from one ad network to the other.
 */

public class NoActivityPreLoadAds {

    /**
     * Both networks' callbacks are mapped onto these. onAdsLoaded is also sent when an ad is
     * displayed or opened, not only when it loads. onAdsFailedToLoad carries the AdMob error code.
     * onAllEmpty means neither ad was ready or an exception ended the call.
     */
    public interface OnIntertistialAdsListner {
        void onAdsLoaded();

        void onAdsDismissed();

        void onAdsFailedToLoad(int errorCode);

        void onAdClicked();

        void onLoggingImpression();

        void onAllEmpty();
    }


    /**
     * Facebook first: shows the loaded Facebook ad and falls back to a loaded AdMob ad when
     * Facebook reports an error. If neither is ready, it reports onAllEmpty and starts a fresh
     * Facebook load. The method returns at once, and results arrive later through onAdsListner.
     */
    public void FBFBShowIntertistialAds(final Activity activity, final OnIntertistialAdsListner onAdsListner) {

        try {

            if (Splash_Act_Data.FBinterstitialAd.isAdLoaded()) {
                // The listener reaches the already-loaded ad through the load config passed to
                // loadAd, and show follows right away. The ad object is the shared static one, so
                // this listener stays on it until the ad is destroyed after dismissal.
                Splash_Act_Data.FBinterstitialAd.loadAd(Splash_Act_Data.FBinterstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Display, not only loading, is reported as onAdsLoaded.
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        onAdsListner.onAdsDismissed();
                        // Reload the ad after it has been dismissed
                        if (Splash_Act_Data.FBinterstitialAd != null) {
                            // The shown Facebook ad is destroyed and replaced by a new instance
                            // for the placement in R.string.fb_app_Interstitial. The new one is
                            // loaded without a listener config; the next show call attaches one.
                            Splash_Act_Data.FBinterstitialAd.destroy();
                        }
                        Splash_Act_Data.FBinterstitialAd = new InterstitialAd(activity, activity.getString(R.string.fb_app_Interstitial));
                        Splash_Act_Data.FBinterstitialAd.loadAd();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // The caller hears onAdsDismissed first, then the AdMob ad is shown if it
                        // is loaded. If not, this call reports nothing more and the Facebook ad is
                        // not rebuilt.
                        onAdsListner.onAdsDismissed();

                        if (Splash_Act_Data.ADMOBInterstitialAd.isLoaded()) {

                            Splash_Act_Data.ADMOBInterstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdLoaded() {

                                    onAdsListner.onAdsLoaded();
                                }

                                @Override
                                public void onAdFailedToLoad(int i) {
                                    onAdsListner.onAdsFailedToLoad(i);
                                }

                                @Override
                                public void onAdOpened() {
                                    // In this fallback, opening the AdMob ad is reported as
                                    // onAdsLoaded. The listener in the AdMob-only branch below
                                    // leaves onAdOpened empty.
                                    onAdsListner.onAdsLoaded();
                                }

                                @Override
                                public void onAdClicked() {
                                    onAdsListner.onAdClicked();
                                }

                                @Override
                                public void onAdLeftApplication() {
                                }

                                @Override
                                public void onAdClosed() {
                                    onAdsListner.onAdsDismissed();
                                    // Reloads the same static AdMob ad with a new request so a
                                    // later call can find isLoaded true. This listener stays
                                    // attached, so the reload's onAdLoaded or onAdFailedToLoad
                                    // also reaches this caller until the next call sets its own
                                    // listener.
                                    Splash_Act_Data.ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());
                                }

                                @Override
                                public void onAdImpression() {
                                    super.onAdImpression();
                                    onAdsListner.onLoggingImpression();
                                }
                            });
                            Splash_Act_Data.ADMOBInterstitialAd.show();
                        }

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        onAdsListner.onAdClicked();

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        onAdsListner.onLoggingImpression();

                    }
                }).build());
                Splash_Act_Data.FBinterstitialAd.show();
            } else {
                // The Facebook ad is not loaded, so only a loaded AdMob ad can be shown; Facebook
                // is not retried in this branch.
                if (Splash_Act_Data.ADMOBInterstitialAd.isLoaded()) {

                    Splash_Act_Data.ADMOBInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            onAdsListner.onAdsLoaded();

                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            onAdsListner.onAdsFailedToLoad(i);

                        }

                        @Override
                        public void onAdOpened() {
                        }

                        @Override
                        public void onAdClicked() {
                            onAdsListner.onAdClicked();
                        }

                        @Override
                        public void onAdLeftApplication() {
                        }

                        @Override
                        public void onAdClosed() {
                            onAdsListner.onAdsDismissed();
                            Splash_Act_Data.ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());
                        }

                        @Override
                        public void onAdImpression() {
                            super.onAdImpression();
                            onAdsListner.onLoggingImpression();
                        }
                    });
                    Splash_Act_Data.ADMOBInterstitialAd.show();
                } else {
                    // ADMOB AD Empty And FB ADS Empty
                    onAdsListner.onAllEmpty();

                    // The old Facebook instance, which failed isAdLoaded, is destroyed and a new
                    // one is loaded so a later call may find it ready. The AdMob ad is not
                    // reloaded here.
                    if (Splash_Act_Data.FBinterstitialAd != null) {
                        Splash_Act_Data.FBinterstitialAd.destroy();
                    }
                    // Then reload the ad
                    Splash_Act_Data.FBinterstitialAd = new InterstitialAd(activity, activity.getString(R.string.fb_app_Interstitial));
                    Splash_Act_Data.FBinterstitialAd.loadAd();

                }
            }

        } catch (Exception e) {
            // Reached when either static ad field is null or any call above throws. The caller
            // gets onAllEmpty, and no reload is started from here.
            onAdsListner.onAllEmpty();

        }

    }

    /**
     * AdMob first: shows the loaded AdMob ad and turns to the Facebook ad only when AdMob reports
     * a load failure before its ad closed. If neither is ready, it reports onAllEmpty and starts a
     * fresh Facebook load.
     */
    public void AdmobFBShowIntertistialAds(final Activity activity, final OnIntertistialAdsListner onAdsListner) {

        try {

            if (Splash_Act_Data.ADMOBInterstitialAd.isLoaded()) {
                // This listener replaces whatever listener an earlier call left on the shared
                // AdMob ad, and it also receives the callbacks of the reload begun in onAdClosed.
                Splash_Act_Data.ADMOBInterstitialAd.setAdListener(new AdListener() {
                    // Set once this call's ad has closed: a load failure after that comes from
                    // the background reload, which is no reason to show another ad.
                    boolean closed;

                    @Override
                    public void onAdLoaded() {
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        // The AdMob ad was already loaded when shown, so a load failure here comes
                        // from the reload started in onAdClosed. The caller hears of it, but the
                        // Facebook ad is shown only for a failure before the close.
                        onAdsListner.onAdsFailedToLoad(i);
                        if (!closed && Splash_Act_Data.FBinterstitialAd.isAdLoaded()) {
                            Splash_Act_Data.FBinterstitialAd.loadAd(Splash_Act_Data.FBinterstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                                @Override
                                public void onInterstitialDisplayed(Ad ad) {
                                    onAdsListner.onAdsLoaded();
                                }

                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                    onAdsListner.onAdsDismissed();

                                    if (Splash_Act_Data.FBinterstitialAd != null) {
                                        Splash_Act_Data.FBinterstitialAd.destroy();
                                    }
                                    Splash_Act_Data.FBinterstitialAd = new InterstitialAd(activity, activity.getString(R.string.fb_app_Interstitial));
                                    Splash_Act_Data.FBinterstitialAd.loadAd();
                                }

                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    // A Facebook error here ends the chain: the caller gets
                                    // onAdsDismissed, and no further fallback or reload is tried.
                                    onAdsListner.onAdsDismissed();

                                }

                                @Override
                                public void onAdLoaded(Ad ad) {
                                    onAdsListner.onAdsLoaded();
                                }

                                @Override
                                public void onAdClicked(Ad ad) {
                                    onAdsListner.onAdClicked();
                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {
                                    onAdsListner.onLoggingImpression();
                                }

                            }).build());
                            Splash_Act_Data.FBinterstitialAd.show();
                        }

                    }

                    @Override
                    public void onAdOpened() {
                        // Opening counts as onAdsLoaded, as in the Facebook-first fallback.
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onAdClicked() {
                        onAdsListner.onAdClicked();
                    }

                    @Override
                    public void onAdLeftApplication() {
                    }

                    @Override
                    public void onAdClosed() {
                        onAdsListner.onAdsDismissed();
                        // Set before the reload starts, so any failure callback from that reload
                        // sees it and does not show the Facebook ad.
                        closed = true;
                        Splash_Act_Data.ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        onAdsListner.onLoggingImpression();

                    }
                });
                Splash_Act_Data.ADMOBInterstitialAd.show();
            } else {
                // AdMob is not ready, so the Facebook ad is shown if loaded. On a Facebook error
                // the caller only gets onAdsDismissed, and AdMob is not tried again.
                if (Splash_Act_Data.FBinterstitialAd.isAdLoaded()) {
                    Splash_Act_Data.FBinterstitialAd.loadAd(Splash_Act_Data.FBinterstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                            onAdsListner.onAdsLoaded();
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {

                            onAdsListner.onAdsDismissed();

                            if (Splash_Act_Data.FBinterstitialAd != null) {
                                Splash_Act_Data.FBinterstitialAd.destroy();
                            }
                            Splash_Act_Data.FBinterstitialAd = new InterstitialAd(activity, activity.getString(R.string.fb_app_Interstitial));
                            Splash_Act_Data.FBinterstitialAd.loadAd();

                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {

                            onAdsListner.onAdsDismissed();
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {

                            onAdsListner.onAdsLoaded();

                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            onAdsListner.onAdClicked();

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                            onAdsListner.onLoggingImpression();

                        }
                    }).build());
                    Splash_Act_Data.FBinterstitialAd.show();
                } else {

                    // FB ADS EMPTY
                    // ADMOB ADS EMPTY

                    onAdsListner.onAllEmpty();
                    // The unloaded Facebook instance is replaced and a new load begins so a later
                    // call may find it ready; AdMob is not reloaded.
                    if (Splash_Act_Data.FBinterstitialAd != null) {
                        Splash_Act_Data.FBinterstitialAd.destroy();
                    }
                    Splash_Act_Data.FBinterstitialAd = new InterstitialAd(activity, activity.getString(R.string.fb_app_Interstitial));
                    Splash_Act_Data.FBinterstitialAd.loadAd();

                }
            }
        } catch (Exception e) {
            // Any exception, such as a null static ad field, is reported as onAllEmpty.
            onAdsListner.onAllEmpty();

        }

    }

}
