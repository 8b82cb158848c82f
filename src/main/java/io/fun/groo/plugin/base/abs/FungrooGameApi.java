/*
 * Signed POST calls to the Fungroo server. init and createOrder both go through post, which builds
 * the URL from the configured server address plus a path, signs the data map with a key, puts the
 * signature and the data as JSON into the head map, and sends head on a background thread. deliver
 * then reads the answer on the main thread and turns it into success or fail for the private
 * IOnAnswer, which each public method maps onto its own listener.
 */
package io.fun.groo.plugin.base.abs;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import io.fun.groo.plugin.base.entity.FungrooGameInfo;
import io.fun.groo.plugin.base.helper.AppHelper;
import io.fun.groo.plugin.base.helper.Logger;
import io.fun.groo.plugin.base.helper.SDKTools;
import io.fun.groo.plugin.base.helper.UrlRequest;
import io.fun.groo.plugin.base.thread.ThreadExecutorProxy;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Calls to the Fungroo server: the channel's app id and key at start, and orders before a
 * payment. The request runs off the main thread; the listener is called on the main thread.
 */
public class FungrooGameApi {
    /**
     * Built when the class loads; the object keeps no state of its own.
     */
    private static final FungrooGameApi instance = new FungrooGameApi();

    public static FungrooGameApi getInstance() {
        return instance;
    }

    public interface IOnInitApiListener {
        /** json holds channelAppId and channelAppKey. */
        void initSuccess(String json);

        void initFail(String msg);
    }

    public interface IOnGameApiListener {
        /**
         * json is the server's whole answer, not only its data object; the order info comes back
         * unchanged.
         */
        void orderSuccess(String json, FungrooGameInfo fungrooGameInfo);

        void orderFail(String msg);
    }

    /** A server answer: code 0 with its data, or the failure's message. */
    private interface IOnAnswer {
        void success(String response, JSONObject data);

        void fail(String msg);
    }

    /**
     * Asks the server for this channel's app id and key, with the app's fungroo_appid and
     * fungroo_appkey.
     */
    public void init(Application application, final IOnInitApiListener listener) {
        Map<String, String> data = new HashMap<>();
        data.put("appId", AppHelper.getMetaDataStringApplication(application, "fungroo_appid"));
        data.put("channel", SDKTools.getInitParams(application)[1]);
        // Milliseconds since the epoch as a string, so the time is part of the signed data.
        data.put("time", "" + System.currentTimeMillis());
        String appKey = AppHelper.getMetaDataStringApplication(application, "fungroo_appkey");
        // A fresh head map is passed because post adds sign and data to it.
        post(application, "/api/init", new HashMap<String, String>(), data, appKey, new IOnAnswer() {
            @Override
            public void success(String response, JSONObject data) {
                // Only the answer's data object is passed on, as a string.
                listener.initSuccess(data.toString());
            }

            @Override
            public void fail(String msg) {
                Logger.e("init api failed: " + msg);
                listener.initFail(msg);
            }
        });
    }

    /**
     * Creates an order from data, signed with gamesKey; head holds the request's other fields.
     */
    public void createOrder(Activity activity, HashMap<String, String> head, Map data, String gamesKey,
                            final FungrooGameInfo info, final IOnGameApiListener listener) {
        post(activity, "/api/order", head, data, gamesKey, new IOnAnswer() {
            @Override
            public void success(String response, JSONObject data) {
                listener.orderSuccess(response, info);
            }

            @Override
            public void fail(String msg) {
                listener.orderFail(msg);
            }
        });
    }

    /**
     * head is changed in place: sign and data are put into it, replacing any entries the caller
     * set under those names. Both are built on the calling thread, before the request starts.
     */
    private void post(Context context, String path, final HashMap<String, String> head, Map data, String key,
                      final IOnAnswer answer) {
        final String url = SDKTools.initAdPluginParams(context).getServerUrl() + path;
        head.put("sign", sign(data, key));
        head.put("data", new JSONObject(data).toString());
        ThreadExecutorProxy.runOnAsyncThread(new Runnable() {
            @Override
            public void run() {
                // The request runs on the background thread; deliver treats a null response as no
                // answer.
                final String response = UrlRequest.request(url, head);
                ThreadExecutorProxy.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        deliver(response, answer);
                    }
                }, 0);
            }
        });
    }

    /**
     * For {"code":5,"msg":"bad"} this gives fail("5 bad"); an answer with no code counts as -1 and
     * fails. On code 0 success gets the data object, which is null when the answer has none.
     */
    private void deliver(String response, IOnAnswer answer) {
        if (response == null) {
            answer.fail("no answer from the server");
            return;
        }
        try {
            JSONObject object = new JSONObject(response);
            if (object.optInt("code", -1) == 0) {
                answer.success(response, object.optJSONObject("data"));
            } else {
                answer.fail(object.optInt("code", -1) + " " + object.optString("msg"));
            }
        } catch (Exception e) {
            answer.fail("unreadable answer: " + response);
        }
    }

    /**
     * The data's keys in order as key=value joined by '&', then "&key=" and the key, as MD5 hex.
     */
    public static String sign(Map data, String key) {
        StringBuilder text = new StringBuilder();
        // A TreeMap copy sorts the keys: {b=2, a=1} with key k hashes the text a=1&b=2&key=k, and
        // with no data the text is only key=k.
        for (Object entry : new TreeMap<Object, Object>(data).entrySet()) {
            Map.Entry pair = (Map.Entry) entry;
            text.append(pair.getKey()).append('=').append(pair.getValue()).append('&');
        }
        text.append("key=").append(key);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
                // Each digest byte becomes two lowercase hex digits, so the 16-byte MD5 digest
                // gives 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
