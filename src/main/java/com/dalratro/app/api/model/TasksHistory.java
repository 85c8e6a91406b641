/*
 * Task history with a total from tasks_total and items from tasks_history.
 */
package com.dalratro.app.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Deprecated
public class TasksHistory {
    /**
     * The total comes from the server and is not the length of apps.
     */
    @SerializedName("tasks_total") private int tasksTotal;
    @SerializedName("tasks_history") private List<AppHistoryItem> apps;

    public int getTasksTotal() {
        return tasksTotal;
    }

    public List<AppHistoryItem> getApps() {
        return apps;
    }
}
