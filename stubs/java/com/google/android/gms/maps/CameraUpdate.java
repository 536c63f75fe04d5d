/*
 * Stand-in for Google Maps' CameraUpdate (play-services-maps, left out of the build because its
 * map runs in the Google Play services app, which these machines lack): where a camera move goes,
 * a target and, if given, a zoom level. CameraUpdateFactory makes them.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    /** NaN keeps the map's current zoom. */
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
