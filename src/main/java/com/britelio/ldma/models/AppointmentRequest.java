/*
 * Gson request body that gathers the fields for branch and date, contact details, payment,
 * credentials, auth code and patient selection into one object.
 */
package com.britelio.ldma.models;

import com.google.gson.annotations.SerializedName;
import com.britelio.ldma.parsers.BaseJSONParser;

import java.io.Serializable;

public class AppointmentRequest extends BaseJSONParser implements Serializable
{
    /**
     * Gson's default serializer drops boxed Integer fields left null, whereas int fields such as
     * branchId are always written, as 0 when unset.
     */
    @SerializedName("BranchID")
    public Integer branch_Id;
    @SerializedName("AppointmentDate")
    public String appointmentDate;
    @SerializedName("MobileNumber")
    public String mobileNumber;
    @SerializedName("CountryCode")
    public String countryCode;
    @SerializedName("Email")
    public String email;
    @SerializedName("Comments")
    public String comments;
    @SerializedName("PaymentMethodID")
    public Integer paymentMethod;
    @SerializedName("AppointementId")
    public Integer appointementId;
    /**
     * JSON keys are case-sensitive, so BranchId here and BranchID above are separate keys, as are
     * PatientID and PatientId, and PaymentMethodID and paymentMethodId.
     */
    @SerializedName("BranchId")
    public int branchId;

    @SerializedName("PatientID")
    public String patientID;
    @SerializedName("paymentMethodId")
    public int paymentMethodId;
    @SerializedName("userType")
    public int  userType;

    @SerializedName("Username")
    public String Username;
    @SerializedName("userPassword")
    public String userPassword;


    @SerializedName("authCode")
    public String authCode;
    @SerializedName("patients")
    public String[] patientsIds;
    @SerializedName("visitDate")
    public String visitDate;
    @SerializedName("PatientId")
    public  String patientId;

}
