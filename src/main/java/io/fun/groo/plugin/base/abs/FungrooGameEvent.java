/*
 * SDK-side analytics: each method fixes an event name and hands name/value pairs to send, which
 * packs them into one JSONObject and records it with AppLog.onEventV3. FungrooPluginEvent reuses
 * send for the game's events.
 */
package io.fun.groo.plugin.base.abs;

import android.app.Activity;

import com.bytedance.applog.AppLog;

import io.fun.groo.plugin.base.helper.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's own events (app start, login start, rewarded ad steps), each recorded as one AppLog
 * event.
 */
public class FungrooGameEvent {
    private static final FungrooGameEvent instance = new FungrooGameEvent();

    public static FungrooGameEvent getInstance() {
        return instance;
    }

    public void onStartApp(Activity activity) {
        // Records the activity's package name with the start event.
        send("fg_start_app", "package", activity.getPackageName());
    }

    public void onStartLogin() {
        send("fg_start_login");
    }

    public void onAdRequest(String slotDetails) {
        send("fg_ad_request", "slot_details", slotDetails);
    }

    public void onAdReady(String slotDetails) {
        send("fg_ad_ready", "slot_details", slotDetails);
    }

    public void onAdShow(String slotDetails) {
        send("fg_ad_show", "slot_details", slotDetails);
    }

    public void onAdShowClick(String slotDetails) {
        send("fg_ad_click", "slot_details", slotDetails);
    }

    public void onAdComplete(String slotDetails) {
        send("fg_ad_complete", "slot_details", slotDetails);
    }

    public void onAdError(String slotId, String slotDetails, String channel, int code, String reason) {
        // code is an int and goes into the JSON as a number.
        send("fg_ad_error", "slot_id", slotId, "slot_details", slotDetails, "channel", channel,
                "code", code, "reason", reason);
    }

    /**
     * Records one AppLog event whose values are given as name, value, name, value...
     */
    public static void send(String eventName, Object... namesAndValues) {
        JSONObject params = new JSONObject();
        try {
            // Walks the arguments two at a time; an odd last name has no value and is skipped,
            // e.g. ("a", 1, "b") records only a=1. Each name must be a String or the cast throws.
            for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
                params.put((String) namesAndValues[i], namesAndValues[i + 1]);
            }
        } catch (JSONException e) {
            // A failed put drops the whole event: it is logged and nothing goes to AppLog.
            Logger.e("event " + eventName + " not built: " + e.getMessage());
            return;
        }
        AppLog.onEventV3(eventName, params);
    }
}
