// Stand-in for the Google Maps SDK, which is not served here (it needs Google Play services).
// It only has what the app calls: a camera move, made by CameraUpdateFactory and applied by
// GoogleMap to its camera position.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * A camera move: a new target and, unless NaN, a new zoom, bearing and tilt.
 */
public final class CameraUpdate {

    private final LatLng target;
    private final float zoom;
    private final float bearing;
    private final float tilt;

    CameraUpdate(LatLng target, float zoom, float bearing, float tilt) {
        this.target = target;
        this.zoom = zoom;
        this.bearing = bearing;
        this.tilt = tilt;
    }

    /** Returns the camera position after this move from the given one. */
    CameraPosition applyTo(CameraPosition from) {
        return new CameraPosition.Builder()
                .target(target != null ? target : from.target)
                .zoom(Float.isNaN(zoom) ? from.zoom : zoom)
                .bearing(Float.isNaN(bearing) ? from.bearing : bearing)
                .tilt(Float.isNaN(tilt) ? from.tilt : tilt)
                .build();
    }
}
