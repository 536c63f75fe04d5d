/*
 * Stand-in for Google Maps' MapView (play-services-maps, left out of the build because its map
 * runs in the Google Play services app, which these machines lack). getMapAsync answers at once
 * with this view's GoogleMap, which keeps camera, markers and listeners and draws no map. The one
 * thing shown is a marker's info window: its title at the top of the view, which calls the map's
 * OnInfoWindowClickListener when tapped. The lifecycle calls the hosting fragment forwards have no
 * map engine to drive.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;

public class MapView extends FrameLayout {
    private final GoogleMap googleMap = new GoogleMap(this);
    private TextView infoWindow;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        callback.onMapReady(googleMap);
    }

    void showInfoWindow(final Marker marker) {
        if (infoWindow == null) {
            infoWindow = new TextView(getContext());
            infoWindow.setBackgroundColor(Color.WHITE);
            infoWindow.setTextColor(Color.BLACK);
            infoWindow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                    getResources().getDisplayMetrics()));
            infoWindow.setPadding(padding, padding, padding, padding);
            addView(infoWindow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        }
        infoWindow.setText(marker.getTitle());
        infoWindow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                googleMap.infoWindowClicked(marker);
            }
        });
        infoWindow.setVisibility(VISIBLE);
    }
}
