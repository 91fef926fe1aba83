/*
 * Stand-in for Unity Ads' UnityAds, which is not to be had here.
 * No ad network is reachable, so no placement ever becomes ready: load only records the request.
 * Only a test's own call (markReady) makes a placement ready; show() of a ready placement tells
 * the listeners that it started.
 */
package com.unity3d.ads;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UnityAds {

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, SHOW_ERROR, INTERNAL_ERROR }

    private static String gameId;
    private static final List<IUnityAdsListener> listeners = new ArrayList<>();
    private static final List<String> loadRequests = new ArrayList<>();
    private static final Set<String> ready = new HashSet<>();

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
        return ready.contains(placementId);
    }

    public static void addListener(IUnityAdsListener listener) {
        listeners.add(listener);
    }

    public static void show(Activity activity, String placementId) {
        if (!ready.remove(placementId)) {
            return;
        }
        for (IUnityAdsListener listener : new ArrayList<>(listeners)) {
            listener.onUnityAdsStart(placementId);
        }
    }

    /** For tests only: the placements that were asked to load, in order. */
    public static List<String> loadRequestsForTest() {
        return loadRequests;
    }

    /** For tests only: the placement as if the network had filled it. */
    public static void markReady(String placementId) {
        ready.add(placementId);
    }
}
