// Stands in for the missing part of the Obrorio SDK: passes a reward on to the app's listener.
package com.obrorio.android.hyprmx;

import com.obrorio.android.adcolony.reward.RewardListener;

final class RewardForwarder implements RewardListener {

    private final RewardListener target;

    RewardForwarder(HyprMXAdapter adapter, RewardListener target) {
        this.target = target;
    }

    @Override
    public void onReward(String title, int value) {
        if (target != null) {
            target.onReward(title, value);
        }
    }
}
