/*
 * Gson validation result holding a code string and an integer validation status.
 */
package com.britelio.ldma.models;

import com.google.gson.annotations.SerializedName;
import com.britelio.ldma.parsers.BaseJSONParser;

public class PatientValidation extends BaseJSONParser
{
    @SerializedName("Code")
    public String code;

    @SerializedName("ValidationStatus")
    public int validationStatus;
}
