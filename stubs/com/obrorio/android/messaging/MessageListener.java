// Stands in for the missing part of the Obrorio SDK: a receiver of bus messages.
package com.obrorio.android.messaging;

import org.json.JSONObject;

public interface MessageListener {
    void onMessage(String type, JSONObject body);
}
