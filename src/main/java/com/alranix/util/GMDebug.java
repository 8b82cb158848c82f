/*
 * Writes info and error messages to the Android log, all under the one tag GMDebug.
 */
package com.alranix.util;

import android.util.Log;

public class GMDebug {
    private static final String TAG = "GMDebug";

    public static void LogI(String msg) {
        Log.i(TAG, msg);
    }

    public static void LogE(String msg) {
        Log.e(TAG, msg);
    }
}
