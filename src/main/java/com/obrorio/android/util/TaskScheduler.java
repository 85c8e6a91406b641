/*
 * Runs queued Runnables one at a time on a single worker thread. post and postFirst wrap work in a
 * Task on pendingTasks, schedule with a positive delay keeps delayedTasks sorted by due time, and
 * the TaskLoop thread created by start() pulls work through takeTask. Both lists, stopped and
 * currentTask are guarded by this object's monitor, and each method that adds work calls notify()
 * so a waiting worker re-checks. After stop() no work is accepted until resume() or start() clears
 * stopped.
 */
package com.obrorio.android.util;

import com.obrorio.android.logging.Logger2;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;

public final class TaskScheduler {

    public final class Task implements Runnable {
        private final long delayMillis;
        private final Runnable runnable;
        private final long scheduledAt;
        private final StackTraceElement sTrace;
        private TaskScheduler outer;

        Task(Runnable runnable, long delayMillis) {
            this.outer = TaskScheduler.this;
            this.runnable = runnable;
            this.delayMillis = delayMillis;
            this.scheduledAt = new Date().getTime();
            // Frame 0 is this constructor and frame 1 the scheduler method that built it, so frame
            // 2 is that method's caller, e.g. the code calling post directly.
            this.sTrace = new Exception("trace").getStackTrace()[2];
        }

        public final String describe() {
            long now = new Date().getTime();
            return "task " + this + " " + (now - this.scheduledAt) + "" + this.delayMillis + "" + sTrace;
        }

        /**
         * Creation time plus delay, e.g. created at 10,000 ms with a 500 ms delay gives 10,500.
         */
        final long dueTime() {
            return this.scheduledAt + this.delayMillis;
        }

        @Override
        public final void run() {
            outer.logger.debug("run " + describe());
            if (runnable != null) {
                runnable.run();
                return;
            }
            outer.logger.debug("runnable is null?!");
        }
    }

    protected LinkedList pendingTasks;
    protected Task currentTask;
    volatile long taskStartTime;
    private static TaskScheduler instance;
    protected boolean stopped = false;
    private ArrayList delayedTasks;

    private Thread workerThread = null;

    Logger2 logger = Logger2.getInstance().forObject(this);

    public TaskScheduler() {
        this.pendingTasks = new LinkedList();
        this.delayedTasks = new ArrayList();
    }

    /**
     * Creates the shared instance on first call; later calls return that same object.
     */
    public static TaskScheduler getInstance() {
        if (instance == null) {
            instance = new TaskScheduler();
        }
        return instance;
    }

    private void logProfile(String id) {
        // Milliseconds since the current task started, measured from the stamp TaskLoop sets
        // before each run.
        long msecs = new Date().getTime() - this.taskStartTime;
        logger.info("profile: " + msecs + " msecs at " + id);
    }

    /**
     * Matches by identity of the wrapped runnable and removes every match from both lists. A task
     * the worker has already taken still runs, and nothing is removed once stopped.
     */
    public final synchronized void cancel(Runnable runnable) {
        if (!this.stopped) {
            //1. Check the main queue.
            Iterator iter = this.pendingTasks.iterator();
            while (iter.hasNext()) {
                Task task = (Task) iter.next();
                if (task.runnable == runnable) {
                    iter.remove();
                }
            }
            //2. Check the delayed tasks
            iter = this.delayedTasks.iterator();
            while (iter.hasNext()) {
                Task task = (Task) iter.next();
                if (task.runnable == runnable) {
                    iter.remove();
                }
            }
        }
    }

    /*
    * This method enqueues a task which will be executed in approximately 'delayMillis' in the
    * future.
    * */
    public final synchronized void schedule(Runnable runnable, long delayMillis) {
        if (!this.stopped) {
            if (delayMillis > 0) {
                Task dTask = new Task(runnable, delayMillis);

                int i;
                boolean inserted = false;

                //Insert the new task in order by the calculated dueTime.
                for (i = 0; i < delayedTasks.size(); i++) {
                    Task task = (Task) delayedTasks.get(i);

                    // The strictly-less comparison puts a new task after existing ones with the
                    // same due time, e.g. dues 100 and 200 plus a new 200 give 100, 200, new 200.
                    if (dTask.dueTime() < task.dueTime()) {
                        delayedTasks.add(i, dTask);
                        inserted = true;
                        break;
                    }
                }
                if (!inserted) {
                    delayedTasks.add(dTask);
                }
                // wakes the worker so it recomputes its wait for the new due time
                notify();

            } else {
                // A zero or negative delay becomes an immediate post at the tail of the queue.
                post(runnable);
            }
        }
    }

    public final void checkThread() {
        // Before start, or after the worker dies, any thread passes.
        if (this.workerThread != null && this.workerThread.isAlive() && this.workerThread != Thread.currentThread()) {
            throw new RuntimeException("Invalid thread");
        }
    }

    public final synchronized void post(Runnable msg) {
        if (!this.stopped) {
            // Immediate tasks go to the tail and run in posting order, ahead of any delayed task.
            this.pendingTasks.add(new Task(msg, 0));
            notify();
        }
    }

    public final synchronized void cancelAll() {
        // Clears queued work even when stopped; a task already taken by the worker is untouched.
        this.pendingTasks.clear();
        this.delayedTasks.clear();
    }

    public final void execute(Runnable msg) {
        post(msg);
    }

    public final synchronized void resume() {
        this.stopped = false;
    }

    public final synchronized void postFirst(Runnable msg) {
        if (!this.stopped) {
            // Goes to the head so it runs before everything already posted.
            this.pendingTasks.addFirst(new Task(msg, 0));
            notify();
        }
    }

    public final synchronized void start() {
        logger.debug("Obrorio thread - start");
        // Throws on a second start; stop() resets workerThread to null, so start may follow a
        // stop.
        if (this.workerThread == null) {
            resume();
            this.workerThread = new WorkerThread(new TaskLoop(this));
            this.workerThread.start();
            return;
        }
        throw new RuntimeException("already started");
    }

    public final void stop() {
        if (!this.stopped) {
            logger.debug("stop");
            // Delayed tasks are dropped and the worker is woken, so takeTask can return the
            // remaining pending tasks and then null.
            synchronized (this) {
                this.stopped = true;
                this.delayedTasks.clear();
                notify();
            }
            try {
                synchronized (this) {
                    logger.info("Pending tasks: " + this.pendingTasks.size());
                    Iterator iter = this.pendingTasks.iterator();

                    while (iter.hasNext()) {
                        Task obj = (Task) iter.next();
                        logger.log("task", obj.describe());
                    }
                }

                // A scheduler that was never started has no worker thread to wait for.
                if (this.workerThread != null) {
                    logger.info("Stack trace of tpthread");
                    StackTraceElement[] stackTrace = this.workerThread.getStackTrace();

                    for (int i = 0; i < stackTrace.length; i++) {
                        logger.info(stackTrace[i].toString());
                    }
                    // Waits at most two seconds for the worker to finish.
                    this.workerThread.join(2000);
                }
            } catch (InterruptedException e) {
                logger.logException(e);
            }
            this.workerThread = null;
        }
    }

    protected final synchronized Task takeTask() throws InterruptedException {
        Task task = null;
        while (true) {

            long dueTime = -1;
            //Have available tasks in queue?
            if (this.pendingTasks.size() > 0) {
                // Pending tasks always take precedence over delayed ones.
                task = (Task) this.pendingTasks.removeFirst();
            } else {
                // Once stopped, delayed tasks are ignored even if due.
                if (this.stopped) {
                    //No more tasks and time to cleanup.
                    return task;
                }

                //We have delayed tasks?
                if (delayedTasks.size() > 0) {
                    //Get next due time.
                    task = (Task) delayedTasks.get(0);
                    //Calculate time to wait.
                    dueTime = task.dueTime() - new Date().getTime();

                    // A due or overdue head is removed and returned; otherwise its remaining time
                    // becomes the wait, e.g. due at 10,500 with now at 10,200 waits 300 ms.
                    if (dueTime <= 0) {

                        //Time to execute task.
                        delayedTasks.remove(0);
                    } else {
                        //Task is not ready yet.
                        task = null;
                    }
                }
            }

            if (task != null) {
                //Task ready. Execute or cleanup.
                return task;
            }

            // Either wait may end early through notify(), so the loop rechecks both lists rather
            // than assuming the head is due.
            if (dueTime > 0) {
                //We have to wait before execute the next delayed Task.
                wait(dueTime);
            } else {
                //No event available. Go to sleep.
                wait();
            }
        }
    }
}
