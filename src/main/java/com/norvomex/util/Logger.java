/*
 * Wraps android.util.Log at debug, warning and error level behind one process-wide switch. Every
 * call checks the switch first, so turning it off silences all later calls from any thread.
 */
package com.norvomex.util;

import android.util.Log;

/**
 * The SDK's log. It is on until disableLogging turns it off for the rest of the process.
 */
public class Logger {
    /**
     * volatile, so a disable on one thread is seen by logging calls on other threads; nothing ever
     * sets it back to true.
     */
    private static volatile boolean enabled = true;

    public static void disableLogging() {
        enabled = false;
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void warning(String tag, String msg) {
        if (enabled) {
            Log.w(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }

    public static void error(String tag, String msg, Throwable throwable) {
        if (enabled) {
            Log.e(tag, msg, throwable);
        }
    }
}
