/*
 * Gson result of a home-visit request: a patient ticket number and the home visit id.
 */
package com.britelio.ldma.models;

import com.google.gson.annotations.SerializedName;
import com.britelio.ldma.parsers.BaseJSONParser;

public class RequestHomeVisitResult extends BaseJSONParser
{
    @SerializedName("PatientTicket")
    public int patientTicket;

    @SerializedName("HomeVisitId")
    public int homeVisitId;
}
