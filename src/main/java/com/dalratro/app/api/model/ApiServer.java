package com.dalratro.app.api.model;

/** API-server to access remote API */
@Deprecated
public class ApiServer {

    /**
     * Filled by Gson only; it stays null if the key is absent.
     */
    private String server;

    public String getServer() {
        return server;
    }
}
