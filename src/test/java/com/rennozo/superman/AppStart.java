/*
 * Starts the app under Robolectric the way Android would and makes its mixed work repeatable.
 * settle alternates fake main-looper time with waits on the real pool behind ThreadExecutorProxy,
 * and reset wipes the static and singleton state an earlier test left behind. Tests call launch to
 * start AppActivity, then call settle after each step whose effects land on the main thread or the
 * pool, and read the results through unity.
 */
package com.rennozo.superman;

import android.os.Looper;

import com.alranix.cinterface.FungrooInterface;
import com.alranix.cinterface.UMInterface;
import com.alranix.fungroolib.FungrooManger;
import com.bytedance.applog.AppLog;
import com.rennozo.service.UMService;
import com.umeng.analytics.game.UMGameAgent;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import io.fun.groo.plugin.base.FungrooPlugin;
import io.fun.groo.plugin.base.abs.FungrooGame;
import io.fun.groo.plugin.base.thread.ThreadExecutorProxy;
import io.fun.groo.server.FungrooServer;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program as Android does, and lets its work settle: the launcher's and the tests'
 * shared start.
 */
public class AppStart {

    /**
     * The Fungroo server stand-in; it must run before Robolectric creates the Application.
     */
    public static void startServer() {
        FungrooServer.start();
    }

    /**
     * Drops what an earlier test left in the program's singletons and in the stand-ins' records;
     * the Application of this test has already started, and may have initialised Xiaomi.
     */
    public static void reset() {
        // Only static non-final fields are cleared: final ones cannot be set, and boolean ones get
        // false because a primitive cannot hold null.
        for (Class<?> type : new Class<?>[]{FungrooManger.class, FungrooInterface.class, FungrooPlugin.class,
                UMService.class, UMInterface.class}) {
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)) {
                    set(field, null, field.getType() == boolean.class ? false : null);
                }
            }
        }
        // The FungrooGame instance itself is kept; its maps and collections are emptied in place,
        // and fields of other types are left as they are.
        for (Field field : FungrooGame.class.getDeclaredFields()) {
            Object value = get(field, FungrooGame.getInstance());
            if (value instanceof Map) {
                ((Map<?, ?>) value).clear();
            } else if (value instanceof Collection) {
                ((Collection<?>) value).clear();
            }
        }
        // These fields are looked up by name, and a missing one throws, so a renamed Xiaomi field
        // fails the test instead of leaking state into the next one.
        for (String name : new String[]{"sPaid", "sMainActivityDestroyed"}) {
            try {
                set(MiCommplatform.class.getDeclaredField(name), null, false);
            } catch (NoSuchFieldException e) {
                throw new IllegalStateException(e);
            }
        }
        UnityPlayer.messages().clear();
        AppLog.events().clear();
        UMGameAgent.calls().clear();
    }

    /**
     * The texts Unity's "Platform" object got for method, in order.
     */
    public static List<String> unity(String method) {
        List<String> texts = new ArrayList<>();
        for (String[] message : UnityPlayer.messages()) {
            // Each message is an array of object name, method and text.
            if (message[0].equals("Platform") && message[1].equals(method)) {
                texts.add(message[2]);
            }
        }
        return texts;
    }

    public static Object get(Field field, Object owner) {
        try {
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void set(Field field, Object owner, Object value) {
        try {
            field.setAccessible(true);
            field.set(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Gives the app a fungroo_appkey that the Fungroo server refuses.
     */
    public static void refuseAppKey() {
        String app = RuntimeEnvironment.getApplication().getPackageName();
        // Edits the meta-data that the package manager hands out, so later reads of fungroo_appkey
        // see the new value.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(app)
                .applicationInfo.metaData.putString("fungroo_appkey", "wrong");
    }

    /**
     * Lets the Application's start finish, then creates, starts and resumes AppActivity.
     */
    public static ActivityController<AppActivity> launch() {
        settle(0);
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class)
                .create().start().resume().visible().windowFocusChanged(true);
        // Gives 1500 ms of fake time after resume for work the activity posts with a delay.
        settle(1500);
        return controller;
    }

    /**
     * Runs the main looper and waits for background work, while fake time moves on by millis.
     */
    public static void settle(long millis) {
        // Fake time moves in slices of at most 500 ms with a pump before each slice, so delayed
        // posts and pool results interleave; settle(1200) idles 500, 500 and 200 ms, and settle(0)
        // pumps only once.
        long step = 500;
        for (long passed = 0; passed < millis; passed += step) {
            pump();
            ShadowLooper.idleMainLooper(Math.min(step, millis - passed), TimeUnit.MILLISECONDS);
        }
        pump();
    }

    private static void pump() {
        ThreadPoolExecutor executor = executor();
        // Stops after three quiet rounds in a row, or after 1000 rounds (about ten seconds of real
        // sleep), so an app that never goes idle cannot hang the test.
        for (int quiet = 0, rounds = 0; quiet < 3 && rounds < 1000; rounds++) {
            ShadowLooper.idleMainLooper();
            try {
                // Sleeps on the real clock because the pool threads run on real time, not on the
                // fake time.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            // Counts as busy if a pool thread is running, a task is queued, or the main looper
            // still has a message due.
            boolean busy = executor.getActiveCount() > 0 || !executor.getQueue().isEmpty()
                    || !shadowOf(Looper.getMainLooper()).isIdle();
            quiet = busy ? 0 : quiet + 1;
        }
    }

    private static ThreadPoolExecutor executor() {
        try {
            // Reads the pool by its field name; the cast holds because
            // Executors.newCachedThreadPool returns a ThreadPoolExecutor.
            return (ThreadPoolExecutor) get(ThreadExecutorProxy.class.getDeclaredField("EXECUTOR"), null);
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException(e);
        }
    }
}
