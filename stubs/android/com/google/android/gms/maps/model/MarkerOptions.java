// Stand-in for the Google Maps SDK, which is not served here (it needs Google Play services).
// It only has what the app calls: where a new marker goes and its icon.
package com.google.android.gms.maps.model;

/**
 * Describes a marker for GoogleMap.addMarker.
 */
public final class MarkerOptions {

    private LatLng position;
    private BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
