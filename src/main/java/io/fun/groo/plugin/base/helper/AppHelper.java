package io.fun.groo.plugin.base.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

public class AppHelper {

    /**
     * A string from the application's manifest meta-data, or "" when it is missing.
     */
    public static String getMetaDataStringApplication(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null) {
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e("meta-data " + key + " not found: " + e.getMessage());
        }
        return "";
    }

    /**
     * Whether an OAID has come from the OAID service.
     */
    public static boolean isSupportOaid(Context context) {
        boolean supported = !TextUtils.isEmpty(OaidSupport.getOaid());
        Logger.i("OAID available: " + supported);
        return supported;
    }

    /**
     * The OAID when one came, else ANDROID_ID.
     */
    public static String getDeviceId(Context context) {
        if (isSupportOaid(context)) {
            return OaidSupport.getOaid();
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
