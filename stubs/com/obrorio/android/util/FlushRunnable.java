// Stands in for the missing part of the Obrorio SDK: the profiler's flush task, which does nothing.
package com.obrorio.android.util;

final class FlushRunnable implements Runnable {

    FlushRunnable(Profiler profiler) {
    }

    @Override
    public void run() {
    }
}
