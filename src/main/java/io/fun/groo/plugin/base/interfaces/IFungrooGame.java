/*
 * Declares what a channel plugin must handle for a game: login, logout, payment, exit and phone
 * binding, each given the current Activity. It also receives the Activity lifecycle events, new
 * intents and activity results. Because it extends IFungrooPlugin, implementations also supply
 * that interface's members.
 */
package io.fun.groo.plugin.base.interfaces;

import android.app.Activity;
import android.content.Intent;

import io.fun.groo.plugin.base.entity.FungrooGameInfo;

/**
 * 游戏接口
 */
public interface IFungrooGame extends IFungrooPlugin {

    /**
     * 登录
     */
    void login(Activity activity);

    /**
     * 注销
     */
    void logout(Activity activity);


    /**
     * 发起支付
     */

    void pay(Activity activity, FungrooGameInfo args);

    /**
     * 退出
     */
    void exit(Activity activity);


    /**
     * 绑定手机
     */
    void onBindPhone(Activity activity);

    /*****************各种生命周期回调处理***********************/

    void onCreate(Activity activity);

    void onResume(Activity activity);

    void onRestart(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);



}
