// Stands in for the missing part of the Evlara SDK: a panel's page actions.
package net.evlara.android.task.page.web;

import net.evlara.android.task.LoadResult;

public interface WebViewListener {
    LoadResult resetHistory();

    boolean post(Runnable task);
}
