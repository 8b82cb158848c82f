package io.fun.groo.plugin.base.helper;

import android.util.Log;

/**
 * The SDK's log, under the tag "FungrooSDK" unless a tag is given.
 */
public class Logger {
    private static final String TAG = "FungrooSDK";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
