/*
 * Stand-in for the AppLovin MAX ad SDK (the SDK itself is not rebuilt here): only the members
 * this app calls. No network; no ad ever fills.
 */
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppLovinSdk {
    private static AppLovinSdk instance;
    private final AppLovinSdkConfiguration configuration;
    private String mediationProvider;

    private AppLovinSdk(Context ctx) {
        configuration = new AppLovinSdkConfiguration(ctx.getResources().getConfiguration().locale.getCountry());
    }

    public static synchronized AppLovinSdk getInstance(Context ctx) {
        if (instance == null) {
            instance = new AppLovinSdk(ctx);
        }
        return instance;
    }

    public void setMediationProvider(String provider) {
        mediationProvider = provider;
    }

    /** Reports the SDK as initialised to the listener, on the main thread. */
    public static void initializeSdk(Context ctx, final SdkInitializationListener listener) {
        final AppLovinSdkConfiguration config = getInstance(ctx).getConfiguration();
        // This always succeeds without contacting a server, unlike the real SDK.
        new Handler(Looper.getMainLooper()).post(() -> listener.onSdkInitialized(config));
    }

    public AppLovinSdkConfiguration getConfiguration() {
        return configuration;
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
