// Stands in for the missing part of the Evlara SDK: runs tasks on the main thread.
package net.evlara.android.core.util.task;

import net.evlara.android.sdk.base.util.MainThreadHandler;

public final class TaskExecutor {

    private static final TaskExecutor INSTANCE = new TaskExecutor();

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public boolean post(Runnable task) {
        return MainThreadHandler.getInstance().post(task);
    }
}
