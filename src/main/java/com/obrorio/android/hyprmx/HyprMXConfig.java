/*
 * Gives typed access to the JsonInterface storage of one HyprMX placement: its ids, currency
 * reward settings, re-init interval and availability flag. When a key is absent the getters fall
 * back to defaults: empty strings, Integer.MAX_VALUE for the currency max, 60 for the interval and
 * false for availability. copy builds a new config over jsonInterface.copy(null), which is how the
 * adapter takes its own instances.
 */
package com.obrorio.android.hyprmx;

import com.obrorio.android.configuration.BaseConfig;
import com.obrorio.android.configuration.JsonInterface;
import com.obrorio.android.util.ConfigUtils;

import org.json.JSONObject;

public class HyprMXConfig extends BaseConfig {

  private final static String distributorIdKey = "distributor_id";
  private final static String propertyIdKey = "property_id";
  private final static String currencyTitleKey = "currency_title";
  private final static String currencyValueKey = "currency_value";
  private final static String currencyMaxKey = "currency_max";
  /**
   * In seconds; initWithTimeout multiplies it by 1000 to get the delay in milliseconds.
   */
  private final static String availabilityCheckIntervalKey = "availability_check_interval";
  private final static String isAvailableKey = "is_available";

  public HyprMXConfig(JsonInterface ji) {
    super(ji);
  }

  @Override
  public final JSONObject toJson() {
    return null;
  }

  // setters
  private void setCurrencyMax(Integer currencyMax) {
    jsonInterface.put(currencyMaxKey, currencyMax);
  }
  private void setDistributorId(String id) {
    jsonInterface.put(distributorIdKey, id);
  }
  private void setAvailabilityCheckInterval(Integer availabilityCheckInterval) {
    jsonInterface.put(availabilityCheckIntervalKey, availabilityCheckInterval);
  }
  private void setPropertyId(String id) {
    jsonInterface.put(propertyIdKey, id);
  }
  private void setCurrencyTitle(String title) {
    jsonInterface.put(currencyTitleKey, title);
  }
  private void setCurrencyValue(String value) {
    jsonInterface.put(currencyValueKey, value);
  }
  /**
   * The only public setter; HyprMXAdapter.setAvailability calls it on every stored config.
   */
  public final void setAvailable(boolean available) {
    if (available) {
      jsonInterface.put(isAvailableKey, true);
    } else {
      jsonInterface.put(isAvailableKey, false);
    }
  }

  // getters
  public final String getDistributorId() {
    return jsonInterface.getString(distributorIdKey, "");
  }
  public final String getPropertyId() {
    return jsonInterface.getString(propertyIdKey, "");
  }
  public final String getCurrencyTitle() {
    return jsonInterface.getString(currencyTitleKey, "");
  }
  /**
   * Kept as a string; HyprMXWrapper parses it with Float.valueOf, so "2.5" becomes 2.5f.
   */
  public final String getCurrencyValue() {
    return jsonInterface.getString(currencyValueKey, "");
  }
  public final Integer getCurrencyMax() {
    // Integer.MAX_VALUE is used when no currency_max key is present.
    return jsonInterface.getInteger(currencyMaxKey, Integer.MAX_VALUE);
  }
  public final Integer getAvailabilityCheckInterval() {
    return jsonInterface.getInteger(availabilityCheckIntervalKey, 60);
  }
  public final boolean isAvailable() {
    // A config never marked available reads as false.
    return ConfigUtils.getBoolean(jsonInterface, isAvailableKey, false);
  }

  public final HyprMXConfig copy() {
    return new HyprMXConfig(this.jsonInterface.copy(null));
  }
}
