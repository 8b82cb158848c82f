/*
 * Sends analytics and game statistics to Umeng behind the UMInterface methods. Umeng is configured
 * once, in the private constructor, when getInstance first runs; after that
 * UMInterface.getDelegate returns this object, so code that knows only the base class reaches
 * Umeng. MobclickAgent and UMConfigure calls all use the context captured at construction, while
 * the player-level, bonus, buy and level methods go to UMGameAgent, which takes none.
 */
package com.rennozo.service;

import android.content.Context;

import com.alranix.base.BaseAppActivity;
import com.alranix.cinterface.UMInterface;
import com.alranix.service.JniService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import io.fun.groo.plugin.base.helper.AppHelper;

import java.util.Map;

/**
 * Umeng statistics. The first getInstance initialises Umeng with the application context and
 * registers the service as the UMInterface delegate.
 */
public class UMService extends UMInterface {
    private static UMService m_umInstance = null;
    private final Context context;

    private UMService(Context context) {
        this.context = context;
        // The app key comes from the UMENG_APPKEY meta-data entry and the channel from JniService;
        // the last init argument is left null.
        String appKey = AppHelper.getMetaDataStringApplication(context, "UMENG_APPKEY");
        UMConfigure.init(context, appKey, JniService.getChannel(), UMConfigure.DEVICE_TYPE_PHONE, null);
        UMGameAgent.init(context);
    }

    /**
     * Needs the application context that BaseAppActivity keeps, so it is first called once the
     * activity exists.
     */
    public static UMService getInstance() {
        if (m_umInstance == null) {
            m_umInstance = new UMService(BaseAppActivity.m_instance);
            // Stores this object in UMInterface's static delegate field, which is what makes
            // getDelegate non-null from now on.
            m_umInstance.setDelegate(m_umInstance);
        }
        return m_umInstance;
    }

    /**
     * The three session methods are not part of UMInterface, so callers need the UMService itself
     * to reach them.
     */
    public void onPause() {
        MobclickAgent.onPause(context);
    }

    public void onResume() {
        MobclickAgent.onResume(context);
    }

    public void onKillProcess() {
        MobclickAgent.onKillProcess(context);
    }

    @Override
    public String getUTDID() {
        return UMConfigure.getUMIDString(context);
    }

    @Override
    public void onEvent(String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    @Override
    public void onEventCount(String eventId, Map<String, String> map) {
        // The map goes to Umeng as the event's attributes.
        MobclickAgent.onEvent(context, eventId, map);
    }

    @Override
    public void setMUPlayerLevel(int level) {
        UMGameAgent.setPlayerLevel(level);
    }

    @Override
    public void bonus(int coinNumber, int type) {
        UMGameAgent.bonus(coinNumber, type);
    }

    @Override
    public void buy(String itemName, int number, float coinNumber) {
        UMGameAgent.buy(itemName, number, coinNumber);
    }

    @Override
    public void startLevel(String level) {
        UMGameAgent.startLevel(level);
    }

    @Override
    public void finishLevel(String level) {
        UMGameAgent.finishLevel(level);
    }

    @Override
    public void failLevel(String level) {
        UMGameAgent.failLevel(level);
    }
}
