/*
 * Stores branch records in the branches table and reads them back in four shapes: all branches,
 * one row per country, one row per governorate of a country, and the branches of one governorate.
 * Each branch row also carries its governorate and country id and name, so the country and
 * governorate lists come from the same table by grouping. The queries that return full branch rows
 * share one eight-column projection, which cursorToBranch reads by position. The grouped queries
 * map their own three columns inline into branches or Governorate objects.
 */
package com.britelio.ldma.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.britelio.ldma.models.Governorate;
import com.britelio.ldma.models.branches;

import java.util.ArrayList;
import java.util.List;

public class branchesDataSource {

	// db fields
	private LdmDbHelper ldmDbHelper;

	public branchesDataSource(Context context) {
		ldmDbHelper = LdmDbHelper.getInstance(context);
	}

	public long insert(branches branches_item) {
		SQLiteDatabase sb = ldmDbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put("EntryId", branches_item.id);
		values.put("Address", branches_item.Address);
		values.put("MobileNo", branches_item.MobileNo);
		values.put("Name", branches_item.Name);
		values.put("ArName", branches_item.ARName);
		values.put("TelNo", branches_item.TelNo);
		values.put("XPoint", branches_item.XPoint);
		values.put("YPoint", branches_item.YPoint);
		values.put("GovId", branches_item.govId);
		values.put("GovName", branches_item.govName);
		values.put("CountryId", branches_item.countryId);
		values.put("CountryName", branches_item.countryName);
		// Returns the new row ID, or -1 if SQLite could not insert the row.
		long insertId = sb.insert("branches", null, values);
		return (insertId);
	}

	public void clear() {
		ldmDbHelper.getWritableDatabase().delete("branches",
				null, null);
	}

	public List<branches> getAllCountries() {
		SQLiteDatabase sb = ldmDbHelper.getWritableDatabase();
		List<branches> branchesList = new ArrayList<>();

		// Grouping by CountryId gives one row per distinct country. EntryId is not grouped, so
		// SQLite takes it from one branch in each group, and the returned objects carry a country
		// id and name plus that one branch's id, with no address data.
		Cursor cursor = sb.query("branches", new String[] {
				"EntryId", "CountryId",
				"CountryName" }, null, null,
				"CountryId", null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
            branches branches = new branches();
			branches.id = cursor.getInt(0);
			branches.countryId = cursor.getInt(1);
			branches.countryName = cursor.getString(2);
			branchesList.add(branches);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		return branchesList;
	}

	public List<branches> getCountryGovernorates(int countryId) {
		SQLiteDatabase sb = ldmDbHelper.getWritableDatabase();
		List<branches> branchesList = new ArrayList<>();
		// A countryId of 0 or less leaves only the bare column name as the selection. SQLite then
		// keeps every row whose CountryId is nonzero and not null. A positive id, for example 3,
		// gives the selection CountryId = 3.
		String whereClause = "";
		if (countryId > 0)
			whereClause = " = " + countryId;
		Cursor cursor = sb
				.query("branches", new String[] {
						"EntryId", "Address",
						"MobileNo", "Name",
						"ArName", "TelNo",
						"XPoint", "YPoint" },
						"CountryId" + whereClause, null, null,
						null, null);
		// An empty result leaves the cursor past the end at once, so an empty list is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
            branches branches = cursorToBranch(cursor);
			branchesList.add(branches);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		return branchesList;
	}

	public List<Governorate> getCountryGovernoratesList(int countryId) {
		SQLiteDatabase sb = ldmDbHelper.getWritableDatabase();
		List<Governorate> branchesList = new ArrayList<>();
		// The same countryId rule as getCountryGovernorates applies: 0 or less keeps every row
		// with a nonzero CountryId, and a positive id limits the rows to that country.
		String whereClause = "";
		if (countryId > 0)
			whereClause = " = " + countryId;
		// Grouping by GovId returns one row per governorate among the selected rows. Column 0 is
		// an EntryId taken from one branch of that governorate, so Governorate.id holds a branch
		// id and governorateId holds the governorate key.
		Cursor cursor = sb
				.query("branches", new String[] {
						"EntryId", "GovId",
						"GovName" },
						"CountryId" + whereClause, null,
						"GovId", null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
            Governorate governorate = new Governorate();
			governorate.id = cursor.getInt(0);
			governorate.governorateId = cursor.getInt(1);
			governorate.name = cursor.getString(2);
			branchesList.add(governorate);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		return branchesList;
	}

	/**
	 * With countryId 2 and govId 7 the selection becomes CountryId = 2 AND GovId = 7. With
	 * countryId 0 the country test and its AND are dropped, and only GovId = 7 applies.
	 */
	public List<branches> getGovBranches(int countryId, long govId) {
		SQLiteDatabase sb = ldmDbHelper.getWritableDatabase();
		List<branches> branchesList = new ArrayList<>();
		String whereClause = "";
		if (countryId > 0)
			whereClause = "CountryId = " + countryId
					+ " AND ";

		Cursor cursor = sb
				.query("branches", new String[] {
						"EntryId", "Address",
						"MobileNo", "Name",
						"ArName", "TelNo",
						"XPoint", "YPoint" },
						whereClause + "GovId" + " = " + govId,
						null, null, null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
            branches branches = cursorToBranch(cursor);
			branchesList.add(branches);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		return branchesList;
	}

	public List<branches> getAllItems() {
		SQLiteDatabase sb = ldmDbHelper.getWritableDatabase();
		List<branches> branchesList = new ArrayList<>();

		// Uses the same eight-column order as the other full-row queries, because cursorToBranch
		// depends on it.
		Cursor cursor = sb.query("branches", new String[] {
				"EntryId", "Address",
				"MobileNo", "Name",
				"ArName", "TelNo",
				"XPoint", "YPoint" }, null,
				null, null, null, null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
            branches item = cursorToBranch(cursor);
			branchesList.add(item);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		return branchesList;
	}

	/**
	 * Indexes 0 to 7 follow the shared projection of getCountryGovernorates, getGovBranches and
	 * getAllItems. Governorate and country fields are not set here because those queries do not
	 * select them.
	 */
	private branches cursorToBranch(Cursor cursor) {
        branches item = new branches();
		item.id = cursor.getInt(0);
		item.Address = cursor.getString(1);
		item.MobileNo = cursor.getString(2);
		item.Name = cursor.getString(3);
		item.ARName = cursor.getString(4);
		item.TelNo = cursor.getString(5);
		// The map coordinates are read as doubles, matching the values insert stored from the
		// model's XPoint and YPoint.
		item.XPoint = cursor.getDouble(6);
		item.YPoint = cursor.getDouble(7);
		return item;
	}

	public boolean isEmpty() {
		SQLiteDatabase sb = ldmDbHelper.getWritableDatabase();
		Cursor mCursor = sb.query("branches",
				new String[] { "EntryId" }, null, null, null,
				null, null);
		// No rows gives a count of 0 and so true.
		boolean empty = mCursor.getCount() <= 0;
		mCursor.close();
		return empty;
	}
}
