/*
 * Robolectric shadow of Umeng's MobclickAgent. Each intercepted call prints a line in the form
 * "Umeng <- call", adds that line to the shared calls list, and then forwards to MobclickAgent's
 * own code, so Umeng still gets everything. Launcher turns this shadow on with @Config.
 */
package com.rennozo.superman;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import static org.robolectric.util.reflector.Reflector.reflector;

/** Records and prints what reaches Umeng's MobclickAgent, then lets Umeng take it. */
@Implements(MobclickAgent.class)
public class RecordingMobclickAgent {
    /**
     * This list is static, so it keeps growing for as long as the JVM runs; nothing in this class
     * clears it.
     */
    static final List<String> calls = new ArrayList<>();

    /**
     * Returns the reflector so that each caller can record and forward in one chained expression.
     */
    private static Agent record(String call) {
        System.out.println("Umeng <- " + call);
        calls.add(call);
        return reflector(Agent.class);
    }

    @Implementation
    protected static void onEvent(Context context, String eventId) {
        record("onEvent " + eventId).onEvent(context, eventId);
    }

    @Implementation
    protected static void onEvent(Context context, String eventId, Map<String, String> map) {
        // The TreeMap sorts the printed keys, so the line does not depend on the map's iteration
        // order; Umeng still gets the map that was passed in.
        record("onEvent " + eventId + " " + new TreeMap<>(map)).onEvent(context, eventId, map);
    }

    @Implementation
    protected static void onPause(Context context) {
        record("onPause").onPause(context);
    }

    @Implementation
    protected static void onResume(Context context) {
        record("onResume").onResume(context);
    }

    @Implementation
    protected static void onKillProcess(Context context) {
        record("onKillProcess").onKillProcess(context);
    }

    @ForType(MobclickAgent.class)
    interface Agent {
        @Static @Direct void onEvent(Context context, String eventId);

        @Static @Direct void onEvent(Context context, String eventId, Map<String, String> map);

        @Static @Direct void onPause(Context context);

        @Static @Direct void onResume(Context context);

        @Static @Direct void onKillProcess(Context context);
    }
}
