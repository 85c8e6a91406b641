// Stands in for the missing part of the Evlara SDK: a page's title callback.
package net.evlara.android.task.callback;

public interface PageCallback {
    void onReceivedTitle(String title);
}
