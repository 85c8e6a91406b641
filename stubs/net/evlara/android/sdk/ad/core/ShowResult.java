// Stands in for the missing part of the Evlara SDK: the result of showing an ad.
package net.evlara.android.sdk.ad.core;

public enum ShowResult {
    Success, Exception
}
