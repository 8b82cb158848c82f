// Stand-in for the ad network plugin, for running the project without the ad network SDK.
package io.fun.groo.plugin.adnet.plugin.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.fun.groo.plugin.base.abs.FungrooGame;
import io.fun.groo.plugin.base.interfaces.IFungrooAd;

public class FungrooAdImpl implements IFungrooAd {

    // Third-party slot ids the network has ads for.
    private static final List<String> FILLED = Arrays.asList("945001", "945002");
    // A third-party slot id the network never answers for.
    private static final String SILENT = "945408";

    private final Set<String> loaded = Collections.synchronizedSet(new HashSet<>());
    private final Handler main = new Handler(Looper.getMainLooper());

    @Override
    public void init(Activity activity) {
        loaded.clear();
    }

    @Override
    public void loadAd(final Activity activity, final String slotId, final String thirdSlotId) {
        main.post(() -> FungrooGame.getInstance().onAdRequest(activity, slotId, thirdSlotId));
        // Fill is fixed in this stub: the two listed third-party ids load, the silent id gets only
        // the request callback, and any other id gets a no-fill error.
        if (FILLED.contains(thirdSlotId)) {
            loaded.add(slotId);
            main.post(() -> FungrooGame.getInstance().onAdReady(activity, slotId));
        } else if (!SILENT.equals(thirdSlotId)) {
            main.post(() -> FungrooGame.getInstance().onAdError(20001, "no fill: " + thirdSlotId,
                    activity, slotId, true));
        }
    }

    @Override
    public void showAd(final String slotId, final Activity activity) {
        // This stub displays no ad; a loaded slot gets display, completed and close callbacks in
        // one posted task, and a second show needs a new load.
        if (loaded.remove(slotId)) {
            main.post(() -> {
                FungrooGame.getInstance().onAdDisplay(activity, slotId);
                FungrooGame.getInstance().onAdCompleted(activity, slotId);
                FungrooGame.getInstance().onAdClose(activity, slotId);
            });
        } else {
            main.post(() -> FungrooGame.getInstance().onAdError(20002, "no ad loaded for " + slotId,
                    activity, slotId, false));
        }
    }

    @Override
    public void destroyAd(Activity activity) {
        loaded.clear();
    }
}
