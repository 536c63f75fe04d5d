/*
 * Gson result of validating a patient number: an integer validation status and a code string.
 */
package com.britelio.ldma.models;

import com.google.gson.annotations.SerializedName;
import com.britelio.ldma.parsers.BaseJSONParser;

public class PatientNoValidation extends BaseJSONParser
{
    @SerializedName("ValidationStatus")
    public int validationStatus;

    @SerializedName("Code")
    public String code;

}
