/*
 * Stand-in for Google Maps' UiSettings (play-services-maps, left out of the build because its map
 * runs in the Google Play services app, which these machines lack): the map's control settings
 * that BranchesFragment sets. The stand-in map draws no controls.
 */
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean mapToolbarEnabled = true;

    UiSettings() {
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }
}
