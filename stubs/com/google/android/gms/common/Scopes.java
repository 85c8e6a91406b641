// Stands in for Play services' OAuth scope names.
package com.google.android.gms.common;

public class Scopes {

    public static final String DRIVE_APPFOLDER = "https://www.googleapis.com/auth/drive.appdata";
}
