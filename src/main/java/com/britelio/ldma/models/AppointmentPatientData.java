/*
 * Plain Serializable holder for a patient id, mobile number, email and integer patient type, all
 * filled by the single constructor.
 */
package com.britelio.ldma.models;

import java.io.Serializable;

public class AppointmentPatientData implements Serializable {

    public String patientId;
    public String mobileNumber;
    public String email;
    public int patientType;

    public AppointmentPatientData(String patientId, String mobileNumber, String email, int patientType) {
        this.patientId = patientId;
        this.mobileNumber = mobileNumber;
        this.email = email;
        this.patientType = patientType;
    }
}
