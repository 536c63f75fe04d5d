/*
 * Opens the Ldm.db SQLite database through one shared SQLiteOpenHelper. It creates every table
 * from LdmContract on first use, and on any version change drops and recreates them all, which
 * discards the stored rows.
 */
package com.britelio.ldma.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.britelio.ldma.utils.Utility;

public class LdmDbHelper extends SQLiteOpenHelper {

    /**
     * The instance handed to each data source; null until the first getInstance call and again
     * after resetInstance.
     */
    private static LdmDbHelper ldmDbHelper;

    private LdmDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Builds the helper on first call from Utility.getApplicationContext(); later calls return the
     * same object, so all data sources share one helper and its open database.
     */
    public static LdmDbHelper getInstance(Context context){

        if ( ldmDbHelper == null) {
            ldmDbHelper =  new LdmDbHelper(Utility.getApplicationContext());
        }

        return ldmDbHelper;
    }

    /**
     * Clears only the reference: the next getInstance builds a new helper, and close is not called
     * on the old one here.
     */
    public static void resetInstance(){
        ldmDbHelper=null;
    }

    // If you change the database schema, you must increment the database version.
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "Ldm.db";

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(LdmContract.SQL_CREATE_USER_PROFILE);
        db.execSQL(LdmContract.SQL_CREATE_TEST_LIST_CATEGORIES);
        db.execSQL(LdmContract.SQL_CREATE_PUBLICATION_CATEGORIES);
        db.execSQL(LdmContract.SQL_CREATE_BOOKS_CATEGORIES);
        db.execSQL(LdmContract.SQL_CREATE_BROCHURES_CATEGORIES);
        db.execSQL(LdmContract.SQL_CREATE_NEWS_LETTER_CATEGORIES);
        db.execSQL(LdmContract.SQL_CREATE_SCIENTIFIC_NEWS_CATEGORIES);
        db.execSQL(LdmContract.SQL_CREATE_EXPANSIONS_CATEGORIES);
        db.execSQL(LdmContract.SQL_CREATE_PRESS_RELEASES_CATEGORIES);
        db.execSQL(LdmContract.SQL_CREATE_PROMOTIONS_CATEGORIES);
        db.execSQL(LdmContract.SQL_CREATE_ATTACHMENTS);
        db.execSQL(LdmContract.SQL_CREATE_HEALTHY_TIPS_CATEGORIES);
        db.execSQL(LdmContract.SQL_CREATE_CONTACT_US_CATEGORIES);
        db.execSQL(LdmContract.SQL_CREATE_BRANCHES_CATEGORIES);
        db.execSQL(LdmContract.SQL_CREATE_NOTIFICATIONS);
        db.execSQL(LdmContract.SQL_CREATE_EVENTS);
        db.execSQL(LdmContract.SQL_CREATE_Result_list_CATEGORIES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (String drop : LdmContract.SQL_DELETE_ENTRIES)
            db.execSQL(drop);
        onCreate(db);
    }

    /**
     * SQLiteOpenHelper's default onDowngrade throws, so opening with a lower version would fail;
     * passing it to onUpgrade rebuilds the schema instead.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }

}
