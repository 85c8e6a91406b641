// Stands in for the missing part of the Evlara SDK: the view config of a panel.
package net.evlara.android.task.page.view;

public interface ViewConfig {
}
