package com.dalratro.app.api2.model;

/**
 * One partner of the partners config; id 1..12 picks the offer wall.
 */
public class OtherTask {

    private int id;
    private String image;
    private String description;
    private String descriptionEn;
    private boolean active;
    private boolean blockedRoot;

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getDescription() {
        return description;
    }

    public String getDescriptionEn() {
        return descriptionEn;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isBlockedRoot() {
        return blockedRoot;
    }
}
