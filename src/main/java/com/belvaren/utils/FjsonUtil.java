package com.belvaren.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * fastjson calls that answer null instead of throwing when the text is empty or not the JSON
 * asked for.
 */
public class FjsonUtil {

    public static JSONObject parseObject(String text) {
        try {
            return JSON.parseObject(text);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T parseObject(String text, Class<T> clazz) {
        try {
            return JSON.parseObject(text, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    /** An ArrayList of the array's items, or null when text holds no array. */
    public static <T> List<T> parseArray(String text, Class<T> clazz) {
        try {
            List<T> list = JSON.parseArray(text, clazz);
            return list == null ? null : new ArrayList<T>(list);
        } catch (Exception e) {
            return null;
        }
    }
}
