package tw.alrodor.jameschen.mapv2demo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public static final class permission {
        /**
         * Mirrors a permission declared in the manifest; it is regenerated, so edit there.
         */
        public final static String MAPS_RECEIVE="tw.alrodor.sampleuser.mapv2demo.permission.MAPS_RECEIVE";
    }
}
