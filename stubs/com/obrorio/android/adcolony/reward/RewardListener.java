// Stands in for the missing part of the Obrorio SDK: a receiver of earned rewards.
package com.obrorio.android.adcolony.reward;

public interface RewardListener {
    void onReward(String title, int value);
}
