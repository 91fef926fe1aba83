/*
 * Checks the splash screen's start-up, and the three classes that show full-screen ads from the
 * AdMob and Facebook interstitials held in Splash_Act_Data's static fields. setUp puts a fresh,
 * unloaded ad of each network into those fields. Tests then mark ads loaded, call a show method,
 * close or dismiss the shown ad, and compare the callbacks Events heard, in order. Which ad was
 * shown is read from which one stopped being loaded, and a dismissed or unready Facebook ad shows
 * up as a new instance in its static field. A last test checks mApp.isNetworkConnected against the
 * active network's state.
 */
package com.zennemex.matevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.unity3d.ads.UnityAds;
import com.zennemex.matevideo.App_Advertise.AdmobPreLoadAds;
import com.zennemex.matevideo.App_Advertise.FBPreLoadAds;
import com.zennemex.matevideo.App_Advertise.NoActivityPreLoadAds;
import com.zennemex.matevideo.App_Advertise.mApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /** Hears the callbacks of all three ad classes, and whether the next screen had started. */
    static class Events implements AdmobPreLoadAds.OnIntertistialAdsListner, FBPreLoadAds.OnIntertistialAdsListner,
            NoActivityPreLoadAds.OnIntertistialAdsListner {
        /**
         * Callback names in the order they arrived, compared whole with List.of in the tests.
         */
        final List<String> heard = new ArrayList<>();
        /**
         * Set only by tests that check start order; while it is null, onAdsLoaded records false.
         */
        Activity host;
        boolean screenStartedFirst;

        public void onAdsLoaded() {
            heard.add("loaded");
            // peekNextStartedActivity leaves the intent queued, so the test can still read it
            // afterwards with getNextStartedActivity.
            screenStartedFirst = host != null && shadowOf(host).peekNextStartedActivity() != null;
        }

        public void onAdsFailedToLoad(int i) {
            heard.add("failed");
        }

        public void onAdsDismissed() {
            heard.add("dismissed");
        }

        public void onAllEmpty() {
            heard.add("empty");
        }

        public void onAdClicked() {
            heard.add("clicked");
        }

        public void onLoggingImpression() {
            heard.add("impression");
        }
    }

    /**
     * A plain resumed Activity that the ad classes start the next screen from.
     */
    Activity host;
    Events events = new Events();

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // Neither ad is loaded until a test marks it.
        Splash_Act_Data.FBinterstitialAd = new com.facebook.ads.InterstitialAd(host, "fb");
        Splash_Act_Data.ADMOBInterstitialAd = new InterstitialAd(host);
    }

    /**
     * Whether the most recent dialog is still showing; the assertions below expect one to be up
     * while an ad is shown.
     */
    static boolean hudShowing() {
        Dialog hud = ShadowDialog.getLatestDialog();
        return hud != null && hud.isShowing();
    }

    @Test
    public void launcherPreloadsTheAdsAndOpensTheMainScreen() {
        // The Unity load log is static, and clearing it lets the check below see only this
        // launch's request.
        UnityAds.loadRequestsForTest().clear();
        // Nulling both fields shows that the splash creates its own ads.
        Splash_Act_Data.FBinterstitialAd = null;
        Splash_Act_Data.ADMOBInterstitialAd = null;
        Context app = RuntimeEnvironment.getApplication();
        // Built from the package's launch intent, so the splash gets the intent the launcher would
        // send.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());

        Splash_Act_Data splash = Robolectric.buildActivity(Splash_Act_Data.class, launch).setup().get();
        // Runs the work the splash posted, including the start of the main screen.
        ShadowLooper.idleMainLooper();

        assertTrue(AudienceNetworkAds.isInitialized(app));
        assertTrue(MobileAds.isInitializedForTest());
        assertNotNull(Splash_Act_Data.FBinterstitialAd);
        assertNotNull(Splash_Act_Data.ADMOBInterstitialAd);
        assertTrue(UnityAds.isInitialized());
        // Exactly one Unity load is requested, for the placement in R.string.intersitialAd.
        assertEquals(List.of(app.getString(R.string.intersitialAd)), UnityAds.loadRequestsForTest());
        assertEquals(Main_Act_Data.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertFalse(hudShowing());
        // The splash finishes itself after starting the main screen, with no dialog left showing.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void eachClassShowsItsFirstNetworkWhenBothAreLoadedAndTellsTheCaller() {
        Splash_Act_Data.FBinterstitialAd.markLoaded();
        Splash_Act_Data.ADMOBInterstitialAd.markLoaded();
        // With both ads loaded, AdmobPreLoadAds shows AdMob: that ad stops being loaded while
        // Facebook stays loaded.
        new AdmobPreLoadAds().ShowIntertistialAds(host, Main_Act_Data.class, events);
        assertFalse(Splash_Act_Data.ADMOBInterstitialAd.isLoaded());
        assertTrue(Splash_Act_Data.FBinterstitialAd.isAdLoaded());
        assertTrue(hudShowing());
        // Closing the AdMob ad reports dismissed and takes the dialog down.
        Splash_Act_Data.ADMOBInterstitialAd.closeForTest();
        assertEquals(List.of("dismissed"), events.heard);
        assertFalse(hudShowing());
        // The reload after the close fails; that shows no Facebook ad nobody asked for.
        ShadowLooper.idleMainLooper();
        assertTrue(Splash_Act_Data.FBinterstitialAd.isAdLoaded());

        Splash_Act_Data.ADMOBInterstitialAd.markLoaded();
        // With both ads loaded, FBPreLoadAds shows Facebook first and leaves AdMob loaded.
        new FBPreLoadAds().ShowIntertistialAds(host, Main_Act_Data.class, events);
        assertFalse(Splash_Act_Data.FBinterstitialAd.isAdLoaded());
        assertTrue(Splash_Act_Data.ADMOBInterstitialAd.isLoaded());
        com.facebook.ads.InterstitialAd shown = Splash_Act_Data.FBinterstitialAd;
        shown.dismissForTest();
        // The AdMob listener of the first call still hears its reload; then Facebook's display.
        assertEquals(List.of("dismissed", "failed", "loaded", "loaded", "dismissed"), events.heard);
        // A dismissed Facebook ad is replaced in the static field by a new, unloaded one.
        assertNotSame(shown, Splash_Act_Data.FBinterstitialAd);

        events.heard.clear();
        shown = Splash_Act_Data.FBinterstitialAd;
        shown.markLoaded();
        // Both ads are loaded here, and FBFBShowIntertistialAds shows Facebook while AdMob stays
        // loaded.
        new NoActivityPreLoadAds().FBFBShowIntertistialAds(host, events);
        assertFalse(shown.isAdLoaded());
        assertTrue(Splash_Act_Data.ADMOBInterstitialAd.isLoaded());
        shown.dismissForTest();
        assertEquals(List.of("loaded", "dismissed"), events.heard);
        assertNotSame(shown, Splash_Act_Data.FBinterstitialAd);

        Splash_Act_Data.FBinterstitialAd.markLoaded();
        // With both ads loaded, AdmobFBShowIntertistialAds shows AdMob. After its close and failed
        // reload, Facebook is still loaded, so nothing falls through to it.
        new NoActivityPreLoadAds().AdmobFBShowIntertistialAds(host, events);
        Splash_Act_Data.ADMOBInterstitialAd.closeForTest();
        ShadowLooper.idleMainLooper();
        assertTrue(Splash_Act_Data.FBinterstitialAd.isAdLoaded());
    }

    @Test
    public void eachClassFallsBackToTheOtherNetworkWhenItsFirstIsNotLoaded() {
        Splash_Act_Data.FBinterstitialAd.markLoaded();
        // Only Facebook is loaded, so the AdMob-first class falls back to it.
        new AdmobPreLoadAds().ShowIntertistialAds(host, Main_Act_Data.class, events);
        assertFalse(Splash_Act_Data.FBinterstitialAd.isAdLoaded());

        Splash_Act_Data.ADMOBInterstitialAd.markLoaded();
        // Only AdMob is loaded, so the Facebook-first class shows it instead.
        new FBPreLoadAds().ShowIntertistialWithIntentAds(host, new Intent(host, Main_Act_Data.class), events);
        assertFalse(Splash_Act_Data.ADMOBInterstitialAd.isLoaded());

        Splash_Act_Data.ADMOBInterstitialAd.markLoaded();
        // FBFBShowIntertistialAds also shows AdMob when only AdMob is loaded.
        new NoActivityPreLoadAds().FBFBShowIntertistialAds(host, events);
        assertFalse(Splash_Act_Data.ADMOBInterstitialAd.isLoaded());

        com.facebook.ads.InterstitialAd shown = Splash_Act_Data.FBinterstitialAd;
        shown.markLoaded();
        events.heard.clear();
        // AdMob was used above and only Facebook is loaded now, so the AdMob-first call shows
        // Facebook and reports loaded, then dismissed.
        new NoActivityPreLoadAds().AdmobFBShowIntertistialAds(host, events);
        assertFalse(shown.isAdLoaded());
        shown.dismissForTest();
        assertEquals(List.of("loaded", "dismissed"), events.heard);
        assertNotSame(shown, Splash_Act_Data.FBinterstitialAd);
    }

    @Test
    public void admobOnlyMethodsDoNotFallBackToFacebook() {
        Splash_Act_Data.FBinterstitialAd.markLoaded();
        // Facebook is loaded, yet the WithoutElse variants leave it alone, report empty and show
        // no dialog.
        new AdmobPreLoadAds().ShowIntertistialAdsWithoutElse(host, Main_Act_Data.class, events);
        assertEquals(List.of("empty"), events.heard);

        Splash_Act_Data.FBinterstitialAd.markLoaded();
        new AdmobPreLoadAds().ShowIntertistialWithIntentAdsWithouElse(host, new Intent(host, Main_Act_Data.class), events);
        // One empty is reported per call.
        assertEquals(List.of("empty", "empty"), events.heard);
        assertFalse(hudShowing());
    }

    @Test
    public void nothingReadyReportsAllEmptyAndRequestsAFreshFacebookAd() {
        com.facebook.ads.InterstitialAd old = Splash_Act_Data.FBinterstitialAd;
        // Neither ad is loaded after setUp, so each call reports empty and swaps a new Facebook ad
        // into the field.
        new AdmobPreLoadAds().ShowIntertistialAds(host, Main_Act_Data.class, events);
        assertNotSame(old, Splash_Act_Data.FBinterstitialAd);
        old = Splash_Act_Data.FBinterstitialAd;
        new FBPreLoadAds().ShowIntertistialAds(host, Main_Act_Data.class, events);
        assertNotSame(old, Splash_Act_Data.FBinterstitialAd);
        old = Splash_Act_Data.FBinterstitialAd;
        new NoActivityPreLoadAds().FBFBShowIntertistialAds(host, events);
        assertNotSame(old, Splash_Act_Data.FBinterstitialAd);
        assertEquals(List.of("empty", "empty", "empty"), events.heard);
        assertFalse(hudShowing());
        // The screen still opens for each navigating call.
        assertNotNull(shadowOf(host).getNextStartedActivity());
        // Each read consumes one started intent, so two reads need two starts.
        assertNotNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void theNextScreenStartsBeforeAnyAdShows() {
        // Giving Events the host makes onAdsLoaded record whether the next screen had already
        // started.
        events.host = host;
        Splash_Act_Data.FBinterstitialAd.markLoaded();
        new FBPreLoadAds().ShowIntertistialWithIntentAds(host,
                new Intent(host, Data_List_Data.class).putExtra("from", "ad"), events);
        // Only loaded is heard, since the ad is never dismissed here.
        assertEquals(List.of("loaded"), events.heard);
        assertTrue(events.screenStartedFirst);
        // The caller's own intent is the one started, extras included.
        assertEquals("ad", shadowOf(host).getNextStartedActivity().getStringExtra("from"));

        Splash_Act_Data.FBinterstitialAd.markLoaded();
        // The intent read above was consumed, so with only Facebook loaded this fallback must
        // start Data_List_Data anew before onAdsLoaded.
        new AdmobPreLoadAds().ShowIntertistialAds(host, Data_List_Data.class, events);
        assertTrue(events.screenStartedFirst);
    }

    @Test
    public void networkIsConnectedOnlyWithAConnectedActiveNetwork() {
        Context app = mApp.getAppContext();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network reads as not connected.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(mApp.isNetworkConnected(app));
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // An active network that is present but disconnected still reads as not connected.
        assertFalse(mApp.isNetworkConnected(app));
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(mApp.isNetworkConnected(app));
    }
}
