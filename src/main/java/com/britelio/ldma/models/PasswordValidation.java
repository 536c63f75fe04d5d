/*
 * Gson result of a password check: an integer validation status, a patient number and a code
 * string.
 */
package com.britelio.ldma.models;

import com.google.gson.annotations.SerializedName;

public class PasswordValidation
{
    @SerializedName("ValidationStatus")
    public int validationStatus;

    @SerializedName("PatientNumber")
    public String patientNumber;

    @SerializedName("Code")
    public String code;
}
