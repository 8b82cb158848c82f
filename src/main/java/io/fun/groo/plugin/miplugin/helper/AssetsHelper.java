/*
 * Reads the settings file through SDKTools.readConfig and copies three keys into a
 * RealPluginParam; a missing key becomes "" through optString, and an unreadable file gives "" for
 * all three.
 */
package io.fun.groo.plugin.miplugin.helper;

import android.content.Context;

import io.fun.groo.plugin.base.helper.SDKTools;
import io.fun.groo.plugin.miplugin.RealPluginParam;

import org.json.JSONObject;

/**
 * The Xiaomi plugin's values from the SDK's settings file.
 */
public class AssetsHelper {

    public static RealPluginParam initPluginParams(Context context) {
        JSONObject config = SDKTools.readConfig(context);
        RealPluginParam param = new RealPluginParam();
        param.setChannel(config.optString("channel"));
        param.setGamesKey(config.optString("gamesKey"));
        param.setFunAppid(config.optString("funAppid"));
        return param;
    }
}
