// Stands in for the missing part of the Evlara SDK: a record extension.
package net.evlara.android.b.a.a.b;

import org.json.JSONObject;

public class c {

    public JSONObject a() {
        return null;
    }
}
