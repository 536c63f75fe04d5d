/*
 * Copies news_letter models into the news_letters table and back. insert and editnews_letter write
 * the model's Name, ARName and pdfPath into Header, ArHeader and pdfPath. getAllItems reads every
 * row and maps it through cursorToNewsLetter. clear deletes all rows, and isEmpty reports whether
 * any row exists.
 */
package com.britelio.ldma.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.britelio.ldma.models.news_letter;

import java.util.ArrayList;
import java.util.List;

public class news_letterDataSource {

	// db fields
	private LdmDbHelper ldmDbHelper;

	public news_letterDataSource(Context context) {
		ldmDbHelper = LdmDbHelper.getInstance(context);
	}

	public long insert(news_letter news_letters_item) {
		SQLiteDatabase sb = ldmDbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put("EntryId", news_letters_item.id);
		values.put("Header", news_letters_item.Name);
		values.put("ArHeader",
				news_letters_item.ARName);
		values.put("pdfPath",
				news_letters_item.pdfPath);
		// Returns the new row ID, or -1 if SQLite could not insert the row.
		long insertId = sb
				.insert("news_letters", null, values);
		return (insertId);
	}

	public void clear() {
		ldmDbHelper.getWritableDatabase().delete(
				"news_letters", null, null);
	}

	public List<news_letter> getAllItems() {
		SQLiteDatabase sb = ldmDbHelper.getWritableDatabase();
		List<news_letter> news_lettersList = new ArrayList<>();

		// The projection order sets the indexes cursorToNewsLetter reads: 0 EntryId, 1 Header, 2
		// ArHeader, 3 pdfPath.
		Cursor cursor = sb.query("news_letters",
                new String[] { "EntryId",
                        "Header",
                        "ArHeader",
                        "pdfPath", }, null, null, null,
                null, null);

		// On an empty table moveToFirst leaves the cursor past the end, so the loop never runs and
		// an empty list is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
            news_letter news_letters = cursorToNewsLetter(cursor);
			news_lettersList.add(news_letters);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		return news_lettersList;
	}

    /**
     * Reads by position only, so it must follow the column order of the getAllItems query.
     */
    private news_letter cursorToNewsLetter(Cursor cursor) {
        news_letter item = new news_letter();
		item.id = cursor.getInt(0);
		item.Name = cursor.getString(1);
		item.ARName = cursor.getString(2);
		item.pdfPath = cursor.getString(3);
		return item;
	}

	public boolean isEmpty() {
		SQLiteDatabase sb = ldmDbHelper.getWritableDatabase();
		Cursor mCursor = sb.query("news_letters",
				new String[] { "EntryId" }, null, null, null,
				null, null);
		// A count of 0 means the table has no rows, so the result is true.
		boolean empty = mCursor.getCount() <= 0;
		mCursor.close();
		return empty;
	}

	/**
	 * Rewrites all four columns of the row whose EntryId equals the model's id, for example the
	 * row with EntryId 3 for a newsletter with id 3. The return value is the number of rows
	 * changed, 0 when no row has that id.
	 */
	public int editnews_letter(news_letter news_letter_item) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("EntryId", news_letter_item.id);
		contentValues.put("Header", news_letter_item.Name);
		contentValues
				.put("ArHeader", news_letter_item.ARName);
		contentValues
				.put("pdfPath", news_letter_item.pdfPath);
		String strFilter = "EntryId='"
				+ news_letter_item.id + "'";
		int affectedRows = ldmDbHelper.getWritableDatabase().update(
				"news_letters", contentValues, strFilter, null);

		return affectedRows;
	}
}
