/*
 * Converts a string map to JSON text and back through org.json. Neither direction passes a
 * JSONException to the caller.
 */
package com.rc.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A string map to and from its JSON text. Null values are left out; null or bad text gives an
 * empty map.
 */
public class TransformUtils {

    /**
     * The map must not be null, because entrySet would throw NullPointerException.
     */
    public static String transMapToString(Map<String, String> map) {
        JSONObject obj = new JSONObject();
        try {
            for (Map.Entry<String, String> e : map.entrySet()) {
                obj.put(e.getKey(), e.getValue());
            }
        } catch (JSONException e) {
            Logger.e("TransformUtils.transMapToString:%s", e.toString());
        }
        return obj.toString();
    }

    public static Map<String, String> transStringToMap(String str) {
        Map<String, String> map = new HashMap<>();
        // Null text returns an empty map without logging. Malformed text is logged first and also
        // ends in an empty map.
        if (str == null) return map;
        try {
            JSONObject obj = new JSONObject(str);
            for (Iterator<String> it = obj.keys(); it.hasNext(); ) {
                String k = it.next();
                // getString gives text for values that are not strings, so the number 5 becomes
                // "5" and a nested object becomes its JSON text.
                map.put(k, obj.getString(k));
            }
        } catch (JSONException e) {
            Logger.e("TransformUtils.transStringToMap:%s", e.toString());
        }
        return map;
    }
}
