/*
 * Holds a single review text, null when absent; read-only.
 */
package com.dalratro.app.api2.model;

public class TaskReview {

    private String text;

    public String getText() {
        return text;
    }
}
