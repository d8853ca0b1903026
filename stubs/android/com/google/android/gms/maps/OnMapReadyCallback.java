// Stand-in for the Google Maps SDK, which is not served here (it needs Google Play services).
// It only has what the app calls: the callback that receives the map.
package com.google.android.gms.maps;

/**
 * Receives the map once SupportMapFragment has one ready.
 */
public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
