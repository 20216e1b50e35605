/*
 * Defines a single permission-name string constant inside a nested permission class.
 */
package com.drateno.bloonstd5.ANZHUO9101;

public final class Manifest {

    public static final class permission {
        public static final String PAYMENT_BROADCAST_PERMISSION = "com.privano.PAYMENT_BROADCAST_PERMISSION";
    }
}
