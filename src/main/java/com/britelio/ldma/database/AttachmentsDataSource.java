/*
 * Keeps attachment file names per promotion id in the "attachments" table of the database opened
 * through LdmDbHelper.getInstance. insert adds rows for one promotion, getPromotionAttachments
 * reads them back by that id, clear empties the table and isEmpty reports whether any row exists.
 */
package com.britelio.ldma.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.britelio.ldma.models.Attachment;

import java.util.ArrayList;
import java.util.List;

public class AttachmentsDataSource {
	
	private LdmDbHelper ldmDbHelper;
	
    public AttachmentsDataSource(Context context) {
    	ldmDbHelper = LdmDbHelper.getInstance(context);
    }
    
    /**
     * Each element is a separate insert with no enclosing transaction; a row that fails returns
     * -1, which is ignored, and the loop continues with the next.
     */
    public void insert(Attachment[] attachment,int promotionId) {
    	SQLiteDatabase database = ldmDbHelper.getWritableDatabase();
    	ContentValues values = null;
    	for(int i = 0; i < attachment.length;i++) {
    		values = new ContentValues();
	        values.put("FileName", attachment[i].getFileName());
	        values.put("PromotionId", promotionId);
	        database.insert("attachments", null,values);
    	}
    }
    
    public void clear() {
    	SQLiteDatabase database = ldmDbHelper.getWritableDatabase();
    	database.delete("attachments", null, null);
    }
   
    public List<Attachment> getPromotionAttachments(int promotionId) {
    		SQLiteDatabase database = ldmDbHelper.getWritableDatabase();
    	List<Attachment> attachmentsList = new ArrayList<Attachment>();
    	// promotionId is an int, so it is concatenated straight into the selection text.
    	Cursor cursor = database.query("attachments",
    			new String[] { "FileName","PromotionId" }, "PromotionId = " + promotionId, null,
    			null, null, null);

    	// On an empty result moveToFirst leaves the cursor after the last row, so the loop is
    	// skipped and an empty list is returned.
    	cursor.moveToFirst();
    	while (!cursor.isAfterLast()) {
    		Attachment attachment = cursorToAttachment(cursor);
    		attachmentsList.add(attachment);
    		cursor.moveToNext();
    	}
    	// make sure to close the cursor
    	cursor.close();
    	return attachmentsList;
    	}

    /**
     * Indexes 0 and 1 follow the projection order FileName, PromotionId in
     * getPromotionAttachments.
     */
    private Attachment cursorToAttachment(Cursor cursor) {
    	Attachment attachment = new Attachment();
    	attachment.setFileName(cursor.getString(0));
    	attachment.setPromotionId(cursor.getInt(1));
    	return attachment;
    	}
    /**
     * Counts all _id rows and returns true only when the count is zero.
     */
    public boolean isEmpty() {
		SQLiteDatabase database = ldmDbHelper.getWritableDatabase();
		 Cursor cursor = database.query("attachments",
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
