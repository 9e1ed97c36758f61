/*
 * Pretty-prints JSON text to the debug log inside dashed borders, and adds string, object and
 * array values to a JSONObject only when they are non-empty or empties are allowed. printJson
 * reformats text that starts with "{" or "[" using a four-space indent. It falls back to the raw
 * text when that isn't valid JSON, and sends each line through Logger.d, so output appears only
 * when Logger.isDebug is set.
 */
package com.rc.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /**
     * 打印json格式的日志
     */
    public static void printJson(String msg) {
        // Checked first so that the parsing and splitting work is skipped entirely when debug
        // logging is off.
        if(!Logger.isDebug)
        {
            return;
        }
        String message;

        try {
            if (msg.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(msg);
                message = jsonObject.toString(4);//返回格式化的json字符串，其中的数字4是缩进字符数
            } else if (msg.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(msg);
                message = jsonArray.toString(4);
            } else {
                message = msg;
            }
        } catch (JSONException e) {
            // A string that starts with a bracket but fails to parse is logged unchanged rather
            // than dropped.
            message = msg;
        }

        printLine(true);
        /* 带边框的方式 */
        String[] lines = message.split(LINE_SEPARATOR);
        for (String line : lines) {
            // Each line is passed as the format with no arguments, so Logger.log skips
            // String.format and a '%' inside the JSON is printed as is.
            Logger.d("| " + line);
        }
        printLine(false);
    }


    private static void printLine(boolean isTop) {
        if (isTop) {
            Logger.d("------------------------------------------------------------------------------------------------------------------------------------------------");
        } else {
            Logger.d("------------------------------------------------------------------------------------------------------------------------------------------------");
        }
    }

    public static void put2Json(JSONObject jsonObj, String key, String value, boolean bNull_allowed) throws JSONException{
        // A null string becomes "", so with bNull_allowed true the key is stored as an empty
        // string; with false, both null and "" leave jsonObj untouched.
        if(value == null){
            value = "";
        }

        if(!bNull_allowed){
            if(value.equals("")){
                return;
            }
        }

        jsonObj.put(key, value);
    }

    /**
     * The three-argument overloads pass false, so empty values are skipped by default.
     */
    public static void put2Json(JSONObject jsonObj, String key, String value) throws JSONException{
        put2Json(jsonObj, key, value, false);
    }

    public static void put2Json(JSONObject jsonObj, String key, JSONObject value) throws JSONException{
        put2Json(jsonObj, key, value, false);
    }

    public static void put2Json(JSONObject jsonObj, String key, JSONObject value, boolean bNull_allowed) throws JSONException{
        // Null objects are never stored, even when bNull_allowed is true; that flag only lets
        // through an object that has no keys.
        if(value == null){
            return;
        }

        if(!bNull_allowed){
            if(value.length() == 0){
                return;
            }
        }

        jsonObj.put(key, value);
    }

    public static void put2Json(JSONObject jsonObj, String key, JSONArray value) throws JSONException{
        put2Json(jsonObj, key, value, false);
    }

    public static void put2Json(JSONObject jsonObj, String key, JSONArray value, boolean bNull_allowed) throws JSONException{
        // Same rule as for objects: a null array is always skipped, and a zero-length array is
        // stored only when bNull_allowed is true.
        if(value == null){
            return;
        }

        if(!bNull_allowed){
            if(value.length() == 0){
                return;
            }
        }

        jsonObj.put(key, value);
    }

}
