/*
 * Shows the branches on a map and in a list, centred from the device location. onCreateView sets
 * up the MapView and calls connectGPS, which either asks the user to turn on location or connects
 * a Play services client. onConnected, or onRequestPermissionsResult after a permission prompt,
 * reads the last known location and passes it to handleNewLocation. handleNewLocation waits for
 * the map through mPendingLocation, then fills markers and the list from the local branches table
 * or from a server request that also refills that table. Rows, info windows and buttons move the
 * camera, open directions or open the dialer, and onResume connects again half a second after each
 * resume.
 */
package com.britelio.ldma.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.britelio.ldma.R;
import com.britelio.ldma.activities.BaseAppCompatActivity;
import com.britelio.ldma.adapters.branchesListAdapter;
import com.britelio.ldma.adapters.location_btn_click;
import com.britelio.ldma.connection.GsonResponse;
import com.britelio.ldma.controllers.DataController;
import com.britelio.ldma.controllers.ServiceController;
import com.britelio.ldma.database.branchesDataSource;
import com.britelio.ldma.models.branches;
import com.britelio.ldma.utils.Constants;
import com.britelio.ldma.utils.Dialogs;
import com.britelio.ldma.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Implements the client callbacks itself, so connectGPS registers this same instance as both the
 * connection and the failure listener; onConnectionSuspended and onLocationChanged do nothing.
 */
public class BranchesFragment extends Fragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    private MapView mMap;
    private GoogleMap mGoogleMap;
    /**
     * Holds the latest location that arrived while mGoogleMap was null; each such call overwrites
     * it, so only the last one is handled when the map is ready.
     */
    private LatLng mPendingLocation;
    private ListView BranchesList;
    /**
     * One marker per branch, added in the same order as the items given to the list adapter, so a
     * row index also picks that branch's marker.
     */
    List<Marker> markers ;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    public static final String TAG = "BranchesFragment";

    /**
     * Request code passed to startResolutionForResult, so the resolution result comes back to the
     * host activity with this code.
     */
    private static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;
    /**
     * Shared progress dialog, shown before the server request and hidden in both its success and
     * failure callbacks.
     */
    ProgressDialog pd ;
    LinearLayout mBranchesLayout;
    /**
     * Kept so the Settings button of the location dialog can start the settings screen.
     */
    Context mCont;
    /**
     * Guards against a second location dialog while one is open, since onResume calls connectGPS
     * on every resume.
     */
    boolean isAlertShowen=false;


    public BranchesFragment() {
        // Required empty public constructor
    }



    /**
     * Takes no arguments and sets none, so it gives the same fragment the platform builds through
     * the empty constructor on recreation.
     */
    public static BranchesFragment newInstance() {
        BranchesFragment fragment = new BranchesFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBranchesLayout= (LinearLayout) inflater.inflate(R.layout.fragment_branches, container, false);
        BranchesList= (ListView)mBranchesLayout.findViewById(R.id.branches_list);

        // MapView must get onCreate with the saved state before getMapAsync. Its other lifecycle
        // calls are forwarded in onResume, onPause, onDestroyView and onLowMemory.
        if (mMap== null){
            mMap = (MapView) mBranchesLayout.findViewById(R.id.map);
            mMap.onCreate(savedInstanceState);
            mMap.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    // handleNewLocation dereferences mGoogleMap, so a location that came before the
                    // map waits in mPendingLocation and is handled here.
                    mGoogleMap = googleMap;
                    if (mGoogleMap != null) {
                        setUpMap();
                        if (mPendingLocation != null) {
                            handleNewLocation(mPendingLocation.latitude, mPendingLocation.longitude);
                            mPendingLocation = null;
                        }
                    }
                }
            });
        }

        // pd and mCont are set before connectGPS because the dialog buttons and the later request
        // use them.
        pd = new ProgressDialog(getActivity());
        mCont = getActivity();
        // On first show this runs, and onResume calls connectGPS again after 500 ms; the second
        // call disconnects the first client, or the alert guard stops a second dialog.
        connectGPS();
        return mBranchesLayout;
    }
    /**
     * Picks between two paths: with both providers off it shows a dialog, otherwise it replaces
     * mGoogleApiClient with a new client and connects it.
     */
    private void connectGPS(){

        LocationManager lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;
        // An exception from isProviderEnabled leaves the flag false, so that provider counts as
        // off.
        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }
        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }
        if (!gps_enabled && !network_enabled) {

            // Set to true before show and back to false on each way the dialog can close.
            if (isAlertShowen) return;
            isAlertShowen = true;
            // notify user
            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
            dialog.setMessage(getResources().getString(R.string.gps_not_enabled));
            dialog.setPositiveButton(getResources().getString(R.string.settings_btn), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                    //this will navigate user to the device location settings screen
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    mCont.startActivity(intent);
                    isAlertShowen = false;
                }
            });
            dialog.setNegativeButton(getResources().getString(R.string.cancel_btn), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, final int which) {
                    dialog.cancel();
                    isAlertShowen = false;
                    // Cancel still loads the branches, with the camera first moved to latitude 0,
                    // longitude 0 and that pair sent as the location.
                    handleNewLocation(0,0);
                }
            });
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    // Back or a tap outside closes it too; the next check may show it again.
                    isAlertShowen = false;
                }
            });
            dialog.show();
        }
        else{

            // Without this disconnect, each resume would leave the previous client connected.
            if (mGoogleApiClient != null) {
                mGoogleApiClient.disconnect();
            }
            mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();

            mLocationRequest = LocationRequest.create()
                    .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                    .setInterval(10 * 1000)        // 10 seconds, in milliseconds
                    .setFastestInterval(1 * 1000); // 1 second, in milliseconds

            // Connecting is asynchronous; the result comes through onConnected or
            // onConnectionFailed.
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }
    @Override
    public void onResume() {
        super.onResume();
        ((BaseAppCompatActivity)getActivity()).getSupportActionBar().setTitle(getString(R.string.title_section2));
        mMap.onResume();
        Handler mHand=new Handler();
        // This runs on every resume, so each resume builds and connects a fresh client (connectGPS
        // disconnects the one before) and can call handleNewLocation again.
        mHand.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A page paused or gone within the half second connects again on its next resume.
                if (!isResumed()) {
                    return;
                }
                connectGPS();
            }
        },500);
    }

    @Override
    public void onPause() {
        super.onPause();
        mMap.onPause();

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mMap.onDestroy();
        // A view made anew (Back to this page) has its own MapView, which onCreateView sets up.
        mMap = null;
        // With mGoogleMap null, a location that arrives before the new view's map is ready is
        // stored in mPendingLocation instead of being drawn.
        mGoogleMap = null;
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMap.onLowMemory();
    }
    private void setUpMap() {
    }
    /**
     * Moves the camera to the given point, then fills the map and the list either from the local
     * table or from the server; the same code serves real locations and the 0,0 fallback.
     */
    private void handleNewLocation(double currentLatitude, double currentLongitude) {
        LatLng currentLocation = new LatLng(currentLatitude, currentLongitude);
        if (mGoogleMap == null) {
            mPendingLocation = currentLocation;
            return;
        }
        // moveCamera jumps at once; the animateCamera below then moves on to the first branch.
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLng(currentLocation));
        final branchesDataSource dataSource =new branchesDataSource(getActivity().getApplicationContext());
        // Uses the stored rows when DataController reports no new version for Constants.ITEMS[9]
        // and the table has rows; otherwise it asks the server and replaces the table.
        if (!DataController.isItemVersionUpdated(getActivity().getApplicationContext(), Constants.ITEMS[9]) && !dataSource.isEmpty() ) {
            List<branches> items = new branchesDataSource(getActivity().getApplicationContext()).getAllItems();
            markers=new ArrayList<Marker>();

            for (int i =0;i<items.size();i++){

                branches cItem=items.get(i);
                // Y is latitude and X is longitude: a branch with YPoint 24.7 and XPoint 46.6 gets
                // a marker at latitude 24.7, longitude 46.6.
                LatLng currentLatLng = new LatLng(cItem.getYPoint(), cItem.getXPoint());
                MarkerOptions markerOptions =new MarkerOptions().position(currentLatLng).title(cItem.getName());

                Marker mm=mGoogleMap.addMarker(markerOptions);
                markers.add(mm);
            }
            // The camera ends on the first branch at zoom 12, not on the device location.
            final LatLng latLng_f=new LatLng(items.get(0).getYPoint(), items.get(0).getXPoint());
            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latLng_f.latitude,latLng_f.longitude),12.0f));
            // An info window opens directions to its own marker's branch.
            mGoogleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {
                    onInfoWindowClicked(marker.getPosition().latitude, marker.getPosition().longitude);
                }
            });
            // The adapter gets the items in the same order as markers, which location_clk depends
            // on when it calls markers.get(ind).
            BranchesList.setAdapter(new branchesListAdapter(getActivity().getApplicationContext(), items.toArray(new branches[items.size()]), new location_btn_click() {
                @Override
                public void location_clk(branches branches_item, final int ind) {
                    final double yPoint=(branches_item.getYPoint());
                    final double xPoint=(branches_item.getXPoint());
                    LatLng latLng=new LatLng(yPoint,xPoint);
                    mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latLng.latitude,latLng.longitude),12.0f));
                    markers.get(ind).showInfoWindow();
                    // The map keeps one info-window listener, so this replaces the one set above
                    // with the same behaviour.
                    mGoogleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                        @Override
                        public void onInfoWindowClick(Marker marker) {
                            onInfoWindowClicked(marker.getPosition().latitude, marker.getPosition().longitude);
                        }
                    });
                }

                @Override
                public void navigation_clk(branches branches_item) {
                    onInfoWindowClicked(branches_item.getYPoint(), branches_item.getXPoint());
                }

                @Override
                public void call_clk(branches branches_item) {
                    Intent mDial = new Intent(Intent.ACTION_DIAL);
                    // ACTION_DIAL opens the dialer with the number filled in; the user still has
                    // to start the call.
                    mDial.setData(Uri.parse("tel:"+branches_item.getTelNo()));
                    startActivity(mDial);
                }
            }));
        }else {
            HashMap<String, String> hashMap = new HashMap<>();
            // Values are Double.toString results, so the 0,0 fallback sends "0.0" for both keys.
            hashMap.put("XPoint", Double.toString(currentLatitude));
            hashMap.put("YPoint", Double.toString(currentLongitude));
            Dialogs.showProgressDialog(pd);
            // Markers are added to mGoogleMap when the response arrives, not when the request
            // starts.
            ServiceController.executeRequest(getActivity(), new Constants().LOAD_ALL_LABS_URL, hashMap, branches[].class, new GsonResponse<branches[]>() {
                @Override
                public void callbackSuccess(branches[] item) {
                    // The table is emptied before the isAdded check, while the version mark and
                    // the new rows are written only when the fragment is still attached.
                    dataSource.clear();
                    Dialogs.hideProgressDialog(pd);
                    // After detach getActivity returns null, so the rest of the callback would
                    // fail.
                    if (!isAdded()) {
                        return;
                    }
                    // Marking the version makes the next handleNewLocation read the table instead
                    // of calling the server.
                    DataController.updateCurrentLoadedVersion(getActivity().getApplicationContext(), Constants.ITEMS[9]);
                    markers=new ArrayList<Marker>();
                    for (int i = 0; i < item.length; i++) {
                        branches cItem=item[i];
                        LatLng currentLatLng = new LatLng(cItem.getYPoint(), cItem.getXPoint());
                        MarkerOptions markerOptions =new MarkerOptions().position(currentLatLng).title(cItem.getName());

                        Marker mm=mGoogleMap.addMarker(markerOptions);
                        markers.add(mm);
                        // Each branch is saved as its marker is added, so the table ends in server
                        // order.
                        dataSource.insert(item[i]);
                    }
                    final LatLng latLng_f=new LatLng(item[0].getYPoint(), item[0].getXPoint());
                    mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latLng_f.latitude,latLng_f.longitude),12.0f));
                    mGoogleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                        @Override
                        public void onInfoWindowClick(Marker marker) {
                            onInfoWindowClicked(marker.getPosition().latitude, marker.getPosition().longitude);
                        }
                    });
                    BranchesList.setAdapter(new branchesListAdapter(getActivity().getApplicationContext(),item, new location_btn_click() {
                        @Override
                        public void location_clk(branches branches_item,int ind) {
                            final double yPoint=(branches_item.getYPoint());
                            final double xPoint=(branches_item.getXPoint());
                            LatLng latLng=new LatLng(yPoint,xPoint);
                            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latLng.latitude,latLng.longitude),12.0f));

                            markers.get(ind).showInfoWindow();
                            // This path also turns on the map toolbar when a row's location button
                            // is tapped.
                            UiSettings uiSettings=mGoogleMap.getUiSettings();
                            uiSettings.setMapToolbarEnabled(true);
                            mGoogleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                                @Override
                                public void onInfoWindowClick(Marker marker) {
                                    onInfoWindowClicked(marker.getPosition().latitude, marker.getPosition().longitude);
                                }
                            });
                        }

                        @Override
                        public void navigation_clk(branches branches_item) {
                            onInfoWindowClicked(branches_item.getYPoint(), branches_item.getXPoint());
                        }

                        @Override
                        public void call_clk(branches branches_item) {
                            Intent mDial = new Intent(Intent.ACTION_DIAL);
                            mDial.setData(Uri.parse("tel:"+branches_item.getTelNo()));
                            startActivity(mDial);
                        }
                    }));
                }

                @Override
                public void callbackFail(VolleyError error) {
                    // On failure the map and list stay as they were and no version is marked, so
                    // the next load asks the server again.
                    Dialogs.hideProgressDialog(pd);
                }
            });
        }

        // A tap on a row only changes how that row looks; the buttons handled by the adapter
        // callbacks do the work.
        BranchesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
               view.setSelected(true);
                view.setPressed(true);

            }
        });


    }

    /**
     * Called when the client connects; it needs the location permission before reading the last
     * known location.
     */
    @Override
    public void onConnected(Bundle bundle) {

        // Either fine or coarse permission is enough; with neither, it asks for fine with request
        // code 2 and stops here.
        if (ActivityCompat.checkSelfPermission(Utility.getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(Utility.getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 2);
            return;
        }

        // getLastLocation can return null when no fix is known yet, and then 0,0 is used so the
        // list still loads.
        Location mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

        if (mCurrentLocation == null) {
            handleNewLocation(0, 0);
        }else{
            handleNewLocation(mCurrentLocation.getLatitude(),mCurrentLocation.getLongitude());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // Code 2 goes on only with exactly one result that is granted, as sent by the
                // request in onConnected.
                if (grantResults.length != 1 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                // The same check as in onConnected, made again before the location is read.
                if (ActivityCompat.checkSelfPermission(Utility.getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(Utility.getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                // Uses the client built by the latest connectGPS call.
                Location mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                if (mCurrentLocation == null) {
                    handleNewLocation(0, 0);
                }else{
                    handleNewLocation(mCurrentLocation.getLatitude(),mCurrentLocation.getLongitude());
                }
            }
        }
    }
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // A resolvable failure hands control to Play services through the activity; any other
        // failure is only logged with its error code.
        if (connectionResult.hasResolution()) {
            try {
                connectionResult.startResolutionForResult(getActivity(), CONNECTION_FAILURE_RESOLUTION_REQUEST);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else {
            Log.i(TAG, "Location services connection failed with code " + connectionResult.getErrorCode());
        }
    }
    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onLocationChanged(Location location) {

    }
    /**
     * Builds a directions URL with the given point as destination and sends it to the Maps app.
     */
    private void onInfoWindowClicked(double lat,double longi){
        String map = "http://maps.google.com/maps?daddr=%f,%f";
        // Locale.ENGLISH keeps a dot as the decimal separator, so 24.7 and 46.6 become
        // 24.700000,46.700000 with six decimals from %f.
        String url = String.format(Locale.ENGLISH, map, lat,longi);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The explicit class name sends the intent to that Maps activity alone instead of offering
        // a chooser.
        intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        startActivity(intent);
    }
}
