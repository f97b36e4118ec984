package com.jalmevik.socialnetgate;

/**
 * The permission names must keep the app package as its prefix.
 */
public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE="com.jalmevik.socialnetgate.permission.C2D_MESSAGE";
        public static final java.lang.String INTERNAL_BROADCAST="com.jalmevik.socialnetgate.permission.INTERNAL_BROADCAST";
    }
}
