package io.fun.groo.plugin.base.helper;

import android.app.Activity;

import com.hio.sdk.IHIOSDKCallback;

/**
 * Receives the OAID service's answer and keeps the OAID for AppHelper.getDeviceId.
 */
public class OaidSupport implements IHIOSDKCallback {
    private static String sOaid;

    public OaidSupport(Activity activity) {
    }

    @Override
    public void onResult(boolean isSupport, String oaid) {
        Logger.i("OAID support: " + isSupport);
        if (isSupport) {
            sOaid = oaid;
        }
    }

    /** Null until the OAID service has answered with an OAID. */
    public static String getOaid() {
        return sOaid;
    }
}
