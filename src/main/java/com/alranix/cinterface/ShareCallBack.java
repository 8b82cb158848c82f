/*
 * Receives a share result as an int and a login result as a string.
 */
package com.alranix.cinterface;

public interface ShareCallBack {
    void onShareCallBack(int result);

    void onLoginCallBack(String params);
}
