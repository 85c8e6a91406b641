// Stands in for the missing part of the Evlara SDK: the result of a load.
package net.evlara.android.task;

public enum LoadResult {
    Success
}
