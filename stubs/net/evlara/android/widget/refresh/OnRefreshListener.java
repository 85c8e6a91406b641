// Stands in for the missing part of the Evlara SDK: a pull-to-refresh callback.
package net.evlara.android.widget.refresh;

public interface OnRefreshListener {
}
