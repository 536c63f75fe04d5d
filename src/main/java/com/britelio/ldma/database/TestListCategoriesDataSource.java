package com.britelio.ldma.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.britelio.ldma.models.TestListCategories;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the TestListCategories table through the shared LdmDbHelper.
 */
public class TestListCategoriesDataSource {

    private LdmDbHelper ldmDbHelper;

    public TestListCategoriesDataSource(Context context) {

        ldmDbHelper = LdmDbHelper.getInstance(context);
    }

    /**
     * Nothing checks for an existing EntryId, so inserting the same category twice gives two rows.
     * Returns the new _id, or -1 if the insert fails.
     */
    public long insert(TestListCategories testListCategory) {
        // Gets the data repository in write mode
        SQLiteDatabase db = ldmDbHelper.getWritableDatabase();

        // Create a new map of values, where column names are the keys
        ContentValues values = new ContentValues();
        // EntryId is a TEXT column, so a numeric id is stored as text, such as 12 as "12". getInt
        // in cursorToCategory turns it back into a number.
        values.put(LdmContract.TestListCategoriesEntry.COLUMN_NAME_ENTRY_ID, testListCategory.id);
        values.put(LdmContract.TestListCategoriesEntry.COLUMN_NAME_ITEM_NAME, testListCategory.name);

        // Insert the new row, returning the primary key value of the new row
        long newRowId;
        newRowId = db.insert(LdmContract.TestListCategoriesEntry.TABLE_NAME, null, values);
        return newRowId;
    }

    public void clear() {
        // Gets the data repository in write mode
        SQLiteDatabase db = ldmDbHelper.getWritableDatabase();

        // Issue SQL statement.
        db.delete(LdmContract.TestListCategoriesEntry.TABLE_NAME, null, null);
    }

    public List<TestListCategories> getAllItems() {
        SQLiteDatabase db = ldmDbHelper.getWritableDatabase();

        List<TestListCategories> allItems = new ArrayList<TestListCategories>();

        // This order fixes the cursor indexes read in cursorToCategory: 0 is EntryId and 1 is
        // ItemName. _id is not selected.
        String[] projection = {
                LdmContract.TestListCategoriesEntry.COLUMN_NAME_ENTRY_ID,
                LdmContract.TestListCategoriesEntry.COLUMN_NAME_ITEM_NAME
        };

        Cursor cursor = db.query(
                LdmContract.TestListCategoriesEntry.TABLE_NAME,  // The table to query
                projection,            // The columns to return
                null,                  // The columns for the WHERE clause
                null,                  // The values for the WHERE clause
                null,                  // don't group the rows
                null,                  // don't filter by row groups
                null               // The sort order
        );

        // An empty table leaves the cursor after the last row at once, giving an empty list.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            TestListCategories testListCategories = cursorToCategory(cursor);
            allItems.add(testListCategories);
            cursor.moveToNext();
        }

        // make sure to close the cursor
        cursor.close();
        return allItems;
    }

    /**
     * Reads columns by position, so it depends on the projection in getAllItems. An EntryId
     * holding non-numeric text comes back from getInt as 0.
     */
    private TestListCategories cursorToCategory(Cursor cursor) {
        TestListCategories category = new TestListCategories();
        category.id = cursor.getInt(0);
        category.name = cursor.getString(1);
        return category;
    }



    /**
     * True when the table has no rows. The cursor is used only for its row count.
     */
    public boolean isEmpty() {
        // Gets the data repository in write mode
        SQLiteDatabase db = ldmDbHelper.getWritableDatabase();

        String[] projection = {
                LdmContract.TestListCategoriesEntry.COLUMN_NAME_ENTRY_ID
        };

        Cursor cursor = db.query(
                LdmContract.TestListCategoriesEntry.TABLE_NAME,  // The table to query
                projection,            // The columns to return
                null,                  // The columns for the WHERE clause
                null,                  // The values for the WHERE clause
                null,                  // don't group the rows
                null,                  // don't filter by row groups
                null               // The sort order
        );

        boolean empty = cursor.getCount() <= 0;
        cursor.close();
        return empty;
    }
}
