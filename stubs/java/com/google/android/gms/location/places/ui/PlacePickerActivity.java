/*
 * Stand-in for the screen of Google's place picker (see PlacePicker): it shows nothing. Started
 * for a result, it answers at once with RESULT_OK and the phone's last known location (GPS, then
 * the network provider), named by its coordinates; with no known location, or no permission to
 * read it, it answers RESULT_CANCELED.
 */
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.Locale;

public class PlacePickerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Location location = lastKnownLocation();
        if (location == null) {
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            result.putExtra(PlacePicker.EXTRA_LATITUDE, location.getLatitude());
            result.putExtra(PlacePicker.EXTRA_LONGITUDE, location.getLongitude());
            result.putExtra(PlacePicker.EXTRA_NAME, String.format(Locale.ENGLISH, "%.6f, %.6f",
                    location.getLatitude(), location.getLongitude()));
            setResult(RESULT_OK, result);
        }
        finish();
    }

    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // No location permission, or no such provider on this phone: try the next one.
            }
        }
        return null;
    }
}
