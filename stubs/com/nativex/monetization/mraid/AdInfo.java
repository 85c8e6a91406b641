// Stands in for NativeX ad details; the stand-in never has an ad to describe.
package com.nativex.monetization.mraid;

public class AdInfo {
}
