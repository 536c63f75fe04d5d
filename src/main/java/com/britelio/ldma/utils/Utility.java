/*
 * Static holders shared across the app: the application context, the activity currently in front,
 * and activation-counter state. These must be set before the helpers that read them. Pages are
 * opened by starting PagesActivity with the fragment's class name under "PAGE_NAME", and
 * getFragment can create that fragment by reflection. goBackBy replays back presses on whichever
 * activity is current.
 */
package com.britelio.ldma.utils;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.britelio.ldma.activities.PagesActivity;
import com.britelio.ldma.controllers.DataController;

import java.util.Date;

/**
 * Application utility class. Reflection code is also placed here, use this page to add common
 * utility methods.
 */

public class Utility  {

    static Context applicationContext;

    static AppCompatActivity currentAcitveActivity;

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static void setApplicationContext(Context contxt ){
        applicationContext = contxt;
    }

    public static void setCurrentActiveActivity( AppCompatActivity activity){
        currentAcitveActivity = activity;
    }

    public static AppCompatActivity getCurrentAcitveActivity() {
        return currentAcitveActivity;
    }

    public static Date firstClick;
    public static Date startBlock;
    public static int activationCounter = 0;
    private static int remainningTime;

    public static void saveActivationCounter(Context context) {
        // The counter is stored as a decimal string under "ACTIVATION_COUNTER".
        DataController.saveValue(context, "ACTIVATION_COUNTER", Integer.toString(activationCounter));
    }

    /**
     * Get Fragment from string Fully Qualified Class Name
     * @param fullClassName : FQCN double quoted
     * @param fragmentArgs : Arguments to pass on to Fragment
     * @return : Initialized Fragment type
     */
    public static Fragment getFragment(final String fullClassName, Bundle fragmentArgs){

        Fragment fragment = null;
        try {
            Class fragmentClass = Class.forName(fullClassName);
            // Needs a public no-argument constructor. The three caught exceptions are printed and
            // leave the result null.
            fragment = (Fragment) fragmentClass.newInstance();
            fragment.setArguments(fragmentArgs);

        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }catch(ClassNotFoundException e) {
            e.printStackTrace();
        }
        return fragment;
    }

    public static void StartPage( final String fullClassName, Bundle fragmentArgs ){
        Intent pageIntent = new Intent(Utility.getApplicationContext(), PagesActivity.class);
        // A null bundle is replaced, so the page name can always be added.
        fragmentArgs = fragmentArgs != null ? fragmentArgs : new Bundle();
        fragmentArgs.putString("PAGE_NAME",fullClassName);
        pageIntent.putExtras(fragmentArgs);
        // Uses the activity registered through setCurrentActiveActivity. The application context
        // only builds the Intent.
        Utility.getCurrentAcitveActivity().startActivity(pageIntent);
    }


    public static void goBackBy( final int backBy ){

        AsyncTask<Void, Void, Void> goBackTask = new AsyncTask<Void, Void, Void>()
        {
            @Override
            protected Void doInBackground(Void... params)
            {

                // For backBy 3, three back presses are posted about one second apart. Each press
                // goes to the UI thread of whichever activity is current at that moment.
                for(int i = backBy; i != 0; i-- ) {
                    Utility.getCurrentAcitveActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utility.getCurrentAcitveActivity().onBackPressed();
                        }
                    });
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }

        };goBackTask.execute();
    }
}
