package com.britelio.ldma.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.britelio.ldma.models.publications;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the Publications table, which keeps only EntryId and ItemName for each
 * publication.
 */
public class publicationDataSource {
    private LdmDbHelper ldmDbHelper;

    public publicationDataSource(Context ctx) {
        ldmDbHelper = LdmDbHelper.getInstance(ctx);
    }

    /**
     * insert Publications into its table
     */
    public long insert(publications publicationsItem) {
        // Returns the new row id, or -1 if SQLite rejects the row. The model's name goes in as
        // ItemName.
        SQLiteDatabase db = ldmDbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("EntryId", publicationsItem.id);
        values.put("ItemName", publicationsItem.name);

        // insert
        return db.insert("Publications", null, values);
    }

    /**
     * delete all from Publications
     */
    public void clear() {
        SQLiteDatabase db = ldmDbHelper.getWritableDatabase();

        // delete
        db.delete("Publications", null, null);

    }

    /**
     * retrieve all Publications in DB
     */
    public List<publications> getAllItems() {
        SQLiteDatabase db = ldmDbHelper.getWritableDatabase();
        List<publications> itemList = new ArrayList<>();

        // This order sets the indexes cursorToPublication reads: 0 EntryId, 1 ItemName.
        String[] selectColumns = {
                "EntryId",
                "ItemName"

        };

        Cursor cursor = db.query("Publications",
                selectColumns, null, null, null, null, null);

        // iterate through the result set
        cursor.moveToFirst();
        // On an empty table moveToFirst leaves the cursor past the end, so the loop is skipped and
        // an empty list is returned.
        while (!cursor.isAfterLast()) {

            // convert to publications
            publications publicationsItem = cursorToPublication(cursor);

            // add to list
            itemList.add(publicationsItem);

            // increment index
            cursor.moveToNext();
        }

        // close the cursor
        cursor.close();

        // return list
        return itemList;
    }

    /**
     * method to convert from Cursor to Publications model
     */
    private publications cursorToPublication(Cursor cursor) {
        publications item = new publications();

        item.id = cursor.getInt(0);
        item.name = cursor.getString(1);


        return item;
    }

    /**
     * method to check if the Publications table is empty
     */
    public boolean isEmpty() {
        SQLiteDatabase db = ldmDbHelper.getWritableDatabase();
        String[] selectColumns = {"EntryId"};
        // Only the row count matters, so only EntryId is selected.
        Cursor cursor = db.query("Publications", selectColumns, null, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        if (count > 0)
            return false;
        else
            return true;
    }
}
