/*
 * Acts as one shared object that passes game lifecycle, login, payment and phone-binding calls to
 * a channel implementation, and rewarded-video calls to an ad implementation. Both implementations
 * are created by reflection from class names. The ad side keeps per-slot state in several maps
 * keyed by game slot id: the server slot config with its load state, a set of slots waiting to be
 * shown, retry counts, last-load times, pending 10-second timeouts, and a map from third-party
 * slot id to a loaded slot. The ad implementation reports back through the public onAd* callbacks,
 * which move a slot through loading, cached, failed and back to init, and either show a waiting ad
 * or report the error up to FungrooPlugin. Channel calls do nothing until initApplication has
 * loaded a channel class, and loads do nothing until onAdInitSuccess has delivered the slot
 * config.
 */
package io.fun.groo.plugin.base.abs;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.hio.sdk.HIOSDK;
import com.tencent.bugly.crashreport.CrashReport;

import io.fun.groo.plugin.base.FungrooPlugin;
import io.fun.groo.plugin.base.entity.AdConstants;
import io.fun.groo.plugin.base.entity.AdSlot;
import io.fun.groo.plugin.base.entity.FungrooGameInfo;
import io.fun.groo.plugin.base.entity.PluginParams;
import io.fun.groo.plugin.base.entity.StateAd;
import io.fun.groo.plugin.base.helper.AppHelper;
import io.fun.groo.plugin.base.helper.Logger;
import io.fun.groo.plugin.base.helper.OaidSupport;
import io.fun.groo.plugin.base.helper.RangerLogger;
import io.fun.groo.plugin.base.helper.SDKTools;
import io.fun.groo.plugin.base.helper.ServerManager;
import io.fun.groo.plugin.base.interfaces.IFungrooAd;
import io.fun.groo.plugin.base.interfaces.IFungrooGame;
import io.fun.groo.plugin.base.thread.ThreadExecutorProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FungrooGame extends FungrooGameBase {
    /**
     * Created eagerly, and getInstance returns this same object, so every field below is shared by
     * all callers.
     */
    private static final FungrooGame instance = new FungrooGame();

    /**
     * Init parameters, loaded lazily from SDKTools on first use; indices 1 and 3 to 7 are read, so
     * the array must hold at least eight entries.
     */
    private String[] params;
    private PluginParams pluginParams;
    /**
     * Server slot config keyed by game slot id, each wrapped with its load state; it is rebuilt by
     * preLoadAd, and while it is empty loadVideoAd returns without loading.
     */
    private Map<String, StateAd> ads = new HashMap<>();

    private IFungrooGame game;
    private IFungrooAd ad;
    /**
     * Overwritten by almost every entry point, so it holds whichever activity was passed in last.
     */
    public Activity mActivity;

    // 预加载的广告列表
    private List<String> mPreLoadAdGameSlot = new ArrayList<>();
    /**
     * Count of retryable failures per game slot id, checked against 3 in isCanRetry.
     */
    private Map<String, Integer> mAdRetryCountMap = new HashMap<>();
    /**
     * Time of the last load call per game slot id, used to skip reloads within 10 seconds unless
     * the slot is INIT or LOAD_FAILED.
     */
    private Map<String, Long> mAdLoadCurrentTime = new HashMap<>();
    /**
     * Game slot ids the caller asked to show that were not cached at the time; onAdReady shows
     * them when they arrive, and onAdDisplay or a reported error removes them.
     */
    private Set<String> mPlayVideoGameSlot = new HashSet<>();
    //三方的id-> 广告
    private Map<String,StateAd> mNoRepeatAds = new HashMap<>();
    //gameSlotId -> 10秒超时倒计时的Runnable
    private Map<String, Runnable> mRunnables = new HashMap<>();

    public static FungrooGame getInstance() {
        return instance;
    }

    /**
     * 初始化引用，创建渠道实例
     *
     */
    @Override
    public void initApplication(Application application, String channel) {
        // If reflection fails, the exception is only printed and game stays null, so the check
        // below skips channel setup.
        try {
            Logger.i("网游渠道的初始化类路径为：" + channel);
            //将渠道通过反射获取实例
            game = (IFungrooGame) Class.forName(channel).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With game null, every later channel call is skipped and login falls back to the server
        // login.
        if (game == null) {
            Logger.e("网游的渠道类路径为空");
            return;
        }
        //渠道实现类的初始化方法
        game.initApplication(application);
    }

    /**
     * 游戏回掉初始化
     */
    @Override
    public boolean init(final Activity activity, String params) {
        // Returns false when there is no channel, which is the case when initApplication failed or
        // was never called.
        mActivity = activity;
        if (game != null) {
            //游戏回掉初始化
            game.init(activity);
            return true;
        }
        return false;
    }

    /**
     * 初始化广告实现类
     */
    @Override
    public boolean initAd(final Activity activity, String clazz) {
        this.mActivity = activity;
        try {
            Logger.i("FungrooAdFunction", "广告渠道的初始化类路径为：" + clazz);
            //通过反射初始化广告类
            ad = (IFungrooAd) Class.forName(clazz).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also reached when reflection threw and no earlier instance exists; an ad from a previous
        // initAd call is kept if the new class fails to load.
        if (ad == null) {
            Logger.e("FungrooAdFunction", "广告的渠道类路径为空");
            return false;
        }else{
            //广告实现类的初始化方法
            ad.init(activity);
            return true;
        }

    }


    @Override
    public void login(Activity activity) {
        // The login-start event fires before a route is chosen, so it is recorded even when no
        // login follows.
        FungrooGameEvent.getInstance().onStartLogin();
        Logger.i("FungrooGame login()  activity不为空：" + (activity != null));
        mActivity = activity;

        if (game != null) {
            game.login(activity);
        } else {//自定义登录
            // Fallback when no channel class was loaded: both application meta-data values must be
            // non-empty, otherwise nothing happens and no login result is delivered.
            String appid = AppHelper.getMetaDataStringApplication(activity, "fungroo_appid");
            String appkey = AppHelper.getMetaDataStringApplication(activity, "fungroo_appkey");
            Logger.i("FungrooGame login()  没有接入渠道,用母包参数登录 appid："+appid);
            if (!TextUtils.isEmpty(appid) && !TextUtils.isEmpty(appkey)) {
                // The server login runs off the main thread, and its raw response is passed to
                // FungrooPlugin for parsing.
                ThreadExecutorProxy.runOnAsyncThread(new Runnable() {
                    @Override
                    public void run() {
                        String msg = new ServerManager().onBaseLogin();
                        FungrooPlugin.defaultSdk().parseLoginMsg(msg);
                    }
                });
            }
        }
    }


    @Override
    public void logout(final Activity activity) {
        // Without a channel, logout, pay and bind-phone requests are dropped without any callback.
        if (game != null) {
            game.logout(activity);
        }
    }


    @Override
    public void pay(Activity activity, FungrooGameInfo params) {
        Logger.i("FungrooGame pay()  activity不为空："+(activity != null));
        if(params != null){
            Logger.i("FungrooGame pay()  要购买的应用信息为：" + params.toString());
        }
        mActivity = activity;
        if (game != null) {
            game.pay(activity, params);
        }
    }

    @Override
    public void onBindPhone(Activity activity) {
        Logger.i("FungrooGame onBindPhone()  activity不为空："+(activity != null));

        mActivity = activity;
        if (game != null) {
            game.onBindPhone(activity);
        }
    }

    @Override
    public void onCreate(final Activity activity) {
        mActivity = activity;

        // Params are read once here and reused by onResume, onPause and getAdChannel.
        if(params == null){
            params = SDKTools.getInitParams(activity);
        }
        //初始化OAID
        if(!TextUtils.isEmpty(params[3]) && !TextUtils.isEmpty(params[4])){
            // Used only when params[3] and params[4] are both non-empty; otherwise
            // AppHelper.isSupportOaid runs instead.
            HIOSDK.getInstance().init(activity, params[3], params[4],new OaidSupport(activity));
        } else {
            AppHelper.isSupportOaid(activity);
        }

        //初始化AppLog
        boolean isDebug = Boolean.parseBoolean(params[7]);
        // isDebug is false for anything other than a case-insensitive "true", null included.
        // AppLog is set up only when params[5] is non-empty, and onResume and onPause check the
        // same entry before forwarding to AppLog.
        if(!TextUtils.isEmpty(params[5])) {
            InitConfig config = new InitConfig(params[5], activity.getPackageName());
            config.setUriConfig(0);
            config.setLogger(new RangerLogger());
            config.setAutoStart(true);
            config.setEnablePlay(true);
            AppLog.init(activity, config);
            // The user unique id is set right after init, using the device id from AppHelper.
            AppLog.setUserUniqueID(AppHelper.getDeviceId(activity));
        }

        //初始化bugly
        if(!TextUtils.isEmpty(params[6])){
            // Crash reporting starts only when params[6] is non-empty, with isDebug passed as its
            // debug flag.
            CrashReport.initCrashReport(activity, params[6], isDebug);
        }

        // The app-start event and the channel's onCreate run after the trackers above are set up.
        FungrooGameEvent.getInstance().onStartApp(activity);
        Logger.i("FungrooFunction", "FungrooGame onCreate()  activity不为空："+(activity != null));

        if (game != null) {
            game.onCreate(activity);
        }

    }

    @Override
    public void onResume(final Activity activity) {
        mActivity = activity;
        if (game != null) {
            game.onResume(activity);
        }

        // Needed because params[5] is read below, and params may not have been loaded yet.
        if(params == null){
            params = SDKTools.getInitParams(activity);
        }
        if (!TextUtils.isEmpty(params[5])) {
            AppLog.onResume(activity);
        }
        Logger.i("FungrooFunction", "FungrooGame onResume()  activity不为空："+(activity != null));
    }

    @Override
    public void onRestart(final Activity activity) {
        mActivity = activity;
        if (game != null) {
            game.onRestart(activity);
        }
        Logger.i("FungrooFunction", "FungrooGame onRestart()  activity不为空："+(activity != null));
    }

    @Override
    public void onPause(final Activity activity) {
        mActivity = activity;
        if (game != null) {
            game.onPause(activity);
        }

        if(params == null){
            params = SDKTools.getInitParams(activity);
        }
        if (!TextUtils.isEmpty(params[5])) {
            AppLog.onPause(activity);
        }
        Logger.i("FungrooFunction", "FungrooGame onPause()  activity不为空："+(activity != null));
    }

    @Override
    public void onStop(final Activity activity) {
        mActivity = activity;
        if (game != null) {
            game.onStop(activity);
        }
        Logger.i("FungrooFunction", "FungrooGame onStop()  activity不为空："+(activity != null));
    }

    @Override
    public void onDestroy(final Activity activity) {
        mActivity = activity;

        if (game != null) {
            game.onDestroy(activity);
        }
        Logger.i("FungrooFunction", "FungrooGame onDestroy()  activity不为空："+(activity != null));
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (game != null) {
            game.onNewIntent(intent);
        }
        Logger.i("FungrooFunction", "FungrooGame onNewIntent()");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (game != null) {
            game.onActivityResult(requestCode, resultCode, data);
        }
        Logger.i("FungrooFunction", "FungrooGame onActivityResult()  requestCode："+requestCode+"  resultCode："+resultCode);
    }

    @Override
    public void exit(Activity activity) {
        mActivity = activity;
        if (game != null) {
            game.exit(activity);
        }
        Logger.i("FungrooFunction", "FungrooGame exit()  activity不为空："+(activity != null));
    }

    /**
     * 加入10秒超时倒计时，超时后仍在播放列表中则回调加载失败
     */
    private void adOverTime(final Activity activity, String slotId){
        // Only one timeout is kept per slot. A second load while one is pending leaves the first
        // timer running, so it fires 10 seconds after the first load, not the latest.
        if(mRunnables.containsKey(slotId)){
            Logger.i("FungrooAdFunction", "已经包含了该Runnable,不再往下  " + slotId);
            return;
        }else{
            mRunnables.remove(slotId);
        }

        // Runs on the main thread after the delay and first removes its own map entry, so a later
        // load can schedule a new timeout.
        Runnable runnable = new Thread(slotId){
            @Override
            public void run() {
                mRunnables.remove(slotId);
                Logger.i("FungrooAdFunction", "10秒钟到了删除掉map中Runnable  " + slotId);
                //没有播放的话才会回调执行失败
                if(mPlayVideoGameSlot.contains(slotId)){
                    // Only a slot still waiting to be shown gets the timeout error, and a
                    // timed-out preload is left alone. Passing false skips retries, so the wait
                    // ends and the error is reported.
                    onAdError(-1, "自定义加载10秒超时", activity, slotId, false);
                }
            }
        };
        mRunnables.put(slotId,runnable);
        Logger.i("FungrooAdFunction", "加入10秒倒计时  " + slotId);

        // onAdReady and onAdError cancel this runnable and clear its map entry when the ad SDK
        // answers first.
        ThreadExecutorProxy.runOnMainThread(runnable,10 * 1000L);

    }

    @Override
    public void loadVideoAd(final Activity activity, String slotId) {
        this.mActivity = activity;
        // 渠道不为空时再加载广告
        if (ad != null) {
            // 查看服务器获取的广告配置信息
            StateAd ad = ads.get(slotId);
            // 查找不到该广告 ， 不加载
            if (ad == null) {
                // Unknown slot ids are ignored here; showVideoAd reports them as errors before it
                // ever calls this method.
                Logger.i("FungrooAdFunction", "loadAd error-->server ad params config error!  " + slotId);
                return;
            }
            // 广告准备好的时候不加载广告
            if (ad.getState() == AdConstants.RewardLoadState.CACHED) {
                // A cached slot needs no load, because showVideoAd shows it directly.
                return;
            }
            // 判断状态是否为未加载状态或者加载失败
            if (ad.getState() == AdConstants.RewardLoadState.INIT || ad.getState() == AdConstants.RewardLoadState.LOAD_FAILED) {

            }else{//用户频繁操作的时候，需要过滤掉一下
                // Reached for LOADING or any other state. Example: last load at t=0 ms and a call
                // at t=4000 ms gives 4000 < 10000, so it returns; at t=12000 ms it loads again.
                // INIT and LOAD_FAILED bypass this, so retries from onAdError are not held back.
                if(mAdLoadCurrentTime.containsKey(slotId)){
                    long loadTime = mAdLoadCurrentTime.get(slotId);
                    //10秒内不能重复加载
                    if(System.currentTimeMillis() - loadTime < 10 * 1000){
                        Logger.i("FungrooAdFunction", "距离上次加载没超过10秒，不去加载  " + slotId);
                        return;
                    }
                }
            }

            //自定义的10秒加载了了,后面渠道SDK加载出广告或失败后自己把事件删除掉
            adOverTime(activity, slotId);

            // The time is recorded before the ad SDK is called with both the game slot id and the
            // third-party slot id.
            mAdLoadCurrentTime.put(slotId, System.currentTimeMillis());
            this.ad.loadAd(activity, slotId, ad.getSlot().getPangolinSlotId());
        }
    }

    @Override
    public void showVideoAd(Activity activity,String slotId) {
        Logger.i("FungrooAdFunction","FungrooGame  showVideoAd  slotId:"+slotId);
        this.mActivity = activity;
        // 渠道不为空时再加载广告
        if (ad != null) {
            // 查看服务器获取的广告配置信息
            StateAd ad = ads.get(slotId);
            // 查找不到该广告 ， 不播放广告
            if (ad == null) {
                // When the config is missing, the error goes straight to FungrooPlugin and no load
                // is attempted.
                mPlayVideoGameSlot.add(slotId);
                Logger.e("FungrooAdFunction", "play error-->server ad params config error!");
                FungrooPlugin.defaultSdk().onAdError(slotId, -1, "server ad params config error", activity);
                return;
            } else if (ad.getState() == AdConstants.RewardLoadState.CACHED) {// 广告加载完毕，展示广告
                // Reset to INIT before showing, so the next show starts a fresh load instead of
                // reusing the ad already shown.
                ad.setState(AdConstants.RewardLoadState.INIT);
                this.ad.showAd(slotId, activity);
                return;
            }else if(mNoRepeatAds.containsKey(ad.getSlot().getPangolinSlotId())){
                //不同的游戏广告位gameSlotId,有可能对应了同一个三方广告
                StateAd stateAd = mNoRepeatAds.get(ad.getSlot().getPangolinSlotId());
                // Another game slot that shares this third-party slot id has already loaded, so
                // the ad SDK is asked to show under this game slot id even though this slot is not
                // CACHED.
                if(stateAd != null){
                    ad.setState(AdConstants.RewardLoadState.INIT);
                    this.ad.showAd(slotId, activity);
                    return;
                }
            }
            //广告请求事件
            if(!mPlayVideoGameSlot.contains(slotId)){
                // The request event fires only on the first show call while the slot is waiting,
                // so repeated taps add no events.
                FungrooGameEvent.getInstance().onAdRequest(getSlotDetails(slotId));
            }
            //记录要播放的广告
            mPlayVideoGameSlot.add(slotId);
            Logger.i("FungrooAdFunction", "把gameSlotid存入到播放列表中："+slotId);
            // The load goes through the same 10-second limit and timeout; when it finishes,
            // onAdReady shows the ad because the slot is now in the waiting set.
            loadVideoAd(activity,slotId);
        }
    }

    @Override
    public void destroyAd(Activity activity) {
        // Only forwards the call; slot maps and pending timeouts are left unchanged.
        mActivity = activity;
        if(ad != null){
            ad.destroyAd(activity);
        }
    }

    private void preLoadAd(final Activity activity, String response){
        mActivity = activity;
        try {
            JSONObject obj = new JSONObject(response);
            // Each config response replaces the slot map, so every slot starts over as a fresh
            // StateAd.
            ads.clear();
            // Only the first game slot for each third-party id is queued for preload. Example:
            // slots A and B both using third-party id X queue only A, although both go into ads.
            Set<String> pangolinSlotIds = new HashSet<>();
            JSONArray array = obj.optJSONArray("slots");
            if(array != null && array.length() > 0){
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = (JSONObject) array.get(i);
                    AdSlot slot = new AdSlot();
                    slot.setGameSlotId(json.optString("slot_id"));
                    slot.setPangolinSlotId(json.optString("ad_slot_id"));
                    slot.setSlotDetails(json.optString("slot_details"));
                    //里面存入了激励广告状态
                    ads.put(slot.getGameSlotId(), new StateAd(slot));

                    //同一个广告位置返回了两个一样的三方广告id,不重复加入
                    if(!pangolinSlotIds.contains(slot.getPangolinSlotId())){
                        pangolinSlotIds.add(slot.getPangolinSlotId());
                        mPreLoadAdGameSlot.add(slot.getGameSlotId());
                    }
                }
            }

            if(mPreLoadAdGameSlot.size() > 0){
                // Preloads run one second later on a new background HandlerThread, each through
                // loadVideoAd.
                HandlerThread thread = new HandlerThread(this.getClass().getName());
                thread.start();
                Handler handler = new Handler(thread.getLooper()){
                    @Override
                    public void handleMessage(Message msg) {
                        // Slots that left INIT during that second, for example because showVideoAd
                        // already loaded them, are skipped.
                        int length = mPreLoadAdGameSlot.size();
                        for(int i = 0; i < length; i++){
                            String slotId = mPreLoadAdGameSlot.get(i);
                            StateAd ad = ads.get(slotId);
                            if(ad != null && ad.getState() == AdConstants.RewardLoadState.INIT){
                                loadVideoAd(activity,slotId);
                            }
                        }
                    }
                };

                handler.sendEmptyMessageDelayed(0, 1000);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void onAdInitSuccess(Activity activity, String response) {
        // The slot config is parsed and preloads are scheduled before FungrooPlugin is told about
        // the success.
        preLoadAd(activity, response);
        FungrooPlugin.defaultSdk().onAdInitSuccess(activity);
    }

    public void onAdInitFailed(int code, String response, Activity activity) {
        // Only forwards the failure; no slot config is stored, so later loads do nothing.
        FungrooPlugin.defaultSdk().onAdInitFailed(code, response, activity);
    }


    public void onAdRequest(Activity activity,final String slotId,String third) {
        // Setting LOADING makes loadVideoAd apply its 10-second limit to this slot.
        StateAd stateAd = ads.get(slotId);
        if (stateAd != null) {
            stateAd.setState(AdConstants.RewardLoadState.LOADING);
        }
        Logger.i("FungrooAdFunction", "开始加载广告  gameSlotId:" + slotId);
        FungrooGameEvent.getInstance().onAdRequest(getSlotDetails(slotId));
    }

    public void onAdReady(Activity activity, final String slotId){
        String reason = "广告准备好了";
        StateAd stateAd = ads.get(slotId);
        if (stateAd != null) {
            //加载成功后,同一个三方广告id不能重复播放
            mNoRepeatAds.put(stateAd.getSlot().getPangolinSlotId(),stateAd);

            stateAd.setState(AdConstants.RewardLoadState.CACHED);
            clearRetryCount(slotId);
            Logger.i("FungrooAdFunction", "广告加载完成  gameSlotId:" + slotId);
            FungrooGameEvent.getInstance().onAdReady(getSlotDetails(slotId));
        }

        Logger.i("FungrooAdFunction", reason + "," + "删除倒计时的Runnable " + slotId);
        // The pending timeout is cancelled so it cannot report an error for an ad that has loaded.
        Runnable ru = mRunnables.get(slotId);
        if(ru != null){
            ThreadExecutorProxy.cancel(ru);
        }
        mRunnables.remove(slotId);
        //替用户播放广告
        if(mPlayVideoGameSlot.contains(slotId)){
            // The ad is shown at once only if the caller already asked to show this slot; plain
            // preloads stay CACHED until showVideoAd is called.
            Logger.i("FungrooAdFunction", "开始播放广告了  " + slotId);
            if(ad != null){
                ad.showAd(slotId,activity);
            }
        }

    }



    public void onAdDisplay(Activity activity, String slotId) {
        // Leaving the waiting set stops the timeout from reporting this slot, and clearing the
        // third-party entry stops other game slots mapped to that id from showing this ad.
        mPlayVideoGameSlot.remove(slotId);
        StateAd ad = ads.get(slotId);
        if(ad != null){
            mNoRepeatAds.remove(ad.getSlot().getPangolinSlotId());
            ad.setState(AdConstants.RewardLoadState.INIT);
        }

        FungrooPlugin.defaultSdk().onAdDisplay(activity, slotId);
        FungrooGameEvent.getInstance().onAdShow(getSlotDetails(slotId));
    }

    public void onAdClick(Activity activity, String slotId) {
        // Click events are only recorded; no slot state changes.
        FungrooGameEvent.getInstance().onAdShowClick(getSlotDetails(slotId));
    }

    public void onAdClose(Activity activity, String slotId) {
        // Only forwards the close; the reload happens in onAdCompleted, not here.
        FungrooPlugin.defaultSdk().onAdClose(activity, slotId);
    }

    public void onAdCompleted(Activity activity, final String slotId)  {
        FungrooPlugin.defaultSdk().onAdCompleted(activity, slotId);
        // The slot is loaded again right after a completed view, so a later show can find a cached
        // ad.
        loadVideoAd(activity,slotId);
        FungrooGameEvent.getInstance().onAdComplete(getSlotDetails(slotId));
    }

    /**
     * Synchronized, yet it mutates the same maps that other callbacks touch without a lock. A
     * retryable failure bumps the count before checking it, so with the limit of 3 the first two
     * failures reload and the third reports the error. The count is cleared on that third
     * failure and when the slot loads.
     */
    public synchronized void onAdError(int code, String reason, Activity activity, String slotId, boolean isCanRetry){
        // Marking the slot failed lets loadVideoAd skip its time limit on a retry, and removing
        // its third-party entry stops any game slot from showing the failed ad.
        StateAd stateAd = ads.get(slotId);
        if(stateAd != null) {
            stateAd.setState(AdConstants.RewardLoadState.LOAD_FAILED);
            mNoRepeatAds.remove(stateAd.getSlot().getPangolinSlotId());
        }

        Logger.i("FungrooAdFunction", "广告失败了，删除倒计时的Runnable " + slotId);
        Runnable ru = mRunnables.get(slotId);
        if(ru != null){
            ThreadExecutorProxy.cancel(ru);
        }
        mRunnables.remove(slotId);

        if(isCanRetry){
            Logger.d("FungrooAdFunction", "广告失败，重新加载：" + slotId + "  失败原因：" + reason);
            addRetryCount(slotId);
            if (isCanRetry(slotId)){
                loadVideoAd(activity,slotId);
                return;
            } else {
                clearRetryCount(slotId);
            }
        }

        // Reached for non-retryable errors and when retries run out; the caller's wait for this
        // slot ends here.
        mPlayVideoGameSlot.remove(slotId);

        FungrooPlugin.defaultSdk().onAdError(slotId, code, reason, activity);
        FungrooGameEvent.getInstance().onAdError(slotId, getSlotDetails(slotId), getAdChannel(activity), code, reason);
    }

    // ======================== 广告重试机制 ========================
    private boolean isCanRetry(String slotId){
        // True while fewer than 3 failures are recorded for the slot.
        return getGameSlotRetryCount(slotId) < 3;
    }

    private void clearRetryCount(String slotId){
        mAdRetryCountMap.remove(slotId);
    }
    private int getGameSlotRetryCount(String slotId){
        // A missing key or a null value counts as zero.
        if(mAdRetryCountMap.containsKey(slotId)){
            Integer count = mAdRetryCountMap.get(slotId);
            if(count != null){
                return count;
            }
        }
        return 0;
    }
    private void addRetryCount(String slotId){
        int count = getGameSlotRetryCount(slotId);
        mAdRetryCountMap.put(slotId, count + 1);
    }

    private String getAdChannel(Activity activity){
        if(params == null){
            params = SDKTools.getInitParams(activity);
        }
        // params[1] is returned unchanged unless it is empty or "fg"; in that case the ad plugin
        // class name is appended with its package prefix and its plugin.ad.FungrooAdImpl suffix
        // removed. Example: "fg" with io.fun.groo.plugin.abc.plugin.ad.FungrooAdImpl gives
        // "fg_abc.".
        String channel = params[1];
        if(TextUtils.isEmpty(channel) || channel.equals("fg")){
            if(pluginParams == null){
                pluginParams = SDKTools.initAdPluginParams(activity);
            }
            channel += "_" + pluginParams.getAd().replace("io.fun.groo.plugin.", "").replace("plugin.ad.FungrooAdImpl", "");
        }
        return channel;
    }

    // ======================== 事件参数 ========================
    private String getSlotDetails(String slotId) {
        // An unknown slot, or a slot with no AdSlot, gives an empty string for event reporting.
        if (ads == null) {
            return "";
        }
        StateAd stateAd = ads.get(slotId);
        if (stateAd == null) {
            return "";
        }
        AdSlot slot = stateAd.getSlot();
        if (slot == null) {
            return "";
        }
        return slot.getSlotDetails();
    }

    // =============== 所有内购的回调 接口 ===================
    /**
     * 支付成功回调
     */
    public void onPaySuccess() {
        // Only logs; no state changes on payment success.
        Logger.i("支付成功");
    }


}
