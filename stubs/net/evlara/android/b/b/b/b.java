// Stands in for the missing part of the Evlara SDK: JSON reads with defaults.
package net.evlara.android.b.b.b;

import org.json.JSONException;
import org.json.JSONObject;

public class b {

    public static JSONObject a(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException ex) {
            return null;
        }
    }

    public static String a(JSONObject json, String key, String def) {
        return json.has(key) ? json.optString(key) : def;
    }

    public static boolean a(JSONObject json, String key, boolean def) {
        return json.optBoolean(key, def);
    }

    public static long a(JSONObject json, String key, long def) {
        return json.optLong(key, def);
    }

    public static int a(JSONObject json, String key, int def) {
        return json.optInt(key, def);
    }

    public static JSONObject a(JSONObject json, String key, JSONObject def) {
        JSONObject value = json.optJSONObject(key);
        return value != null ? value : def;
    }
}
