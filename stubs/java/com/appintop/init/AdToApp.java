// Stand-in for the AdToApp ad SDK (com.appintop), which no registry serves: it reaches no ad
// network and acts like one that has fill: once initializeSDK has been called, a "reward" ad is
// loaded, and another is loaded after each showing. Showing an ad plays it through at once:
// started, rewarded (for a "reward" ad), closed.
package com.appintop.init;

import android.app.Activity;
import android.content.Context;

import com.appintop.interstitialads.InterstitialListener;

public class AdToApp {
    private static final String PROVIDER = "stand-in";
    private static boolean initialized;
    private static InterstitialListener listener;

    public static void initializeSDK(Context context, String sdkKey, int adMask) {
        initialized = true;
    }

    public static void setInterstitialListener(InterstitialListener interstitialListener) {
        listener = interstitialListener;
    }

    public static boolean isAvailableAd(String adType) {
        return initialized && adType.equals("reward");
    }

    public static void showInterstitialAd(String adType) {
        if (!isAvailableAd(adType)) {
            if (listener != null) listener.onInterstitialFailedToShow(adType);
            return;
        }
        if (listener == null) return;
        listener.onInterstitialStarted(adType, PROVIDER);
        listener.onRewardedCompleted(PROVIDER, "coins", "1");
        listener.onInterstitialClosed(adType, PROVIDER);
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }
}
