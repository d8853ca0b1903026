package com.it.bankinformation.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

/**
 * Reads the device's last known location from the GPS or network provider; each canGetLocation()
 * call reads it, and without a fix the coordinates are 0.
 */
public class GPSTracker {

    private final Context context;
    private final LocationManager locationManager;
    /**
     * Before the first canGetLocation call, this is false and the coordinates are 0.
     */
    private boolean canGetLocation;
    private double latitude;
    private double longitude;

    public GPSTracker(Context context) {
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * True when the GPS or network provider is enabled; the location is read again first.
     */
    public boolean canGetLocation() {
        readLocation();
        return canGetLocation;
    }

    /**
     * Returns the value from the last canGetLocation call; it does not read the location again.
     */
    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    // GPS is asked first; the network provider is used when GPS is off or has no fix.
    private void readLocation() {
        boolean gpsEnabled = isEnabled(LocationManager.GPS_PROVIDER);
        boolean networkEnabled = isEnabled(LocationManager.NETWORK_PROVIDER);
        // This is true even without a fix. An enabled provider with no cached location gives true
        // with 0, 0.
        canGetLocation = gpsEnabled || networkEnabled;
        Location location = null;
        if (gpsEnabled) {
            location = lastKnown(LocationManager.GPS_PROVIDER);
        }
        // The network provider is also used when GPS is enabled but has no cached fix.
        if (location == null && networkEnabled) {
            location = lastKnown(LocationManager.NETWORK_PROVIDER);
        }
        latitude = location == null ? 0 : location.getLatitude();
        longitude = location == null ? 0 : location.getLongitude();
    }

    private boolean isEnabled(String provider) {
        try {
            // A missing LocationManager, or any exception, counts as a disabled provider.
            return locationManager != null && locationManager.isProviderEnabled(provider);
        } catch (Exception e) {
            return false;
        }
    }

    private Location lastKnown(String provider) {
        try {
            // Returns only the cached fix, which may be old; no new fix is requested.
            return locationManager.getLastKnownLocation(provider);
        } catch (SecurityException e) {
            // no location permission: treated as no fix
            return null;
        }
    }

    /**
     * Tells the user location is off; "Settings" opens the location settings, "Cancel" closes.
     */
    public void showSettingsAlert() {
        new AlertDialog.Builder(context)
                .setTitle("GPS settings")
                .setMessage("Location is not enabled. Do you want to go to the settings menu?")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }
}
