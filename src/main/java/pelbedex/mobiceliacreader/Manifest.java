/*
 * Holds one custom permission name, prefixed by the package name, as a string constant.
 */
package pelbedex.mobiceliacreader;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "pelbedex.mobiceliacreader.permission.C2D_MESSAGE";
    }
}
