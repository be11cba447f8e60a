// Stand-in for Google Maps' MapsInitializer: there is no map service to set up here.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    /**
     * Does nothing, where Google Maps sets up its map services.
     */
    public static void initialize(Context context) {
    }
}
