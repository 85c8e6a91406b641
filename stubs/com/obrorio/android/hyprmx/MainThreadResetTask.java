// Stands in for the missing part of the Obrorio SDK: the main-thread half of a reset, which has nothing left to do.
package com.obrorio.android.hyprmx;

final class MainThreadResetTask implements Runnable {

    MainThreadResetTask(ResetTask task) {
    }

    @Override
    public void run() {
    }
}
