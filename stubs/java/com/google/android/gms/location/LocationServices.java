/*
 * Stand-in for Google's LocationServices (play-services-location, left out of the build because
 * it needs the Google Play services app, which these machines lack). API is what the app adds to
 * its GoogleApiClient; FusedLocationApi hands on to Android's LocationManager.
 */
package com.google.android.gms.location;

public class LocationServices {
    public static final String API = "LocationServices.API";

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    private LocationServices() {
    }
}
