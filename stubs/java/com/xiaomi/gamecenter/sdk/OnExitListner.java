// Stand-in for the Xiaomi game SDK, for running the project without the Xiaomi game center library.
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int code);
}
