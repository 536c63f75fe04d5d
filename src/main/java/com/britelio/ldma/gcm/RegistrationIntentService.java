package com.britelio.ldma.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.NonNull;

import com.britelio.ldma.controllers.DataController;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Fetches this device's push token from Firebase Messaging and stores it under
 * USER_TOKEN_PREFS_KEY, where LoginFragment reads it to send it to the lab's service. Started at
 * the splash when no token is stored, and again when Firebase reports a new token. It stops
 * itself once the token request ends, or at once when the app's resources carry no Firebase
 * settings (no google_app_id), since then there is no Firebase app to ask.
 */
public class RegistrationIntentService extends Service {

    private static final String TAG = "RegIntentService";

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        if (FirebaseApp.initializeApp(getApplicationContext()) == null) {
            Log.i(TAG, "No Firebase settings in the app's resources; no push token.");
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task) {
                if (task.isSuccessful() && task.getResult() != null) {
                    DataController.saveValue(getApplicationContext(), "USER_TOKEN_PREFS_KEY", task.getResult());
                } else {
                    Log.w(TAG, "Fetching the push token failed", task.getException());
                }
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
