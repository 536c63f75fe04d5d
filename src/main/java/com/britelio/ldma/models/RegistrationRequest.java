package com.britelio.ldma.models;

import com.britelio.ldma.parsers.BaseJSONParser;

import java.io.Serializable;

/**
 * What the registration, activation, forgot and change screens collect and pass on to each other
 * under "REGISTRATION_REQUEST", hence Serializable. Request type 1 is registration, 2 a change of
 * email or mobile, 3 a forgotten user name or password.
 */
public class RegistrationRequest extends BaseJSONParser implements Serializable
{
    private String mPatientNo;
    private String mSecurityCode;
    private int mRequestType;
    private boolean mIsNew;
    private String mName;
    private String mEmail;
    private String mDob;
    private String mAddress;
    private String mMobileNumber;
    private Integer mMobileNumberLength;
    private String mMobileUserName;
    private String mPassword;
    private Integer mGender;
    private int mCountryId;
    private long mGovernorate;
    private long mAreaId;

    public String getPatientNo()
    {
        return mPatientNo;
    }

    public void setPatientNo(String patientNo)
    {
        mPatientNo = patientNo;
    }

    public String getSecurityCode()
    {
        return mSecurityCode;
    }

    public void setSecurityCode(String securityCode)
    {
        mSecurityCode = securityCode;
    }

    public int getRequestType()
    {
        return mRequestType;
    }

    public void setRequestType(int requestType)
    {
        mRequestType = requestType;
    }

    public boolean isNew()
    {
        return mIsNew;
    }

    public void setIsNew(boolean isNew)
    {
        mIsNew = isNew;
    }

    public String getName()
    {
        return mName;
    }

    public void setName(String name)
    {
        mName = name;
    }

    public String getEmail()
    {
        return mEmail;
    }

    public void setEmail(String email)
    {
        mEmail = email;
    }

    public String getDob()
    {
        return mDob;
    }

    public void setDob(String dob)
    {
        mDob = dob;
    }

    public String getAddress()
    {
        return mAddress;
    }

    public void setAddress(String address)
    {
        mAddress = address;
    }

    public String getMobileNumber()
    {
        return mMobileNumber;
    }

    public void setMobileNumber(String mobileNumber)
    {
        mMobileNumber = mobileNumber;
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

    public String getMobileUserName()
    {
        return mMobileUserName;
    }

    public void setMobileUserName(String mobileUserName)
    {
        mMobileUserName = mobileUserName;
    }

    public String getPassword()
    {
        return mPassword;
    }

    public void setPassword(String password)
    {
        mPassword = password;
    }

    /**
     * No screen sets the gender, so this stays null.
     */
    public Integer getGender()
    {
        return mGender;
    }

    public int getCountryId()
    {
        return mCountryId;
    }

    public void setCountryId(int countryId)
    {
        mCountryId = countryId;
    }

    public long getGovernorate()
    {
        return mGovernorate;
    }

    public void setGovernorate(long governorate)
    {
        mGovernorate = governorate;
    }

    /**
     * -1 when no area was chosen.
     */
    public long getAreaId()
    {
        return mAreaId;
    }

    public void setAreaId(long areaId)
    {
        mAreaId = areaId;
    }
}
