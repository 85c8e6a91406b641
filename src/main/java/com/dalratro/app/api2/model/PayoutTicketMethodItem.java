/*
 * Read-only description of one payout method: id, currency, display name and group name, a coin
 * amount, an icon URL, and a destination property name with its placeholder text. The fields carry
 * no serialized-name annotations, so a JSON parser using default naming reads keys identical to
 * the field names.
 */
package com.dalratro.app.api2.model;

public class PayoutTicketMethodItem {

    private String id;
    private String currency;

    private String name;
    private String groupName;
    private int coins;

    private String iconUrl;

    private String destinationProperty;
    private String destinationPropertyPlaceholder;


    public String getId() {
        return id;
    }

    public String getCurrency() {
        return currency;
    }

    public String getName() {
        return name;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getCoins() {
        return coins;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getDestinationProperty() {
        return destinationProperty;
    }

    public String getDestinationPropertyPlaceholder() {
        return destinationPropertyPlaceholder;
    }
}
