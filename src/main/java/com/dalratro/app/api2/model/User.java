/*
 * Serializable user profile parsed from JSON: identity and social-network IDs, contact fields,
 * balance and install counters, status flags and level progress. Under default Gson naming most
 * keys match the field names; the three social IDs use snake_case keys. The nested Account holds a
 * balance breakdown that is reached through the outer getters. Level and NextLevel describe the
 * current and the next level and are combined in getCompletedPercent. No setters exist, so
 * instances come only from parsing or deserialization.
 */
package com.dalratro.app.api2.model;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class User implements Serializable {

    private String id;
    private String facebookUid;

    @Nullable
    private String name;
    private String email;
    private String phone;
    private String geo;
    private String gameInstalls;
    private String partnerPromoCode;
    private String partnerPromoLink;
    private String googlePlusAuthenticateCode;
    private String vkAccessToken;
    @Nullable
    private String avatar;
    /**
     * These three keys are snake_case, while every other field is read under its own camel-case
     * name.
     */
    @SerializedName("vk_id")
    private String vkId;
    @SerializedName("fb_id")
    private String fbId;
    @SerializedName("gp_id")
    private String gpId;
    private String status;
    @Nullable
    private String country;

    /**
     * getBalanceActionIn, getBalancePartnerIn and getBalanceOut read straight from this, so it
     * must be present.
     */
    private Account account;

    private int balance;
    private int tasksInstalls;
    private boolean isActivated;
    private boolean needActivation;
    private boolean isPayoutBlocked;
    private boolean subscribe;
    private Level currentLevel;
    public NextLevel nextLevel;


    private long createdAt;


    /**
     * Static, so it carries no reference to a User; its three balances are reached only through
     * the outer getters.
     */
    public static class Account implements Serializable {
        private int balanceActionIn;
        private int balancePartnerIn;
        private int balanceOut;
    }


    /**
     * Non-static inner class, so each instance keeps a reference to its enclosing User, and Java
     * serialization writes that User along with it.
     */
    public class Level implements Serializable {
        private int levelNumber;
        private int installCount;
        private int bonusPercent;
        private int installLeftCount;
        private String name;
        private int bonus;
        private int level;
        private int installs;

        public int getLevelNumber() {
            return levelNumber;
        }

        public int getInstallCount() {
            return installCount;
        }

        public int getBonusPercent() {
            return bonusPercent;
        }

        public int getInstallLeftCount() {
            return installLeftCount;
        }

        public String getName() {
            return name;
        }

        public int getBonus() {
            return bonus;
        }

        public int getLevel() {
            return level;
        }

        public int getInstalls() {
            return installs;
        }
    }

    /**
     * Also an inner class; getCompletedPercent reads only its installLeftCount.
     */
    public class NextLevel implements Serializable {
        private int levelNumber;
        private int installCount;
        private int bonusPercent;
        private int installLeftCount;
        private String name;
        private int percent;
        private int lostInsalls;

        public int getLevelNumber() {
            return levelNumber;
        }

        public int getInstallCount() {
            return installCount;
        }

        public int getBonusPercent() {
            return bonusPercent;
        }

        public int getInstallLeftCount() {
            return installLeftCount;
        }

        public String getName() {
            return name;
        }

        public int getPercent() {
            return percent;
        }

        public int getLostInsalls() {
            return lostInsalls;
        }
    }

    public String getFacebookUid() {
        return facebookUid;
    }

    public String getId() {
        return id;
    }

    @Nullable
    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public int getBalance() {
        return balance;
    }

    public boolean isActivated() {
        return isActivated;
    }

    public boolean isNeedActivation() {
        return needActivation;
    }

    public boolean isPayoutBlocked() {
        return isPayoutBlocked;
    }

    public int getTasksInstalls() {
        return tasksInstalls;
    }

    public String getGameInstalls() {
        return gameInstalls;
    }

    public String getPartnerPromoCode() {
        return partnerPromoCode;
    }

    public String getPartnerPromoLink() {
        return partnerPromoLink;
    }

    public String getGooglePlusAuthenticateCode() {
        return googlePlusAuthenticateCode;
    }

    public String getVkAccessToken() {
        return vkAccessToken;
    }

    @Nullable
    public String getAvatar() {
        return avatar;
    }

    public String getVkId() {
        return vkId;
    }

    public String getFbId() {
        return fbId;
    }

    public String getGpId() {
        return gpId;
    }

    @Nullable
    public Level getCurrentLevel() {
        return currentLevel;
    }

    public NextLevel getNextLevel() {
        return nextLevel;
    }

    public String getGeo() {
        return geo;
    }

    /**
     * Dereferences account, so a null account throws NullPointerException here.
     */
    public int getBalanceActionIn() {
        return account.balanceActionIn;
    }

    public int getBalancePartnerIn() {
        return account.balancePartnerIn;
    }

    public int getBalanceOut() {
        return account.balanceOut;
    }

    public String getStatus() {
        return status;
    }

    public String getCountry() {
        return country;
    }

    /**
     * Multiplies by 1000, turning a seconds count into the milliseconds that
     * System.currentTimeMillis uses, e.g. 1500000000 becomes 1500000000000. The field is a long,
     * so the product is computed in long arithmetic.
     */
    public long getCreatedAt() {
        return this.createdAt * 1000;
    }

    /**
     * Returns 0 with no current level or zero installs, and 100 with no next level. Otherwise it
     * is the integer share of installs done out of installs done plus installs left, e.g. 30 done
     * with 20 left gives 3000 / 50 = 60.
     */
    public int getCompletedPercent() {
        return currentLevel != null && currentLevel.getInstallCount() != 0
                ? nextLevel == null ? 100 :
                (100 * currentLevel.getInstallCount()) / (currentLevel.getInstallCount() + nextLevel.getInstallLeftCount()) : 0;
    }

    public boolean isSubscribe() {
        return subscribe;
    }
}
