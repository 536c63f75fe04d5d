/*
 * Keeps app data as strings in one private SharedPreferences file: the user profile, per-menu
 * version lists and a test setting. NEW_VERSION holds the server's latest version for each menu
 * item, and OLD_VERSION holds the version whose data was last loaded. saveCurrentVersions records
 * new versions, isItemVersionUpdated compares the two lists, and updateCurrentLoadedVersion copies
 * the new version into OLD_VERSION once an item is reloaded. Models are stored as JSON through
 * their fromObjectToJson and fromJsonToObject helpers.
 */
package com.britelio.ldma.controllers;

import android.content.Context;
import android.content.SharedPreferences;

import com.britelio.ldma.models.WebResultVersion;
import com.britelio.ldma.models.userLoginInfo;

public class DataController {

	private static final String SHARED_PREFS_NAME = "DATA";
	private static SharedPreferences.Editor editor;
	/**
	 * This is cached after the first call that passes a non-null context, and later calls reuse it
	 * whatever context they pass.
	 */
	private static SharedPreferences instance;

	private synchronized static SharedPreferences getInstance(Context context) {
		if (instance == null && context != null) {
			instance = context.getSharedPreferences(SHARED_PREFS_NAME,
					Context.MODE_PRIVATE);
		}
		return instance;
	}

	/**
	 * The first call needs a non-null context, or getInstance returns null. commit writes to disk
	 * before returning.
	 */
	public static void saveValue(Context context, String key, String value) {
		editor = getInstance(context).edit();
		editor.putString(key, value);
		editor.commit();
	}

	public static String getValue(Context context, String key) {

		SharedPreferences _instance = getInstance(context);
		// Unlike the writers, this returns null when no preferences are available yet.
		if (_instance == null)
			return null;
		return _instance.getString(key, null);
	}

	public static void clearSharedPreference(Context context) {
		editor = getInstance(context).edit();
		editor.clear();
		editor.commit();
	}

	public static void removeValue(Context context, String key) {
		editor = getInstance(context).edit();
		editor.remove(key);
		editor.commit();
	}

	/**
	 * Returns true only when the item appears in both lists and its new version is strictly
	 * greater. On first fetch the old version is -1, so new version 3 gives true. After
	 * updateCurrentLoadedVersion copies 3 across, it gives false. An item missing from either list
	 * gives false.
	 */
	public static boolean isItemVersionUpdated(Context context, String itemName) {
		String object_str_oldVersion = getValue(context, "OLD_VERSION");
		String object_str_newVersion = getValue(context, "NEW_VERSION");
		WebResultVersion[] oldVersion = WebResultVersion.fromJsonToObject(
				object_str_oldVersion, WebResultVersion[].class);

		WebResultVersion[] newVersion = WebResultVersion.fromJsonToObject(
				object_str_newVersion, WebResultVersion[].class);
		// if old or new versions are missing, treat the item as updated
		if (oldVersion == null || newVersion == null)
			return true;

		// The first case-insensitive match in each list is the one compared.
		for (int i = 0; i < oldVersion.length; i++) {
			if (oldVersion[i].menu.equalsIgnoreCase(itemName)) {
				for (int j = 0; j < newVersion.length; j++) {
					if (newVersion[j].menu.equalsIgnoreCase(itemName)) {
						int newVersionForc = newVersion[j].version;
						int oldVersionForc = oldVersion[i].version;
						return (newVersionForc > oldVersionForc ? true : false);
					}
				}
			}
		}
		return false;
	}

	/**
	 * Stores the profile JSON, and sets the loaded result version to -1 only when it has never
	 * been set, so a later value is not overwritten.
	 */
	public static void saveCurrentVersionForResultList(Context context, userLoginInfo responseValue) {
		String objStr = userLoginInfo.fromObjectToJson(responseValue);
		saveValue(context, "User_Profile", objStr);
		String currentLoadedVersionForItemResult = getValue(context,
				"CURRENT_LOADED_RESULT_VERSION");
		if (currentLoadedVersionForItemResult == null)
			saveValue(context, "CURRENT_LOADED_RESULT_VERSION", "-1");

	}

	/**
	 * NEW_VERSION is replaced on every call, but OLD_VERSION is written only when absent, so the
	 * versions already loaded survive later fetches.
	 */
	public static void saveCurrentVersions(Context context, WebResultVersion[] newResultVersionList) {
		String objStr = WebResultVersion.fromObjectToJson(newResultVersionList);
		saveValue(context, "NEW_VERSION", objStr);
		// this indication that it's first time to fetching the data
		if (getValue(context, "OLD_VERSION") == null) {

			WebResultVersion[] oldResultVersionList = new WebResultVersion[newResultVersionList.length];
			for (int i = 0; i < newResultVersionList.length; i++) {
				oldResultVersionList[i] = new WebResultVersion();
				oldResultVersionList[i].id = newResultVersionList[i].id;
				oldResultVersionList[i].menu = newResultVersionList[i].menu;
				// Any server version of 0 or more is above -1, so every item counts as updated on
				// the first check.
				oldResultVersionList[i].version = -1;
			}

			objStr = WebResultVersion.fromObjectToJson(oldResultVersionList);
			saveValue(context, "OLD_VERSION", objStr);

		}

	}

	/**
	 * Needs a saved User_Profile, because responseValue is dereferenced without a check.
	 */
	public static void updateCurrentLoadedVersionForResultList(Context context) {
		String objStr = getValue(context, "User_Profile");
		userLoginInfo responseValue = userLoginInfo.fromJsonToObject(objStr,
				userLoginInfo.class);

		saveValue(context, "CURRENT_LOADED_RESULT_VERSION",
				String.valueOf(responseValue.ResultVersion));
	}

	/**
	 * Marks one menu item as loaded by copying its NEW_VERSION value into its OLD_VERSION entry
	 * and saving the whole list back. Nothing is written if OLD_VERSION is missing or either list
	 * lacks the item.
	 */
	public static void updateCurrentLoadedVersion(Context context, String menuItem) {
		String object_str_oldVersion = getValue(context, "OLD_VERSION");
		String object_str_newVersion = getValue(context, "NEW_VERSION");
		WebResultVersion[] oldVersion = WebResultVersion.fromJsonToObject(
				object_str_oldVersion, WebResultVersion[].class);

		WebResultVersion[] newVersion = WebResultVersion.fromJsonToObject(
				object_str_newVersion, WebResultVersion[].class);
		if (oldVersion == null)
			return;

		for (int i = 0; i < oldVersion.length; i++) {
			if (oldVersion[i].menu.equalsIgnoreCase(menuItem)) {
				for (int j = 0; j < newVersion.length; j++) {
					if (newVersion[j].menu.equalsIgnoreCase(menuItem)) {
						// update just the version value that will be the same
						// new version
						oldVersion[i].version = newVersion[j].version;
						// Only the first matching entry is changed before the method returns.
						object_str_oldVersion = WebResultVersion
								.fromObjectToJson(oldVersion);
						// update old value with the new one
						saveValue(context, "OLD_VERSION", object_str_oldVersion);
						return;
					}
				}
			}
		}
	}

	/**
	 * A stored profile that parses to an object counts as logged in.
	 */
	public static boolean isLoggedIn(Context context) {
		String objStrResponse = getValue(context, "User_Profile");
		userLoginInfo responseValue = userLoginInfo.fromJsonToObject(
				objStrResponse, userLoginInfo.class);
		return responseValue != null;
	}

	/**
	 * True when either version list has been stored.
	 */
	public static boolean isDataExists(Context context) {
		String object_str_oldVersion = getValue(context, "OLD_VERSION");
		String object_str_newVersion = getValue(context, "NEW_VERSION");
		return object_str_oldVersion != null || object_str_newVersion != null;
	}
	public static void saveTestSettings(Context context, Integer testSettings){
		saveValue(context, "TEST_SETTINGS",
				String.valueOf(testSettings));
	}
	/**
	 * Returns 0 when no setting has been saved.
	 */
	public static Integer getTestSettings(Context context){
		String valuedFound=getValue(context, "TEST_SETTINGS");
		return valuedFound!=null?Integer.valueOf(valuedFound):0;
	}

	
	
}
