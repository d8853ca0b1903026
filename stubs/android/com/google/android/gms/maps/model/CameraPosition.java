// Stand-in for the Google Maps SDK, which is not served here (it needs Google Play services).
// It only has what the app calls: the camera's target, zoom, bearing and tilt, made by its
// Builder.
package com.google.android.gms.maps.model;

/**
 * Where the camera looks.
 */
public final class CameraPosition {

    public final LatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;

    private CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }

    /**
     * Builds a camera position; unset values are 0.
     */
    public static final class Builder {

        private LatLng target;
        private float zoom;
        private float bearing;
        private float tilt;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public Builder bearing(float bearing) {
            this.bearing = bearing;
            return this;
        }

        public Builder tilt(float tilt) {
            this.tilt = tilt;
            return this;
        }

        public CameraPosition build() {
            // Unlike the SDK, a null target or tilt outside 0..90 is not rejected.
            return new CameraPosition(target, zoom, tilt, bearing);
        }
    }
}
