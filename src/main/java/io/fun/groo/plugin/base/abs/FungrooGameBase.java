/*
 * Abstract contract with no code of its own: each method is abstract, so a concrete subclass must
 * supply setup, account, payment, Activity lifecycle, intent forwarding and video ad handling.
 */
package io.fun.groo.plugin.base.abs;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import io.fun.groo.plugin.base.entity.FungrooGameInfo;

/**
 * What the SDK asks of the game side: channel and ad setup, account, pay, lifecycle and ads.
 */
public abstract class FungrooGameBase {

    /**
     * Takes the Application, not an Activity, so it can be called before any activity exists.
     */
    public abstract void initApplication(Application application, String channel);

    public abstract boolean init(Activity activity, String params);

    public abstract boolean initAd(Activity activity, String clazz);

    public abstract void login(Activity activity);

    public abstract void logout(Activity activity);

    public abstract void pay(Activity activity, FungrooGameInfo params);

    public abstract void onBindPhone(Activity activity);

    public abstract void onCreate(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onRestart(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onNewIntent(Intent intent);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void exit(Activity activity);

    /**
     * Loading and showing a video ad are separate calls, each for one slot id.
     */
    public abstract void loadVideoAd(Activity activity, String slotId);

    public abstract void showVideoAd(Activity activity, String slotId);

    /**
     * Ad teardown is its own call, apart from onDestroy, so a caller can release ads separately.
     */
    public abstract void destroyAd(Activity activity);
}
