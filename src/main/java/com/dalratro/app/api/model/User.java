/*
 * Holds a user profile read from JSON. Each field takes the key of the same name, except the
 * partner, payout and vk/fb/gp id fields, which take their @SerializedName keys. Level and
 * NextLevel hold the current level and the progress to the next one. There are no setters or
 * constructors, so values arrive only through field-level JSON binding and are then read through
 * getters. A key absent from the JSON leaves null, 0 or false, and only name and avatar are marked
 * @Nullable.
 */
package com.dalratro.app.api.model;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Deprecated
public class User {

    private String id;
    @Nullable
    private String name;
    private String email;
    private String phone;
    private List<Device> devices;
    private int balance;
    /**
     * Balances and install counts are plain ints, so a JSON number with a fractional part fails to
     * parse.
     */
    @SerializedName("partner_balance")
    private int partnerBalance;
    @SerializedName("partner_installs")
    private int partnerInstalls;
    @SerializedName("payout_balance")
    private int payoutBalance;
    private boolean subscribe;
    private boolean isActivated;
    private boolean needActivation;
    private boolean isPayoutBlocked;
    //активность
    private int tasksInstalls;
    /**
     * A String, unlike tasksInstalls, so any numeric use needs parsing.
     */
    private String gameInstalls;
    @Nullable
    private String avatar;
    @SerializedName("vk_id")
    private String vkId;
    @SerializedName("fb_id")
    private String fbId;
    @SerializedName("gp_id")
    private String gpId;
    //уровень
    private Level currentLevel;
    private NextLevel nextLevel;
    private String geo;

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

    public List<Device> getDevices() {
        return devices;
    }

    public int getBalance() {
        return balance;
    }

    public int getPartnerBalance() {
        return partnerBalance;
    }

    public int getPartnerInstalls() {
        return partnerInstalls;
    }

    public int getPayoutBalance() {
        return payoutBalance;
    }

    public boolean isSubscribe() {
        return subscribe;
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
     * Details of the level the user is on, read from the currentLevel key.
     */
    public static class Level {
        private String name;
        private int bonus;
        private int level;
        private int installs;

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
     * Progress toward the next level, read from the nextLevel key; the JSON key for lostInsalls
     * must match that spelling exactly.
     */
    public static class NextLevel {
        private int percent;
        private int lostInsalls;

        public int getPercent() {
            return percent;
        }

        public int getLostInsalls() {
            return lostInsalls;
        }
    }


}
