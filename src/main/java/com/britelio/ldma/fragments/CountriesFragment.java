/*
 * Shows the list of countries that have labs and opens that country's CountryGovsFragment when a
 * row is tapped. About 500 ms after each resume, the list is shown from the branches table when
 * the version flag for Constants.ITEMS[9] hasn't changed and the table has data. Otherwise the
 * code first tries to get the device location. connectGPS either asks the user to enable location
 * or connects a GoogleApiClient. onConnected, onRequestPermissionsResult and onConnectionFailed
 * all end in handleNewLocation. handleNewLocation downloads every lab using the coordinates, or
 * 0.0, 0.0 when none are available. It then replaces the cached rows and fills the list with the
 * countries built from them.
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
import com.britelio.ldma.R;
import com.britelio.ldma.activities.BaseAppCompatActivity;
import com.britelio.ldma.adapters.SimpleListColorAdapter;
import com.britelio.ldma.connection.GsonResponse;
import com.britelio.ldma.controllers.DataController;
import com.britelio.ldma.controllers.ServiceController;
import com.britelio.ldma.database.branchesDataSource;
import com.britelio.ldma.models.branches;
import com.britelio.ldma.utils.Constants;
import com.britelio.ldma.utils.Dialogs;
import com.britelio.ldma.utils.Utility;

import java.util.HashMap;
import java.util.List;

public class CountriesFragment extends Fragment implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {

    public static final String TAG = CountriesFragment.class.getSimpleName();

    /**
     * Request code passed when Play services starts its error-resolution activity from
     * onConnectionFailed.
     */
    private static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    ListView lvCountriesList;
    LinearLayout mCountriesLayout;
    ProgressDialog pd;
    /**
     * Stops a second "location disabled" dialog from opening while one is still showing, for
     * example after repeated resumes; both dialog buttons clear it.
     */
    boolean isAlertShowen = false;

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment CountriesFragment.
     */

    public static CountriesFragment newInstance() {
        CountriesFragment fragment = new CountriesFragment();
        return fragment;
    }

    public CountriesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mCountriesLayout = (LinearLayout) inflater.inflate(
                R.layout.fragment_countries, container, false);

        lvCountriesList = (ListView) mCountriesLayout.findViewById(R.id.countries_list);
        // One progress dialog per view, shared by every request this fragment starts.
        pd = new ProgressDialog(getActivity());

        lvCountriesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are branches objects from getAllCountries; only countryId is passed on,
                // under Constants.COUNTRY_ID.
                Object country = lvCountriesList.getItemAtPosition(position);
                Bundle args = new Bundle();
                args.putSerializable(Constants.COUNTRY_ID, ((branches) country).countryId);
                Utility.StartPage(CountryGovsFragment.class.getCanonicalName(), args);

            }
        });
        return mCountriesLayout;
    }

    private void connectGPS() {
        LocationManager locationManager = (LocationManager) Utility.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);

        boolean gpsEnabled = false;
        boolean networkEnabled = false;

        // Errors from isProviderEnabled are swallowed and the provider is treated as disabled.
        try {
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }
        try {
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }

        // A location is requested only when GPS or network location is on; with both off, the user
        // is offered the settings screen instead.
        if (!gpsEnabled && !networkEnabled) {
            if (isAlertShowen)
                return;

            isAlertShowen = true;
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(getResources().getString(R.string.gps_not_enabled));
            builder.setPositiveButton(getResources().getString(R.string.settings_btn), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    Utility.getCurrentAcitveActivity().startActivity(intent);
                    isAlertShowen = false;


                }
            });
            builder.setNegativeButton(getResources().getString(R.string.cancel_btn), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    isAlertShowen = false;
                    // Cancelling still loads the list, using 0.0, 0.0 as the location, so the
                    // screen is not left empty.
                    handleNewLocation(0.0, 0.0);

                }
            });
            builder.show();
        } else {
            // This fragment is registered for both callbacks, so a connection continues in
            // onConnected or onConnectionFailed.
            mGoogleApiClient = new GoogleApiClient.Builder(Utility.getApplicationContext()).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
            mLocationRequest = LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY).setInterval(10 * 1000).setFastestInterval(1 * 1000);
            mGoogleApiClient.connect();
        }
    }

    /**
     * Uses the same cache rule as onResume, so a direct call reuses cached rows when nothing
     * changed and downloads otherwise.
     */
    private void handleNewLocation(double currentLatitude, double currentLongitude) {
        final branchesDataSource dataSource = new branchesDataSource(Utility.getApplicationContext());

        if (DataController.isItemVersionUpdated(Utility.getApplicationContext(), Constants.ITEMS[9])
                || dataSource.isEmpty()) {
            HashMap<String, String> params = new HashMap<>();
            // Latitude is sent as XPoint and longitude as YPoint; 0.0 for both is what every
            // fallback path sends.
            params.put("XPoint", Double.toString(currentLatitude));
            params.put("YPoint", Double.toString(currentLongitude));


            Dialogs.showProgressDialog(pd);

            ServiceController.executeRequest(Utility.getApplicationContext(), new Constants().LOAD_ALL_LABS_URL, params, branches[].class, new GsonResponse<branches[]>() {
                @Override
                public void callbackSuccess(branches[] response) {
                    // The table is cleared only inside the success callback, so a failed request
                    // keeps the previous cached rows.
                    dataSource.clear();
                    Dialogs.hideProgressDialog(pd);

                    DataController.updateCurrentLoadedVersion(Utility.getApplicationContext(), Constants.ITEMS[9]);

                    for (int i = 0; i < response.length; i++) {
                        dataSource.insert(response[i]);
                    }

                    // The list shows countries derived from the stored branch rows, not the raw
                    // response, so both paths produce the same kind of list.
                    List<branches> branches = dataSource.getAllCountries();

                    lvCountriesList.setAdapter(new SimpleListColorAdapter(
                            Utility.getApplicationContext(),
                            branches));
                    Dialogs.hideProgressDialog(pd);

                }

                @Override
                public void callbackFail(VolleyError error) {
                    Dialogs.hideProgressDialog(pd);

                }
            });


        } else {
            List<branches> branches = dataSource.getAllCountries();


            lvCountriesList.setAdapter(new SimpleListColorAdapter(
                    Utility.getApplicationContext(),
                    branches));
        }

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnected(Bundle bundle) {
        // Either fine or coarse permission is enough to read the last known location. Without
        // both, fine location is requested with code 2, which onRequestPermissionsResult handles.
        if (ActivityCompat.checkSelfPermission(Utility.getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(Utility.getApplicationContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Location location = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

            // The fused provider can have no last location, for example right after location was
            // turned on; the list then loads without coordinates.
            if (location == null) {
                handleNewLocation(0.0, 0.0);

            } else {
                handleNewLocation(location.getLatitude(), location.getLongitude());
            }
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 2);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // Proceeds only when the single requested permission was granted; a denial leaves
                // the list unfilled.
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Checks again so getLastLocation runs only while a location permission is
                    // actually held.
                    if (ActivityCompat.checkSelfPermission(Utility.getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(Utility.getApplicationContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }

                    Location location = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                    if (location == null) {
                        handleNewLocation(0.0, 0.0);

                    } else {
                        handleNewLocation(location.getLatitude(), location.getLongitude());
                    }
                }
            }
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        /*
         * Google Play services can resolve some errors it detects. If the error
		 * has a resolution, try sending an Intent to start a Google Play
		 * services activity that can resolve error.
		 */
        if (connectionResult.hasResolution()) {
            try {
                // Start an Activity that tries to resolve the error
                connectionResult.startResolutionForResult(getActivity(), CONNECTION_FAILURE_RESOLUTION_REQUEST);

				/*
                 * Thrown if Google Play services canceled the original
				 * PendingIntent
				 */
            } catch (IntentSender.SendIntentException e) {
                // Log the error
                e.printStackTrace();
            }
        } else {
            // With no resolution available, the list still loads without coordinates before the
            // error code is logged.
            handleNewLocation(0.0, 0.0);

            Log.i(TAG, "Location services connection failed with code " + connectionResult.getErrorCode());
        }
    }

    @Override

    public void onLocationChanged(Location location) {

    }

    @Override
    public void onResume() {
        super.onResume();
      ((BaseAppCompatActivity)getActivity()).getSupportActionBar().setTitle(
                getString(R.string.title_section2));
        // The Handler is created on the main thread, so the check and any list update run there,
        // 500 ms after resume.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                final branchesDataSource dataSource = new branchesDataSource(Utility.getApplicationContext());
                // This is the negation of handleNewLocation's download condition, so cached data
                // is shown at once and the location lookup happens only when a download is needed.
                if (!DataController.isItemVersionUpdated(Utility.getApplicationContext(), Constants.ITEMS[9])
                        && !dataSource.isEmpty()) {
                    List<branches> branches = dataSource.getAllCountries();

                    lvCountriesList.setAdapter(new SimpleListColorAdapter(
                            Utility.getApplicationContext(),
                            branches));
                } else {
                    connectGPS();

                }
            }
        }, 500);

    }
}
