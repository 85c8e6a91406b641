/*
 * Wraps a runnable so that any Throwable it throws is logged under the delegate's logger and
 * swallowed instead of propagating; a null delegate makes run() do nothing.
 */
package com.obrorio.android.util;

import com.obrorio.android.logging.Logger2;

final class SafeRunnable implements Runnable {
    private Runnable delegate;

    SafeRunnable(Runnable delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void run() {
        try {
            if (delegate != null) {
                delegate.run();
                return;
            }
        } catch (Throwable th) {
            Logger2 logger = Logger2.getInstance().forObject(delegate);
            logger.error("exception in SafeThread, exit gracefully");
            logger.logException(th);
        }
    }
}
