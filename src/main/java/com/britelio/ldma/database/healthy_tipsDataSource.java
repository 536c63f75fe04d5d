/*
 * Copies healthy_tips models into the healthy_tips table and back. insert writes all six fields,
 * including Type and TypeName. getAllItems reads them back in a fixed column order through
 * cursorToHealthyTip. edithealthy_tip rewrites only the id, headers and url of an existing row.
 * clear empties the table, and isEmpty checks for any row.
 */
package com.britelio.ldma.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.britelio.ldma.models.healthy_tips;

import java.util.ArrayList;
import java.util.List;

public class healthy_tipsDataSource {

	// db fields
	private LdmDbHelper ldmDbHelper;

	public healthy_tipsDataSource(Context context) {
		ldmDbHelper = LdmDbHelper.getInstance(context);
	}

	public long insert(healthy_tips healthy_tips_item) {
		SQLiteDatabase sb = ldmDbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put("EntryId", healthy_tips_item.id);
		values.put("Header", healthy_tips_item.Name);
		values.put("ArHeader",
				healthy_tips_item.ARName);
		values.put("url", healthy_tips_item.URL);
		values.put("Type", healthy_tips_item.Type);
		values.put("TypeName", healthy_tips_item.TypeName);
		// Returns the new row ID, or -1 if SQLite could not insert the row.
		long insertId = sb
				.insert("healthy_tips", null, values);
		return (insertId);
	}

	public void clear() {
		ldmDbHelper.getWritableDatabase().delete(
				"healthy_tips", null, null);
	}

	public List<healthy_tips> getAllItems() {
		SQLiteDatabase sb = ldmDbHelper.getWritableDatabase();
		List<healthy_tips> healthy_tipsList = new ArrayList<>();

		// The projection order sets the indexes cursorToHealthyTip reads: 0 EntryId, 1 Header, 2
		// ArHeader, 3 url, 4 Type, 5 TypeName.
		Cursor cursor = sb.query("healthy_tips",
                new String[] { "EntryId",
                        "Header",
                        "ArHeader",
                        "url", "Type",
                        "TypeName", }, null, null, null,
                null, null);

		// An empty table leaves the cursor past the end after moveToFirst, so an empty list is
		// returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
            healthy_tips healthy_tips = cursorToHealthyTip(cursor);
			healthy_tipsList.add(healthy_tips);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		return healthy_tipsList;
	}

    private healthy_tips cursorToHealthyTip(Cursor cursor) {
        healthy_tips item = new healthy_tips();
		item.id = cursor.getInt(0);
		item.Name = cursor.getString(1);
		item.ARName = cursor.getString(2);
		item.URL = cursor.getString(3);
		// Type is read as text, unlike the integer id at index 0.
		item.Type = cursor.getString(4);
		item.TypeName = cursor.getString(5);
		return item;
	}

	public boolean isEmpty() {
		SQLiteDatabase sb = ldmDbHelper.getWritableDatabase();
		Cursor mCursor = sb.query("healthy_tips",
				new String[] { "EntryId" }, null, null, null,
				null, null);
		// A count of 0 means no rows, so the result is true.
		boolean empty = mCursor.getCount() <= 0;
		mCursor.close();
		return empty;
	}

	/**
	 * Matches the row by EntryId equal to the model's id. Type and TypeName are not in this
	 * update, so they keep their stored values. The return value is the number of rows changed, 0
	 * when none match.
	 */
	public int edithealthy_tip(healthy_tips healthy_tips_item) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("EntryId", healthy_tips_item.id);
		contentValues.put("Header", healthy_tips_item.Name);
		contentValues
				.put("ArHeader", healthy_tips_item.ARName);
		contentValues.put("url", healthy_tips_item.URL);
		String strFilter = "EntryId='"
				+ healthy_tips_item.id + "'";
		int affectedRows = ldmDbHelper.getWritableDatabase().update(
				"healthy_tips", contentValues, strFilter, null);

		return affectedRows;
	}
}
