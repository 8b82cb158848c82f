package io.fun.groo.plugin.base.interfaces;

import android.app.Activity;

/**
 * An ad network plugin. It reports loads and shows back to FungrooGame.
 */
public interface IFungrooAd {

    void init(Activity activity);

    void loadAd(Activity activity, String slotId, String thirdSlotId);

    void showAd(String slotId, Activity activity);

    void destroyAd(Activity activity);
}
