package com.renmetra.lib.utils.common;

import android.content.Context;
import android.text.TextUtils;

import com.renmetra.lib.config.exception.LOGHB;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Reads list data that a control names in its configuration from a JSON file in the assets.
 */
public class ParametersHandler {

    private final Context context;

    public ParametersHandler(Context context) {
        this.context = context;
    }

    /**
     * Returns the array stored under key in the JSON asset hbData (or the file itself when it is
     * an array), with objects as LinkedHashMaps and arrays as ArrayLists; null when it can't be read.
     */
    public ArrayList<Object> getDataFileData(String hbData, String key) {
        // A missing asset throws IOException, which is caught below and gives null.
        try (InputStream in = context.getAssets().open(hbData)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads the whole asset into memory first, because JSONTokener needs the complete
            // text.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // Parses only the first JSON value, which may be an object or an array.
            Object json = new JSONTokener(out.toString(StandardCharsets.UTF_8.name())).nextValue();
            if (json instanceof JSONObject && !TextUtils.isEmpty(key)) {
                // A missing key gives null, so the method then returns null.
                json = ((JSONObject) json).opt(key);
            }
            // Any other shape, such as a lone object, a string or a number, gives null rather than
            // an empty list.
            return json instanceof JSONArray ? toList((JSONArray) json) : null;
        } catch (IOException | JSONException e) {
            LOGHB.d("ParametersHandler", "can't read " + hbData + ": " + e);
            return null;
        }
    }

    private static ArrayList<Object> toList(JSONArray array) {
        ArrayList<Object> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(toJava(array.opt(i)));
        }
        return list;
    }

    private static Object toJava(Object value) {
        if (value instanceof JSONArray) {
            return toList((JSONArray) value);
        }
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            LinkedHashMap<String, Object> map = new LinkedHashMap<>();
            // Keys are copied in the order JSONObject.keys() yields them, and LinkedHashMap keeps
            // that order.
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String k = keys.next();
                map.put(k, toJava(object.opt(k)));
            }
            return map;
        }
        // JSON null becomes Java null, so callers never see JSONObject.NULL. Strings, numbers and
        // booleans pass through unchanged.
        return value == JSONObject.NULL ? null : value;
    }
}
