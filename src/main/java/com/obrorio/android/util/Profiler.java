/*
 * Measures wall-clock time of code sections and accumulates it per "class:section" key in the
 * static statsByKey map, guarded by that map's monitor. Callers bracket a section with enter() and
 * exit() on one Profiler. Per-thread flags make nested enters on the same thread raise a depth
 * counter rather than start new timings. The first instance also starts one shared worker thread
 * running a FlushRunnable.
 */
package com.obrorio.android.util;

import com.obrorio.android.logging.Logger2;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class Profiler {

    public static final class Stats {
        /**
         * Nesting depth of the most recently recorded call, overwritten on each record.
         */
        int maxDepth;
        long totalMsecs;
        int totalExecutions;

        Stats() {}

        Stats(Stats stats) {
            this.totalMsecs = stats.totalMsecs;
            this.totalExecutions = stats.totalExecutions;
        }
    }

    private static ThreadLocal inCall = new ThreadLocal();
    private static ThreadLocal depth = new ThreadLocal();
    private static Thread flushThread = null;
    static HashMap statsByKey = new HashMap();
    private long startTime;
    private Class profiledClass;
    private String sectionName;
    Logger2 logger = Logger2.getInstance().forObject(this);

    public Profiler(Class profiledClass, String sectionName) {
        this.profiledClass = profiledClass;
        this.sectionName = sectionName;
        synchronized (statsByKey) {
            // Checked under the statsByKey lock so concurrent constructors create the flush thread
            // only once.
            if (flushThread == null) {
                flushThread = new WorkerThread(new FlushRunnable(this));
                flushThread.start();
            }
        }
    }

    public static void logStats(Map statsMap, Logger2 logger) {
        Iterator iter = statsMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            Stats stats = (Stats) entry.getValue();
            // ratio is the average milliseconds per execution, e.g. 300 ms over 4 runs gives 75.0.
            logger.info(entry.getKey() + ": total_executions=" + stats.totalExecutions + ", total_msecs=" + stats.totalMsecs + ", recursion_calls=" + stats.maxDepth + ", ratio=" + (((double) stats.totalMsecs) / ((double) stats.totalExecutions)));
        }
    }

    /**
     * The snapshot is built under the lock, so callers can iterate it without blocking exit().
     */
    private static Map copyStats() {
        Map stats = new HashMap();
        synchronized (statsByKey) {
            for (Map.Entry entry : (Set<Map.Entry>) statsByKey.entrySet()) {
                stats.put(entry.getKey(), new Stats((Stats) entry.getValue()));
            }
        }
        return stats;
    }

    public final void enter() {
        // Nested calls on the same thread only raise the recursion depth.
        if (inCall.get() == null || !((Boolean) inCall.get()).booleanValue()) {
            // Only the outermost enter on a thread records the start time and resets depth to 0.
            this.startTime = new Date().getTime();
            inCall.set(Boolean.valueOf(true));
            depth.set(Integer.valueOf(0));
            return;
        }
        depth.set(Integer.valueOf(((Integer) depth.get()).intValue() + 1));
    }

    public final void exit() {
        if (startTime != 0) {
            // Cleared once recorded, so the exit of an enclosing nested call records nothing more.
            long elapsed = new Date().getTime() - startTime;
            startTime = 0;
            inCall.set(Boolean.valueOf(false));
            synchronized (statsByKey) {
                // Key joins the class's full name and the section, e.g. section "load" gives the
                // class name followed by ":load".
                String key = profiledClass.getName() + ":" + sectionName;
                Stats stats = (Stats) statsByKey.get(key);
                if (stats == null) {
                    stats = new Stats();
                    statsByKey.put(key, stats);
                }
                stats.totalExecutions++;
                stats.totalMsecs += elapsed;
                stats.maxDepth = ((Integer) depth.get()).intValue();
            }
        }
    }
}
