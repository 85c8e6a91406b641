// Stands in for the missing part of the Evlara SDK: the key of the record store.
package net.evlara.android.b.a.b;

import android.content.Context;

public class a {

    public static String a(Context context) {
        return context.getPackageName();
    }
}
