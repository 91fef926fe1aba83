/*
 * Shows an interstitial ad while the app moves to another screen, using ad objects preloaded into
 * static fields of Splash_Act_Data. Each public method puts up a spinning KProgressHUD, starts the
 * next activity, then tries the Facebook ad first; the two plain variants fall back to AdMob and
 * then Unity Ads, while the WithoutElse variants use Facebook only. Results reach the caller
 * through OnIntertistialAdsListner, and the ad listeners dismiss the HUD held in the shared hud
 * field and reload whichever network was shown so a later call can find it ready. When no checked
 * network is ready, the caller gets onAllEmpty and the Facebook ad is rebuilt and reloaded.
 */
package com.zennemex.matevideo.App_Advertise;

import android.app.Activity;
import android.content.Intent;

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
 * Owns no ad objects of its own: every method reads and replaces the static ads in
 * Splash_Act_Data, so separate instances of this class still act on the same ads.
 */
public class FBPreLoadAds {

    /**
     * Shared by all four methods and read by the ad listeners only when their callbacks fire, so a
     * listener from an earlier call dismisses whatever HUD the most recent call stored here.
     */
    private KProgressHUD hud;

    /**
     * Tries Facebook, then AdMob, then Unity Ads, each only if already loaded or ready. For
     * example, Facebook not loaded and AdMob loaded gives the AdMob branch: its ad shows, and on
     * close the HUD goes, onAdsDismissed fires and AdMob reloads. With all three unready the
     * caller gets onAllEmpty at once and no ad appears.
     */
    public void ShowIntertistialAds(Activity mActivity, Class cls, OnIntertistialAdsListner onAdsListner) {
        // The HUD is shown before navigation and stays up until a listener or an empty or failing
        // branch dismisses it; it is cancellable, so the user can also close it by hand.
        hud = KProgressHUD.create(mActivity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Loading AD")

                .setCancellable(true)

                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
        // The next screen is started before any ad check and outside the try block, so navigation
        // happens whatever the ad outcome, and an exception from startActivity itself is not
        // turned into onAllEmpty.
        mActivity.startActivity(new Intent(mActivity, cls));
        try {

                // If FBinterstitialAd is null, this call throws a NullPointerException, which
                // lands in the catch below and ends as onAllEmpty with the HUD dismissed.
                if (Splash_Act_Data.FBinterstitialAd.isAdLoaded()) {
                    // The ad is already loaded, yet loadAd is called again with a config that
                    // carries this call's listener; show() follows straight after building it.
                    // This is the only place the Facebook ad gets a listener, since the instances
                    // rebuilt elsewhere are loaded without one.
                    Splash_Act_Data.FBinterstitialAd.loadAd(Splash_Act_Data.FBinterstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                            // Display and load both map to onAdsLoaded, so the caller cannot tell
                            // the two events apart.
                            onAdsListner.onAdsLoaded();
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            // The caller hears of the dismissal before the HUD is dismissed and
                            // before the shown ad is destroyed.
                            onAdsListner.onAdsDismissed();
                            if (hud != null) {
                                hud.dismiss();
                            }
                            if (Splash_Act_Data.FBinterstitialAd != null) {
                                Splash_Act_Data.FBinterstitialAd.destroy();
                            }
                            // The shown instance is replaced by a fresh one built from the same
                            // resource key and loaded in the background, so the next call's
                            // isAdLoaded check can pass; the new instance carries no listener
                            // until a later call attaches one.
                            String interstitialAdkey = mActivity.getString(R.string.fb_app_Interstitial);
                            Splash_Act_Data.FBinterstitialAd = new InterstitialAd(mActivity, interstitialAdkey);
                            Splash_Act_Data.FBinterstitialAd.loadAd();
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // The error code is passed on first, then AdMob is tried as the second
                            // network. When AdMob shows, the HUD stays up until that ad's listener
                            // dismisses it.
                            onAdsListner.onAdsFailedToLoad(adError.getErrorCode());
                            if (Splash_Act_Data.ADMOBInterstitialAd.isLoaded()) {
                                // Unlike the listener in the Facebook-not-loaded branch below,
                                // this one falls back to Unity Ads on failure and reports
                                // onAdOpened as onAdsLoaded. setAdListener replaces any listener a
                                // previous call left on the shared AdMob ad.
                                Splash_Act_Data.ADMOBInterstitialAd.setAdListener(new AdListener() {
                                    // Set once this call's ad has closed: a load failure after that comes from
                                    // the background reload, which is no reason to show another ad.
                                    boolean closed;

                                    @Override
                                    public void onAdLoaded() {
                                        // This listener stays attached after close, so the reload
                                        // started in onAdClosed also reports its success here as
                                        // onAdsLoaded.
                                        onAdsListner.onAdsLoaded();
                                    }

                                    @Override
                                    public void onAdFailedToLoad(int i) {
                                        onAdsListner.onAdsFailedToLoad(i);
                                        if (hud != null) {
                                            hud.dismiss();
                                        }

                                        // The third fallback, used only when AdMob reports a load
                                        // failure after its ad was chosen to show and before it
                                        // closed.
                                        if (!closed && UnityAds.isReady(mActivity.getString(R.string.intersitialAd))) {
                                            // The Unity listener calls nothing on onAdsListner, so
                                            // in this path the caller gets no further callback and
                                            // only the HUD is handled. It is added to the static
                                            // UnityAds object, and this class never removes it.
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
                                                    // When the ad finishes, for any finish state, the
                                                    // same placement is loaded again so a later isReady
                                                    // check can pass.
                                                    UnityAds.load(mActivity.getString(R.string.intersitialAd));
                                                }

                                                @Override
                                                public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                                    if (hud != null) {
                                                        hud.dismiss();
                                                    }
                                                }
                                            });
                                            // Readiness is checked again right before show, after
                                            // the listener is registered; if it is no longer
                                            // ready, nothing is shown and the HUD stays as the
                                            // failure step left it, already dismissed.
                                            if (UnityAds.isReady(mActivity.getString(R.string.intersitialAd))) {
                                                UnityAds.show(mActivity, mActivity.getString(R.string.intersitialAd));
                                            }
                                        }

                                    }

                                    @Override
                                    public void onAdOpened() {

                                        // AdMob's opened event is reported as loaded, matching
                                        // Facebook's displayed event above.
                                        onAdsListner.onAdsLoaded();
                                    }

                                    @Override
                                    public void onAdLeftApplication() {

                                    }

                                    @Override
                                    public void onAdClosed() {
                                        if (hud != null) {
                                            hud.dismiss();
                                        }
                                        onAdsListner.onAdsDismissed();
                                        closed = true;
                                        // Reloading after close keeps the shared AdMob ad ready
                                        // for later calls; with this listener still attached, the
                                        // reload's outcome also reaches this caller.
                                        Splash_Act_Data.ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());
                                    }

                                    @Override
                                    public void onAdClicked() {
                                        onAdsListner.onAdClicked();
                                    }

                                    @Override
                                    public void onAdImpression() {
                                        super.onAdImpression();
                                        onAdsListner.onLoggingImpression();
                                    }
                                });
                                // show() runs only after the listener is set, so every event of
                                // this display reaches it.
                                Splash_Act_Data.ADMOBInterstitialAd.show();
                            } else {
                                // Neither Facebook nor AdMob could show: the caller already got
                                // onAdsFailedToLoad, Unity Ads is not tried from this point, and
                                // onAllEmpty is not sent.
                                if (hud != null) {
                                    hud.dismiss();
                                }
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

                    // Facebook was not loaded, so AdMob is the first choice here, with Unity Ads
                    // after it.
                    if (Splash_Act_Data.ADMOBInterstitialAd.isLoaded()) {
                        // A simpler listener than the one in the Facebook error path: no closed
                        // flag, no Unity fallback, and onAdOpened is empty, so onAdsLoaded comes
                        // only from onAdLoaded, for example when the reload after close succeeds.
                        Splash_Act_Data.ADMOBInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                onAdsListner.onAdsLoaded();
                            }

                            @Override
                            public void onAdFailedToLoad(int i) {
                                // Any load failure, including one from the reload after close,
                                // reports its code and dismisses the HUD; nothing else is tried.
                                onAdsListner.onAdsFailedToLoad(i);
                                if (hud != null) {
                                    hud.dismiss();
                                }
                            }

                            @Override
                            public void onAdOpened() {

                            }

                            @Override
                            public void onAdLeftApplication() {

                            }

                            @Override
                            public void onAdClosed() {
                                // Same order as the fallback listener: HUD first, then the caller,
                                // then the reload that keeps AdMob ready for the next call.
                                if (hud != null) {
                                    hud.dismiss();
                                }
                                onAdsListner.onAdsDismissed();
                                Splash_Act_Data.ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());
                            }

                            @Override
                            public void onAdClicked() {
                                onAdsListner.onAdClicked();
                            }


                            @Override
                            public void onAdImpression() {
                                super.onAdImpression();
                                onAdsListner.onLoggingImpression();
                            }
                        });
                        Splash_Act_Data.ADMOBInterstitialAd.show();
                    } else {
                        // Third choice, reached only when neither Facebook nor AdMob was loaded at
                        // the time of the call.
                        if (UnityAds.isReady(mActivity.getString(R.string.intersitialAd))) {
                            UnityAds.addListener(new IUnityAdsListener() {
                                @Override
                                public void onUnityAdsReady(String s) {

                                }

                                @Override
                                public void onUnityAdsStart(String s) {
                                    // The HUD is removed once the Unity ad starts, or on a Unity
                                    // error below; without one of these events it stays up.
                                    if (hud != null) {
                                        hud.dismiss();
                                    }
                                }

                                @Override
                                public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                    UnityAds.load(mActivity.getString(R.string.intersitialAd));
                                }

                                @Override
                                public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                    if (hud != null) {
                                        hud.dismiss();
                                    }
                                }
                            });

                            // Readiness is checked a second time after registering the listener
                            // and before showing.
                            if (UnityAds.isReady(mActivity.getString(R.string.intersitialAd))) {
                                UnityAds.show(mActivity, mActivity.getString(R.string.intersitialAd));
                            }
                        } else {
                            // No network was ready: the caller hears onAllEmpty at once, and the
                            // Facebook ad is rebuilt and reloaded for the next call, while AdMob
                            // and Unity are left as they are.
                            onAdsListner.onAllEmpty();
                            if (hud != null) {
                                hud.dismiss();
                            }
                            // The old instance is destroyed before the field is overwritten; the
                            // null check lets this step run even when no Facebook ad was ever
                            // created.
                            if (Splash_Act_Data.FBinterstitialAd != null) {
                                Splash_Act_Data.FBinterstitialAd.destroy();
                            }
                            Splash_Act_Data.FBinterstitialAd = new InterstitialAd(mActivity, mActivity.getString(R.string.fb_app_Interstitial));
                            Splash_Act_Data.FBinterstitialAd.loadAd();
                        }
                    }
                }

        } catch (Exception e) {
            // Covers only exceptions thrown while this method is still running, such as a null
            // shared ad; the ads are not rebuilt here, unlike the empty branch.
            onAdsListner.onAllEmpty();
            if (hud != null) {
                hud.dismiss();
            }
        }

    }

    /**
     * Facebook-only version of the method above: same HUD and navigation, but no AdMob or Unity
     * fallback on error or when the ad is not loaded.
     */
    public void ShowIntertistialAdsWithoutElse(Activity mActivity, Class cls, OnIntertistialAdsListner onAdsListner) {
        hud = KProgressHUD.create(mActivity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Loading AD")

                .setCancellable(true)

                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
        mActivity.startActivity(new Intent(mActivity, cls));
        try {

            // As in the other variants, a null Facebook ad throws here and ends in the catch as
            // onAllEmpty.
            if (Splash_Act_Data.FBinterstitialAd.isAdLoaded()) {
                Splash_Act_Data.FBinterstitialAd.loadAd(Splash_Act_Data.FBinterstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Same cleanup as the first method: tell the caller, drop the HUD, then
                        // destroy and rebuild the Facebook ad so a background load starts for the
                        // next call.
                        onAdsListner.onAdsDismissed();
                        if (hud != null) {
                            hud.dismiss();
                        }
                        if (Splash_Act_Data.FBinterstitialAd != null) {
                            Splash_Act_Data.FBinterstitialAd.destroy();
                        }
                        String interstitialAdkey = mActivity.getString(R.string.fb_app_Interstitial);
                        Splash_Act_Data.FBinterstitialAd = new InterstitialAd(mActivity, interstitialAdkey);
                        Splash_Act_Data.FBinterstitialAd.loadAd();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // With no fallback here, an error just reports the code and removes the
                        // HUD, and the ad is not rebuilt in this callback.
                        onAdsListner.onAdsFailedToLoad(adError.getErrorCode());
                        if (hud != null) {
                            hud.dismiss();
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
                // The Facebook ad was not loaded, so the caller hears onAllEmpty and the ad is
                // replaced and reloaded; a later call can succeed once that load completes.
                onAdsListner.onAllEmpty();
                if (hud != null) {
                    hud.dismiss();
                }
                if (Splash_Act_Data.FBinterstitialAd != null) {
                    Splash_Act_Data.FBinterstitialAd.destroy();
                }
                Splash_Act_Data.FBinterstitialAd = new InterstitialAd(mActivity, mActivity.getString(R.string.fb_app_Interstitial));
                Splash_Act_Data.FBinterstitialAd.loadAd();
            }

        } catch (Exception e) {
            // Reports onAllEmpty before dismissing the HUD, the reverse of the intent-based
            // variants.
            onAdsListner.onAllEmpty();
            if (hud != null) {
                hud.dismiss();
            }
        }

    }

    /**
     * Same three-network chain as the first method, but the caller supplies the full Intent,
     * extras and flags included. It differs in its error path, which dismisses the HUD before
     * trying AdMob.
     */
    public void ShowIntertistialWithIntentAds(Activity mActivity, Intent intent, OnIntertistialAdsListner onAdsListner) {
        hud = KProgressHUD.create(mActivity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Loading AD")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
        // Started before any ad check and outside the try, so the given Intent is always launched
        // whatever happens to the ads.
        mActivity.startActivity(intent);
        try {

            if (Splash_Act_Data.FBinterstitialAd.isAdLoaded()) {
                Splash_Act_Data.FBinterstitialAd.loadAd(Splash_Act_Data.FBinterstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Here the HUD is dismissed before the caller hears onAdsDismissed, the
                        // reverse of the class-based variants.
                        if (hud != null) {
                            hud.dismiss();
                        }
                        onAdsListner.onAdsDismissed();
                        if (Splash_Act_Data.FBinterstitialAd != null) {
                            Splash_Act_Data.FBinterstitialAd.destroy();
                        }
                        String interstitialAdkey = mActivity.getString(R.string.fb_app_Interstitial);
                        Splash_Act_Data.FBinterstitialAd = new InterstitialAd(mActivity, interstitialAdkey);
                        Splash_Act_Data.FBinterstitialAd.loadAd();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // The HUD is dismissed before the AdMob fallback, so the spinner is
                        // already gone while an AdMob ad loads or shows in this path.
                        onAdsListner.onAdsFailedToLoad(adError.getErrorCode());
                        if (hud != null) {
                            hud.dismiss();
                        }
                        // There is no else branch: if AdMob is not loaded, nothing further happens
                        // and the HUD is already gone.
                        if (Splash_Act_Data.ADMOBInterstitialAd.isLoaded()) {
                            Splash_Act_Data.ADMOBInterstitialAd.setAdListener(new AdListener() {
                                // Set once this call's ad has closed: a load failure after that comes from
                                // the background reload, which is no reason to show another ad.
                                boolean closed;

                                @Override
                                public void onAdLoaded() {
                                    // Also receives the reload's success after close, since the
                                    // listener remains on the shared AdMob ad.
                                    onAdsListner.onAdsLoaded();

                                }

                                @Override
                                public void onAdFailedToLoad(int i) {
                                    // In this variant the HUD was already dismissed in onError, so
                                    // this dismissal only matters if a later call has stored a new
                                    // HUD in the field.
                                    onAdsListner.onAdsFailedToLoad(i);
                                    if (hud != null) {
                                        hud.dismiss();
                                    }
                                    // The Unity fallback applies only after AdMob itself reports a
                                    // load failure, and not once its ad has closed.
                                    if (!closed && UnityAds.isReady(mActivity.getString(R.string.intersitialAd))) {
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
                                                UnityAds.load(mActivity.getString(R.string.intersitialAd));
                                            }

                                            @Override
                                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                                if (hud != null) {
                                                    hud.dismiss();
                                                }
                                            }
                                        });
                                        if (UnityAds.isReady(mActivity.getString(R.string.intersitialAd))) {
                                            UnityAds.show(mActivity, mActivity.getString(R.string.intersitialAd));
                                        }
                                    }

                                }

                                @Override
                                public void onAdOpened() {
                                    onAdsListner.onAdsLoaded();
                                }

                                @Override
                                public void onAdLeftApplication() {

                                }

                                @Override
                                public void onAdClosed() {
                                    if (hud != null) {
                                        hud.dismiss();
                                    }
                                    onAdsListner.onAdsDismissed();
                                    closed = true;
                                    // The closed flag is set before the reload starts, so a
                                    // failure of that reload skips the Unity branch above.
                                    Splash_Act_Data.ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());
                                }

                                @Override
                                public void onAdClicked() {
                                    onAdsListner.onAdClicked();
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
                // From here on, the branches match the first method: AdMob, then Unity Ads, then
                // onAllEmpty with a Facebook rebuild.
                if (Splash_Act_Data.ADMOBInterstitialAd.isLoaded()) {
                    // Plain AdMob listener without a Unity fallback; onAdOpened is empty, so the
                    // caller gets onAdsLoaded only from onAdLoaded.
                    Splash_Act_Data.ADMOBInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            onAdsListner.onAdsLoaded();
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            onAdsListner.onAdsFailedToLoad(i);
                            if (hud != null) {
                                hud.dismiss();
                            }
                        }

                        @Override
                        public void onAdOpened() {

                        }

                        @Override
                        public void onAdLeftApplication() {

                        }

                        @Override
                        public void onAdClosed() {
                            if (hud != null) {
                                hud.dismiss();
                            }
                            onAdsListner.onAdsDismissed();
                            Splash_Act_Data.ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());
                        }

                        @Override
                        public void onAdClicked() {
                            onAdsListner.onAdClicked();
                        }

                        @Override
                        public void onAdImpression() {
                            super.onAdImpression();
                            onAdsListner.onLoggingImpression();
                        }
                    });
                    Splash_Act_Data.ADMOBInterstitialAd.show();
                } else {
                    if (UnityAds.isReady(mActivity.getString(R.string.intersitialAd))) {
                        // The Unity listener only manages the HUD and reloads the placement, so
                        // the caller receives no callback from this path.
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
                                UnityAds.load(mActivity.getString(R.string.intersitialAd));
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                if (hud != null) {
                                    hud.dismiss();
                                }
                            }
                        });

                        if (UnityAds.isReady(mActivity.getString(R.string.intersitialAd))) {
                            UnityAds.show(mActivity, mActivity.getString(R.string.intersitialAd));
                        }
                    } else {
                        // Nothing ready: report empty, drop the HUD, and start a fresh Facebook
                        // load for the next call.
                        onAdsListner.onAllEmpty();
                        if (hud != null) {
                            hud.dismiss();
                        }
                        if (Splash_Act_Data.FBinterstitialAd != null) {
                            Splash_Act_Data.FBinterstitialAd.destroy();
                        }
                        Splash_Act_Data.FBinterstitialAd = new InterstitialAd(mActivity, mActivity.getString(R.string.fb_app_Interstitial));
                        Splash_Act_Data.FBinterstitialAd.loadAd();
                    }
                }
            }

        } catch (Exception e) {
            // The HUD is dismissed before onAllEmpty is sent, so a caller reacting to it no longer
            // sees the spinner.
            if (hud != null) {
                hud.dismiss();
            }
            onAdsListner.onAllEmpty();
        }

    }

    /**
     * Facebook-only version of the intent-based method: any error or unloaded ad ends the attempt
     * without trying AdMob or Unity Ads.
     */
    public void ShowIntertistialWithIntentAdsWithoutElse(Activity mActivity, Intent intent, OnIntertistialAdsListner onAdsListner) {
        hud = KProgressHUD.create(mActivity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Loading AD")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
        mActivity.startActivity(intent);
        try {

            if (Splash_Act_Data.FBinterstitialAd.isAdLoaded()) {
                Splash_Act_Data.FBinterstitialAd.loadAd(Splash_Act_Data.FBinterstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // HUD first, then the caller, then the destroy and rebuild that prepare
                        // the next Facebook ad.
                        if (hud != null) {
                            hud.dismiss();
                        }
                        onAdsListner.onAdsDismissed();
                        if (Splash_Act_Data.FBinterstitialAd != null) {
                            Splash_Act_Data.FBinterstitialAd.destroy();
                        }
                        String interstitialAdkey = mActivity.getString(R.string.fb_app_Interstitial);
                        Splash_Act_Data.FBinterstitialAd = new InterstitialAd(mActivity, interstitialAdkey);
                        Splash_Act_Data.FBinterstitialAd.loadAd();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Reports the error and removes the HUD, with no fallback and no rebuild
                        // of the failed ad.
                        onAdsListner.onAdsFailedToLoad(adError.getErrorCode());
                        if (hud != null) {
                            hud.dismiss();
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
                // The caller hears onAllEmpty before the HUD is removed and before the Facebook ad
                // is replaced and its background load starts.
                onAdsListner.onAllEmpty();
                if (hud != null) {
                    hud.dismiss();
                }
                if (Splash_Act_Data.FBinterstitialAd != null) {
                    Splash_Act_Data.FBinterstitialAd.destroy();
                }
                Splash_Act_Data.FBinterstitialAd = new InterstitialAd(mActivity, mActivity.getString(R.string.fb_app_Interstitial));
                Splash_Act_Data.FBinterstitialAd.loadAd();
            }

        } catch (Exception e) {
            // Reached only for synchronous failures in the try, for example a null shared Facebook
            // ad; the HUD goes first, then onAllEmpty.
            if (hud != null) {
                hud.dismiss();
            }
            onAdsListner.onAllEmpty();
        }

    }


    /**
     * Callbacks a caller of this class receives. No callback fires in the Unity Ads path, and more
     * than one may fire for a single call, for example onAdsLoaded both when an AdMob ad opens and
     * when its reload later succeeds.
     */
    public interface OnIntertistialAdsListner {

        /**
         * Sent when an ad loads, is displayed, or an AdMob ad opens, not only when loading
         * finishes.
         */
        void onAdsLoaded();

        void onAdClicked();

        /**
         * Sent when a Facebook or AdMob ad is closed; the HUD handling and the ad reload happen in
         * the same callback.
         */
        void onAdsDismissed();

        /**
         * Carries either the Facebook AdError code or the AdMob error int, with nothing telling
         * which network it came from.
         */
        void onAdsFailedToLoad(int i);

        /**
         * Sent when no checked network was ready, or when an exception was thrown while the method
         * itself was still running.
         */
        void onAllEmpty();

        /**
         * Sent on a Facebook logged impression or an AdMob impression.
         */
        void onLoggingImpression();
    }


}
