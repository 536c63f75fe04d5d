/*
 * Stand-in for Google's FusedLocationProviderApi (play-services-location, left out of the build
 * because its fused provider runs in the Google Play services app, which these machines lack).
 * It hands on to Android's LocationManager: the last location is the last known GPS fix, else the
 * last known network one, else null.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.api.GoogleApiClient;

public class FusedLocationProviderApi {
    FusedLocationProviderApi() {
    }

    public Location getLastLocation(GoogleApiClient client) {
        LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            } catch (IllegalArgumentException e) {
                // No such provider on this phone: try the next one.
            }
        }
        return null;
    }
}
