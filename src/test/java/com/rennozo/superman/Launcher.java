package com.rennozo.superman;

import android.app.Activity;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: runs the program under Robolectric and plays Unity's side. Reads one call a line
 * from standard input, a JniService method and its arguments (the last one takes the rest of
 * the line), or back / pause / resume; prints each value a call returns, and what AppLog
 * recorded. What Unity gets is
 * printed by the Unity stand-in as it arrives.
 */
@RunWith(RobolectricTestRunner.class)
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
        List<Method> methods = new ArrayList<>();
        for (Method method : JniService.class.getMethods()) {
            if (method.getName().equals(name)) {
                methods.add(method);
            }
        }
        // Numbers are tried before text, so "onEvent 5" is the int form.
        methods.sort(Comparator.comparingLong(m -> countStrings(m)));
        for (Method method : methods) {
            Object[] args = arguments(method.getParameterTypes(), rest);
            if (args != null) {
                Object result = method.invoke(null, args);
                if (method.getReturnType() != void.class) {
                    System.out.println("=> " + result);
                }
                return;
            }
        }
        System.out.println("no JniService call " + line);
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
