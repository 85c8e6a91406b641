// Stands in for the missing part of the Obrorio SDK: a thread that logs what its task throws.
package com.obrorio.android.util;

public class WorkerThread extends Thread {

    public WorkerThread(Runnable runnable) {
        super(new SafeRunnable(runnable));
    }
}
