/*
 * Stand-in for Unity Ads' UnityAds, which is not to be had here.
 * No ad network is reachable, so no placement ever becomes ready: load only records the request,
 * and since nothing is ever shown, no listener is ever called.
 */
package com.unity3d.ads;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityAds {

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, SHOW_ERROR, INTERNAL_ERROR }

    private static String gameId;
    private static final List<String> loadRequests = new ArrayList<>();

    public static void initialize(Activity activity, String unityGameId, boolean testMode) {
        gameId = unityGameId;
    }

    public static boolean isInitialized() {
        return gameId != null;
    }

    public static void load(String placementId) {
        loadRequests.add(placementId);
    }

    public static boolean isReady(String placementId) {
        return false;
    }

    public static void addListener(IUnityAdsListener listener) {
    }

    public static void show(Activity activity, String placementId) {
    }

    /** For tests only: the placements that were asked to load, in order. */
    public static List<String> loadRequestsForTest() {
        return loadRequests;
    }
}
