// Stands in for the missing part of the Obrorio SDK: loads the user agent on the main thread.
package com.obrorio.android.util;

final class UserAgentRunnable implements Runnable {

    private final UserAgentProvider provider;

    UserAgentRunnable(UserAgentProvider provider) {
        this.provider = provider;
    }

    @Override
    public void run() {
        provider.loadUserAgent();
    }
}
