/*
 * Vibrates the device for a set time through the system vibrator service.
 */
package com.alranix.util;

import android.content.Context;
import android.os.Vibrator;

public class DeviceUtil {

    /**
     * Runs the vibrator for the given milliseconds.
     */
    public static void vibrator(Context context, int milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // The int widens to the long duration that vibrate takes; the app needs the VIBRATE
        // permission.
        vibrator.vibrate(milliseconds);
    }
}
