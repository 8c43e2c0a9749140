package com.teldavo.shapeimageview.shader;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

/**
 * Reads single XML attributes of a view by name: colors, strings and booleans, following
 * resource references (@color/..., @android:color/..., @string/...).
 */
public class AttrHelper {

    /**
     * Index of the attribute with this local name. With a namespace the one in that namespace is
     * preferred; when it is not found there (the packager may rewrite res-auto) any namespace counts.
     */
    private static int indexOf(String ns, AttributeSet attrs, String attr) {
        if (attrs == null) {
            return -1;
        }
        // This is the value in the wanted namespace. The loop then takes the first attribute with
        // that local name and the same value. For example, app:hint="a" before android:hint="a"
        // gives the index of app:hint.
        String nsValue = ns == null ? null : attrs.getAttributeValue(ns, attr);
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            // The suffix test also matches names that come with a prefix, such as
            // "app:enableTextColorTheme".
            if (name != null && (name.equals(attr) || name.endsWith(":" + attr))
                    && (nsValue == null || nsValue.equals(attrs.getAttributeValue(i)))) {
                return i;
            }
        }
        return -1;
    }

    /** The color literal or color resource of the attribute, or defaultValue when absent or not a color. */
    public static int getColorValue(Context context, String ns, AttributeSet attrs, String attr, int defaultValue) {
        int i = indexOf(ns, attrs, attr);
        if (i < 0) {
            return defaultValue;
        }
        try {
            int resId = attrs.getAttributeResourceValue(i, 0);
            // A @color reference yields a resource id. A literal goes to Color.parseColor, which
            // throws on text such as "red1"; the catch below then returns defaultValue.
            return resId != 0 ? ContextCompat.getColor(context, resId) : Color.parseColor(attrs.getAttributeValue(i));
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    /** The text of the attribute (a @string reference is resolved), or null when absent. */
    public static String getStringAttribValue(Context context, String ns, AttributeSet attrs, String attr) {
        int i = indexOf(ns, attrs, attr);
        if (i < 0) {
            return null;
        }
        int resId = attrs.getAttributeResourceValue(i, 0);
        return resId != 0 ? context.getString(resId) : attrs.getAttributeValue(i);
    }

    /** The boolean attribute of this name in any namespace, or defaultValue when absent. */
    public static boolean getBooleanAttribValue(AttributeSet attrs, String attr, boolean defaultValue) {
        int i = indexOf(null, attrs, attr);
        // Passing a null namespace makes indexOf take the first attribute of that name from any
        // namespace.
        return i < 0 ? defaultValue : attrs.getAttributeBooleanValue(i, defaultValue);
    }
}
