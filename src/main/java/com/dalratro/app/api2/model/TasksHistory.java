/*
 * Task history with AppHistoryItem entries under tasks_history. tasksTotal is read from its own
 * key, so it can differ from the list size.
 */
package com.dalratro.app.api2.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TasksHistory {
    @SerializedName("tasks_history")
    private List<AppHistoryItem> apps;
    @SerializedName("tasks_total")
    private int tasksTotal;

    public int getTasksTotal() {
        return tasksTotal;
    }

    public List<AppHistoryItem> getApps() {
        return apps;
    }
}
