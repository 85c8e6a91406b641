package com.dalratro.app;

/**
 * Permission name must match the manifest's package-scoped C2D_MESSAGE declaration.
 */
public final class Manifest {
    public static final class permission {
        /**
         * Permission to receive remote notifications from Google cloud messaging
         */
        public static final String C2D_MESSAGE="com.dalratro.app.permission.C2D_MESSAGE";
    }
}
