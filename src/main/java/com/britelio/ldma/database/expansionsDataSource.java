/*
 * Copies expantions models into the expansions table and back. insert and editexpantion write the
 * model's Name, ARName and URL into Header, ArHeader and pdfPath. getAllItems reads every row
 * through cursorToExpansion. clear deletes all rows, and isEmpty reports whether any row exists.
 */
package com.britelio.ldma.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.britelio.ldma.models.expantions;

import java.util.ArrayList;
import java.util.List;

public class expansionsDataSource {

	// db fields
	private LdmDbHelper ldmDbHelper;

	public expansionsDataSource(Context context) {
		ldmDbHelper = LdmDbHelper.getInstance(context);
	}

	public long insert(expantions expansions_item) {
		SQLiteDatabase sb = ldmDbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put("EntryId", expansions_item.id);
		values.put("Header", expansions_item.Name);
		values.put("ArHeader", expansions_item.ARName);
		// The model's URL is stored in the pdfPath column, and cursorToExpansion reads it back
		// from that column at index 3.
		values.put("pdfPath", expansions_item.URL);
		// Returns the new row ID, or -1 if SQLite could not insert the row.
		long insertId = sb
				.insert("expansions", null, values);
		return (insertId);
	}

	public void clear() {
		ldmDbHelper.getWritableDatabase().delete(
				"expansions", null, null);
	}

	public List<expantions> getAllItems() {
		SQLiteDatabase sb = ldmDbHelper.getWritableDatabase();
		List<expantions> expansionsList = new ArrayList<>();

		// The projection order sets the indexes cursorToExpansion reads: 0 EntryId, 1 Header, 2
		// ArHeader, 3 pdfPath.
		Cursor cursor = sb.query("expansions",
                new String[] { "EntryId",
                        "Header",
                        "ArHeader",
                        "pdfPath", }, null, null, null, null,
                null);

		// On an empty table moveToFirst leaves the cursor past the end, so the loop is skipped and
		// an empty list is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
            expantions expantions = cursorToExpansion(cursor);
			expansionsList.add(expantions);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		return expansionsList;
	}

    private expantions cursorToExpansion(Cursor cursor) {
        expantions item = new expantions();
		item.id = cursor.getInt(0);
		item.Name = cursor.getString(1);
		item.ARName = cursor.getString(2);
		item.URL = cursor.getString(3);
		return item;
	}

	public boolean isEmpty() {
		SQLiteDatabase sb = ldmDbHelper.getWritableDatabase();
		Cursor mCursor = sb.query("expansions",
				new String[] { "EntryId" }, null, null, null,
				null, null);
		// A count of 0 means no rows, so the result is true.
		boolean empty = mCursor.getCount() <= 0;
		mCursor.close();
		return empty;
	}

	/**
	 * Rewrites the row whose EntryId equals the model's id, again writing URL into pdfPath. The
	 * return value is the number of rows changed, 0 when no row matches.
	 */
	public int editexpantion(expantions expansions_item) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("EntryId", expansions_item.id);
		contentValues.put("Header", expansions_item.Name);
		contentValues.put("ArHeader", expansions_item.ARName);
		contentValues.put("pdfPath", expansions_item.URL);
		String strFilter = "EntryId='" + expansions_item.id
				+ "'";
		int affectedRows = ldmDbHelper.getWritableDatabase().update(
				"expansions", contentValues, strFilter, null);

		return affectedRows;
	}
}
