// Stands in for a Play services OAuth scope; the sign-in stand-in grants every scope asked for.
package com.google.android.gms.common.api;

public class Scope {

    public Scope(String uri) {
    }
}
