// Stand-in for the AdToApp SDK's listener interface (com.appintop), which no registry serves.
package com.appintop.interstitialads;

public interface InterstitialListener {
    void onFirstInterstitialLoad(String adType, String provider);

    void onInterstitialStarted(String adType, String provider);

    void onInterstitialClicked(String adType, String provider);

    void onInterstitialClosed(String adType, String provider);

    void onRewardedCompleted(String adProvider, String currencyName, String currencyValue);

    boolean onInterstitialFailedToShow(String adType);
}
