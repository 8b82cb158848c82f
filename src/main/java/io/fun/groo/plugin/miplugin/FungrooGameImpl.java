/*
 * Adapts the Xiaomi game-center SDK (MiCommplatform) to IFungrooGame. initApplication first asks
 * FungrooGameApi for the channel app id and key, and only then initialises the SDK with them; init
 * later registers the main Activity. Login, payment and exit call into the SDK and report results
 * through FungrooPlugin.defaultSdk(), or through FungrooGame for a successful payment. A payment
 * first creates a server order and opens Xiaomi's pay screen only when that succeeds. Most entry
 * points keep the first Activity they see in mActivity, and the account from the last successful
 * login decides whether exit goes through the SDK.
 */
package io.fun.groo.plugin.miplugin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import io.fun.groo.plugin.base.FungrooPlugin;
import io.fun.groo.plugin.base.abs.FungrooGame;
import io.fun.groo.plugin.base.abs.FungrooGameApi;
import io.fun.groo.plugin.base.entity.FungrooGameInfo;
import io.fun.groo.plugin.base.helper.Logger;
import io.fun.groo.plugin.base.interfaces.IFungrooGame;
import io.fun.groo.plugin.miplugin.helper.AssetsHelper;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FungrooGameImpl implements IFungrooGame {

    /**
     * Set only while null and never replaced or cleared, so it keeps the first Activity passed in.
     * The login listener reads the plugin params through it.
     */
    private Activity mActivity;

    /**
     * Null until a login succeeds. Logout does not clear it; only the next successful login
     * replaces it.
     */
    private MiAccountInfo mMiAccountInfo;

    /**
     * Filled from the init response in initSuccess and used there only to build MiAppInfo.
     */
    private String  miAppId;

    private String  miAppKey;


    /**
     * The result arrives later in PluginLoginProgressListener.finishLoginProcess, not as a return
     * value.
     */
    @Override
    public void login(final Activity activity) {
        if (mActivity == null) {
            mActivity = activity;
        }

        MiCommplatform.getInstance().miLogin(activity, new PluginLoginProgressListener());
    }

    /**
     * Reports the logout to the plugin core, then starts a fresh login right away with the same
     * Activity.
     */
    @Override
    public void logout(Activity activity) {
        if (mActivity == null) {
            mActivity = activity;
        }
        FungrooPlugin.defaultSdk().onLogout();
        login(activity);
    }

    /**
     * A null args returns without any callback to the game.
     */
    @Override
    public void pay(final Activity activity, FungrooGameInfo args) {
        if (mActivity == null) {
            mActivity = activity;
        }
        if (args==null)
            return;

        createOrder(activity,args);
    }

    /**
     * Re-reads the plugin params from assets on each call. The header map goes out empty, and
     * "time" is the current epoch milliseconds as a string.
     */
    private void createOrder(final Activity activity,final FungrooGameInfo args) {

        RealPluginParam initForpluginParams = AssetsHelper.initPluginParams(activity);
        HashMap<String, String> headParams = new HashMap<>();

        Map  dataMap  = new HashMap<>();
        dataMap.put("channel",initForpluginParams.getChannel());
        dataMap.put("orderId",args.getCpOrderId());
        dataMap.put("time",""+System.currentTimeMillis());
        dataMap.put("appId", initForpluginParams.getFunAppid());
        // The Xiaomi payment starts only after the server order succeeds. If the order fails the
        // game gets a pay-fail callback with code -1.
        FungrooGameApi.getInstance().createOrder(activity,headParams, dataMap, initForpluginParams.getGamesKey(), args, new FungrooGameApi.IOnGameApiListener() {
            @Override
            public void orderSuccess(String json,final FungrooGameInfo fungrooGameInfo) {
                Logger.i("创建订单成功");

                /* 创建一个MiBuyInfo对象 */
                MiBuyInfo miBuyInfo = new MiBuyInfo();
                /* 设置CP自己的订单号
                 * cpOrderId
                 *注意：不可	以为空 */
                miBuyInfo.setCpOrderId(fungrooGameInfo.getCpOrderId());

                /*可	设置CP自己的用户信息 cpUserInfo 不可以为空*/
                miBuyInfo.setCpUserInfo(fungrooGameInfo.getCpOrderId());

                /*可	设置金额（人民币）*/
                miBuyInfo.setAmount(fungrooGameInfo.getAmount()/100);

                /* 根据游戏需求，可添加游戏相关信息，如角色名称等 */
                Bundle bundle =new Bundle();
                 // Role, server name and role id come from the game info. balance is always
                 // "1000", and vip, lv and partyName are always empty.
                 bundle.putString("roleName",fungrooGameInfo.getRoleName());
                 bundle.putString("serverName",fungrooGameInfo.getServerName());
                 bundle.putString("roleId",fungrooGameInfo.getRoleId());
                 bundle.putString("balance","1000");
                 bundle.putString("vip","");
                 bundle.putString("lv","");
                 bundle.putString("partyName","");

                 miBuyInfo.setExtraInfo(bundle);

                /* 设置监听器 */
                MiCommplatform.getInstance().miUniPay(activity,miBuyInfo,new PluginPayProcessListener());
            }

            @Override
            public void orderFail(String msg) {
              Logger.i("创建订单失败  "+msg);
              FungrooPlugin.defaultSdk().onPayFail(-1, msg);
            }
        });


    }

    /**
     * Without a logged-in account or session id, exit is reported straight away and the SDK exit
     * dialog is skipped.
     */
    @Override
    public void exit(final Activity activity) {
        if (mActivity == null) {
            mActivity = activity;
        }

        if (mMiAccountInfo == null || TextUtils.isEmpty(mMiAccountInfo.getSessionId())) {
            FungrooPlugin.defaultSdk().onExit();
            return;
        }

        MiCommplatform.getInstance().miAppExit(activity,new OnExitListner() {
            @Override
            public void onExit(int code) {
                // Only code 10001 reports the exit. Any other code sends no callback and the game
                // keeps running.
                if (code == 10001) {
                    //退出游戏，回到游戏大厅
                    FungrooPlugin.defaultSdk().onExit();
                }
            }
        });

    }

    /**
     * This and the next four lifecycle hooks only record the first Activity; they forward nothing
     * to the SDK.
     */
    @Override
    public void onCreate(Activity activity) {
        if (mActivity == null) {
            mActivity = activity;
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (mActivity == null) {
            mActivity = activity;
        }
    }

    @Override
    public void onRestart(Activity activity) {
        if (mActivity == null) {
            mActivity = activity;
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (mActivity == null) {
            mActivity = activity;
        }
    }

    @Override
    public void onStop(Activity activity) {
        if (mActivity == null) {
            mActivity = activity;
        }
    }

    /**
     * mActivity is left set, so it still points at the destroyed Activity afterwards.
     */
    @Override
    public void onDestroy(Activity activity) {
        MiCommplatform.getInstance().onMainActivityDestory();

    }

    /**
     * Runs before init(Activity) can register the main Activity, since the SDK must first be
     * initialised here.
     */
    @Override
    public void initApplication(final Application application) {


        //禁止检查sCheckApplicationTrace
        try {
            // Sets the SDK's static field sCheckApplicationTrace to false before Init. If the
            // field is missing or cannot be set, the stack trace is printed and initialisation
            // goes on.
            Field sCheckApplicationTrace = MiCommplatform.class.getDeclaredField("sCheckApplicationTrace");
            sCheckApplicationTrace.setAccessible(true);
            sCheckApplicationTrace.set(null, false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // The Xiaomi SDK is initialised only after this API init succeeds. On failure it stays
        // uninitialised, and the game gets an init failure with code -1.
        FungrooGameApi.getInstance().init(application, new FungrooGameApi.IOnInitApiListener() {

            // optString returns "" for missing keys. If json cannot be parsed, the exception is
            // printed and neither the SDK init nor any callback to the game follows.
            @Override
            public void initSuccess(String json) {
                try {
                    JSONObject object=new JSONObject(json);
                    miAppId=object.optString("channelAppId");
                    miAppKey=object.optString("channelAppKey");

                    MiAppInfo appInfo = new MiAppInfo();
                    appInfo.setAppId(miAppId);
                    appInfo.setAppKey(miAppKey);
                    /* 调用小米SDK进行初始化 */
                    MiCommplatform.Init(application, appInfo, new OnInitProcessListener() {
                        // The init outcome, errcode included, is only logged and never reported to
                        // the game.
                        @Override
                        public void finishInitProcess( List<String> transactionIds ,int errcode)
                        {
                            Logger.i("finishInitProcess");
                        }
                        @Override
                        public void onMiSplashEnd( )
                        {
                            Logger.i("onMiSplashEnd");

                        }
                    });



                } catch (JSONException e) {
                    e. printStackTrace( ) ;
                }
            }

            @Override
            public void initFail(String e) {
                FungrooPlugin.defaultSdk().onInitActivityFail(-1, e);
            }
        });
    }


    /**
     * Registers the Activity with the SDK as the main one, then reports success. Any exception is
     * reported as an init failure with code -1 and its localized message.
     */
    @Override
    public void init(Activity activity) {
        if (mActivity == null) {
            mActivity = activity;
        }
        try {
            MiCommplatform.getInstance().onMainActivityCreate(activity);
            FungrooPlugin.defaultSdk().onInitActivitySuccess(activity);
        } catch (Exception e) {
            e.printStackTrace();
            FungrooPlugin.defaultSdk().onInitActivityFail(-1, e.getLocalizedMessage());
        }

    }

    /**
     * Phone binding, new intents and activity results are accepted but do nothing here.
     */
    @Override
    public void onBindPhone(Activity activity) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


    /**
     * Turns the SDK login result into the listener JSON. Code 0 stores the account and reports
     * success; -18006 gets its own message and any other code gets "Login failed", with the code
     * passed through.
     */
    class PluginLoginProgressListener implements OnLoginProcessListener {
        @Override
        public void finishLoginProcess(int errorCode, MiAccountInfo info) {
            //成功
            if (errorCode == 0) {
                mMiAccountInfo=info;
                // Built by concatenation, so values are not escaped. For example, channel "mi",
                // uid 42, session "s1" and appId "9" give
                // {"channel":"mi","uid":"42","data":{"uid":"42","sessionId":"s1"},"appId":"9"}.
                // The params are read from assets twice.
                FungrooPlugin.defaultSdk().onLoginSuccess("{" +
                        "\"channel\":" +"\""+ AssetsHelper.initPluginParams(mActivity).getChannel()+"\""+ "," +
                        "\"uid\":" +"\"" +info.getUid()+"\""+ "," +
                        "\"data\":" +
                        "{" +
                        "\"uid\":"+"\""+info.getUid()+"\""+","+
                        "\"sessionId\":"+"\""+info.getSessionId()+"\""+
                        "}"+"," +
                        "\"appId\":" +"\"" +AssetsHelper.initPluginParams(mActivity).getFunAppid()+"\""+
                        "}");
            } else {
                //失败
                if (-18006 == errorCode) {
                    FungrooPlugin.defaultSdk().onLoginFail(errorCode, "Executing,do not repeat operation");
                } else {
                    FungrooPlugin.defaultSdk().onLoginFail(errorCode, "Login failed");
                }
            }

        }
    }




     /**
      * Maps SDK pay codes to game callbacks. Success goes through FungrooGame, each listed failure
      * code goes through defaultSdk().onPayFail with the code unchanged, and any other code sends
      * no callback.
      */
     class PluginPayProcessListener implements OnPayProcessListener {
        @Override
        public void finishPayProcess(int errorCode) {
            switch (errorCode) {
                case 0:
                    FungrooGame.getInstance().onPaySuccess();
                    break;
                // -18004 and -12 both report a cancel with the same message.
                case -18004:
                case -12:
                    FungrooPlugin.defaultSdk().onPayFail(errorCode, "Purchase cancel");
                    break;
                case -18003:
                    FungrooPlugin.defaultSdk().onPayFail(errorCode, "purchase failure");
                    break;
                case -102:
                    FungrooPlugin.defaultSdk().onPayFail(errorCode, "You are not logged in,please login first");
                    break;
                case -18006:
                    FungrooPlugin.defaultSdk().onPayFail(errorCode, "Executing,do not repeat operation");
                    break;
                default:
                    break;
            }

        }
    }


}
