/*
 * Stand-in for Google Maps' Marker (play-services-maps, left out of the build because its map runs
 * in the Google Play services app, which these machines lack): a marker that GoogleMap.addMarker
 * placed. showInfoWindow shows its title over the map (see MapView); tapping it calls the map's
 * OnInfoWindowClickListener.
 */
package com.google.android.gms.maps.model;

public class Marker {
    /** What shows a marker's info window; the GoogleMap that placed the marker. */
    public interface InfoWindowHost {
        void showInfoWindow(Marker marker);
    }

    private final InfoWindowHost host;
    private final LatLng position;
    private final String title;

    public Marker(InfoWindowHost host, MarkerOptions options) {
        this.host = host;
        position = options.position;
        title = options.title;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void showInfoWindow() {
        host.showInfoWindow(this);
    }
}
