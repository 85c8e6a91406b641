// Stands in for the missing part of the Evlara SDK: a web wall's callbacks.
package net.evlara.android.core.module.web.page.handler;

import net.evlara.android.core.module.web.LoadResult;

public interface WebViewListener {
    LoadResult getLoadResult();

    boolean onPositionChanged(int x, int y, float scale);

    boolean postTask(Runnable task);
}
