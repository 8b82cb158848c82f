package io.fun.groo.plugin.base.listener;

/**
 * Rewarded ad callbacks, each with the game slot id.
 */
public interface IFungrooPluginAdListener {

    void onPluginAdDisplay(String gameSlotId);

    void onPluginAdClose(String gameSlotId);

    void onPluginAdError(String gameSlotId, int code, String message);

    void onPluginAdCompleted(String gameSlotId);
}
