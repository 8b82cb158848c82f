// Stand-in for ByteDance's AppLog SDK, for running the project without the AppLog library.
package com.bytedance.applog;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppLog {

    private static final List<String> CALLS = Collections.synchronizedList(new ArrayList<>());
    private static final List<Object[]> EVENTS = Collections.synchronizedList(new ArrayList<>());

    private static ILogger sLogger;

    public static void init(Context context, InitConfig config) {
        sLogger = config.getLogger();
        record("init " + config.getAid());
    }

    public static void setUserUniqueID(String id) {
        record("setUserUniqueID " + id);
    }

    public static void onResume(Context context) {
        record("onResume");
    }

    public static void onPause(Context context) {
        record("onPause");
    }

    public static void onEventV3(String event, JSONObject params) {
        EVENTS.add(new Object[]{event, params});
        record("onEventV3 " + event + " " + params);
    }

    // Every call so far, one line each; tests may clear it.
    public static List<String> calls() {
        return CALLS;
    }

    // Every event so far as {name, params}; tests may clear it.
    public static List<Object[]> events() {
        return EVENTS;
    }

    private static void record(String line) {
        CALLS.add(line);
        ILogger logger = sLogger;
        if (logger != null) {
            logger.log("AppLog " + line, null);
        }
    }
}
