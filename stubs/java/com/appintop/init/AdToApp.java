// Stand-in for the AdToApp ad SDK (com.appintop), which no registry serves: it reaches no ad
// network and has no ad to show until a test's own call to loadAd gives it one. Showing an ad
// plays it through at once: started, rewarded (for a "reward" ad), closed.
package com.appintop.init;

import android.app.Activity;
import android.content.Context;

import com.appintop.interstitialads.InterstitialListener;

import java.util.HashSet;
import java.util.Set;

public class AdToApp {
    private static final String PROVIDER = "stand-in";
    private static final Set<String> loadedAds = new HashSet<>();
    private static InterstitialListener listener;

    public static void initializeSDK(Context context, String sdkKey, int adMask) {
    }

    public static void setInterstitialListener(InterstitialListener interstitialListener) {
        listener = interstitialListener;
    }

    public static boolean isAvailableAd(String adType) {
        return loadedAds.contains(adType);
    }

    public static void showInterstitialAd(String adType) {
        if (!loadedAds.remove(adType)) {
            if (listener != null) listener.onInterstitialFailedToShow(adType);
            return;
        }
        if (listener == null) return;
        listener.onInterstitialStarted(adType, PROVIDER);
        if (adType.equals("reward")) listener.onRewardedCompleted(PROVIDER, "coins", "1");
        listener.onInterstitialClosed(adType, PROVIDER);
    }

    /**
     * Test hook: an ad of this type has loaded.
     */
    public static void loadAd(String adType) {
        boolean first = loadedAds.add(adType);
        if (first && listener != null) listener.onFirstInterstitialLoad(adType, PROVIDER);
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }
}
