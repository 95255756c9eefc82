/*
 * Permission name constants for this package's C2D and ADM messaging.
 */
package com.ralvemex;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.ralvemex.permission.C2D_MESSAGE";
        public static final String RECEIVE_ADM_MESSAGE = "com.ralvemex.permission.RECEIVE_ADM_MESSAGE";
    }
}
