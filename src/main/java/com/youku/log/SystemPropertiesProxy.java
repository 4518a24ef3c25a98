/*
 * Reads Android system properties by reflection on android.os.SystemProperties. The class and
 * methods are looked up on first use and cached in static fields. getInt falls back to the
 * caller's default on any failure.
 */
package com.youku.log;

import java.lang.reflect.Method;

public class SystemPropertiesProxy {
    private static Class<?> systemPropertiesClass;
    private static Method getMethod;
    private static Method setMethod;
    private static Method getIntMethod;

    private static void initReflection() {
        try {
            // Skipped once the class is cached, so a lookup that succeeds happens only once per
            // process.
            if (systemPropertiesClass == null) {
                systemPropertiesClass = Class.forName("android.os.SystemProperties");
                getMethod = systemPropertiesClass.getDeclaredMethod("get", String.class);
                setMethod = systemPropertiesClass.getDeclaredMethod("set", String.class, String.class);
                getIntMethod = systemPropertiesClass.getDeclaredMethod("getInt", String.class, int.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getInt(String key, int val) {
        initReflection();
        try {
            // If reflection failed, getIntMethod is null and the resulting exception is caught, so
            // the default comes back; for example, getInt(key, 0) returns 0.
            val = (Integer) getIntMethod.invoke(systemPropertiesClass, key, val);
        } catch (Exception e) {
            DebugLog.debug("SystemUtils", "get key " + key + " failed ");
        }

        return val;
    }
}
