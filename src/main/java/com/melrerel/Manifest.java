/*
 * Holds one permission name string as a constant, nested under a permission class.
 */
package com.melrerel;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.melravo.dice.legends.permission.C2D_MESSAGE";
    }
}
