package com.kk.studio.locksmith.utils;

import android.util.Log;

/**
 * Logs under one tag, so the app's own messages are easy to filter.
 */
public class LogUtils {
    private static final String TAG = "locksmith";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
