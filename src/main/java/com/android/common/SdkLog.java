/*
 * Writes the SDK's messages at debug level under one fixed tag, with no switch to turn it off.
 */
package com.android.common;

import android.util.Log;

/**
 * Debug log of the SDK's own steps.
 */
public class SdkLog {
    private static final String TAG = "SdkLog";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
