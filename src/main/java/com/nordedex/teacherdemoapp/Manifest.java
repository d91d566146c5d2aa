/*
 * Holds the app's custom messaging permission name as a string constant.
 */
package com.nordedex.teacherdemoapp;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.nordedex.teacherdemoapp.permission.C2D_MESSAGE";
    }
}
