/*
 * Stand-in for Google Maps' OnMapReadyCallback (play-services-maps, left out of the build because
 * its map runs in the Google Play services app, which these machines lack). MapView.getMapAsync
 * hands it the map.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
