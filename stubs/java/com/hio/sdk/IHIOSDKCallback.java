// Stand-in for the HIO OAID service SDK, for running the project without the HIO library.
package com.hio.sdk;

public interface IHIOSDKCallback {
    void onResult(boolean isSupport, String oaid);
}
