package com.alranix.cinterface;

import android.app.Activity;

/**
 * Umeng share delegate. This build has no share module, so it stays unset.
 */
public class UMShareInterface {
    static UMShareInterface _ourInstance = null;

    public void setDelegate(UMShareInterface gmgDelegate) {
        _ourInstance = gmgDelegate;
    }

    public static UMShareInterface getDelegate() {
        return _ourInstance;
    }

    public void initActivity(Activity activity) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public boolean isSetCallBack() {
        return false;
    }

    public void setCallBack(ShareCallBack callBack) {
    }
}
