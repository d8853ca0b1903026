// Stand-in for the Google Maps SDK, which is not served here (it needs Google Play services).
// It only has what the app calls: a marker's id, position and icon. Markers are made by
// GoogleMap.addMarker, which gives each its own id.
package com.google.android.gms.maps.model;

/**
 * A marker kept by the stand-in map.
 */
public final class Marker {

    private final String id;
    private final LatLng position;
    private BitmapDescriptor icon;

    /** Used by GoogleMap.addMarker; the app does not make markers itself. */
    public Marker(String id, LatLng position, BitmapDescriptor icon) {
        this.id = id;
        this.position = position;
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }
}
