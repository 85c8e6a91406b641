// Stands in for the missing part of the Obrorio SDK: a handler of routed messages.
package com.obrorio.android.core;

import org.json.JSONObject;

public interface MessageHandler {
    void handle(String type, JSONObject body);
}
