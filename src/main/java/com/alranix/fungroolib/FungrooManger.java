/*
 * Adapts the FungrooPlugin SDK to the FungrooInterface hooks. A lazily created singleton registers
 * itself as the delegate, passes lifecycle calls to the SDK along with the activity saved by
 * initActivity, and turns JSON strings from the game into SDK pay and event calls. SDK results
 * come back through two listener fields and go on to Unity through UnitySendMessage. The init and
 * reInit flags let a login requested before initialization succeeds run once init reports success.
 * nPlaceId carries the placement from ShowRewardAd to the ad callbacks. initActivity must run
 * first, because every SDK call passes m_activity.
 */
package com.alranix.fungroolib;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.alranix.cinterface.FungrooInterface;
import com.alranix.service.UnitySendMessage;
import com.alranix.util.AppInfoUtil;

import io.fun.groo.plugin.base.FungrooPlugin;
import io.fun.groo.plugin.base.FungrooPluginEvent;
import io.fun.groo.plugin.base.entity.FungrooGameInfo;
import io.fun.groo.plugin.base.entity.LoginType;
import io.fun.groo.plugin.base.listener.IFungrooPluginAdListener;
import io.fun.groo.plugin.base.listener.IFungrooPluginListener;

import org.json.JSONException;
import org.json.JSONObject;

public class FungrooManger extends FungrooInterface {

     private final String TAG = "Fungroo";
    /**
     * Set only by initActivity; until then each SDK call here receives null.
     */
    private Activity m_activity;
    private static FungrooManger m_funInstance = null;

    private boolean showLog = true;
    /**
     * Becomes true only in onPluginInitSuccess and is never reset; reInit marks a login that
     * OnLogin deferred until init succeeds.
     */
    private boolean init = false;
    private boolean reInit = false;

    /**
     * Placement id of the most recent ShowRewardAd; every ad callback reports this value, not the
     * slot id the SDK passes in.
     */
    private String nPlaceId;

    /**
     * Creates the instance on first use and registers it through setDelegate, so
     * FungrooInterface.getDelegate() returns this object afterwards.
     */
    public static FungrooManger getInstance(){
        if(m_funInstance == null){
            m_funInstance = new FungrooManger();
            m_funInstance.setDelegate(m_funInstance);
        }
        return m_funInstance;
    }


    /**
     * Fields mirror the keys of the pay JSON; amount is the only numeric field.
     */
    class PayInfo {
        public String cpOrderId;
        public String productName;
        public String productId;
        public String productDesc;
        public String uid;
        public String roleId;
        public String roleName;
        public String serverId;
        public String serverName;
        public String ext;
        public int amount;
        public String orderSign;


        public PayInfo(String cpOrderId1, String productName1, String productId1, String productDesc1, String uid1, String roleId1, String roleName1, String serverId1, String serverName1, String ext1, int amount1, String orderSign1) {
            cpOrderId = cpOrderId1;
            productName = productName1;
            productId = productId1;
            productDesc = productDesc1;
            uid = uid1;
            roleId = roleId1;
            roleName = roleName1;
            serverId = serverId1;
            serverName = serverName1;
            ext = ext1;
            amount = amount1;
            orderSign = orderSign1;
        }

        /**
         * Keys are read in order, and the first missing or unconvertible one throws, which is only
         * logged. For example, JSON without "ext" leaves ext, amount and orderSign at null, 0 and
         * null while the earlier fields keep their values.
         */
        public PayInfo(String json) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                cpOrderId = jsonObject.getString("cpOrderId");
                productName = jsonObject.getString("productName");
                productId = jsonObject.getString("productId");
                productDesc = jsonObject.getString("productDesc");
                uid = jsonObject.getString("uid");
                roleId = jsonObject.getString("roleId");
                roleName = jsonObject.getString("roleName");
                serverId = jsonObject.getString("serverId");
                serverName = jsonObject.getString("serverName");
                ext = jsonObject.getString("ext");
                amount = jsonObject.getInt("amount");
                orderSign = jsonObject.getString("orderSign");

            } catch (JSONException e) {
                Log.e("FungrooManger", "解析pay json出错");
            }
        }
    }

    @Override
    public void initApplication(Application app) {
        FungrooPlugin.defaultSdk().initApplication(app);
    }

    @Override
    public void initActivity(Activity activity) {
        this.m_activity = activity;
        //初始化回调
        FungrooPlugin.defaultSdk().setPluginListener(pluginListener);
        //广告回调
        FungrooPlugin.defaultSdk().setPluginAdListener(adListener);
        FungrooPlugin.defaultSdk().onCreate(m_activity);
        FungrooPlugin.defaultSdk().init(m_activity);
    }

    @Override
    public void OnLogin() {
        // Before init succeeds, this starts init again and sets reInit instead of logging in;
        // onPluginInitSuccess then calls OnLogin, which reaches the SDK login.
        if(init==false){
            Log.e(TAG,"SDK初始化失败,无法登陆!");
            FungrooPlugin.defaultSdk().init(m_activity);
            reInit=true;
            return;
        }
        FungrooPlugin.defaultSdk().login(m_activity);
    }

    @Override
    public void OnPay(String pData) {
        Log.e(TAG,"支付开始 data："+pData);

        // The constructor handles its own parse errors, so the request below is built from
        // whatever fields were read, with null or 0 for the rest.
        PayInfo payInfo = new PayInfo(pData);
        FungrooGameInfo data = new FungrooGameInfo();
        data.setCpOrderId(payInfo.cpOrderId);//CP订单ID
        data.setExt(payInfo.ext);//自定义字段
        data.setAmount(payInfo.amount);//支付金额
        data.setUid(payInfo.uid);
        data.setServerId(payInfo.serverId);//服务器ID
        data.setServerName(payInfo.serverName);//服务器名称
        data.setRoleId(payInfo.roleId);//角色ID
        data.setRoleName(payInfo.roleName);
        data.setProductId(payInfo.productId);//商品ID
        data.setProductName(payInfo.productName);//商品名
        data.setProductDesc(payInfo.productDesc);//商品描述
        data.setOrderSign(payInfo.orderSign);//所需参数orderSign

        Log.e(TAG,"支付Info cpOrderId："+data.getCpOrderId());
        Log.e(TAG,"支付Info ext："+data.getExt());
        Log.e(TAG,"支付Info amount："+data.getAmount());
        Log.e(TAG,"支付Info uid："+data.getUid());
        Log.e(TAG,"支付Info serverId："+data.getServerId());
        Log.e(TAG,"支付Info serverName："+data.getServerName());
        Log.e(TAG,"支付Info roleId："+data.getRoleId());
        Log.e(TAG,"支付Info roleName："+data.getRoleName());
        Log.e(TAG,"支付Info productId："+data.getProductId());
        Log.e(TAG,"支付Info productName："+data.getProductName());
        Log.e(TAG,"支付Info productDesc："+data.getProductDesc());
        Log.e(TAG,"支付Info orderSign："+data.getOrderSign());

        FungrooPlugin.defaultSdk().pay(m_activity,data);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        FungrooPlugin.defaultSdk().onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onLoginOut() {
        FungrooPlugin.defaultSdk().logout(m_activity);
    }

    @Override
    public void onResume() {
        FungrooPlugin.defaultSdk().onResume(m_activity);
    }

    @Override
    public void onRestart() {
        FungrooPlugin.defaultSdk().onRestart(m_activity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        FungrooPlugin.defaultSdk().onNewIntent(intent);
    }

    @Override
    public void onPause() {
        FungrooPlugin.defaultSdk().onPause(m_activity);
    }

    @Override
    public void onStop() {
        FungrooPlugin.defaultSdk().onStop(m_activity);
    }

    @Override
    public void onDestroy() {
        FungrooPlugin.defaultSdk().onDestroy(m_activity);
    }

    @Override
    public void onBackPressed() {
        Log("BackPressed");
        FungrooPlugin.defaultSdk().exit(m_activity);
    }

    @Override
    public void OnEvent(String strType, String strData) {
        // A strType that matches no case does nothing. The Start events and ShowBindPhone ignore
        // strData. Each parsing case calls the SDK only if every key parses, because the call sits
        // inside the try.
        Log.e("FungrooManger OnEvent",strType);

        switch (strType)
        {
            case "CreateRoleStart":
                FungrooPluginEvent.getInstance().onCreateRoleStartEvent();
                break;
            case "CreateRoleEnd":
                String userId="";
                String serverId="";
                String occupation="";
                String roleId="";
                try {
                    JSONObject jsonObject = new JSONObject(strData);
                    userId = jsonObject.getString("userId");
                    serverId = jsonObject.getString("serverId");
                    occupation = jsonObject.getString("occupation");
                    roleId = jsonObject.getString("roleId");
                    FungrooPluginEvent.getInstance().onCreateRoleEndEvent(userId, serverId, occupation, roleId);
                } catch (JSONException e) {
                    Log.e("FungrooManger OnEvent", "解析CreateRoleEnd json出错");
                }
                break;
            case "RoleLoginStart":
                FungrooPluginEvent.getInstance().onRoleLoginStartEvent();
                break;
            case "RoleLoginEnd":
                LoginType type = LoginType.AUTO;
                try {
                    JSONObject jsonObject = new JSONObject(strData);
                    int EndType = jsonObject.getInt("type");
                    // Only 1 maps to CLICK and any other integer maps to AUTO: {"type":1} gives
                    // CLICK and {"type":0} gives AUTO. A missing "type" sends no event at all.
                    if (EndType==1){
                        type = LoginType.CLICK;
                        FungrooPluginEvent.getInstance().onRoleLoginEndEvent(type);
                    }
                    else {
                        type = LoginType.AUTO;
                        FungrooPluginEvent.getInstance().onRoleLoginEndEvent(type);
                    }
                } catch (JSONException e) {
                    Log.e("FungrooManger OnEvent", "解析RoleLoginEnd json出错");
                }
                break;
            case "ServerChooseStart":
                FungrooPluginEvent.getInstance().onServerChooseStartEvent();
                break;
            case "ServerChooseEnd":
                String serverIdd="";
                try {
                    JSONObject jsonObject = new JSONObject(strData);
                    serverIdd = jsonObject.getString("serverId");
                    FungrooPluginEvent.getInstance().onServerChooseEndEvent(serverIdd);
                } catch (JSONException e) {
                    Log.e("FungrooManger OnEvent", "解析ServerChooseEnd json出错");
                }

                break;
            case "KeyBehavior":
                String mUserId="";
                String mServerId="";
                try {
                    JSONObject jsonObject = new JSONObject(strData);
                    mUserId = jsonObject.getString("userId");
                    mServerId = jsonObject.getString("serverId");
                    FungrooPluginEvent.getInstance().onKeyBehaviorEvent(mUserId, mServerId);
                } catch (JSONException e) {
                    Log.e("FungrooManger OnEvent", "解析KeyBehavior json出错");
                }
                break;
            case "UserPay":
                String mUserId1= "";
                String mServerId1="";
                String mCpOrderId1="";
                String mProductId1="";
                String mProductName1="";
                int mAmount1 = 0;
                try {
                    JSONObject jsonObject = new JSONObject(strData);
                    mUserId1 = jsonObject.getString("userId");
                    mServerId1 = jsonObject.getString("serverId");
                    mCpOrderId1 = jsonObject.getString("cpOrderId");
                    // Read with getInt, so the amount reaches the SDK as an integer.
                    mAmount1 = jsonObject.getInt("amount");
                    mProductId1 = jsonObject.getString("productId");
                    mProductName1 = jsonObject.getString("productName");
                    FungrooPluginEvent.getInstance().onUserPayEvent(mUserId1, mServerId1,mCpOrderId1, mAmount1,mProductId1, mProductName1);
                } catch (JSONException e) {
                    Log.e("FungrooManger OnEvent", "解析UserPay json出错");
                }
                break;
            case "UpdateLevel":
                int level=0;
                try {
                    JSONObject jsonObject = new JSONObject(strData);
                    level = jsonObject.getInt("level");
                    FungrooPluginEvent.getInstance().onUpdateLevelEvent(level);
                } catch (JSONException e) {
                    Log.e("FungrooManger OnEvent", "解析UpdateLevel json出错");
                }
                break;
            case "ShowBindPhone":
                FungrooPlugin.defaultSdk().bindPhone(m_activity);
                break;
        }
    }

    @Override
    public String getChannel() {
        String channel = FungrooPlugin.defaultSdk().getChannel(m_activity);
        Log("渠道名: "+channel);
        // An empty channel comes back as "default", which onPluginInitSuccess treats as a failed
        // lookup and does not send to Unity.
        return channel.isEmpty()?"default":channel;
    }

    //****以下各种监听事件均为Fungroosdk的监听代码****

    //sdk监听
    IFungrooPluginListener pluginListener = new IFungrooPluginListener() {
        // On init success this sets init, replays a deferred login once, then sends the channel
        // name to Unity unless getChannel produced "default".
        @Override
        public void onPluginInitSuccess() {
            Log("初始化接口成功");
            init = true;
            // reInit is cleared before OnLogin runs, and because init is now true, OnLogin goes
            // straight to the SDK login rather than deferring again.
            if(reInit){
                Log("重新初始化接口成功");
                reInit = false;
                OnLogin();
            }
            //get channel name
            String channelName = getChannel();
            if (channelName.equals("default")) {
                Log("Channel name get failed!");
            }
            else {
                UnitySendMessage.ReturnFungrooChannel(channelName);
            }
        }

        // Only logs; init stays false, so the next OnLogin starts init again.
        @Override
        public void onPluginInitFail(int code, String msg) {
            Log("初始化接口失败 code:"+code+".msg:"+msg);
        }

        @Override
        public void onPluginLoginSuccess(String token) {

            Log("登录成功");
            // A non-empty token is sent as JSON with an empty mUid, the token in mSid and the app
            // version code. A null or empty token, or a JSON error, sends an empty string instead,
            // the same value a login failure sends.
            if (token != null && !token.equals("")) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("mUid", "");
                    jsonObject.put("mSid", token);
                    jsonObject.put("mVersionCode", AppInfoUtil.getVersionCode(m_activity));
                    UnitySendMessage.LoginData(jsonObject.toString());
                } catch (JSONException e) {
                    UnitySendMessage.LoginData("");
                    e.fillInStackTrace();
                }
            } else {
                UnitySendMessage.LoginData("");
            }
        }

        @Override
        public void onPluginLoginFail(int code, String msg) {
            Log("登录失败 code:"+code+".msg:"+msg);
            UnitySendMessage.LoginData("");
        }

        @Override
        public void onPluginAuthenRealName(String s) {

        }

        @Override
        public void onPluginPayFail(int code, String msg) {
            Log("支付失败 code:"+code+".msg:"+msg);
            // The failure code is sent as its decimal string, so code 3 becomes "3".
            UnitySendMessage.PaymentReturnData(code+"");
        }

        // Reached after onBackPressed asks the SDK to exit; it finishes the activity and then ends
        // the process with status 0.
        @Override
        public void onPluginExit() {
            Log("退出游戏");
            m_activity.finish();
            System.exit(0);
        }

        @Override
        public void onPluginLogout() {
            Log("登出游戏");
            UnitySendMessage.ChangeAccount("");
        }

        @Override
        public void onPluginBinding(boolean isSuc) {
            // Unity receives "1" on success and an empty string otherwise.
            UnitySendMessage.BindMobilePhone(isSuc?"1":"");
        }
    };

    //广告回调

    IFungrooPluginAdListener adListener = new IFungrooPluginAdListener() {
        // Each ad callback logs the SDK's slot id but reports nPlaceId to Unity with its own pair
        // of numeric codes, sending to OnVideoAdReward, AdStatusListen or both.
        @Override
        public void onPluginAdDisplay(String s) {

            Log("广告展示 gameSlotId:" + s);
            UnitySendMessage.OnVideoAdReward(4, 8, nPlaceId, "", "", "");
            UnitySendMessage.AdStatusListen(4, 11, nPlaceId, "", "", "");

        }

        // Closing reports only to AdStatusListen, unlike display, error and completion, which also
        // call OnVideoAdReward.
        @Override
        public void onPluginAdClose(String s) {
            Log("广告关闭 gameSlotId:" + s);
            UnitySendMessage.AdStatusListen(4, 15, nPlaceId, "", "", "");

        }

        @Override
        public void onPluginAdError(String s, int i, String s1) {

            Log("广告出错 gameSlotId:" + s+".code:" + i +".msg:" + s1);
            UnitySendMessage.OnVideoAdReward(4, 7, nPlaceId, "", "", "");
            UnitySendMessage.AdStatusListen(4, 7, nPlaceId, "", "", "");

        }

        @Override
        public void onPluginAdCompleted(String s) {

            Log("广告完成 gameSlotId:" + s);
            UnitySendMessage.OnVideoAdReward(4, 1, nPlaceId, "", "", "");
            UnitySendMessage.AdStatusListen(4, 1, nPlaceId, "", "", "");

        }


    };

    @Override
    public void ShowRewardAd(String pId,String pData) {
        // Stored before the ad is shown so its callbacks can report it; a second call before those
        // callbacks arrive overwrites it.
        nPlaceId = pId;
        FungrooPlugin.defaultSdk().showVideoAd(m_activity,pId);
    }

    /**
     * showLog gates only these info-level messages; the Log.e calls in this class name
     * android.util.Log directly and always print.
     */
    private void Log(String msg) {
        if(showLog == false){
            return;
        }
        Log.i(TAG,msg);
    }
}
