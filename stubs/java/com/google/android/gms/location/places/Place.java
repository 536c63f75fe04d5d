/*
 * Stand-in for Google's Places Place. The place picker of the old Places SDK was removed and no
 * registry serves it, so HomeVisitFragment's use of it (getLatLng, getName) is written here. A
 * Place is a name and a position; PlacePicker.getPlace makes one from the stand-in picker's result.
 */
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public class Place {
    private final CharSequence name;
    private final LatLng latLng;

    public Place(CharSequence name, LatLng latLng) {
        this.name = name;
        this.latLng = latLng;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public CharSequence getName() {
        return name;
    }
}
