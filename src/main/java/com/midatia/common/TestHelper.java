/*
 * Holds a single static method that writes a fixed error-level log line.
 */
package com.midatia.common;

import android.util.Log;

public class TestHelper {
    public static void print() {
        Log.e("Hello", "print ....");
    }
}
