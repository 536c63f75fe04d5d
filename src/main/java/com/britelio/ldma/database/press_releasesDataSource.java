package com.britelio.ldma.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.britelio.ldma.models.press_releases;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the press_releases table, one press_releases model per row, matched on EntryId.
 */
public class press_releasesDataSource {
    private LdmDbHelper ldmDbHelper;

    public press_releasesDataSource(Context ctx) {
        ldmDbHelper = LdmDbHelper.getInstance(ctx);
    }

    /**
     * insert press_releases into its table
     */
    public long insert(press_releases newsItem) {
        // Returns the new row id, or -1 if SQLite rejects the row. Name goes in as Header and
        // ARName as ArHeader.
        SQLiteDatabase db = ldmDbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("EntryId", newsItem.id);

        values.put("Header", newsItem.Name);
        values.put("ArHeader", newsItem.ARName);
        values.put("pdfPath", newsItem.pdfPath);

        // insert
        return db.insert("press_releases", null, values);
    }

    /**
     * delete all from press_releases
     */
    public void clear() {
        SQLiteDatabase db = ldmDbHelper.getWritableDatabase();

        // delete
        db.delete("press_releases", null, null);
    }

    /**
     * retrieve all press_releases in DB
     */
    public List<press_releases> getAllItems() {
        SQLiteDatabase db = ldmDbHelper.getWritableDatabase();
        List<press_releases> itemList = new ArrayList<>();

        // This order sets the indexes cursorToPressRelease reads: 0 EntryId, 1 Header, 2 ArHeader,
        // 3 pdfPath.
        String[] selectColumns = {
                "EntryId",
                "Header",
                "ArHeader",
                "pdfPath"

        };

        Cursor cursor = db.query("press_releases",
                selectColumns, null, null, null, null, null);

        // iterate through the result set
        cursor.moveToFirst();
        // On an empty table moveToFirst leaves the cursor past the end, so the loop is skipped and
        // an empty list is returned.
        while (!cursor.isAfterLast()) {

            // convert to press_releases
            press_releases newsItem = cursorToPressRelease(cursor);

            // add to list
            itemList.add(newsItem);

            // increment index
            cursor.moveToNext();
        }

        // close the cursor
        cursor.close();

        // return list
        return itemList;
    }

    /**
     * method to convert from Cursor to press_releases model
     */
    private press_releases cursorToPressRelease(Cursor cursor) {
        press_releases item = new press_releases();

        // Fields are read by position, not by column name. Reordering selectColumns without
        // changing these indexes swaps fields.
        item.id = cursor.getInt(0);

        item.Name = cursor.getString(1);
        item.ARName = cursor.getString(2);
        item.pdfPath = cursor.getString(3);

        return item;
    }

    /**
     * method to check if the press_releases table is empty
     */
    public boolean isEmpty() {
        SQLiteDatabase db = ldmDbHelper.getWritableDatabase();
        // Only the row count matters, so only EntryId is selected.
        String[] selectColumns = {"EntryId"};
        Cursor cursor = db.query("press_releases", selectColumns, null, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        if (count > 0)
            return false;
        else
            return true;
    }

    /**
     * method to edit press_releases in database
     */
    public int editpress_releases(press_releases mNews) {
        ContentValues values = new ContentValues();

        values.put("EntryId", mNews.id);
        values.put("Header", mNews.Name);
        values.put("ArHeader", mNews.ARName);
        values.put("pdfPath", mNews.pdfPath);


        // update
        SQLiteDatabase db = ldmDbHelper.getWritableDatabase();
        // Returns how many rows were changed. 0 means no stored row has this id, and no row is
        // inserted in that case.
        return db.update("press_releases", values, "EntryId='" + mNews.id + "'", null);


    }

}
