/*
 * Loads a native library by its short name through System.loadLibrary, which maps the name to the
 * platform file name, such as "foo" to libfoo.so on Android.
 */
package com.youku.log;

public class NativeLibLoader {
    public static void loadLibrary(String name) {
        System.loadLibrary(name);
    }
}
