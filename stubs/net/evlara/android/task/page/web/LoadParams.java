// Stands in for the missing part of the Evlara SDK: the load parameters of a panel.
package net.evlara.android.task.page.web;

public interface LoadParams {
}
