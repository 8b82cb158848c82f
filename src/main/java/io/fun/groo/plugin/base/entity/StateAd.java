package io.fun.groo.plugin.base.entity;

/**
 * An ad slot with its load state, which starts at INIT.
 */
public class StateAd {
    private final AdSlot slot;
    private AdConstants.RewardLoadState state = AdConstants.RewardLoadState.INIT;

    public StateAd(AdSlot slot) {
        this.slot = slot;
    }

    public AdSlot getSlot() {
        return slot;
    }

    public AdConstants.RewardLoadState getState() {
        return state;
    }

    public void setState(AdConstants.RewardLoadState state) {
        this.state = state;
    }
}
