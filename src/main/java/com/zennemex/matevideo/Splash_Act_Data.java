/*
 * Starts loading a full-screen ad from each of three ad libraries as the app launches. Two of them
 * are kept in static fields so other classes can show the already-loaded ad later. Control then
 * passes to AdmobPreLoadAds with the main screen as its target. This activity stays open until
 * that flow reports either a dismissed ad or no ad from any source.
 */
package com.zennemex.matevideo;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.unity3d.ads.UnityAds;
import com.zennemex.matevideo.App_Advertise.AdmobPreLoadAds;

/**
 * Launcher. Creates the shared interstitials that the ad classes show and starts each loading,
 * then opens the main screen through the AdMob-first waterfall and finishes once that flow ends.
 */
public class Splash_Act_Data extends AppCompatActivity {

    /**
     * Static so the ad classes can reach the instances created here; both stay null until this
     * activity has run.
     */
    public static InterstitialAd FBinterstitialAd;
    public static com.google.android.gms.ads.InterstitialAd ADMOBInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FBinterstitialAd = new InterstitialAd(this, getString(R.string.fb_app_Interstitial));
        FBinterstitialAd.loadAd();
        ADMOBInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        ADMOBInterstitialAd.setAdUnitId(getString(R.string.admob_Interstitial));
        ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Unity loads by placement id only after initializing; the false argument leaves test mode
        // off.
        UnityAds.initialize(this, getString(R.string.unity_game_id), false);
        UnityAds.load(getString(R.string.intersitialAd));

        new AdmobPreLoadAds().ShowIntertistialAds(this, Main_Act_Data.class, new AdmobPreLoadAds.OnIntertistialAdsListner() {
            @Override
            public void onAdsLoaded() {
            }

            @Override
            public void onAdsFailedToLoad(int i) {
            }

            @Override
            public void onAdsDismissed() {
                // Only dismissal and the all-empty case finish the splash; the load, failure,
                // click and impression callbacks leave it open.
                finish();
            }

            @Override
            public void onAllEmpty() {
                finish();
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onLoggingImpression() {
            }
        });
    }
}
