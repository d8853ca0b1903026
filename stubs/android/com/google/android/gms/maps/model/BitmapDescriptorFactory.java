// Stand-in for the Google Maps SDK, which is not served here (it needs Google Play services).
// It only has what the app calls: an icon from a drawable resource.
package com.google.android.gms.maps.model;

/**
 * Makes marker icons.
 */
public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
