package com.alranix.cinterface;

import android.app.Activity;

import java.util.Map;

import org.json.JSONObject;

/**
 * Tea (event and A/B test) delegate. This build has no Tea module, so it stays unset.
 */
public class TeaInterface {
    static TeaInterface _ourInstance = null;

    public void setDelegate(TeaInterface gmgDelegate) {
        _ourInstance = gmgDelegate;
    }

    public static TeaInterface getDelegate() {
        return _ourInstance;
    }

    public void setHeaderInfo(Map<String, Object> headerInfo) {
    }

    public boolean isVisitor(Activity activity) {
        return true;
    }

    public void onEventV3(String eventName, JSONObject params) {
    }

    public String getAbTestConfig(String key, String defaultValue) {
        return defaultValue;
    }
}
