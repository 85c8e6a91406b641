// Stands in for the missing part of the Evlara SDK: the view config of an ad dialog.
package net.evlara.android.sdk.ad.core.view.config;

public interface ViewConfig extends net.evlara.android.task.page.view.ViewConfig {
}
