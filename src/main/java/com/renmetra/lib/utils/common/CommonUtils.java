package com.renmetra.lib.utils.common;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;

public class CommonUtils {

    /** True only for "true", "yes" or "1", ignoring case. */
    public static boolean getBooleanValue(String value) {
        // Null gives false, because equalsIgnoreCase on a literal accepts null. "1" is matched
        // exactly.
        return "true".equalsIgnoreCase(value) || "yes".equalsIgnoreCase(value) || "1".equals(value);
    }

    /** The name when an asset of that name exists, else "". */
    public static String isDbFileExists(Context ctx, String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        // Opening and closing the stream only tests that the asset exists; nothing is read.
        try (InputStream in = ctx.getAssets().open(name)) {
            return name;
        } catch (IOException e) {
            return "";
        }
    }
}
