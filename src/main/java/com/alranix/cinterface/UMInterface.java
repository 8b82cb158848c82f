/*
 * Base delegate whose methods do nothing and whose getUTDID returns an empty string; a subclass
 * such as UMService overrides them and registers itself through setDelegate, after which
 * getDelegate hands it to callers.
 */
package com.alranix.cinterface;

import java.util.Map;

/**
 * Umeng statistics delegate. Base with no-op defaults; null until a service calls setDelegate.
 */
public class UMInterface {
    /**
     * Static, so one delegate is shared through every instance; it stays null until set, so
     * getDelegate callers have to check for null.
     */
    static UMInterface _ourInstance = null;

    public void setDelegate(UMInterface gmgDelegate) {
        _ourInstance = gmgDelegate;
    }

    public static UMInterface getDelegate() {
        return _ourInstance;
    }

    public String getUTDID() {
        return "";
    }

    public void onEvent(String eventId) {
    }

    public void onEventCount(String eventId, Map<String, String> map) {
    }

    public void setMUPlayerLevel(int level) {
    }

    public void bonus(int coinNumber, int type) {
    }

    public void buy(String itemName, int number, float coinNumber) {
    }

    public void startLevel(String level) {
    }

    public void finishLevel(String level) {
    }

    public void failLevel(String level) {
    }
}
