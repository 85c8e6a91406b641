// Stands in for the missing part of the Obrorio SDK: the ids of completed reward events.
package com.obrorio.android.rewards;

import java.util.Set;

public interface RewardEventConfig {
    Set getCompletionIds();
}
