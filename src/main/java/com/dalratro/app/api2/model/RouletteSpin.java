/*
 * Result of one roulette spin: sector and prize are read from keys named like the fields, and the
 * overall win amount, move count and win condition come from snake_case keys. It has no setters,
 * so values come only from parsing.
 */
package com.dalratro.app.api2.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RouletteSpin implements Serializable {

    int sector;
    int prize;

    @SerializedName("roulette_overall_win_amount")
    int rouletteWinAmount;

    @SerializedName("roulette_move_count")
    int rouletteMoveCount;

    @SerializedName("win_condition")
    String winCondition;

    public int getSector() {
        return sector;
    }
    public int getPrize() {
        return prize;
    }
    public int getRouletteWinAmount() {
        return rouletteWinAmount;
    }
    public int getRouletteMoveCount() {
        return rouletteMoveCount;
    }
    public String getWinCondition() {
        return winCondition;
    }
}
