/*
 * Shows the splash screen and starts push registration when no token is stored and Play services
 * are available. After a three-second wait on a background thread, it opens either the language
 * picker or the main screen. The stored language decides the route: with none saved, the user
 * picks one first; otherwise it is applied before the main screen opens. onPause finishes the
 * splash, so it does not stay behind the next screen.
 */
package com.britelio.ldma.activities;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.britelio.ldma.R;
import com.britelio.ldma.controllers.DataController;
import com.britelio.ldma.gcm.RegistrationIntentService;
import com.britelio.ldma.utils.LanguageUtil;
import com.britelio.ldma.utils.Utility;

import java.util.Calendar;
import java.util.Locale;

public class SplashScreenActivity extends AppCompatActivity {
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private static final String TAG = "SplashScreenActivity";
    /**
     * Request code passed to the Play services error dialog.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private TextView tvCopyRight;
    Locale myLocale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        // Stored first, so the later Utility.getApplicationContext calls, including the one on the
        // background thread, have a context.
        Utility.setApplicationContext(getApplicationContext());
        tvCopyRight=(TextView)findViewById(R.id.tv_splash_copy_right);
        tvCopyRight.setText(String.format(getString(R.string.copy_right), String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));
        if (DataController.getValue(this, "USER_TOKEN_PREFS_KEY") == null) {
            // checkPlayServices may show an error dialog or finish the activity; registration is
            // skipped in both cases.
            if (checkPlayServices()) {
                Intent intent = new Intent(this, RegistrationIntentService.class);
                startService(intent);
            }
        }

        // Read once on the UI thread; the waiting thread uses this captured value.
        String MyLanguage = LanguageUtil.getLocale(this);
        // Show the splash for a few seconds, then ask for a language or open the home screen
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    // The wait runs off the UI thread so the splash keeps drawing. Navigation sits
                    // in finally, so it happens even after an interrupt, but not once the splash is
                    // finishing: the user left it, or an unsupported device closed it. A splash
                    // that finishes as the phone turns still opens the next screen.
                    sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    if (!isFinishing() || isChangingConfigurations()) {
                        if (MyLanguage == null) {
                            Intent intent = new Intent(SplashScreenActivity.this, LanguageActivity.class);
                            startActivity(intent);
                        } else {
                            LanguageUtil.setLocale(Utility.getApplicationContext(), MyLanguage);
                            openHomeActivity();
                        }
                    }

                }
            }
        };

        thread.start();
    }
    private void openHomeActivity(){
        Intent i = new Intent(SplashScreenActivity.this, MainActivityWithBottomBar.class);
        startActivity(i);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Returns true only when services are available. Otherwise it shows a resolution dialog if the
     * user can fix the problem, or finishes the splash if not, and then returns false.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(this, result,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i(TAG, "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
        // Finishing on pause takes the splash off the back stack once the next screen covers it,
        // and makes the waiting thread skip navigation if the user left early.
        finish();
    }
}
