/*
 * Stores and reads framework string settings by key in one private SharedPreferences file, so
 * values survive app restarts.
 */
package com.teldavo.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The framework's own settings (such as the app language), kept across launches. */
public class SharedPrefrenceUtil {
    private static final String FILE = "cit_preferences";

    public static String getPrefrence(Context ctx, String key, String defaultValue) {
        return prefs(ctx).getString(key, defaultValue);
    }

    public static void setPrefrence(Context ctx, String key, String value) {
        // apply saves to disk in the background, but getPrefrence sees the new value at once.
        prefs(ctx).edit().putString(key, value).apply();
    }

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }
}
