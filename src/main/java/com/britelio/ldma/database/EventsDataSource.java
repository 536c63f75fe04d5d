/*
 * Stores event entries in the "Events" table reached through LdmDbHelper.getInstance and reads
 * them back as Events objects. insert writes one row per call and returns its row id, getAllItems
 * maps every row back through cursorToEvent, clear deletes all rows and isEmpty reports whether
 * any exist. Keep the column list in getAllItems and the indexes in cursorToEvent in the same
 * order.
 */
package com.britelio.ldma.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.britelio.ldma.models.Events;

import java.util.ArrayList;
import java.util.List;

/**
 * To handle SQLite operations to the events object
 *
 */
public class EventsDataSource {
	
	private LdmDbHelper ldmDbHelper;
	
    public EventsDataSource(Context context) {
    	ldmDbHelper = LdmDbHelper.getInstance(context);
    }
    
    /**
     * Returns the new row id from SQLiteDatabase.insert, or -1 when the insert fails.
     */
    public long insert(Events item) {
    	SQLiteDatabase database = ldmDbHelper.getWritableDatabase();
    	
        ContentValues values = new ContentValues();
        // The event's own id goes into EntryId, separate from the table's _id column used by
        // isEmpty.
        values.put("EntryId", item.id);
        values.put("Header", item.header);
        values.put("ArHeader", item.ARheader);
        values.put("Text", item.text);
        values.put("Url", item.imagePath);
        // date is stored and read back as text, so its format is whatever the Events object holds.
        values.put("Date", item.date);
        values.put("XPoint",item.Xpoint);
        values.put("YPoint",item.Ypoint);
        
        return database.insert("Events", null,values);
    }
    
    public void clear() {
    	SQLiteDatabase database = ldmDbHelper.getWritableDatabase();
    	database.delete("Events", null, null);
    }

   
    public List<Events> getAllItems() {
    		SQLiteDatabase database = ldmDbHelper.getWritableDatabase();
    	List<Events> eventsList = new ArrayList<Events>();
    	// This array's order fixes the indexes in cursorToEvent, from 0 for EntryId to 7 for
    	// YPoint. Reordering one side without the other mixes up fields.
    	String[] coulmns = { "EntryId", "Header",
    			"ArHeader", "Text","Url","Date","XPoint","YPoint" };
    	Cursor cursor = database.query("Events", coulmns, null, null,
    			null, null, null);

    	// With no rows the cursor starts after the last row, so an empty list is returned.
    	cursor.moveToFirst();
    	while (!cursor.isAfterLast()) {
    		Events item = cursorToEvent(cursor);
    		eventsList.add(item);
    		cursor.moveToNext();
    	}
    	// make sure to close the cursor
    	cursor.close();
    	return eventsList;
    	}

    private Events cursorToEvent(Cursor cursor) {
    	Events item = new Events();
    	item.id = cursor.getInt(0);
    	item.header = cursor.getString(1);
    	item.ARheader = cursor.getString(2);
    	item.text = cursor.getString(3);
    	item.imagePath = cursor.getString(4);
    	item.date = cursor.getString(5);
    	// XPoint and YPoint come back as doubles, matching the doubles written by insert.
    	item.Xpoint = cursor.getDouble(6);
    	item.Ypoint = cursor.getDouble(7);
    	return item;
    	}
    /**
     * Loads every _id to count rows and returns true only when none exist.
     */
    public boolean isEmpty() {
		SQLiteDatabase database = ldmDbHelper.getWritableDatabase();
		 Cursor cursor = database.query("Events",
	                new String[]{
	            		"_id"}, 
	                null, null, null, null, null);
		 int count = cursor.getCount();
		 cursor.close();
		 if(count > 0)
			 return false;
		 return true;
	        
	}
}
