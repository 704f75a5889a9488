/*
 * Holds the fully qualified C2D_MESSAGE permission name as a constant.
 */
package by.fennozo.magicretouch;

public final class Manifest {

    public static final class permission {

        public static final String C2D_MESSAGE = "by.fennozo.magicretouch.permission.C2D_MESSAGE";
    }
}
