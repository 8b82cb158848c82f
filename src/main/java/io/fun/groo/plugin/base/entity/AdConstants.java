package io.fun.groo.plugin.base.entity;

public class AdConstants {

    /**
     * Load state of one rewarded ad slot.
     */
    public enum RewardLoadState {
        INIT,
        LOADING,
        CACHED,
        LOAD_FAILED
    }
}
