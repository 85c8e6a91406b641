// Stands in for the missing part of the Obrorio SDK: a timed section, delegating to Profiler.
package com.obrorio.android.util;

public final class Trace {

    private final Profiler profiler;

    public Trace(Class owner, String section) {
        profiler = new Profiler(owner, section);
    }

    public void start() {
        profiler.enter();
    }

    public void stop() {
        profiler.exit();
    }
}
