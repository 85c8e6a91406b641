/*
 * Hosts the HyprMX offer screen. On creation it forwards the lifecycle to HyprMXHelper, registers
 * with ActivityTracker and shows the presentation that HyprMXWrapper prepared. HyprMXHelper
 * reports the outcome through the HyprMXListener callbacks, and each callback schedules the
 * adapter's close and then finishes the activity. A completed offer also passes its reward id and
 * quantity to the adapter's static reward listener before closing. Both static hooks come from
 * HyprMXAdapter.setRewardListener; until that runs, rewards and close notices are skipped.
 */
package com.obrorio.android.hyprmx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.hyprmx.android.sdk.HyprMXHelper;
import com.hyprmx.android.sdk.HyprMXPresentation;
import com.hyprmx.android.sdk.api.data.Offer;
import com.obrorio.android.adcolony.reward.RewardListener;
import com.obrorio.android.logging.Logger2;
import com.obrorio.android.views.ActivityTracker;

public class HyprMXActivity extends Activity implements HyprMXHelper.HyprMXListener {

  private HyprMXPresentation presentation = null;

  /**
   * Registered with the shared Logger2 when the field initialiser runs, before onCreate.
   */
  private Logger2 logger = Logger2.getInstance().register(this);

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    logger.info("hyprmx - onActivityResult requestCode: " + String.valueOf(requestCode) + " resultCode: " + String.valueOf(resultCode));
    // This activity is passed as the listener, so results that return through activity results
    // reach the onOffer and onNoContent callbacks below.
    HyprMXHelper.processActivityResult(this, requestCode, resultCode, data, this);
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onBackPressed() {
    logger.info("hyprmx - onBackPressed");
    HyprMXHelper.handleOnBackPressed();
    super.onBackPressed();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    logger.info("hyprmx - activity onCreate");
    super.onCreate(savedInstanceState);
    // HyprMXHelper gets the activity and saved state only after the framework's own onCreate has
    // run.
    HyprMXHelper.handleOnCreate(this, savedInstanceState);
    ActivityTracker.getInstance().track(getClass());
    // The presentation comes from the static field set by HyprMXWrapper.prepareHelper; it is null if no
    // prepare has run in this process.
    presentation = HyprMXWrapper.getPresentation();
    if (presentation != null) {
      logger.info("hyprmx - presentation.show");
      // isEnabled only affects the log; show is called either way.
      if (presentation.isEnabled()) {
        logger.info("hyprmx - presentation enabled");
      }
      presentation.show(this);
    } else {
      logger.warn("hyprmx - presentation null");
    }
    logger.info("hyprmx - onCreate done");
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    logger.info("hyprmx - activity onDestroy");
    // Tracking is keyed by class but untracking is by instance, which follows ActivityTracker's
    // two methods as called here.
    ActivityTracker.getInstance().untrack(this);
  }

  @Override
  public void onNoContentAvailable() {
    logger.info("hyprmx - onNoContentAvailable");
    notifyDismissed();
    finish();
  }

  @Override
  public void onOfferCancelled(Offer offer) {
    logger.info("hyprmx - onOfferCancelled");
    notifyDismissed();
    finish();
  }

  @Override
  public void onOfferCompleted(Offer offer) {
    String title = offer.getRewardId();
    Integer value = offer.getRewardQuantity();
    logger.info("hyprmx - onOfferCompleted - title: " + title + " value: " + value);
    // The Integer quantity is unboxed into reportReward's int parameter; a quantity of 5 with
    // reward id "coins" reaches the listener as onReward("coins", 5).
    reportReward(title, value);
    notifyDismissed();
    finish();
  }

  /**
   * The listener is the RewardForwarder that setRewardListener installed; it is null before that
   * call, and the reward is then dropped.
   */
  private static void reportReward(String title, int value) {
    RewardListener rewardListener = HyprMXAdapter.getRewardListener();
    if (rewardListener != null) {
      rewardListener.onReward(title, value);
    }
  }

  @Override
  public void onUserOptedOut() {
    logger.info("hyprmx - onUserOptedOut");
    notifyDismissed();
    finish();
  }

  /**
   * scheduleClose runs a ResetTask on the TaskScheduler, which clears the adapter's showing flag
   * so initWithTimeout can run again.
   */
  private static void notifyDismissed() {
    HyprMXAdapter.CloseHandler handler = HyprMXAdapter.getCloseHandler();
    if (handler != null) {
      handler.scheduleClose();
    }
  }
}
