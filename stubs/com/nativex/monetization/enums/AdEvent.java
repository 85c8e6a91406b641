// Stands in for NativeX ad events.
package com.nativex.monetization.enums;

public enum AdEvent {
    FETCHED, NO_AD, ERROR
}
