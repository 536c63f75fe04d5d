/*
 * A branch location read by Gson, holding English and Arabic names, contact numbers, map
 * coordinates, and the country and governorate ids and names. getName and getARName serve
 * NameGetter, while the other getters return their fields unchanged.
 */
package com.britelio.ldma.models;

import com.google.gson.annotations.SerializedName;
import com.britelio.ldma.parsers.BaseJSONParser;

public class branches extends BaseJSONParser implements NameGetter {

    @SerializedName("Id")
    public int id;

    @SerializedName("ArName")
    public String ARName;

    @SerializedName("Name")
    public String Name;

    @SerializedName("Address")
    public String Address;

    @SerializedName("MobileNo")
    public String MobileNo;

    @SerializedName("TelNo")
    public String TelNo;

    /**
     * XPoint and YPoint are doubles, so they default to 0.0 when their keys are missing.
     */
    @SerializedName("XPoint")
    public double XPoint;

    @SerializedName("YPoint")
    public double YPoint;

    @SerializedName("CountryName")
    public String countryName;

    /**
     * The country and governorate ids are ints here, whereas SubmitHomeVisit sends them as
     * strings.
     */
    @SerializedName("CountryId")
    public int countryId;

    @SerializedName("GovernorateName")
    public String govName;

    @SerializedName("GovernorateId")
    public int govId;

    @Override
    public String getName() {
        return Name;
    }

    @Override
    public String getARName() {
        return ARName;
    }

    public String getAddress() {
        return Address;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public String getTelNo() {
        return TelNo;
    }

    public double getXPoint() {
        return XPoint;
    }

    public double getYPoint() {
        return YPoint;
    }

    /**
     * Returns countryName rather than Name, so any display that uses toString shows the country.
     * It returns null when CountryName was absent.
     */
    @Override
    public String toString() {
        return countryName;
    }
}
