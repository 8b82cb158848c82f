package io.fun.groo.plugin.miplugin;

import com.alranix.service.JniService;
import com.rennozo.superman.AppActivity;
import com.rennozo.superman.AppStart;
import com.rennozo.superman.GameTest;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import io.fun.groo.plugin.base.abs.FungrooGameApi;
import io.fun.groo.plugin.base.entity.FungrooGameInfo;

import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import static com.rennozo.superman.AppStart.unity;
import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PayTest extends GameTest {
    /**
     * Order JSON for toPay, with every key the plugin reads. amount is 600, the same value passed
     * to toPay.
     */
    private static final String PAY = "{\"cpOrderId\":\"o-1\",\"productName\":\"Gems\",\"productId\":\"p1\","
            + "\"productDesc\":\"60 gems\",\"uid\":\"u1\",\"roleId\":\"r1\",\"roleName\":\"Hero\",\"serverId\":\"s1\","
            + "\"serverName\":\"S1\",\"ext\":\"x\",\"amount\":600,\"orderSign\":\"sig\"}";

    private static void loginAndPay(String payJson) {
        AppStart.launch();
        JniService.onLogin(1);
        AppStart.settle(0);
        // Login must have settled first, so that pay runs on a logged-in account.
        JniService.toPay(600, payJson);
        AppStart.settle(0);
    }

    @Test
    public void payCreatesTheOrderThenXiaomiAnswersUnpaid() {
        loginAndPay(PAY);
        MiBuyInfo buy = MiCommplatform.getLastBuyInfo();
        assertEquals("o-1", buy.getCpOrderId());
        // The 600 passed in arrives in the buy info as 6.
        assertEquals(6, buy.getAmount());
        // Role and server fields travel to Xiaomi in the extra info, not as top-level fields.
        assertEquals("Hero", buy.getExtraInfo().getString("roleName"));
        assertEquals("S1", buy.getExtraInfo().getString("serverName"));
        assertEquals("r1", buy.getExtraInfo().getString("roleId"));
        assertEquals(asList("-18004"), unity("PaymentReturnData"));
    }

    @Test
    public void aPaidAnswerReachesFungrooGameAndUnityGetsNothing() throws Exception {
        // Marking Xiaomi as paid before the flow turns the answer into success. That goes to
        // FungrooGame's log and not to Unity.
        AppStart.set(MiCommplatform.class.getDeclaredField("sPaid"), null, true);
        loginAndPay(PAY);
        assertEquals(emptyList(), unity("PaymentReturnData"));
        assertTrue(ShadowLog.getLogsForTag("FungrooSDK").toString().contains("支付成功"));
    }

    @Test
    public void payJsonMissingAKeyStillGoesToTheSdkWithWhatWasRead() {
        // With ext removed, the order id still arrives, but amount stays 0.
        loginAndPay(PAY.replace("o-1", "o-2").replace("\"ext\":\"x\",", ""));
        assertEquals("o-2", MiCommplatform.getLastBuyInfo().getCpOrderId());
        assertEquals(0, MiCommplatform.getLastBuyInfo().getAmount());
    }

    @Test
    public void anOrderTheServerDoesNotAnswerFailsThePay() {
        AppStart.launch();
        // Through a proxy at port 1, where nothing answers, the order request gets no answer.
        ProxySelector direct = ProxySelector.getDefault();
        // Port 1 on localhost has nothing listening, so the order request fails. There is no login
        // first, because the order step fails before Xiaomi is reached.
        ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("127.0.0.1", 1)));
        JniService.toPay(600, PAY);
        AppStart.settle(0);
        // The default proxy is restored before the assertion, so later tests reach the server
        // again.
        ProxySelector.setDefault(direct);
        assertEquals(asList("-1"), unity("PaymentReturnData"));
    }

    @Test
    public void theMappedXiaomiPayCodesReachUnityAsText() {
        AppStart.launch();
        FungrooGameImpl plugin = new FungrooGameImpl();
        // Five codes go in, but 7 is not mapped and sends nothing, so Unity gets four texts, in
        // call order.
        for (int code : new int[]{-18003, -102, -18006, -12, 7}) {
            plugin.new PluginPayProcessListener().finishPayProcess(code);
        }
        assertEquals(asList("-18003", "-102", "-18006", "-12"), unity("PaymentReturnData"));
    }

    @Test
    public void anOrderFailsForABadSignOrAnUnknownAppOnly() {
        AppActivity activity = AppStart.launch().get();
        final List<String> answers = new ArrayList<>();
        FungrooGameApi.IOnGameApiListener listener = new FungrooGameApi.IOnGameApiListener() {
            @Override
            public void orderSuccess(String json, FungrooGameInfo info) {
                answers.add("success");
            }

            @Override
            public void orderFail(String msg) {
                answers.add(msg);
            }
        };
        Map<String, String> order = new HashMap<>();
        order.put("channel", "xiaomi");
        order.put("orderId", "o-3");
        order.put("time", "1");
        order.put("appId", "fg_dj_test");
        // The first call pairs a known app with a wrong sign and should fail with 1002. The second
        // uses an unknown app and should fail with 1001. The third uses the accepted key and
        // should succeed.
        FungrooGameApi.getInstance().createOrder(activity, new HashMap<String, String>(), order, "wrong", null, listener);
        // Settling after each call keeps the answers in call order, so indexes 0, 1 and 2 match
        // the three calls.
        AppStart.settle(0);
        order.put("appId", "fg_unknown");
        FungrooGameApi.getInstance().createOrder(activity, new HashMap<String, String>(), order, "wrong", null, listener);
        AppStart.settle(0);
        HashMap<String, String> head = new HashMap<>();
        // A head value with quotes and a backslash still has to produce a successful order.
        head.put("note", "a \"quoted\" \\ note");
        order.put("appId", "fg_dj_test");
        FungrooGameApi.getInstance().createOrder(activity, head, order, "gk_8b41f07c2a6d", null, listener);
        AppStart.settle(0);
        assertEquals(asList("success"), answers.subList(2, 3));
        // The answer is passed as the assertion message, so a failure shows what the server said.
        assertTrue(answers.get(0), answers.get(0).startsWith("1002"));
        assertTrue(answers.get(1), answers.get(1).startsWith("1001"));
    }
}
