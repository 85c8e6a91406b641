// Stands in for NativeX ad placements.
package com.nativex.monetization.enums;

public enum NativeXAdPlacement {
    Store_Open
}
