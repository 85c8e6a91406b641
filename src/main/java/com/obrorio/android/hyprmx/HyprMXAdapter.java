/*
 * Drives HyprMX ads for a host activity. setConfig copies the incoming configs, loads the wrapper
 * once by reflection and starts an init cycle, and fire posts a ShowTask to the main thread.
 * initWithTimeout picks a config, posts an InitTask, and reschedules itself through TimeoutTask
 * every availability-check interval while configSequence stays unchanged. The static reward
 * listener and close handler let HyprMXActivity call back; a close runs ResetTask, which clears
 * the showing flag that blocks init during an offer. fire and setAvailability always cancel every
 * TaskScheduler task, and setConfig does so when the configs change.
 */
package com.obrorio.android.hyprmx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.obrorio.android.adcolony.reward.RewardListener;
import com.obrorio.android.logging.Logger2;
import com.obrorio.android.util.TaskScheduler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Loads the HyprMXWrapper class by reflection so the app runs when the SDK is absent; configs
 * are keyed by vic.
 */
public class HyprMXAdapter {
  /**
   * Raw map from vic string to HyprMXConfig, replaced whole by copies in setConfig.
   */
  private Map configs = new HashMap();
  /**
   * Whichever entry HashMap iteration yields first, so with several configs the choice is not
   * fixed by key.
   */
  HyprMXConfig currentConfig;
  /**
   * Set by the first init pass that gets past the showing and SDK checks; fire does nothing until
   * then.
   */
  private boolean initialized;
  /**
   * Computed once in the constructor by checkSdkPresent and never rechecked.
   */
  private boolean sdkAvailable;
  Activity activity;

  Logger2 logger = Logger2.getInstance().register(this);

  /**
   * Stays null until loadWrapper resolves it; setConfig uses null to decide whether to load.
   */
  private volatile Class wrapperClass = null;

  volatile Object wrapperInstance;

  /**
   * Resolved in loadWrapper; either stays null if its lookup fails.
   */
  volatile Method initMethod = null;
  volatile Method showMethod = null;
  /**
   * InitTask and ShowTask are posted here, and ResetTask posts MainThreadResetTask here, so they
   * run on the main thread.
   */
  Handler mainHandler = new Handler(Looper.getMainLooper());

  /**
   * Set by fire and cleared by ResetTask; while true, initWithTimeout returns before scheduling
   * another TimeoutTask.
   */
  boolean showing = false;

  /**
   * Static, so they are shared by every adapter, and the latest setRewardListener call replaces
   * both.
   */
  private static RewardListener rewardListener;
  private static CloseHandler closeHandler;

  /**
   * Bumped on every effective setConfig; TimeoutTask compares it with the value it captured.
   */
  static int configSequence = 0;

  public HyprMXAdapter(Activity activity) {
    this.activity = activity;
    sdkAvailable = checkSdkPresent();
  }

  void initWithTimeout(int sequence, Activity activity) {
    // Cancelling first leaves at most the one TimeoutTask scheduled below pending.
    TaskScheduler.getInstance().cancelAll();
    logger.info("init");
    if (showing) {
      logger.info("hyprmx - init - skip while showing offer");
      return;
    }
    if (!sdkAvailable) {
      logger.info("sdk is not found");
      return;
    }
    // The loop takes the first value and breaks, so currentConfig is that one entry.
    initialized = true;
      for(Object config : configs.values()) {
          currentConfig = (HyprMXConfig) config;
          break;
      }
    // InitTask runs later on the main thread; the delay below is the interval in seconds times
    // 1000, so the default 60 gives 60000 ms.
    mainHandler.post(new InitTask(this, activity));

    // re-run init after the availability check interval unless a newer config arrived
    getTaskScheduler().schedule(
        new TimeoutTask(HyprMXAdapter.this, sequence, activity),
        currentConfig.getAvailabilityCheckInterval() * 1000);
  }

  /**
   * Equal sizes plus every source key present in the target with an equal config means the key
   * sets match; for keys {a,b} and {a,c} the sizes agree, but b is missing, so this returns false.
   */
  private static boolean configsEqual(Map source, Map target) {
    if (source.size() != target.size()) {
      return false;
    }

    for (Map.Entry<String, HyprMXConfig> entry : ((Set<Map.Entry<String, HyprMXConfig>>)source.entrySet())) {
      String key = entry.getKey();
      HyprMXConfig sourceConfig = entry.getValue();
      HyprMXConfig networkConfig = (HyprMXConfig)target.get(key);
      if (networkConfig == null) {
        return false;
      }
      if (!sourceConfig.equals(networkConfig)) return false;
    }
    return true;
  }

  public static RewardListener getRewardListener() {
    return rewardListener;
  }

  /**
   * Each value is replaced by its copy(), so the adapter holds its own HyprMXConfig objects, keyed
   * as in the source.
   */
  private static Map copyConfigs(Map source) {
    HashMap<String, HyprMXConfig> result = new HashMap<String, HyprMXConfig>();
    for (Map.Entry<String, HyprMXConfig> entry : ((Set<Map.Entry<String, HyprMXConfig>>)source.entrySet())) {
      result.put(entry.getKey(), entry.getValue().copy());
    }
    return result;
  }

  public static CloseHandler getCloseHandler() {
    return closeHandler;
  }

  protected static TaskScheduler getTaskScheduler() {
    return TaskScheduler.getInstance();
  }

  /**
   * Resolves the class, then init(Context, HyprMXAdapter, HyprMXConfig) and show(HyprMXAdapter,
   * Context), then builds a no-argument instance. The first failed lookup returns and leaves the
   * later fields null, and constructor failures are only logged, with wrapperInstance left null.
   */
  private void loadWrapper() {
    if (!sdkAvailable) {
      logger.warn("Could not find HyprMXWrapper class");
    } else {
      try {
        wrapperClass = Class.forName("com.obrorio.android.hyprmx.HyprMXWrapper");
      } catch (ClassNotFoundException ex) {
        logger.info("HyprMXWrapperClass wrapper class not found");
        return;
      }
      try {
        initMethod = wrapperClass.getMethod("init", Context.class, HyprMXAdapter.class, HyprMXConfig.class);
      } catch (NoSuchMethodException ex) {
        logger.info("initMethod method not found");
        return;
      }

      try {
        showMethod = wrapperClass.getMethod("show", HyprMXAdapter.class, Context.class);
      } catch (NoSuchMethodException ex) {
        logger.info("showMethod method not found");
        return;
      }
      try {
        wrapperInstance = wrapperClass.getConstructor().newInstance();
      } catch (InstantiationException ex) {
        logger.warn(ex.getMessage());
        logger.logException(ex);
      } catch (IllegalAccessException ex) {
        logger.warn(ex.getMessage());
        logger.logException(ex);
      } catch (InvocationTargetException ex) {
        logger.warn(ex.getMessage());
        logger.logException(ex);
      } catch (NoSuchMethodException ex) {
        logger.warn(ex.getMessage());
        logger.logException(ex);
      }
    }
  }

  // checks that every HyprMX class and method used by the wrapper is present
  private boolean checkSdkPresent() {
    // Each class and signature matches a call made in HyprMXWrapper, HyprMXActivity or
    // OffersListener; the first one missing makes this return false after logging, and nested
    // interfaces are named with "$".
    try {
      Class helperClass = Class.forName("com.hyprmx.android.sdk.HyprMXHelper");
      Class presentationClass = Class.forName("com.hyprmx.android.sdk.HyprMXPresentation");
      Class.forName("com.hyprmx.android.sdk.HyprMXReward");
      Class.forName("com.hyprmx.android.sdk.utility.OfferHolder");
      Class offerClass = Class.forName("com.hyprmx.android.sdk.api.data.Offer");
      Class responseClass = Class.forName("com.hyprmx.android.sdk.api.data.OffersAvailableResponse");
      Class helperListenerClass = Class.forName("com.hyprmx.android.sdk.HyprMXHelper$HyprMXListener");
      Class offersListenerClass = Class.forName("com.hyprmx.android.sdk.utility.OfferHolder$OnOffersAvailableResponseReceivedListener");

      helperClass.getMethod("getInstance", Context.class, String.class, String.class, String.class);
      helperClass.getMethod("getInstance");
      helperClass.getMethod("handleOnCreate", Activity.class, Bundle.class);
      helperClass.getMethod("processActivityResult", Activity.class, int.class, int.class, Intent.class, helperListenerClass);
      helperClass.getMethod("handleOnBackPressed");
      presentationClass.getMethod("prepare", offersListenerClass);
      presentationClass.getMethod("show", Context.class);
      presentationClass.getMethod("setRewards", List.class);
      offersListenerClass.getMethod("onOffersAvailable", responseClass);
      offersListenerClass.getMethod("onNoOffersAvailable", responseClass);
      offersListenerClass.getMethod("onError", int.class);
      helperListenerClass.getMethod("onOfferCompleted", offerClass);
      helperListenerClass.getMethod("onOfferCancelled", offerClass);
      helperListenerClass.getMethod("onNoContentAvailable");
      helperListenerClass.getMethod("onUserOptedOut");

      return true;
    } catch (ClassNotFoundException ex) {
      logger.info("One of the HyprMX Classes not found");
      logger.warn(ex.getMessage());
      logger.logException(ex);
      return false;
    } catch (NoSuchMethodException ex) {
      logger.info("One of the HyprMX Methods not found");
      logger.warn(ex.getMessage());
      logger.logException(ex);
      return false;
    }
  }


  /**
   * Replaces both static hooks; the given listener is wrapped in a RewardForwarder bound to this
   * adapter.
   */
  public final void setRewardListener(RewardListener adColonyRewardListener) {
    rewardListener = new RewardForwarder(this, adColonyRewardListener);
    closeHandler = new CloseHandler(this);
  }

  /**
   * The vic only selects a config for the warnings: a missing or unavailable config is logged and
   * the show is still posted.
   */
  public final void fire(String vic) {
    TaskScheduler.getInstance().cancelAll();
    logger.info("HyprMX.fire");

    if (!initialized) {
      logger.warn("HyprMX hasn't been initialized");
      return;
    }

    if (!sdkAvailable) {
      logger.warn("no HyprMX SDK was provided, skip");
      return;
    }

    HyprMXConfig config = (HyprMXConfig) configs.get(vic);

    if (config == null) {
      logger.warn("hyprmx - no HyprMX configuration for the vic " + vic);
    }

    if (config == null || !config.isAvailable()) {
      logger.warn("hyprmx - not available, something went wrong");
    }

    // Set before posting, so an init cycle that starts meanwhile returns early.
    showing = true;
    mainHandler.post(new ShowTask(this));
  }

  /**
   * A map equal to the current one changes nothing and keeps pending tasks. Otherwise it cancels
   * them and copies the map. On the first non-empty map it loads the wrapper, and then it bumps
   * the sequence and starts init. An empty map just clears the configs.
   */
  public final void setConfig(Map configurations) {
    logger.info("setConfig");

    if (configsEqual(this.configs, configurations)) {
      logger.info("nothing to do");
      return;
    }
    TaskScheduler.getInstance().cancelAll();

    this.configs = copyConfigs(configurations);

    if (wrapperClass == null && configs.size() > 0) {
      loadWrapper();
    }
    if (configs.size() > 0) {
      ++configSequence;
      initWithTimeout(configSequence, activity);
    }
  }

  /**
   * Sets the flag on every config; cancelAll also drops any pending TimeoutTask, which ends the
   * re-init chain.
   */
  public final void setAvailability(boolean available) {
    TaskScheduler.getInstance().cancelAll();
    for (Map.Entry<String, HyprMXConfig> entry : ((Set<Map.Entry<String, HyprMXConfig>>)configs.entrySet())) {
      entry.getKey();
      entry.getValue().setAvailable(available);
    }
  }

  public final boolean isSdkAvailable() {
    return sdkAvailable;
  }

  /**
   * Inner class with an explicit adapter field, which ResetTask reads to reach showing and
   * mainHandler.
   */
  public class CloseHandler {
    final HyprMXAdapter adapter;

    CloseHandler(HyprMXAdapter adapter) {
      this.adapter = adapter;
    }

    public void scheduleClose() {
      HyprMXAdapter.getTaskScheduler().execute(new ResetTask(this));
    }

  }
}
