// Stand-in for the Xiaomi game SDK, for running the project without the Xiaomi game center library.
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public interface OnLoginProcessListener {
    void finishLoginProcess(int code, MiAccountInfo arg1);
}
