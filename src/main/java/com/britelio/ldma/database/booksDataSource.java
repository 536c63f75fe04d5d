/*
 * Copies books models into the Books table and back. insert and editBook write the model's Name,
 * ARName and pdfPath into the Header, ArHeader and pdfPath columns, and getAllItems reads them
 * back through cursorToBook. clear empties the table, and isEmpty checks whether any row exists.
 */
package com.britelio.ldma.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.britelio.ldma.models.books;

import java.util.ArrayList;
import java.util.List;

public class booksDataSource {

	// db fields
	private LdmDbHelper ldmDbHelper;

	public booksDataSource(Context context) {
		ldmDbHelper = LdmDbHelper.getInstance(context);
	}

	public long insert(books books_item) {
		SQLiteDatabase sb = ldmDbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put("EntryId", books_item.id);
		values.put("Header", books_item.Name);
		values.put("ArHeader", books_item.ARName);
		values.put("pdfPath", books_item.pdfPath);
		// Returns the new row ID, or -1 if SQLite could not insert the row.
		long insertId = sb.insert("Books", null, values);
		return (insertId);
	}

	public void clear() {
		ldmDbHelper.getWritableDatabase().delete("Books", null,
				null);
	}

	public List<books> getAllItems() {
		SQLiteDatabase sb = ldmDbHelper.getWritableDatabase();
		List<books> booksList = new ArrayList<>();

		// The projection order gives cursorToBook its indexes: 0 EntryId, 1 Header, 2 ArHeader, 3
		// pdfPath.
		Cursor cursor = sb.query("Books", new String[] {
				"EntryId", "Header",
				"ArHeader", "pdfPath", },
				null, null, null, null, null);

		// On an empty table moveToFirst leaves the cursor past the end, so the loop is skipped and
		// an empty list comes back.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
            books books = cursorToBook(cursor);
			booksList.add(books);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		return booksList;
	}


	private books cursorToBook(Cursor cursor) {
        books item = new books();
		item.id = cursor.getInt(0);
		item.Name = cursor.getString(1);
		item.ARName = cursor.getString(2);
		item.pdfPath = cursor.getString(3);
		return item;
	}

	public boolean isEmpty() {
		SQLiteDatabase sb = ldmDbHelper.getWritableDatabase();
		Cursor mCursor = sb.query("Books",
				new String[] { "EntryId" }, null, null, null, null,
				null);
		// No rows gives a count of 0 and so true.
		boolean empty = mCursor.getCount() <= 0;
		mCursor.close();
		return empty;
	}

	/**
	 * The row is chosen by matching EntryId to the model's id, so editing a book with id 5
	 * rewrites all four columns of the row whose EntryId is 5. The return value is the number of
	 * rows updated, 0 when no row has that id.
	 */
	public int editBook(books books_item) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("EntryId", books_item.id);
		contentValues.put("Header", books_item.Name);
		contentValues.put("ArHeader", books_item.ARName);
		contentValues.put("pdfPath", books_item.pdfPath);
		String strFilter = "EntryId='" + books_item.id + "'";
		int affectedRows = ldmDbHelper.getWritableDatabase().update(
				"Books", contentValues, strFilter, null);

		return affectedRows;
	}
}
