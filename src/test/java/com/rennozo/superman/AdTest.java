/*
 * Drives rewarded ads through JniService.showAd and checks two things: the texts Unity's Platform
 * object got, read through AppStart.unity, and how many load lines were logged under
 * FungrooAdFunction. Most tests launch, clear the Unity messages from the launch so only the
 * show's texts count, then let fake time pass with AppStart.settle. Load lines are never cleared,
 * so the counts include loads made during launch.
 */
package com.rennozo.superman;

import com.alranix.service.JniService;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import static com.rennozo.superman.AppStart.unity;
import static org.junit.Assert.assertEquals;
import static java.util.Arrays.asList;

public class AdTest extends GameTest {

    /**
     * Counts log lines that equal text rather than contain it, so the slot id must match exactly.
     */
    private static long logged(String text) {
        return ShadowLog.getLogsForTag("FungrooAdFunction").stream().filter(l -> l.msg.equals(text)).count();
    }

    private static long loads(String slot) {
        return logged("开始加载广告  gameSlotId:" + slot);
    }

    /**
     * asList equality checks the order of the texts and also that no other text reached either
     * method.
     */
    private static void assertPlayed(String slot) {
        assertEquals(asList("4#8#" + slot + "###", "4#1#" + slot + "###"), unity("OnVideoAdReward"));
        assertEquals(asList("4#11#" + slot + "###", "4#1#" + slot + "###", "4#15#" + slot + "###"),
                unity("AdStatusListen"));
    }

    @Test
    public void showAdPlaysThePreloadedAdAndLoadsTheNext() {
        AppStart.launch();
        UnityPlayer.messages().clear();
        JniService.showAd(1, "1001", "x");
        AppStart.settle(0);
        assertPlayed("1001");
        assertEquals(2, loads("1001"));
    }

    @Test
    public void aSlotNotLoadedYetIsLoadedThenShown() {
        // Builds the activity directly instead of through launch, so the show comes without the
        // 1500 ms that launch waits.
        AppStart.settle(0);
        Robolectric.buildActivity(AppActivity.class).setup();
        AppStart.settle(0);
        JniService.showAd(1, "1002", "x");
        AppStart.settle(0);
        assertPlayed("1002");
    }

    @Test
    public void aSlotTheServerDidNotListIsAnError() {
        AppStart.launch();
        UnityPlayer.messages().clear();
        JniService.showAd(1, "9999", "x");
        AppStart.settle(11000);
        assertEquals(asList("4#7#9999###"), unity("AdStatusListen"));
        assertEquals(1, logged("play error-->server ad params config error!"));
    }

    @Test
    public void noFillIsLoadedThreeTimesThenReportedOncePerShow() {
        AppStart.launch();
        UnityPlayer.messages().clear();
        JniService.showAd(1, "1003", "x");
        AppStart.settle(11000);
        assertEquals(asList("4#7#1003###"), unity("OnVideoAdReward"));
        assertEquals(asList("4#7#1003###"), unity("AdStatusListen"));
        // Six load lines after the first show and nine after the second, so each show adds three.
        assertEquals(3 + 3, loads("1003"));
        JniService.showAd(1, "1003", "x");
        AppStart.settle(0);
        assertEquals(asList("4#7#1003###", "4#7#1003###"), unity("AdStatusListen"));
        assertEquals(3 + 3 + 3, loads("1003"));
    }

    @Test
    public void aSilentNetworkTimesOutAfterTenSecondsAndLoadsWithinThemAreThrottled() {
        AppStart.launch();
        UnityPlayer.messages().clear();
        // The preload's load of 1004 is still waiting: no second load; its timeout ends this one.
        JniService.showAd(1, "1004", "x");
        AppStart.settle(10000);
        assertEquals(asList("4#7#1004###"), unity("OnVideoAdReward"));
        // Failed: loaded again with a new 10 s timeout, which a repeat within 10 s neither loads nor restarts.
        JniService.showAd(1, "1004", "x");
        AppStart.settle(9500);
        JniService.showAd(1, "1004", "x");
        AppStart.settle(400);
        // The second show is at 0 ms and the repeat at 9500 ms, and there is still one error at
        // 9900 ms; the second error arrives only by 10100 ms, and loads total two, so the repeat
        // added no load.
        assertEquals(asList("4#7#1004###"), unity("AdStatusListen"));
        AppStart.settle(200);
        assertEquals(asList("4#7#1004###", "4#7#1004###"), unity("AdStatusListen"));
        assertEquals(2, loads("1004"));
    }

    @Test
    public void aSlotWhosePreloadTimedOutUnplayedIsLoadedAgainWhenShown() {
        AppStart.launch();
        AppStart.settle(11000);
        UnityPlayer.messages().clear();
        JniService.showAd(1, "1004", "x");
        AppStart.settle(11000);
        assertEquals(asList("4#7#1004###"), unity("AdStatusListen"));
        assertEquals(2, loads("1004"));
    }

    @Test
    public void aRefusedSlotListGoesToOnAdInitFailedAndNothingIsPreloaded() {
        // Set before launch because the slot list is requested during launch;
        // ServerManager.getAdSlots reads fungroo_appkey from the meta-data on each call.
        AppStart.refuseAppKey();
        AppStart.launch();
        assertEquals(1, logged("广告初始化失败 code:-1 ad slot list not fetched"));
        assertEquals(asList(), unity("AdStatusListen"));
        assertEquals(0, loads("1001"));
    }
}
