/*
 * Copies contactus models into the contactus table and back: insert stores the model's id, Name
 * and URL in EntryId, ItemName and url. getAllItems reads all rows and maps each one through
 * cursorToContact. clear empties the table, and isEmpty checks for any row.
 */
package com.britelio.ldma.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.britelio.ldma.models.contactus;

import java.util.ArrayList;
import java.util.List;

public class contactsusDataSource {

	// db fields
	private LdmDbHelper ldmDbHelper;

	public contactsusDataSource(Context context) {
		ldmDbHelper = LdmDbHelper.getInstance(context);
	}

	public long insert(contactus contactus_item) {
		SQLiteDatabase sb = ldmDbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put("EntryId", contactus_item.id);
		values.put("ItemName", contactus_item.Name);
		values.put("url", contactus_item.URL);
		// Returns the new row ID, or -1 if SQLite could not insert the row.
		long insertId = sb.insert("contactus", null, values);
		return (insertId);
	}

	public void clear() {
		ldmDbHelper.getWritableDatabase().delete(
				"contactus", null, null);
	}

	public List<contactus> getAllItems() {
		SQLiteDatabase sb = ldmDbHelper.getWritableDatabase();
		List<contactus> contactusList = new ArrayList<>();

		// cursorToContact reads these columns by position, 0 EntryId, 1 ItemName, 2 url, so their
		// order here must not change on its own.
		Cursor cursor = sb
				.query("contactus", new String[] {
						"EntryId", "ItemName",
						"url" }, null, null, null, null, null);

		// An empty table leaves the cursor past the end after moveToFirst, so an empty list is
		// returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
            contactus contactus = cursorToContact(cursor);
			contactusList.add(contactus);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		return contactusList;
	}

    private contactus cursorToContact(Cursor cursor) {
        contactus item = new contactus();
		item.id = cursor.getInt(0);
		item.Name = cursor.getString(1);
		item.URL = cursor.getString(2);
		return item;
	}

	public boolean isEmpty() {
		SQLiteDatabase sb = ldmDbHelper.getWritableDatabase();
		Cursor mCursor = sb.query("contactus",
				new String[] { "EntryId" }, null, null, null,
				null, null);
		// No rows gives a count of 0 and so true.
		boolean empty = mCursor.getCount() <= 0;
		mCursor.close();
		return empty;
	}
}
