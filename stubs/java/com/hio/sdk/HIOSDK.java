// Stand-in for the HIO OAID service SDK, for running the project without the HIO library.
package com.hio.sdk;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class HIOSDK {

    private static final HIOSDK sInstance = new HIOSDK();

    private static String sLastAppId;

    private HIOSDK() {
    }

    public static HIOSDK getInstance() {
        return sInstance;
    }

    public void init(Context context, String appId, String appKey, IHIOSDKCallback callback) {
        sLastAppId = appId;
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            callback.onResult(false, "");
            return;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String oaid = UUID.nameUUIDFromBytes((appId + androidId).getBytes()).toString();
        callback.onResult(true, oaid);
    }

    // The app id given to the last init call.
    public static String lastAppId() {
        return sLastAppId;
    }
}
