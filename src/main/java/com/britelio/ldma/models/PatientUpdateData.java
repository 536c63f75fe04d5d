package com.britelio.ldma.models;

import java.io.Serializable;

/**
 * The logged-in patient's details that the profile screen hands to the change screens under
 * "PATIENT_UPDATE", hence Serializable.
 */
public class PatientUpdateData implements Serializable
{
    private String mPatientNo;
    private String mId;
    private String mUsername;
    private String mEmail;
    private String mMobileNumber;
    private String mAreaCode;
    private String mDob;
    private String mAddress;
    private int mGender;
    private Integer mMobileNumberLength;

    public String getPatientNo()
    {
        return mPatientNo;
    }

    public void setPatientNo(String patientNo)
    {
        mPatientNo = patientNo;
    }

    public void setId(String id)
    {
        mId = id;
    }

    public void setUsername(String username)
    {
        mUsername = username;
    }

    public String getEmail()
    {
        return mEmail;
    }

    public void setEmail(String email)
    {
        mEmail = email;
    }

    public String getMobileNumber()
    {
        return mMobileNumber;
    }

    public void setMobileNumber(String mobileNumber)
    {
        mMobileNumber = mobileNumber;
    }

    public String getAreaCode()
    {
        return mAreaCode;
    }

    public void setAreaCode(String areaCode)
    {
        mAreaCode = areaCode;
    }

    public String getDob()
    {
        return mDob;
    }

    public void setDob(String dob)
    {
        mDob = dob;
    }

    public void setAddress(String address)
    {
        mAddress = address;
    }

    public int getGender()
    {
        return mGender;
    }

    public void setGender(int gender)
    {
        mGender = gender;
    }

    /**
     * Null when the country gives no length.
     */
    public Integer getMobileNumberLength()
    {
        return mMobileNumberLength;
    }

    public void setMobileNumberLength(Integer mobileNumberLength)
    {
        mMobileNumberLength = mobileNumberLength;
    }
}
