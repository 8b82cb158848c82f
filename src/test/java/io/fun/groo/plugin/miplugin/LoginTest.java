/*
 * Drives the login path the way Unity does. JniService.onLogin starts it, AppStart.settle lets
 * queued work finish, and the result reaches Unity as a LoginData message. Other tests cover a
 * late Xiaomi init, Xiaomi error codes, logout, and the base Fungroo login used when FungrooGame
 * has no channel game. GameTest resets AppStart before each test.
 */
package io.fun.groo.plugin.miplugin;

import com.alranix.service.JniService;
import com.rennozo.superman.AppActivity;
import com.rennozo.superman.AppStart;
import com.rennozo.superman.GameTest;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import io.fun.groo.plugin.base.FungrooPlugin;
import io.fun.groo.plugin.base.abs.FungrooGame;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static com.rennozo.superman.AppStart.unity;
import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LoginTest extends GameTest {

    @Test
    public void loginSendsTheXiaomiLoginToUnity() throws Exception {
        AppStart.launch();
        JniService.onLogin(1);
        AppStart.settle(0);
        assertEquals(1, unity("LoginData").size());
        // LoginData is JSON, and its mSid field is itself a JSON string that holds the channel
        // login. That is why it is parsed twice.
        JSONObject login = new JSONObject(unity("LoginData").get(0));
        assertEquals("", login.getString("mUid"));
        assertEquals(110, login.getInt("mVersionCode"));
        JSONObject channelLogin = new JSONObject(login.getString("mSid"));
        assertEquals("xiaomi", channelLogin.getString("channel"));
        assertEquals("fg_dj_test", channelLogin.getString("appId"));
        // The uid at the top level must match the uid inside data.
        assertEquals(channelLogin.getString("uid"), channelLogin.getJSONObject("data").getString("uid"));
        assertFalse(channelLogin.getJSONObject("data").getString("sessionId").isEmpty());
    }

    @Test
    public void loginBeforeInitSucceededRetriesInitThenLogsIn() throws Exception {
        // The activity starts before the server's init answer has reached the Xiaomi plugin.
        AppStart.settle(0);
        // Saves and then clears the Xiaomi app info, so the new activity starts as if the server's
        // init answer had not arrived yet.
        Field appInfo = MiCommplatform.class.getDeclaredField("sAppInfo");
        Object answer = AppStart.get(appInfo, null);
        AppStart.set(appInfo, null, null);
        Robolectric.buildActivity(AppActivity.class).create().start().resume();
        AppStart.settle(0);
        // With no app info, starting the activity tells Unity no channel.
        assertEquals(emptyList(), unity("ReturnFungrooChannel"));
        // Puts the app info back before login, so the retried init finds it and the channel is
        // reported then.
        AppStart.set(appInfo, null, answer);
        JniService.onLogin(1);
        AppStart.settle(0);
        assertEquals(asList("xiaomi"), unity("ReturnFungrooChannel"));
        assertEquals(1, unity("LoginData").size());
        // Because mSid is JSON nested inside JSON, its quotes appear escaped as \" in the raw
        // message.
        assertTrue(unity("LoginData").get(0).contains("\"channel\\\":\\\"xiaomi"));
    }

    @Test
    public void xiaomiLoginErrorsSendAnEmptyLogin() {
        AppStart.launch();
        FungrooGameImpl plugin = new FungrooGameImpl();
        // Calls the Xiaomi login listener directly with two error codes. Each one sends an empty
        // LoginData, and the Fungroo log names the code and its text.
        plugin.new PluginLoginProgressListener().finishLoginProcess(-18006, null);
        plugin.new PluginLoginProgressListener().finishLoginProcess(-18003, null);
        assertEquals(asList("", ""), unity("LoginData"));
        String logs = ShadowLog.getLogsForTag("Fungroo").toString();
        assertTrue(logs.contains("code:-18006.msg:Executing,do not repeat operation"));
        assertTrue(logs.contains("code:-18003.msg:Login failed"));
    }

    @Test
    public void logoutTellsUnityThenLogsInAfresh() {
        AppStart.launch();
        JniService.onLogin(1);
        AppStart.settle(0);
        // Clears the earlier messages, so get(0) below is the first message after the logout.
        UnityPlayer.messages().clear();
        JniService.OnLoginOut();
        AppStart.settle(0);
        // Each message is {gameObject, method, message}, so [1] is the method name.
        assertEquals("ChangeAccount", UnityPlayer.messages().get(0)[1]);
        assertEquals(asList(""), unity("ChangeAccount"));
        // A LoginData carrying a sessionId after the logout is the fresh login.
        assertTrue(unity("LoginData").get(0).contains("sessionId"));
    }

    @Test
    public void withoutAChannelClassTheBaseLoginAsksTheFungrooServer() throws Exception {
        AppStart.launch();
        // Nulling FungrooGame's game field on the singleton removes the channel game, so login
        // falls back to asking the Fungroo server.
        AppStart.set(FungrooGame.class.getDeclaredField("game"), FungrooGame.getInstance(), null);
        JniService.onLogin(1);
        AppStart.settle(0);
        JSONObject baseLogin = new JSONObject(new JSONObject(unity("LoginData").get(0)).getString("mSid"));
        assertEquals(baseLogin.getString("uid"), baseLogin.getJSONObject("data").getString("uid"));
        // The base login answer carries a token instead of the Xiaomi sessionId.
        assertFalse(baseLogin.getJSONObject("data").getString("token").isEmpty());
    }

    @Test
    public void aRefusedMissingOrUnreadableBaseLoginAnswerIsALoginFailure() throws Exception {
        AppStart.launch();
        AppStart.set(FungrooGame.class.getDeclaredField("game"), FungrooGame.getInstance(), null);
        AppStart.refuseAppKey();
        JniService.onLogin(1);
        AppStart.settle(0);
        FungrooPlugin.defaultSdk().parseLoginMsg(null);
        FungrooPlugin.defaultSdk().parseLoginMsg("<html>busy</html>");
        assertEquals(asList("", "", ""), unity("LoginData"));
        assertTrue(ShadowLog.getLogsForTag("Fungroo").toString().contains("code:1002"));
    }

    @Test
    public void aRefusedInitIsReportedToTheGameOnceItListens() {
        // The first initApplication runs before any activity exists. The second runs after launch.
        // The refused init, code -1 with the server's 1002 text, is expected in the log once the
        // game is listening.
        AppStart.refuseAppKey();
        FungrooPlugin.defaultSdk().initApplication(RuntimeEnvironment.getApplication());
        AppStart.launch();
        FungrooPlugin.defaultSdk().initApplication(RuntimeEnvironment.getApplication());
        AppStart.settle(0);
        assertTrue(ShadowLog.getLogsForTag("Fungroo").toString().contains("初始化接口失败 code:-1.msg:1002 bad sign"));
    }
}
