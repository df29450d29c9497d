package india.coupons;

/**
 * Holds the C2D_MESSAGE permission name used by GCM.
 */
public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "india.coupons.permission.C2D_MESSAGE";
    }
}
