// Stand-in for the Google Maps SDK, which is not served here (it needs Google Play services).
// It only has what the app calls: the two switches, which are remembered and change nothing.
package com.google.android.gms.maps;

/**
 * Map UI switches; the stand-in map draws nothing, so they are only stored.
 */
public final class UiSettings {

    private boolean myLocationButtonEnabled = true;
    private boolean scrollGesturesEnabled = true;

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGesturesEnabled = enabled;
    }
}
