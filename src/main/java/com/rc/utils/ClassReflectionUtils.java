package com.rc.utils;

import java.lang.reflect.Method;

/**
 * Calls a public method by name; null types and args call a no-argument one. Null on failure.
 */
public class ClassReflectionUtils {

    public static Object callMethod(Object target, String method, Class<?>[] types, Object[] args) {
        try {
            Method m = target.getClass().getMethod(method, types == null ? new Class<?>[0] : types);
            return m.invoke(target, args == null ? new Object[0] : args);
        } catch (Exception e) {
            Logger.e("ClassReflectionUtils.callMethod(%s):%s", method, e.toString());
            return null;
        }
    }
}
