/*
 * Opens a target screen and then tries to show one full-screen interstitial ad over it, using ad
 * objects held in static fields of Splash_Act_Data. Each public method first shows a cancellable
 * "Loading AD" spinner and starts the activity. ShowIntertistialAds and
 * ShowIntertistialWithIntentAds then check AdMob, Facebook and Unity Ads in that order, while the
 * two variants ending in "WithoutElse" or "WithouElse" check AdMob only. The spinner lives in one
 * instance field that the network callbacks dismiss when an ad closes, fails or starts. Outcomes
 * go to OnIntertistialAdsListner, and a closed or missing ad is reloaded or rebuilt so a later
 * call can find one ready.
 */
package com.zennemex.matevideo.App_Advertise;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.zennemex.matevideo.R;
import com.zennemex.matevideo.Splash_Act_Data;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

/**
 * Keeps no ad objects of its own: every ad it shows or replaces is a static field of
 * Splash_Act_Data, so a replacement made here is what any later caller sees.
 */
public class AdmobPreLoadAds {
    /**
     * Reassigned at the start of each call. Callbacks read this field when they fire rather than
     * keeping a copy, so they dismiss whichever spinner the latest call on this instance created.
     */
    private KProgressHUD hud;
    /**
     * Opened on the private "ads_data" preferences file by ShowIntertistialAds; the other three
     * methods do not touch it.
     */
    SharedPreferences sharedPreferences;

    /**
     * Starts className, then shows the first ready ad. With AdMob not loaded, Facebook loaded and
     * Unity ready, the Facebook branch runs and Unity is not consulted. If none of the three is
     * ready, the caller gets onAllEmpty and the Facebook ad is rebuilt. The method returns at
     * once; all results arrive later through the listener.
     */
    public void ShowIntertistialAds(final Activity activity, Class className, final OnIntertistialAdsListner onIntertistialAdsListner) {
        sharedPreferences = activity.getSharedPreferences("ads_data", Context.MODE_PRIVATE);
        // Shown before any ad check so it covers the new screen while an ad is looked up. Because
        // it is cancellable, the user can close it before any callback dismisses it.
        hud = KProgressHUD.create(activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Loading AD")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();

        // The next screen starts before the ad appears, so the ad shows over it and closing the ad
        // leaves the user on that screen; no ad path waits on or blocks this navigation.
        activity.startActivity(new Intent(activity, className));
        // Any exception thrown while checking, configuring or showing an ad, such as from a null
        // ad field, lands in the catch below and is reported as onAllEmpty.
        try {
            // AdMob is tried first. The listener must be set before show() so the show's callbacks
            // reach it; it replaces any listener an earlier call left on the same shared ad.
            if (Splash_Act_Data.ADMOBInterstitialAd.isLoaded()) {
                Splash_Act_Data.ADMOBInterstitialAd.setAdListener(new AdListener() {
                    // Set once this call's ad has closed: a load failure after that comes from
                    // the background reload, which is no reason to show another ad.
                    boolean closed;

                    // The ad being shown was already loaded, so this fires for a later load of the
                    // same object, such as the reload started in onAdClosed.
                    @Override
                    public void onAdLoaded() {
                        onIntertistialAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        // The caller first gets the AdMob error code, then Facebook is tried as a
                        // fallback, unless this call's ad has already closed.
                        onIntertistialAdsListner.onAdsFailedToLoad(i);
                        // Removes the spinner before the Facebook fallback, so the spinner is gone
                        // even if Facebook has no ad.
                        if (hud != null) {
                            hud.dismiss();
                        }

                        // Facebook is used only when its ad already reports loaded. The AdMob ad
                        // is not reloaded on this path, so it stays unloaded until something else
                        // loads it.
                        if (!closed && Splash_Act_Data.FBinterstitialAd.isAdLoaded()) {
                            // The listener is attached by building a load config from the same
                            // Facebook ad and passing it to loadAd; show() is called right after
                            // on the same object.
                            Splash_Act_Data.FBinterstitialAd.loadAd(Splash_Act_Data.FBinterstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                                @Override
                                public void onInterstitialDisplayed(Ad ad) {
                                    onIntertistialAdsListner.onAdsLoaded();
                                }

                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                    // Reports the dismissal, then destroys the shown ad and
                                    // replaces the shared field with a new instance for the
                                    // fb_app_Interstitial placement, which starts loading. The new
                                    // instance has none of this call's listeners.
                                    onIntertistialAdsListner.onAdsDismissed();
                                    if (hud != null) {
                                        hud.dismiss();
                                    }
                                    if (Splash_Act_Data.FBinterstitialAd != null) {
                                        Splash_Act_Data.FBinterstitialAd.destroy();
                                    }
                                    Splash_Act_Data.FBinterstitialAd = new InterstitialAd(activity, activity.getString(R.string.fb_app_Interstitial));
                                    Splash_Act_Data.FBinterstitialAd.loadAd();
                                }

                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    // Passes Facebook's error code through the same callback as
                                    // AdMob codes, then tries Unity Ads as the third network.
                                    onIntertistialAdsListner.onAdsFailedToLoad(adError.getErrorCode());
                                    if (hud != null) {
                                        hud.dismiss();
                                    }
                                    // The Unity listener is registered only when the placement
                                    // named by R.string.intersitialAd is ready; if it is not,
                                    // nothing more happens on this path and the caller has already
                                    // had onAdsFailedToLoad.
                                    if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                                        UnityAds.addListener(new IUnityAdsListener() {
                                            @Override
                                            public void onUnityAdsReady(String s) {

                                            }

                                            @Override
                                            public void onUnityAdsStart(String s) {
                                                // The spinner is dismissed once the Unity ad starts,
                                                // not when it finishes.
                                                if (hud != null) {
                                                    hud.dismiss();
                                                }
                                            }

                                            @Override
                                            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                                // Reloads the same placement once the ad finishes,
                                                // whatever the finish state, so it can be ready for
                                                // a later call.
                                                UnityAds.load(activity.getString(R.string.intersitialAd));
                                            }

                                            @Override
                                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                                if (hud != null) {
                                                    hud.dismiss();
                                                }
                                            }
                                        });
                                        // Readiness is checked again just before show(), after the
                                        // listener is registered.
                                        if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                                            UnityAds.show(activity, activity.getString(R.string.intersitialAd));
                                        }
                                    }
                                }

                                // Can fire for the loadAd started just above, so the caller may
                                // see onAdsLoaded both here and from onInterstitialDisplayed for
                                // one ad.
                                @Override
                                public void onAdLoaded(Ad ad) {
                                    onIntertistialAdsListner.onAdsLoaded();
                                }

                                @Override
                                public void onAdClicked(Ad ad) {
                                    onIntertistialAdsListner.onAdClicked();
                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {
                                    onIntertistialAdsListner.onLoggingImpression();
                                }
                            }).build());
                            // Shows the Facebook ad straight after the loadAd call that attached
                            // the listener, relying on the earlier isAdLoaded check.
                            Splash_Act_Data.FBinterstitialAd.show();
                        }
                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdClicked() {
                        // Clicks on an AdMob ad and on a Facebook ad reach the caller through this
                        // same callback.
                        onIntertistialAdsListner.onAdClicked();
                    }

                    @Override
                    public void onAdLeftApplication() {

                    }

                    @Override
                    public void onAdClosed() {
                        // Order on close: spinner gone, caller told, flag set, then reload. The
                        // flag must be set before loadAd, because a failed reload reports through
                        // onAdFailedToLoad of this same listener.
                        if (hud != null) {
                            hud.dismiss();
                        }
                        onIntertistialAdsListner.onAdsDismissed();
                        closed = true;
                        // A fresh request is sent so the shared AdMob ad can be loaded for the
                        // next call; until it finishes, isLoaded is false and other calls fall
                        // through to Facebook or Unity.
                        Splash_Act_Data.ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());
                    }

                    @Override
                    public void onAdImpression() {
                        // Forwards AdMob impressions to onLoggingImpression, the same callback
                        // used for Facebook impressions.
                        super.onAdImpression();
                        onIntertistialAdsListner.onLoggingImpression();
                    }
                });
                Splash_Act_Data.ADMOBInterstitialAd.show();
            } else if (Splash_Act_Data.FBinterstitialAd.isAdLoaded()) {
                Splash_Act_Data.FBinterstitialAd.loadAd(Splash_Act_Data.FBinterstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        onIntertistialAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Reports the dismissal, then destroys the ad and puts a new loading
                        // instance for the fb_app_Interstitial placement into the shared field, so
                        // a later call can find a ready Facebook ad.
                        onIntertistialAdsListner.onAdsDismissed();
                        if (hud != null) {
                            hud.dismiss();
                        }
                        if (Splash_Act_Data.FBinterstitialAd != null) {
                            Splash_Act_Data.FBinterstitialAd.destroy();
                        }
                        String INTER_ID = activity.getString(R.string.fb_app_Interstitial);
                        Splash_Act_Data.FBinterstitialAd = new InterstitialAd(activity, INTER_ID);
                        Splash_Act_Data.FBinterstitialAd.loadAd();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // On this direct Facebook path an error only reports the code and
                        // dismisses the spinner; unlike the AdMob fallback path, it does not try
                        // Unity Ads.
                        onIntertistialAdsListner.onAdsFailedToLoad(adError.getErrorCode());
                        if (hud != null) {
                            hud.dismiss();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        onIntertistialAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        onIntertistialAdsListner.onAdClicked();
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        onIntertistialAdsListner.onLoggingImpression();
                    }
                }).build());
                Splash_Act_Data.FBinterstitialAd.show();
            } else {
                // Unity Ads is the last network, used only when neither AdMob nor Facebook has a
                // loaded ad. None of the Unity callbacks calls the caller's listener, so a Unity
                // ad finishes without onAdsDismissed.
                if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                    UnityAds.addListener(new IUnityAdsListener() {
                        @Override
                        public void onUnityAdsReady(String s) {

                        }

                        @Override
                        public void onUnityAdsStart(String s) {
                            if (hud != null) {
                                hud.dismiss();
                            }
                        }

                        @Override
                        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                            // Loads the placement again after each finish so a later call can find
                            // it ready.
                            UnityAds.load(activity.getString(R.string.intersitialAd));
                        }

                        @Override
                        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                            if (hud != null) {
                                hud.dismiss();
                            }
                        }
                    });
                    if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                        UnityAds.show(activity, activity.getString(R.string.intersitialAd));
                    }
                } else {
                    // All three networks are empty. The caller is told, the spinner is removed and
                    // the Facebook ad is rebuilt and starts loading. The AdMob ad is not reloaded
                    // here.
                    onIntertistialAdsListner.onAllEmpty();
                    if (hud != null) {
                        hud.dismiss();
                    }
                    // Destroys the old Facebook instance before replacing the shared field, so
                    // only the new one is kept there.
                    if (Splash_Act_Data.FBinterstitialAd != null) {
                        Splash_Act_Data.FBinterstitialAd.destroy();
                    }
                    Splash_Act_Data.FBinterstitialAd = new InterstitialAd(activity, activity.getString(R.string.fb_app_Interstitial));
                    Splash_Act_Data.FBinterstitialAd.loadAd();
                }

            }
        } catch (Exception e) {
            // Reports the failure as if no ad were available; the activity has already been
            // started, so navigation still happens.
            onIntertistialAdsListner.onAllEmpty();
            if (hud != null) {
                hud.dismiss();
            }
        }


    }

    /**
     * Starts className and shows an AdMob ad only. When AdMob is not loaded, the caller gets
     * onAllEmpty at once, even if Facebook or Unity has an ad ready; Facebook is only rebuilt, not
     * shown. Unlike ShowIntertistialAds, it does not open the preferences file.
     */
    public void ShowIntertistialAdsWithoutElse(final Activity activity, Class className, final OnIntertistialAdsListner onIntertistialAdsListner) {
        hud = KProgressHUD.create(activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Loading AD")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();

        activity.startActivity(new Intent(activity, className));
        try {
            // The listener is set before show() for the same reason as in ShowIntertistialAds, and
            // it replaces whatever listener the shared ad had.
            if (Splash_Act_Data.ADMOBInterstitialAd.isLoaded()) {
                Splash_Act_Data.ADMOBInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        onIntertistialAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {

                        // A failed load only reports the code and removes the spinner; there is no
                        // fallback to another network here.
                        onIntertistialAdsListner.onAdsFailedToLoad(i);
                        if (hud != null) {
                            hud.dismiss();
                        }


                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdClicked() {
                        onIntertistialAdsListner.onAdClicked();
                    }

                    @Override
                    public void onAdLeftApplication() {

                    }

                    @Override
                    public void onAdClosed() {
                        if (hud != null) {
                            hud.dismiss();
                        }

                        onIntertistialAdsListner.onAdsDismissed();
                        // After close, the shared AdMob ad requests a new load. A failure of that
                        // load comes back to onAdFailedToLoad above, which calls onAdsFailedToLoad
                        // after the caller has already had onAdsDismissed.
                        Splash_Act_Data.ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        onIntertistialAdsListner.onLoggingImpression();
                    }
                });
                Splash_Act_Data.ADMOBInterstitialAd.show();
            } else {
                // Reports onAllEmpty before rebuilding the Facebook ad, so the caller is told
                // without waiting for any load.
                onIntertistialAdsListner.onAllEmpty();
                if (hud != null) {
                    hud.dismiss();
                }

                // The Facebook ad is replaced even though this method never shows it, so a later
                // call to one of the full-fallback methods can find it loaded.
                if (Splash_Act_Data.FBinterstitialAd != null) {
                    Splash_Act_Data.FBinterstitialAd.destroy();
                }
                Splash_Act_Data.FBinterstitialAd = new InterstitialAd(activity, activity.getString(R.string.fb_app_Interstitial));
                Splash_Act_Data.FBinterstitialAd.loadAd();
            }
        } catch (Exception e) {
            // Any exception, such as a null shared ad field, is reported as onAllEmpty and the
            // spinner is removed.
            onIntertistialAdsListner.onAllEmpty();
            if (hud != null) {
                hud.dismiss();
            }
        }


    }

    /**
     * Same order of networks and the same callbacks as ShowIntertistialAds, except that the caller
     * builds the Intent, so extras or flags can be passed to the next screen. It does not open the
     * preferences file, and its catch removes the spinner before calling onAllEmpty.
     */
    public void ShowIntertistialWithIntentAds(final Activity activity, Intent intent, final OnIntertistialAdsListner onIntertistialAdsListner) {
        hud = KProgressHUD.create(activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Loading AD")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();

        // The prepared intent is started before any ad is checked, so the new screen opens whether
        // or not an ad is shown.
        activity.startActivity(intent);
        try {
            if (Splash_Act_Data.ADMOBInterstitialAd.isLoaded()) {
                Splash_Act_Data.ADMOBInterstitialAd.setAdListener(new AdListener() {
                    // Set once this call's ad has closed: a load failure after that comes from
                    // the background reload, which is no reason to show another ad.
                    boolean closed;

                    @Override
                    public void onAdLoaded() {
                        onIntertistialAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        onIntertistialAdsListner.onAdsFailedToLoad(i);
                        if (hud != null) {
                            hud.dismiss();
                        }

                        // The Facebook fallback runs only when this call's AdMob ad has not closed
                        // and Facebook reports a loaded ad; otherwise the failure ends with the
                        // error code alone.
                        if (!closed && Splash_Act_Data.FBinterstitialAd.isAdLoaded()) {
                            Splash_Act_Data.FBinterstitialAd.loadAd(Splash_Act_Data.FBinterstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                                @Override
                                public void onInterstitialDisplayed(Ad ad) {
                                    onIntertistialAdsListner.onAdsLoaded();
                                }

                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                    // On this path the spinner is dismissed before the caller gets
                                    // onAdsDismissed, the reverse of the order in
                                    // ShowIntertistialAds.
                                    if (hud != null) {
                                        hud.dismiss();
                                    }
                                    onIntertistialAdsListner.onAdsDismissed();
                                    if (Splash_Act_Data.FBinterstitialAd != null) {
                                        Splash_Act_Data.FBinterstitialAd.destroy();
                                    }
                                    Splash_Act_Data.FBinterstitialAd = new InterstitialAd(activity, activity.getString(R.string.fb_app_Interstitial));
                                    Splash_Act_Data.FBinterstitialAd.loadAd();
                                }

                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    onIntertistialAdsListner.onAdsFailedToLoad(adError.getErrorCode());
                                    if (hud != null) {
                                        hud.dismiss();
                                    }
                                    // Third network after an AdMob failure and a Facebook error;
                                    // if the Unity placement is not ready, the caller has already
                                    // had two onAdsFailedToLoad calls and nothing more follows.
                                    if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                                        UnityAds.addListener(new IUnityAdsListener() {
                                            @Override
                                            public void onUnityAdsReady(String s) {

                                            }

                                            @Override
                                            public void onUnityAdsStart(String s) {
                                                if (hud != null) {
                                                    hud.dismiss();
                                                }

                                            }

                                            @Override
                                            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                                UnityAds.load(activity.getString(R.string.intersitialAd));
                                            }

                                            @Override
                                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                                if (hud != null) {
                                                    hud.dismiss();
                                                }
                                            }
                                        });
                                        if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                                            UnityAds.show(activity, activity.getString(R.string.intersitialAd));
                                        }
                                    }
                                }

                                @Override
                                public void onAdLoaded(Ad ad) {
                                    onIntertistialAdsListner.onAdsLoaded();
                                }

                                @Override
                                public void onAdClicked(Ad ad) {
                                    onIntertistialAdsListner.onAdClicked();
                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {
                                    onIntertistialAdsListner.onLoggingImpression();
                                }
                            }).build());
                            Splash_Act_Data.FBinterstitialAd.show();
                        }
                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdClicked() {
                        onIntertistialAdsListner.onAdClicked();
                    }

                    @Override
                    public void onAdLeftApplication() {

                    }

                    @Override
                    public void onAdClosed() {
                        if (hud != null) {
                            hud.dismiss();
                        }
                        onIntertistialAdsListner.onAdsDismissed();
                        closed = true;
                        // Reload of the shared AdMob ad; the closed flag set just before keeps a
                        // failure of this load from starting the Facebook fallback.
                        Splash_Act_Data.ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        onIntertistialAdsListner.onLoggingImpression();
                    }
                });
                Splash_Act_Data.ADMOBInterstitialAd.show();
            } else if (Splash_Act_Data.FBinterstitialAd.isAdLoaded()) {
                Splash_Act_Data.FBinterstitialAd.loadAd(Splash_Act_Data.FBinterstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        onIntertistialAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Removes the spinner, reports the dismissal, then swaps in a new loading
                        // Facebook instance so the shared field holds a fresh ad.
                        if (hud != null) {
                            hud.dismiss();
                        }
                        onIntertistialAdsListner.onAdsDismissed();
                        if (Splash_Act_Data.FBinterstitialAd != null) {
                            Splash_Act_Data.FBinterstitialAd.destroy();
                        }
                        String INTER_ID = activity.getString(R.string.fb_app_Interstitial);
                        Splash_Act_Data.FBinterstitialAd = new InterstitialAd(activity, INTER_ID);
                        Splash_Act_Data.FBinterstitialAd.loadAd();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Reports the Facebook error code and stops; Unity Ads is not tried from
                        // this branch.
                        onIntertistialAdsListner.onAdsFailedToLoad(adError.getErrorCode());
                        if (hud != null) {
                            hud.dismiss();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        onIntertistialAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        onIntertistialAdsListner.onAdClicked();
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        onIntertistialAdsListner.onLoggingImpression();
                    }
                }).build());
                Splash_Act_Data.FBinterstitialAd.show();
            } else {
                // Last network; none of these Unity callbacks reaches the caller's listener.
                if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                    UnityAds.addListener(new IUnityAdsListener() {
                        @Override
                        public void onUnityAdsReady(String s) {

                        }

                        @Override
                        public void onUnityAdsStart(String s) {
                            if (hud != null) {
                                hud.dismiss();
                            }

                        }

                        @Override
                        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                            UnityAds.load(activity.getString(R.string.intersitialAd));
                        }

                        @Override
                        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                            if (hud != null) {
                                hud.dismiss();
                            }
                        }
                    });
                    if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                        UnityAds.show(activity, activity.getString(R.string.intersitialAd));
                    }
                } else {
                    // No network has an ad ready, so the caller is told at once and a new Facebook
                    // ad starts loading for a later call.
                    onIntertistialAdsListner.onAllEmpty();
                    if (hud != null) {
                        hud.dismiss();
                    }

                    if (Splash_Act_Data.FBinterstitialAd != null) {
                        Splash_Act_Data.FBinterstitialAd.destroy();
                    }
                    Splash_Act_Data.FBinterstitialAd = new InterstitialAd(activity, activity.getString(R.string.fb_app_Interstitial));
                    Splash_Act_Data.FBinterstitialAd.loadAd();
                }

            }
        } catch (Exception e) {
            // The spinner is removed before the caller hears onAllEmpty, so a caller that starts
            // more UI in onAllEmpty does not find the spinner still shown.
            if (hud != null) {
                hud.dismiss();
            }
            onIntertistialAdsListner.onAllEmpty();
        }


    }

    /**
     * Starts the given intent and shows an AdMob ad only. With no loaded AdMob ad, the caller gets
     * onAllEmpty at once and the Facebook ad is rebuilt but not shown.
     */
    public void ShowIntertistialWithIntentAdsWithouElse(final Activity activity, Intent intent, final OnIntertistialAdsListner onIntertistialAdsListner) {
        hud = KProgressHUD.create(activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Loading AD")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();

        activity.startActivity(intent);
        try {
            // The listener must be in place before show(); it replaces any listener an earlier
            // call set on the shared ad.
            if (Splash_Act_Data.ADMOBInterstitialAd.isLoaded()) {
                Splash_Act_Data.ADMOBInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        onIntertistialAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {

                        // No fallback: the caller gets the AdMob error code and the spinner is
                        // removed.
                        onIntertistialAdsListner.onAdsFailedToLoad(i);
                        if (hud != null) {
                            hud.dismiss();
                        }


                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdClicked() {
                        onIntertistialAdsListner.onAdClicked();
                    }

                    @Override
                    public void onAdLeftApplication() {

                    }

                    @Override
                    public void onAdClosed() {
                        if (hud != null) {
                            hud.dismiss();
                        }

                        onIntertistialAdsListner.onAdsDismissed();
                        // Requests the next AdMob ad after close; a failure of that request
                        // reports onAdsFailedToLoad to this same caller.
                        Splash_Act_Data.ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        onIntertistialAdsListner.onLoggingImpression();
                    }
                });
                Splash_Act_Data.ADMOBInterstitialAd.show();
            } else {
                // Reported before the Facebook rebuild, so the caller does not wait on any
                // network.
                onIntertistialAdsListner.onAllEmpty();
                if (hud != null) {
                    hud.dismiss();
                }

                if (Splash_Act_Data.FBinterstitialAd != null) {
                    Splash_Act_Data.FBinterstitialAd.destroy();
                }
                Splash_Act_Data.FBinterstitialAd = new InterstitialAd(activity, activity.getString(R.string.fb_app_Interstitial));
                Splash_Act_Data.FBinterstitialAd.loadAd();
            }
        } catch (Exception e) {
            // Any exception clears the spinner and is reported as onAllEmpty.
            if (hud != null) {
                hud.dismiss();
            }
            onIntertistialAdsListner.onAllEmpty();
        }


    }

    /**
     * Callbacks a caller receives from one show attempt. Not every path calls them: a Unity ad
     * starts and finishes without any of them, and a Facebook ad can trigger onAdsLoaded more than
     * once.
     */
    public interface OnIntertistialAdsListner {
        /**
         * Called when an AdMob ad finishes a later load, and when a Facebook ad loads or is
         * displayed.
         */
        void onAdsLoaded();

        /**
         * Gets the raw error code from whichever network failed, AdMob or Facebook, with nothing
         * in the value to say which network it came from.
         */
        void onAdsFailedToLoad(int i);

        /**
         * Called when an AdMob or Facebook ad is closed, before that network's ad is reloaded or
         * rebuilt.
         */
        void onAdsDismissed();

        /**
         * Called when no network has an ad ready, or when any exception is thrown while trying to
         * show one.
         */
        void onAllEmpty();

        /**
         * Forwarded from AdMob and Facebook clicks alike.
         */
        void onAdClicked();

        /**
         * Forwarded from AdMob impressions and Facebook impression logging.
         */
        void onLoggingImpression();
    }

}
