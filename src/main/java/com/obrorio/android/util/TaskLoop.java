/*
 * Worker body for TaskScheduler: repeatedly takes the next task, publishes it as currentTask under
 * the scheduler's lock, runs it, and yields between tasks.
 */
package com.obrorio.android.util;

import java.util.Date;

final class TaskLoop implements Runnable {
    private TaskScheduler queue;

    TaskLoop(TaskScheduler queue) {
        this.queue = queue;
    }

    @Override
    public final void run() {
        while (!queue.stopped || queue.pendingTasks.size() > 0) {
            try {
                synchronized (queue) {
                    queue.currentTask = queue.takeTask();
                }
                queue.taskStartTime = new Date().getTime();
                // takeTask returns null only once stopped with nothing pending, so continue
                // re-tests the loop condition, which then ends the loop.
                if (queue.currentTask == null) {
                    continue;
                }
                queue.currentTask.run();
                synchronized (queue) {
                    queue.currentTask = null;
                }
                // After stop, the loop exits once the task just run finishes, leaving any other
                // pending tasks queued.
                if (!queue.stopped) {
                    Thread.yield();
                    continue;
                }
                queue.logger.info("exiting safe thread");
            } catch (InterruptedException e) {
                queue.logger.logException(e);
            }
            break;
        }
    }
}
