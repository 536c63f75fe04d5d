/*
 * Keeps promotions in the "promotions" table and their attachments in a separate store reached
 * through AttachmentsDataSource, linked by the promotion's EntryId. insert writes the promotion
 * row and then its attachments. clear empties both stores. getAllItems rebuilds each promotion and
 * attaches copies of its stored attachments.
 */
package com.britelio.ldma.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.britelio.ldma.models.Attachment;
import com.britelio.ldma.models.promotions;

import java.util.ArrayList;
import java.util.List;

public class promotionsDataSource {
    private LdmDbHelper ldmDbHelper;
    /**
     * Holds the attachment rows for every promotion; insert, clear and getAllItems all go through
     * it so the two stores stay in step.
     */
    private AttachmentsDataSource attachmentsDataSource;

    public promotionsDataSource(Context ctx) {
        ldmDbHelper = LdmDbHelper.getInstance(ctx);
        attachmentsDataSource=new AttachmentsDataSource(ctx);
    }

    /**
     * insert Promotions into its table, with their attachments
     */
    public long insert(promotions promotionsItem) {
        SQLiteDatabase db = ldmDbHelper.getWritableDatabase();

         ContentValues values = new ContentValues();
        values.put("EntryId", promotionsItem.id);
        values.put("Header", promotionsItem.Name);
        values.put("ArHeader", promotionsItem.ARName);
        values.put("url", promotionsItem.URL);
        values.put("EnDesc", promotionsItem.text);
        values.put("ArDesc", promotionsItem.ArText);

        // insert
        int insertID = (int) db.insert("promotions", null, values);

        // db.insert gives the new row id, or -1 on failure, so attachments are written only when
        // the promotion row actually went in.
        if (insertID>0) {

            // Null or empty attachment arrays are skipped; attachments are keyed by
            // promotionsItem.id, the EntryId, not by the returned row id.
            if (promotionsItem.getAttachments()!=null &&promotionsItem.getAttachments().length!=0)
                attachmentsDataSource.insert(promotionsItem.getAttachments(), promotionsItem.id);

        }

        // The row id is narrowed from long to int, so a failed insert still returns -1.
        return insertID;
    }

    /**
     * delete all from Promotions
     */
    public void clear() {
        SQLiteDatabase db = ldmDbHelper.getWritableDatabase();

        // delete
        db.delete("promotions", null, null);
        // Attachments are cleared as well, so none are left pointing at deleted promotions.
        attachmentsDataSource.clear();
    }

    /**
     * retrieve all Promotions in DB
     */
    public List<promotions> getAllItems() {
        SQLiteDatabase db = ldmDbHelper.getWritableDatabase();
        List<promotions> itemList = new ArrayList<>();

        // This order sets the indexes cursorToPromotion reads: 0 EntryId, 1 Header, 2 ArHeader,
        // 3 url, 4 EnDesc, 5 ArDesc.
        String[] selectColumns = {
                "EntryId",
                "Header",
                "ArHeader",
                "url",
                "EnDesc",
                "ArDesc",
        };

        Cursor cursor = db.query("promotions",
                selectColumns, null, null, null, null, null);

        // iterate through the result set
        cursor.moveToFirst();
        // On an empty table moveToFirst fails and the cursor is already after the last row, so the
        // loop is skipped and an empty list is returned.
        while (!cursor.isAfterLast()) {

            // convert to promotions
            promotions promotionsItem = cursorToPromotion(cursor);

            // This runs one extra attachment query per promotion; for example, 10 promotions cost
            // 11 queries.
            List<Attachment> AttachmentList=attachmentsDataSource.getPromotionAttachments(promotionsItem.id);
            // A promotion without attachments gets a zero-length array, not null; copies keep only
            // the file name and promotion id.
            promotionsItem.items= new Attachment[AttachmentList.size()];
           for (int i = 0; i < AttachmentList.size(); i++) {
                promotionsItem.items[i]= new Attachment();
                promotionsItem.items[i].setFileName(AttachmentList.get(i).getFileName());
                promotionsItem.items[i].setPromotionId(AttachmentList.get(i).getPromotionId());

            }

            // add to list
            itemList.add(promotionsItem);

            // increment index
            cursor.moveToNext();
        }

        // close the cursor
        cursor.close();

        // return list
        return itemList;
    }

    /**
     * method to convert from Cursor to promotions model
     */
    private promotions cursorToPromotion(Cursor cursor) {
        promotions item = new promotions();

        // These indexes follow the selectColumns order in getAllItems; reordering one requires
        // reordering the other.
        item.id = cursor.getInt(0);

        item.Name = cursor.getString(1);
        item.ARName = cursor.getString(2);
        item.URL = cursor.getString(3);
        item.text=cursor.getString(4);
        item.ArText=cursor.getString(5);

        return item;
    }

    /**
     * method to check if the promotions table is empty
     */
    public boolean isEmpty() {
        SQLiteDatabase db = ldmDbHelper.getWritableDatabase();
        String[] selectColumns = {"EntryId"};
        Cursor cursor = db.query("promotions", selectColumns, null, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        // Any matching row makes the count positive, so the table is reported as not empty.
        if (count > 0)
            return false;
        else
            return true;
    }
}
