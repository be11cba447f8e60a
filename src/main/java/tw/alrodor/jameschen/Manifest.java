/*
 * Exposes one permission name as a compile-time string constant.
 */
package tw.alrodor.jameschen;

public final class Manifest {
    public static final class permission {
		public static final String MAPS_RECEIVE="tw.alrodor.example.permission.MAPS_RECEIVE";
    }
}
