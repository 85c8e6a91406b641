// Stands in for the VK SDK. No VK service is here: login starts an activity for result whose intent
// already carries a token made on the device, and the login succeeds when that intent comes back as
// the result (standin.StandInActivity answers the action on a device; a Robolectric test hands the
// intent back itself).
package com.vk.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.vk.sdk.api.VKError;

import java.util.UUID;

public class VKSdk {

    public static final int REQUEST_CODE = 0x564B;
    public static final String ACTION_LOGIN = "com.vk.sdk.LOGIN";
    public static final String EXTRA_ACCESS_TOKEN = "access_token";

    public static void initialize(Context context) {
    }

    public static void login(Activity activity, String... scope) {
        Intent intent = new Intent(ACTION_LOGIN)
                .putExtra(EXTRA_ACCESS_TOKEN, UUID.randomUUID().toString().replace("-", ""));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /** Returns false for results of other requests; VK's own result goes to the callback. */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data, VKCallback<VKAccessToken> callback) {
        if (requestCode != REQUEST_CODE) {
            return false;
        }
        String token = data == null ? null : data.getStringExtra(EXTRA_ACCESS_TOKEN);
        if (resultCode == Activity.RESULT_OK && token != null) {
            callback.onResult(new VKAccessToken(token));
        } else {
            // A cancelled login carries no message.
            callback.onError(new VKError());
        }
        return true;
    }
}
