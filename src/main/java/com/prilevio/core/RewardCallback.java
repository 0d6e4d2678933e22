/*
 * The game's hook for learning whether a reward video pays out.
 */
package com.prilevio.core;

/**
 * Implemented by the game and handed to GMAdManager.openVideoAd: told whether the closed video
 * earned its reward.
 */
public interface RewardCallback {
    void isGiveReward(boolean isGive);
}
