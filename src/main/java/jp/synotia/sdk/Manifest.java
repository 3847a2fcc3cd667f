/*
 * Exposes one permission name as a compile-time string constant, grouped under a nested class.
 */
package jp.synotia.sdk;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "jp.ne.donuts.larc.inhouse.permission.C2D_MESSAGE";
    }
}
