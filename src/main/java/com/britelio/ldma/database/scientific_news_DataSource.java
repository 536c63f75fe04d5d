package com.britelio.ldma.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.britelio.ldma.models.scientific_news;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the scientific_news table, one scientific_news model per row, matched on
 * EntryId.
 */
public class scientific_news_DataSource {
    private LdmDbHelper ldmDbHelper;

    public scientific_news_DataSource(Context ctx) {
        ldmDbHelper = LdmDbHelper.getInstance(ctx);
    }

    /**
     * insert scientific_news into its table
     */
    public long insert(scientific_news newsItem) {
        // Returns the new row id, or -1 if SQLite rejects the row. Name goes in as Header and
        // ARName as ArHeader.
        SQLiteDatabase db = ldmDbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("EntryId", newsItem.id);
        values.put("Header", newsItem.Name);
        values.put("ArHeader", newsItem.ARName);
        values.put("details", newsItem.details);

        // insert
        return db.insert("scientific_news", null, values);
    }

    /**
     * delete all from scientific_news
     */
    public void clear() {
        SQLiteDatabase db = ldmDbHelper.getWritableDatabase();

        // delete
        db.delete("scientific_news", null, null);
    }

    /**
     * retrieve all scientific_news in DB
     */
    public List<scientific_news> getAllItems() {
        SQLiteDatabase db = ldmDbHelper.getWritableDatabase();
        List<scientific_news> itemList = new ArrayList<>();

        // This order sets the indexes cursorToScientificNews reads: 0 EntryId, 1 Header, 2 ArHeader,
        // 3 details.
        String[] selectColumns = {
                "EntryId",
                "Header",
                "ArHeader",
                "details"
        };

        Cursor cursor = db.query("scientific_news",
                selectColumns, null, null, null, null, null);

        // iterate through the result set
        cursor.moveToFirst();
        // On an empty table moveToFirst leaves the cursor past the end, so the loop is skipped and
        // an empty list is returned.
        while (!cursor.isAfterLast()) {

            // convert to ScientificNews
            scientific_news newsItem = cursorToScientificNews(cursor);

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
     * method to convert from Cursor to scientific_news model
     */
    private scientific_news cursorToScientificNews(Cursor cursor) {
        scientific_news item = new scientific_news();

        // Fields are read by position, so they must follow the order of selectColumns.
        item.id = cursor.getInt(0);

        item.Name = cursor.getString(1);
        item.ARName = cursor.getString(2);
        item.details = cursor.getString(3);

        return item;
    }

    /**
     * method to check if the news table is empty
     */
    public boolean isEmpty() {
        SQLiteDatabase db = ldmDbHelper.getWritableDatabase();
        // Only the row count matters, so only EntryId is selected.
        String[] selectColumns = {"EntryId"};
        Cursor cursor = db.query("scientific_news", selectColumns, null, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        if (count > 0)
            return false;
        else
            return true;
    }

    /**
     * method to edit scientific_news in database
     */
    public int editscientific_news(scientific_news mNews) {
        ContentValues values = new ContentValues();

        values.put("EntryId", mNews.id);
        values.put("Header", mNews.Name);
        values.put("ArHeader", mNews.ARName);
        values.put("details", mNews.details);

        // update
        SQLiteDatabase db = ldmDbHelper.getWritableDatabase();
        // Returns how many rows were changed. 0 means no stored row has this id, and no row is
        // inserted in that case.
        return db.update("scientific_news", values, "EntryId='" + mNews.id + "'", null);
    }
}
