/*
 * The logged-in user's record as parsed by Gson, holding credentials, contact numbers, gender,
 * role flags, a result version and a visibility flag.
 */
package com.britelio.ldma.models;

import com.google.gson.annotations.SerializedName;
import com.britelio.ldma.parsers.BaseJSONParser;

public class userLoginInfo extends BaseJSONParser {

	@SerializedName("Id")
	public int id;

	@SerializedName("UserName")
	public String UserName;

	@SerializedName("Password")
	public String Password;

	@SerializedName("FullName")
	public String FullName;

	@SerializedName("MobileNo")
	public String MobileNo;

	@SerializedName("TelephoneNo")
	public String TelephoneNo;

	@SerializedName("FaxNo")
	public String FaxNo;

	@SerializedName("Email")
	public String Email;

	/**
	 * Gender is an int here, while SubmitHomeVisit sends gender as a string.
	 */
	@SerializedName("Gender")
	public int Gender;

	/**
	 * The three role flags are primitive booleans, so any flag missing from the JSON reads as
	 * false.
	 */
	@SerializedName("IsCenter")
	public boolean IsCenter;

	@SerializedName("IsDoctor")
	public boolean IsDoctor;

	@SerializedName("IsPayer")
	public boolean IsPayer;

	@SerializedName("ResultVersion")
	public int ResultVersion;

	@SerializedName("Visible")
	public boolean Visible;

}
