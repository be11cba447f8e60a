// Stand-in for the device's GpsStatus support, which Robolectric's LocationManager refuses at SDK 35:
// it keeps the GpsStatus listeners, sends them the events a test gives, and answers getGpsStatus
// with the satellites it was given. Name it in @Config(shadows = ...).
package tw.alrodor.jameschen;

import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

@Implements(LocationManager.class)
public class ShadowGpsLocationManager extends ShadowLocationManager {
    private final Set<GpsStatus.Listener> gpsStatusListeners = new LinkedHashSet<>();
    private GnssStatus satellites = new GnssStatus.Builder().build();

    @Implementation
    protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
        gpsStatusListeners.add(listener);
        return true;
    }

    @Implementation
    protected void removeGpsStatusListener(GpsStatus.Listener listener) {
        gpsStatusListeners.remove(listener);
    }

    @Implementation
    protected GpsStatus getGpsStatus(GpsStatus status) {
        // Ignores the passed status and always returns a new one, unlike Android, which refills
        // the given object when it is not null.
        return GpsStatus.create(satellites, 0);
    }

    public void setSatellites(GnssStatus satellites) {
        this.satellites = satellites;
    }

    public void sendGpsStatusEvent(int event) {
        for (GpsStatus.Listener listener : new ArrayList<>(gpsStatusListeners)) {
            listener.onGpsStatusChanged(event);
        }
    }
}
