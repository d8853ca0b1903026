// Stand-in for the Google Maps SDK, which is not served here (it needs Google Play services).
// It only has what the app calls: a marker icon, which here just names a drawable resource.
package com.google.android.gms.maps.model;

/**
 * A marker icon made from a drawable resource id; nothing is decoded.
 */
public final class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
