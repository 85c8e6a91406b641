// Stands in for the HyprMX SDK: the answer to an offers request.
package com.hyprmx.android.sdk.api.data;

public class OffersAvailableResponse {
}
