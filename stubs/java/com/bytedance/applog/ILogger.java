// Stand-in for ByteDance's AppLog SDK, for running the project without the AppLog library.
package com.bytedance.applog;

public interface ILogger {
    void log(String msg, Throwable t);
}
