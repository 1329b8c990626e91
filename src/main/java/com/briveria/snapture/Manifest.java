/*
 * Exposes one custom permission name as a compile-time string constant, nested under a holder
 * class named permission.
 */
package com.briveria.snapture;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.briveria.snapture.permission.C2D_MESSAGE";
    }
}
