package io.fun.groo.plugin.base.helper;

import android.app.Activity;
import android.content.Context;

import io.fun.groo.plugin.base.abs.FungrooGame;
import io.fun.groo.plugin.base.abs.FungrooGameApi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Blocking calls to the Fungroo server; callers run them off the main thread.
 */
public class ServerManager {

    /**
     * Logs in with the app's fungroo_appid / fungroo_appkey and the device id, for a build with
     * no channel class. Returns the server's answer, or null without one.
     */
    public String onBaseLogin() {
        Activity activity = FungrooGame.getInstance().mActivity;
        Map<String, String> data = new HashMap<>();
        data.put("appId", AppHelper.getMetaDataStringApplication(activity, "fungroo_appid"));
        data.put("deviceId", AppHelper.getDeviceId(activity));
        data.put("time", "" + System.currentTimeMillis());
        String appKey = AppHelper.getMetaDataStringApplication(activity, "fungroo_appkey");
        try {
            JSONObject body = new JSONObject();
            body.put("sign", FungrooGameApi.sign(data, appKey));
            body.put("data", new JSONObject(data));
            return UrlRequest.requestJson(serverUrl(activity) + "/api/login", body.toString());
        } catch (Exception e) {
            Logger.e("base login not sent: " + e.getMessage());
            return null;
        }
    }

    /**
     * The app's ad slot list {"slots":[...]}, or null when the server refused or did not answer.
     */
    public String getAdSlots(Context context) {
        String appId = AppHelper.getMetaDataStringApplication(context, "fungroo_appid");
        Map<String, String> data = new HashMap<>();
        data.put("appId", appId);
        data.put("time", "" + System.currentTimeMillis());
        String sign = FungrooGameApi.sign(data, AppHelper.getMetaDataStringApplication(context, "fungroo_appkey"));
        String response = UrlRequest.requestGet(serverUrl(context) + "/api/ad/slots?appId=" + appId
                + "&time=" + data.get("time") + "&sign=" + sign);
        try {
            if (response != null && new JSONObject(response).optInt("code", -1) == 0) {
                return response;
            }
        } catch (JSONException e) {
            Logger.e("ad slot list unreadable: " + e.getMessage());
        }
        Logger.e("ad slot list refused: " + response);
        return null;
    }

    private String serverUrl(Context context) {
        return SDKTools.initAdPluginParams(context).getServerUrl();
    }
}
