/*
 * Keeps records of class a through the i superclass, using one lazily created instance per
 * process. New records are returned only when the superclass accepts them. Removal by id hashes
 * the id with g.a, the same way a record derives its key.
 */
package net.evlara.android.b.a.a.b;

import android.content.Context;

import net.evlara.android.b.b.c.i;
import net.evlara.android.b.b.d.g;

public class d extends i {
    private static d instance;

    /**
     * Synchronized, so concurrent callers share one instance. If construction throws, the method
     * returns null and the next call tries again.
     */
    public static synchronized d a(Context context) {
        try {
            if (instance == null) {
                instance = new d(context);
            }
        } catch (Throwable e) {
        }
        return instance;
    }

    public d(Context context) {
        super(context, "", net.evlara.android.b.a.b.a.a(context));
    }

    public a a(Context context, String id, b factory) {
        try {
            a task = new a(id, factory);
            if (b(task)) {
                return task;
            }
        } catch (Throwable e) {
        }
        return null;
    }

    public boolean a(Context context, a task) {
        return a(task);
    }

    public boolean a(String taskId) {
        return c(g.a(taskId));
    }
}
