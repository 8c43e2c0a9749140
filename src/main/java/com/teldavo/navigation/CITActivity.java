package com.teldavo.navigation;

/** Text helpers of the navigation. */
public class CITActivity {

    /** True for null, blank text and "null" (what String.valueOf gives for a missing value). */
    public static boolean isEmpty(String value) {
        // Trims first, so " null " and "NULL" also count as empty.
        return value == null || value.trim().isEmpty() || "null".equalsIgnoreCase(value.trim());
    }
}
