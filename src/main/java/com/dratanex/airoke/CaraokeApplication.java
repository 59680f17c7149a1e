/*
 * Sets up multidex in attachBaseContext before the app starts. onCreate then initialises the
 * Facebook, VK, Tune and AppsFlyer SDKs and installs CrashLogHandler as the default handler for
 * uncaught exceptions on every thread.
 */
package com.dratanex.airoke;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.tune.Tune;
import com.vk.sdk.VKSdk;

public class CaraokeApplication extends MultiDexApplication {

  @Override
  public void onCreate() {
    super.onCreate();
    FacebookSdk.sdkInitialize(this);
    VKSdk.initialize(this);
    Tune.init(this, "YOUR_TUNE_ADVERTISER_ID", "YOUR_TUNE_CONVERSION_KEY");
    AppsFlyerLib.getInstance().startTracking(this, "YOUR_APPSFLYER_DEV_KEY");
    Thread.setDefaultUncaughtExceptionHandler(
        new CrashLogHandler(this));
  }

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    // Runs here, before onCreate, so classes in secondary dex files can load when the SDKs
    // initialise.
    MultiDex.install(this);
  }
}
