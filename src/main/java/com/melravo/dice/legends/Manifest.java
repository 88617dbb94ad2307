/*
 * Holds the name of the package's custom cloud-to-device messaging permission as a constant.
 */
package com.melravo.dice.legends;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.melravo.dice.legends.permission.C2D_MESSAGE";
    }
}
