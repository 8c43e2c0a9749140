/*
 * Stand-in for the AppLovin MAX ad SDK (the SDK itself is not rebuilt here): only the members
 * this app calls. No network; no ad ever fills.
 */
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

public class AppLovinSdkUtils {

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
