/*
 * One lab-result list entry holding the patient number and name, report name, visit date,
 * timestamp and report URL. getName serves NameGetter from PatientName, and the other getters
 * return their fields unchanged.
 */
package com.britelio.ldma.models;

import com.google.gson.annotations.SerializedName;
import com.britelio.ldma.parsers.BaseJSONParser;

public class result_list_items extends BaseJSONParser implements NameGetter {

	@SerializedName("Id")
	public int id;

	@SerializedName("PatientNumber")
	public String PatientNumber;

	@SerializedName("PatientName")
	public String Name;

	@SerializedName("ReportName")
	public String ReportName;

	/**
	 * VisitDate and Timestamp stay strings; no date parsing happens in this class.
	 */
	@SerializedName("VisitDate")
	public String VisitDate;

	@SerializedName("Timestamp")
	public String Timestamp;

	@SerializedName("URL")
	public String URL;

	public int getId() {
		return id;
	}

	@Override
	public String getName() {
		return Name;
	}

	public String getPatientNumber() {
		return PatientNumber;
	}

	public String getReportName() {
		return ReportName;
	}

	public String getVisitDate() {
		return VisitDate;
	}

	public String getTimestamp() {
		return Timestamp;
	}

	public String getURL() {
		return URL;
	}

	/**
	 * Returns null because no Arabic name exists for result entries.
	 */
	@Override
	public String getARName() {
		return null;
	}

}
