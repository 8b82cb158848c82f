/*
 * Holds one shared delegate in a static slot: setDelegate stores an instance and getDelegate
 * returns it, or null before any store. Every hook here does nothing and getChannel returns an
 * empty string, so a subclass overrides only the calls it needs and callers reach it through
 * getDelegate.
 */
package com.alranix.cinterface;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

public class FungrooInterface {
    static FungrooInterface _ourInstance = null;

    /**
     * An instance method that writes the shared static field, so the last instance passed wins for
     * every caller of getDelegate.
     */
    public void setDelegate(FungrooInterface gmgDelegate) {
        _ourInstance = gmgDelegate;
    }

    public static FungrooInterface getDelegate() {
        return _ourInstance;
    }


    public void initApplication(Application app) {
    }

    public void initActivity(Activity activity) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onRestart() {
    }

    public void onNewIntent(Intent intent) {
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onBackPressed(){

    }

    public void onLoginOut(){

    }



    /**
     * 支付,需要传入支付相关数据
     *
     * @param strProductInfo string类型的支付信息,与json格式一一对应,只需要解析即可
     */

    public void OnPay(String strProductInfo) {

    }


    /**
     * 上报event
     *
     * @param strType 上传类型
     * @param strData 上传数据
     */
    public void OnEvent(String strType, String strData) {
    }


    /**
     * 登录
     */

    public void OnLogin() {

    }


    public void ShowRewardAd(String placeId, String transData) {

    }

    /**
     * FungrooManger overrides this and reports an empty result as "default".
     */
    public String getChannel() {
        return "";
    }
}
