/*
 * Gson model of a statistics response, built from nested static classes. Two Report objects, under
 * reportPeriod and reportAmount, each hold three Level records of registration count, install
 * count and money per install. PartnerProgram adds three level percentages, current parent and
 * child bonuses in float and int coin form, a currency, and a map from string keys to Device
 * entries. Each Device holds two Country records. No setters exist; values arrive through Gson
 * reflection, and a missing key leaves 0 or null.
 */
package com.dalratro.app.api2.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class Statistics {

    @SerializedName("reportPeriod")
    private Report reportPeriod;

    @SerializedName("reportAmount")
    private Report reportAmount;

    @SerializedName("partnerProgram")
    private PartnerProgram partnerProgram;

    /**
     * Counts are ints, so a key missing from a level reads as 0, not null.
     */
    public static class Level {
        @SerializedName("customerRegistrationCount")
        private int customerRegistrationCount;

        @SerializedName("installCount")
        private int installCount;

        @SerializedName("moneyForInstall")
        private int moneyForInstall;

        public int getCustomerRegistrationCount() {
            return customerRegistrationCount;
        }

        public int getInstallCount() {
            return installCount;
        }

        public int getMoneyForInstall() {
            return moneyForInstall;
        }
    }

    /**
     * A level is null when its key is absent, so callers must check it before reading counts.
     */
    public static class Report {
        @SerializedName("level1")
        private Level level1;

        @SerializedName("level2")
        private Level level2;

        @SerializedName("level3")
        private Level level3;

        public Level getLevel1() {
            return level1;
        }

        public Level getLevel2() {
            return level2;
        }

        public Level getLevel3() {
            return level3;
        }
    }

    public Report getReportPeriod() {
        return reportPeriod;
    }

    public Report getReportAmount() {
        return reportAmount;
    }

    public PartnerProgram getPartnerProgram() {
        return partnerProgram;
    }

    /**
     * Holds one Country under each of the keys "ru" and "us"; the constants are plain platform
     * name strings.
     */
    public static class Device {
        public static final String ANDROID = "android";
        public static final String IPHONE = "iphone";
        public static final String IPAD = "ipad";

        @SerializedName("ru")
        private Country ru;

        @SerializedName("us")
        private Country us;
    }

    /**
     * Each bonus appears twice, as a plain float and as a float coin amount.
     */
    public static class Country {
        @SerializedName("parent")
        private float parent;

        @SerializedName("child")
        private float child;

        @SerializedName("currency")
        private String currency;

        @SerializedName("parentCoins")
        private float parentCoins;

        @SerializedName("childCoins")
        private float childCoins;
    }

    public static class PartnerProgram {
        /**
         * Keys are whatever strings the JSON object carries; each value is parsed into a Device.
         */
        @SerializedName("registration_bonus")
        private Map<String, Device> registrationBonus;

        @SerializedName("percent_level1")
        private int percentLevel1;

        @SerializedName("percent_level2")
        private int percentLevel2;

        @SerializedName("percent_level3")
        private int percentLevel3;

        @SerializedName("currentParentBonus")
        private float currentParentBonus;

        @SerializedName("currentChildBonus")
        private float currentChildBonus;

        /**
         * The coin variants are ints while the plain bonuses are floats, so fractions exist only
         * in the non-coin forms.
         */
        @SerializedName("currentParentBonusCoins")
        private int currentParentBonusCoins;

        @SerializedName("currentChildBonusCoins")
        private int currentChildBonusCoins;

        @SerializedName("currency")
        private String currency;

        public Map<String, Device> getRegistrationBonus() {
            return registrationBonus;
        }

        public int getPercentLevel1() {
            return percentLevel1;
        }

        public int getPercentLevel2() {
            return percentLevel2;
        }

        public int getPercentLevel3() {
            return percentLevel3;
        }

        public float getCurrentParentBonus() {
            return currentParentBonus;
        }

        public float getCurrentChildBonus() {
            return currentChildBonus;
        }

        public int getCurrentParentBonusCoins() {
            return currentParentBonusCoins;
        }

        public int getCurrentChildBonusCoins() {
            return currentChildBonusCoins;
        }

        public String getCurrency() {
            return currency;
        }
    }

}
