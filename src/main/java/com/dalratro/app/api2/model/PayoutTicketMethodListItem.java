package com.dalratro.app.api2.model;

/**
 * A payout method group; filled only by reflection, like PayoutTicketMethodItem.
 */
public class PayoutTicketMethodListItem {

    private String id;
    private String name;
    private String iconUrl;
    private boolean available;
    private String notAvailableMessage;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public boolean isAvailable() {
        return available;
    }

    public String getNotAvailableMessage() {
        return notAvailableMessage;
    }
}
