package io.fun.groo.plugin.base.helper;

import android.content.Context;

import io.fun.groo.plugin.base.entity.PluginParams;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * Reads the SDK's settings file from the assets.
 */
public class SDKTools {
    private static final String CONFIG_FILE = "fungroo_config.json";

    /**
     * The settings file as JSON, or an empty object when it cannot be read.
     */
    public static JSONObject readConfig(Context context) {
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            Logger.e("settings " + CONFIG_FILE + " unreadable: " + e.getMessage());
            return new JSONObject();
        }
    }

    /**
     * Index 1 channel, 3 and 4 the OAID service's app id and key, 5 AppLog's app id, 6 Bugly's
     * app id, 7 the debug flag; 0 and 2 are unused. Missing settings are "".
     */
    public static String[] getInitParams(Context context) {
        JSONObject config = readConfig(context);
        return new String[]{
                "",
                config.optString("channel"),
                "",
                config.optString("oaidAppId"),
                config.optString("oaidAppKey"),
                config.optString("appLogAppId"),
                config.optString("buglyAppId"),
                config.optString("debug")
        };
    }

    public static PluginParams initAdPluginParams(Context context) {
        JSONObject config = readConfig(context);
        PluginParams params = new PluginParams();
        params.setGame(config.optString("channelClass"));
        params.setAd(config.optString("adPluginClass"));
        params.setServerUrl(config.optString("serverUrl"));
        return params;
    }
}
