/*
 * Holds the C2D_MESSAGE permission name as a compile-time string constant.
 */
package jp.co.melnerio.localpush;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "jp.ne.donuts.larc.inhouse.permission.C2D_MESSAGE";
    }
}
