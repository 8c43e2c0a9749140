package com.renmetra.lib.config.exception;

import android.util.Log;

/** Framework log: writes to logcat only when ENABLE_LOG is on. */
public class LOGHB {
    /**
     * Off by default, so d() writes nothing until something sets this true.
     */
    public static boolean ENABLE_LOG = false;

    public static void d(String tag, String msg) {
        if (ENABLE_LOG) {
            Log.d(tag, msg);
        }
    }
}
