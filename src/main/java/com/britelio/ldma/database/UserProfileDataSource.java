/*
 * Reads and writes rows of the UserProfile table through the shared LdmDbHelper instance, turning
 * each row into a UserProfile model and each model into a row. Insert and editUserProfile build
 * ContentValues from the model. The two list readers run a query and pass each cursor row to
 * cursorToUserProfile, which reads columns by position, so it depends on the projection order both
 * queries use. clear and isEmpty act on the whole table.
 */
package com.britelio.ldma.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.britelio.ldma.models.UserProfile;
import com.britelio.ldma.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class UserProfileDataSource {

	// db fields
	private LdmDbHelper ldmDbHelper;

	public UserProfileDataSource(Context context) {
		ldmDbHelper = LdmDbHelper.getInstance(Utility.getApplicationContext());
	}

	public long insert(UserProfile UserProfile_item) {
		SQLiteDatabase sb = ldmDbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put("EntryId", UserProfile_item.id);
		values.put("ItemName", UserProfile_item.itemName);
		values.put("Active", UserProfile_item.active);
		values.put("UserProfileIndex",
				UserProfile_item.userProfileIndex);
		// SQLiteDatabase.insert returns the new row ID, or -1 when the row could not be inserted,
		// and the caller gets that value unchanged.
		long insertId = sb.insert("UserProfile", null, values);
		return (insertId);
	}

	public void clear() {
		ldmDbHelper.getWritableDatabase().delete(
				"UserProfile", null, null);
	}

	public List<UserProfile> getAllUserProfileItems() {
		SQLiteDatabase sb = ldmDbHelper.getWritableDatabase();
		List<UserProfile> UserProfileList = new ArrayList<>();

		// The column order here fixes the indexes 0 to 3 that cursorToUserProfile reads, so
		// changing or reordering it means changing that method too.
		Cursor cursor = sb.query("UserProfile", new String[] {
				"EntryId", "ItemName",
				"Active",
				"UserProfileIndex" }, null, null, null, null,
				null);

		// On an empty result moveToFirst leaves the cursor past the end, so the loop body never
		// runs and an empty list is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
            UserProfile UserProfile = cursorToUserProfile(cursor);
			UserProfileList.add(UserProfile);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		return UserProfileList;
	}

	public List<UserProfile> getAllActiveUserProfileItems() {
		SQLiteDatabase sb = ldmDbHelper.getWritableDatabase();
		List<UserProfile> UserProfileList = new ArrayList<>();
		// Only rows whose Active column equals 1 are returned; a true flag written by insert or
		// editUserProfile is stored as 1, so those rows match.
		String whereClause = "Active = ? ";
		String[] whereArgs = { "1" };
		Cursor cursor = sb.query("UserProfile", new String[] {
				"EntryId", "ItemName",
				"Active",
				"UserProfileIndex" }, whereClause, whereArgs,
				null, null, null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
            UserProfile UserProfile = cursorToUserProfile(cursor);
			UserProfileList.add(UserProfile);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		return UserProfileList;
	}

	private UserProfile cursorToUserProfile(Cursor cursor) {
        UserProfile item = new UserProfile();
		item.id = cursor.getInt(0);
		item.itemName = cursor.getString(1);
		// Any nonzero Active value reads as true, so a stored 1 gives active = true and 0 gives
		// false.
		item.active = cursor.getInt(2) != 0;
		item.userProfileIndex = cursor.getInt(3);
		return item;
	}

	/**
	 * Only the Active column changes, and rows are picked by UserProfileIndex rather than EntryId,
	 * so every row sharing that index gets the same flag; the return value is the number of rows
	 * updated, 0 when none match.
	 */
	public int editUserProfile(UserProfile UserProfile_item) {
		ContentValues contentValues = new ContentValues();
		contentValues
				.put("Active", UserProfile_item.active);
		String strFilter = "UserProfileIndex="
				+ UserProfile_item.userProfileIndex;
		int affectedRows = ldmDbHelper.getWritableDatabase().update(
				"UserProfile", contentValues, strFilter, null);

		return affectedRows;
	}

	public boolean isEmpty() {
		SQLiteDatabase sb = ldmDbHelper.getWritableDatabase();
		Cursor mCursor = sb.query("UserProfile",
				new String[] { "EntryId" }, null, null, null,
				null, null);
		// A table with no rows gives a count of 0, so the result is true.
		boolean empty = mCursor.getCount() <= 0;
		mCursor.close();
		return empty;
	}
}
