// Stands in for the missing part of the Obrorio SDK: storage of config scopes.
package com.obrorio.android.configuration.storage;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

public interface ConfigStorage {
    JSONObject readConfigScope(ConfigScope scope) throws IOException, JSONException;

    void saveConfigScope(ConfigScope scope, JSONObject json) throws IOException;

    boolean hasAnyConfigScope();
}
