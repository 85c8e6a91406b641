// Stands in for the missing part of the Obrorio SDK: a config section kept in a JsonInterface.
package com.obrorio.android.configuration;

import org.json.JSONObject;

public abstract class BaseConfig {

    public JsonInterface store;
    protected JsonInterface jsonInterface;

    protected BaseConfig(JsonInterface store) {
        this.store = store == null ? new JsonInterface(null) : store;
        this.jsonInterface = this.store;
    }

    public JSONObject getDefaults() {
        return null;
    }

    public JSONObject toJson() {
        return store.json;
    }
}
