/*
 * Checks what the game's events turn into. Named events sent through JniService.sentFungrooEvent
 * become AppLog events with fg_ names and snake_case keys, while bad or unknown ones are dropped.
 * It also checks that the SDK's own steps are recorded, that Umeng calls reach a recording
 * MobclickAgent and UMGameAgent, and that calls for modules that are not present take their
 * fallbacks.
 */
package com.rennozo.superman;

import com.alranix.service.JniService;
import com.bytedance.applog.AppLog;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class EventTest extends GameTest {

    /**
     * Each AppLog event is an array holding the name and then the parameters; their string forms
     * are joined by a space.
     */
    private static List<String> appLogEvents() {
        List<String> events = new ArrayList<>();
        for (Object[] event : AppLog.events()) {
            events.add(event[0] + " " + event[1]);
        }
        return events;
    }

    @Test
    public void eachGameEventIsRecordedByAppLogWithItsValues() {
        AppStart.launch();
        // Cleared after launch so that only this test's events are compared.
        AppLog.events().clear();
        JniService.sentFungrooEvent("CreateRoleStart", "");
        JniService.sentFungrooEvent("CreateRoleEnd", "{\"userId\":\"u1\",\"serverId\":\"s1\",\"occupation\":\"mage\",\"roleId\":\"r1\"}");
        JniService.sentFungrooEvent("RoleLoginStart", "");
        // type 1 becomes CLICK here, while type 0 becomes AUTO in the next test.
        JniService.sentFungrooEvent("RoleLoginEnd", "{\"type\":1}");
        JniService.sentFungrooEvent("ServerChooseStart", "");
        JniService.sentFungrooEvent("ServerChooseEnd", "{\"serverId\":\"s2\"}");
        JniService.sentFungrooEvent("KeyBehavior", "{\"userId\":\"u1\",\"serverId\":\"s2\"}");
        // camelCase keys come out in snake_case, and amount stays a JSON number.
        JniService.sentFungrooEvent("UserPay", "{\"userId\":\"u1\",\"serverId\":\"s2\",\"cpOrderId\":\"o-1\",\"amount\":600,"
                + "\"productId\":\"p1\",\"productName\":\"Gems\"}");
        JniService.sentFungrooEvent("UpdateLevel", "{\"level\":7}");
        assertEquals(asList("fg_create_role_start {}",
                "fg_create_role_end {\"user_id\":\"u1\",\"server_id\":\"s1\",\"occupation\":\"mage\",\"role_id\":\"r1\"}",
                "fg_role_login_start {}",
                "fg_role_login_end {\"login_type\":\"CLICK\"}",
                "fg_server_choose_start {}",
                "fg_server_choose_end {\"server_id\":\"s2\"}",
                "fg_key_behavior {\"user_id\":\"u1\",\"server_id\":\"s2\"}",
                "fg_user_pay {\"user_id\":\"u1\",\"server_id\":\"s2\",\"cp_order_id\":\"o-1\",\"amount\":600,"
                        + "\"product_id\":\"p1\",\"product_name\":\"Gems\"}",
                "fg_update_level {\"level\":7}"), appLogEvents());
    }

    @Test
    public void badIncompleteOrUnknownEventsAreDroppedAndBindPhoneReachesTheChannel() {
        AppStart.launch();
        AppLog.events().clear();
        JniService.sentFungrooEvent("RoleLoginEnd", "{\"type\":0}");
        // Not JSON, so nothing is recorded for it.
        JniService.sentFungrooEvent("UpdateLevel", "level 7");
        // Lacks the serverId, occupation and roleId that the full CreateRoleEnd above carries, so
        // it is dropped.
        JniService.sentFungrooEvent("CreateRoleEnd", "{\"userId\":\"u1\"}");
        JniService.sentFungrooEvent("Dance", "{}");
        // Records no AppLog event; only the FungrooSDK log shows that it reached onBindPhone.
        JniService.sentFungrooEvent("ShowBindPhone", "");
        assertEquals(asList("fg_role_login_end {\"login_type\":\"AUTO\"}"), appLogEvents());
        assertTrue(ShadowLog.getLogsForTag("FungrooSDK").toString().contains("FungrooGame onBindPhone()"));
    }

    @Test
    public void theSdksOwnStepsAreRecordedByAppLog() {
        AppStart.launch();
        JniService.onLogin(1);
        JniService.showAd(1, "1001", "x");
        AppStart.settle(0);
        List<String> names = new ArrayList<>();
        for (Object[] event : AppLog.events()) {
            names.add((String) event[0]);
        }
        // containsAll ignores order and repeats, and the message lists all the names when it
        // fails.
        assertTrue(names.toString(), names.containsAll(asList("fg_start_app", "fg_ad_request", "fg_ad_ready",
                "fg_ad_error", "fg_start_login", "fg_ad_show", "fg_ad_complete")));
    }

    @Test
    @Config(shadows = RecordingMobclickAgent.class)
    public void umengCallsReachUmengThroughUMService() {
        // Umeng starts once a sandbox; started again here, its log says whether its asms library is there.
        UMConfigure.setLogEnabled(true);
        UMConfigure.isInit = false;
        ActivityController<AppActivity> app = AppStart.launch();
        UMGameAgent.calls().clear();
        JniService.onEvent(5);
        JniService.onEvent("e1");
        // The arguments after the name pair up as key then value, giving k=v and k2=v2.
        JniService.onEvent("e2", "k", "v", "k2", "v2");
        // A label on its own is stored under the key value.
        JniService.onEvent(7, "lbl");
        JniService.setPlayerLevel(3);
        // Recorded as 100.0 and 2, with the first as a double.
        JniService.bonus(100, 2);
        // Recorded with a count of 1 added between the name and 6.0.
        JniService.buy("sword", 6f);
        // A second argument of 1, 2 or 0 maps to startLevel, finishLevel or failLevel.
        JniService.crossEvent(4, 1);
        JniService.crossEvent(4, 2);
        JniService.crossEvent(4, 0);
        // Destroy adds onPause and onKillProcess to the recorded calls.
        app.pause().stop().destroy();
        assertEquals(asList("onResume", "onEvent 5", "onEvent e1", "onEvent e2 {k=v, k2=v2}", "onEvent 7 {value=lbl}",
                "onPause", "onKillProcess"), RecordingMobclickAgent.calls);
        assertEquals(asList("setPlayerLevel 3", "bonus 100.0 2", "buy sword 1 6.0", "startLevel 4", "finishLevel 4",
                "failLevel 4"), UMGameAgent.calls());
        // The device id the game gets is Umeng's UMID.
        assertEquals(UMConfigure.getUMIDString(RuntimeEnvironment.getApplication()), JniService.GetDeviceIdAS());
        assertTrue(ShadowLog.getLogsForTag("UMLog").stream().anyMatch(log -> log.msg.equals("统计SDK初始化成功")));
    }

    @Test
    public void withoutTeaShareOrAdCloseModulesTheirCallsTakeTheirFallbacks() {
        AppStart.launch();
        // Pairs split on |: coin_num's 5 becomes a number, from's shop a string, and the unpaired
        // x is dropped.
        JniService.sentTeaEventUtilsAndroid("click", "coin_num|5|from|shop|x");
        assertTrue(ShadowLog.getLogsForTag("JniService").toString().contains("{\"coin_num\":5,\"from\":\"shop\"}"));
        // Returns an empty string, not the fallback passed in.
        assertEquals("", JniService.getABTestKeyValueAndroid("key", "fallback"));
        assertTrue(JniService.isVisitor());
        // These last two have no check, so the test fails only if one of them throws.
        JniService.setUserLevelAndroid(3);
        JniService.closeAd(1);
    }
}
