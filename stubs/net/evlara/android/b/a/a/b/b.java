// Stands in for the missing part of the Evlara SDK: a factory of record extensions.
package net.evlara.android.b.a.a.b;

import org.json.JSONObject;

public class b {

    public c a(JSONObject json, c current) {
        return current;
    }
}
