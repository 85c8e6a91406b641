/*
 * Receives instance ID token refresh callbacks and only defers to the base class behavior.
 */
package com.dalratro.app.service;

import com.google.android.gms.iid.InstanceIDListenerService;

public class GmsInstanceIdService extends InstanceIDListenerService {

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
    }

}
