/*
 * Daily bonus state from the API: whether a bonus is due, its text, its coin amount and two
 * roulette move counts. The fields are package-private and each has a setter, so code can change
 * the object after Gson fills it.
 */
package com.dalratro.app.api2.model;

import com.google.gson.annotations.SerializedName;

public class DailyBonus {

    @SerializedName("is_daily_bonus")
    boolean isDailyBonus;

    @SerializedName("daily_bonus_text")
    String dailyBonusText;

    /**
     * Stored as a String, not a number. Gson accepts a JSON number for a String field, so either
     * form arrives as text.
     */
    @SerializedName("daily_bonus_coins")
    String dailyBonusCoins;

    @SerializedName("roulette_move_amount")
    int moveAmount;

    @SerializedName("roulette_max_move")
    int moveAmountMax;

    public boolean isDailyBonus() {
        return isDailyBonus;
    }

    /**
     * This method and setDailyBonus both write isDailyBonus, so they have the same effect.
     */
    public void setIsDailyBonus(boolean isDailyBonus) {
        this.isDailyBonus = isDailyBonus;
    }

    public String getDailyBonusText() {
        return dailyBonusText;
    }

    public void setDailyBonusText(String dailyBonusText) {
        this.dailyBonusText = dailyBonusText;
    }

    public String getDailyBonusCoins() {
        return dailyBonusCoins;
    }

    public void setDailyBonusCoins(String dailyBonusCoins) {
        this.dailyBonusCoins = dailyBonusCoins;
    }

    public int getMoveAmount() {
        return moveAmount;
    }

    /**
     * Read from roulette_max_move. Nothing here checks it against moveAmount; the two are
     * independent values from the server.
     */
    public int getMoveAmountMax() {
        return moveAmountMax;
    }

    public void setDailyBonus(boolean dailyBonus) {
        isDailyBonus = dailyBonus;
    }

    public void setMoveAmount(int moveAmount) {
        this.moveAmount = moveAmount;
    }

    public void setMoveAmountMax(int moveAmountMax) {
        this.moveAmountMax = moveAmountMax;
    }
}
