/*
 * Stand-in for Google Maps' MarkerOptions (play-services-maps, left out of the build because its
 * map runs in the Google Play services app, which these machines lack): the position and title of
 * a marker that GoogleMap.addMarker is to place.
 */
package com.google.android.gms.maps.model;

public class MarkerOptions {
    LatLng position;
    String title;

    public MarkerOptions position(LatLng latLng) {
        position = latLng;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }
}
