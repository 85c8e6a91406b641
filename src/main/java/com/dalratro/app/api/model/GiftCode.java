package com.dalratro.app.api.model;

import java.util.Date;

/**
 * A received gift code; created is in epoch seconds.
 */
@Deprecated
public class GiftCode {

    private String key;
    private String icon;
    private String name;
    private long created;

    public String getKey() {
        return key;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public Date getCreatedDate() {
        return new Date(created * 1000);
    }
}
