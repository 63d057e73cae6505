/*
 * Holds custom permission name strings, each prefixed with the app's package name, nested in a
 * permission class so they read as Manifest.permission.NAME.
 */
package com.minebex.jiu_minebex;

public final class Manifest {
    public static final class permission {
        /**
         * Optional permission for receive push message
         */
        public static final String MIPUSH_RECEIVE = "com.minebex.jiu_minebex.permission.MIPUSH_RECEIVE";
        public static final String C2D_MESSAGE = "com.minebex.jiu_minebex.permission.C2D_MESSAGE";
        public static final String PROCESS_PUSH_MSG = "com.minebex.jiu_minebex.permission.PROCESS_PUSH_MSG";
        public static final String MESSAGE = "com.minebex.jiu_minebex.push.permission.MESSAGE";
    }
}
