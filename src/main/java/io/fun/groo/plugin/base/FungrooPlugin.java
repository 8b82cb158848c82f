/*
 * Shared entry point, made on the first defaultSdk call, between the game and the FungrooGame
 * singleton. Game-facing methods forward to FungrooGame, with onDestroy releasing ads first; the
 * on* methods relay results to the listeners the game stored with setPluginListener and
 * setPluginAdListener. Init results and the ad slot fetch reach the game on the main thread
 * through ThreadExecutorProxy, while login, logout, exit, pay and ad-event relays run on whatever
 * thread calls them. Ad init results are only logged.
 */
package io.fun.groo.plugin.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import io.fun.groo.plugin.base.abs.FungrooGame;
import io.fun.groo.plugin.base.entity.FungrooGameInfo;
import io.fun.groo.plugin.base.helper.Logger;
import io.fun.groo.plugin.base.helper.SDKTools;
import io.fun.groo.plugin.base.helper.ServerManager;
import io.fun.groo.plugin.base.listener.IFungrooPluginAdListener;
import io.fun.groo.plugin.base.listener.IFungrooPluginListener;
import io.fun.groo.plugin.base.thread.ThreadExecutorProxy;

import org.json.JSONObject;

/**
 * The SDK's hub. Calls from the game go on to FungrooGame; results from the channel and from
 * FungrooGame go back to the game's two listeners.
 */
public class FungrooPlugin {
    private static FungrooPlugin sdk = null;

    /**
     * Set by the game; every relay except onInitActivityFail calls it directly, so it has to be
     * set before those results arrive.
     */
    private IFungrooPluginListener pluginListener;
    /**
     * Set by the game; the four ad-event relays call it directly, so it has to be set before any
     * ad event arrives.
     */
    private IFungrooPluginAdListener pluginAdListener;

    public static FungrooPlugin defaultSdk() {
        if (sdk == null) {
            sdk = new FungrooPlugin();
        }
        return sdk;
    }

    public void setPluginListener(IFungrooPluginListener listener) {
        pluginListener = listener;
    }

    public void setPluginAdListener(IFungrooPluginAdListener listener) {
        pluginAdListener = listener;
    }

    // ======================== 游戏调用 ========================

    /**
     * Creates the channel class named in the settings.
     */
    public void initApplication(Application application) {
        // The game setting from the ad plugin parameters is handed over as the channel argument,
        // read here from the Application.
        FungrooGame.getInstance().initApplication(application, SDKTools.initAdPluginParams(application).getGame());
    }

    /**
     * Without a channel class the SDK is ready at once, and login takes the base-login branch.
     * Then the ad plugin is created and the slot list fetched from the server.
     */
    public void init(final Activity activity) {
        if (!FungrooGame.getInstance().init(activity, null)) {
            onInitActivitySuccess(activity);
        }
        // A false result from initAd ends init here: no slot list is fetched and no ad init result
        // is reported.
        if (!FungrooGame.getInstance().initAd(activity, SDKTools.initAdPluginParams(activity).getAd())) {
            return;
        }
        ThreadExecutorProxy.runOnAsyncThread(new Runnable() {
            @Override
            public void run() {
                // The server request runs on the background thread; a null result is taken to mean
                // no slot list was fetched.
                final String slots = new ServerManager().getAdSlots(activity);
                // The result goes back on the main thread, where FungrooGame gets either the slot
                // string or a failure with code -1.
                ThreadExecutorProxy.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (slots != null) {
                            FungrooGame.getInstance().onAdInitSuccess(activity, slots);
                        } else {
                            FungrooGame.getInstance().onAdInitFailed(-1, "ad slot list not fetched", activity);
                        }
                    }
                }, 0);
            }
        });
    }

    public void onCreate(Activity activity) {
        FungrooGame.getInstance().onCreate(activity);
    }

    public void login(Activity activity) {
        FungrooGame.getInstance().login(activity);
    }

    public void logout(Activity activity) {
        FungrooGame.getInstance().logout(activity);
    }

    public void pay(Activity activity, FungrooGameInfo info) {
        FungrooGame.getInstance().pay(activity, info);
    }

    public void exit(Activity activity) {
        FungrooGame.getInstance().exit(activity);
    }

    public void bindPhone(Activity activity) {
        FungrooGame.getInstance().onBindPhone(activity);
    }

    public void showVideoAd(Activity activity, String gameSlotId) {
        FungrooGame.getInstance().showVideoAd(activity, gameSlotId);
    }

    /**
     * The channel from the settings; "" when none is set.
     */
    public String getChannel(Activity activity) {
        // Index 1 of the init parameters, the same entry FungrooGameApi.init sends as channel.
        return SDKTools.getInitParams(activity)[1];
    }

    public void onResume(Activity activity) {
        FungrooGame.getInstance().onResume(activity);
    }

    public void onRestart(Activity activity) {
        FungrooGame.getInstance().onRestart(activity);
    }

    public void onPause(Activity activity) {
        FungrooGame.getInstance().onPause(activity);
    }

    public void onStop(Activity activity) {
        FungrooGame.getInstance().onStop(activity);
    }

    public void onDestroy(Activity activity) {
        // Ads are released before the channel's own onDestroy runs.
        FungrooGame.getInstance().destroyAd(activity);
        FungrooGame.getInstance().onDestroy(activity);
    }

    public void onNewIntent(Intent intent) {
        FungrooGame.getInstance().onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        FungrooGame.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    // ======================== 渠道回调 ========================

    /**
     * Init results reach the game on the main thread after init has returned, as FungrooManger's
     * deferred login expects. A server init that fails before the game has set its listener is
     * not passed on; the activity's own init then reports the failure.
     */
    public void onInitActivitySuccess(Activity activity) {
        ThreadExecutorProxy.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Calls the listener directly, so pluginListener has to be set by the time this
                // posted task runs.
                pluginListener.onPluginInitSuccess();
            }
        }, 0);
    }

    public void onInitActivityFail(final int code, final String msg) {
        ThreadExecutorProxy.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (pluginListener != null) {
                    pluginListener.onPluginInitFail(code, msg);
                }
            }
        }, 0);
    }

    /**
     * Relayed straight through on the caller's thread, unlike the posted init results.
     */
    public void onLoginSuccess(String args) {
        pluginListener.onPluginLoginSuccess(args);
    }

    public void onLoginFail(int code, String msg) {
        pluginListener.onPluginLoginFail(code, msg);
    }

    public void onLogout() {
        pluginListener.onPluginLogout();
    }

    public void onExit() {
        pluginListener.onPluginExit();
    }

    public void onPayFail(int code, String msg) {
        pluginListener.onPluginPayFail(code, msg);
    }

    /**
     * The base login's answer: code 0 passes its data on as the login; anything else, including
     * no answer, is a failure.
     */
    public void parseLoginMsg(String msg) {
        try {
            // For {"code":0,"data":{"uid":"7"}} the game gets onPluginLoginSuccess with
            // {"uid":"7"}; an answer with no code reads as -1.
            JSONObject answer = new JSONObject(msg);
            int code = answer.optInt("code", -1);
            if (code == 0 && answer.optJSONObject("data") != null) {
                onLoginSuccess(answer.getJSONObject("data").toString());
            } else {
                // For {"code":3,"msg":"x"} this gives onLoginFail(3, "x"); code 0 without a data
                // object also lands here, failing with code 0.
                onLoginFail(code, answer.optString("msg"));
            }
        } catch (Exception e) {
            // Any exception in the try, including one thrown from the listener during
            // onLoginSuccess or onLoginFail, ends here in onLoginFail with code -1.
            Logger.e("base login answer unreadable: " + msg);
            onLoginFail(-1, "login answer unreadable");
        }
    }

    // ======================== 广告回调 ========================

    public void onAdInitSuccess(Activity activity) {
        // Only logged; the game's listeners hear nothing of ad init success.
        Logger.i("FungrooAdFunction", "广告初始化成功");
    }

    public void onAdInitFailed(int code, String response, Activity activity) {
        // The failure is logged with its code and text and goes no further.
        Logger.e("FungrooAdFunction", "广告初始化失败 code:" + code + " " + response);
    }

    public void onAdDisplay(Activity activity, String gameSlotId) {
        // Each ad event carries the game's slot id, so the game can tell which slot it concerns.
        pluginAdListener.onPluginAdDisplay(gameSlotId);
    }

    public void onAdClose(Activity activity, String gameSlotId) {
        pluginAdListener.onPluginAdClose(gameSlotId);
    }

    public void onAdCompleted(Activity activity, String gameSlotId) {
        pluginAdListener.onPluginAdCompleted(gameSlotId);
    }

    public void onAdError(String gameSlotId, int code, String reason, Activity activity) {
        // The error's code and reason go on; the activity is not passed to the game.
        pluginAdListener.onPluginAdError(gameSlotId, code, reason);
    }
}
