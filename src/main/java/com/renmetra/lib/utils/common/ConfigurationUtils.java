package com.renmetra.lib.utils.common;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Scanner;

/** Reads a JSON configuration asset (optionally one object inside it, named by key). */
public class ConfigurationUtils {
    private final HashMap<String, Object> mapAllControlData = new HashMap<>();

    public ConfigurationUtils(Context ctx, String assetPath, String key) {
        try (InputStream in = ctx.getAssets().open(assetPath); Scanner scanner = new Scanner(in, "UTF-8")) {
            // The \A delimiter makes next() return the whole stream. An empty asset yields no
            // token and is read as {}.
            JSONObject json = new JSONObject(scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "{}");
            if (!TextUtils.isEmpty(key)) {
                // A key that is missing, or that names a non-object, gives an empty map rather
                // than the whole file.
                json = json.optJSONObject(key) != null ? json.optJSONObject(key) : new JSONObject();
            }
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String name = keys.next();
                // Only the top level is copied; nested values stay JSONObject or JSONArray.
                mapAllControlData.put(name, json.get(name));
            }
        } catch (IOException | JSONException e) {
            // a missing or unreadable asset leaves the map empty
        }
    }

    /** The top-level values of the configuration; empty when the asset is missing. */
    public HashMap<String, Object> getMapAllControldata() {
        return mapAllControlData;
    }
}
