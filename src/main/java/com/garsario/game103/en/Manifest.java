/*
 * Holds the permission name string declared for payment broadcasts.
 */
package com.garsario.game103.en;

public final class Manifest {
    public static final class permission {
        public static final String PAYMENT_BROADCAST_PERMISSION="com.your.domain.PAYMENT_BROADCAST_PERMISSION";
    }
}
