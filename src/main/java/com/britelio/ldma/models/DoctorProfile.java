/*
 * Gson model of a doctor's profile: id, name, email, phone and mobile numbers, clinic phone and
 * address, and speciality, all strings except the integer id.
 */
package com.britelio.ldma.models;

import com.google.gson.annotations.SerializedName;
import com.britelio.ldma.parsers.BaseJSONParser;

public class DoctorProfile extends BaseJSONParser
{
    @SerializedName("ID")
    public int id;

    @SerializedName("Name")
    public String name;

    @SerializedName("Email")
    public String email;

    @SerializedName("PhoneNumber")
    public String phone;

    @SerializedName("MobileNumber")
    public String mobile;

    @SerializedName("ClinicPhoneNo")
    public String clinicPhoneNo;

    @SerializedName("ClinicAddress")
    public String clinicAddress;
    @SerializedName("Speciality")
    public String speciality;
}
