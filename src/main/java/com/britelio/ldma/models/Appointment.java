/*
 * Gson model of an appointment: id, the date string as the server sends it, and integer codes for
 * type and registration status. Serializable, so it can be placed in a Bundle or Intent extra.
 */
package com.britelio.ldma.models;

import com.google.gson.annotations.SerializedName;
import com.britelio.ldma.parsers.BaseJSONParser;

import java.io.Serializable;

public class Appointment extends BaseJSONParser implements Serializable
{
    @SerializedName("AppointmentID")
    public int id;

    @SerializedName("AppointmentDate")
    public String appointmentDate;

    @SerializedName("TypeID")
    public int appointmentType;

    @SerializedName("RegistrationStatusID")
    public int registrationStatus;
}
