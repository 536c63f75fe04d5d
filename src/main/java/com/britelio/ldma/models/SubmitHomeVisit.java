/*
 * Holds a home-visit booking request as a Gson model. Each public field is written under the JSON
 * key named in its annotation, and the caller fills the fields before the object is serialized.
 */
package com.britelio.ldma.models;

import com.google.gson.annotations.SerializedName;
import com.britelio.ldma.parsers.BaseJSONParser;

public class SubmitHomeVisit extends BaseJSONParser {

	@SerializedName("authCode")
	public String authCode;

	@SerializedName("Title")
	public String title;

	@SerializedName("PatientName")
	public String patientName;

	@SerializedName("DateofBirth")
	public String dob;

	@SerializedName("Gender")
	public String gender;

	@SerializedName("Address")
	public String address;

	@SerializedName("Phone")
	public String phone;

	@SerializedName("Email")
	public String email;

	/**
	 * The ids, the visit date and the coordinates further down are all plain strings, so the code
	 * that fills them decides their format; nothing here parses or checks them.
	 */
	@SerializedName("AreaId")
	public String areaId;

	@SerializedName("VisitDate")
	public String visitDate;

	@SerializedName("Attachments")
	public String Attachments[];

	@SerializedName("AttachmentsExtention")
	public String AttachmentsExtention[];

	@SerializedName("GovernrateId")
	public String govId;

	@SerializedName("CountryId")
	public String countryId;

	@SerializedName("Latitude")
	public String latitude;
	
	@SerializedName("Longitude")
	public String longitude;

}
