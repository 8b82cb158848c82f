/*
 * Checks AppActivity's behaviour as the game sees it through JniService and the Android shadows:
 * exit paths, channel and version, the clipboard, vibration, the QQ group link, permission
 * answers, the display cutout, and which lifecycle calls reach FungrooGame, AppLog and Xiaomi. The
 * exit tests go through exit, which turns System.exit into a caught exception so that the status
 * and the calling path can be checked.
 */
package com.rennozo.superman;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;

import com.alranix.service.JniService;
import com.bytedance.applog.AppLog;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowLog;

import static android.view.WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
import static com.rennozo.superman.AppStart.launch;
import static com.rennozo.superman.AppStart.settle;
import static com.rennozo.superman.AppStart.unity;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class AppTest extends GameTest {

    /**
     * Order matters: the request's array must match this one element by element, and the logged
     * text prints the list in this order.
     */
    private static final String[] PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};

    /**
     * exit sets this to -1 before each call, so a 0 shows that System.exit really ran with 0.
     */
    private int exitStatus;
    /**
     * JUnit makes a new test object for each test method, so this starts false in each test.
     */
    private boolean viaMiExit;

    @Test
    public void backBeforeLoginFinishesTheActivityAndEndsTheProcessWithZero() {
        AppActivity activity = launch().get();
        exit(() -> {
            // A full back press is a down event followed by its up event.
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        });
        assertEquals(0, exitStatus);
        assertTrue(activity.isFinishing());
        assertFalse(viaMiExit);
    }

    @Test
    public void exitGameAfterLoginEndsOnlyOnXiaomisExitAnswer() {
        AppActivity activity = launch().get();
        // Logs in and settles before exit, so the LoginData text with a sessionId has reached
        // Unity.
        JniService.onLogin(1);
        settle(0);
        assertTrue(unity("LoginData").get(0).contains("sessionId"));
        exit(() -> JniService.exitGame(0));
        assertEquals(0, exitStatus);
        assertTrue(activity.isFinishing());
        // A frame named miAppExit was on the stack when System.exit ran.
        assertTrue(viaMiExit);
    }

    @Test
    public void getChannelAndVersionCodeComeFromTheSettingsAndManifest() {
        launch();
        assertEquals("xiaomi", JniService.getChannel());
        assertEquals(110, JniService.getVersionCode());
    }

    @Test
    public void getChannelWithoutDelegateIsDefault() {
        // Without launch, the channel is the fixed default instead of xiaomi from the settings.
        settle(0);
        assertEquals("default", JniService.getChannel());
    }

    @Test
    public void copiedTextComesBackFromTheClipboard() {
        AppActivity activity = launch().get();
        // An empty clipboard reads as the four-letter text null, not a Java null.
        assertEquals("null", activity.getTextFromClipboard());
        activity.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("", "copied before"));
        assertEquals("copied before", activity.getTextFromClipboard());
        JniService.copyTextToClipboard("hello");
        assertEquals("hello", activity.getTextFromClipboard());
    }

    @Test
    public void vibrateRunsTheVibratorForTheGivenTime() {
        AppActivity activity = launch().get();
        JniService.vibrate(300);
        Vibrator vibrator = activity.getSystemService(Vibrator.class);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void joinQQGroupStartsQQsGroupLink() {
        AppActivity activity = launch().get();
        assertTrue(JniService.joinQQGroup("abc"));
        Uri uri = shadowOf(activity).getNextStartedActivity().getData();
        assertEquals("mqqopensdkapi", uri.getScheme());
        assertTrue(uri.getQueryParameter("url"), uri.getQueryParameter("url").endsWith("k=abc"));
    }

    @Test
    public void joinQQGroupWithoutQQIsFalse() {
        launch();
        // With activity checks on, Robolectric fails any start whose intent no activity handles,
        // which makes joinQQGroup return false.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertFalse(JniService.joinQQGroup("abc"));
    }

    @Test
    public void permissionsAreRequestedAtStartAndEachAnswerReachesItsCallback() {
        AppActivity activity = launch().get();
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
        // -1 is PackageManager.PERMISSION_DENIED for each of the three.
        int[] denied = {-1, -1, -1};

        // A denial with no rationale to show gives an error-level GMDebug line.
        activity.onRequestPermissionsResult(1, PERMISSIONS, denied);
        assertEquals(asList("E 我们需要" + asList(PERMISSIONS) + "权限"), gmDebug());

        // With a rationale for READ_PHONE_STATE, the same denial logs at info level instead.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSIONS[2], true);
        activity.onRequestPermissionsResult(1, PERMISSIONS, denied);
        assertEquals("I 我们需要" + asList(PERMISSIONS) + "权限", gmDebug().get(1));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // new int[3] is all zeros, which is PERMISSION_GRANTED for each permission.
        activity.onRequestPermissionsResult(1, PERMISSIONS, new int[3]);
        assertEquals("I checkAndRequestMorePermissions", gmDebug().get(2));
    }

    @Test
    public void windowUsesTheShortEdgeCutout() {
        AppActivity activity = launch().get();
        assertEquals(LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
    }

    @Test
    public void lifecycleReachesFungrooGameTheChannelAndAppLog() {
        ActivityController<AppActivity> controller = launch();
        // Cleared after launch, so the resume from launch itself is not counted.
        AppLog.calls().clear();
        // Tracing this line plus the pause below gives AppLog onPause, onResume, onPause,
        // onResume, onPause: it records only the pauses and resumes, not the stop, restart or
        // start.
        controller.pause().resume().pause().stop().restart().start().resume();
        controller.newIntent(new Intent("again"));
        Intent request = new Intent("pick");
        controller.get().startActivityForResult(request, 5);
        shadowOf(controller.get()).receiveResult(request, 7, new Intent());
        controller.pause().stop().destroy();
        assertEquals(asList("onPause", "onResume", "onPause", "onResume", "onPause"), AppLog.calls());
        List<String> game = new ArrayList<>();
        // The first pattern keeps only the request and result codes of the onActivityResult line,
        // and the second cuts every other line down to its method name. Order matters, because run
        // first the second pattern would also cut the result line to its method name.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FungrooFunction")) {
            game.add(item.msg.replaceAll("FungrooGame \\w+\\(\\)  (requestCode.*)", "$1")
                    .replaceAll("FungrooGame (\\w+)\\(\\).*", "$1"));
        }
        assertEquals(asList("onCreate", "onResume", "onPause", "onResume", "onPause", "onStop", "onRestart",
                "onResume", "onNewIntent", "requestCode：5  resultCode：7", "onPause", "onStop", "onDestroy"), game);
        // Destroy also sets Xiaomi's main-activity-destroyed flag, which AppStart.reset clears for
        // the next test.
        assertTrue(MiCommplatform.isMainActivityDestroyed());
    }

    private List<String> gmDebug() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GMDebug")) {
            lines.add((item.type == Log.ERROR ? "E " : "I ") + item.msg);
        }
        return lines;
    }

    /** Runs call, catching System.exit: keeps its status and whether Xiaomi's exit was on the way. */
    private void exit(Runnable call) {
        // Kept and put back in finally, so other tests run without this manager.
        SecurityManager previous = System.getSecurityManager();
        exitStatus = -1;
        System.setSecurityManager(new SecurityManager() {
            // Left empty so that every other check passes, including the restore in finally.
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus = status;
                // Scans the current stack for a frame from Xiaomi's exit path.
                for (StackTraceElement frame : new Throwable().getStackTrace()) {
                    viaMiExit |= frame.getMethodName().equals("miAppExit");
                }
                // Throwing stops the exit, so the JVM running the tests keeps going.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            call.run();
            // Reached only if call returned without calling System.exit.
            fail("the process did not end");
        } catch (SecurityException expected) {
            // System.exit was called
        } finally {
            System.setSecurityManager(previous);
        }
    }
}
