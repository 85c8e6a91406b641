// Stands in for the missing part of the Evlara SDK: a record store, which keeps nothing.
package net.evlara.android.b.b.c;

import android.content.Context;

public class i {

    public i(Context context, String name, String key) {
    }

    public boolean b(e record) {
        return false;
    }

    public boolean a(e record) {
        return false;
    }

    public boolean c(String key) {
        return false;
    }
}
