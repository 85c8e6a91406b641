/*
 * Gson model of roulette state: overall win amount, move count and sector prizes as strings, each
 * read from a snake_case key. Setters let callers change these after parsing.
 */
package com.dalratro.app.api2.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Roulette implements Serializable {

    @SerializedName("roulette_overall_win_amount")
    int rouletteWinAmount;

    @SerializedName("roulette_move_count")
    int rouletteMoveCount;

    @SerializedName("roulette_sector_prize")
    List<String> roulettePrizes;

    /**
     * Gson calls a no-argument constructor when one exists, so the prize list stays empty rather
     * than null when the JSON omits roulette_sector_prize.
     */
    public Roulette() {
        roulettePrizes = new ArrayList<>();
    }

    public int getRouletteMoveCount() {
        return rouletteMoveCount;
    }

    public int getRouletteWinAmount() {
        return rouletteWinAmount;
    }

    public List<String> getRoulettePrizes() {
        return roulettePrizes;
    }

    public void setRouletteMoveCount(int rouletteMoveCount) {
        this.rouletteMoveCount = rouletteMoveCount;
    }

    public void setRouletteWinAmount(int rouletteWinAmount) {
        this.rouletteWinAmount = rouletteWinAmount;
    }

    public void setRoulettePrizes(List<String> roulettePrizes) {
        this.roulettePrizes = roulettePrizes;
    }
}
