/*
 * Stand-in for Facebook Audience Network's AudienceNetworkAds, which is not to be had here.
 * No ad network is reachable: initialising only records that it was asked for.
 */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    private static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }
}
