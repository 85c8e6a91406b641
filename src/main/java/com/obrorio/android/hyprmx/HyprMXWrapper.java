/*
 * Sets up and shows HyprMX offers. prepareHelper reuses or recreates the HyprMXHelper singleton
 * for the current distributor id, property id and session id, then builds a new presentation with
 * an OffersListener and a single reward. The presentation is static, so HyprMXActivity reads it
 * through getPresentation. showOffers starts HyprMXActivity when offers are flagged available and
 * queues a ShowStartedTask.
 */
package com.obrorio.android.hyprmx;

import android.content.Context;
import android.content.Intent;

import com.hyprmx.android.sdk.HyprMXHelper;
import com.hyprmx.android.sdk.HyprMXPresentation;
import com.hyprmx.android.sdk.HyprMXReward;
import com.obrorio.android.Obrorio;
import com.obrorio.android.logging.Logger2;
import com.obrorio.android.util.TaskScheduler;

import java.util.ArrayList;

public class HyprMXWrapper {

  private static HyprMXPresentation presentation = null;
  private HyprMXConfig config;
  /**
   * An instance field, so a new wrapper starts with no key and takes the create path.
   */
  private String cacheKey;
  /**
   * Static and true at first, so the first prepare in a process skips resetInstance.
   */
  private static boolean needsReset = true;

  Logger2 logger = Logger2.getInstance().register(this);

  Boolean offersAvailable;

  public static HyprMXPresentation getPresentation() {
    return presentation;
  }

  private void prepareHelper(Context context, HyprMXAdapter adapter, HyprMXConfig config) {
    // Ids "d1" and "p1" with session "s" give the key "d1p1s".
    String key = config.getDistributorId() + config.getPropertyId() + Obrorio.getSid();
    logger.info("hyprmx - cachekey " + key + " global " + cacheKey);
    if (key.equals(cacheKey) && HyprMXHelper.getInstance() != null) {
      HyprMXHelper.getInstance();
    } else {
      // resetInstance runs only after an earlier prepare in this process and only when a helper
      // exists.
      if (!needsReset && HyprMXHelper.getInstance() != null) {
        logger.info("hyprmx - resetInstance");
        HyprMXHelper.resetInstance();
      }
      needsReset = false;
      HyprMXHelper.getInstance(context, config.getDistributorId(), config.getPropertyId(), Obrorio.getSid());
      cacheKey = key;
    }
    logger.info("hyprmx - getInstance " + HyprMXHelper.getInstance());
    presentation = new HyprMXPresentation();
    presentation.prepare(new OffersListener(this, adapter));
    // The currency value is parsed here, together with the currency max and title from the config.
    HyprMXReward reward = new HyprMXReward(0, Float.valueOf(config.getCurrencyValue()), config.getCurrencyMax(), config.getCurrencyTitle(), -1);
    ArrayList<HyprMXReward> rewards = new ArrayList<HyprMXReward>();
    rewards.add(reward);
    presentation.setRewards(rewards);
  }

  private void showOffers(HyprMXAdapter adapter, Context context) {
    if (offersAvailable) {
      Intent intent = new Intent(context, HyprMXActivity.class);
      context.startActivity(intent);
      TaskScheduler.getInstance().execute(new ShowStartedTask(this, adapter));
    } else {
      logger.warn("hyprmx - no offers to show");
    }
  }

  public static TaskScheduler getTaskScheduler() { return TaskScheduler.getInstance(); }
}
