/*
 * Gson model of results grouped per patient visit: patient number and name, visit time, a service
 * number, and an array of result URLs read from the "URL" key.
 */
package com.britelio.ldma.models;

import com.google.gson.annotations.SerializedName;
import com.britelio.ldma.parsers.BaseJSONParser;

public class GroupedResultList extends BaseJSONParser
{
    @SerializedName("PatientNo")
    public String patientNo;

    @SerializedName("PatientName")
    public String patientName;

    @SerializedName("URL")
    public String[] resultsUrls;

    @SerializedName("VisitTime")
    public String visitTime;

    @SerializedName("ServiceNumber")
    public int serviceNumber;
}
