/*
 * Stand-in for Google Maps' LatLng (play-services-maps, left out of the build because its map runs
 * in the Google Play services app, which these machines lack): a latitude and a longitude in
 * degrees.
 */
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
