/*
 * Copies brochures models into the brochures table and back. insert and editbrochure write the
 * model's Name, ARName and pdfPath into the Header, ArHeader and pdfPath columns. getAllItems runs
 * one query and turns each row into a model through cursorToBrochure. clear deletes every row, and
 * isEmpty reports whether any row exists.
 */
package com.britelio.ldma.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.britelio.ldma.models.brochures;

import java.util.ArrayList;
import java.util.List;

public class brochuresDataSource {

	// db fields
    private LdmDbHelper ldmDbHelper;

	public brochuresDataSource(Context context) {
		ldmDbHelper = LdmDbHelper.getInstance(context);
	}

	public long insert(brochures brochures_item) {
		SQLiteDatabase sb = ldmDbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put("EntryId", brochures_item.id);
		values.put("Header", brochures_item.Name);
		values.put("ArHeader", brochures_item.ARName);
		values.put("pdfPath", brochures_item.pdfPath);
		// Returns the new row ID, or -1 if SQLite could not insert the row.
		long insertId = sb
				.insert("brochures", null, values);
		return (insertId);
	}

	public void clear() {
		ldmDbHelper.getWritableDatabase().delete(
                "brochures", null, null);
	}

	public List<brochures> getAllItems() {
		SQLiteDatabase sb = ldmDbHelper.getWritableDatabase();
		List<brochures> brochuresList = new ArrayList<>();

		// The projection order sets the indexes cursorToBrochure reads: 0 EntryId, 1 Header, 2
		// ArHeader, 3 pdfPath.
		Cursor cursor = sb.query("brochures",
                new String[] { "EntryId",
                        "Header",
                        "ArHeader",
                        "pdfPath", }, null, null, null, null,
                null);

		// On an empty table moveToFirst leaves the cursor past the end, so the loop never runs and
		// an empty list is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
            brochures brochures = cursorToBrochure(cursor);
			brochuresList.add(brochures);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		return brochuresList;
	}

    /**
     * Reads by position only, so it must match the column order of the getAllItems query.
     */
    private brochures cursorToBrochure(Cursor cursor) {
        brochures item = new brochures();
		item.id = cursor.getInt(0);
		item.Name = cursor.getString(1);
		item.ARName = cursor.getString(2);
        item.pdfPath = cursor.getString(3);
		return item;
	}

	public boolean isEmpty() {
		SQLiteDatabase sb = ldmDbHelper.getWritableDatabase();
		Cursor mCursor = sb.query("brochures",
				new String[] { "EntryId" }, null, null, null,
				null, null);
		// A count of 0 means the table has no rows, so the result is true.
		boolean empty = mCursor.getCount() <= 0;
		mCursor.close();
		return empty;
	}

	/**
	 * Rewrites every column of the row whose EntryId equals the model's id, for example the row
	 * with EntryId 12 for a brochure with id 12. The return value is the number of rows changed, 0
	 * when no row has that id.
	 */
	public int editbrochure(brochures brochure_item) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("EntryId", brochure_item.id);
		contentValues.put("Header", brochure_item.Name);
		contentValues
				.put("ArHeader", brochure_item.ARName);
		contentValues.put("pdfPath", brochure_item.pdfPath);
		String strFilter = "EntryId='" + brochure_item.id
				+ "'";
		int affectedRows = ldmDbHelper.getWritableDatabase().update(
				"brochures", contentValues, strFilter, null);

		return affectedRows;
	}
}
