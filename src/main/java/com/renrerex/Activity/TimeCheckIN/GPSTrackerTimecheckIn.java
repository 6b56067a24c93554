/*
 * Wraps LocationManager to give one current position, preferring the GPS provider and falling back
 * to the network provider. getLocation registers this object for updates and takes the last known
 * fix; onLocationChanged later replaces that fix, so the coordinates and canGetLocation can change
 * after construction. The constructor calls getLocation at once, so callers can test
 * canGetLocation right after creating it.
 */
package com.renrerex.Activity.TimeCheckIN;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

public class GPSTrackerTimecheckIn implements LocationListener {

    /**
     * 1000 * 60 = 60,000 ms, so updates are requested at most once a minute.
     */
    private static final long MIN_TIME_BW_UPDATES = 1000 * 60;
    /**
     * Updates are also limited to moves of at least 10 metres.
     */
    private static final float MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;

    private final Context mContext;
    LocationManager locationManager;
    Location location;
    boolean isGPSEnabled = false;
    boolean isNetworkEnabled = false;
    boolean canGetLocation = false;
    double latitude;
    double longitude;

    public GPSTrackerTimecheckIn(Context context) {
        this.mContext = context;
        getLocation();
    }

    // GPS provider first, then the network provider; canGetLocation once either has given a location
    public Location getLocation() {
        try {
            locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (isGPSEnabled) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                Location last = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                // With no last known GPS fix the previous location is kept, so a fix from an
                // earlier call or update can still count.
                if (last != null) location = last;
            }
            // The network provider is asked only while no location is held at all, including from
            // earlier calls.
            if (location == null && isNetworkEnabled) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        canGetLocation = location != null;
        if (canGetLocation) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
        return location;
    }

    /**
     * Returns 0.0 until a location has been seen, since the field starts at its default.
     */
    public double getLatitude() {
        if (location != null) {
            latitude = location.getLatitude();
        }
        return latitude;
    }

    /**
     * Same as getLatitude: 0.0 until a location has been seen.
     */
    public double getLongitude() {
        if (location != null) {
            longitude = location.getLongitude();
        }
        return longitude;
    }

    public boolean canGetLocation() {
        return this.canGetLocation;
    }

    public void showSettingsAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("GPS-indstillinger");
        builder.setMessage("GPS er ikke slået til. Vil du åbne indstillingerne?");
        builder.setPositiveButton("Indstillinger", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens the system screen where location providers are switched on; the user must
                // come back and press the button again.
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                mContext.startActivity(intent);
            }
        });
        builder.setNegativeButton("Annuller", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Fixes from whichever providers were registered in getLocation arrive here and overwrite
        // the held position.
        this.location = location;
        canGetLocation = true;
        latitude = location.getLatitude();
        longitude = location.getLongitude();
    }
}
