/*
 * Static entry points for the game engine side, each forwarding to an SDK delegate obtained from
 * an interface class's getDelegate(), with most analytics calls skipped when that delegate is
 * null. One activity, stored by init, is shared by every method that needs a context or the UI
 * thread, so init must run before any of those or they throw NullPointerException. Calls that
 * touch the activity or an SDK login, payment or ad flow are posted with runOnUiThread and return
 * at once, before the work runs. Results go back to the engine through UnitySendMessage, here from
 * the login callback and PaymentReturnData.
 */
package com.alranix.service;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.alranix.base.BaseAppActivity;
import com.alranix.cinterface.AdInterface;
import com.alranix.cinterface.FungrooInterface;
import com.alranix.cinterface.ShareCallBack;
import com.alranix.cinterface.TeaInterface;
import com.alranix.cinterface.UMInterface;
import com.alranix.cinterface.UMShareInterface;
import com.alranix.util.AppInfoUtil;
import com.alranix.util.DeviceUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 与unity交互的接口
 */

public class JniService {
    /**
     * Set only by init and read by every UI-thread and context method; it stays null until init is
     * called.
     */
    private static BaseAppActivity appActivity;
    public static boolean isDebug;

    /**
     * Must be called before any method that posts to the UI thread; a later call replaces the
     * activity for all methods.
     */
    public static void init(BaseAppActivity appActivity1) {
        appActivity = appActivity1;
    }

    @Deprecated
    public static boolean getADStatus(int adType) {//获取指定的广告状态
        // Always false for any adType.
        return false;
    }
    public static void hideLogo(){
        // The hide runs later on the UI thread, so this returns before the logo is hidden.
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                appActivity.hideLogo();
            }
        });
    }
    public static String getChannel(){
        String channel = "";
        // Any exception, including a NullPointerException when no delegate is set, falls back to
        // "default"; a null returned by the delegate is passed through as is.
        try {
            channel = FungrooInterface.getDelegate().getChannel();
        }catch (Exception e){
            Log.e("Fungroo","Fungroo Channel Error!");
            e.fillInStackTrace();
            channel = "default";
        }
        return  channel;
}
    public static void OnCheckHotfix() {//检查热更新
    }

    public static String GetDeviceIdAS() {
        // Returns the empty string when no analytics delegate is set.
        if (null != UMInterface.getDelegate()) {
            return UMInterface.getDelegate().getUTDID();
        } else {
            return "";
        }
    }

    public static void getSystemInfo() {

    }

    public static void openGPLeaderboards() {

    }

    public static void submitScoreToGP(int leaderboardId, int score) {

    }

    public static void exitGame(int temp) {
        Log.i("Fungroo", "Exit");
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The delegate is not null-checked here, so a missing delegate throws on the UI
                // thread rather than in the caller.
                FungrooInterface.getDelegate().onBackPressed();
            }
        });
    }


    public static void share(String title, String content, String picPath) {}



    /**
     * 设置用户等级
     */
    public static void setUserLevelAndroid(int level) {
        // The level is boxed as an Integer under the key "level" and sent as header info; nothing
        // happens without a delegate.
        Map<String, Object> event_params = new HashMap<>();
        event_params.put("level", level);
        if (null != TeaInterface.getDelegate()){
            TeaInterface.getDelegate().setHeaderInfo(event_params);
        }
    }

    /**
     * 友盟统计
     */
    public static void onEvent(int eventId) {
        if (null != UMInterface.getDelegate()){
            // The int id becomes its decimal string, e.g. 42 becomes "42".
            UMInterface.getDelegate().onEvent(eventId + "");
        }
    }

    /**
     * 友盟统计
     */
    public static void onEvent(String eventId) {
        if (null != UMInterface.getDelegate()){
            UMInterface.getDelegate().onEvent(eventId + "");
        }
    }
    public static void onEvent(String eventId, String key, String value,
                               String key2, String value2) {
        // If key equals key2, the second put overwrites the first and the map holds one entry.
        Map<String, String> map = new HashMap<String, String>();
        map.put(key, value);
        map.put(key2, value2);
        if (null != UMInterface.getDelegate()){
            UMInterface.getDelegate().onEventCount(eventId + "", map);
        }
    }

    public static void onEvent(int eventId, String label) {
        Map<String, String> map = new HashMap<String, String>();
        // The label is always stored under the fixed key "value".
        map.put("value", label);
        if (null != UMInterface.getDelegate()){
            UMInterface.getDelegate().onEventCount(eventId + "", map);
        }
    }

    public static void setPlayerLevel(int level) {
        if (null != UMInterface.getDelegate()){
            UMInterface.getDelegate().setMUPlayerLevel(level);
        }
    }

    public static void bonus(int coinNumber, int type) {
        if (null != UMInterface.getDelegate()){
            UMInterface.getDelegate().bonus(coinNumber, type);
        }
    }

    public static void buy(String itemName, float coinNumber) {
        if (null != UMInterface.getDelegate()){
            // The count is fixed at 1 and coinNumber is passed as the third argument.
            UMInterface.getDelegate().buy(itemName, 1, coinNumber);
        }
    }

    public static void crossEvent(int current_level, int result) {
        // 1 starts the level, 2 finishes it, and any other value, including 0, counts as a
        // failure; e.g. crossEvent(5, 2) calls finishLevel("5").
        if (result == 1) {
            if (null != UMInterface.getDelegate()){
                UMInterface.getDelegate().startLevel(current_level + "");
            }
        } else if (result == 2) {
            if (null != UMInterface.getDelegate()){
                UMInterface.getDelegate().finishLevel(current_level + "");
            }
        } else {
            if (null != UMInterface.getDelegate()){
                UMInterface.getDelegate().failLevel(current_level + "");
            }
        }
    }

    private static void setShareCallBack() {
        // Registers the callback at most once: skipped when no share delegate exists or one is
        // already set.
        if (UMShareInterface.getDelegate() != null && !UMShareInterface.getDelegate().isSetCallBack()) {
            ShareCallBack callBack = new ShareCallBack() {
                @Override
                public void onShareCallBack(int result) {

                }

                @Override
                public void onLoginCallBack(String params) {
                    // The login parameters string is forwarded to the engine unchanged.
                    UnitySendMessage.LoginData(params);
                }

            };
            UMShareInterface.getDelegate().setCallBack(callBack);
        }
    }

    public static void initSdk(int appId) {
    }

    public static void OnLoginOut() {
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FungrooInterface.getDelegate().onLoginOut();
            }
        });
    }

    public static void PaymentReturnData(String orderId) {
        UnitySendMessage.PaymentReturnData(orderId);
    }

    public static void toPay(int price, final String data) {
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the data string reaches the delegate's OnPay; the call runs on the UI
                // thread.
                FungrooInterface.getDelegate().OnPay(data);
            }
        });
    }

    public static void onLogin(final int loginType) {
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FungrooInterface.getDelegate().OnLogin();
            }
        });
    }

    public static boolean isVisitor() {
        if (null != TeaInterface.getDelegate()){
            return TeaInterface.getDelegate().isVisitor(appActivity);
        }else {
            // With no delegate the user is treated as a visitor.
            return true;
        }

    }

    public static void showAd(final int adType, final String adId, final String extra) {
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only adId and extra are passed to the reward-ad call.
                FungrooInterface.getDelegate().ShowRewardAd(adId,extra);
            }
        });
    }

    public static void closeAd(final int adType) {
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The null check runs inside the runnable, so a missing ad delegate is skipped
                // when the task executes.
                if (AdInterface.getDelegate() != null) {
                    AdInterface.getDelegate().closeAd(adType);
                }
            }
        });
    }

    public static void vibrate(final int time) {
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // time is passed as is to DeviceUtil.vibrator, which decides its unit.
                DeviceUtil.vibrator(appActivity, time);
            }
        });
    }

    /***
     *拼接和解析json数据的工具方法
     */
    public static void sentTeaEventUtilsAndroid(String eventName, String info){
        // info holds name|value pairs split on '|'; e.g. "coin_num|5|stage|a" gives
        // {"coin_num":5,"stage":"a"}. The loop runs length/2 times, so an odd trailing name is
        // ignored, and an empty string splits to one element and yields an empty object.
        String[] splist = info.split("\\|");

        JSONObject object = new JSONObject();
        try {
            for(int i=0;i<splist.length/2;i++){
                String name = splist[2*i];
                String value = splist[2*i+1];

                // The names matched in these branches are stored as ints, all others as strings; a
                // non-numeric value for one of them throws NumberFormatException, which the
                // JSONException catch does not handle.
                if(name.equals("coin_num")){
                    object.put(name, Integer.parseInt(value));
                }else if(name.equals("sccore") || name.equals("coin_left") || name.equals("item_num")){
                    object.put(name, Integer.parseInt(value));
                }else if(name.equals("time")){
                    object.put(name, Integer.parseInt(value));
                }else if(name.equals("coin_num")){
                    object.put(name, Integer.parseInt(value));
                }else{
                    object.put(name, value);
                }
            }

        }catch (JSONException e){
            // On a JSONException the remaining pairs are skipped, and the partly filled object is
            // still sent below.
            e.printStackTrace();
        }
        if(null != TeaInterface.getDelegate()){
            TeaInterface.getDelegate().onEventV3(eventName, object);
        }
        // Logged every time, whether or not a delegate received the event.
        Log.e("JniService", object.toString());
    }

    public static void sentTeaEvent(String eventName, String info) {

    }

    public static String getABTestKeyValueAndroid(String key, String defaultValue) {
        // Without a delegate the result is the empty string, not defaultValue.
        String retStr = "";
        if(null != TeaInterface.getDelegate()){
            retStr = TeaInterface.getDelegate().getAbTestConfig(key, defaultValue);
        }
        Log.e("TEA:" + key,  retStr);
        return retStr;
    }

    public static void copyTextToClipboard(final String text) {

        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any exception from the copy is caught and printed, so the caller gets no sign of
                // failure.
                try {
                    appActivity.copyTextToClipboard(text);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        // The key is appended unencoded to the end of the URI.
        intent.setData(Uri.parse(
                "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            // Returns true once startActivity does not throw and false otherwise, e.g. when no
            // installed app handles the scheme; this runs on the caller's thread.
            appActivity.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }


//FUNGROO JNI
    public static void sentFungrooEvent(final String eventName, final String values){
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Name and values are forwarded unchanged; the delegate is not null-checked.
                FungrooInterface.getDelegate().OnEvent(eventName,values);
            }
        });
    }
    public static int getVersionCode(){
        // Stays 0 when the version lookup throws.
        int versionCode = 0;
        try {
            versionCode = AppInfoUtil.getVersionCode(appActivity);
        }catch (Exception e){
            e.fillInStackTrace();
        }
        return versionCode;
    }

}
