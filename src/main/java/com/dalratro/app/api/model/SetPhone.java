/*
 * Holds the actionType string that Gson reads from a phone-setting response.
 */
package com.dalratro.app.api.model;

@Deprecated
public class SetPhone {

    /**
     * Values that callers can compare with getActionType.
     */
    public static final String ACTION_TYPE_ACTIVATION = "activation";
    public static final String ACTION_TYPE_MERGE = "merge";

    private String actionType;

    public String getActionType() {
        return actionType;
    }
}
