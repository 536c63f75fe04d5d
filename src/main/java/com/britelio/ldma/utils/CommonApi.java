/*
 * Builds the request parameters that go with server calls and keeps the server URLs in step with
 * stored settings. The user-related helpers all parse the "User_Profile" JSON held by
 * DataController into a userLoginInfo, so they depend on that value having been saved at login.
 * addCommonParams adds a date-based MD5 auth code from getMD5AuthCode. setAppUrls copies stored
 * URLs into Constants, so it has to run before requests read Constants.BASE_URL or USER_LOGIN_URL.
 */
package com.britelio.ldma.utils;

import android.content.Context;
import android.util.Log;

import com.britelio.ldma.controllers.DataController;
import com.britelio.ldma.models.userLoginInfo;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

public class CommonApi {
    public static void addCommonParams(HashMap<String, String> map) {
        map.put("applicationOwnerId", "1");
        map.put("applicationVersion", "1.1");
        // The code is recomputed on each call, so it changes when the UTC date changes.
        map.put("authCode", getMD5AuthCode());
    }

    /**
     * Requires a saved User_Profile, because the parsed profile is read here without a null check.
     */
    public static void addAuthenticationParams(Context context, HashMap<String, String> map) {
        userLoginInfo userInfo = userLoginInfo.fromJsonToObject(DataController.getValue(context, "User_Profile"), userLoginInfo.class);
        map.put("userName", userInfo.UserName);
        map.put("userId", Integer.toString(userInfo.id));
        map.put("userPassword", userInfo.Password);
        // The flags are tested in order doctor 3, payer 1, center 5, otherwise 2. A profile marked
        // as both doctor and payer is therefore sent as 3.
        map.put("userType",
                Integer.toString((userInfo.IsDoctor) ? 3 :
                        (userInfo.IsPayer) ? 1 :
                                (userInfo.IsCenter) ? 5 : 2));
    }
    public static String getCurrentUserType(Context context){
        userLoginInfo userInfo = userLoginInfo.fromJsonToObject(DataController.getValue(context, "User_Profile"), userLoginInfo.class);
        // When no profile is stored the type is 4, a value the authentication parameters never
        // carry.
        if (userInfo == null)
            return "4";
        return (userInfo.IsDoctor) ? "3" :
                (userInfo.IsPayer) ? "1" :
                        (userInfo.IsCenter) ? "5" : "2";
    }

    public static userLoginInfo getCurrentLoggedInUser(Context context) {
        return userLoginInfo.fromJsonToObject(DataController.getValue(context, "User_Profile"), userLoginInfo.class);
    }

    /**
     * When the stored BUILD_VERSION differs from baseVersion, which includes a first run with
     * nothing stored, the stored URLs are reset to the current Constants values. After that,
     * non-blank stored URLs override Constants and blank ones are refilled from it.
     */
    public static void setAppUrls(){
        String baseVersion= "1.0.0";
        if(!baseVersion.equals(DataController.getValue(Utility.getApplicationContext(),"BUILD_VERSION"))){
            DataController.saveValue( Utility.getApplicationContext(), "HOST_URL", Constants.BASE_URL);
            DataController.saveValue( Utility.getApplicationContext(), "LOGIN_URL", Constants.USER_LOGIN_URL);
            DataController.saveValue( Utility.getApplicationContext(), "BUILD_VERSION", baseVersion);
        }
        String host_url =  DataController.getValue( Utility.getApplicationContext(), "HOST_URL");
        String login_url =  DataController.getValue( Utility.getApplicationContext(), "LOGIN_URL");

        if(host_url !=null && !host_url.trim().isEmpty())
            Constants.BASE_URL = host_url;
        else
            DataController.saveValue( Utility.getApplicationContext(), "HOST_URL", Constants.BASE_URL);

        if(login_url !=null && !login_url.trim().isEmpty())
            Constants.USER_LOGIN_URL = login_url;
        else
            DataController.saveValue( Utility.getApplicationContext(), "LOGIN_URL", Constants.USER_LOGIN_URL);
    }

    /**
     * The digest input is the decimal string of day + 2m + 2y + 4. Moving one day ahead in the
     * same month adds 1 to the sum, and moving one month ahead adds 2. Calendar.MONTH counts from
     * 0, so 1 is added to it.
     */
    public static String getMD5AuthCode(){
        Calendar cal= Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int month = cal.get(Calendar.MONTH)+1;
        int year = cal.get(Calendar.YEAR);
        Log.d("CommonApi", "d : "+ day + " m : "+ month + " y : " + year);
        return MD5(Integer.toString(((day + 2) + ((month * 2) + (year * 2) + 2))));
    }

    /**
     * Returns the digest as 32 lowercase hex digits.
     */
    private static String MD5(String finalString) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(finalString.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // Pads bytes below 0x10 so that each byte gives two digits, for example 0x0a becomes
            // "0a" rather than "a".
            if ((b & 0xFF) < 0x10) hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }

        return hex.toString();
    }

    private static final String TAG = "CommonApi";
}
