package io.fun.groo.plugin.base.interfaces;

import android.app.Activity;
import android.app.Application;

/**
 * What every channel class does first: set up with the application, then with the activity.
 */
public interface IFungrooPlugin {

    void initApplication(Application application);

    void init(Activity activity);
}
