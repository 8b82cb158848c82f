package com.rennozo.superman;

import android.app.Application;

import com.alranix.fungroolib.FungrooManger;

/**
 * The application start class: the channel SDK is set up before any activity exists.
 */
public class AppApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        FungrooManger.getInstance().initApplication(this);
    }
}
