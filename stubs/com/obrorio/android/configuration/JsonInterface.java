// Stands in for the missing part of the Obrorio SDK: typed reads and writes on a JSONObject.
package com.obrorio.android.configuration;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Array;

public class JsonInterface {

    final JSONObject json;

    public JsonInterface(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    public JsonInterface copy(JSONObject unused) {
        try {
            return new JsonInterface(new JSONObject(json.toString()));
        } catch (JSONException e) {
            return new JsonInterface(null);
        }
    }

    public Integer getInteger(String key, Integer def) {
        return json.has(key) ? Integer.valueOf(json.optInt(key)) : def;
    }

    public Long getLong(String key, Long def) {
        return json.has(key) ? Long.valueOf(json.optLong(key)) : def;
    }

    public String getString(String key, String def) {
        return json.has(key) ? json.optString(key) : def;
    }

    public Boolean getBoolean(String key, Boolean def) {
        Object value = json.opt(key);
        return value instanceof Boolean ? (Boolean) value : def;
    }

    public JsonInterface getObject(String key, String defaultJson) {
        JSONObject value = json.optJSONObject(key);
        try {
            return new JsonInterface(value != null ? value : new JSONObject(defaultJson));
        } catch (JSONException e) {
            return new JsonInterface(null);
        }
    }

    public Object[] getArray(String key, Object[] def, Class type) {
        JSONArray value = json.optJSONArray(key);
        if (value == null) {
            return def;
        }
        Object[] result = (Object[]) Array.newInstance(type, value.length());
        for (int i = 0; i < result.length; i++) {
            result[i] = value.opt(i);
        }
        return result;
    }

    /** Reads a number as the type of the default, e.g. an int value for a Double default. */
    public <T> T get(String key, T def) {
        Object value = json.opt(key);
        if (value instanceof Number && def instanceof Integer) {
            return (T) Integer.valueOf(((Number) value).intValue());
        }
        if (value instanceof Number && def instanceof Double) {
            return (T) Double.valueOf(((Number) value).doubleValue());
        }
        return value != null && def != null && def.getClass().isInstance(value) ? (T) value : def;
    }

    public void put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            // a null key or a non-finite number is left out
        }
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
