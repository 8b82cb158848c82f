/*
 * The game's main activity builds on BaseAppActivity. It starts FungrooManger, requests storage
 * and phone-state permissions on Android 6.0 and later, and lets content use the display cutout on
 * Android 9 and later. Lifecycle callbacks call super and then pass the event to UMService and the
 * FungrooManger singleton. The permission result for REQUEST_CODE goes back to PermissionUtils
 * with callbacks that only log.
 */
package com.rennozo.superman;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.rennozo.service.UMService;
import com.alranix.base.BaseAppActivity;
import com.alranix.fungroolib.FungrooManger;
import com.alranix.permission.PermissionUtils;
import com.alranix.util.GMDebug;

import java.util.Arrays;

public class AppActivity extends BaseAppActivity {

    private final String[] PERMISSIONS = { "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.READ_PHONE_STATE"
    };
    /**
     * onRequestPermissionsResult handles the result of this request under this code.
     */
    private final int    REQUEST_CODE   = 1;

    protected  void  onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Runs after super.onCreate has set the static context and started JniService; this call
        // registers the SDK listeners and begins SDK init.
        FungrooManger.getInstance().initActivity(this);
        // Runtime permission requests exist only from API 23, so older versions skip the request
        // entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)//6.0系统判断
        {
            PermissionUtils.checkAndRequestMorePermissions(this,PERMISSIONS,REQUEST_CODE, new PermissionUtils.PermissionRequestSuccessCallBack() {
                @Override
                public void onHasPermission() {
                    GMDebug.LogI("checkAndRequestMorePermissions");
                }
            });
        }
        // layoutInDisplayCutoutMode exists only from API 28, so SetLiuhai runs only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {
            SetLiuhai();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        UMService.getInstance().onPause();
        FungrooManger.getInstance().onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        UMService.getInstance().onResume();
        FungrooManger.getInstance().onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Passes true whatever hasFocus is, so the Unity player is always told it has focus.
        mUnityPlayer.windowFocusChanged(true);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        FungrooManger.getInstance().onRestart();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        FungrooManger.getInstance().onNewIntent(intent);
    }

    @Override
    public void onStop() {
        super.onStop();
        FungrooManger.getInstance().onStop();
    }

    @Override
    public void onDestroy() {
        // UMService is told before super.onDestroy, while FungrooManger is told after it.
        UMService.getInstance().onKillProcess();
        super.onDestroy();
        FungrooManger.getInstance().onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FungrooManger.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the activity does not finish here; the SDK's exit
        // callback finishes it and ends the process.
        FungrooManger.getInstance().onBackPressed();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for REQUEST_CODE are handled; any other request code is ignored.
        switch (requestCode) {
            case REQUEST_CODE:
                //code为1表示onCreate中申请的权限
                PermissionUtils.onRequestMorePermissionsResult(this, PERMISSIONS,
                        new PermissionUtils.PermissionCheckCallBack() {
                            @Override
                            public void onHasPermission() {
                                GMDebug.LogI("checkAndRequestMorePermissions");
                            }

                            @Override
                            public void onUserHasAlreadyTurnedDown(String... permission) {
                                GMDebug.LogI("我们需要"+ Arrays.toString(permission)+"权限");
                            }

                            @Override
                            public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                                GMDebug.LogE("我们需要"+ Arrays.toString(permission)+"权限");
                            }
                        });
                break;
        }
    }

    /**
     * 功能：使刘海屏unity自动适配
     *
     */
    private void SetLiuhai()
    {
        // The stable fullscreen layout flags let content draw under the status bar, and
        // short-edges mode lets the window extend into a cutout on the short edges. The layout
        // params are changed and then passed back through setAttributes to take effect.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        getWindow().setAttributes(lp);
    }

}
