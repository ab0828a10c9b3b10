/*
 * Holds the C2D_MESSAGE permission name as a string constant.
 */
package com.garnotia.core;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.garnotia.app.acelmex.permission.C2D_MESSAGE";
    }
}
