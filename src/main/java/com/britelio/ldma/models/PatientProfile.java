/*
 * Gson model of a patient's profile: personal fields, patient number and address, plus nested
 * Country, Area and Governorate objects parsed from their own JSON objects. Gender is an int code
 * and DOB a raw string.
 */
package com.britelio.ldma.models;

import com.google.gson.annotations.SerializedName;
import com.britelio.ldma.parsers.BaseJSONParser;

public class PatientProfile extends BaseJSONParser
{
    @SerializedName("Id")
    public int id;

    @SerializedName("Name")
    public String name;

    @SerializedName("Gender")
    public int gender;

    @SerializedName("DOB")
    public String dateOfBirth;

    @SerializedName("MobileNumber")
    public String mobile;

    @SerializedName("Email")
    public String email;

    @SerializedName("PatientNumber")
    public String patientNumber;

    @SerializedName("Country")
    public Country country;
    @SerializedName("Area")
    public Area area;
    /**
     * The "Governrate" key is matched exactly as written.
     */
    @SerializedName("Governrate")
    public Governorate governorate;
    @SerializedName("Address")
    public String address;


}
