package com.rennozo.superman;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import com.alranix.service.JniService;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVibrator;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the program under Robolectric and plays Unity's side. Reads one call a line
 * from standard input, a JniService method (else a public method of the running activity) and
 * its arguments (the last one takes the rest of the line), or back / pause / resume; prints the
 * permissions requested at start, each value a call returns, what AppLog recorded, and what the
 * device did. What Unity and Umeng get is printed as it arrives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingMobclickAgent.class)
public class Launcher {
    private static int logsShown;

    @BeforeClass
    public static void startServer() {
        AppStart.startServer();
    }

    @Test
    public void run() throws Exception {
        ActivityController<AppActivity> controller = AppStart.launch();
        logsShown = ShadowLog.getLogs().size();
        ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        System.out.println("permissions requested: " + List.of(request.requestedPermissions) + " code " + request.requestCode);
        printDevice();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            call(controller, line);
            AppStart.settle(11000);
            printLogs();
            printDevice();
        }
    }

    /** The vibrator's time and the activities started since the last call. */
    private static void printDevice() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowVibrator vibrator = shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));
        if (vibrator.getMilliseconds() > 0) {
            System.out.println("vibrator: " + vibrator.getMilliseconds() + " ms");
            ShadowVibrator.reset();
        }
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            System.out.println("activity started: " + (intent.getData() != null ? intent.getData() : intent.getAction()));
        }
    }

    /** What AppLog records, and JniService's own log, since the last call. */
    private static void printLogs() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; logsShown < logs.size(); logsShown++) {
            ShadowLog.LogItem item = logs.get(logsShown);
            if (item.tag.equals("AppLog") || item.tag.equals("JniService")) {
                System.out.println("log " + item.tag + ": " + item.msg);
            }
        }
    }

    private static void call(ActivityController<AppActivity> controller, String line) throws Exception {
        String[] parts = line.split("\\s+", 2);
        String name = parts[0];
        String rest = parts.length > 1 ? parts[1] : "";
        Activity activity = controller.get();
        switch (name) {
            case "back":
                activity.onBackPressed();
                return;
            case "pause":
                controller.pause();
                return;
            case "resume":
                controller.resume();
                return;
        }
        List<Method> methods = named(JniService.class, name);
        Object target = null;
        if (methods.isEmpty()) {
            methods = named(activity.getClass(), name);
            target = activity;
        }
        // Forms that take one word an argument are tried first, and numbers before text, so
        // "onEvent 5" is the int form and "onEvent e k v k2 v2" the five-text one.
        int words = rest.isEmpty() ? 0 : rest.split("\\s+").length;
        methods.sort(Comparator.comparing((Method m) -> m.getParameterCount() != words)
                .thenComparingLong(m -> countStrings(m)));
        for (Method method : methods) {
            Object[] args = arguments(method.getParameterTypes(), rest);
            if (args != null) {
                Object result = method.invoke(target, args);
                if (method.getReturnType() != void.class) {
                    System.out.println("=> " + result);
                }
                return;
            }
        }
        System.out.println("no call " + line);
    }

    private static List<Method> named(Class<?> type, String name) {
        List<Method> methods = new ArrayList<>();
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name)) {
                methods.add(method);
            }
        }
        return methods;
    }

    private static long countStrings(Method method) {
        return List.of(method.getParameterTypes()).stream().filter(t -> t == String.class).count();
    }

    private static Object[] arguments(Class<?>[] types, String rest) {
        String[] words = types.length == 0 ? new String[0] : rest.split("\\s+", types.length);
        if (types.length == 0 ? !rest.isEmpty() : words.length != types.length) {
            return null;
        }
        Object[] args = new Object[types.length];
        try {
            for (int i = 0; i < types.length; i++) {
                if (types[i] == int.class) {
                    args[i] = Integer.parseInt(words[i]);
                } else if (types[i] == float.class) {
                    args[i] = Float.parseFloat(words[i]);
                } else {
                    args[i] = words[i];
                }
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return args;
    }
}
