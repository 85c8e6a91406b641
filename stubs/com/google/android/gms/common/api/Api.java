// Stands in for a Play services API key that a GoogleApiClient is built with.
package com.google.android.gms.common.api;

public class Api<O> {
}
