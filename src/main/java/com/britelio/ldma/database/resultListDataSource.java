package com.britelio.ldma.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.britelio.ldma.models.result_list_items;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the resultList table, one result_list_items model per row, matched on EntryId.
 */
public class resultListDataSource {
    private LdmDbHelper ldmDbHelper;

    public resultListDataSource(Context ctx) {
        ldmDbHelper = LdmDbHelper.getInstance(ctx);
    }

    /**
     * insert a result list item into the resultList table
     */
    public long insert(result_list_items ResultLists_item) {
        // Returns the new row id, or -1 if SQLite rejects the row. The model's Name goes in as
        // PatientName.
        SQLiteDatabase db = ldmDbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("EntryId", ResultLists_item.id);
        values.put("PatientName", ResultLists_item.Name);
        values.put("PatientNumber", ResultLists_item.PatientNumber);
        values.put("ReportName", ResultLists_item.ReportName);
        values.put("URL", ResultLists_item.URL);
        values.put("VisitDate", ResultLists_item.VisitDate);
        values.put("Timestamp", ResultLists_item.Timestamp);


        // insert
        return db.insert("resultList", null, values);
    }

    /**
     * delete all from ResultLists
     */
    public void clear() {
        SQLiteDatabase db = ldmDbHelper.getWritableDatabase();

        // delete
        db.delete("resultList", null, null);

    }

    /**
     * retrieve all result list items in DB
     */
    public List<result_list_items> getAllItems() {
        SQLiteDatabase db = ldmDbHelper.getWritableDatabase();
        List<result_list_items> itemList = new ArrayList<>();

        // This order sets the indexes cursorToResultItem reads: 0 EntryId, 1 PatientName, 2
        // PatientNumber, 3 ReportName, 4 URL, 5 VisitDate, 6 Timestamp.
        String[] selectColumns = {
                "EntryId",
                "PatientName",
                "PatientNumber",
                "ReportName",
                "URL",
                "VisitDate",
                "Timestamp",


        };

        Cursor cursor = db.query("resultList",
                selectColumns, null, null, null, null, null);

        // iterate through the result set
        cursor.moveToFirst();
        // On an empty table moveToFirst leaves the cursor past the end, so the loop is skipped and
        // an empty list is returned.
        while (!cursor.isAfterLast()) {

            // convert to result_list_items
            result_list_items ResultListItem = cursorToResultItem(cursor);

            // add to list
            itemList.add(ResultListItem);

            // increment index
            cursor.moveToNext();
        }

        // close the cursor
        cursor.close();

        // return list
        return itemList;
    }

    /**
     * method to convert from Cursor to result_list_items model
     */
    private result_list_items cursorToResultItem(Cursor cursor) {
        result_list_items item = new result_list_items();

        item.id = cursor.getInt(0);

        item.Name = cursor.getString(1);
        item.PatientNumber = cursor.getString(2);
        item.ReportName = cursor.getString(3);
        item.URL = cursor.getString(4);
        // VisitDate and Timestamp come back as strings, in the same form they were stored.
        item.VisitDate = cursor.getString(5);
        item.Timestamp = cursor.getString(6);


        return item;
    }

    /**
     * method to check if the resultList table is empty
     */
    public boolean isEmpty() {
        SQLiteDatabase db = ldmDbHelper.getWritableDatabase();
        String[] selectColumns = {"EntryId"};
        Cursor cursor = db.query("resultList", selectColumns, null, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        if (count > 0)
            return false;
        else
            return true;
    }

    /**
     * method to edit result_list_items in database
     */
    public int editResultList(result_list_items item) {
        // Only PatientNumber and URL are rewritten. PatientName, ReportName, VisitDate and
        // Timestamp keep their stored values.
        ContentValues values = new ContentValues();

        values.put("EntryId", item.id);
        values.put("PatientNumber", item.PatientNumber);
        values.put("URL", item.URL);

        // update
        SQLiteDatabase db = ldmDbHelper.getWritableDatabase();
        // Returns how many rows were changed, and 0 when no row has this id.
        return db.update("resultList", values, "EntryId='" + item.id + "'", null);
    }

    /**
     * closes the writable database
     */
    public void closeDatabase() {
        // No rows are removed here. clear() is what empties resultList.
        SQLiteDatabase db = ldmDbHelper.getWritableDatabase();
        db.close();
    }
}
