// Stand-in for the Xiaomi game SDK, for running the project without the Xiaomi game center library.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.ArrayList;
import java.util.UUID;

public class MiCommplatform {

    private static final MiCommplatform sInstance = new MiCommplatform();

    // The project sets this to false by reflection; nothing here reads it.
    private static boolean sCheckApplicationTrace = true;

    // The billing stand-in answers unpaid; there is deliberately no setter.
    private static boolean sPaid = false;

    private static MiAppInfo sAppInfo;
    private static MiBuyInfo sLastBuyInfo;
    private static boolean sMainActivityDestroyed;

    private Activity mainActivity;
    private MiAccountInfo account;

    private MiCommplatform() {
    }

    public static MiCommplatform getInstance() {
        return sInstance;
    }

    public static void Init(Context context, MiAppInfo appInfo, OnInitProcessListener listener) {
        sAppInfo = appInfo;
        listener.finishInitProcess(new ArrayList<>(), 0);
        listener.onMiSplashEnd();
    }

    // The app info kept by Init, or null before Init.
    public static MiAppInfo getAppInfo() {
        return sAppInfo;
    }

    public static MiBuyInfo getLastBuyInfo() {
        return sLastBuyInfo;
    }

    public static boolean isMainActivityDestroyed() {
        return sMainActivityDestroyed;
    }

    public void onMainActivityCreate(Activity activity) {
        if (sAppInfo == null) {
            throw new IllegalStateException("MiCommplatform.Init has not run");
        }
        mainActivity = activity;
    }

    public void onMainActivityDestory() {
        sMainActivityDestroyed = true;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        if (sAppInfo == null) {
            // -102: not initialised, so not logged in.
            listener.finishLoginProcess(-102, null);
            return;
        }
        String appId = String.valueOf(sAppInfo.getAppId());
        account = new MiAccountInfo("mi_" + Math.abs(appId.hashCode()), UUID.randomUUID().toString());
        listener.finishLoginProcess(0, account);
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        sLastBuyInfo = buyInfo;
        listener.finishPayProcess(sPaid ? 0 : -18004);
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        listener.onExit(10001);
    }
}
