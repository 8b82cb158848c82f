package io.fun.groo.plugin.base.helper;

import com.bytedance.applog.ILogger;

/**
 * Sends AppLog's own log to the SDK's Logger.
 */
public class RangerLogger implements ILogger {

    @Override
    public void log(String msg, Throwable t) {
        Logger.i("AppLog", t == null ? msg : msg + " " + t);
    }
}
