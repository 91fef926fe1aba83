/*
 * Application subclass that stores itself in a static field at startup so any code can reach the
 * app Context and Resources. It initializes the Facebook Audience Network and Google Mobile Ads
 * SDKs once per process, and offers a connectivity check.
 */
package com.zennemex.matevideo.App_Advertise;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;

import androidx.multidex.MultiDexApplication;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;

public class mApp extends MultiDexApplication {

    private static mApp instance;

    /**
     * Returns null until onCreate has run.
     */
    public static Context getAppContext() {
        return mApp.instance;
    }

    public static Resources getAppResources() {
        return mApp.instance.getResources();
    }

    /**
     * to check is Network Connected or not
     *
     * @param context context used to get the connectivity service
     * @return is network connected return boolean
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Needs the ACCESS_NETWORK_STATE permission. Returns false when there is no active network
        // or it is not connected.
        if (connectivity.getActiveNetworkInfo() == null
                || !connectivity.getActiveNetworkInfo().isConnected())
            return false;
        else
            return true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getAppContext is non-null for the rest of onCreate.
        instance = this;
        AudienceNetworkAds.initialize(this);
        MobileAds.initialize(this);
    }

}
