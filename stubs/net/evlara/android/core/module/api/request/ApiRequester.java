// Stands in for the missing part of the Evlara SDK: its request URLs, of which there are none.
package net.evlara.android.core.module.api.request;

import android.content.Context;

public final class ApiRequester {

    public static String buildRequestUrl(Context context, String baseUrl, String params, int sdkVersion) {
        return null;
    }
}
