// Stand-in for Google Maps' GoogleMap: it keeps its markers, camera and marker click listener; nothing is drawn.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final List<Marker> markers = new ArrayList<Marker>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 0);
    private OnMarkerClickListener onMarkerClickListener;

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public final void animateCamera(CameraUpdate update) {
        // The camera jumps at once, where Google Maps moves it over an animation.
        camera = new CameraPosition(update.target != null ? update.target : camera.target, update.zoom);
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public final CameraPosition getCameraPosition() {
        return camera;
    }

    public final List<Marker> getMarkers() {
        return markers;
    }

    public final OnMarkerClickListener getOnMarkerClickListener() {
        return onMarkerClickListener;
    }
}
