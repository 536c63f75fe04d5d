/*
 * Gson model of a country with phone and mobile number lengths, area code and customer service
 * number. toString gives the name, and equals compares the ids.
 */
package com.britelio.ldma.models;

import com.google.gson.annotations.SerializedName;

public class Country {
    @SerializedName("Id")
    public Integer id;

    @SerializedName("Name")
    public String name;

    /**
     * The lengths are boxed Integers, so they stay null when absent from the JSON.
     */
    @SerializedName("PhoneNumberLength")
    public Integer phoneNumberLength;

    @SerializedName("MobileNumberLength")
    public Integer mobileNumberLength;

    @SerializedName("AreaCode")
    public String areaCode;

    @SerializedName("CustomerServiceNumber")
    public String customerServiceNumber;



    @Override
    public String toString()
    {
        return name;
    }

    @Override
    public boolean equals(Object obj)
    {
        // Uses Integer.equals rather than ==, because == on two boxed ids of 200 compares
        // references and could be false.
        if (((Country) obj).id.equals(id)) {
            return true;
        }
        return false;
    }
}
