/*
 * Stand-in for the Facebook Audience Network ad SDK (the SDK itself is not rebuilt here): only
 * the members this app calls. No network; initialising only reports success to its listener.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AudienceNetworkAds {
    private static boolean initialized;

    public static boolean isInitialized(Context ctx) {
        return initialized;
    }

    public static InitSettingsBuilder buildInitSettings(Context ctx) {
        return new InitSettingsBuilder();
    }

    public interface InitListener {
        void onInitialized(InitResult result);
    }

    public interface InitResult {
        String getMessage();
    }

    public static class InitSettingsBuilder {
        private InitListener listener;

        public InitSettingsBuilder withInitListener(InitListener listener) {
            this.listener = listener;
            return this;
        }

        /** Marks the SDK initialised and tells the listener, on the main thread. */
        public void initialize() {
            // Initialisation never fails here, unlike the real SDK, whose result can report
            // failure.
            initialized = true;
            final InitListener target = listener;
            if (target != null) {
                new Handler(Looper.getMainLooper()).post(() -> target.onInitialized(() -> "Initialized (stand-in, no ads)"));
            }
        }
    }
}
