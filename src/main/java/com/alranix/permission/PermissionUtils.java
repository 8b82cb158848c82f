package com.alranix.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission requests for several permissions at once.
 */
public class PermissionUtils {

    public interface PermissionRequestSuccessCallBack {
        void onHasPermission();
    }

    public interface PermissionCheckCallBack {
        void onHasPermission();

        /** Denied, and the system would still ask again. */
        void onUserHasAlreadyTurnedDown(String... permission);

        /** Denied for good: the system will not ask again. */
        void onUserHasAlreadyTurnedDownAndDontAsk(String... permission);
    }

    /**
     * Requests the permissions not yet granted under requestCode; with all of them granted the
     * callback is told at once.
     */
    public static void checkAndRequestMorePermissions(Activity activity, String[] permissions, int requestCode,
                                                      PermissionRequestSuccessCallBack callBack) {
        List<String> needed = deniedPermissions(activity, permissions);
        if (needed.isEmpty()) {
            callBack.onHasPermission();
        } else {
            activity.requestPermissions(needed.toArray(new String[0]), requestCode);
        }
    }

    /**
     * Reads the outcome of a request from the permissions' current state.
     */
    public static void onRequestMorePermissionsResult(Activity activity, String[] permissions,
                                                      PermissionCheckCallBack callBack) {
        List<String> denied = deniedPermissions(activity, permissions);
        if (denied.isEmpty()) {
            callBack.onHasPermission();
            return;
        }
        String[] deniedArray = denied.toArray(new String[0]);
        for (String permission : denied) {
            if (activity.shouldShowRequestPermissionRationale(permission)) {
                callBack.onUserHasAlreadyTurnedDown(deniedArray);
                return;
            }
        }
        callBack.onUserHasAlreadyTurnedDownAndDontAsk(deniedArray);
    }

    private static List<String> deniedPermissions(Activity activity, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }
}
