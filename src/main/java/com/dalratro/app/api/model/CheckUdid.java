/*
 * Carries the single exists flag from the Gson response.
 */
package com.dalratro.app.api.model;

@Deprecated
public class CheckUdid {

    public boolean exists() {
        return exists;
    }

    private boolean exists;
}
