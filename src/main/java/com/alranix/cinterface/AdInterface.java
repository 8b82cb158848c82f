package com.alranix.cinterface;

/**
 * Ad-close delegate. This build has no such module, so it stays unset.
 */
public class AdInterface {
    static AdInterface _ourInstance = null;

    public void setDelegate(AdInterface gmgDelegate) {
        _ourInstance = gmgDelegate;
    }

    public static AdInterface getDelegate() {
        return _ourInstance;
    }

    public void closeAd(int adType) {
    }
}
