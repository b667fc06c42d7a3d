/*
 * Exposes a declared permission name as a constant string for code lookup.
 */
package com.dorvotia.transport;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="com.tutos.android.gmapv2.permission.MAPS_RECEIVE";
    }
}
