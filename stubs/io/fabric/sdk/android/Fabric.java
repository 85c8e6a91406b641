// Stands in for Fabric's kit loader: there is no Fabric service here, so the kits are only taken.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Object... kits) {
    }
}
