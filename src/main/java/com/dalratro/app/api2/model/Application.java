/*
 * A thread of items, with an id and a status, loaded from JSON. Each Item holds text, an optional
 * screenshot, an answer flag and a creation time in Unix seconds. Both classes implement
 * Serializable, so any field added here must also be serializable.
 */
package com.dalratro.app.api2.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Application implements Serializable {

    public static final String STATUS_NEW = "new";
    public static final String STATUS_CLOSED = "closed";

    @SerializedName("id")
    private long id;

    @SerializedName("status")
    private String status;

    @SerializedName("items")
    private List<Item> items;

    public long getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public List<Item> getItems() {
        return items;
    }

    /**
     * Counts items whose status is "new" regardless of case. Example: statuses new, closed and NEW
     * give 2. items must not be null: Gson leaves it null when the JSON has no items key, and the
     * loop would then throw.
     */
    public int getNewItemCount() {
        int result = 0;

        for (Item item : items) {
            if (STATUS_NEW.equalsIgnoreCase(item.status)) {
                result++;
            }
        }

        return result;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public static class Item implements Serializable {
        @SerializedName("id")
        private long id;

        @SerializedName("status")
        private String status;

        @SerializedName("isAnswer")
        private boolean isAnswer;

        @SerializedName("text")
        private String text;

        @SerializedName("createdAt")
        private long date;

        @SerializedName("screenshot")
        private String screenshot;

        public long getId() {
            return id;
        }

        public String getStatus() {
            return status;
        }

        public boolean isAnswer() {
            return isAnswer;
        }

        public String getText() {
            return text;
        }

        /**
         * createdAt arrives in seconds, and this getter returns milliseconds. Example: 60 gives
         * 60000.
         */
        public long getDate() {
            return date * 1000;
        }

        public String getScreenshot() {
            return screenshot;
        }
    }

}
