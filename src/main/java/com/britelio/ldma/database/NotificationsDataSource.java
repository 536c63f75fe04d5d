package com.britelio.ldma.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.britelio.ldma.models.Notifications;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the Notifications table through the shared LdmDbHelper.
 */
public class NotificationsDataSource {

    private LdmDbHelper ldmDbHelper;

    public NotificationsDataSource(Context context) {

        ldmDbHelper = LdmDbHelper.getInstance(context);
    }

    /**
     * Returns the new row's _id, or -1 if the insert fails.
     */
    public long insert(Notifications notifications) {
        // Gets the data repository in write mode
        SQLiteDatabase db = ldmDbHelper.getWritableDatabase();

        // No column values are taken from the notification
        ContentValues values = new ContentValues();

        // Insert the new row, returning the primary key value of the new row
        return db.insert(LdmContract.NotificationsEntry.TABLE_NAME, null, values);
    }

    /**
     * After every row is removed, SQLite numbers the next inserted row from 1 again, because _id
     * is not AUTOINCREMENT.
     */
    public void clear() {
        // Gets the data repository in write mode
        SQLiteDatabase db = ldmDbHelper.getWritableDatabase();

        // Issue SQL statement.
        db.delete(LdmContract.NotificationsEntry.TABLE_NAME, null, null);
    }

    public List<Notifications> getAllItems() {
        SQLiteDatabase db = ldmDbHelper.getWritableDatabase();
        List<Notifications> allItems = new ArrayList<Notifications>();

        String[] projection = {
                LdmContract.NotificationsEntry._ID,
                LdmContract.NotificationsEntry.COLUMN_NAME_ITEM_TITLE,
                LdmContract.NotificationsEntry.COLUMN_NAME_ITEM_MESSAGE
        };

        // With no selection every row is returned. With no sort order, the row order is whatever
        // SQLite yields.
        Cursor cursor = db.query(
                LdmContract.NotificationsEntry.TABLE_NAME,  // The table to query
                projection,            // The columns to return
                null,                  // The columns for the WHERE clause
                null,                  // The values for the WHERE clause
                null,                  // don't group the rows
                null,                  // don't filter by row groups
                null               // The sort order
        );

        // On an empty result moveToFirst leaves the cursor after the last row, so the loop never
        // runs and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Notifications notifications = cursorToNotification(cursor);
            allItems.add(notifications);
            cursor.moveToNext();
        }

        // make sure to close the cursor
        cursor.close();
        return allItems;
    }

    /**
     * Returns the number of rows removed: 1 if the id exists, otherwise 0. It also returns 0 when
     * the delete throws an SQLException, which is logged under TAG.
     */
    public int delete(long notificationId) {
        int count =0;
        SQLiteDatabase db;
        try {
            db = ldmDbHelper.getWritableDatabase();
            // The long is appended as text; for example, id 7 gives "_id = 7".
            String selection = LdmContract.NotificationsEntry._ID + " = " + notificationId;

            count = db.delete(
                    LdmContract.NotificationsEntry.TABLE_NAME,  // The table to delete from
                    selection, // The columns for the WHERE clause
                    null          // The values for the WHERE clause
            );
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
        }
        return count;
    }

    private Notifications cursorToNotification(Cursor cursor) {
        Notifications notifications = new Notifications();
        return notifications;
    }

    private static final String TAG = "NotificationsDataSource";

    /**
     * True when the table has no rows. The cursor is used only for its row count.
     */
    public boolean isEmpty() {
        // Gets the data repository in write mode
        SQLiteDatabase db = ldmDbHelper.getWritableDatabase();

        String[] projection = {
                LdmContract.NotificationsEntry._ID
        };

        Cursor cursor = db.query(
                LdmContract.NotificationsEntry.TABLE_NAME,  // The table to query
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
