/*
 * Stand-in for Google Mobile Ads' MobileAds, which is not to be had here. No ad network is
 * reachable: initialising only records that it was asked for.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }

    /** For tests only: whether initialize has been called. */
    public static boolean isInitializedForTest() {
        return initialized;
    }
}
