/*
 * Stand-in for Google's fused-location LocationListener (play-services-location, left out of the
 * build because it needs the Google Play services app, which these machines lack). The app's
 * location fragments implement it.
 */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
