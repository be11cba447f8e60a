// Stand-in for Google Maps' Marker: what was set on it, readable back; the icon as its drawable resource id, 0 for none.
package com.google.android.gms.maps.model;

public final class Marker {
    private final LatLng position;
    private String title;
    private final String snippet;
    private final int iconResourceId;

    public Marker(MarkerOptions options) {
        position = options.position;
        title = options.title;
        snippet = options.snippet;
        iconResourceId = options.icon != null ? options.icon.resourceId : 0;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public int getIconResourceId() {
        return iconResourceId;
    }
}
