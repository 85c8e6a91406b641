// Stands in for the missing part of the Evlara SDK: its request sender, which sends nothing.
package net.evlara.android.core.common.net.http.sender;

import android.content.Context;

import net.evlara.android.core.util.net.http.params.RequestParams;

public final class RequestSender {

    public static String send(Context context, String url, RequestParams params) {
        return null;
    }
}
